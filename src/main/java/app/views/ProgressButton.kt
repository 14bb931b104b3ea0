package app.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * A button that fills from the left with [progress] out of 100, drawn under its text. The
 * language screen's Next button acts only when it is full; it starts full and the screen empties
 * it when it leaves.
 */
class ProgressButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr) {

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(64, 0, 0, 0) }

    /** How full the button is, from 0 to 100; out-of-range values are clamped. */
    var progress: Int = MAX
        set(value) {
            // Clamped, so 150 becomes 100 and -5 becomes 0; invalidate redraws with the new fill.
            field = value.coerceIn(0, MAX)
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        // The multiplication happens before the float division. For example, width 300 at progress
        // 50 fills 150 px.
        canvas.drawRect(0f, 0f, width * progress / MAX.toFloat(), height.toFloat(), fillPaint)
        // The fill is drawn before super, so it sits over the background but under the text.
        super.onDraw(canvas)
    }

    private companion object {
        const val MAX = 100
    }
}
