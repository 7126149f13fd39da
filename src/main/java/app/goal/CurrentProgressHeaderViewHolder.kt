/*
 * Inflates the header row of the current-progress list and holds its title label, which
 * GoalAdapter sets to the header string or a dash.
 */
package app.goal

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tech.torbevik.dws.R

class CurrentProgressHeaderViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
    RecyclerView.ViewHolder(
        inflater.inflate(R.layout.list_item_current_progress_header, parent, false)
    ) {

    var titleView: TextView? = null

    init {
        titleView = itemView.findViewById(R.id.lblTitle)
    }
}
