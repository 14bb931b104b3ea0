/*
 * Turns the name and number held in two shared references into a contacts FileModel, then hands it
 * to ContactEntryRunnable on the main thread.
 */
package app.transfer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlin.math.ln
import kotlin.math.pow

class ContactEntryBuilder(private val viewModel: DocumentScanViewModel, private val nameRef: Ref.ObjectRef<String>, private val numberRef: Ref.ObjectRef<String>) {
    suspend fun run(){
        val name = nameRef.element
        val number= numberRef.element
        val byteCount: Long = 0
        val units = 1024
        // With byteCount at 0, which is below 1024, the size text is "0 B".
        val size: String = if (byteCount < units) {
            "$byteCount B"
        } else {
            // Each unit step is 1024, so 1536 bytes gives exp 1, prefix "Ki" and "1.5 KiB".
            val exp = (ln(byteCount.toDouble()) / ln(units.toDouble())).toInt()
            val pre = "KMGTPE"[exp - 1].toString() + "i"
            String.format(
                Locale.getDefault(),
                "%.1f %sB",
                byteCount / units.toDouble().pow(exp.toDouble()),
                pre
            )
        }
        val model = FileModel(name, number, "contacts", size)
        withContext(Dispatchers.Main){
            ContactEntryRunnable(viewModel, model).run()
        }
    }
}
