package app.media

import android.view.View
import androidx.databinding.DataBinderMapper
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.example.smartswitchaws.R

/**
 * Finds the binding of a picker row layout (see PickerItemBindings) by its root's
 * "layout/<name>_0" tag, for DataBindingUtil; the runtime's merged mapper asks it after the app's
 * own. Unknown layouts give null, so the next mapper is asked.
 */
class PickerDataBinderMapper : DataBinderMapper() {

    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? {
        // For a layout not listed here, null lets the merged mapper ask the next one.
        val name = LAYOUTS[layoutId] ?: return null
        // A root without a tag was not inflated through data binding.
        val tag = view.tag ?: throw RuntimeException("view must have a tag")
        // The tag must name this layout, for example bucket_item needs "layout/bucket_item_0".
        if (tag != "layout/${name}_0") {
            throw IllegalArgumentException("The tag for $name is invalid. Received: $tag")
        }
        // The map above allows only four ids, so else is album_item.
        return when (layoutId) {
            R.layout.image_item -> ImageItemBinding(view)
            R.layout.bucket_item -> BucketItemBinding(view)
            R.layout.album_image -> AlbumImageBinding(view)
            else -> AlbumItemBinding(view)
        }
    }

    /** The rows have a single root. */
    override fun getDataBinder(component: DataBindingComponent?, views: Array<out View>?, layoutId: Int): ViewDataBinding? = null

    override fun getLayoutId(tag: String?): Int {
        // 0 means this mapper knows no such layout.
        if (tag == null) return 0
        for ((id, name) in LAYOUTS) {
            if (tag == "layout/${name}_0") return id
        }
        return 0
    }

    /** The rows declare their variable in code, so there are no generated BR names. */
    override fun convertBrIdToString(localId: Int): String? = null

    private companion object {
        val LAYOUTS = mapOf(
            R.layout.image_item to "image_item",
            R.layout.bucket_item to "bucket_item",
            R.layout.album_image to "album_image",
            R.layout.album_item to "album_item",
        )
    }
}
