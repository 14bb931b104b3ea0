/*
 * Wraps an inflated fragment_data_selection tree so callers reach its views through typed fields
 * instead of repeated lookups. Control runs from inflate to bind. Bind calls required once per id,
 * in constructor order, and hands the results to the private constructor. The getters only return
 * those same final fields under ordinal names. Creation is all-or-nothing: the first id not found
 * aborts bind with an exception, so no half-filled binding exists.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.example.smartswitchaws.R;
import com.google.android.material.tabs.TabLayout;

/**
 * View binding of fragment_data_selection, the choice of what to send or receive: the title and
 * back image, the send option, one tab per kind of data (images, videos, audio, files, apps,
 * contacts: tabN is its label, panelN its underline), and the tabbed pager below them.
 */
public final class DataSelectionBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, typed as ConstraintLayout because bind casts the
   * root to that class.
   */
  private final ConstraintLayout rootView;

  public final ImageView backImage;

  public final TextView titleText;

  public final TextView optionText;

  /**
   * Each tab is a triple: its LinearLayout container, the tabN label and the panelN underline. The
   * six triples keep the same order in the fields, the constructor and bind, so reordering one
   * list means reordering all three.
   */
  public final LinearLayout imagesLayout;

  public final TextView tab0;

  public final View panel0;

  public final LinearLayout videosLayout;

  public final TextView tab1;

  public final View panel1;

  public final LinearLayout audioLayout;

  public final TextView tab2;

  public final View panel2;

  public final LinearLayout filesLayout;

  public final TextView tab3;

  public final View panel3;

  public final LinearLayout appsLayout;

  public final TextView tab4;

  public final View panel4;

  public final LinearLayout contactsLayout;

  public final TextView tab5;

  public final View panel5;

  /** The part below the tabs, holding the pager; shown once a tab is picked. */
  public final LinearLayout historyLayout;

  /**
   * Any pairing of tabLayout with viewPager is done by the code that uses this binding; the
   * binding only holds the references.
   */
  public final TabLayout tabLayout;

  public final ViewPager2 viewPager;

  /**
   * Private, so instances come only from bind, directly or through inflate. The argument order
   * must match the call in bind exactly, because many neighbouring parameters share a type and a
   * swap would still compile.
   */
  private DataSelectionBinding(
      ConstraintLayout rootView,
      ImageView backImage,
      TextView titleText,
      TextView optionText,
      LinearLayout imagesLayout,
      TextView tab0,
      View panel0,
      LinearLayout videosLayout,
      TextView tab1,
      View panel1,
      LinearLayout audioLayout,
      TextView tab2,
      View panel2,
      LinearLayout filesLayout,
      TextView tab3,
      View panel3,
      LinearLayout appsLayout,
      TextView tab4,
      View panel4,
      LinearLayout contactsLayout,
      TextView tab5,
      View panel5,
      LinearLayout historyLayout,
      TabLayout tabLayout,
      ViewPager2 viewPager) {
    this.rootView = rootView;
    this.backImage = backImage;
    this.titleText = titleText;
    this.optionText = optionText;
    this.imagesLayout = imagesLayout;
    this.tab0 = tab0;
    this.panel0 = panel0;
    this.videosLayout = videosLayout;
    this.tab1 = tab1;
    this.panel1 = panel1;
    this.audioLayout = audioLayout;
    this.tab2 = tab2;
    this.panel2 = panel2;
    this.filesLayout = filesLayout;
    this.tab3 = tab3;
    this.panel3 = panel3;
    this.appsLayout = appsLayout;
    this.tab4 = tab4;
    this.panel4 = panel4;
    this.contactsLayout = contactsLayout;
    this.tab5 = tab5;
    this.panel5 = panel5;
    this.historyLayout = historyLayout;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  // The pager's page callback (UiActionHandler, mode 0) names the same views by ordinal: the
  // first to sixth tab is tab0 to tab5 with panel0 to panel5 as its indicator, and the content
  // layout is historyLayout.

  public LinearLayout getTabContentLayout() {
    // Returns the same instance as the public field. None of these getters adds a check, and none
    // can return null, since bind refuses a missing view.
    return historyLayout;
  }

  public View getFirstTabIndicator() {
    return panel0;
  }

  public View getSecondTabIndicator() {
    return panel1;
  }

  public View getThirdTabIndicator() {
    return panel2;
  }

  public View getFourthTabIndicator() {
    return panel3;
  }

  public View getFifthTabIndicator() {
    return panel4;
  }

  public View getSixthTabIndicator() {
    return panel5;
  }

  public TextView getFirstTabLabel() {
    return tab0;
  }

  public TextView getSecondTabLabel() {
    return tab1;
  }

  public TextView getThirdTabLabel() {
    return tab2;
  }

  public TextView getFourthTabLabel() {
    return tab3;
  }

  public TextView getFifthTabLabel() {
    return tab4;
  }

  public TextView getSixthTabLabel() {
    return tab5;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container.
   */
  public static DataSelectionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DataSelectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates against parent but with attach false, so the root takes the parent's layout params
    // without being attached twice. The addView below does the attach; passing attachToParent true
    // with a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_data_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Finds each view under rootView by id; a missing one throws, naming its id. */
  public static DataSelectionBinding bind(View rootView) {
    return new DataSelectionBinding((ConstraintLayout) rootView,
        required(rootView, R.id.backImage),
        required(rootView, R.id.titleText),
        required(rootView, R.id.optionText),
        required(rootView, R.id.imagesLayout),
        required(rootView, R.id.tab0),
        required(rootView, R.id.panel0),
        required(rootView, R.id.videosLayout),
        required(rootView, R.id.tab1),
        required(rootView, R.id.panel1),
        required(rootView, R.id.audioLayout),
        required(rootView, R.id.tab2),
        required(rootView, R.id.panel2),
        required(rootView, R.id.filesLayout),
        required(rootView, R.id.tab3),
        required(rootView, R.id.panel3),
        required(rootView, R.id.appsLayout),
        required(rootView, R.id.tab4),
        required(rootView, R.id.panel4),
        required(rootView, R.id.contactsLayout),
        required(rootView, R.id.tab5),
        required(rootView, R.id.panel5),
        required(rootView, R.id.historyLayout),
        required(rootView, R.id.tabLayout),
        required(rootView, R.id.viewPager));
  }

  /**
   * T is inferred from the constructor parameter each call feeds, so a view found under the right
   * id but of another class fails with a ClassCastException in bind rather than here.
   */
  private static <T extends View> T required(View rootView, int id) {
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      // getResourceName reports the id in its package:type/name form, so a missing tab3 shows up
      // by name rather than as a bare number.
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(id));
    }
    return view;
  }
}
