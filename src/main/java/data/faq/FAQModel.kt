/*
 * Holds the parsed FAQ entries as a list of title and info pairs.
 */
package data.faq

data class FAQModel(
    val faqList: ArrayList<FAQ>
) {

    data class FAQ(
        val title: String,
        val info: String
    )
}
