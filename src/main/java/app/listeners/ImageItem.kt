package app.listeners

import app.transfer.FileModel

/** An item of the phone clone selection (PhoneCloneActivity.sharedItems), as the removal helpers name it. */
typealias ImageItem = FileModel
