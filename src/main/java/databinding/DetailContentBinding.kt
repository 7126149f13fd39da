package databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import tech.torbevik.countview.CountUpView

/**
 * View binding of the detail screen's scrolling content (R.id.content in R.layout.activity_detail),
 * built by DetailActivity from the views it looks up.
 */
class DetailContentBinding(
    @JvmField val root: ScrollView,
    @JvmField val btnDetail: Button,
    @JvmField val btnGetPRO: Button,
    @JvmField val btnReset: Button,
    @JvmField val btnShare: Button,
    @JvmField val btnStatistics: Button,
    @JvmField val cvCounter: CountUpView,
    @JvmField val divider00: View,
    @JvmField val divider01: View,
    @JvmField val imgCurrentProgress: ImageView,
    @JvmField val imgIconPRO: ImageView,
    @JvmField val imgPaused: ImageView,
    @JvmField val imgRecord: ImageView,
    @JvmField val lblAdPRO: TextView,
    @JvmField val lblCurrentProgress: TextView,
    @JvmField val lblCurrentProgressTitle: TextView,
    @JvmField val lblDays: TextView,
    @JvmField val lblRecordDays: TextView,
    @JvmField val lblRecordTitle: TextView,
    @JvmField val lblSubTitle: TextView,
    @JvmField val lblTitle: TextView,
    @JvmField val llAd: LinearLayout,
    @JvmField val content: ScrollView
) {
    // CallbackAdapter's names of the PRO button, label and icon
    @JvmField val proButton: Button = btnGetPRO
    @JvmField val proLabel: TextView = lblAdPRO
    @JvmField val proIcon: ImageView = imgIconPRO
}
