// Stand-in for androidx.fragment's internal SpecialEffectsController.Operation (obfuscated
// androidx.fragment.app.J0; androidx.fragment:fragment is served), with the field its caller reads.
package androidx.fragment.app

/** One pending visual change of a fragment during a transaction; [c] is that fragment. */
class J0_2(@JvmField val c: Fragment)
