/*
 * Supplies the hosting activity's view-model store (kind 0), creation extras (kind 1) or provider
 * factory (any other kind).
 */
package app.media

class ActivityProviderAccessor(
    private val fragment: SelectionAdapterState,
    private val kind: Int
) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> fragment.requireActivity().viewModelStore
        1 -> fragment.requireActivity().defaultViewModelCreationExtras
        else -> fragment.requireActivity().defaultViewModelProviderFactory
    }
}
