/*
 * Handles clicks on the data-selection screen's tab row and back control, choosing the behaviour
 * from the type integer fixed at construction. Type 1 asks the hosting activity to go back. Every
 * other type does four things: it makes the history layout visible, moves the fragment's view
 * pager to one page, shows only the matching panel of panel0 to panel5, and gives the matching tab
 * one colour resource while the other five tabs get a second one. All state lives in the
 * fragment's binding, which is read again through getBinding on each step, so the fragment's view
 * must exist when a click arrives. The mapping from type to page is not in order: 0 selects page
 * 5, types 2 to 5 select pages 0 to 3, and any other value falls into the default branch and
 * selects page 4.
 */
package app.home.actions;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import databinding.DataSelectionBinding;
import com.example.smartswitchaws.fragments.DataSelectionFragment;

/**
 * One instance is made per clickable view. The two constructor arguments decide which view state a
 * click produces, and neither can change after construction because both fields are final.
 */
public final class DataSelectionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. 1 means back, 0 and 2 to 5 name specific pages, and every
     * other value, such as 6 or -1, acts like the page 4 branch.
     */
    public final int type;
    /**
     * Owner of the binding and context that every branch uses. requireContext and requireActivity
     * throw IllegalStateException if the fragment is not attached when the click happens.
     */
    public final DataSelectionFragment fragment;

    /**
     * Only stores the two values. No view is touched until onClick runs.
     */
    public DataSelectionClickListener(DataSelectionFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Each page branch writes all six panels and all six tab colours, not just the ones that
        // change, so the result does not depend on what was shown before. Adding a seventh panel
        // or tab means editing every branch.
        switch (this.type) {
            case 0:
                DataSelectionFragment telemetryOptionsHiddenSpinner = this.fragment;
                // The history layout is set visible in every page branch, so the chosen page also
                // shows when a click comes from a state where that layout was hidden.
                telemetryOptionsHiddenSpinner.getBinding().historyLayout.setVisibility(View.VISIBLE);
                // Type 0 goes to the last page, index 5, which matches panel5 and tab5 below.
                telemetryOptionsHiddenSpinner.getBinding().viewPager.setCurrentItem(5);
                telemetryOptionsHiddenSpinner.getBinding().panel0.setVisibility(View.GONE);
                telemetryOptionsHiddenSpinner.getBinding().panel1.setVisibility(View.GONE);
                telemetryOptionsHiddenSpinner.getBinding().panel3.setVisibility(View.GONE);
                telemetryOptionsHiddenSpinner.getBinding().panel4.setVisibility(View.GONE);
                telemetryOptionsHiddenSpinner.getBinding().panel2.setVisibility(View.GONE);
                telemetryOptionsHiddenSpinner.getBinding().panel5.setVisibility(View.VISIBLE);
                // Across all branches, 2131099787 is the colour given to the five unchosen tabs
                // and 2131099686 the colour given to the one chosen tab. Each is resolved through
                // ContextCompat.getColor with the fragment's context.
                telemetryOptionsHiddenSpinner.getBinding().tab0.setTextColor(ContextCompat.getColor(telemetryOptionsHiddenSpinner.requireContext(), 2131099787));
                telemetryOptionsHiddenSpinner.getBinding().tab1.setTextColor(ContextCompat.getColor(telemetryOptionsHiddenSpinner.requireContext(), 2131099787));
                telemetryOptionsHiddenSpinner.getBinding().tab3.setTextColor(ContextCompat.getColor(telemetryOptionsHiddenSpinner.requireContext(), 2131099787));
                telemetryOptionsHiddenSpinner.getBinding().tab4.setTextColor(ContextCompat.getColor(telemetryOptionsHiddenSpinner.requireContext(), 2131099787));
                telemetryOptionsHiddenSpinner.getBinding().tab2.setTextColor(ContextCompat.getColor(telemetryOptionsHiddenSpinner.requireContext(), 2131099787));
                DataSelectionBinding telemetryOptionsHiddenOkButton = telemetryOptionsHiddenSpinner.getBinding();
                Context context4 = telemetryOptionsHiddenSpinner.requireContext();
                // Only tab5 gets the chosen-tab colour here, in line with panel5 and page 5.
                telemetryOptionsHiddenOkButton.tab5.setTextColor(ContextCompat.getColor(context4, 2131099686));

                // Each branch returns straight after its writes, so no case falls through into the
                // next.
                return;
            case 1:
                // Type 1 does no view work and hands off to the activity's back handling instead.
                this.fragment.requireActivity().onBackPressed();
                return;
            case 2:
                DataSelectionFragment telemetryOptionsHiddenSpinner2 = this.fragment;
                telemetryOptionsHiddenSpinner2.getBinding().historyLayout.setVisibility(View.VISIBLE);
                // Type 2 selects page 0, so tab0, panel0 and page 0 belong to type 2, not to type
                // 0.
                telemetryOptionsHiddenSpinner2.getBinding().viewPager.setCurrentItem(0);
                telemetryOptionsHiddenSpinner2.getBinding().panel0.setVisibility(View.VISIBLE);
                telemetryOptionsHiddenSpinner2.getBinding().panel1.setVisibility(View.GONE);
                telemetryOptionsHiddenSpinner2.getBinding().panel3.setVisibility(View.GONE);
                telemetryOptionsHiddenSpinner2.getBinding().panel4.setVisibility(View.GONE);
                telemetryOptionsHiddenSpinner2.getBinding().panel2.setVisibility(View.GONE);
                telemetryOptionsHiddenSpinner2.getBinding().panel5.setVisibility(View.GONE);
                DataSelectionBinding telemetryAuth4 = telemetryOptionsHiddenSpinner2.getBinding();
                Context context5 = telemetryOptionsHiddenSpinner2.requireContext();
                // tab0 takes the chosen-tab colour, and the remaining five tabs take the other
                // colour.
                telemetryAuth4.tab0.setTextColor(ContextCompat.getColor(context5, 2131099686));
                DataSelectionBinding telemetryOptionsHiddenOkButton2 = telemetryOptionsHiddenSpinner2.getBinding();
                Context context6 = telemetryOptionsHiddenSpinner2.requireContext();
                telemetryOptionsHiddenOkButton2.tab1.setTextColor(ContextCompat.getColor(context6, 2131099787));
                telemetryOptionsHiddenSpinner2.getBinding().tab3.setTextColor(ContextCompat.getColor(telemetryOptionsHiddenSpinner2.requireContext(), 2131099787));
                telemetryOptionsHiddenSpinner2.getBinding().tab4.setTextColor(ContextCompat.getColor(telemetryOptionsHiddenSpinner2.requireContext(), 2131099787));
                telemetryOptionsHiddenSpinner2.getBinding().tab2.setTextColor(ContextCompat.getColor(telemetryOptionsHiddenSpinner2.requireContext(), 2131099787));
                telemetryOptionsHiddenSpinner2.getBinding().tab5.setTextColor(ContextCompat.getColor(telemetryOptionsHiddenSpinner2.requireContext(), 2131099787));

                return;
            case 3:
                DataSelectionFragment telemetryOptionsHiddenSpinner3 = this.fragment;
                telemetryOptionsHiddenSpinner3.getBinding().historyLayout.setVisibility(View.VISIBLE);
                // Type 3 selects page 1, together with panel1 and tab1.
                telemetryOptionsHiddenSpinner3.getBinding().viewPager.setCurrentItem(1);
                telemetryOptionsHiddenSpinner3.getBinding().panel0.setVisibility(View.GONE);
                telemetryOptionsHiddenSpinner3.getBinding().panel1.setVisibility(View.VISIBLE);
                telemetryOptionsHiddenSpinner3.getBinding().panel3.setVisibility(View.GONE);
                telemetryOptionsHiddenSpinner3.getBinding().panel4.setVisibility(View.GONE);
                telemetryOptionsHiddenSpinner3.getBinding().panel2.setVisibility(View.GONE);
                telemetryOptionsHiddenSpinner3.getBinding().panel5.setVisibility(View.GONE);
                telemetryOptionsHiddenSpinner3.getBinding().tab0.setTextColor(ContextCompat.getColor(telemetryOptionsHiddenSpinner3.requireContext(), 2131099787));
                DataSelectionBinding telemetryOptionsHiddenOkButton3 = telemetryOptionsHiddenSpinner3.getBinding();
                Context context10 = telemetryOptionsHiddenSpinner3.requireContext();
                telemetryOptionsHiddenOkButton3.tab1.setTextColor(ContextCompat.getColor(context10, 2131099686));
                telemetryOptionsHiddenSpinner3.getBinding().tab3.setTextColor(ContextCompat.getColor(telemetryOptionsHiddenSpinner3.requireContext(), 2131099787));
                telemetryOptionsHiddenSpinner3.getBinding().tab4.setTextColor(ContextCompat.getColor(telemetryOptionsHiddenSpinner3.requireContext(), 2131099787));
                telemetryOptionsHiddenSpinner3.getBinding().tab2.setTextColor(ContextCompat.getColor(telemetryOptionsHiddenSpinner3.requireContext(), 2131099787));
                telemetryOptionsHiddenSpinner3.getBinding().tab5.setTextColor(ContextCompat.getColor(telemetryOptionsHiddenSpinner3.requireContext(), 2131099787));

                return;
            case 4:
                DataSelectionFragment telemetryOptionsHiddenSpinner4 = this.fragment;
                telemetryOptionsHiddenSpinner4.getBinding().historyLayout.setVisibility(View.VISIBLE);
                // Type 4 selects page 2, together with panel2 and tab2.
                telemetryOptionsHiddenSpinner4.getBinding().viewPager.setCurrentItem(2);
                telemetryOptionsHiddenSpinner4.getBinding().panel0.setVisibility(View.GONE);
                telemetryOptionsHiddenSpinner4.getBinding().panel1.setVisibility(View.GONE);
                telemetryOptionsHiddenSpinner4.getBinding().panel3.setVisibility(View.GONE);
                telemetryOptionsHiddenSpinner4.getBinding().panel4.setVisibility(View.GONE);
                telemetryOptionsHiddenSpinner4.getBinding().panel2.setVisibility(View.VISIBLE);
                telemetryOptionsHiddenSpinner4.getBinding().panel5.setVisibility(View.GONE);
                telemetryOptionsHiddenSpinner4.getBinding().tab0.setTextColor(ContextCompat.getColor(telemetryOptionsHiddenSpinner4.requireContext(), 2131099787));
                telemetryOptionsHiddenSpinner4.getBinding().tab1.setTextColor(ContextCompat.getColor(telemetryOptionsHiddenSpinner4.requireContext(), 2131099787));
                telemetryOptionsHiddenSpinner4.getBinding().tab3.setTextColor(ContextCompat.getColor(telemetryOptionsHiddenSpinner4.requireContext(), 2131099787));
                telemetryOptionsHiddenSpinner4.getBinding().tab4.setTextColor(ContextCompat.getColor(telemetryOptionsHiddenSpinner4.requireContext(), 2131099787));
                DataSelectionBinding telemetryAuth5 = telemetryOptionsHiddenSpinner4.getBinding();
                Context context11 = telemetryOptionsHiddenSpinner4.requireContext();
                // tab2 is coloured after tab3 and tab4 here. Each tab is written exactly once, so
                // the order does not change the result.
                telemetryAuth5.tab2.setTextColor(ContextCompat.getColor(context11, 2131099686));

                DataSelectionBinding telemetryOptionsHiddenOkButton4 = telemetryOptionsHiddenSpinner4.getBinding();
                Context context12 = telemetryOptionsHiddenSpinner4.requireContext();
                telemetryOptionsHiddenOkButton4.tab5.setTextColor(ContextCompat.getColor(context12, 2131099787));

                return;
            case 5:
                DataSelectionFragment telemetryOptionsHiddenSpinner5 = this.fragment;
                telemetryOptionsHiddenSpinner5.getBinding().historyLayout.setVisibility(View.VISIBLE);
                // Type 5 selects page 3, together with panel3 and tab3.
                telemetryOptionsHiddenSpinner5.getBinding().viewPager.setCurrentItem(3);
                telemetryOptionsHiddenSpinner5.getBinding().panel0.setVisibility(View.GONE);
                telemetryOptionsHiddenSpinner5.getBinding().panel1.setVisibility(View.GONE);
                telemetryOptionsHiddenSpinner5.getBinding().panel3.setVisibility(View.VISIBLE);
                telemetryOptionsHiddenSpinner5.getBinding().panel4.setVisibility(View.GONE);
                telemetryOptionsHiddenSpinner5.getBinding().panel2.setVisibility(View.GONE);
                telemetryOptionsHiddenSpinner5.getBinding().panel5.setVisibility(View.GONE);
                telemetryOptionsHiddenSpinner5.getBinding().tab0.setTextColor(ContextCompat.getColor(telemetryOptionsHiddenSpinner5.requireContext(), 2131099787));
                telemetryOptionsHiddenSpinner5.getBinding().tab1.setTextColor(ContextCompat.getColor(telemetryOptionsHiddenSpinner5.requireContext(), 2131099787));
                DataSelectionBinding telemetryAuth6 = telemetryOptionsHiddenSpinner5.getBinding();
                Context context13 = telemetryOptionsHiddenSpinner5.requireContext();
                telemetryAuth6.tab3.setTextColor(ContextCompat.getColor(context13, 2131099686));

                telemetryOptionsHiddenSpinner5.getBinding().tab4.setTextColor(ContextCompat.getColor(telemetryOptionsHiddenSpinner5.requireContext(), 2131099787));
                telemetryOptionsHiddenSpinner5.getBinding().tab2.setTextColor(ContextCompat.getColor(telemetryOptionsHiddenSpinner5.requireContext(), 2131099787));
                telemetryOptionsHiddenSpinner5.getBinding().tab5.setTextColor(ContextCompat.getColor(telemetryOptionsHiddenSpinner5.requireContext(), 2131099787));

                return;
            default:
                // Reached by any type outside 0 to 5, negative values included. It shows page 4
                // together with panel4 and tab4.
                DataSelectionFragment telemetryOptionsHiddenSpinner6 = this.fragment;
                telemetryOptionsHiddenSpinner6.getBinding().historyLayout.setVisibility(View.VISIBLE);
                telemetryOptionsHiddenSpinner6.getBinding().viewPager.setCurrentItem(4);
                telemetryOptionsHiddenSpinner6.getBinding().panel0.setVisibility(View.GONE);
                telemetryOptionsHiddenSpinner6.getBinding().panel1.setVisibility(View.GONE);
                telemetryOptionsHiddenSpinner6.getBinding().panel3.setVisibility(View.GONE);
                telemetryOptionsHiddenSpinner6.getBinding().panel4.setVisibility(View.VISIBLE);
                telemetryOptionsHiddenSpinner6.getBinding().panel2.setVisibility(View.GONE);
                telemetryOptionsHiddenSpinner6.getBinding().panel5.setVisibility(View.GONE);
                telemetryOptionsHiddenSpinner6.getBinding().tab0.setTextColor(ContextCompat.getColor(telemetryOptionsHiddenSpinner6.requireContext(), 2131099787));
                telemetryOptionsHiddenSpinner6.getBinding().tab1.setTextColor(ContextCompat.getColor(telemetryOptionsHiddenSpinner6.requireContext(), 2131099787));
                telemetryOptionsHiddenSpinner6.getBinding().tab3.setTextColor(ContextCompat.getColor(telemetryOptionsHiddenSpinner6.requireContext(), 2131099787));
                DataSelectionBinding telemetryAuth7 = telemetryOptionsHiddenSpinner6.getBinding();
                Context context14 = telemetryOptionsHiddenSpinner6.requireContext();
                telemetryAuth7.tab4.setTextColor(ContextCompat.getColor(context14, 2131099686));

                telemetryOptionsHiddenSpinner6.getBinding().tab2.setTextColor(ContextCompat.getColor(telemetryOptionsHiddenSpinner6.requireContext(), 2131099787));
                telemetryOptionsHiddenSpinner6.getBinding().tab5.setTextColor(ContextCompat.getColor(telemetryOptionsHiddenSpinner6.requireContext(), 2131099787));

                return;
        }
    }
}
