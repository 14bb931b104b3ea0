package app.home.actions

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.dm7.barcodescanner.zxing.ZXingScannerView

class ScannerResultCoroutine(val fragment: CameraPermissionFragment) {

    suspend fun run() {
        // The result handler is set only after ScannerResumeCoroutine finishes. A null binding
        // means the view is gone, and no handler is set.
        withContext(Dispatchers.IO) {
            ScannerResumeCoroutine(fragment, null).invokeSuspend(Unit)
        }
        // Once the background work is done, the fragment receives the scan results
        fragment.binding?.let {
            (it.scannerView as ZXingScannerView).setResultHandler(fragment)
        }
    }
}
