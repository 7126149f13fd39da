/*
 * Looks up the purchase content's PRO button, status text, tabs and pager under one view and keeps
 * them together; the private constructor leaves bind as the only way in.
 */
package scheduling

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import tech.torbevik.dws.R

/** The content of the purchase screen (R.layout.content_purchase). */
class ContentPurchaseBinding private constructor(
    @JvmField val root: View,
    @JvmField val proButton: Button,
    @JvmField val statusText: TextView,
    @JvmField val tabs: TabLayout,
    @JvmField val pager: ViewPager
) {
    companion object {
        /**
         * The given view becomes root and must hold all four ids.
         */
        @JvmStatic
        fun bind(view: View) = ContentPurchaseBinding(
            view, view.findViewById(R.id.proButton), view.findViewById(R.id.statusText),
            view.findViewById(R.id.tabs), view.findViewById(R.id.pager)
        )
    }
}
