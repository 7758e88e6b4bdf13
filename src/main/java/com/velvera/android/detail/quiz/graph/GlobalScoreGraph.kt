package com.velvera.android.detail.quiz.graph

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import com.velvera.android.detail.page.R
import com.velvera.data.common.quiz.polls.PollResultsDataModel
import com.velvera.data.common.quiz.results.ResultsData
import curve.BezierCurve
import logging.Logger2
import utils.convertDpToPixel

/**
 * Custom view that shows a Bezier curve with an emoji icon placed on it.
 *
 * The progress line fills the curve from 0 to the selected percentage, and data points are spread uniformly width wise.
 * The height of a point is the running percentage total: half an icon above the bottom is 0% and half an icon below
 * the top is 100%.
 *
 * @property compareData the data for current and comparison
 */
@StabilityInferred(parameters = 0)
class GlobalScoreGraph @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = DEFAULT_VALUE
) : View(context, attrs, defStyle) {

  companion object {
    private const val DEFAULT_VALUE = 0
  }

  private var currentIcon: Drawable? = null
  private var progress: Float = 0f
  private var curvePath = Path()
  private val progressPath = Path()
  private var iconPosition: PointF? = null

  private val progressPaint = Paint()
  private val trackPaint = Paint()

  // Icons
  private val disappointedIcon: Drawable?
  private val loudCryIcon: Drawable?
  private val starStruckIcon: Drawable?

  var compareData: ResultsData.CompareGraphData? = null

  var pendingGraphData: Boolean = false
  private var pendingSetup: Boolean = false

  init {
    val iconSize = context.resources.getDimension(R.dimen.quiz_graph_icon_size).toInt()
    disappointedIcon = ContextCompat.getDrawable(context, R.drawable.ic_emoji_disapointed)?.also {
      it.setBounds(0, 0, iconSize, iconSize)
    }
    loudCryIcon = ContextCompat.getDrawable(context, R.drawable.ic_emoji_loud_cry)?.also {
      it.setBounds(0, 0, iconSize, iconSize)
    }
    starStruckIcon = ContextCompat.getDrawable(context, R.drawable.ic_emoji_star_struck)?.also {
      it.setBounds(0, 0, iconSize, iconSize)
    }
  }

  fun setPollResults(dataModel: PollResultsDataModel, answerCode: Int) {
    val score = mutableListOf<PointF>()
    val graphHeight = context.resources.getDimension(R.dimen.quiz_graph_icon_size).toInt()
    val halfOfIconHeight = graphHeight / 2
    // Uses the current height and width; before layout both are 0 and the points collapse.
    val yAxisStart = height - halfOfIconHeight
    val yAxisEnd = halfOfIconHeight // Keeps half an icon of space at the top so we never clip the graph

    // Leaves room for padding on both sides plus half an icon on the right.
    val widthTranslationUsedGraph = width - halfOfIconHeight - paddingRight - paddingLeft
    val pointGap = (widthTranslationUsedGraph) / dataModel.percentages.size.toFloat()

    // Calculate postion of points in the graph
    var totalPercentage = 0.0
    var summedCurrPercentage = 0.0
    var hasAnswerPoint = false
    // Keys are sorted numerically; keys that are not numbers give null and sort first. Each
    // point's height is the running total, so values 20, 30, 50 plot at 20%, 50% and 100%.
    dataModel.percentages.entries.sortedBy { it.key.toIntOrNull() }.forEachIndexed { index, entry ->
      totalPercentage += entry.value
      val pointX = pointGap * index + paddingLeft
      val pointY =
        yAxisStart - ((yAxisStart - yAxisEnd) * (totalPercentage / 100f)).toFloat()
      score.add(PointF(pointX, pointY))

      // answerCode is matched against the position after sorting, not against the map key.
      if (index == answerCode) {
        summedCurrPercentage = totalPercentage
        hasAnswerPoint = true
      }
    }

    // If there is a user score, we use that to place the icon, otherwise we use the total sum
    if (hasAnswerPoint) {
      // Without a matching answer the icon goes at the full sum, normally about 100%.
      totalPercentage = summedCurrPercentage
    }

    // Generate bezier curve (splining) path
    try {
      // If curve generation throws, curvePath keeps the previous path, or an empty one on the
      // first call.
      curvePath = BezierCurve.generateBezierCurve(score)
    } catch (e: Exception) {
      Logger2.debug(e, "An Error Occurred when computing Bezier Curve")
    }

    // Based on Score, we set the icon to render
    val iconToLoad = when {
      // Above 60 shows star struck, above 30 disappointed, 30 or less loud cry; 45 gives
      // disappointed.
      totalPercentage > 60 -> starStruckIcon
      totalPercentage > 30 -> disappointedIcon
      else -> loudCryIcon
    }

    // Icon on the line
    currentIcon = iconToLoad

    // math the % into a value we can use to paint the progress graph
    progress = totalPercentage.toFloat() / 100f
    progressPath.reset()
    val measure = PathMeasure(curvePath, false)
    // Progress 0.5 fills the first half of the curve's arc length, not half its width.
    measure.getSegment(0f, measure.length * progress, progressPath, true)

    postInvalidate()
  }

  /**
   * Moves drawable representing user or most popular result along bezier curve
   *
   * @param iconWidth width of icon to accommodate when calculating point drawable
   * @param measure measure of the curve the drawable is placed on
   */
  private fun positionIcon(iconWidth: Int, measure: PathMeasure) {
    val progressMeasuredPosition = floatArrayOf(0f, 0f)
    // Subtracting half the icon size from both x and y centres the square icon on the curve.
    measure.getPosTan(measure.length * progress, progressMeasuredPosition, null)
    val x = progressMeasuredPosition[0] - (iconWidth / 2)
    val y = progressMeasuredPosition[1] - (iconWidth / 2)

    iconPosition = PointF(x, y)
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    try {
      canvas.drawPath(curvePath, trackPaint)
      canvas.drawPath(progressPath, progressPaint)
    } catch (e: Exception) {
      // A failed path draw still lets the icon be drawn
    }
    currentIcon?.let {
      iconPosition?.apply {
        canvas.translate(this.x, this.y)
        it.draw(canvas)
        // Undoes the translation so later drawing is not offset.
        canvas.translate(-x, -y)
      }
    }
  }

  @SuppressLint("DrawAllocation")
  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    super.onLayout(changed, left, top, right, bottom)
    // track
    trackPaint.let {
      it.isAntiAlias = true
      it.style = Paint.Style.STROKE
      it.color = ContextCompat.getColor(context, R.color.color_graph_background)
      it.strokeWidth = convertDpToPixel(6f, context)
      it.strokeCap = Paint.Cap.ROUND
    }

    // progress
    progressPaint.let {
      it.isAntiAlias = true
      it.style = Paint.Style.STROKE
      // Rebuilt on every layout because the gradient spans the current width.
      it.shader = LinearGradient(
        0f,
        0f,
        width.toFloat(),
        0f,
        ContextCompat.getColor(context, R.color.color_graph_gradient_start),
        ContextCompat.getColor(context, R.color.color_graph_gradient_end),
        Shader.TileMode.MIRROR
      )
      it.strokeWidth = convertDpToPixel(6f, context)
      it.strokeCap = Paint.Cap.ROUND
    }

    if (width > 0 && height > 0) {
      // now measured set the pending data to the views
      if (pendingGraphData) {
        // Cleared first so the stored data is replayed only once.
        pendingGraphData = false
        compareData?.let {
          // Posted so the results are computed after the layout pass, once the size is known.
          post {
            setPollResults(it.pollResultDataModel, it.numCorrect)
          }
        }
      }
      if (pendingSetup) {
        pendingSetup = false
        post { setupGraph() }
      }
    }
  }

  fun setupGraph() {
    // A width of 0 means the view is not laid out yet, so the segment and icon position cannot be
    // measured.
    if (width == 0) {
      pendingSetup = true
    } else {
      progressPath.reset()
      val measure = PathMeasure(curvePath, false)
      measure.getSegment(0f, measure.length * progress, progressPath, true)

      val iconSize = context.resources.getDimension(R.dimen.quiz_graph_icon_size).toInt()
      positionIcon(iconSize, measure)

      currentIcon?.setBounds(0, 0, iconSize, iconSize)
      postInvalidateOnAnimation()
    }
  }
}
