package startup

/**
 * Called by a start-up step (consent, first ad) once the launcher activity is hosted again and
 * may move on to its next screen.
 */
interface StartListener {
    /**
     * Returns nothing despite its name: it is a notification, not a query.
     */
    fun isActivityHosted()
}
