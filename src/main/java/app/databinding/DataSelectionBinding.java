/*
 * Holds the data-selection screen's root and the views its builder has already found, adding no
 * inflation, lookup or null check of its own. Each of the six tabs contributes five fields, and
 * six further label fields point at the same TextViews as the tab labels, so code written against
 * either naming reaches the one view. getRoot returns the root for the activity to show.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;

/**
 * View binding of activity_data_selection, the screen that picks data to send, built by
 * DataSelectionInitializer from the views it looks up: the toolbar with its title and close
 * image, six category tabs (images, videos, audio, files, apps, contacts as first to sixth, each
 * with its layout, icon, label, selection indicator and marker), the tab strip and pager, the
 * all-files permission row, the bottom bar with the count, and the banner-ad frame.
 */
public final class DataSelectionBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Fields are grouped tab by tab in the order fifth, third, sixth, fourth, first, second, with
   * the shared bars in between; the constructor takes them in this same order, not first to sixth.
   */
  public final ConstraintLayout fifthTabLayout;

  public final ImageView fifthTabIcon;

  public final TextView fifthTabLabel;

  /**
   * Indicator and marker are both plain Views, like allFilesAccessView, so swapping two such
   * arguments at the call site still compiles and binds the wrong view without any error.
   */
  public final View fifthTabIndicator;

  public final View fifthTabMarker;

  public final ImageView thirdTabIcon;

  public final ConstraintLayout thirdTabLayout;

  public final TextView thirdTabLabel;

  public final View thirdTabIndicator;

  public final View thirdTabMarker;

  public final LinearLayout bottomLayout;

  /** The bottom bar's count of picked items. */
  public final TextView countText;

  public final ConstraintLayout sixthTabLayout;

  public final ImageView sixthTabIcon;

  public final TextView sixthTabLabel;

  public final View sixthTabIndicator;

  public final View sixthTabMarker;

  public final ImageView fourthTabIcon;

  public final ConstraintLayout fourthTabLayout;

  public final TextView fourthTabLabel;

  public final View fourthTabIndicator;

  public final View fourthTabMarker;

  public final ImageView firstTabIcon;

  public final ConstraintLayout firstTabLayout;

  public final TextView firstTabLabel;

  public final View firstTabIndicator;

  public final View firstTabMarker;

  public final ImageView closeImage;

  public final LinearLayout tabStrip;

  public final TabLayout tabLayout;

  public final FrameLayout adContainer;

  public final TextView toolbarTitle;

  public final ImageView secondTabIcon;

  public final ConstraintLayout secondTabLayout;

  public final TextView secondTabLabel;

  public final View secondTabIndicator;

  public final View secondTabMarker;

  /** Shown once all-files access is granted. */
  public final View allFilesAccessView;

  /**
   * viewPager is the last constructor argument; the six label aliases below are not parameters at
   * all.
   */
  public final ViewPager2 viewPager;

  /* The six tab labels under the names the tab colour task (DataSelectionColorTask) uses. */

  public final TextView firstLabel;

  public final TextView secondLabel;

  public final TextView thirdLabel;

  public final TextView fourthLabel;

  public final TextView fifthLabel;

  public final TextView sixthLabel;

  /**
   * Takes forty views in the order of the fields above and stores each as given, with no check
   * that they share the root.
   */
  public DataSelectionBinding(
      ConstraintLayout rootView,
      ConstraintLayout fifthTabLayout,
      ImageView fifthTabIcon,
      TextView fifthTabLabel,
      View fifthTabIndicator,
      View fifthTabMarker,
      ImageView thirdTabIcon,
      ConstraintLayout thirdTabLayout,
      TextView thirdTabLabel,
      View thirdTabIndicator,
      View thirdTabMarker,
      LinearLayout bottomLayout,
      TextView countText,
      ConstraintLayout sixthTabLayout,
      ImageView sixthTabIcon,
      TextView sixthTabLabel,
      View sixthTabIndicator,
      View sixthTabMarker,
      ImageView fourthTabIcon,
      ConstraintLayout fourthTabLayout,
      TextView fourthTabLabel,
      View fourthTabIndicator,
      View fourthTabMarker,
      ImageView firstTabIcon,
      ConstraintLayout firstTabLayout,
      TextView firstTabLabel,
      View firstTabIndicator,
      View firstTabMarker,
      ImageView closeImage,
      LinearLayout tabStrip,
      TabLayout tabLayout,
      FrameLayout adContainer,
      TextView toolbarTitle,
      ImageView secondTabIcon,
      ConstraintLayout secondTabLayout,
      TextView secondTabLabel,
      View secondTabIndicator,
      View secondTabMarker,
      View allFilesAccessView,
      ViewPager2 viewPager) {
    // Assignments follow the parameter order, so position n of the call sets the nth field
    // declared above.
    this.rootView = rootView;
    this.fifthTabLayout = fifthTabLayout;
    this.fifthTabIcon = fifthTabIcon;
    this.fifthTabLabel = fifthTabLabel;
    this.fifthTabIndicator = fifthTabIndicator;
    this.fifthTabMarker = fifthTabMarker;
    this.thirdTabIcon = thirdTabIcon;
    this.thirdTabLayout = thirdTabLayout;
    this.thirdTabLabel = thirdTabLabel;
    this.thirdTabIndicator = thirdTabIndicator;
    this.thirdTabMarker = thirdTabMarker;
    this.bottomLayout = bottomLayout;
    this.countText = countText;
    this.sixthTabLayout = sixthTabLayout;
    this.sixthTabIcon = sixthTabIcon;
    this.sixthTabLabel = sixthTabLabel;
    this.sixthTabIndicator = sixthTabIndicator;
    this.sixthTabMarker = sixthTabMarker;
    this.fourthTabIcon = fourthTabIcon;
    this.fourthTabLayout = fourthTabLayout;
    this.fourthTabLabel = fourthTabLabel;
    this.fourthTabIndicator = fourthTabIndicator;
    this.fourthTabMarker = fourthTabMarker;
    this.firstTabIcon = firstTabIcon;
    this.firstTabLayout = firstTabLayout;
    this.firstTabLabel = firstTabLabel;
    this.firstTabIndicator = firstTabIndicator;
    this.firstTabMarker = firstTabMarker;
    this.closeImage = closeImage;
    this.tabStrip = tabStrip;
    this.tabLayout = tabLayout;
    this.adContainer = adContainer;
    this.toolbarTitle = toolbarTitle;
    this.secondTabIcon = secondTabIcon;
    this.secondTabLayout = secondTabLayout;
    this.secondTabLabel = secondTabLabel;
    this.secondTabIndicator = secondTabIndicator;
    this.secondTabMarker = secondTabMarker;
    this.allFilesAccessView = allFilesAccessView;
    this.viewPager = viewPager;
    // These six copy the tab label references instead of taking arguments, so firstLabel and
    // firstTabLabel are the same TextView: changing text or colour through one shows through the
    // other. Both are final, so the pair cannot drift apart after construction.
    this.firstLabel = firstTabLabel;
    this.secondLabel = secondTabLabel;
    this.thirdLabel = thirdTabLabel;
    this.fourthLabel = fourthTabLabel;
    this.fifthLabel = fifthTabLabel;
    this.sixthLabel = sixthTabLabel;
  }

  /**
   * Returns the same root passed in, typed as ConstraintLayout so callers need no cast.
   */
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
