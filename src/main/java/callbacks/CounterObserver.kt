package callbacks

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.goal.GoalAdapter
import app.goal.progress.CurrentProgressFragment
import app.goal.progress.HistoryFragment

/**
 * Fills a tab's list once its rows arrive: kind 3 the levels of CurrentProgressFragment (days =
 * the days in progress), any other kind the runs of HistoryFragment (days = the record's days).
 * GoalAdapter keeps position 0 for its header, so a placeholder goes in front of the rows.
 */
class CounterObserver(
    private val fragment: Fragment,
    private val days: Int,
    private val kind: Int
) : Observer<List<*>> {

    override fun onChanged(value: List<*>) {
        val items = ArrayList<Any?>(value)
        items.add(0, null)
        @Suppress("UNCHECKED_CAST")
        val rows = items as List<Any>
        when (kind) {
            3 -> {
                val currentProgressFragment = fragment as CurrentProgressFragment
                show(currentProgressFragment.binding.recyclerView,
                    GoalAdapter(rows, currentProgressFragment.goalTitle, days, 1))
            }
            else -> {
                val historyFragment = fragment as HistoryFragment
                show(historyFragment.binding.recyclerView,
                    GoalAdapter(rows, historyFragment.goalTitle, days, GoalAdapter.TYPE_COUNTER))
            }
        }
    }

    private fun show(recyclerView: RecyclerView, adapter: GoalAdapter) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter
    }
}
