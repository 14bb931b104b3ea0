package app.util

/**
 * Small app-wide helpers that R8 gathered into one holder: the flag telling whether the launcher
 * (StartActivity) has been created in this process, and one-element list builders.
 */
object ViewExtensions {
    /**
     * Set when StartActivity is constructed. Until then the app has not gone through its start
     * flow (consent, ads, premium check) in this process.
     */
    @JvmField
    var startActivityCreated: Boolean = false

    /**
     * Whether a home-screen shortcut may open its screen directly: only once the start flow has
     * run in this process; otherwise ShortcutTempActivity hands the shortcut to StartActivity.
     */
    @JvmStatic
    val shortcutFlowEnabled: Boolean
        get() = startActivityCreated

    /** An immutable list holding only item. */
    @JvmStatic
    fun <T> listOfOne(item: T): List<T> = listOf(item)

    /** The one product a billing query asks about, as the list QueryProductDetailsParams takes. */
    @JvmStatic
    fun <T> toProductList(product: T): List<T> = listOf(product)
}
