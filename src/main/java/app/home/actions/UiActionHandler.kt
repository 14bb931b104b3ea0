/*
 * Turns ViewPager2 page events into screen-specific effects, picking a branch by mode and casting
 * target to the type that branch needs. Modes 0 and 4 restyle a six-tab header on a fragment or
 * activity for the selected page. Modes 1 and 5 save the page in shared preferences and highlight
 * a row of dots. Mode 2 writes the page into an IntRef, and mode 6 or any unmatched mode makes a
 * Controller update. Mode 3, which the no-argument constructor builds, forwards all three events
 * to a list of callbacks, and only modes 3 and 6 react to scroll events at all.
 */
package app.home.actions

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import app.controllers.Controller
import app.listeners.DataSelectionColorTask
import com.example.smartswitchaws.R
import com.example.smartswitchaws.fragments.DataSelectionFragment
import com.example.smartswitchaws.fragments.HomeFragment
import com.example.smartswitchaws.view.activities.DataSelectionActivity
import com.example.smartswitchaws.view.activities.SettingActivity
import java.util.ConcurrentModificationException
import kotlin.jvm.internal.Ref

/**
 * Page change callback whose behaviour depends on [mode]; in mode 3 [target] holds a list of
 * callbacks that every event is forwarded to.
 */
class UiActionHandler(
    val target: Any,
    val mode: Int
) : ViewPager2.OnPageChangeCallback() {

    /**
     * Mode 3 passes the new scroll state to each callback in list order. Mode 6 calls
     * update(false) on the Controller. onPageSelected also updates it for mode 6, so one swipe
     * reaches the controller several times. Other modes ignore this event.
     */
    override fun onPageScrollStateChanged(state: Int) {
        when (mode) {
            3 -> {
                try {
                    // Every element must be a ViewPager2.OnPageChangeCallback. Each one is cast
                    // only when the loop reaches it, so a wrong element fails after the earlier
                    // callbacks have already run.
                    val callbacks = target as ArrayList<*>
                    val size = callbacks.size
                    // The size is read once before the loop, so a callback added during dispatch
                    // is not called in this pass.
                    var i = 0
                    while (i < size) {
                        val callback = callbacks[i]
                        i++
                        (callback as ViewPager2.OnPageChangeCallback).onPageScrollStateChanged(state)
                    }
                } catch (e: ConcurrentModificationException) {
                    // A ConcurrentModificationException thrown out of any callback is rethrown as
                    // IllegalStateException. The original exception is kept as the cause, so the
                    // trace still shows where the list was touched.
                    throw IllegalStateException(
                        "Adding and removing callbacks during dispatch to callbacks is not supported",
                        e
                    )
                }
            }
            6 -> {
                val controller = target as Controller
                controller.update(false)
            }
        }
    }

    /**
     * Only mode 3 reacts to scrolling. It forwards position, offset fraction and pixel offset
     * unchanged to every callback. All other modes, mode 6 included, ignore these frequent calls.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        when (mode) {
            3 -> {
                try {
                    val callbacks = target as ArrayList<*>
                    val size = callbacks.size
                    var i = 0
                    // Same dispatch as for scroll state: the size is fixed before the loop,
                    // callbacks run in list order, and failures are wrapped the same way below.
                    while (i < size) {
                        val callback = callbacks[i]
                        i++
                        (callback as ViewPager2.OnPageChangeCallback)
                            .onPageScrolled(position, positionOffset, positionOffsetPixels)
                    }
                } catch (e: ConcurrentModificationException) {
                    throw IllegalStateException(
                        "Adding and removing callbacks during dispatch to callbacks is not supported",
                        e
                    )
                }
            }
        }
    }

    /**
     * Each branch casts target to its own type. Modes 0 and 4 act only for positions 0 to 5, so a
     * seventh page leaves the tab header as it was.
     */
    override fun onPageSelected(position: Int) {
        when (mode) {
            0 -> {
                // Mode 0: position p shows the indicator of tab p+1 and colours its label
                // primaryYellowColor. The other five tabs get hidden indicators and blackTextColor
                // labels. For example, position 2 shows thirdTabIndicator and yellows
                // thirdTabLabel. Every case sets all six indicators and all six labels, so no
                // earlier selection can linger.
                val fragment = target as DataSelectionFragment
                when (position) {
                    0 -> {
                        // tabContentLayout is set to visible on every selection, whatever state it
                        // was in before.
                        fragment.binding().tabContentLayout.visibility = View.VISIBLE
                        fragment.binding().firstTabIndicator.visibility = View.VISIBLE
                        fragment.binding().secondTabIndicator.visibility = View.GONE
                        // Indicators are written in the order first, second, fourth, fifth, third,
                        // sixth. The view names, not this order, tie each view to a position, so
                        // keep the names straight when editing a case.
                        fragment.binding().fourthTabIndicator.visibility = View.GONE
                        fragment.binding().fifthTabIndicator.visibility = View.GONE
                        fragment.binding().thirdTabIndicator.visibility = View.GONE
                        fragment.binding().sixthTabIndicator.visibility = View.GONE
                        // requireContext throws IllegalStateException when the fragment has no
                        // context, so a page event that arrives after detach fails here.
                        fragment.binding().firstTabLabel.setTextColor(
                            ContextCompat.getColor(fragment.requireContext(), R.color.primaryYellowColor)
                        )
                        fragment.binding().secondTabLabel.setTextColor(
                            ContextCompat.getColor(fragment.requireContext(), R.color.blackTextColor)
                        )
                        fragment.binding().fourthTabLabel.setTextColor(
                            ContextCompat.getColor(fragment.requireContext(), R.color.blackTextColor)
                        )
                        fragment.binding().fifthTabLabel.setTextColor(
                            ContextCompat.getColor(fragment.requireContext(), R.color.blackTextColor)
                        )
                        fragment.binding().thirdTabLabel.setTextColor(
                            ContextCompat.getColor(fragment.requireContext(), R.color.blackTextColor)
                        )
                        fragment.binding().sixthTabLabel.setTextColor(
                            ContextCompat.getColor(fragment.requireContext(), R.color.blackTextColor)
                        )
                    }
                    1 -> {
                        fragment.binding().tabContentLayout.visibility = View.VISIBLE
                        fragment.binding().firstTabIndicator.visibility = View.GONE
                        fragment.binding().secondTabIndicator.visibility = View.VISIBLE
                        fragment.binding().fourthTabIndicator.visibility = View.GONE
                        fragment.binding().fifthTabIndicator.visibility = View.GONE
                        fragment.binding().thirdTabIndicator.visibility = View.GONE
                        fragment.binding().sixthTabIndicator.visibility = View.GONE
                        fragment.binding().firstTabLabel.setTextColor(
                            ContextCompat.getColor(fragment.requireContext(), R.color.blackTextColor)
                        )
                        fragment.binding().secondTabLabel.setTextColor(
                            ContextCompat.getColor(fragment.requireContext(), R.color.primaryYellowColor)
                        )
                        fragment.binding().fourthTabLabel.setTextColor(
                            ContextCompat.getColor(fragment.requireContext(), R.color.blackTextColor)
                        )
                        fragment.binding().fifthTabLabel.setTextColor(
                            ContextCompat.getColor(fragment.requireContext(), R.color.blackTextColor)
                        )
                        fragment.binding().thirdTabLabel.setTextColor(
                            ContextCompat.getColor(fragment.requireContext(), R.color.blackTextColor)
                        )
                        fragment.binding().sixthTabLabel.setTextColor(
                            ContextCompat.getColor(fragment.requireContext(), R.color.blackTextColor)
                        )
                    }
                    2 -> {
                        fragment.binding().tabContentLayout.visibility = View.VISIBLE
                        fragment.binding().firstTabIndicator.visibility = View.GONE
                        fragment.binding().secondTabIndicator.visibility = View.GONE
                        fragment.binding().fourthTabIndicator.visibility = View.GONE
                        fragment.binding().fifthTabIndicator.visibility = View.GONE
                        fragment.binding().thirdTabIndicator.visibility = View.VISIBLE
                        fragment.binding().sixthTabIndicator.visibility = View.GONE
                        fragment.binding().firstTabLabel.setTextColor(
                            ContextCompat.getColor(fragment.requireContext(), R.color.blackTextColor)
                        )
                        fragment.binding().secondTabLabel.setTextColor(
                            ContextCompat.getColor(fragment.requireContext(), R.color.blackTextColor)
                        )
                        fragment.binding().fourthTabLabel.setTextColor(
                            ContextCompat.getColor(fragment.requireContext(), R.color.blackTextColor)
                        )
                        fragment.binding().fifthTabLabel.setTextColor(
                            ContextCompat.getColor(fragment.requireContext(), R.color.blackTextColor)
                        )
                        fragment.binding().thirdTabLabel.setTextColor(
                            ContextCompat.getColor(fragment.requireContext(), R.color.primaryYellowColor)
                        )
                        fragment.binding().sixthTabLabel.setTextColor(
                            ContextCompat.getColor(fragment.requireContext(), R.color.blackTextColor)
                        )
                    }
                    3 -> {
                        fragment.binding().tabContentLayout.visibility = View.VISIBLE
                        fragment.binding().firstTabIndicator.visibility = View.GONE
                        fragment.binding().secondTabIndicator.visibility = View.GONE
                        fragment.binding().fourthTabIndicator.visibility = View.VISIBLE
                        fragment.binding().fifthTabIndicator.visibility = View.GONE
                        fragment.binding().thirdTabIndicator.visibility = View.GONE
                        fragment.binding().sixthTabIndicator.visibility = View.GONE
                        fragment.binding().firstTabLabel.setTextColor(
                            ContextCompat.getColor(fragment.requireContext(), R.color.blackTextColor)
                        )
                        fragment.binding().secondTabLabel.setTextColor(
                            ContextCompat.getColor(fragment.requireContext(), R.color.blackTextColor)
                        )
                        fragment.binding().fourthTabLabel.setTextColor(
                            ContextCompat.getColor(fragment.requireContext(), R.color.primaryYellowColor)
                        )
                        fragment.binding().fifthTabLabel.setTextColor(
                            ContextCompat.getColor(fragment.requireContext(), R.color.blackTextColor)
                        )
                        fragment.binding().thirdTabLabel.setTextColor(
                            ContextCompat.getColor(fragment.requireContext(), R.color.blackTextColor)
                        )
                        fragment.binding().sixthTabLabel.setTextColor(
                            ContextCompat.getColor(fragment.requireContext(), R.color.blackTextColor)
                        )
                    }
                    4 -> {
                        fragment.binding().tabContentLayout.visibility = View.VISIBLE
                        fragment.binding().firstTabIndicator.visibility = View.GONE
                        fragment.binding().secondTabIndicator.visibility = View.GONE
                        fragment.binding().fourthTabIndicator.visibility = View.GONE
                        fragment.binding().fifthTabIndicator.visibility = View.VISIBLE
                        fragment.binding().thirdTabIndicator.visibility = View.GONE
                        fragment.binding().sixthTabIndicator.visibility = View.GONE
                        fragment.binding().firstTabLabel.setTextColor(
                            ContextCompat.getColor(fragment.requireContext(), R.color.blackTextColor)
                        )
                        fragment.binding().secondTabLabel.setTextColor(
                            ContextCompat.getColor(fragment.requireContext(), R.color.blackTextColor)
                        )
                        fragment.binding().fourthTabLabel.setTextColor(
                            ContextCompat.getColor(fragment.requireContext(), R.color.blackTextColor)
                        )
                        fragment.binding().fifthTabLabel.setTextColor(
                            ContextCompat.getColor(fragment.requireContext(), R.color.primaryYellowColor)
                        )
                        fragment.binding().thirdTabLabel.setTextColor(
                            ContextCompat.getColor(fragment.requireContext(), R.color.blackTextColor)
                        )
                        fragment.binding().sixthTabLabel.setTextColor(
                            ContextCompat.getColor(fragment.requireContext(), R.color.blackTextColor)
                        )
                    }
                    5 -> {
                        fragment.binding().tabContentLayout.visibility = View.VISIBLE
                        fragment.binding().firstTabIndicator.visibility = View.GONE
                        fragment.binding().secondTabIndicator.visibility = View.GONE
                        fragment.binding().fourthTabIndicator.visibility = View.GONE
                        fragment.binding().fifthTabIndicator.visibility = View.GONE
                        fragment.binding().thirdTabIndicator.visibility = View.GONE
                        fragment.binding().sixthTabIndicator.visibility = View.VISIBLE
                        fragment.binding().firstTabLabel.setTextColor(
                            ContextCompat.getColor(fragment.requireContext(), R.color.blackTextColor)
                        )
                        fragment.binding().secondTabLabel.setTextColor(
                            ContextCompat.getColor(fragment.requireContext(), R.color.blackTextColor)
                        )
                        fragment.binding().fourthTabLabel.setTextColor(
                            ContextCompat.getColor(fragment.requireContext(), R.color.blackTextColor)
                        )
                        fragment.binding().fifthTabLabel.setTextColor(
                            ContextCompat.getColor(fragment.requireContext(), R.color.blackTextColor)
                        )
                        fragment.binding().thirdTabLabel.setTextColor(
                            ContextCompat.getColor(fragment.requireContext(), R.color.blackTextColor)
                        )
                        fragment.binding().sixthTabLabel.setTextColor(
                            ContextCompat.getColor(fragment.requireContext(), R.color.primaryYellowColor)
                        )
                    }
                }
            }
            1 -> {
                // Mode 1: saves the selected position under "position" in the private "my_prefs"
                // file, then highlights the matching dot. apply() updates the in-memory
                // preferences at once and writes to disk in the background, so this handler does
                // not wait on storage.
                val fragment = target as HomeFragment
                val sharedPreferences =
                    fragment.requireActivity().getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                val editor = sharedPreferences.edit()
                // Each selection overwrites the same key, so only the latest page survives.
                editor.putInt("position", position)
                editor.apply() // Apply the changes
                // Dot i gets dots_img when i equals position and inactive_dot_color otherwise.
                // With three dots and position 1, child 1 is active and children 0 and 2 are
                // inactive. A position at or beyond childCount leaves every dot inactive. Every
                // child must be an ImageView, or the cast throws.
                for (i in 0 until (fragment.binding().dotsLayout as LinearLayout).childCount) {
                    val imageView = (fragment.binding().dotsLayout as LinearLayout).getChildAt(i) as ImageView
                    // Highlight the dot of the selected position
                    fragment.requireContext().let { context ->
                        if (i == position) {
                            imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.dots_img))
                        } else {
                            imageView.setImageDrawable(
                                ContextCompat.getDrawable(context, R.drawable.inactive_dot_color)
                            )
                        }
                    }
                }
            }
            2 -> {
                // Mode 2: Ref.IntRef is the holder Kotlin uses for a var captured by a lambda. Any
                // code holding this same IntRef reads the latest selected position from element.
                val ref = target as Ref.IntRef
                ref.element = position
            }
            3 -> {
                // Mode 3: forwards the selected position to each callback, with the same
                // fixed-size loop and exception wrapping as the scroll methods.
                try {
                    val callbacks = target as ArrayList<*>
                    val size = callbacks.size
                    var i = 0
                    while (i < size) {
                        val callback = callbacks[i]
                        i++
                        (callback as ViewPager2.OnPageChangeCallback).onPageSelected(position)
                    }
                } catch (e: ConcurrentModificationException) {
                    throw IllegalStateException(
                        "Adding and removing callbacks during dispatch to callbacks is not supported",
                        e
                    )
                }
            }
            4 -> {
                // Mode 4: each position from 0 to 5 shows only that tab's indicator and gives that
                // tab's icon its own suffixed drawable. The other five icons get their default
                // drawables. For example, position 2 sets thirdTabIcon to v2_white_1 and the
                // others to baseline_home_24, v1_white, v3_grey, v4_black and v5_grey. Positions 0
                // to 3 also colour the selected label selectedTabTextColor and the rest
                // unselectedTabTextColor.
                val activity = target as DataSelectionActivity
                when (position) {
                    0 -> {
                        activity.binding().firstTabIndicator.visibility = View.VISIBLE
                        activity.binding().secondTabIndicator.visibility = View.GONE
                        activity.binding().fourthTabIndicator.visibility = View.GONE
                        activity.binding().fifthTabIndicator.visibility = View.GONE
                        activity.binding().thirdTabIndicator.visibility = View.GONE
                        activity.binding().sixthTabIndicator.visibility = View.GONE
                        // Only position 0 uses baseline_home_24_1 for the first icon. Every other
                        // position resets it to baseline_home_24.
                        activity.binding().firstTabIcon.setImageResource(R.drawable.baseline_home_24_1)
                        activity.binding().secondTabIcon.setImageResource(R.drawable.v1_white)
                        activity.binding().thirdTabIcon.setImageResource(R.drawable.v2_black)
                        activity.binding().fourthTabIcon.setImageResource(R.drawable.v3_grey)
                        activity.binding().fifthTabIcon.setImageResource(R.drawable.v4_black)
                        activity.binding().sixthTabIcon.setImageResource(R.drawable.v5_grey)
                        activity.binding().firstTabLabel.setTextColor(
                            ContextCompat.getColor(activity, R.color.selectedTabTextColor)
                        )
                        activity.binding().secondTabLabel.setTextColor(
                            ContextCompat.getColor(activity, R.color.unselectedTabTextColor)
                        )
                        activity.binding().thirdTabLabel.setTextColor(
                            ContextCompat.getColor(activity, R.color.unselectedTabTextColor)
                        )
                        activity.binding().fourthTabLabel.setTextColor(
                            ContextCompat.getColor(activity, R.color.unselectedTabTextColor)
                        )
                        activity.binding().fifthTabLabel.setTextColor(
                            ContextCompat.getColor(activity, R.color.unselectedTabTextColor)
                        )
                        activity.binding().sixthTabLabel.setTextColor(
                            ContextCompat.getColor(activity, R.color.unselectedTabTextColor)
                        )
                    }
                    1 -> {
                        activity.binding().firstTabIndicator.visibility = View.GONE
                        activity.binding().secondTabIndicator.visibility = View.VISIBLE
                        activity.binding().fourthTabIndicator.visibility = View.GONE
                        activity.binding().fifthTabIndicator.visibility = View.GONE
                        activity.binding().thirdTabIndicator.visibility = View.GONE
                        activity.binding().sixthTabIndicator.visibility = View.GONE
                        activity.binding().firstTabIcon.setImageResource(R.drawable.baseline_home_24)
                        activity.binding().secondTabIcon.setImageResource(R.drawable.v1_white_1)
                        activity.binding().thirdTabIcon.setImageResource(R.drawable.v2_black)
                        activity.binding().fourthTabIcon.setImageResource(R.drawable.v3_grey)
                        activity.binding().fifthTabIcon.setImageResource(R.drawable.v4_black)
                        activity.binding().sixthTabIcon.setImageResource(R.drawable.v5_grey)
                        activity.binding().secondTabLabel.setTextColor(
                            ContextCompat.getColor(activity, R.color.selectedTabTextColor)
                        )
                        activity.binding().firstTabLabel.setTextColor(
                            ContextCompat.getColor(activity, R.color.unselectedTabTextColor)
                        )
                        activity.binding().thirdTabLabel.setTextColor(
                            ContextCompat.getColor(activity, R.color.unselectedTabTextColor)
                        )
                        activity.binding().fourthTabLabel.setTextColor(
                            ContextCompat.getColor(activity, R.color.unselectedTabTextColor)
                        )
                        activity.binding().fifthTabLabel.setTextColor(
                            ContextCompat.getColor(activity, R.color.unselectedTabTextColor)
                        )
                        activity.binding().sixthTabLabel.setTextColor(
                            ContextCompat.getColor(activity, R.color.unselectedTabTextColor)
                        )
                    }
                    2 -> {
                        activity.binding().firstTabIndicator.visibility = View.GONE
                        activity.binding().secondTabIndicator.visibility = View.GONE
                        activity.binding().fourthTabIndicator.visibility = View.GONE
                        activity.binding().fifthTabIndicator.visibility = View.GONE
                        activity.binding().thirdTabIndicator.visibility = View.VISIBLE
                        activity.binding().sixthTabIndicator.visibility = View.GONE
                        activity.binding().firstTabIcon.setImageResource(R.drawable.baseline_home_24)
                        activity.binding().secondTabIcon.setImageResource(R.drawable.v1_white)
                        activity.binding().thirdTabIcon.setImageResource(R.drawable.v2_white_1)
                        activity.binding().fourthTabIcon.setImageResource(R.drawable.v3_grey)
                        activity.binding().fifthTabIcon.setImageResource(R.drawable.v4_black)
                        activity.binding().sixthTabIcon.setImageResource(R.drawable.v5_grey)
                        activity.binding().thirdTabLabel.setTextColor(
                            ContextCompat.getColor(activity, R.color.selectedTabTextColor)
                        )
                        activity.binding().secondTabLabel.setTextColor(
                            ContextCompat.getColor(activity, R.color.unselectedTabTextColor)
                        )
                        activity.binding().firstTabLabel.setTextColor(
                            ContextCompat.getColor(activity, R.color.unselectedTabTextColor)
                        )
                        activity.binding().fourthTabLabel.setTextColor(
                            ContextCompat.getColor(activity, R.color.unselectedTabTextColor)
                        )
                        activity.binding().fifthTabLabel.setTextColor(
                            ContextCompat.getColor(activity, R.color.unselectedTabTextColor)
                        )
                        activity.binding().sixthTabLabel.setTextColor(
                            ContextCompat.getColor(activity, R.color.unselectedTabTextColor)
                        )
                    }
                    3 -> {
                        activity.binding().firstTabIndicator.visibility = View.GONE
                        activity.binding().secondTabIndicator.visibility = View.GONE
                        activity.binding().fourthTabIndicator.visibility = View.VISIBLE
                        activity.binding().fifthTabIndicator.visibility = View.GONE
                        activity.binding().thirdTabIndicator.visibility = View.GONE
                        activity.binding().sixthTabIndicator.visibility = View.GONE
                        activity.binding().firstTabIcon.setImageResource(R.drawable.baseline_home_24)
                        activity.binding().secondTabIcon.setImageResource(R.drawable.v1_white)
                        activity.binding().thirdTabIcon.setImageResource(R.drawable.v2_black)
                        // Each tab's selected drawable (v1_white_1, v2_white_1, v3_grey_2,
                        // v4_black_1, v5_grey_1) appears only in its own case, and its default
                        // appears in the other five. Replacing an icon asset means editing all six
                        // cases.
                        activity.binding().fourthTabIcon.setImageResource(R.drawable.v3_grey_2)
                        activity.binding().fifthTabIcon.setImageResource(R.drawable.v4_black)
                        activity.binding().sixthTabIcon.setImageResource(R.drawable.v5_grey)
                        activity.binding().fourthTabLabel.setTextColor(
                            ContextCompat.getColor(activity, R.color.selectedTabTextColor)
                        )
                        activity.binding().secondTabLabel.setTextColor(
                            ContextCompat.getColor(activity, R.color.unselectedTabTextColor)
                        )
                        activity.binding().thirdTabLabel.setTextColor(
                            ContextCompat.getColor(activity, R.color.unselectedTabTextColor)
                        )
                        activity.binding().firstTabLabel.setTextColor(
                            ContextCompat.getColor(activity, R.color.unselectedTabTextColor)
                        )
                        activity.binding().fifthTabLabel.setTextColor(
                            ContextCompat.getColor(activity, R.color.unselectedTabTextColor)
                        )
                        activity.binding().sixthTabLabel.setTextColor(
                            ContextCompat.getColor(activity, R.color.unselectedTabTextColor)
                        )
                    }
                    4 -> {
                        activity.binding().firstTabIndicator.visibility = View.GONE
                        activity.binding().secondTabIndicator.visibility = View.GONE
                        activity.binding().fourthTabIndicator.visibility = View.GONE
                        activity.binding().fifthTabIndicator.visibility = View.VISIBLE
                        activity.binding().thirdTabIndicator.visibility = View.GONE
                        activity.binding().sixthTabIndicator.visibility = View.GONE
                        activity.binding().firstTabIcon.setImageResource(R.drawable.baseline_home_24)
                        activity.binding().secondTabIcon.setImageResource(R.drawable.v1_white)
                        activity.binding().thirdTabIcon.setImageResource(R.drawable.v2_black)
                        activity.binding().fourthTabIcon.setImageResource(R.drawable.v3_grey)
                        activity.binding().fifthTabIcon.setImageResource(R.drawable.v4_black_1)
                        activity.binding().sixthTabIcon.setImageResource(R.drawable.v5_grey)
                        // Positions 4 and 5 set no label colours in this handler. They pass a
                        // DataSelectionColorTask with 0 or 1 to runOnUiThread, which runs it at
                        // once when called on the main thread and posts it otherwise.
                        activity.runOnUiThread(DataSelectionColorTask(activity, 0))
                    }
                    5 -> {
                        activity.binding().firstTabIndicator.visibility = View.GONE
                        activity.binding().secondTabIndicator.visibility = View.GONE
                        activity.binding().fourthTabIndicator.visibility = View.GONE
                        activity.binding().fifthTabIndicator.visibility = View.GONE
                        activity.binding().thirdTabIndicator.visibility = View.GONE
                        activity.binding().sixthTabIndicator.visibility = View.VISIBLE
                        activity.binding().firstTabIcon.setImageResource(R.drawable.baseline_home_24)
                        activity.binding().secondTabIcon.setImageResource(R.drawable.v1_white)
                        activity.binding().thirdTabIcon.setImageResource(R.drawable.v2_black)
                        activity.binding().fourthTabIcon.setImageResource(R.drawable.v3_grey)
                        activity.binding().fifthTabIcon.setImageResource(R.drawable.v4_black)
                        activity.binding().sixthTabIcon.setImageResource(R.drawable.v5_grey_1)
                        // Position 5 passes 1 where position 4 passes 0, and the sixth icon takes
                        // v5_grey_1.
                        activity.runOnUiThread(DataSelectionColorTask(activity, 1))
                    }
                }
            }
            5 -> {
                // Mode 5 works like mode 1 but on SettingActivity, which serves as its own
                // Context. It writes the same "position" key in the same "my_prefs" file, so
                // whichever of the two pagers changed page last decides the stored value.
                val activity = target as SettingActivity
                val sharedPreferences =
                    activity.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                val editor = sharedPreferences.edit()
                editor.putInt("position", position)
                editor.apply() // Apply the changes
                val linearLayout = activity.binding.dotsLayout as LinearLayout
                // As in mode 1, only the child whose index equals position gets dots_img, and a
                // position past the last dot highlights none.
                for (i in 0 until linearLayout.childCount) {
                    val imageView =
                        (activity.binding.dotsLayout as LinearLayout).getChildAt(i) as ImageView
                    // Highlight the dot of the selected position
                    if (i == position) {
                        imageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.dots_img))
                    } else {
                        imageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.inactive_dot_color))
                    }
                }
            }
            else -> {
                // Any mode not matched above, mode 6 included, expects a Controller and calls
                // update(false) on each page selection. A target of any other type throws
                // ClassCastException here.
                val controller = target as Controller
                controller.update(false)
            }
        }
    }

    /**
     * Builds a mode 3 dispatcher over an empty list with initial capacity three. Callers must add
     * OnPageChangeCallback instances to target, because an empty list forwards nothing. The list
     * grows past three if more callbacks are added.
     */
    constructor() : this(
        target = ArrayList<ViewPager2.OnPageChangeCallback>(3),
        mode = 3
    )
}
