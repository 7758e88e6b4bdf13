/*
 * Shows a frameless dialog holding a text bubble whose arrow points at a given screen position.
 * newInstance packs the text, direction and anchors into the arguments Bundle, and onViewCreated
 * reads them back. onViewCreated formats and measures the text first, which sets textWidth and
 * textHeight. alignArrow and createBubbleBitmap then read those fields to shift the arrow and
 * paint the bubble. The direction picks a top or bottom margin, the constraint edge and the bubble
 * drawable. Touching the view dismisses it, and show commits even after the state has been saved.
 */
package com.velvera.toolkit.tooltips

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.velvera.toolkit.R
import kotlin.math.abs

/**
 * Displays a simple styled tooltip view near a given anchor point.
 */
class Tooltip : DialogFragment() {

    enum class Direction { UP, DOWN }

    /**
     * This is the full display width in pixels from the system resources, not the window width.
     */
    private val screenWidth = Resources.getSystem().displayMetrics.widthPixels
    /**
     * These fields stay 0 until measureTextView sets textWidth, textHeight and textPadding, and
     * alignArrow sets arrowOffset.
     */
    private var textWidth = 0
    private var textHeight = 0
    private var textPadding = 0
    private var arrowOffset = 0

    companion object {

        /**
         * Instantiates a [Tooltip] with the given [tooltipText] relative to display [direction],
         * anchored at [anchorY] with a horizontal anchor of 0.
         */
        @JvmStatic
        fun newInstance(tooltipText: String, direction: Direction, anchorY: Int): Tooltip {
            return newInstance(tooltipText, direction, anchorY, anchorX = 0)
        }

        /**
         * Instantiates a [Tooltip] with the given [tooltipText] relative to display [direction],
         * anchored at both [anchorX] and [anchorY].
         */
        @JvmStatic
        fun newInstance(
            tooltipText: String,
            direction: Direction,
            anchorY: Int,
            anchorX: Int
        ): Tooltip {
            val tooltip = Tooltip()
            val args = Bundle()

            // These keys must match the keys read in onViewCreated.
            args.putInt("tooltip_anchor_x", anchorX)
            args.putInt("tooltip_anchor_y", anchorY)
            args.putString("tooltip_text", tooltipText)
            args.putSerializable("tooltip_direction", direction)

            tooltip.arguments = args
            return tooltip
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.TooltipTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog.setCancelable(true)

        val view = inflater.inflate(R.layout.view_tooltip, container)
        // Any touch on the root view dismisses the tooltip and consumes the event.
        view.setOnTouchListener { _, _ ->
            dismiss()
            true
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            val anchorY = it.getInt("tooltip_anchor_y", 0)
            val anchorX = it.getInt("tooltip_anchor_x", 0)
            // The !! throws if the text argument is missing, but newInstance always supplies it.
            val tooltipText = it.getString("tooltip_text")!!
            val direction = it.getSerializable("tooltip_direction") as Direction

            val prefix = view.context.getString(R.string.tooltip_prefix)
            val textView = view.findViewById<TextView>(R.id.tooltipTextView)
            textView.text = TooltipTextFormatter().format(
                view.context,
                prefix,
                tooltipText
            )
            // This must run before alignArrow and createBubbleBitmap, because both read the
            // measured textWidth and textHeight.
            measureTextView(textView)

            val container = view.findViewById<ConstraintLayout>(R.id.tooltipContainer)
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            val arrow = view.findViewById<AppCompatImageView>(R.id.arrow)

            val applyDirection = ConstraintSet()
            applyDirection.clone(container)

            // The inset is computed once, before the direction branch, and then becomes the right
            // inset of a layer in either drawable.
            val inset = alignArrow(anchorX, textView, arrow)

            when (direction) {
                Direction.UP -> {
                    // UP places the container anchorY pixels below the top of the frame and pins
                    // arrowContainer to the container's top.
                    params.topMargin = anchorY
                    container.layoutParams = params

                    applyDirection.clear(R.id.arrow, ConstraintSet.BOTTOM)
                    applyDirection.connect(
                        R.id.arrowContainer,
                        ConstraintSet.TOP,
                        R.id.tooltipContainer,
                        ConstraintSet.TOP
                    )
                    applyDirection.applyTo(container)

                    val drawable =
                        ContextCompat.getDrawable(
                            view.context,
                            R.drawable.tooltip_text_box_up
                        ) as LayerDrawable
                    // The right inset of layer 0 equals the value from alignArrow. When anchorX is
                    // smaller than the text width, that value is anchorX itself.
                    drawable.setLayerInset(0, 0, 0, inset, 0)
                    arrow.setImageDrawable(BitmapDrawable(resources, createBubbleBitmap(drawable)))
                }
                Direction.DOWN -> {
                    // DOWN mirrors UP, using a bottom margin and pinning arrowContainer to the
                    // container's bottom.
                    params.bottomMargin = anchorY
                    container.layoutParams = params

                    applyDirection.clear(R.id.arrow, ConstraintSet.TOP)
                    applyDirection.connect(
                        R.id.arrowContainer,
                        ConstraintSet.BOTTOM,
                        R.id.tooltipContainer,
                        ConstraintSet.BOTTOM
                    )
                    applyDirection.applyTo(container)

                    val drawable =
                        ContextCompat.getDrawable(
                            view.context,
                            R.drawable.tooltip_text_box_down
                        ) as LayerDrawable
                    // In the down drawable, the inset goes on layer 1 instead of layer 0.
                    drawable.setLayerInset(1, 0, 0, inset, 0)
                    arrow.setImageDrawable(BitmapDrawable(resources, createBubbleBitmap(drawable)))

                    val topPadding = resources.getDimensionPixelOffset(R.dimen.tooltip_down_top_padding)
                    val bottomPadding = resources.getDimensionPixelOffset(R.dimen.tooltip_down_bottom_padding)
                    // Only DOWN replaces the text's vertical padding; UP keeps the padding from
                    // the layout.
                    textView.setPadding(textView.paddingLeft, topPadding, textView.paddingRight, bottomPadding)
                }
            }
        }
    }

    private fun measureTextView(textView: TextView) {
        textPadding = resources.getDimensionPixelOffset(R.dimen.padding_large)

        // The width is capped at the screen width minus padding_large, so long text wraps. For
        // example, 1080 - 48 allows at most 1032 pixels. The height is unconstrained, so the text
        // can take as many lines as it needs.
        textView.measure(
            View.MeasureSpec.makeMeasureSpec(screenWidth - textPadding, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
            )
        )
        textWidth = textView.measuredWidth
        textHeight = textView.measuredHeight
    }

    private fun createBubbleBitmap(drawable: Drawable?): Bitmap {
        // The bitmap matches the measured text size. createBitmap rejects a zero width or height,
        // so measureTextView must have run first.
        val bitmap = Bitmap.createBitmap(textWidth, textHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable?.setBounds(0, 0, canvas.width, canvas.height)
        drawable?.draw(canvas)

        val paint = Paint()
        paint.shader = LinearGradient(
            0f,
            0f,
            textWidth.toFloat(),
            0f,
            ContextCompat.getColor(
                requireContext(),
                R.color.tooltip_gradient_start_color
            ),
            ContextCompat.getColor(
                requireContext(),
                R.color.tooltip_gradient_end_color
            ),
            Shader.TileMode.CLAMP
        )
        // SRC_IN keeps the drawable's alpha and replaces its colours. The bubble shape is filled
        // with a gradient running from the start colour at x = 0 to the end colour at textWidth.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawRect(0f, 0f, textWidth.toFloat(), textHeight.toFloat(), paint)

        return bitmap
    }

    /**
     * Returns the layer inset for the bubble drawable. The arrow and text margins are shifted only
     * when the anchor lies at least one text width away from 0.
     */
    private fun alignArrow(anchorX: Int, textView: TextView, arrow: AppCompatImageView): Int {
        if (abs(anchorX) >= textWidth) {
            val padding = resources.getDimensionPixelOffset(R.dimen.padding_small)
            var inset = anchorX

            if (anchorX < 0) {
                // For example, anchorX -500, textWidth 400, textPadding 48 and padding 16 give
                // arrowOffset 164 and inset -336.
                arrowOffset = abs(anchorX) - textWidth + textPadding + padding
                inset = 0 - abs(anchorX) + arrowOffset
            } else if (anchorX > 0) {
                // For example, anchorX 500 with the same sizes gives arrowOffset -164 and inset
                // 664.
                arrowOffset = 0 - (anchorX - textWidth + textPadding + padding)
                inset = anchorX - arrowOffset
            }

            (textView.layoutParams as LinearLayout.LayoutParams).apply {
                // The text view's start margin becomes arrowOffset; its other margins keep their
                // current values.
                setMargins(arrowOffset, topMargin, marginEnd, bottomMargin)
                textView.layoutParams = this
            }

            (arrow.layoutParams as LinearLayout.LayoutParams).apply {
                // The arrow is shifted by the same offset plus padding_small.
                setMargins(arrowOffset + padding, topMargin, marginEnd, bottomMargin)
                arrow.layoutParams = this
            }

            return inset
        }

        // Anchors closer than one text width leave the margins and arrowOffset unchanged and
        // return anchorX as the inset.
        return anchorX
    }

    /**
     * Adds this Tooltip to the [manager], allowing the commit after the state is saved.
     */
    override fun show(manager: FragmentManager, tag: String) {
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        // The transaction still runs after the state is saved. If the activity is then recreated,
        // the tooltip may not come back.
        ft.commitAllowingStateLoss()
    }
}
