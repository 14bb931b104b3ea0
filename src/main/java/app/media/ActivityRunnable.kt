package app.media

/** The screens' posted steps (kind 28: the images page's loading dialog), as the album observer names them. */
typealias ActivityRunnable = app.dispatch.ActivityRunnable
