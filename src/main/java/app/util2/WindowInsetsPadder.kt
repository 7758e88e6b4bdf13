package app.util2

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import android.content.Context
import com.google.android.datatransport.cct.CCTDestination
import com.google.android.datatransport.runtime.TransportRuntime
import components.ComponentProvider
import components.ComponentSource
import data.transport.Transformer
import encoding.TransportEncoders
import event.TransportEvent
import java.io.ByteArrayOutputStream
import java.io.IOException

/**
 * Applies window insets to a view and adjusts its padding for system bars and keyboard.
 */
class WindowInsetsPadder : Transformer, ComponentProvider, OnApplyWindowInsetsListener {

    companion object {
        @JvmStatic
        fun appendChar(builder: StringBuilder, text: String?, suffix: Char): String {
            builder.append(text)
            builder.append(suffix)
            return builder.toString()
        }

        @JvmStatic
        fun lerp(value: Float, origin: Float, scale: Float, offset: Float): Float {
            return (value - origin) * scale + offset
        }
    }

    /**
     * Encodes a [TransportEvent] into a byte array.
     *
     * @param input The [TransportEvent] to encode.
     */
    override fun apply(input: Any): Any {
        val event = input as TransportEvent
        val encoder = TransportEncoders.encoder
        val outputStream = ByteArrayOutputStream()
        try {
            encoder.encode(event, outputStream)
        } catch (ioException: IOException) {
            // Ignore; the bytes written so far are returned below.
        }

        // After an IOException this array holds only what was written before it, possibly nothing.
        return outputStream.toByteArray()
    }

    /**
     * Creates the transport component from the given container.
     *
     * @param component The component container.
     */
    override fun createComponent(component: ComponentSource): Any {
        TransportRuntime.initialize(component.get(Context::class.java))
        return TransportRuntime.getInstance().newFactory(CCTDestination.LEGACY_INSTANCE)
    }

    /**
     * Adjusts [v] padding based on system bar and IME insets.
     *
     * @param insets Current window insets.
     * @return The insets, unchanged.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val keyboardInsets = insets.getInsets(WindowInsetsCompat.Type.ime())

        // The IME inset already spans the system bar, so only the excess is added, floored at 0
        // when the keyboard is hidden. For example, ime 900 and bars 120 give a bottom padding of
        // 120 + 780 = 900.
        val bottomInset = (keyboardInsets.bottom - systemBars.bottom).let { diff ->
            if (diff < 0) 0 else diff
        }

        // Left and right padding are kept. Top and bottom are replaced, not added to, so repeated
        // calls do not accumulate.
        v.setPadding(
            v.paddingLeft,
            systemBars.top,
            v.paddingRight,
            systemBars.bottom + bottomInset
        )

        // Returning the insets unconsumed lets child views still receive them.
        return insets
    }
}
