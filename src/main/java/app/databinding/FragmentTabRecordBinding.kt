/*
 * Keeps the ten views of the record tab as fixed fields, so callers reach each one without a
 * lookup of their own. bind is the only way shown here to build it, and nothing changes after
 * construction.
 */
package app.databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import tech.torbevik.dws.R

/**
 * Views of fragment_tab_record: the streak, its trophy level and date, and the share button.
 */
class FragmentTabRecordBinding(
    @JvmField val root: View,
    @JvmField val lblDaysCount: TextView,
    @JvmField val lblDays: TextView,
    @JvmField val lblSuffixDaysTitle: TextView,
    @JvmField val lblGoal: TextView,
    @JvmField val lblHOFMessage: TextView,
    @JvmField val lblCurrentDate: TextView,
    @JvmField val lblLevelName: TextView,
    @JvmField val imgTrophy: ImageView,
    @JvmField val btnShare: Button
) {
    /**
     * bind looks up each id once under the given view, in the order of the constructor's
     * parameters. If an id is absent, findViewById gives null, and the non-null parameter makes
     * construction throw at once instead of at first use.
     */
    companion object {
        @JvmStatic
        fun bind(view: View): FragmentTabRecordBinding = FragmentTabRecordBinding(
            view,
            view.findViewById(R.id.lblDaysCount),
            view.findViewById(R.id.lblDays),
            view.findViewById(R.id.lblSuffixDaysTitle),
            view.findViewById(R.id.lblGoal),
            view.findViewById(R.id.lblHOFMessage),
            view.findViewById(R.id.lblCurrentDate),
            view.findViewById(R.id.lblLevelName),
            view.findViewById(R.id.imgTrophy),
            view.findViewById(R.id.btnShare)
        )
    }
}
