// Stand-in for androidx.fragment's package-private BackStackRecord (obfuscated androidx.fragment.app.a;
// androidx.fragment:fragment is served), with the members its caller uses under R8's names.
package androidx.fragment.app

/** One fragment transaction of [fragmentManager]. */
class a_2(fragmentManager: FragmentManager) {
    private val transaction = fragmentManager.beginTransaction()

    /** replace: shows [fragment] in the container [containerViewId], replacing what it holds. */
    fun d(fragment: Fragment, containerViewId: Int): a_2 {
        transaction.replace(containerViewId, fragment)
        return this
    }

    /** commit: schedules the transaction; returns its back-stack id (-1 when not added to the back stack). */
    fun g(): Int = transaction.commit()
}
