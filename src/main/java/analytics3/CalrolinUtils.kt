package analytics3

object CalrolinUtils {

    /**
     * Builds the analytics key "ps-" followed by the first four characters of [entryLabel].
     */
    fun buildPsKey(entryLabel: String): String {
        // entryLabel needs at least four characters or substring throws. For example, "quiz123"
        // gives "ps-quiz".
        return "ps-${entryLabel.substring(0, 4)}"
    }
}
