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
        const val START_ANGLE = 135f
        const val SWEEP_ANGLE = 270f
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
    private val scalePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 3 * density }
    private val needlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED; strokeWidth = 4 * density; strokeCap = Paint.Cap.ROUND }
    private val calibrationPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(255, 160, 0); strokeWidth = 6 * density }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY; textSize = 10 * density; textAlign = Paint.Align.CENTER }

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
        val fraction = ((value - lowestValue) / (highestValue - lowestValue)).coerceIn(0f, 1f)
        return START_ANGLE + SWEEP_ANGLE * fraction
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        val cy = height / 2f
        val radius = min(width, height) / 2f - 12 * density
        if (radius <= 0) return
        scalePaint.color = if (gaugeType == GaugeType.BAROMETER) Color.rgb(21, 101, 192) else Color.rgb(46, 125, 50)
        canvas.drawArc(RectF(cx - radius, cy - radius, cx + radius, cy + radius), START_ANGLE, SWEEP_ANGLE, false, scalePaint)
        for (i in 0..TICKS) {
            val tickValue = lowestValue + (highestValue - lowestValue) * i / TICKS
            val radians = Math.toRadians(angleOf(tickValue).toDouble())
            val outer = radius
            val inner = radius - 8 * density
            val labelRadius = radius - 20 * density
            canvas.drawLine(cx + inner * cos(radians).toFloat(), cy + inner * sin(radians).toFloat(),
                cx + outer * cos(radians).toFloat(), cy + outer * sin(radians).toFloat(), scalePaint)
            val label = if (isDecimal) "%.2f".format(tickValue) else "%d".format(tickValue.toInt())
            canvas.drawText(label, cx + labelRadius * cos(radians).toFloat(),
                cy + labelRadius * sin(radians).toFloat() + textPaint.textSize / 3, textPaint)
        }
        calibrationValue?.let {
            val radians = Math.toRadians(angleOf(it).toDouble())
            canvas.drawLine(cx + (radius - 4 * density) * cos(radians).toFloat(), cy + (radius - 4 * density) * sin(radians).toFloat(),
                cx + (radius + 8 * density) * cos(radians).toFloat(), cy + (radius + 8 * density) * sin(radians).toFloat(), calibrationPaint)
        }
        value?.let {
            val radians = Math.toRadians(angleOf(it).toDouble())
            val length = radius - 28 * density
            canvas.drawLine(cx, cy, cx + length * cos(radians).toFloat(), cy + length * sin(radians).toFloat(), needlePaint)
            canvas.drawCircle(cx, cy, 5 * density, needlePaint)
        }
    }
}
