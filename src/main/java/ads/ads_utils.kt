package ads

/** Ad unit ids looked up by name. */
object ads_utils {
    /** Native unit of the home exit dialog: the one the ads config names. */
    val native_exit: String
        get() = AdHolder.nativeExitDialogAdId
}
