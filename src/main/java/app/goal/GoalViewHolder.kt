/*
 * Binds one goal to a list row that shows a title, the elapsed whole days, a type colour, a
 * counter and a paused icon. bind computes elapsed days the same way as the record row. Depending
 * on isCountUp, it then either starts the counter from the goal's date or shows a fixed elapsed
 * time and halts the counter's timer. Views are found once in init and may be null, hence the safe
 * calls.
 */
package app.goal

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.util.enums.AppLog
import java.util.Calendar
import java.util.concurrent.TimeUnit
import tech.torbevik.countview.CountUpView
import tech.torbevik.dws.R
import viewmodel.state.GoalState

class GoalViewHolder(inflater: LayoutInflater, parent: ViewGroup)
    : RecyclerView.ViewHolder(inflater.inflate(R.layout.list_item_goal, parent, false)) {

    var titleView: TextView? = null
    var daysValueView: TextView? = null
    var daysTitleView: TextView? = null
    var countUpView: CountUpView? = null
    var goalTypeView: View? = null
    var pausedIcon: ImageView? = null

    init {
        titleView = itemView.findViewById(R.id.lblTitle)
        daysValueView = itemView.findViewById(R.id.lblDaysValue)
        daysTitleView = itemView.findViewById(R.id.lblDaysTitle)
        countUpView = itemView.findViewById(R.id.cvCounter)
        goalTypeView = itemView.findViewById(R.id.vGoalType)
        pausedIcon = itemView.findViewById(R.id.imgPaused)
    }

    fun bind(goal: GoalState, context: Context, isCountUp: Boolean) {
        // Title of the goal.
        titleView?.text = goal.goal.title

        // The value of goal days.
        val currentTime = Calendar.getInstance().time
        // Whole days, truncated. A null date throws here before any counter work, and GoalAdapter
        // catches and logs it.
        val daysInProgress = TimeUnit.DAYS.convert(currentTime.time - goal.date!!.time, TimeUnit.MILLISECONDS).toInt()
        daysValueView?.text = daysInProgress.toString()

        // The title of goal day, "day" or "days".
        when {
            // Counts of zero or less use the plural form for quantity 2.
            daysInProgress > 0 -> daysTitleView?.text = String.format(daysTitleView?.context!!.resources.getQuantityString(R.plurals.lbl_days, daysInProgress), "")

            else -> daysTitleView?.text = String.format(daysTitleView?.context!!.resources.getQuantityString(R.plurals.lbl_days, 2), "")
        }

        // The color identifier of the goal type.
        when (goal.goal.type) {
            2 -> goalTypeView?.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))
            else -> goalTypeView?.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent))
        }

        try {
            if (isCountUp) {
                countUpView?.start(goal.date!!.time)
            } else {
                // Shows the milliseconds between now and the goal's date once: a goal started 25
                // hours ago gives 90,000,000 ms.
                countUpView?.showTime(Calendar.getInstance().time.time - goal.date!!.time, true)
                // Stop the timer so the counter shows a fixed value.
                val timer = countUpView?.timer
                timer?.let {
                    // Sets the flag and removes the handler's pending messages of type 1 while
                    // holding the timer's lock.
                    synchronized(it) {
                        it.cancelled = true
                        it.handler.removeMessages(1)
                    }
                }
            }
        } catch (e: Exception) {
            // Any counter failure is logged and swallowed, so the paused icon below still gets
            // set.
            AppLog.error("Error setting cvCounter timer.", e)
        }

        // Display paused icon if goal is on pause.
        if (goal.goal.paused) pausedIcon?.visibility = View.VISIBLE
        else pausedIcon?.visibility = View.GONE
    }
}
