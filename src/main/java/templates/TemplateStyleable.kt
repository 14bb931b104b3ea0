package templates

import com.example.smartswitchaws.R

/**
 * The attributes TemplateView reads from its XML tag: index 0 is the native-ad layout to show
 * (gnt_template_type).
 */
object TemplateStyleable {
    /**
     * TypedArray indices follow this array's order, so index 0 is the layout.
     */
    val styleableIds: IntArray
        get() = R.styleable.TemplateView
}
