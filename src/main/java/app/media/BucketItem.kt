package app.media

/**
 * A state of the music page (ListStateRenderer): the page states of the other pickers, of which
 * it shows its folder list (ItemsPayload) and one folder's items (BucketVideos).
 */
typealias BucketItem = UiState
