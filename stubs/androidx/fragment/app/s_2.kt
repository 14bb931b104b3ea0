// Stand-in for an R8 lambda class that R8 moved into androidx.fragment.app (obfuscated
// androidx.fragment.app.s): a one-argument callback, used here as a LiveData observer's function
// (FunctionObserver) and as DataStore's actor completion handler (SwitchLambda kind 2).
package androidx.fragment.app

/** Runs [block] with the value it is called with. */
class s_2(private val block: (Any?) -> Unit) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        block(p1)
    }
}
