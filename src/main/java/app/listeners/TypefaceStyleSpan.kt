/*
 * Applies a fixed typeface to text for both drawing and measuring, so measured widths match the
 * drawn glyphs, and fakes any style the old typeface had that the new one lacks.
 */
package app.listeners

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

class TypefaceStyleSpan( private val typeface: Typeface?) : TypefaceSpan("")
{
    override fun updateDrawState(ds: TextPaint) {
        applyTypeface(ds, typeface)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyTypeface(paint, typeface)
    }

    companion object {
        fun applyTypeface(paint: TextPaint, typeface: Typeface?) {
            // A null typeface leaves the paint unchanged.
            typeface ?: return
            paint.typeface.let { old ->
                // Styles the old typeface had but the new one lacks are faked on the paint
                val fakeStyle = (old?.style ?: 0) and typeface.style.inv()

                if ((fakeStyle and Typeface.BOLD) != 0) {
                    paint.isFakeBoldText = true
                }
                if ((fakeStyle and Typeface.ITALIC) != 0) {
                    paint.textSkewX = -0.25f
                }
            }
            paint.typeface = typeface
        }
    }
}
