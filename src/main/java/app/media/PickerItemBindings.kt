package app.media

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.binding.AlbumImageModel
import app.binding.ImageItemModel
import com.bumptech.glide.Glide
import com.example.smartswitchaws.R
import databinding.PlainDataBinding

/*
 * Data bindings of the picker rows ItemAdapter inflates (image_item, bucket_item, album_image,
 * album_item); PickerDataBinderMapper builds them from the "layout/<name>_0" root tags. Each has
 * one variable, item, whose views are filled on the next binding pass.
 */

/** A picture of an open album: its thumbnail and tick mark. */
class ImageItemBinding(root: View) : PlainDataBinding(root) {
    /**
     * The binding looks its views up once, at construction, so the inflated layout must have a
     * thumbnail and an ivCheck id.
     */
    @JvmField val thumbnail: ImageView = root.findViewById(R.id.thumbnail)
    @JvmField val ivCheck: ImageView = root.findViewById(R.id.ivCheck)

    /**
     * Setting item only marks the binding dirty; the views change on the next binding pass, not in
     * this setter.
     */
    var item: ImageItemModel? = null
        set(value) {
            field = value
            invalidateAll()
        }

    init {
        bindRoot(root)
    }

    override fun executeBindings() {
        super.executeBindings()
        // A null item returns before touching the views, so they keep whatever the previous item
        // put there.
        val model = item ?: return
        // The placeholder shows until the picture is loaded. Glide.with(thumbnail) ties the load
        // to the view's lifecycle.
        Glide.with(thumbnail).load(model.path).placeholder(R.drawable.placeholder).centerCrop().into(thumbnail)
    }
}

/** An album of the album list: its newest picture and its name. */
class BucketItemBinding(root: View) : PlainDataBinding(root) {
    @JvmField val thumbnail: ImageView = root.findViewById(R.id.thumbnail)
    @JvmField val tvName: TextView = root.findViewById(R.id.tvName)

    var item: BucketModel? = null
        set(value) {
            field = value
            invalidateAll()
        }

    init {
        bindRoot(root)
    }

    override fun executeBindings() {
        super.executeBindings()
        // A null item leaves the name and picture of the previous item in place.
        val model = item ?: return
        tvName.text = model.name
        Glide.with(thumbnail).load(model.thumbnailUri).placeholder(R.drawable.placeholder).centerCrop().into(thumbnail)
    }
}

/** An item of an open video album: its name and tick mark. */
class AlbumImageBinding(root: View) : PlainDataBinding(root) {
    @JvmField val tvName: TextView = root.findViewById(R.id.tvName)
    @JvmField val ivCheck: ImageView = root.findViewById(R.id.ivCheck)

    var item: AlbumImageModel? = null
        set(value) {
            field = value
            invalidateAll()
        }

    init {
        bindRoot(root)
    }

    override fun executeBindings() {
        super.executeBindings()
        // A null item or a null name returns before the assignment, so the text keeps its previous
        // value. ivCheck is never set here.
        tvName.text = item?.name ?: return
    }
}

/** A video album: its newest video and its name. */
class AlbumItemBinding(root: View) : PlainDataBinding(root) {
    @JvmField val thumbnail: ImageView = root.findViewById(R.id.thumbnail)
    @JvmField val tvName: TextView = root.findViewById(R.id.tvName)

    var item: BucketModel? = null
        set(value) {
            field = value
            invalidateAll()
        }

    init {
        bindRoot(root)
    }

    override fun executeBindings() {
        super.executeBindings()
        // A null item leaves the previous name and picture in place, as in BucketItemBinding.
        val model = item ?: return
        tvName.text = model.name
        Glide.with(thumbnail).load(model.thumbnailUri).placeholder(R.drawable.placeholder).centerCrop().into(thumbnail)
    }
}
