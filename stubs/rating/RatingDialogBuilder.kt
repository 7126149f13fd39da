// Stand-in for the star-rating dialog library (no registry here serves it): a small working
// dialog with the members the app calls.
package rating

import android.app.AlertDialog
import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import app.rating.RatingChangeLogger
import app.rating.MinRatingVoteListener

/**
 * A dialog with a title, a subtitle and five stars. Approving passes the chosen stars to
 * onMaxRatingVoteListener when they reach satisfactionVoteLimit, else to onMinRatingVoteListener
 * (0 when no star was chosen). The negative button calls onNegativeRatingClickListener; the
 * "later" button shows only when scheduleLaterButton has a text.
 */
class RatingDialogBuilder(private val context: Context, val supportEmail: String) {
    var mainTitle: String? = null
    var subtitleText: String? = null
    var approvalText: String? = null
    var negativeButtonText: String? = null
    var scheduleLaterButton: String? = null
    var starsColor: Int? = null
    var satisfactionVoteLimit = 4
    var onMinRatingVoteListener: MinRatingVoteListener? = null
    var onMaxRatingVoteListener: RatingVoteListener? = null
    var onNegativeRatingClickListener: View.OnClickListener? = null
    private var showCalls = 0

    /** Shows the dialog once this has been called more than skipCalls times (0: at once). */
    fun show(skipCalls: Int) {
        if (showCalls++ < skipCalls) return
        val stars = RatingBar(context).apply {
            numStars = 5
            stepSize = 1f
            onRatingBarChangeListener = RatingChangeLogger.instance
            starsColor?.let { progressTintList = ColorStateList.valueOf(it) }
        }
        val body = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 24, 48, 0)
            addView(TextView(context).apply { text = subtitleText })
            addView(stars, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
        val builder = AlertDialog.Builder(context)
            .setTitle(mainTitle)
            .setView(body)
            .setCancelable(false)
            .setPositiveButton(approvalText) { _, _ ->
                val vote = stars.rating.toInt()
                if (vote >= satisfactionVoteLimit) onMaxRatingVoteListener?.onRating(vote)
                else onMinRatingVoteListener?.onValue(vote)
            }
            .setNegativeButton(negativeButtonText, null)
        scheduleLaterButton?.let { builder.setNeutralButton(it, null) }
        val dialog = builder.show()
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener {
            dialog.dismiss()
            onNegativeRatingClickListener?.onClick(it)
        }
    }

    companion object {
        const val TAG = "RatingDialogBuilder"
    }
}
