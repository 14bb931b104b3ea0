package app.listeners

/**
 * The home screen's premium-dialog and debounced-button actions go by this name in
 * PremiumDialogCallback and DebouncedClickListener; they are HomeActionHandler's kinds 5 (open
 * the plans screen), 6 (refresh the home banner) and 7 (query the purchase history), and 1 for
 * the phone-clone button.
 */
typealias Action1Callback = HomeActionHandler
