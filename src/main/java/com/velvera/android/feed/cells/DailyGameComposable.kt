/*
 * Draws a 205dp-wide square game tile from a LinkCellModel: a fitted image, an optional "NEW"
 * badge in the bottom-left corner, and a top row holding up to two pills. Tapping anywhere on the
 * tile calls action with the same model. The pills take numbers from the model's icon fields:
 * leadingIconResId is read as a best time in seconds and trailingIconResId as a streak count.
 * showDivider decides whether the badge appears.
 */
package com.velvera.android.feed.cells

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.feed.cells.LinkCellModel
import app.ui2.AppFonts
import java.util.Locale

@Composable
fun DailyGameComposable(model: LinkCellModel, modifier: Modifier, action: (LinkCellModel) -> Unit) {
    // Pill background for the best time and streak badges, depending on the system theme
    val backgroundColor = Color(if (isSystemInDarkTheme()) 0xFF241E65 else 0xFF5C98FA)
    // Unlike backgroundColor, this colour stays the same in both themes; the badge text on it is
    // black.
    val newBadgeColor = Color(0xFFFFFA51)

    // The caller's modifier comes first, so its own padding or size is applied outside the click
    // area. The tile has no set height, so it takes the image's 205dp.
    Box(modifier = modifier.clickable { action(model) }.width(205.dp)) {
        // A null contentDescription leaves the image out of accessibility; ContentScale.Fit keeps
        // the whole picture inside the 205dp square.
        Image(
            painter = painterResource(id = model.imageResId),
            contentDescription = null,
            modifier = Modifier.width(205.dp).height(205.dp),
            contentScale = ContentScale.Fit
        )

        // "NEW" Badge
        if (model.showDivider) {
            // Shown only when model.showDivider is true. This badge sits at the bottom-left inset,
            // clear of the pill row drawn along the top.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = 8.dp, bottom = 16.dp)
                    .background(color = newBadgeColor, shape = RoundedCornerShape(8.dp))
                    .padding(horizontal = 10.dp, vertical = 2.dp)
            ) {
                Text(
                    text = "NEW",
                    color = Color.Black,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Black,
                    fontFamily = AppFonts.displayFont
                )
            }
        }

        // The row is drawn after the image and badge, so it sits on top of them along the top
        // edge, inset 8dp on each side.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 8.dp, top = 16.dp, end = 8.dp)
                .align(Alignment.TopStart),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // BEST Time (left)
            model.leadingIconResId?.let {
                // This pill appears only when leadingIconResId is non-null; its value is then the
                // number of seconds shown below.
                Box(
                    modifier = Modifier
                        .background(color = backgroundColor, shape = RoundedCornerShape(12.dp))
                        .padding(horizontal = 8.dp, vertical = 2.dp)
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                        Text(
                            text = "BEST:",
                            color = Color.White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = AppFonts.labelFont
                        )
                        Spacer(modifier = Modifier.width(6.dp))
                        // Minutes and zero-padded seconds, for example 125 gives 2 and 5, shown as
                        // "2:05"; Locale.US keeps the digits ASCII whatever the device locale.
                        Text(
                            text = String.format(Locale.US, "%d:%02d", it / 60, it % 60),
                            color = Color.White,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Black,
                            fontFamily = AppFonts.displayFont
                        )
                    }
                }
            }

            // The weighted spacer takes all leftover width, so the streak pill is pushed to the
            // right edge even when the best-time pill is absent.
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.weight(1f))

            // STREAK (right)
            model.trailingIconResId?.let {
                // A count of zero or less hides the pill just as null does.
                if (it > 0) {
                    Box(
                        modifier = Modifier
                            .background(color = backgroundColor, shape = RoundedCornerShape(12.dp))
                            .padding(horizontal = 8.dp, vertical = 2.dp)
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                            // The white tint overrides the drawable's own colours, and "Streak" is
                            // what screen readers announce for the icon.
                            Icon(
                                painter = painterResource(id = R.drawable.ic_streak),
                                contentDescription = "Streak",
                                tint = Color.White,
                                modifier = Modifier.size(18.dp)
                            )
                            Spacer(modifier = Modifier.width(6.dp))
                            // The count is printed as a plain integer, for example 7 gives "7".
                            Text(
                                text = it.toString(),
                                color = Color.White,
                                fontSize = 20.sp,
                                fontWeight = FontWeight.Black,
                                fontFamily = AppFonts.displayFont
                            )
                        }
                    }
                }
            }
        }
    }
}
