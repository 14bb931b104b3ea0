/*
 * Supplies a ViewPager with one inflated page view per list entry, filled from that entry's image,
 * title and description. The view itself is the key object, so isViewFromObject compares identity
 * and destroyItem removes exactly what instantiateItem added. The skip text finishes the activity
 * on the first two pages and is hidden on the rest.
 */
package app.backup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import app.listeners.OnboardingPage
import com.example.smartswitchaws.R
import com.example.smartswitchaws.view.activities.OnboardingActivity

class OnboardingPagerAdapter(val pages: List<OnboardingPage>, val activityHost: OnboardingActivity, val activity: OnboardingActivity) : PagerAdapter() {

    override fun getCount(): Int = pages.size

    override fun isViewFromObject(view: View, obj: Any) = view == obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // activityHost only provides the inflater; activity is what skip finishes.
        val layoutInflater = this.activityHost.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is false because addView below attaches the view; attaching twice would
        // throw.
        val view = layoutInflater.inflate(R.layout.item_onboarding, container, false)
        val imageView: ImageView = view.findViewById(R.id.imageView)
        val titleTextView: TextView = view.findViewById(R.id.titleTextView)
        val descriptionTextView: TextView = view.findViewById(R.id.descriptionTextView)
        val skipTextview: TextView = view.findViewById(R.id.skip_textview)

        val page = pages[position]
        imageView.setImageResource(page.imageRes)
        titleTextView.text = page.title
        descriptionTextView.text = page.description


        // Positions 0 and 1 get a skip handler; any later page hides the text.
        if (position == 0 || position == 1) {
            skipTextview.setOnClickListener {
                activity.finish()
            }
        } else {
            skipTextview.visibility = View.GONE
        }

        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
