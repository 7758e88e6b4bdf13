package app.ui2

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.velvera.android.R

internal object AppFonts {
  /**
   * The first font has no weight, so it serves FontWeight.Normal.
   */
  val proximaNova = FontFamily(
    Font(R.font.proximanova_reg),
    Font(R.font.proximanova_bold, weight = FontWeight.Bold),
    Font(R.font.proximanova_xbold, weight = FontWeight.ExtraBold)
  )

  /** Headlines and numbers of the feed's game tiles. */
  val displayFont = proximaNova

  /** Small labels of the feed's game tiles. */
  val labelFont = proximaNova

  /** Body text, labels and headlines of the article's content gate card. */
  val body = proximaNova
  val label = proximaNova
  val headline = proximaNova
}
