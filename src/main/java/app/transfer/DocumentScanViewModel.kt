package app.transfer

import app.util.DisplayHelpers
import android.provider.ContactsContract
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.example.smartswitchaws.view.activities.PhoneCloneActivity
import java.io.File

class DocumentScanViewModel : ViewModel() {
    val pendingData = MutableLiveData<Any?>()
    val fileListData = MutableLiveData<Any?>()
    val progressData = MutableLiveData<Any?>()
    val statusData = MutableLiveData<Any?>()
    val sizeData = MutableLiveData<Any?>()
    val doneData = MutableLiveData<List<FileModel>>()

    var pdfCount:Long = 0
    var docCount:Long = 0
    var excelCount:Long = 0
    var documentCount:Long = 0
    val pdfModels: ArrayList<FileModel> = arrayListOf()
    val docModels: ArrayList<FileModel> = arrayListOf()
    val xlsModels: ArrayList<FileModel> = arrayListOf()
    val allFileModels: ArrayList<FileModel> = arrayListOf()


    val scanResults: ArrayList<FileModel> = arrayListOf()
    var totalSize:Long = 0
    val documentModels: ArrayList<FileModel> = arrayListOf()
    val otherModels: ArrayList<FileModel> = arrayListOf()
    var otherCount:Long = 0
    val isBusy = MutableLiveData(false)
    val contactProjection = arrayOf(
        ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
        ContactsContract.CommonDataKinds.Phone.NUMBER
    )


    // Phone clone: what each category of this phone holds and its total size in bytes. The
    // LiveData beside them are what the screen's category toggles add to the selection:
    // contactsList the contacts, messagesList the photos, audiosList the music, videosList the
    // videos, selectedList the documents.
    var photos: List<FileModel> = emptyList()
    var photosSize: Long = 0
    var videos: List<FileModel> = emptyList()
    var videosSize: Long = 0
    var music: List<FileModel> = emptyList()
    var musicSize: Long = 0
    var documents: List<FileModel> = emptyList()
    var documentsSize: Long = 0
    var apps: List<FileModel> = emptyList()
    var appsSize: Long = 0

    /** Total size of the apps' APK files, added up while they are read. */
    var wordCount: Long = 0

    /** The contacts read (ContactEntryRunnable adds each one to otherModels). */
    val contacts: List<FileModel>
        get() = otherModels

    /** How many contacts were read, for the log. */
    val contactsInfo: Int
        get() = otherModels.size

    val contactsList = MutableLiveData<List<FileModel>>()
    val messagesList = MutableLiveData<List<FileModel>>()
    val audiosList = MutableLiveData<List<FileModel>>()
    val videosList = MutableLiveData<List<FileModel>>()
    val selectedList = MutableLiveData<List<FileModel>>()

    init {
        // Creating this model empties the shared item list in PhoneCloneActivity.
        PhoneCloneActivity.sharedItems.clear()
    }


    /**
     * Walks subdirectories recursively, adding matching files to documentModels and their lengths
     * to totalSize; an unreadable directory yields null and is skipped.
     */
    fun scanDirectory(directory: File) {
        val list = directory.listFiles()
        if (list==null) return
        for (i in list.indices){
            if (list[i].isDirectory) {
                scanDirectory(list[i])
            } else {
                // only document and archive files are collected
                if (!list[i].name.endsWith(".pdf") && !list[i].name.endsWith(".doc") && !list[i].name.endsWith(".docx") && !list[i].name.endsWith(".xls") && !list[i].name.endsWith(".ppt") && !list[i].name.endsWith(".txt")&& !list[i].name.endsWith(".zip")&& !list[i].name.endsWith(".7z")&& !list[i].name.endsWith(".rar")){

                    continue
                }
                try {
                    // totalSize grows before the model is added, so if adding fails the size stays
                    // counted without a matching entry.
                    totalSize+=(list[i].length())
                    documentModels.add(FileModel(list[i].name, list[i].path, "Documents", DisplayHelpers.sizeText(list[i].length()), "", null))
                } catch (e: Exception) {
                }
            }
        }

    }


}
