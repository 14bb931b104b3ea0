package app.transfer

/**
 * Main-thread end of ContactEntryBuilder: one contact read for the phone clone joins the contacts
 * (otherModels), and the lists the clone screen follows (contactsList for its toggle, doneData for
 * its row) get the new list.
 */
class ContactEntryRunnable(private val viewModel: DocumentScanViewModel, private val entry: FileModel) : Runnable {
    override fun run() {
        viewModel.otherModels.add(entry)
        // Observers get one copy, so later adds to otherModels leave what they already hold
        // unchanged.
        val contacts: List<FileModel> = ArrayList(viewModel.otherModels)
        viewModel.contactsList.value = contacts
        viewModel.doneData.value = contacts
    }
}
