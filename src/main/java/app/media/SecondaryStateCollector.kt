/*
 * Exposes the view model's selectionData as LiveData and forwards each of its values.
 */
package app.media

import androidx.lifecycle.liveData

internal fun SecondaryStateCollector(
    instance: PickerViewModel
) = liveData {
    emitSource(instance.selectionData)
}
