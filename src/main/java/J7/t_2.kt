/*
 * Implements one two-argument function object whose behaviour is fixed at construction by the
 * integer kind, and whose target object is cast to a different type in each branch. Kinds 0 and 1
 * search a character sequence from a start index for the next delimiter and return its position
 * and length as a pair, or null. Kind 2 is a fold step over coroutine context elements: it counts
 * elements that match a reference context and checks that the emitting job descends from the
 * collecting job. Kind 3 and above, and any value not matched, react to a selection change on a
 * picker screen. They keep its select-all icon in step with how many items are selected and, for
 * most kinds, update its selected collection and the SelectionViewModel.
 */
package J7

import android.util.Log
import android.view.View
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import kotlinx.coroutines.Job
import app.media.ClickType
import app.media.ContactSelectionState
import app.media.ContactsFragment
import app.media.ImagePickerFragment
import app.media.SelectionAdapterState
import app.media.VideoPickerFragment
import app.contacts.ContactModel
import app.transfer.FileModel
import app.transfer.SelectionViewModel
import kotlin.coroutines.CoroutineContext

/**
 * Two-argument callback whose behaviour is chosen by [a]: delimiter search,
 * flow context checking or selection updates on the object held in [b].
 */
class t_2(
    target: Any?,
    kind: Int,
) : (Any?, Any?) -> Any? {
    /**
     * Chooses the branch of invoke; it is a val set from the constructor, so it never changes for
     * the object's lifetime.
     */
    @JvmField
    val a: Int = kind

    /**
     * Target for the chosen kind, cast in each branch to the type that branch needs (char array,
     * string list, a k_2, or a screen state or fragment); a target that doesn't fit the kind makes
     * that cast throw on the first call.
     */
    @JvmField
    val b: Any? = target

    /**
     * Argument types depend on a: for kinds 0 and 1, p1 is the text and p2 the start index; for
     * kind 2, p1 is the running count and p2 a context element; for the selection kinds, p1 is the
     * item and p2 the new selected flag or, for kind 6, the click type. Kinds 0 and 1 return a
     * pair or null, kind 2 an Int and the rest Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (a) {
            0 -> {
                // Next occurrence of any of the delimiter characters
                val text = p1 as CharSequence
                // The search is case-sensitive (ignoreCase false) and begins at startIndex.
                val startIndex = p2 as Int
                val index =
                    text.indexOfAny(
                        b as CharArray,
                        startIndex,
                        false,
                    )
                // Every delimiter is one character, so the match length is always 1; text "a,b;c"
                // with delimiters ',' and ';' from index 2 gives (3, 1).
                return if (index >= 0) {
                    Pair(index, 1)
                } else {
                    null
                }
            }

            1 -> {
                // Next occurrence of any of the delimiter strings
                val text = p1 as CharSequence
                val startIndex = p2 as Int
                @Suppress("UNCHECKED_CAST")
                val delimiters = b as List<String>
                // Holds the matched position and delimiter; it stays null when nothing matches,
                // including when the list is empty, because firstOrNull then never finds anything.
                var matchResult: Pair<Int, String>? = null
                // A single delimiter is found directly with indexOf instead of testing every
                // position.
                if (delimiters.size == 1) {
                    val delimiter = delimiters.single()
                    val matchIndex = text.indexOf(delimiter, startIndex, false)
                    if (matchIndex >= 0) {
                        matchResult = Pair(matchIndex, delimiter)
                    }
                } else {
                    // A negative start is raised to 0, and the range runs up to and including
                    // text.length.
                    val range = startIndex.coerceAtLeast(0)..text.length
                    if (text is String) {
                        for (currentIndex in range) {
                            // At each position the delimiters are tried in list order, so the
                            // earlier one wins when two match at the same place: ["ab", "abc"] on
                            // "xabc" gives position 1 with "ab".
                            val matchingDelimiter =
                                delimiters.firstOrNull { delimiter ->
                                    delimiter.regionMatches(0, text, currentIndex, delimiter.length, false)
                                }
                            // Breaking at the first hit makes the leftmost position the result.
                            if (matchingDelimiter != null) {
                                matchResult = Pair(currentIndex, matchingDelimiter)
                                break
                            }
                        }
                    } else {
                        // Same scan as the String branch, applied to other CharSequence types.
                        for (currentIndex in range) {
                            val matchingDelimiter =
                                delimiters.firstOrNull { delimiter ->
                                    delimiter.regionMatches(0, text, currentIndex, delimiter.length, false)
                                }
                            if (matchingDelimiter != null) {
                                matchResult = Pair(currentIndex, matchingDelimiter)
                                break
                            }
                        }
                    }
                }
                // The delimiter is replaced by its length, giving the same (index, length) shape
                // as kind 0; the "xabc" example above becomes (1, 2).
                return if (matchResult !=
                    null
                ) {
                    Pair(
                        matchResult.first,
                        matchResult.second.length,
                    )
                } else {
                    null
                }
            }

            // Fold step over a coroutine context: p1 is the count so far, and each call compares
            // one element with the value stored under the same key.
            2 -> {
                var count = p1 as Int
                val element = p2 as CoroutineContext.Element
                val key = element.key
                // The reference value is looked up by the element's key through the k_2 held in b.
                val originValue = (b as Q7.k_2).b[key]
                // The Job key is not checked by identity; it gets the ancestry walk below instead.
                if (key ===
                    Job
                ) {
                    val collectJob = originValue as Job?
                    var job: Job? = element as Job
                    var rootParent: Job? = null
                    // Walks up scoped coroutines to the job that emits
                    while (job != null) {
                        // The walk stops at the collecting job or at the first job that is not an
                        // R7.q_2; only R7.q_2 jobs are stepped past, to the parent obtained
                        // through M7.s0_2.b.
                        if (job ===
                            collectJob ||
                            job !is R7.q_2
                        ) {
                            rootParent = job
                            break
                        }
                        // A missing handle ends the walk with rootParent still null, which passes
                        // the check below only when collectJob is null too.
                        val handle = M7.s0_2.b.get(job) as M7.q_2?
                        job =
                            if (handle != null) {
                                handle.parent
                            } else {
                                null
                            }
                    }
                    // Any other end point means the element's job is neither the collecting job
                    // nor reached from it through R7.q_2 links, so error throws
                    // IllegalStateException with this message.
                    if (rootParent !==
                        collectJob
                    ) {
                        error(
                            "Flow invariant is violated:\n" +
                                "\t\tEmission from another coroutine is detected.\n" +
                                "\t\tChild of $rootParent, expected child of $collectJob.\n" +
                                "\t\tFlowCollector is not thread-safe and " +
                                "concurrent emissions are prohibited.\n" +
                                "\t\tTo mitigate this restriction " +
                                "please use 'channelFlow' builder instead of 'flow'",
                        )
                    }
                    // The Job key counts as a match only when the reference context had a Job;
                    // without one, the count is left unchanged.
                    if (collectJob != null) {
                        count++
                    }
                } else if (element !==
                    originValue
                ) {
                    // Int.MIN_VALUE marks a mismatch; later increments, one per remaining element,
                    // keep the final value negative, for example Int.MIN_VALUE + 3.
                    count = Int.MIN_VALUE
                } else {
                    // Only the same element instance (===, not equals) under the key counts as a
                    // match.
                    count++
                }
                return count
            }

            3 -> {
                // p1 may be null; a null item is only logged, and no list, icon or view model
                // changes.
                val fileModel = p1 as FileModel?
                val isSelected = p2 as Boolean
                if (fileModel != null) {
                    val selectionState = b as ContactSelectionState

                    // Update selected list
                    if (isSelected) {
                        selectionState.selected.add(fileModel)
                    } else {
                        selectionState.selected.remove(fileModel)
                    }

                    // Update UI: checkbox icon
                    val wasSelected = selectionState.selected.size == selectionState.all.size
                    (selectionState.binding().selectIcon as ImageView).isSelected =
                        wasSelected
                    // The select-all icon is marked selected only when the selected count equals
                    // the total (5 of 5 yes, 4 of 5 no); the image then follows that flag, using
                    // the first resource id when selected and the second otherwise.
                    val selectIconRes = if ((
                            selectionState
                                .binding()
                                .selectIcon as ImageView
                        ).isSelected
                    ) {
                        2131231148
                    } else {
                        2131231330
                    }
                    (
                        selectionState
                            .binding()
                            .selectIcon as ImageView
                    ).setImageResource(selectIconRes)

                    // Update ViewModel with selected item
                    (selectionState.selectionViewModel.value as SelectionViewModel)
                        .updateSelectedList(fileModel, isSelected)
                } else {
                    Log.e("Adapter", "FileModel is null")
                }
                return Unit
            }

            4 -> {
                val fragment = b as ContactsFragment
                val contactModel = p1 as ContactModel
                val index = p2 as Int
                val isSelected =
                    try {
                        // The model's flag is copied into the fragment's list at index first; if
                        // that throws, for example on an out-of-range index, the branch returns
                        // before any selection state changes.
                        fragment.contactFiles[index].isSelected = contactModel.isSelected
                        contactModel.isSelected
                    } catch (e: Exception) {
                        return Unit
                    }
                val selectedContacts = fragment.selectedContacts
                // Everything below sits in one catch-all, so a failure part way leaves the earlier
                // steps applied, such as the list updated but the view model not told.
                try {
                    // Update selected list
                    if (isSelected) {
                        // Adds or removes the list entry at index, not contactModel itself.
                        selectedContacts.add(fragment.contactFiles[index])
                    } else {
                        selectedContacts.remove(fragment.contactFiles[index])
                    }

                    // Update UI: checkbox icon
                    fragment.binding().selectIcon.isSelected =
                        selectedContacts.size == fragment.contacts.size
                    // Select-all compares against fragment.contacts, a different list from
                    // contactFiles used above; the image follows the flag as in the other kinds.
                    fragment.binding().selectIcon.setImageResource(
                        if (fragment.binding().selectIcon.isSelected) 2131231148 else 2131231330,
                    )
                    // Mode 0 is Context.MODE_PRIVATE; a missing is_premium key reads as false.
                    val preferences = fragment.requireContext().getSharedPreferences("my_prefs", 0)
                    // The fragment's isUnlocked flag skips the lock the same way premium does.
                    if (!preferences.getBoolean("is_premium", false) && !fragment.isUnlocked) {
                        val rewardPreferences = fragment.requireContext().getSharedPreferences("my_prefs", 0)
                        // INVISIBLE hides the icon but keeps its layout space.
                        if (!rewardPreferences.getBoolean("is_reward", false)) {
                            // Without premium or reward the icon is replaced by the lock animation
                            fragment.binding().selectIcon.visibility = View.INVISIBLE
                            (fragment.binding().lockAnimation as LottieAnimationView).visibility = View.VISIBLE
                        } else {
                            // Here and in the else branch, the image is set again from the flag,
                            // and the visibility of the icon and lock animation is left unchanged.
                            fragment.binding().selectIcon.setImageResource(
                                if (fragment.binding().selectIcon.isSelected) 2131231148 else 2131231330,
                            )
                        }
                    } else {
                        fragment.binding().selectIcon.setImageResource(
                            if (fragment.binding().selectIcon.isSelected) 2131231148 else 2131231330,
                        )
                    }

                    // Update ViewModel with selected item
                    (fragment.selectionViewModel.value as SelectionViewModel)
                        .updateSelectedList(fragment.contactFiles[index], contactModel.isSelected)
                } catch (e: Exception) {
                    // Errors while updating the selection are ignored
                }
                return Unit
            }

            5 -> {
                // Unlike kind 3, the item may not be null: a null p1 makes this cast throw.
                val fileModel = p1 as FileModel
                val isSelected = p2 as Boolean

                // Update selected list
                val state = b as SelectionAdapterState
                if (isSelected) {
                    state.selected.add(fileModel)
                } else {
                    state.selected.remove(fileModel)
                }

                // Update select-all icon (check if all selected)
                val allSelected = state.selected.size == state.all.size
                // Only the icon's selected flag changes here; no image resource is set, unlike the
                // other selection kinds.
                state.binding().selectIcon.isSelected =
                    allSelected

                // Update ViewModel with selected item
                (state.selectionViewModel.value as SelectionViewModel)
                    .updateSelectedList(fileModel, isSelected)
                return Unit
            }

            6 -> {
                // Here p2 is a click type rather than a flag, so the item's own isSelected is
                // used.
                val image = p1 as FileModel
                val clickType = p2 as ClickType
                val fragment = b as ImagePickerFragment

                // Update UI: checkbox icon
                val selectedCount = fragment.imageLIst.count { it.isSelected }
                // The icon reflects a count over imageLIst compared with imageCount, not a
                // separate selected list: 4 selected with imageCount 4 marks it selected.
                fragment.ivSelected.isSelected = selectedCount == fragment.imageCount
                val ivSelected = fragment.ivSelected
                ivSelected.setImageResource(if (ivSelected.isSelected) 2131231148 else 2131231330)

                // Update ViewModel with selected item
                when (clickType) {
                    // Only ToggleSelect reaches the view model, with the flag already stored on
                    // the item; other click types only refresh the icon.
                    ClickType.ToggleSelect ->
                        (fragment.selectionViewModel.value as SelectionViewModel)
                            .updateSelectedList(image, image.isSelected)
                    else -> {}
                }
                return Unit
            }

            else -> {
                // Every value of a not handled above, negatives included, lands here, with b a
                // VideoPickerFragment.
                val fileModel = p1 as FileModel
                val isSelected = p2 as Boolean
                val fragment = b as VideoPickerFragment

                // Update selected list
                if (isSelected) {
                    fragment.selected.add(fileModel)
                } else {
                    fragment.selected.remove(fileModel)
                }
                // Logs the total item count on every toggle under an error-level tag.
                Log.e("TESTTAG", "initAdapter22: " + fragment.all.size)

                // Update UI: checkbox icon
                (fragment.binding().selectIcon as ImageView).isSelected =
                    fragment.selected.size == fragment.all.size
                // Same all-selected rule and image choice as kind 3, using the fragment's own
                // selected and all lists.
                val selectIconRes = if ((fragment.binding().selectIcon as ImageView).isSelected) {
                    2131231148
                } else {
                    2131231330
                }
                (fragment.binding().selectIcon as ImageView).setImageResource(selectIconRes)

                // Update ViewModel with selected item
                (fragment.selectionViewModel.value as SelectionViewModel)
                    .updateSelectedList(fileModel, isSelected)
                return Unit
            }
        }
    }
}
