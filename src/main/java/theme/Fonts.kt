/*
 * Declares four single-font families, one for each weight resource: regular, bold, semibold and
 * extra bold.
 */
package theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.velvera.common.ui.R

object Fonts {
    /**
     * Each family holds one Font, so text in it always uses that file.
     */
    val proximaNova = FontFamily(
        Font(R.font.proximanova_reg),
    )

    val proximaBold = FontFamily(
        Font(R.font.proximanova_bold)
    )

    val proximaSemibold = FontFamily(
        Font(R.font.proximanova_sbold)
    )

    val proximaExtrabold = FontFamily(
        Font(R.font.proximanova_xbold)
    )
}
