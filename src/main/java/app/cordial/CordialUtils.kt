/*
 * Collects standalone helpers that share no state. They serialise a CartItem into the JSON sent
 * over HTTP, convert between Kotlin and Java class objects and their primitive or wrapper forms,
 * and build an HttpURLConnection with JSON headers and optional identity headers. They also extend
 * a WebView user agent and compute a grown buffer capacity. createConnection creates the
 * CordialApiConfiguration singleton if none exists yet.
 */
package app.cordial

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.webkit.WebSettings
import com.velvera.commonutils.DeviceUtils
import com.pritevan.api.CordialApiConfiguration
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.util.regex.Pattern
import kotlin.reflect.KClass
import app.http.HttpRequest
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.storage.StorageKey

/**
 * annotationClass gives the declared annotation type rather than the runtime class of the
 * annotation instance.
 */
fun annotationToKClass(annotation: Annotation) = annotation.annotationClass

/**
 * Always writes the five identity fields and the timestamp. The optional fields are written only
 * when non-null, so absent values are omitted rather than sent as JSON null.
 */
@Throws(JSONException::class)
fun cartItemToJson(cartItem: CartItem): JSONObject {
    val json = JSONObject()
    // The key is spelled productID, not productId, so a consumer of this JSON must use that
    // spelling.
    json.put("productID", cartItem.productId)
    json.put("name", cartItem.name)
    json.put("sku", cartItem.sku)
    json.put("category", cartItem.category)
    json.put("qty", cartItem.qty)

    cartItem.url?.let {
        json.put("url", it)
    }
    cartItem.description?.let {
        json.put("description", it)
    }
    cartItem.itemPrice?.let {
        json.put("itemPrice", it)
    }
    cartItem.salePrice?.let {
        json.put("salePrice", it)
    }
    json.put("timestamp", cartItem.timestamp)

    cartItem.attributes?.let {
        val attr = JSONObject()
        for ((key, value) in it) {
            // Attribute values are put unchanged under the nested "attr" object.
            attr.put(key, value)
        }
        json.put("attr", attr)
    }

    cartItem.images?.let {
        val array = JSONArray()
        for (s in it) {
            array.put(s)
        }
        json.put("images", array)
    }

    cartItem.properties?.let {
        val attr = JSONObject()
        for ((key, property) in it) {
            // Entries with an empty key are skipped, so a map holding only such keys still
            // produces an empty "properties" object.
            if (key.isEmpty()) {
                continue
            }
            attr.put(key, property.value)
        }
        json.put("properties", attr)
    }

    return json
}

/**
 * The cast through KClass<Any> only lets .java return Class<T>. For Int::class the result is the
 * primitive class int, not java.lang.Integer.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Any> toJavaClass(kClass: KClass<T>): Class<T> = (kClass as KClass<Any>).java as Class<T>

/**
 * Maps a primitive class to its boxed wrapper. For example, Int::class.java is int, and int maps
 * to java.lang.Integer. Non-primitive classes are returned unchanged.
 */
fun primitiveToWrapperClass(kClass: KClass<*>): Class<*> {
    val javaObjectType = kClass.java
    if (!javaObjectType.isPrimitive) {
        return javaObjectType
    } else {
        return when (javaObjectType.name) {
            "boolean" -> java.lang.Boolean::class.java
            "char" -> java.lang.Character::class.java
            "byte" -> java.lang.Byte::class.java
            "short" -> java.lang.Short::class.java
            "int" -> java.lang.Integer::class.java
            "long" -> java.lang.Long::class.java
            "float" -> java.lang.Float::class.java
            "double" -> java.lang.Double::class.java
            "void" -> java.lang.Void::class.java
            else -> javaObjectType
        }
    }
}

/**
 * Reverses primitiveToWrapperClass. A primitive class is returned as it is, a wrapper maps to its
 * primitive, and any other class, such as String, gives null.
 */
fun wrapperToPrimitiveClass(kClass: KClass<*>): Class<*>? {
    val wrapperClass = kClass.java
    if (wrapperClass.isPrimitive) {
        return wrapperClass
    }
    return when (wrapperClass.name) {
        "java.lang.Byte" -> Byte::class.java
        "java.lang.Character" -> Char::class.java
        "java.lang.Boolean" -> Boolean::class.java
        "java.lang.Short" -> Short::class.java
        "java.lang.Integer" -> Int::class.java
        "java.lang.Long" -> Long::class.java
        "java.lang.Float" -> Float::class.java
        "java.lang.Double" -> Double::class.java
        "java.lang.Void" -> Void.TYPE
        else -> null
    }
}

/**
 * Reverses toJavaClass; the casts only satisfy generic typing.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Any> getKClass(c: Class<T>): KClass<T> = (c as Class<Any>).kotlin as KClass<T>

/**
 * Sets the method, the JSON Content-Type and Accept headers, and the redirect policy on every
 * connection. User-Agent, account, channel and bearer headers are added only when
 * request.withUserAgent is true. Reading the app's own package info can throw
 * NameNotFoundException.
 */
@Throws(PackageManager.NameNotFoundException::class, IOException::class)
fun createConnection(request: HttpRequest): HttpURLConnection {
    val url = URL(request.url)
    // Creates the configuration singleton on first use, so the reads below always have an
    // instance.
    if (CordialApiConfiguration.instance == null) {
        CordialApiConfiguration.instance = CordialApiConfiguration()
    }
    val configuration = CordialApiConfiguration.instance as CordialApiConfiguration
    val connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as URLConnection
    return (connection as HttpURLConnection).apply {
        requestMethod = request.method.value
        setRequestProperty("Content-Type", "application/json")
        setRequestProperty("Accept", "application/json")
        if (request.withUserAgent) {
            val manufacturer = Build.MANUFACTURER
            // Strips all whitespace from the model, so "Model X 2" becomes "ModelX2" and the
            // device name stays one token after the manufacturer.
            val model = Pattern.compile("\\s").matcher(Build.MODEL).replaceAll("")
            val deviceName = "$manufacturer$model"
            val deviceOs = Build.VERSION.RELEASE
            val applicationName = configuration.context.let {
                it.packageManager.getPackageInfo(it.packageName, 0).versionName
            }
            val userAgent = "CordialSDK/4.11.0 $deviceName android/$deviceOs App/$applicationName"

            setRequestProperty("User-Agent", userAgent)
            // Both values are string-interpolated, so a null value would be sent as the text
            // "null".
            setRequestProperty("Cordial-AccountKey", "${configuration.deviceId}")
            setRequestProperty("Cordial-ChannelKey", "${configuration.secret}")
            val token = configuration.injection.preferences.get(StorageKey.JWT_TOKEN)
            // The Authorization header is sent only when the stored JWT is not blank.
            if (token != "") {
                val bearerToken = "Bearer $token"
                setRequestProperty("Authorization", bearerToken)
            }
        }
        instanceFollowRedirects = request.followRedirects
    }
}

/**
 * Appends a space and an app-version tag to the WebView's current user agent. Calling it twice on
 * the same settings appends the tag twice.
 */
fun appendUserAgentSuffix(webSettings: WebSettings, context: Context) {
    val previousUA = webSettings.userAgentString
    val suffix = "exampleapp/" + DeviceUtils.getAppVersion(context)
    webSettings.userAgentString = "$previousUA $suffix"
}

/**
 * Returns a capacity of at least minCapacity. For example, with old 10 and min 40, the first guess
 * is 10+5+1=16. That is below 40, so highestOneBit(39)=32 is doubled to 64. A negative minCapacity
 * means the caller's size sum overflowed.
 */
fun newCapacity(oldCapacity: Int, minCapacity: Int): Int {
    if (minCapacity < 0) throw AssertionError("cannot store more than MAX_VALUE elements")
    // Grow by half; if that is not enough, jump to the next power of two.
    var newCapacity = oldCapacity + (oldCapacity shr 1) + 1
    if (newCapacity < minCapacity) newCapacity = Integer.highestOneBit(minCapacity - 1) * 2
    // Doubling past 2^30, or growing a very large old capacity, overflows to a negative value,
    // which is clamped to Int.MAX_VALUE.
    if (newCapacity < 0) newCapacity = Int.MAX_VALUE
    return newCapacity
}
