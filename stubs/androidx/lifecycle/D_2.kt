// Stand-in for the suspend lambda of androidx.lifecycle's LifecycleCoroutineScope.launchWhenStarted
// (obfuscated androidx.lifecycle.D; lifecycle-runtime is served, the lambda class is not API).
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope

/**
 * Runs [block] while [scope]'s lifecycle is at least STARTED (pausing it while stopped) and
 * returns once it is done. [completion] is the compiled lambda's continuation; callers pass null.
 */
class D_2(
    private val scope: LifecycleCoroutineScope,
    private val block: suspend (CoroutineScope) -> Unit,
    @Suppress("UNUSED_PARAMETER") completion: Any?
) : suspend (CoroutineScope) -> Unit {
    @Suppress("DEPRECATION")
    override suspend fun invoke(p1: CoroutineScope) {
        scope.launchWhenStarted { block(this) }.join()
    }
}
