package app.subscriptions.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.velvera.android.R

/**
 * Object SubscriptionsComposables: Contains composable lambdas used by the subscriptions screen.
 */
object SubscriptionsComposables {

    /**
     * gradientBackgroundLambda: A composable lambda used for drawing the gradient background of the Subscriptions UI.
     */

    val gradientBackgroundLambda: @Composable BoxWithConstraintsScope.() -> Unit = {
        val gradientBrush = Brush.linearGradient( // create a colored gradient
            colors = listOf(
                Color(0xFFA34D73),
                Color(0xFF584492),
                Color(0xFF3D5189),
                Color(0xFF36726C),
            ),
            start = Offset(0f,0f),
            end = Offset(0f, constraints.maxHeight.toFloat())
        )
        Box(
            Modifier.fillMaxSize() // fill the available space
                .background(gradientBrush)
        )
    }

    /**
     *  tryItFreeLambda: A composable lambda used for constructing a piece of text in the Subscriptions UI.
     */
    val tryItFreeLambda: @Composable (RowScope.()-> Unit) = {
        Text(
            text = stringResource(R.string.try_it_free),
            modifier = Modifier
                .padding(horizontal = 0.dp, vertical = 8.dp),
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
    }

}
