/*
 * Backs a RecyclerView that shows either counters or game levels, chosen once by the viewType
 * constructor argument. Position 0 is always rendered as a header. getItemViewType returns 0 for
 * the header and headerViewType for every other row, and onCreateViewHolder maps headerViewType to
 * the content holder and any other type to the header holder. header and maxValue are shared by
 * all rows. Counter rows receive them as the error string and goal days, and level rows receive
 * maxValue as days. Errors while binding are wrapped and sent to CrashReporter.
 */
package app.goal

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.reflection.CrashReporter
import model.goal.GameLevel
import tech.torbevik.dws.app.architecture.model.room.entities.Counter

class GoalAdapter(
    var items: List<Any>,
    var header: String?,
    var maxValue: Int,
    val viewType: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View-type value of content rows. The header row uses 0.
     */
    val headerViewType = 1

    /**
     * Both branches return items.size, so the header replaces items[0] rather than adding a row.
     * Three items show a header and two content rows, and items[0] is never bound.
     */
    override fun getItemCount(): Int {
        return when(viewType) {
            TYPE_COUNTER -> {
                items.size
            }
            else -> {
                items.size
            }
        }
    }

    /**
     * In either mode, position 0 gives 0 and every other position gives 1.
     */
    override fun getItemViewType(position: Int): Int {
        return when(viewType) {
            TYPE_COUNTER -> {
                if (isHeaderPosition(position)) {
                    0
                } else {
                    headerViewType
                }
            }
            else -> {
                if (isHeaderPosition(position)) {
                    0
                } else {
                    headerViewType
                }
            }
        }
    }

    /**
     * Any throw while binding, such as a failed cast or a !! inside bind, is caught for that row
     * and reported. The row keeps whatever values it last showed.
     */
    override  fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(viewType) {
            TYPE_COUNTER -> {
                try {
                    when (holder) {
                        is CounterViewHolder -> {
                            val item = items[position]
                            // Throws ClassCastException if the list does not hold Counter entries
                            // in this mode. The catch below handles it.
                            item as Counter
                            holder.bind(item, header, maxValue)
                        }
                        is CounterHeaderViewHolder -> {
                            // A null header is shown as a dash.
                            val title = header ?: "-"
                            holder.titleView?.text = title
                        }
                    }
                } catch (e: Exception) {
                    val err = Exception("CounterAdapter: Error on onBindViewHolder.", e)
                    CrashReporter.reporter.reportException(err)
                }
            }
            else -> {
                try {
                    when (holder) {
                        is CurrentProgressViewHolder -> {
                            val item = items[position]
                            item as GameLevel
                            // maxValue serves as the user's day total here and is compared with
                            // each level's daysCount.
                            holder.bind(item, maxValue)
                        }
                        is CurrentProgressHeaderViewHolder -> {
                            val title = header ?: "-"
                            holder.titleView?.text = title
                        }
                    }
                } catch (ex: Exception) {
                    val err = Exception("CurrentProgressAdapter: Error on onBindViewHolder.", ex)
                    CrashReporter.reporter.reportException(err)
                }
            }
        }
    }

    /**
     * type comes from getItemViewType. Only headerViewType (1) produces a content holder, and 0
     * produces a header holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            TYPE_COUNTER -> {
                val inflater = LayoutInflater.from(parent.context)
                if (type == headerViewType) {
                    CounterViewHolder(inflater, parent)
                } else {
                    CounterHeaderViewHolder(inflater, parent)
                }
            }
            else -> {
                val inflater = LayoutInflater.from(parent.context)
                if (type == headerViewType) {
                    CurrentProgressViewHolder(inflater, parent)
                } else {
                    CurrentProgressHeaderViewHolder(inflater, parent)
                }
            }
        }
    }

    /**
     * Only position 0 is a header, so each list has exactly one header row.
     */
    fun isHeaderPosition(pos: Int): Boolean {
        return pos == 0
    }

    companion object {
        /**
         * A viewType of 0 selects counter mode. Any other value selects level mode.
         */
        const val TYPE_COUNTER = 0
    }
}
