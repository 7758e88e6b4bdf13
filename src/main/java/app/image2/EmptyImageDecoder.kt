/*
 * Decoder that drains and closes the source without decoding it, returning one shared empty
 * ColorDrawable result; handles reports false for every source.
 */
package app.image2

import android.graphics.drawable.ColorDrawable
import bitmap.BitmapPool
import coil.size.Size
import stream.BufferedSource
import stream.DiscardingSink

internal object EmptyImageDecoder : Decoder {

    private val emptySource = DiscardingSink()
    private val emptyResult = DecodeResult(ColorDrawable(), false)

    override suspend fun decode(
        bitmapPool: BitmapPool,
        source: BufferedSource,
        size: Size,
        options: DecodeOptions,
    ): DecodeResult {
        // Reading into the discarding sink consumes all the bytes before use closes the source.
        source.use { it.readAll(emptySource) }
        return emptyResult
    }

    override fun handles(source: BufferedSource): Boolean {
        return false
    }
}
