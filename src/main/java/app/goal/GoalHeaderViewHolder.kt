/*
 * Holds the goal list's header row. It inflates the header layout and keeps the title label, whose
 * text GoalAdapter sets.
 */
package app.goal

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tech.torbevik.dws.R

class GoalHeaderViewHolder(inflater: LayoutInflater, parent: ViewGroup)
    : RecyclerView.ViewHolder(inflater.inflate(R.layout.list_item_goal_header, parent, false)) {

    var titleView: TextView? = null

    init {
        titleView = itemView.findViewById(R.id.lblTitle)
    }
}
