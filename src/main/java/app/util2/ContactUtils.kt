package app.util2

import android.content.SharedPreferences
import collectionhelpers.CollectionHelpers
import collectionhelpers.SetHelpers
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import java.util.Locale
import org.json.JSONObject

object ContactUtils {

    /**
     * Stores a JSONObject into shared preferences using the provided editor and key.
     *
     * @param params The JSONObject to save.
     * @param editor The SharedPreferences editor.
     * @param key The key under which to save the JSON string.
     */
    @JvmStatic
    fun saveJsonString(params: JSONObject, editor: SharedPreferences.Editor, key: String) {
        // apply() makes the value visible in memory at once, but the disk write may still be
        // pending when this returns.
        editor.putString(key, params.toString()).apply()
    }

    /**
     * Converts a JsonElement to a String if possible.
     *
     * @param element The JsonElement to convert.
     * @return The string value, or null if not a primitive value.
     */
    @JvmStatic
    fun asString(element: JsonElement?): String? {
        // JsonNull is not a JsonPrimitive, so it yields null. Numbers and booleans come back in
        // string form.
        return if (element is JsonPrimitive) {
            element.asString
        } else null
    }

    /**
     * Checks if the given country code is in the list of European countries.
     *
     * @param countryCode The ISO country code to check.
     * @return True if the country is in Europe, false otherwise.
     */
    @JvmStatic
    fun isEuropeanCountry(countryCode: String): Boolean {
        val europeanCountries = listOf(
            "at", "be", "bg", "hr", "cy", "cz", "dk", "ee", "fi", "fr",
            "de", "gr", "hu", "ie", "it", "lv", "lt", "lu", "mt", "nl",
            "pl", "pt", "ro", "sk", "si", "es", "se", "gb"
        )
        // Matching ignores case, so "DE" and "de" both match. Lowercasing uses the root locale.
        return if (europeanCountries.contains(countryCode.lowercase(Locale.ROOT))) {
            true
        } else false
    }

    /**
     * Selects an enum value from a set.
     * If [keepFirst] is true, takes [primary] or else [secondary] when the set contains it;
     * returns null when that is [primary] and [placeholder] is [secondary], otherwise
     * [placeholder] if given, else the found value.
     * If [keepFirst] is false, [placeholder] (when given) is combined with the set and
     * a single element is taken from the result.
     *
     * @param set The set of enums to search.
     * @param primary The first enum value to prefer.
     * @param secondary The second enum value to fall back to.
     * @param placeholder An optional explicitly given value.
     * @param keepFirst Which selection mode to use.
     * @return The selected enum or null.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : Enum<T>> selectEnum(
        set: Set<T>,
        primary: T?,
        secondary: T?,
        placeholder: T?,
        keepFirst: Boolean
    ): T? {
        return if (!keepFirst) {
            // The placeholder is merged into the candidates before a single element is taken.
            val candidates = if (placeholder != null) {
                CollectionHelpers.copyOf(SetHelpers.combine(set, placeholder))
            } else set
            CollectionHelpers.elementOf(candidates as Iterable<*>) as T?
        } else {
            val chosen = when {
                // primary wins when both values are in the set.
                set.contains(primary) -> primary
                set.contains(secondary) -> secondary
                else -> null
            }
            when {
                // This check runs before the placeholder one, so a found primary with placeholder
                // equal to secondary yields null even though placeholder is set. If nothing
                // matched and primary, secondary and placeholder are all null, null == null holds
                // and the result is null as well.
                chosen == primary && placeholder == secondary -> null
                placeholder != null -> placeholder
                else -> chosen
            }
        }
    }

    /**
     * Calls a function by name from the given ScriptObject context, with provided arguments.
     *
     * @param context The ScriptObject instance.
     * @param name Holds the function name to call.
     * @param p The evaluation context passed to the function.
     * @param params The call arguments.
     * @return The function result as a ScriptValue.
     */
    @JvmStatic
    fun callFunction(context: ScriptObject, name: ScriptName, p: ScriptContext, params: ArrayList<ScriptValue>): ScriptValue {
        val actionName = name.text
        // An own member with this name must be a ScriptFunction. Any other value throws here instead of
        // falling through to hasOwnProperty.
        if (context.hasOwnMember(actionName)) {
            val function = context.ownMember(actionName)
            if (function is ScriptFunction) {
                return function.call(p, params)
            } else {
                throw IllegalArgumentException("$actionName is not a function")
            }
        }
        // hasOwnProperty is reached only when the object has no own member of that name.
        if ("hasOwnProperty".equals(actionName)) {
            ScriptArgs.checkCount("hasOwnProperty", 1, params)
            val key = params[0]

            // Returns ScriptValue.TRUE when the evaluated key is an own property, and ScriptValue.FALSE otherwise.
            return if (context.hasOwnMember(p.evaluator.evaluate(p, key).asString())) {
                ScriptValue.TRUE
            } else {
                ScriptValue.FALSE
            }
        } else {
            throw IllegalArgumentException("Object has no function $actionName")
        }
    }

}
