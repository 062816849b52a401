/*
 * Draws a round gauge whose range, value and calibration mark are set through the update methods.
 * Each update stores its input and calls invalidate, so onDraw repaints. angleOf maps a value onto
 * the arc and is shared by the ticks, the calibration mark and the needle, all drawn as radial
 * segments by drawRadialLine. The drawing order is arc, labelled ticks, calibration mark and then
 * needle, so the needle lies on top.
 */
package app.belsavan.barometerandaltimeter.views.gauge

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * A round gauge: a scale from the lowest to the highest value over a 270 degree arc, with labelled
 * ticks, a needle at the current value and a mark at the calibration value.
 */
class LABGaugeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    companion object {
        /**
         * Canvas angles run clockwise from the positive x axis with y pointing down: the scale
         * starts at 135 (lower left) and ends at 405, that is 45 (lower right), leaving the gap at
         * the bottom.
         */
        const val START_ANGLE = 135f
        const val SWEEP_ANGLE = 270f
        /**
         * This counts intervals, not ticks: the loop draws TICKS + 1 = 11 ticks, both ends
         * included.
         */
        const val TICKS = 10
    }

    private var gaugeType = GaugeType.BAROMETER
    var lowestValue = 0f
        private set
    var highestValue = 1f
        private set
    private var isDecimal = false
    var value: Float? = null
        private set
    var calibrationValue: Float? = null
        private set

    private val density = resources.displayMetrics.density
    /**
     * The paints and arcBounds are fields so onDraw allocates no Paint or RectF; all sizes are in
     * dp multiplied by density.
     */
    private val scalePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 3 * density }
    private val needlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED; strokeWidth = 4 * density; strokeCap = Paint.Cap.ROUND }
    private val calibrationPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(255, 160, 0); strokeWidth = 6 * density }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY; textSize = 10 * density; textAlign = Paint.Align.CENTER }
    private val arcBounds = RectF()

    fun updateUnitValues(gaugeType: GaugeType, lowestValue: Float, highestValue: Float, isDecimal: Boolean) {
        this.gaugeType = gaugeType
        this.lowestValue = lowestValue
        this.highestValue = highestValue
        this.isDecimal = isDecimal
        invalidate()
    }

    fun updateValue(value: Float) {
        this.value = value
        invalidate()
    }

    fun updateCalibrationValue(value: Float) {
        calibrationValue = value
        invalidate()
    }

    /**
     * The angle, in degrees clockwise from the x axis, of [value] on the scale; values outside the
     * range stop at its ends.
     */
    fun angleOf(value: Float): Float {
        // Example: a range of 950 to 1050 and a value of 1005 give fraction 0.55 and angle 135 +
        // 270 × 0.55 = 283.5, while 900 clamps to fraction 0, that is 135.
        val fraction = ((value - lowestValue) / (highestValue - lowestValue)).coerceIn(0f, 1f)
        return START_ANGLE + SWEEP_ANGLE * fraction
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        val cy = height / 2f
        // The 12 dp margin leaves room for the calibration mark, which reaches 8 dp past the arc;
        // a view too small for that draws nothing.
        val radius = min(width, height) / 2f - 12 * density
        if (radius <= 0) return
        scalePaint.color = if (gaugeType == GaugeType.BAROMETER) Color.rgb(21, 101, 192) else Color.rgb(46, 125, 50)
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius)
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE, false, scalePaint)
        for (i in 0..TICKS) {
            val tickValue = lowestValue + (highestValue - lowestValue) * i / TICKS
            val radians = Math.toRadians(angleOf(tickValue).toDouble())
            val labelRadius = radius - 20 * density
            drawRadialLine(canvas, tickValue, radius - 8 * density, radius, scalePaint)
            // Whole-number labels truncate through toInt, so 95.5 shows as 95; %.2f uses the
            // default locale's decimal separator.
            val label = if (isDecimal) "%.2f".format(tickValue) else "%d".format(tickValue.toInt())
            // Labels sit 20 dp inside the arc; adding a third of the text size lowers the baseline
            // so the text is roughly centred on that point.
            canvas.drawText(label, cx + labelRadius * cos(radians).toFloat(),
                cy + labelRadius * sin(radians).toFloat() + textPaint.textSize / 3, textPaint)
        }
        calibrationValue?.let {
            drawRadialLine(canvas, it, radius - 4 * density, radius + 8 * density, calibrationPaint)
        }
        value?.let {
            // The needle runs from the centre to 28 dp short of the arc, keeping clear of the tick
            // labels.
            drawRadialLine(canvas, it, 0f, radius - 28 * density, needlePaint)
            canvas.drawCircle(cx, cy, 5 * density, needlePaint)
        }
    }

    /**
     * Draws the part of the ray from the centre to [value] on the scale that lies between [from] and [to].
     */
    private fun drawRadialLine(canvas: Canvas, value: Float, from: Float, to: Float, paint: Paint) {
        val radians = Math.toRadians(angleOf(value).toDouble())
        val cos = cos(radians).toFloat()
        val sin = sin(radians).toFloat()
        // Both ends use the same angle, so the segment points straight out from the centre; from
        // and to are distances from the view's centre.
        canvas.drawLine(width / 2f + from * cos, height / 2f + from * sin, width / 2f + to * cos, height / 2f + to * sin, paint)
    }
}
