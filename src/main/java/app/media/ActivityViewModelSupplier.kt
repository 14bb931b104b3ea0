/*
 * Hands the host activity's view-model pieces to a lazy view model by index: 0 the store, 1 the
 * creation extras, anything else the default factory.
 */
package app.media

class ActivityViewModelSupplier(
    private val fragment: StoragePermissionFragment,
    private val index: Int
) : () -> Any {

    override fun invoke(): Any {
        return when (index) {
            0 -> fragment.requireActivity().viewModelStore
            1 -> fragment.requireActivity().defaultViewModelCreationExtras
            else -> fragment.requireActivity().defaultViewModelProviderFactory
        }
    }
}
