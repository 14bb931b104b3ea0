package ads

/**
 * Style of a native ad template (the native-templates NativeTemplateStyle); only passed to
 * TemplateView.setStyles, which takes no styles.
 */
class TemplateStyle
