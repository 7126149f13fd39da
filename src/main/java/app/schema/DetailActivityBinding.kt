package app.schema

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import databinding.DetailContentBinding

/**
 * View binding of R.layout.activity_detail: the root, the toolbar and the scrolling content.
 * DetailActivity looks the views up itself and builds this holder; the last argument is the
 * layout variant the caller passes and is not kept.
 */
class DetailActivityBinding(
    @JvmField val root: CoordinatorLayout,
    @JvmField val content: DetailContentBinding,
    @JvmField val toolbar: Toolbar,
    @Suppress("UNUSED_PARAMETER") variant: Int
)
