package app.image

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest
import kotlin.math.round

class BlurTransformation(context: Context) : BitmapTransformation() {
    val renderScript: RenderScript = RenderScript.create(context)

    /**
     * The digest gets the same fixed text for every instance, so all blur results share one cache
     * key whatever the radius or size.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("blur transformation".toByteArray())
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Halves the size of the original image for the new bitmap.
        val scaledWidth = round(toTransform.width * 0.5f).toInt()
        // Halving rounds half to even, so a 1001×600 image becomes 500×300.
        val scaledHeight = round(toTransform.height * 0.5f).toInt()

        // Creates a mutable ARGB_8888 copy and scales it down.
        val inputBitmap = toTransform.copy(Bitmap.Config.ARGB_8888, true)
        // The scaled bitmap is both the blur input and the returned result, so the output is half
        // the source size.
        val outputBitmap = Bitmap.createScaledBitmap(inputBitmap, scaledWidth, scaledHeight, false)

        // Creates RenderScript input and output allocations. Sets the blur radius of the blur script to 25.
        val input = Allocation.createFromBitmap(renderScript, outputBitmap, Allocation.MipmapControl.MIPMAP_FULL, Allocation.USAGE_SHARED)
        val output = Allocation.createTyped(renderScript, input.type)
        val script = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))

        script.setInput(input)
        // 25 is the largest radius the intrinsic blur accepts.
        script.setRadius(25.0f)
        script.forEach(output)
        output.copyTo(outputBitmap)
        input.destroy()
        output.destroy()
        script.destroy()

        return outputBitmap
    }
}
