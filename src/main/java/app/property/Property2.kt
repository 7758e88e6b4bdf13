package app.property

import org.json.JSONArray
import org.json.JSONObject

/**
 * Represents a property with a value of various types, including numeric, string, boolean, and
 * JSON objects or arrays.
 */
public sealed class Property2(public open val value: Any?) {
  /**
   * Represents a numeric property with a double value.
   *
   * @property value The numeric value.
   */
  public class NumericProperty(public override val value: Double) : Property2(value) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is NumericProperty) return false
      // compareTo treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==, so
      // hashCode below agrees with it.
      return value.compareTo(other.value) == 0
    }

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = "NumericProperty(value=$value)"
  }

  /**
   * Represents a string property with a string value.
   *
   * @property value The string value.
   */
  public class StringProperty(public override val value: String) : Property2(value) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is StringProperty) return false
      return value == other.value
    }

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = "StringProperty(value=$value)"
  }

  /**
   * Represents a boolean property with a boolean value.
   *
   * @property value The boolean value.
   */
  public class BooleanProperty(public override val value: Boolean) : Property2(value) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is BooleanProperty) return false
      return value == other.value
    }

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = "BooleanProperty(value=$value)"
  }

  /**
   * Represents a property containing a JSON object.
   *
   * @property value The JSON object.
   */
  public class JSONObjectProperty(public override val value: JSONObject) : Property2(value) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is JSONObjectProperty) return false
      // JSONObject does not override equals, so two properties match only when they wrap the same
      // instance.
      return value == other.value
    }

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = "JSONObjectProperty(value=$value)"
  }

  /**
   * Represents a property containing a JSON array.
   *
   * @property value The JSON array.
   */
  public class JSONArrayProperty(public override val value: JSONArray) : Property2(value) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is JSONArrayProperty) return false
      // JSONArray does not override equals either, so equality here is instance identity.
      return value == other.value
    }

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = "JSONArrayProperty(value=$value)"
  }
}
