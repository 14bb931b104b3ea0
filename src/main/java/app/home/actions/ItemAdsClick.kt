package app.home.actions

/**
 * Told after the history list opened a row's file, for example to count the open for an ad.
 * Does nothing unless a subclass overrides [onItemClick].
 */
abstract class ItemAdsClick {
    /**
     * position is the tapped row; the default ignores it.
     */
    open fun onItemClick(position: Int) {}
}
