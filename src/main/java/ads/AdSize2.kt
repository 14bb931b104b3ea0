package ads

/** Size of a native ad template; BannerAds picks my_native_template_small/medium/large from it. */
enum class AdSize2 {
    /**
     * Each entry selects the small, medium or large native template.
     */
    SMALL,
    MEDIUM,
    LARGE
}
