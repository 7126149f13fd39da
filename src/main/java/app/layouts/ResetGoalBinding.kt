package app.layouts

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import tech.torbevik.dws.R

/**
 * View binding of the start and reset screens (R.layout.activity_start, R.layout.activity_reset_goal):
 * the root, the toolbar and the binding of the content (R.id.content), whose type is the screen's.
 */
class ResetGoalBinding<C>(
    @JvmField val root: CoordinatorLayout,
    @JvmField val content: C,
    @JvmField val toolbar: Toolbar
) {
    companion object {
        @JvmStatic
        fun <C> inflate(inflater: LayoutInflater, layoutId: Int, bindContent: (View) -> C): ResetGoalBinding<C> {
            val root = inflater.inflate(layoutId, null, false) as CoordinatorLayout
            return ResetGoalBinding(
                root,
                bindContent(root.findViewById(R.id.content)),
                root.findViewById(R.id.toolbar)
            )
        }
    }
}
