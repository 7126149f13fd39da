/*
 * Inflates the header row of the counter list and keeps its title label, which GoalAdapter fills
 * with the header string, or a dash when it is null.
 */
package app.goal

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tech.torbevik.dws.R

class CounterHeaderViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
    RecyclerView.ViewHolder(
        inflater.inflate(R.layout.list_item_counter_header, parent, false)
    ) {

    var titleView: TextView? = null

    init {
        titleView = itemView.findViewById(R.id.lblTitle)
    }
}
