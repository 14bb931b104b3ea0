/*
 * Updates one category section of PhoneCloneActivity when a load finishes, with mode choosing the
 * category: 0 photos, 1 videos, 2 music, 3 documents, 4 the contacts flag, 5 apps, and any other
 * value hands off to PhoneCloneUpdater. Titles take their counts and sizes from activity.viewModel
 * rather than from the argument. Each list category stops its shimmer, reveals its container and
 * calls onLoadingCompleted. Android only allows view changes on the main thread, so this must be
 * invoked there.
 */
package app.listeners

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import app.utils.formatSize
import com.example.smartswitchaws.view.activities.PhoneCloneActivity

class PhoneCloneCallback(private val activity: PhoneCloneActivity,private val mode:Int): (Any?) -> Unit {
    override fun invoke(any: Any?) {
        when(mode){
        0->{
            // The cast throws ClassCastException for a non-list argument, but lets null through;
            // the list itself is not used to build the title.
            any as List<*>?
            activity.binding.photosTitle.text = "${activity.viewModel.photos.size} Photo's  |  ${formatSize(activity.viewModel.photosSize)}"
            // Only the photos branch hides a separate shimmer view; the other categories hide an
            // empty-state view instead.
            activity.binding.photosShimmer.visibility = View.INVISIBLE
            activity.binding.photosLoader.stopShimmer()
            activity.binding.photosContainer.visibility = View.VISIBLE
            activity.onLoadingCompleted()
        }
        1->{
            any as List<*>?
            Log.e("TESTTAG", "initalization videos: ${any!!.size}")
            activity.binding.videosTitle.text = "${activity.viewModel.videos.size} Video's  |  ${formatSize(activity.viewModel.videosSize)}"
            activity.binding.videosLoader.stopShimmer()
            activity.binding.videosContainer.visibility = View.VISIBLE
            activity.binding.videosEmpty.visibility = View.INVISIBLE
            activity.onLoadingCompleted()
        }
        2->{
            any as List<*>?
            activity.binding.musicTitle.text = "${activity.viewModel.music.size} Music's  |  ${formatSize(activity.viewModel.musicSize)}"
            activity.binding.musicLoader.stopShimmer()
            activity.binding.musicContainer.visibility = View.VISIBLE
            activity.binding.musicEmpty.visibility = View.INVISIBLE
            activity.onLoadingCompleted()
        }
        3->{
            any as List<*>?
            activity.binding.documentsTitle.text = "${activity.viewModel.documents.size} Document's  |  ${formatSize(activity.viewModel.documentsSize)}"
            activity.binding.documentsLoader.stopShimmer()
            activity.binding.documentsContainer.visibility = View.VISIBLE
            activity.binding.documentsEmpty.visibility = View.INVISIBLE
            // The documents and apps branches also reveal the shared contentGroup the first time
            // either one finishes.
            if (activity.binding.contentGroup.visibility != View.VISIBLE){
                activity.binding.contentGroup.visibility = View.VISIBLE
            }
            activity.onLoadingCompleted()
        }
        4->{
            // The cast is non-null, so a null argument throws here; false leaves the contacts
            // views untouched and skips onLoadingCompleted.
            any as Boolean
            if (any) {
                Log.e("TESTTAG", "isContactFetched in if: $any")
                activity.binding.contactsContainer.visibility = View.VISIBLE
                activity.binding.contactsEmptyView.visibility = View.INVISIBLE
            }
        }
        5->{
            any as List<*>?
            activity.binding.appsTitle.text = "${activity.viewModel.apps.size} App's  |  ${formatSize(activity.viewModel.appsSize)}"
            activity.binding.appsLoader.stopShimmer()
            activity.binding.appsContainer.visibility = View.VISIBLE
            activity.binding.appsEmpty.visibility = View.INVISIBLE
            if (activity.binding.contentGroup.visibility != View.VISIBLE){
                activity.binding.contentGroup.visibility = View.VISIBLE
            }
            activity.onLoadingCompleted()
        }
        else->{
            any as List<*>?
            Log.e("TAG", "contactList in  if: ${activity.viewModel.contactsInfo}")
            // Mode 2 falls into PhoneCloneUpdater's last branch, which fills the contacts title
            // and decides whether contacts are unlocked.
            Handler(Looper.getMainLooper()).post(PhoneCloneUpdater(activity,2))
        }
        }
    }


}
