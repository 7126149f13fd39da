/*
 * Binds one goal to a list row that shows the days elapsed since the goal's date next to a record
 * day count. bind works out the elapsed whole days and picks the plural labels, a type colour and
 * whether the paused icon shows. It then compares the elapsed days with the stored index to choose
 * the record value and to decide whether both numbers turn green. Views are looked up once in init
 * and stay null if the layout lacks an id, so every update uses safe calls.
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
import java.util.Calendar
import java.util.concurrent.TimeUnit
import tech.torbevik.dws.R
import viewmodel.state.GoalState

class GoalRecordViewHolder(inflater: LayoutInflater, parent: ViewGroup)
    : RecyclerView.ViewHolder(inflater.inflate(R.layout.list_item_goal_record, parent, false)) {

    var titleView: TextView? = null
    var daysValueView: TextView? = null
    var daysTitleView: TextView? = null
    var recordValueView: TextView? = null
    var recordTitleView: TextView? = null
    var goalTypeView: View? = null
    var pausedIcon: ImageView? = null

    init {
        titleView = itemView.findViewById(R.id.lblTitle)
        daysValueView = itemView.findViewById(R.id.lblDaysValue)
        daysTitleView = itemView.findViewById(R.id.lblDaysTitle)
        recordValueView = itemView.findViewById(R.id.lblDaysRecordValue)
        recordTitleView = itemView.findViewById(R.id.lblDaysRecordTitle)
        goalTypeView = itemView.findViewById(R.id.vGoalType)
        pausedIcon = itemView.findViewById(R.id.imgPaused)
    }

    fun bind(goal: GoalState, context: Context) {
        // Title of the goal.
        titleView?.text = goal.goal.title

        // The value of goal days.
        val currentTime = Calendar.getInstance().time
        // Gives whole days, truncated: 36 hours gives 1, and a date in the future gives 0 or less.
        // A null date throws here, and GoalAdapter's onBindViewHolder catches and logs it, leaving
        // the rest of the row unbound.
        val daysInProgress = TimeUnit.DAYS.convert(currentTime.time - goal.date!!.time, TimeUnit.MILLISECONDS).toInt()
        daysValueView?.text = daysInProgress.toString()

        // The title of goal day, "day" or "days".
        when {
            // Counts of zero or less use the plural form for quantity 2 instead of their own.
            daysInProgress > 0 -> daysTitleView?.text = String.format(daysTitleView?.context!!.resources.getQuantityString(R.plurals.lbl_days, daysInProgress), "")

            else -> daysTitleView?.text = String.format(daysTitleView?.context!!.resources.getQuantityString(R.plurals.lbl_days, 2), "")
        }

        // The color identifier of the goal type.
        when (goal.goal.type) {
            2 -> goalTypeView?.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))
            else -> goalTypeView?.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent))
        }

        var valueInDays = goal.index
        // Elapsed days replace the stored index only while the goal is running and has passed it.
        // With index 10 and 12 elapsed days the row shows 12, but if the goal is paused it stays
        // at 10.
        if (daysInProgress > goal.index && !goal.goal.paused) {
            valueInDays = daysInProgress
        }

        recordValueView?.text = valueInDays.toString()

        if (valueInDays > 0) {
            recordTitleView?.text = String.format(recordTitleView?.context!!.resources.getQuantityString(R.plurals.lbl_days, valueInDays), "")
        } else {
            recordTitleView?.text = String.format(recordTitleView?.context!!.resources.getQuantityString(R.plurals.lbl_days, 2), "")
        }

        // Textcolor to green, if daysCount = daysRecord
        if (daysInProgress == valueInDays) {
            // Text colour is only ever set here and is not reset in bind.
            daysValueView?.setTextColor(ContextCompat.getColor(context, R.color.csColorGreenBeta))
            recordValueView?.setTextColor(ContextCompat.getColor(context, R.color.csColorGreenBeta))
        }

        // Display paused icon if goal is on pause.
        if (goal.goal.paused) pausedIcon?.visibility = View.VISIBLE
        else pausedIcon?.visibility = View.GONE
    }
}
