package splash

/** Called once the splash wait is over, so the launcher can move to its next screen. */
interface SplashListener {
    fun onSplashFinished()
}
