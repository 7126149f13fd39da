/*
 * Supplies ViewPager pages from the brightnessValues() list. instantiateItem inflates each page
 * and adds it to the container, and destroyItem removes it again. The inflated view itself is the
 * page key, so isViewFromObject compares by identity. On the get-pro about layout, four labels are
 * hidden after inflation.
 */
package app.goal

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.util.enums.EnumLabels.aboutOrFaqLayout
import app.util.enums.EnumLabels.brightnessValues
import app.util.enums.EnumLabels.proOrFaqStringRes
import androidx.viewpager.widget.PagerAdapter
import tech.torbevik.dws.R

/**
 * One page per entry of brightnessValues(). Each page's title and layout come from the same
 * entry, so both depend on its order.
 */
class TabPagerAdapter(val context: Context) : PagerAdapter() {

    override fun getCount(): Int {
        return brightnessValues().size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        val harmonyOption = brightnessValues()[position]
        return context.getString(proOrFaqStringRes(harmonyOption))
    }

    /**
     * The layout is inflated with attachToRoot false and then added explicitly, so the returned
     * object is the page view itself.
     */
    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val harmonyOption = brightnessValues()[position]
        val inflater = LayoutInflater.from(context)
        val layout = inflater.inflate(aboutOrFaqLayout(harmonyOption), collection, false) as ViewGroup
        collection.addView(layout)

        // The labels are hidden on every instantiation, because a destroyed page is inflated again
        // from the layout when it returns.
        if (aboutOrFaqLayout(harmonyOption) == R.layout.content_tab_get_pro_about) {
            layout.findViewById<TextView>(R.id.lbl05).visibility = View.GONE
            layout.findViewById<TextView>(R.id.lbl06).visibility = View.GONE
            layout.findViewById<TextView>(R.id.lbl17).visibility = View.GONE
            layout.findViewById<TextView>(R.id.lbl18).visibility = View.GONE
        }

        return layout
    }

    /**
     * view is the object that instantiateItem returned, so the cast to View holds.
     */
    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }
}
