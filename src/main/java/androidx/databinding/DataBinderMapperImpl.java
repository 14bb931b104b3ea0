package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name, which the data-binding compiler normally
 * generates: it hands every lookup on to the app's com.example.smartswitchaws.DataBinderMapperImpl
 * (and, through it, to the library's base adapters).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.example.smartswitchaws.DataBinderMapperImpl());
        // The data-selection pickers' row layouts (image_item, bucket_item, album_image, album_item).
        addMapper(new app.media.PickerDataBinderMapper());
    }
}
