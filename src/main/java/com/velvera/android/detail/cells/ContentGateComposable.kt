/*
 * Draws a rounded, image-backed gate card from a ContentGateCellModel: a centered title, an
 * optional body with every span bolded, an optional pill button, a sign-in row, a small divider
 * bar and a home link. The caller owns all state: isExpanded only hides the sign-in row, and each
 * tap goes straight to one of three callbacks with no handling here. The button calls
 * onReadMoreClick, the sign-in text calls onCloseClick and the home text calls onRetryClick.
 */
package com.velvera.android.detail.cells

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.veltador.cells.ContentGateCellModel
import app.ui2.AppFonts
import app.ui2.AppFonts as HeadlineFonts

@Composable
fun ContentGateComposable(
    model: ContentGateCellModel,
    isExpanded: Boolean,
    onReadMoreClick: () -> Unit,
    onCloseClick: () -> Unit,
    onRetryClick: () -> Unit
) {
    // The same 12dp shape clips the whole card, and linkColor is shared by the sign-in and home
    // links so both look alike.
    val shape = RoundedCornerShape(12.dp)
    val linkColor = Color(0xFF5246F5)

    // Clip comes before paint so the background drawable is cut to the rounded corners, and
    // ContentScale.Crop scales the image to cover the whole card, cutting off any excess.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .paint(
                painterResource(R.drawable.bg_content_gate),
                contentScale = ContentScale.Crop
            )
            .wrapContentHeight()
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = 20.dp, vertical = 20.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Text(
                text = model.title,
                modifier = Modifier.padding(start = 20.dp, end = 20.dp, top = 16.dp),
                color = Color(0xFF222222),
                fontSize = 24.sp,
                lineHeight = 38.sp,
                fontFamily = HeadlineFonts.headline,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(20.dp))

            // A null descriptionMarkdown drops both the body text and its 24dp spacer, so the
            // button follows the title's spacer directly.
            val body = model.descriptionMarkdown
            if (body != null) {
                // Every span of the body text is rendered bold
                val bodyText = remember(body) {
                    // The builder starts from the plain characters only, so the original span
                    // kinds are lost and each span's range just marks where bold goes. Keyed on
                    // body, this reruns only when a different Spanned arrives. For "Read more
                    // here" with one span from 5 to 9, only "more" is bold.
                    val builder = AnnotatedString.Builder(body.toString())
                    // Asking for Any returns spans of every type, and overlapping spans just stack
                    // the same bold style over their shared range.
                    val spans = body.getSpans(0, body.length, Any::class.java)
                    for (span in spans) {
                        val start = body.getSpanStart(span)
                        val end = body.getSpanEnd(span)
                        if (span != null) {
                            builder.addStyle(SpanStyle(fontWeight = FontWeight.Bold), start, end)
                        }
                    }
                    builder.toAnnotatedString()
                }
                Text(
                    text = bodyText,
                    color = Color(0xFF222222),
                    fontSize = 16.sp,
                    lineHeight = 26.sp,
                    fontFamily = AppFonts.body,
                    textAlign = TextAlign.Center
                )

                Spacer(modifier = Modifier.height(24.dp))
            }


            // A blank btnText, whether empty or whitespace only, hides the button completely;
            // otherwise a full-width 40dp pill calls onReadMoreClick.
            val buttonText = if (model.btnText.isBlank()) null else model.btnText
            if (buttonText != null) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(40.dp)
                        .clip(CircleShape)
                        .background(Color(0xFF333227))
                        .clickable(onClick = onReadMoreClick),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = buttonText,
                        color = Color.White,
                        fontSize = 16.sp,
                        fontFamily = AppFonts.label,
                    )
                }

            }

            // The sign-in prompt shows only while collapsed; when isExpanded is true, the
            // divider's 14dp spacer follows the button or body directly.
            if (!isExpanded) {
                Spacer(modifier = Modifier.height(16.dp))
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.content_gate_member),
                        color = Color(0xFF5C5C5C),
                        fontSize = 16.sp,
                        fontFamily = AppFonts.label
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    // Only this second text in the row is clickable, and a tap on it goes to
                    // onCloseClick.
                    Text(
                        text = stringResource(R.string.content_gate_sign_in),
                        modifier = Modifier.clickable(onClick = onCloseClick),
                        color = linkColor,
                        fontSize = 16.sp,
                        fontFamily = AppFonts.label
                    )
                }
            }

            Spacer(modifier = Modifier.height(14.dp))
            // A fixed 48 by 4dp bar with a translucent dark fill, which the circle clip rounds
            // into a pill.
            Box(
                modifier = Modifier
                    .width(48.dp)
                    .height(4.dp)
                    .clip(CircleShape)
                    .background(Color(0x331B1B1B))
            )

            Spacer(modifier = Modifier.height(16.dp))
            // The home link shows in every state of the model and expansion flag, and a tap calls
            // onRetryClick.
            Text(
                text = stringResource(R.string.content_gate_home),
                modifier = Modifier.clickable(onClick = onRetryClick),
                color = linkColor,
                fontSize = 16.sp,
                fontFamily = AppFonts.label
            )
        }
    }
}
