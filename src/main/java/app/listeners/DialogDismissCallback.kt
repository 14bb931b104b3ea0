package app.listeners

/**
 * PremiumDialogCallback's name for the home screen's dialog dismiss listener: DismissListener
 * with mode 0 and the HomeActivity as target.
 */
typealias DialogDismissCallback = DismissListener
