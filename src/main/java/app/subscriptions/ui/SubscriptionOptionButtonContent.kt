/*
 * Builds a RowScope content lambda that stacks a plan title over its price in a centered column,
 * both set in the app font family, so it must be invoked inside a row such as a button's content.
 */
package app.subscriptions.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.ui2.AppFonts

/**
 * Represents the content of a button that selects between options, such as Monthly and Yearly.
 */
internal fun SubscriptionOptionButtonContent(
    title: String,
    price: String,
): @Composable RowScope.() -> Unit = {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // The title is smaller and semi-bold in an accent color, which lets the bolder, larger
        // black price below stand out.
        Text(
            text = title,
            color = Color(0xFF5246F5),
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = AppFonts.fontFamily,
        )
        Text(
            text = price,
            color = Color.Black,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = AppFonts.fontFamily,
        )
    }
}
