/*
 * Shows one goal in the widget selection list as its title plus a colour bar. Type 2 gets
 * colorPrimaryDark and any other type gets colorAccent. Both views are found once in init and may
 * stay null.
 */
package app.goal

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import tech.torbevik.dws.R
import viewmodel.state.GoalState

class GoalWidgetViewHolder(inflater: LayoutInflater, parent: ViewGroup)
    : RecyclerView.ViewHolder(inflater.inflate(R.layout.list_item_goal_widget_selection, parent, false)) {
    var titleView: TextView? = null
    var goalTypeView: View? = null

    init {
        titleView = itemView.findViewById(R.id.lblTitle)
        goalTypeView = itemView.findViewById(R.id.vGoalType)
    }

    /**
     * Called by GoalWidgetSelectionAdapter for each bound row. A view that was not found is simply
     * skipped.
     */
    fun bind(goal: GoalState, context: Context) {
        titleView?.text = goal.goal.title

        when (goal.goal.type) {
            2 -> goalTypeView?.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))
            else -> goalTypeView?.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent))
        }
    }
}
