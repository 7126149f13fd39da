package bindings

import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Views of fragment_tab_current_progress: the paused label shown instead of the levels, the
 * loading spinner and the pull-to-refresh level list.
 */
class CurrentProgressBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val emptyText: TextView,
    @JvmField val progressBar: ProgressBar,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val swipeRefresh: SwipeRefreshLayout
)
