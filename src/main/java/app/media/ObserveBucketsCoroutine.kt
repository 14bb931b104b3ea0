/*
 * Makes the view model's bucketSource the source of the LiveData builder's emitted values.
 */
package app.media

import androidx.lifecycle.LiveDataScope

class ObserveBucketsCoroutine(private val viewModel: PickerViewModel) {
    suspend fun run(scope: LiveDataScope<TracksPayload>) {
        val source = viewModel.bucketSource
        scope.emitSource(source)
    }
}
