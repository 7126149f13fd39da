package layouts

import android.view.View
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Views of fragment_tab_history: the loading spinner and the pull-to-refresh list of runs.
 */
class HistoryBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val container: View,
    @JvmField val progressBar: ProgressBar,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val swipeRefresh: SwipeRefreshLayout
)
