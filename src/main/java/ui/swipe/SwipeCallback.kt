/*
 * Swipe-to-delete handler for RecyclerView rows. Rows can only be swiped left, and the row at
 * adapter position 0 cannot move at all. While a row slides, a red background with a delete icon
 * is painted into the uncovered strip. onMove always refuses, so dragging never reorders rows, and
 * subclasses supply what a completed swipe does.
 */
package ui.swipe

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import tech.torbevik.dws.R

abstract class SwipeCallback(context: Context) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
    private val deleteIcon: Drawable?
    private val iconWidth: Int?
    private val iconHeight: Int?
    private val background: ColorDrawable
    private val backgroundColor: Int
    private val clearPaint: Paint

    init {
        deleteIcon = ContextCompat.getDrawable(context, R.drawable.ic_delete_white_24)
        iconWidth = deleteIcon?.getIntrinsicWidth()
        iconHeight = deleteIcon?.getIntrinsicHeight()
        background = ColorDrawable()
        backgroundColor = Color.parseColor("#f44336")
        clearPaint = Paint().apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val position: Int = viewHolder.adapterPosition
        // At position 0 the row can be neither dragged nor swiped.
        if (position == 0) {
            return 0
        }
        return makeMovementFlags(getDragDirs(recyclerView, viewHolder), getSwipeDirs(recyclerView, viewHolder))
    }

    override fun onChildDraw(
        c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
        dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
    ) {
        val itemView: View = viewHolder.itemView
        val itemHeight: Int? = itemView.bottom - itemView.top
        // A swipe that was released and snapped back has no offset and no active touch. In that
        // case the strip is wiped with the CLEAR paint instead of drawn red, and then the default
        // drawing runs.
        val isCanceled = dX == 0f && !isCurrentlyActive
        if (isCanceled) {
            c.drawRect(
                (itemView.right.toFloat() + dX), itemView.top.toFloat(),
                itemView.right.toFloat(), itemView.bottom.toFloat(), clearPaint
            )
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            return
        }
        background.color = backgroundColor
        // The background spans from the right edge leftward by the swipe distance. dX is negative
        // for a left swipe, so right 1080 with dX -120 gives 960 to 1080.
        background.setBounds(
            itemView.right + dX.toInt(), itemView.top, itemView.right,
            itemView.bottom
        )
        background.draw(c)
        // The icon keeps equal margins above, below and to its right. With itemHeight 96 and a
        // 24-pixel icon the margin is 36, so the icon spans top+36 to top+60 and ends 36 pixels
        // from the right edge.
        val deleteIconTop = (itemView.top + (itemHeight!! - iconHeight!!) / 2)
        val deleteIconLeft = (itemView.right - (itemHeight - iconHeight) / 2 - iconWidth!!)
        val deleteIconRight: Int =
            itemView.right - (itemHeight - iconHeight) / 2
        val deleteIconBottom: Int? = deleteIconTop + iconHeight
        deleteIcon?.setBounds(deleteIconLeft, deleteIconTop, deleteIconRight, deleteIconBottom!!)
        deleteIcon?.draw(c)
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Returning false refuses every move.
        return false
    }
}
