package callbacks

import com.google.android.gms.tasks.OnSuccessListener

/**
 * A task success listener that hands the task's result to function. kind labels the call site
 * (21: the home screen's referral lookup); every kind forwards the same way.
 */
class SuccessListenerAdapter(
    private val function: (Any?) -> Unit,
    private val kind: Int
) : OnSuccessListener<Any?> {
    override fun onSuccess(result: Any?) {
        function(result)
    }
}
