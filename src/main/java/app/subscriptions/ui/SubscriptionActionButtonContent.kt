/*
 * Button row content that draws the label as bold white 16sp text in AppFonts.proximaNova, with
 * 8dp vertical padding.
 */
package app.subscriptions.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui2.AppFonts

class SubscriptionActionButtonContent(val label: String) : Function3<RowScope, Composer, Int, Unit> {
    private val content: @Composable RowScope.() -> Unit = {
        Text(
            text = label,
            modifier = Modifier.padding(vertical = 8.dp),
            color = Color.White,
            fontSize = 16.sp,
            fontFamily = AppFonts.proximaNova,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * Calls the stored composable block through its plain three-argument function form, so the row
     * scope, the composer and the changed flags reach the Text call unchanged.
     */
    override fun invoke(p1: RowScope, p2: Composer, p3: Int) {
        (content as (RowScope, Composer, Int) -> Unit)(p1, p2, p3)
    }
}
