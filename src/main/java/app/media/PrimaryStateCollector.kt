/*
 * Exposes the view model's imageData as LiveData and forwards each of its values.
 */
package app.media

import androidx.lifecycle.liveData

internal fun PrimaryStateCollector(
    instance: PickerViewModel,
) = liveData {
    emitSource(instance.imageData)
}
