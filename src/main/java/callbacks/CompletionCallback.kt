package callbacks

/**
 * One-shot callback a start-up step calls when it has finished (the consent form, the app-open
 * ad), so the launcher can go on with its flow.
 */
interface CompletionCallback {
    fun onComplete()
}
