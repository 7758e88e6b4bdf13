package androidx.compose.ui.graphics.colorspace

/** Error code of an ad error as the player page expects it. */
object b_2 {
    @JvmStatic fun b(code: Int): Int = code
}
