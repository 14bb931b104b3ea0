// Stand-in for fragment's internal DefaultSpecialEffectsController.TransitionEffect (obfuscated
// androidx.fragment.app.q; androidx.fragment:fragment is served), with the flag TaskRunnable
// kind 6 reads under R8's name.
package androidx.fragment.app

/**
 * The shared-element transition between two fragments of one transaction; [o] (isPop) is true
 * when the transaction pops the back stack, which decides whose callbacks describe the
 * transition.
 */
class q_2(@JvmField val o: Boolean)
