package app.media

/*
 * The video page's states (ContentStateObserver kind 1) are the picker pages' UiState: the album
 * list, then the items of the album opened.
 */

/** A state of the video page. */
typealias VideoUiState = UiState

/** The album list ([UiStateEmpty.items] are the albums). */
typealias VideoUiStateEmpty = UiStateEmpty

/** An album is open: its [UiStateLoaded.bucket] and [UiStateLoaded.items]. */
typealias VideoUiStateLoaded = UiStateLoaded
