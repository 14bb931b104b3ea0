/*
 * Runs one of two callbacks picked by kind, casting the four constructor values to what that
 * branch needs and using the invoke argument as input. Kind 0 edits a MutablePreferences object:
 * it files a string value under a string-set key and keeps a shared count capped by evicting the
 * smallest stored string. Any other kind reacts to a BucketStateBase by hiding the layout or by
 * refreshing the select-all icon, title and count label. Kind 0 returns null and the other branch
 * returns Unit.
 */
package app.callbacks

import com.example.smartswitchaws.R

import app.media.BucketSelectionState
import app.media.BucketStateBase
import app.media.ImagePickerFragment
import app.media.TracksPayload

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

import app.transfer.FileModel

import kotlin.Function1

import androidx.datastore.preferences.core.stringSetPreferencesKey

import logging.LogHelper

import preferences.PreferenceDefaults

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

class ActionHandler(
    val a0: Any?,
    val a1: Any?,
    val a2: Any?,
    val a3: Any?,
    val kind: Int
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {

        return when (kind) {
            0 -> {
                val storage = a0 as ValueSetStorage
                val value = a1 as String
                val keyName = a2 as String
                val targetKey = a3 as Preferences.Key<Set<String>>
                val prefs = p1 as MutablePreferences
                // When value equals the stored last value, nothing is counted, and the value moves
                // to targetKey only if findKey reports it under a key with a different name.
                // Otherwise the value is treated as new and the count grows by one.
                if ((PreferenceDefaults.getOrDefault(prefs, ValueSetStorage.LAST_VALUE_KEY, "") as String) == value) {
                    val storedKey = storage.findKey(prefs, value)
                    if (storedKey != null && storedKey.name != keyName) {
                        // The removal and the add run under the storage lock as one step; the
                        // targetKey set is copied into a new HashSet before adding, so the stored
                        // set object is not changed in place.
                        synchronized(storage) {
                            storage.removeValue(prefs, value)
                            @Suppress("UNCHECKED_CAST")
                            val values = HashSet(PreferenceDefaults.getOrDefault(prefs, targetKey, HashSet<String>()) as Collection<String>)
                            values.add(value)
                            prefs[targetKey] = values
                        }
                    }
                } else {
                    val countKey = ValueSetStorage.COUNT_KEY
                    var count = PreferenceDefaults.getOrDefault(prefs, countKey, 0L) as Long
                    // Eviction runs only when the count is exactly 29. For example, a count of 29
                    // evicts one value and drops to 28, then the add below stores 29 again.
                    if (count + 1L == 30L) {
                        // Limit reached: drop the smallest stored value before adding a new one
                        synchronized(storage) {
                            // The count is read again inside the lock, and this value is the one
                            // decremented.
                            val storedCount = PreferenceDefaults.getOrDefault(prefs, countKey, 0L) as Long
                            var oldestKeyName = ""
                            var oldestSet: Set<String> = HashSet()
                            var oldestValue: String? = null
                            // Scans every set-valued entry for the smallest string by compareTo.
                            // With {"b","a"} under key X and {"c"} under key Y, "a" is chosen and
                            // X is rewritten as {"b"}.
                            for (entry in prefs.asMap().entries) {
                                if (entry.value is Set<*>) {
                                    @Suppress("UNCHECKED_CAST")
                                    val entryValues = entry.value as Set<String>
                                    for (candidate in entryValues) {
                                        if (oldestValue != null && oldestValue.compareTo(candidate) <= 0) {
                                            continue
                                        }
                                        oldestKeyName = (entry.key as Preferences.Key<*>).name
                                        oldestValue = candidate
                                        oldestSet = entryValues
                                    }
                                }
                            }
                            val remaining = HashSet<String?>(oldestSet)
                            remaining.remove(oldestValue)
                            prefs[stringSetPreferencesKey(oldestKeyName)] = remaining as Set<String>
                            count = storedCount - 1L
                            prefs[ValueSetStorage.COUNT_KEY] = count
                        }
                    }
                    @Suppress("UNCHECKED_CAST")
                    val values = HashSet(PreferenceDefaults.getOrDefault(prefs, targetKey, HashSet<String>()) as Collection<String>)
                    values.add(value)
                    prefs[targetKey] = values
                    // Writing LAST_VALUE_KEY last sends the next call with the same value into the
                    // first branch instead of counting it again.
                    prefs[ValueSetStorage.COUNT_KEY] = count + 1L
                    prefs[ValueSetStorage.LAST_VALUE_KEY] = value
                }
                null

            }


            else -> {
                val layout = a0 as ConstraintLayout

                val fragment = a1 as ImagePickerFragment

                val titleView = a2 as TextView

                val state = p1 as BucketStateBase

                if (state is TracksPayload) {
                    layout.visibility = View.GONE
                    fragment.backPressCallback.setCallbackEnabled(false)
                    titleView.text = fragment.getString(R.string.pick_image)


                } else if (state is BucketSelectionState) {
                    // Counts selected FileModel items; the log sits inside the loop, so it reports
                    // the running total once per item.
                    var dd = 0
                    for (d in state.buckets) {

                        if ((d as FileModel).selected) {
                            dd++
                        }

                        LogHelper.logValue(dd, "onViewCreated: only increasing count ", "TESTTAG")
                    }

                    // The all-selected icon needs every item selected: 3 of 3 gives ic_10 and 2 of
                    // 3 gives ic_2. An empty list also counts as all selected, since 0 equals 0.
                    fragment.ivSelected.isSelected = dd == state.buckets.size
                    fragment.ivSelected.setImageResource(
                        if (fragment.ivSelected.isSelected) R.drawable.ic_10 else R.drawable.ic_2
                    )

                    // Lists over 2000 items leave the layout, selectedPosition and both text views
                    // untouched. Otherwise a bucket titled Camera with 12 items shows " Camera
                    // (12)" in the fourth constructor view.
                    if (state.buckets.size <= 2000) {
                        layout.setVisibility(View.VISIBLE)
                        fragment.selectedPosition = state.buckets.size
                        val bucket = state.imageBucket
                        (a3 as TextView).text = " " + bucket.title + " (" + state.buckets.size + ")"
                        titleView.setText(bucket.title)
                    }
                }
                Unit
            }
        }


    }


}
