/*
 * Holds the main screen's views, each looked up once from the root CoordinatorLayout when the
 * instance is built. Several fields are second names for the same view objects, so a change made
 * through one shows through the others.
 */
package app.schema

import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import tech.torbevik.dws.R

/**
 * View binding of layout activity_main, the goal list screen (MainActivity).
 */
class ActivityMainBinding(@JvmField val root: CoordinatorLayout) {
    @JvmField val coordinatorLayout: CoordinatorLayout = root
    /**
     * These lookups run in the constructor, so a layout missing any of these ids fails
     * construction.
     */
    @JvmField val toolbar: Toolbar = root.findViewById(R.id.toolbar)
    @JvmField val fabAdd: FloatingActionButton = root.findViewById(R.id.fabAdd)
    @JvmField val rvMain: RecyclerView = root.findViewById(R.id.rvMain)
    @JvmField val progressBar: ProgressBar = root.findViewById(R.id.progressBar)
    @JvmField val srlMain: SwipeRefreshLayout = root.findViewById(R.id.srlMain)

    // The same views under the names the listeners use
    @JvmField val fab: FloatingActionButton = fabAdd
    @JvmField val recyclerView: RecyclerView = rvMain
    @JvmField val goalList: RecyclerView = rvMain

    companion object {
        /**
         * Inflates with no parent, so the root gets no container layout params until the caller
         * sets it as content.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityMainBinding =
            bind(inflater.inflate(R.layout.activity_main, null, false))

        /**
         * The cast throws ClassCastException if the layout's root is not a CoordinatorLayout.
         */
        @JvmStatic
        fun bind(view: View): ActivityMainBinding = ActivityMainBinding(view as CoordinatorLayout)
    }
}
