/*
 * Inflates one row of the level list and fills it from a GameLevel: the trophy icon, the level
 * number and name, the days the level needs, and progress toward it. Views are looked up once in
 * init. bind() maps the level's id to an entry of levels() and reads the icon, number and name
 * through AppLog helpers. The days argument is the user's progress, which the adapter takes from
 * its maxValue. It decides whether the row shows as done.
 */
package app.goal

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.enums.AppLog.levelIconRes
import app.util.enums.AppLog.levelNameRes
import app.util.enums.AppLog.levelNumber
import app.util.enums.AppLog.levels
import androidx.appcompat.content.res.AppCompatResources
import model.goal.GameLevel
import tech.torbevik.dws.R

class CurrentProgressViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
    RecyclerView.ViewHolder(
        inflater.inflate(R.layout.list_item_current_progress, parent, false)
    ) {

    var levelView: TextView? = null
    var levelNameView: TextView? = null
    var progressBar: ProgressBar? = null
    var trophyView: ImageView? = null
    var doneView: ImageView? = null

    init {
        levelView = itemView.findViewById(R.id.lblLevel)
        levelNameView = itemView.findViewById(R.id.lblLevelName)
        progressBar = itemView.findViewById(R.id.pbProgress)
        trophyView = itemView.findViewById(R.id.imgTrophy)
        doneView = itemView.findViewById(R.id.imgDone)
    }

    /**
     * item.id is a 1-based index into levels(), so 0 or a value past its size throws.
     * days is compared with item.daysCount.
     */
    fun bind(item: GameLevel, days: Int) {
        val levelValue = levels()[item.id - 1]
        trophyView?.let {
            val resId = levelIconRes(levelValue)
            val drawable = AppCompatResources.getDrawable(it.context, resId)
            it.setImageDrawable(drawable)
        }
        levelView?.let {
            // All resource lookups use trophyView's context, so trophyView must be present or !!
            // throws. GoalAdapter catches and reports that.
            val format = trophyView!!.context.resources.getString(R.string.level_b)
            // The shown number is one less than levelNumber, so the level numbered 1 displays as
            // 0.
            val levelNumber = levelNumber(levelValue) - 1
            val levelName = trophyView!!.context.resources.getString(levelNameRes(levelValue))
            val level = String.format(format, levelNumber, levelName)
            it.text = level
        }
        levelNameView?.let {
            // A level that needs no days shows a separate zero string instead of a plural.
            val levelDaysName = if (item.daysCount > 0) {
                val count = item.daysCount
                // The plural form is chosen by daysCount, and daysCount is also the format argument.
                val daysString = trophyView!!.context.resources.getQuantityString(R.plurals.lbl_days, count, count.toString())
                String.format(daysString)
            } else {
                trophyView!!.context.resources.getString(R.string.lbl_days_zero)
            }
            it.text = levelDaysName
        }

        // Reaching daysCount marks the level done at 100. Otherwise the percentage truncates: 10 of 30
        // gives 33.
        if (item.daysCount <= days) {
            progressBar?.progress = 100
            doneView?.visibility = View.VISIBLE
        } else if (days == 0) {
            progressBar?.progress = (0)
            doneView?.visibility = View.GONE
        } else {
            progressBar?.progress = ((days * 100) / item.daysCount)
            doneView?.visibility = View.GONE
        }
    }
}
