package app.media

/*
 * The music page's loads of its folder list, each run from the caller's coroutine: the first ones
 * (StoragePermissionFragment.onViewCreated, storage access already granted) and the one after
 * access was granted in the settings screen.
 */

/** The first load from Android 11 on (all-files access granted). */
class ReleaseSecondCoroutine(private val fragment: StoragePermissionFragment) {
    operator fun invoke() {
        fragment.listViewModel?.startLoading()
    }
}

/** The first load below Android 11 (storage permission granted). */
class ReleaseThirdCoroutine(private val fragment: StoragePermissionFragment) {
    operator fun invoke() {
        fragment.listViewModel?.startLoading()
    }
}

/** ReleasePlayerJob (access granted in the settings screen), ready to run. */
fun ReleasePlayerJob(fragment: StoragePermissionFragment): () -> Unit =
    { ReleasePlayerJob(fragment, null).invokeSuspend(Unit) }
