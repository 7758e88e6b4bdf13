/*
 * Composable lambda that draws an upward arrow with the content description Dismiss, tinted with
 * the theme's onSurface colour.
 */
package app.player

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

private val dismissIconLambda: @Composable () -> Unit = {
    Icon(imageVector = Icons.Filled.KeyboardArrowUp, contentDescription = "Dismiss", tint = MaterialTheme.colorScheme.onSurface)
}
