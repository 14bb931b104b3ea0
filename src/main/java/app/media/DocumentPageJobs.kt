package app.media

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/*
 * How the documents page's loaders and their main-thread steps are started. The option buttons
 * (StorageOptionClickListener) launch each loader as a coroutine body built from the page and a
 * continuation slot, and the loaders end by running one of the page's list jobs (the Java
 * HideLoadingJob family: empty view, list, progress bar) on the main thread.
 */

/** The storage browser's first listing, as a coroutine body. */
fun StoragePathCoroutine(fragment: SelectionAdapterState, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit =
    { StoragePathCoroutine(fragment) }

/** Every document kind at once, as a coroutine body. */
fun DocumentScanner(fragment: SelectionAdapterState, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit =
    { DocumentScanner(fragment).scan() }

/** PDF files, as a coroutine body. */
fun PdfScanCoroutine(fragment: SelectionAdapterState, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit =
    { PdfScanCoroutine(fragment).invoke() }

/** PowerPoint files, as a coroutine body. */
fun PresentationLoader(fragment: SelectionAdapterState, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit =
    { PresentationLoader(fragment).load() }

/** Word files, as a coroutine body. */
fun WordDocumentLoader(fragment: SelectionAdapterState, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit =
    { WordDocumentLoader(fragment).load() }

/** CSV and ZIP files, as a coroutine body. */
fun DocumentScanCoroutine(fragment: SelectionAdapterState, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit =
    { DocumentScanCoroutine(fragment) }

/** The list step, ready to run (the loaders call it once they are on the main thread). */
fun RefreshEmptyViewJob(fragment: SelectionAdapterState): () -> Unit =
    { RefreshEmptyViewJob(fragment, null).invokeSuspend(Unit) }

/** The list step, ready to run. */
fun ShowEmptyMessageJob(fragment: SelectionAdapterState): () -> Unit =
    { ShowEmptyMessageJob(fragment, null).invokeSuspend(Unit) }

/** The list step, ready to run. */
fun HideLoadingJob(fragment: SelectionAdapterState): () -> Unit =
    { HideLoadingJob(fragment, null).invokeSuspend(Unit) }

/** Runs the list step now (main thread). */
fun UpdateListVisibilityJob(fragment: SelectionAdapterState) {
    // The job's body runs at once on the calling thread, with no dispatcher switch, so callers
    // must already be on the main thread.
    UpdateListVisibilityJob(fragment, null).invokeSuspend(Unit)
}

/** Runs the list step now (main thread). */
fun ClearListJob(fragment: SelectionAdapterState) {
    // This is the same direct call as above. Nothing here moves it to the main thread.
    ClearListJob(fragment, null).invokeSuspend(Unit)
}

/** Shows what DocumentScanner found (main thread). */
fun publishResults(fragment: SelectionAdapterState) {
    // The scan's results are shown by the same job that RefreshEmptyViewJob runs.
    RefreshEmptyViewJob(fragment, null).invokeSuspend(Unit)
}

/** A MediaStore selection from its three parts, e.g. ("mime_type IN ('", "text/plain", "')"). */
fun buildMimeSelection(prefix: String, mimeType: String, suffix: String): String = prefix + mimeType + suffix

/** Logs prefix + value under tag (the loaders' per-row trace). */
fun logValue(prefix: String, value: Any?, tag: String) {
    // value is joined as a string, so null is logged as "null".
    Log.d(tag, prefix + value)
}

/** Logs this text under tag. */
fun String.logg(tag: String) {
    // This is debug level, like logValue.
    Log.d(tag, this)
}
