// Stand-in for Gson's ObjectConstructor in R8's form (obfuscated Z5.n; com.google.code.gson:gson is
// served), as AppHelpers implements it.
package Z5

/** Makes a new empty instance for Gson to fill. */
interface n_2 {
    /** construct: the new instance. */
    fun m(): Any
}
