package app.callbacks

import android.app.Activity
import com.example.smartswitchaws.fragments.DataSelectionFragment

/**
 * One-argument callbacks of several screens; [kind] tells which, [target] is the screen.
 * - 2: DataSelectionFragment follows the selection (SelectionViewModel.resultData, through
 *   FunctionObserver kind 0): the selected files become its selectedItems, and the send button
 *   (optionText) is dimmed while nothing is selected.
 * - 8, 9, 10, 11: handed to LocalizationScreen.pendingDialog by the screen that sent the user on
 *   (OnboardingActivity, PremiumScreen2, PremiumScreenLatest, PremiumScreenNew): when called,
 *   that screen is done and closes if it is still open.
 *
 * Built as Consumer2(target, kind), which is a Consumer2<Any?>; casts such as Consumer2<T> in
 * FunctionObserver and the device-name listeners then pass their value through.
 */
class Consumer2<T> private constructor(
    private val target: Any,
    private val kind: Int,
    @Suppress("UNUSED_PARAMETER") marker: Unit
) : (T) -> Unit {

    override fun invoke(value: T) {
        when (kind) {
            2 -> {
                val fragment = target as DataSelectionFragment
                // A value that is not a collection gives an empty selection, and null elements are
                // dropped, so selectedItems never holds null.
                val selection = (value as? Collection<*>)?.filterNotNull() ?: emptyList()
                fragment.selectedItems = ArrayList<Any>(selection)
                // The selection can arrive after the view is gone, so binding is touched only
                // while the fragment is added.
                if (fragment.isAdded) {
                    fragment.binding.optionText.alpha = if (selection.isEmpty()) 0.5f else 1f
                }
            }

            else -> {
                val screen = target as Activity
                // A screen that is already finishing is left alone.
                if (!screen.isFinishing) {
                    screen.finish()
                }
            }
        }
    }

    /**
     * The Unit marker keeps the private constructor apart from this factory, which has the same
     * leading parameters.
     */
    companion object {
        /** A callback of [kind] on [target]; it takes any value. */
        operator fun invoke(target: Any, kind: Int): Consumer2<Any?> = Consumer2(target, kind, Unit)
    }
}
