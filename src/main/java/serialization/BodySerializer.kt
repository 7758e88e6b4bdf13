package serialization

import kotlinx.serialization.StringFormat

/** How a request body converter turns a value into text: a string format of kotlinx.serialization. */
sealed class BodySerializer {
    class StringBased(val format: StringFormat) : BodySerializer()
}
