/*
 * Feeds the goal list to a RecyclerView with three row kinds: a header, a live goal row and a
 * record row. getItemViewType gives position 0 type 0 and gives every other position the goal or
 * record type according to isInProgress. onCreateViewHolder maps those types to holders.
 * onBindViewHolder binds the goal and attaches click and long-click listeners that keep only the
 * position. Changes to isInProgress or isCountDown affect only rows bound afterwards.
 */
package tech.torbevik.dws.app.architecture.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.goal.GoalHeaderViewHolder
import app.goal.GoalRecordViewHolder
import app.goal.GoalViewHolder
import app.util.enums.AppLog
import tech.torbevik.dws.R
import viewmodel.state.GoalState

/**
 * RecyclerView adapter for the goal list.
 * The item at position 0 is shown as a header.
 */
class GoalAdapter(
        @JvmField var goals: MutableList<GoalState?>,
        private var context: Context,
        @JvmField var onGoalClick: ((GoalState) -> Unit)? = null,
        private var onGoalLongClick: ((Int) -> Unit)? = null,
        private var isInProgress: Boolean = true,
        var isCountDown: Boolean = false)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val typeGoal = 1
    private val typeRecord = 2

    override fun getItemCount() = goals.size

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            // Type 0 is not a named constant. The else branch of onCreateViewHolder maps it, and
            // any other unknown type, to the header holder.
            0 -> 0 // this is the header
            else -> if (isInProgress) typeGoal else typeRecord
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            typeGoal -> GoalViewHolder(inflater, parent)
            typeRecord -> GoalRecordViewHolder(inflater, parent)
            else -> GoalHeaderViewHolder(inflater, parent)
        }
    }

    private inner class GoalClickListener(private val adapter: GoalAdapter, private val position: Int) : View.OnClickListener {

        override fun onClick(v: View) {
            val item = adapter.getGoal(position)
            if (item != null) {
                adapter.onGoalClick?.invoke(item)
            }
        }

    }

    private inner class GoalLongClickListener(private val position: Int, private val adapter: GoalAdapter) : View.OnLongClickListener {

        override fun onLongClick(view: View): Boolean {
            if (position > 0) { // long click on header is not allowed
                adapter.onGoalLongClick?.invoke(position)
            }
            // Returning false leaves the long press unconsumed.
            return false
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            // Marks the holder non-recyclable, so RecyclerView will not reuse it for another
            // position from its recycled pool.
            holder.setIsRecyclable(false)

            when {
                holder is GoalViewHolder || holder is GoalRecordViewHolder -> {
                    // A null entry or an out-of-range position leaves the row unbound and without
                    // listeners.
                    val goal = getGoal(position) ?: return

                    // The counter counts up unless isCountDown is set. In that case the row shows
                    // a frozen elapsed time.
                    when (holder) {
                        is GoalViewHolder -> holder.bind(goal, context, !isCountDown)
                        is GoalRecordViewHolder -> holder.bind(goal, context)
                    }
                    holder.itemView.setOnClickListener(GoalClickListener(this, position))
                    holder.itemView.setOnLongClickListener(GoalLongClickListener(position, this))
                }

                holder is GoalHeaderViewHolder -> {
                    // The header ignores goals[0] and always shows the same string resource.
                    val title = context.resources.getString(R.string.days_counter)
                    holder.titleView?.text = title
                }
            }
        } catch (e: Exception) {
            AppLog.error("GoalAdapter: Error on onBindViewHolder.", e)
        }
    }

    fun getGoal(position: Int): GoalState? {
        // Indexes at or past the end give null. Entries may themselves be null, since the list
        // type allows it.
        return if (position < goals.size) goals[position]
        else null
    }
}
