/*
 * A swipe on a goal row in either direction asks the main screen to confirm deletion of that row's
 * adapter position.
 */
package app.ui.listeners

import androidx.recyclerview.widget.RecyclerView
import ui.swipe.SwipeCallback
import tech.torbevik.dws.app.architecture.ui.MainActivity

class SwipeDeleteCallback(private val activity: MainActivity) :
    SwipeCallback(activity) {
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.adapterPosition
        activity.confirmDelete(position)
    }
}
