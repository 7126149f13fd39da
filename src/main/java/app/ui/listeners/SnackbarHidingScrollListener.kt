/*
 * Closes the main screen's visible snackbar while the list scrolls down (dy above 0); scrolling up
 * leaves it as it is.
 */
package app.ui.listeners

import androidx.recyclerview.widget.RecyclerView
import tech.torbevik.dws.app.architecture.ui.MainActivity

class SnackbarHidingScrollListener(private val activity: MainActivity) :
    RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // dismiss the visible snackbar while scrolling down
        if (dy > 0) {
            // The snackbar must be set before any downward scroll, or the !! throws.
            val snackbar = activity.snackbar!!
            if (snackbar.isShown) {
                activity.snackbar!!.dismiss()
            }
        }
    }
}
