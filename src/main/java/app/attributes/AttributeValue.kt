package app.attributes

import java.util.Date

/** A typed value of a messaging contact's attribute; AttributesJson writes each kind into the contact's "attributes". */
sealed class AttributeValue

class StringValue(val value: String?) : AttributeValue()

class NumericValue(val value: Double?) : AttributeValue()

class BooleanValue(val value: Boolean) : AttributeValue()

class ArrayValue(val value: Array<String>) : AttributeValue()

class DateValue(val value: Date) : AttributeValue()

/** An address attribute (the contact's geo location); unset parts are written as null. */
class GeoValue : AttributeValue() {
    var streetAddress: String? = null
    var streetAddress2: String? = null
    var postalCode: String? = null
    var country: String? = null
    var state: String? = null
    var city: String? = null
    var tz: String? = null
}
