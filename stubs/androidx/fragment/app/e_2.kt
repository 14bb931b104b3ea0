// Stand-in for fragment's internal DefaultSpecialEffectsController.AnimationEffect (obfuscated
// androidx.fragment.app.e; androidx.fragment:fragment is served), with the members the end of
// its animation (TaskRunnable kind 5) reads under R8's names.
package androidx.fragment.app

/** The view animation that plays one fragment operation; [c] says which operation it belongs to. */
class e_2(@JvmField val c: Info) {

    /** What the effect animates (AnimationInfo): [a] is the operation it is part of. */
    class Info(@JvmField val a: Operation)

    /**
     * A fragment operation waiting for its effects (SpecialEffectsController.Operation): once the
     * last effect it was given has completed, [onComplete] runs, once.
     */
    class Operation(private val onComplete: Runnable) {
        private val effects = LinkedHashSet<e_2>()

        /** addEffect: the operation waits for [effect] too. */
        fun add(effect: e_2) {
            synchronized(effects) {
                effects.add(effect)
            }
        }

        /** completeEffect: [effect] has finished; the operation completes with its last effect. */
        fun c(effect: e_2) {
            val last = synchronized(effects) {
                effects.remove(effect) && effects.isEmpty()
            }
            if (last) {
                onComplete.run()
            }
        }
    }
}
