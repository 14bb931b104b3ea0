/*
 * Returns one object from the host activity, chosen by kind: the view model store (0), the default
 * creation extras (1) or the default factory (any other).
 */
package app.media

class ActivityStoreProvider(
    private val owner: ContactSelectionState,
    private val kind: Int,
) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> owner.requireActivity().viewModelStore
        1 -> owner.requireActivity().defaultViewModelCreationExtras
        else -> owner.requireActivity().defaultViewModelProviderFactory
    }
}
