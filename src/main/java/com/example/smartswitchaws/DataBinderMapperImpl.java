/*
 * Turns a layout resource id plus its inflated root view into the binding object for that layout,
 * for 25 layouts of the app. getDataBinder first maps the R.layout id to a local number from 1 to
 * 25 through INTERNAL_LAYOUT_ID_LOOKUP. It then checks that the root view's tag reads
 * "layout/<name>_0" and builds the matching binding. getLayoutId runs the other way, from a root
 * tag back to the R.layout id, through LAYOUT_IDS_BY_TAG. Both static tables are filled once at
 * class load, and every layout must appear in both of them and in the switch, or lookups for it
 * return 0 or null. collectDependencies hands the data binding library one further mapper to
 * consult as well.
 */
package com.example.smartswitchaws;

import databinding.ActivityEnterKeyBinding;
import databinding.ActivityFirstBinding;
import databinding.ActivityMainBinding;
import databinding.ActivityPermissionBinding;
import databinding.ActivityReceiveDataBinding2;
import databinding.ActivityReceiveDataOptionsBinding;
import databinding.ActivityScanQrcodeBinding;
import databinding.ActivitySelectContactsBinding;
import databinding.ActivitySendDataBinding2;
import databinding.ActivityShowQrcodeBinding;
import databinding.ActivityShowReceivedFilesBinding;
import databinding.ActivityStartBinding2;
import databinding.CloudVaultGridItemBinding;
import databinding.FragmentPhoneBinding;
import databinding.FragmentPhoneMediaBinding;
import databinding.ItemContactBinding;
import databinding.ItemFileBinding;
import databinding.ItemMediaImageBinding;
import databinding.ItemMediaImagefolderBinding;
import databinding.ItemMenuBinding;
import databinding.ListImageBinding;
import databinding.ListImageBucketBinding;
import databinding.ListVideoBinding;
import databinding.ListVideoBucketBinding;
import com.example.smartswitchaws.databinding.ConsentBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindings;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state; every method reads only the static tables and its arguments, so any
 * number of instances behave alike.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key; getDataBinder
   * treats 0 as "not a layout of this mapper" and tests for a value above 0.
   */
  private static final int LAYOUT_ACTIVITYENTERKEY = 1;

  private static final int LAYOUT_ACTIVITYFIRST = 2;

  private static final int LAYOUT_ACTIVITYMAIN = 3;

  private static final int LAYOUT_ACTIVITYPERMISSION = 4;

  private static final int LAYOUT_ACTIVITYRECEIVEDATA = 5;

  private static final int LAYOUT_ACTIVITYRECEIVEDATAOPTIONS = 6;

  private static final int LAYOUT_ACTIVITYSCANQRCODE = 7;

  private static final int LAYOUT_ACTIVITYSELECTCONTACTS = 8;

  private static final int LAYOUT_ACTIVITYSENDDATA = 9;

  private static final int LAYOUT_ACTIVITYSHOWQRCODE = 10;

  private static final int LAYOUT_ACTIVITYSHOWRECEIVEDFILES = 11;

  private static final int LAYOUT_ACTIVITYSTART = 12;

  private static final int LAYOUT_CLOUDVAULTGRIDITEM = 13;

  private static final int LAYOUT_FRAGMENTPHONE = 14;

  private static final int LAYOUT_FRAGMENTPHONEMEDIA = 15;

  private static final int LAYOUT_ITEMCONTACT = 16;

  private static final int LAYOUT_ITEMFILE = 17;

  private static final int LAYOUT_ITEMMEDIAIMAGE = 18;

  private static final int LAYOUT_ITEMMEDIAIMAGEFOLDER = 19;

  private static final int LAYOUT_ITEMMENU = 20;

  private static final int LAYOUT_LISTIMAGE = 21;

  private static final int LAYOUT_LISTIMAGEBUCKET = 22;

  private static final int LAYOUT_LISTVIDEO = 23;

  private static final int LAYOUT_LISTVIDEOBUCKET = 24;

  /** ConsentScreen's layout, which ConsentScreen binds through DataBindingUtil too. */
  private static final int LAYOUT_CONSENT = 25;

  /**
   * Keys are R.layout ids and values are the local numbers above; for example, R.layout.item_menu
   * maps to 20, which selects the LAYOUT_ITEMMENU case in the switch.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(24);

  static {
    // Runs once when the class loads, before any lookup, so getDataBinder never sees a partly
    // filled table.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_enter_key, LAYOUT_ACTIVITYENTERKEY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_first, LAYOUT_ACTIVITYFIRST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_permission, LAYOUT_ACTIVITYPERMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_receive_data, LAYOUT_ACTIVITYRECEIVEDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_receive_data_options, LAYOUT_ACTIVITYRECEIVEDATAOPTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_scan_qrcode, LAYOUT_ACTIVITYSCANQRCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_contacts, LAYOUT_ACTIVITYSELECTCONTACTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_send_data, LAYOUT_ACTIVITYSENDDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_show_qrcode, LAYOUT_ACTIVITYSHOWQRCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_show_received_files, LAYOUT_ACTIVITYSHOWRECEIVEDFILES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_start, LAYOUT_ACTIVITYSTART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cloud_vault_grid_item, LAYOUT_CLOUDVAULTGRIDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_phone, LAYOUT_FRAGMENTPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_phone_media, LAYOUT_FRAGMENTPHONEMEDIA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_contact, LAYOUT_ITEMCONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_file, LAYOUT_ITEMFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_media_image, LAYOUT_ITEMMEDIAIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_media_imagefolder, LAYOUT_ITEMMEDIAIMAGEFOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_menu, LAYOUT_ITEMMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_image, LAYOUT_LISTIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_image_bucket, LAYOUT_LISTIMAGEBUCKET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_video, LAYOUT_LISTVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_video_bucket, LAYOUT_LISTVIDEOBUCKET);
    // One layout past the 24 above; the array grows to hold it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.consent, LAYOUT_CONSENT);
  }

  /**
   * Returns a new one-element list holding the base adapters mapper, so the data binding library
   * can consult that mapper alongside this one.
   */
  @Override
  public final List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id that was never put in the table comes back as 0, which skips the whole tag check and
    // the switch and ends in the null return at the bottom.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is required before the switch runs, so a known layout whose root has no tag fails
      // with RuntimeException even if its case would otherwise have thrown a different exception.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with "layout/<name>_0" and otherwise throws
      // IllegalArgumentException quoting the tag it got. For example, R.layout.item_file gives 17,
      // and the tag "layout/item_file_0" yields a new ItemFileBinding, while "layout/item_file_1"
      // throws. Most cases pass the view to the binding's one-argument constructor; item_menu and
      // the three list layouts build the binding here step by step instead.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYENTERKEY: {
          if ("layout/activity_enter_key_0".equals(tag)) {
            return new ActivityEnterKeyBinding(view);
          }
          throw new IllegalArgumentException("The tag for activity_enter_key is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFIRST: {
          if ("layout/activity_first_0".equals(tag)) {
            return new ActivityFirstBinding(view);
          }
          throw new IllegalArgumentException("The tag for activity_first is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBinding(view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPERMISSION: {
          if ("layout/activity_permission_0".equals(tag)) {
            return new ActivityPermissionBinding(view);
          }
          throw new IllegalArgumentException("The tag for activity_permission is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRECEIVEDATA: {
          if ("layout/activity_receive_data_0".equals(tag)) {
            return new ActivityReceiveDataBinding2(view);
          }
          throw new IllegalArgumentException("The tag for activity_receive_data is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRECEIVEDATAOPTIONS: {
          if ("layout/activity_receive_data_options_0".equals(tag)) {
            return new ActivityReceiveDataOptionsBinding(view);
          }
          throw new IllegalArgumentException("The tag for activity_receive_data_options is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSCANQRCODE: {
          if ("layout/activity_scan_qrcode_0".equals(tag)) {
            return new ActivityScanQrcodeBinding(view);
          }
          throw new IllegalArgumentException("The tag for activity_scan_qrcode is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTCONTACTS: {
          if ("layout/activity_select_contacts_0".equals(tag)) {
            return new ActivitySelectContactsBinding(view);
          }
          throw new IllegalArgumentException("The tag for activity_select_contacts is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSENDDATA: {
          if ("layout/activity_send_data_0".equals(tag)) {
            return new ActivitySendDataBinding2(view);
          }
          throw new IllegalArgumentException("The tag for activity_send_data is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHOWQRCODE: {
          if ("layout/activity_show_qrcode_0".equals(tag)) {
            return new ActivityShowQrcodeBinding(view);
          }
          throw new IllegalArgumentException("The tag for activity_show_qrcode is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHOWRECEIVEDFILES: {
          if ("layout/activity_show_received_files_0".equals(tag)) {
            return new ActivityShowReceivedFilesBinding(view);
          }
          throw new IllegalArgumentException("The tag for activity_show_received_files is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTART: {
          if ("layout/activity_start_0".equals(tag)) {
            return new ActivityStartBinding2(view);
          }
          throw new IllegalArgumentException("The tag for activity_start is invalid. Received: " + tag);
        }
        case  LAYOUT_CLOUDVAULTGRIDITEM: {
          if ("layout/cloud_vault_grid_item_0".equals(tag)) {
            return new CloudVaultGridItemBinding(view);
          }
          throw new IllegalArgumentException("The tag for cloud_vault_grid_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPHONE: {
          if ("layout/fragment_phone_0".equals(tag)) {
            return new FragmentPhoneBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPHONEMEDIA: {
          if ("layout/fragment_phone_media_0".equals(tag)) {
            return new FragmentPhoneMediaBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_phone_media is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTACT: {
          if ("layout/item_contact_0".equals(tag)) {
            return new ItemContactBinding(view);
          }
          throw new IllegalArgumentException("The tag for item_contact is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFILE: {
          if ("layout/item_file_0".equals(tag)) {
            return new ItemFileBinding(view);
          }
          throw new IllegalArgumentException("The tag for item_file is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMEDIAIMAGE: {
          if ("layout/item_media_image_0".equals(tag)) {
            return new ItemMediaImageBinding(view);
          }
          throw new IllegalArgumentException("The tag for item_media_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMEDIAIMAGEFOLDER: {
          if ("layout/item_media_imagefolder_0".equals(tag)) {
            return new ItemMediaImagefolderBinding(view);
          }
          throw new IllegalArgumentException("The tag for item_media_imagefolder is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMENU: {
          if ("layout/item_menu_0".equals(tag)) {
            // mapBindings returns 6 slots for this layout. The casts below read slot 0 as the root
            // ConstraintLayout and slots 1 to 5 as icon and text views, so a slot number that does
            // not match its view type fails with ClassCastException.
            Object[] bindings = ViewDataBindings.mapBindings(view, 6, ItemMenuBinding.sViewsWithIds);
            ImageView iconView = (ImageView) bindings[1];
            ImageView endIconView = (ImageView) bindings[5];
            ImageView extraIconView = (ImageView) bindings[2];
            TextView titleView = (TextView) bindings[3];
            TextView subtitleView = (TextView) bindings[4];
            // The binding is built from the root view alone, with 0 and null as its other
            // arguments.
            ItemMenuBinding binding = new ItemMenuBinding(view, 0, null);
            // All dirty bits are set while the binding is still being set up. They are cut back to
            // the single starting value below, once the tags are in place.
            binding.mDirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            ViewDataBindings.setRootTag(binding, view);
            // The write happens under the binding's own monitor, so it pairs with any other code
            // that reads or writes mDirtyFlags while holding the same lock. The starting value is
            // 1L here and 2L in the three list layouts below.
            synchronized (binding) {
              binding.mDirtyFlags = 1L;
            }
            // Called only after the tags and flags are set, so the first rebind sees a finished
            // binding.
            ViewDataBindings.requestRebind(binding);
            return binding;
          }
          throw new IllegalArgumentException("The tag for item_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTIMAGE: {
          if ("layout/list_image_0".equals(tag)) {
            return new ListImageBinding(view);
          }
          throw new IllegalArgumentException("The tag for list_image is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTIMAGEBUCKET: {
          if ("layout/list_image_bucket_0".equals(tag)) {
            // Five slots: 0 is the root ConstraintLayout, 1 the thumbnail, 2 the title text, 3 the
            // subtitle text and 4 the end icon. The constructor below takes them as thumbnail,
            // subtitle, title, which is a different order from the slots.
            Object[] bindings = ViewDataBindings.mapBindings(view, 5, ListImageBucketBinding.sViewsWithIds);
            ImageView endIcon = (ImageView) bindings[4];
            ShapeableImageView thumbnail = (ShapeableImageView) bindings[1];
            TextView subtitleText = (TextView) bindings[3];
            TextView titleText = (TextView) bindings[2];
            ListImageBucketBinding binding = new ListImageBucketBinding(view, thumbnail, subtitleText, titleText);
            binding.mDirtyFlags = -1L;
            // The thumbnail, root and title tags are each cleared before setRootTag, in the same
            // order the item_menu case uses for its root.
            binding.thumbnail.setTag(null);
            ((ConstraintLayout) bindings[0]).setTag(null);
            binding.title.setTag(null);
            ViewDataBindings.setRootTag(binding, view);
            synchronized (binding) {
              binding.mDirtyFlags = 2L;
            }
            ViewDataBindings.requestRebind(binding);
            return binding;
          }
          throw new IllegalArgumentException("The tag for list_image_bucket is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTVIDEO: {
          if ("layout/list_video_0".equals(tag)) {
            // Three slots: 0 is the root ConstraintLayout, 1 the thumbnail and 2 the overlay icon,
            // and the last two are passed to the constructor in that order.
            Object[] bindings = ViewDataBindings.mapBindings(view, 3, ListVideoBinding.sViewsWithIds);
            ShapeableImageView thumbnail = (ShapeableImageView) bindings[1];
            ImageView overlayIcon = (ImageView) bindings[2];
            ListVideoBinding binding = new ListVideoBinding(view, thumbnail, overlayIcon);
            binding.mDirtyFlags = -1L;
            binding.thumbnail.setTag(null);
            ((ConstraintLayout) bindings[0]).setTag(null);
            ViewDataBindings.setRootTag(binding, view);
            synchronized (binding) {
              binding.mDirtyFlags = 2L;
            }
            ViewDataBindings.requestRebind(binding);
            return binding;
          }
          throw new IllegalArgumentException("The tag for list_video is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTVIDEOBUCKET: {
          if ("layout/list_video_bucket_0".equals(tag)) {
            // Same five-slot arrangement as list_image_bucket, but the constructor receives only
            // the thumbnail and the title text.
            Object[] bindings = ViewDataBindings.mapBindings(view, 5, ListVideoBucketBinding.sViewsWithIds);
            ImageView endIcon = (ImageView) bindings[4];
            ShapeableImageView thumbnail = (ShapeableImageView) bindings[1];
            TextView subtitleText = (TextView) bindings[3];
            TextView titleText = (TextView) bindings[2];
            ListVideoBucketBinding binding = new ListVideoBucketBinding(view, thumbnail, titleText);
            binding.mDirtyFlags = -1L;
            binding.thumbnail.setTag(null);
            ((ConstraintLayout) bindings[0]).setTag(null);
            binding.title.setTag(null);
            ViewDataBindings.setRootTag(binding, view);
            synchronized (binding) {
              binding.mDirtyFlags = 2L;
            }
            ViewDataBindings.requestRebind(binding);
            return binding;
          }
          throw new IllegalArgumentException("The tag for list_video_bucket is invalid. Received: " + tag);
        }
        // Built like the simple cases above. Its binding class comes from the app's own
        // databinding package rather than the one the other bindings use.
        case  LAYOUT_CONSENT: {
          if ("layout/consent_0".equals(tag)) {
            return new ConsentBinding(view);
          }
          throw new IllegalArgumentException("The tag for consent is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for a layout id absent from INTERNAL_LAYOUT_ID_LOOKUP; null tells the caller
    // this mapper has no binding for that id.
    return null;
  }

  // No layout here has multiple roots; only the tag of the first view is checked.
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // An empty array returns null before any lookup, so views[0] below is never read out of range.
    if(views.length == 0) {
      return null;
    }
    // For a known layout, only a null tag on the first view has an effect, and it throws. A tag
    // that is present is not compared with anything, and every path that does not throw ends in
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /** The root tag of each layout above ("layout/" + name + "_0") to its R.layout id. */
  private static final HashMap<String, Integer> LAYOUT_IDS_BY_TAG = new HashMap<String, Integer>(25);

  static {
    // This block follows the field's declaration, and static initializers run in source order, so
    // the map exists before it is filled. Each tag here is the same string the switch in
    // getDataBinder compares against.
    LAYOUT_IDS_BY_TAG.put("layout/activity_enter_key_0", R.layout.activity_enter_key);
    LAYOUT_IDS_BY_TAG.put("layout/activity_first_0", R.layout.activity_first);
    LAYOUT_IDS_BY_TAG.put("layout/activity_main_0", R.layout.activity_main);
    LAYOUT_IDS_BY_TAG.put("layout/activity_permission_0", R.layout.activity_permission);
    LAYOUT_IDS_BY_TAG.put("layout/activity_receive_data_0", R.layout.activity_receive_data);
    LAYOUT_IDS_BY_TAG.put("layout/activity_receive_data_options_0", R.layout.activity_receive_data_options);
    LAYOUT_IDS_BY_TAG.put("layout/activity_scan_qrcode_0", R.layout.activity_scan_qrcode);
    LAYOUT_IDS_BY_TAG.put("layout/activity_select_contacts_0", R.layout.activity_select_contacts);
    LAYOUT_IDS_BY_TAG.put("layout/activity_send_data_0", R.layout.activity_send_data);
    LAYOUT_IDS_BY_TAG.put("layout/activity_show_qrcode_0", R.layout.activity_show_qrcode);
    LAYOUT_IDS_BY_TAG.put("layout/activity_show_received_files_0", R.layout.activity_show_received_files);
    LAYOUT_IDS_BY_TAG.put("layout/activity_start_0", R.layout.activity_start);
    LAYOUT_IDS_BY_TAG.put("layout/cloud_vault_grid_item_0", R.layout.cloud_vault_grid_item);
    LAYOUT_IDS_BY_TAG.put("layout/fragment_phone_0", R.layout.fragment_phone);
    LAYOUT_IDS_BY_TAG.put("layout/fragment_phone_media_0", R.layout.fragment_phone_media);
    LAYOUT_IDS_BY_TAG.put("layout/item_contact_0", R.layout.item_contact);
    LAYOUT_IDS_BY_TAG.put("layout/item_file_0", R.layout.item_file);
    LAYOUT_IDS_BY_TAG.put("layout/item_media_image_0", R.layout.item_media_image);
    LAYOUT_IDS_BY_TAG.put("layout/item_media_imagefolder_0", R.layout.item_media_imagefolder);
    LAYOUT_IDS_BY_TAG.put("layout/item_menu_0", R.layout.item_menu);
    LAYOUT_IDS_BY_TAG.put("layout/list_image_0", R.layout.list_image);
    LAYOUT_IDS_BY_TAG.put("layout/list_image_bucket_0", R.layout.list_image_bucket);
    LAYOUT_IDS_BY_TAG.put("layout/list_video_0", R.layout.list_video);
    LAYOUT_IDS_BY_TAG.put("layout/list_video_bucket_0", R.layout.list_video_bucket);
    LAYOUT_IDS_BY_TAG.put("layout/consent_0", R.layout.consent);
  }

  /** Returns the layout id whose root carries {@code tag}, or 0 for a tag of no layout here. */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 at once, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // The lookup result stays boxed until it is checked, because unboxing the null that
    // HashMap.get returns for an unknown tag would throw NullPointerException. For example,
    // "layout/consent_0" gives R.layout.consent, and "layout/other_0" gives 0.
    Integer layoutId = LAYOUT_IDS_BY_TAG.get(tag);
    return layoutId == null ? 0 : layoutId;
  }

  /**
   * Names a BR id. These layouts declare no variables, so the only id is 0, which stands for all
   * of a binding's fields.
   */
  @Override
  public String convertBrIdToString(int id) {
    // Any id other than 0 gives null, since the table this mapper knows holds only the one entry.
    return id == 0 ? "_all" : null;
  }
}
