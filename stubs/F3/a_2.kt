// Stand-in for datatransport's PriorityMapping (obfuscated F3.a;
// com.google.android.datatransport:transport-runtime), under the names R8 gave its members.
package F3

import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.util.PriorityMapping

/** Maps stored priority numbers back to priorities. */
object a_2 {
    /** valueOf: the priority stored as [value] (0 DEFAULT, 1 VERY_LOW, 2 HIGHEST). */
    @JvmStatic
    fun b(value: Int): Priority = PriorityMapping.valueOf(value)
}
