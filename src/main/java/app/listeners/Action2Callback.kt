package app.listeners

/**
 * The permissions screen's all-files-access button action (NewPermissionsActivity), which
 * DebouncedClickListener runs in mode 2, at most once every 2 s.
 */
typealias Action2Callback = () -> Any
