/*
 * Supplies one view-model part of the fragment's host activity on demand: kind 0 gives its
 * ViewModelStore, kind 1 its default creation extras, and any other kind its default factory.
 */
package app.home.actions

import com.example.smartswitchaws.fragments.DataSelectionFragment
import kotlin.jvm.internal.Lambda

class ActivityViewModelProvider(private val fragment: DataSelectionFragment, private val kind: Int) : Lambda<Any?>(0),
    Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> fragment.requireActivity().viewModelStore
            1 -> fragment.requireActivity().defaultViewModelCreationExtras
            else -> fragment.requireActivity().defaultViewModelProviderFactory
        }
    }
}
