/*
 * Lists goals so one can be picked for a widget, and reports the tapped goal through onGoalClick.
 * Every row uses the same view type and GoalWidgetViewHolder. onBindViewHolder binds the goal at a
 * position and attaches a listener that keeps only that position.
 */
package app.goal

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util.enums.AppLog
import viewmodel.state.GoalState

class GoalWidgetSelectionAdapter(
        @JvmField var goals: List<GoalState>,
        private var context: Context,
        @JvmField var onGoalClick: (GoalState) -> Unit)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val typeWidget = 1

    override fun getItemCount() = goals.size

    override fun getItemViewType(position: Int): Int {
        return typeWidget
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return GoalWidgetViewHolder(LayoutInflater.from(parent.context), parent)
    }

    /**
     * Looks the goal up again on click. It reports whatever is at that index in goals at click
     * time, and nothing if the list has shrunk below it.
     */
    private inner class GoalWidgetClickListener(private val adapter: GoalWidgetSelectionAdapter, private val position: Int) :
            View.OnClickListener {

        override fun onClick(v: View) {
            val item = adapter.getGoal(position)
            if (item != null) {
                adapter.onGoalClick.invoke(item)
            }
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            if (holder is GoalWidgetViewHolder) {
                val goal = getGoal(position) ?: return

                holder.bind(goal, context)
                holder.itemView.setOnClickListener(GoalWidgetClickListener(this, position))
            }
        } catch (e: Exception) {
            AppLog.error("GoalWidgetSelectionAdapter: Error on onBindViewHolder.", e)
        }
    }

    fun getGoal(position: Int): GoalState? {
        // Positions at or past the end give null rather than throwing.
        return if (position < goals.size) goals[position]
        else null
    }
}
