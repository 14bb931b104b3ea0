// Stand-in for firebase-components' Qualified (obfuscated L4.s; com.google.firebase:firebase-components),
// under the name R8 gave its factory.
package L4

import com.google.firebase.components.Qualified

/** Names a component by its type alone. */
object s_2 {
    /** unqualified: the component of type [type] with no qualifier annotation. */
    @JvmStatic
    fun <T> a(type: Class<T>): Qualified<T> = Qualified.unqualified(type)
}
