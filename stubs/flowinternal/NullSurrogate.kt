// Stand-in for kotlinx.coroutines.flow.internal.NULL (an internal Symbol in NullSurrogate.kt): how state flows store a null value.
package flowinternal

object NullSurrogate {
    /** Stored in place of null, so null can mean "no value" inside flow machinery. */
    @JvmField
    val NULL: Any = object {
        override fun toString() = "NULL"
    }
}
