package host

import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * Gives background threads a default uncaught-exception handler that prints the failure as each
 * test starts. Crashlytics, installed by App.onCreate, hands uncaught exceptions on to the
 * handler it found and, when it found none, ends the process; without this a thread a test left
 * running would end the whole test run without a word.
 */
class UncaughtPrinter : RunListener() {
    override fun testStarted(description: Description?) {
        // Set again at every test start, so a handler replaced during an earlier test does not
        // carry over.
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            System.err.println("Uncaught in thread " + thread.name + ":")
            e.printStackTrace()
        }
    }
}
