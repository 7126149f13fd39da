/*
 * Inflates one counter row and fills it from a Counter entity: the start and end dates, a day
 * count with its plural label, progress toward a goal, a level trophy or pause icon, and an
 * end-comment icon. Views are looked up once in init and reused on each bind, since RecyclerView
 * recycles the holder. bind() has two paths. An ended counter uses its stored counter value, and a
 * running counter derives its days from the time since startDate. The error argument is used only
 * by the comment click listener.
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
import app.util.enums.AppLog.levelThreshold
import app.util.enums.AppLog.levels
import java.text.DateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit
import tech.torbevik.dws.R
import tech.torbevik.dws.app.architecture.model.room.entities.Counter
import androidx.appcompat.content.res.AppCompatResources

class CounterViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
    RecyclerView.ViewHolder(
        inflater.inflate(R.layout.list_item_counter, parent, false)
    ) {

    /**
     * Short date and short time style in the default locale. It is created once per holder and
     * used for both dates.
     */
    val dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)

    var daysTitleView: TextView? = null
    var daysValueView: TextView? = null
    var startDateView: TextView? = null
    var endDateView: TextView? = null
    var progressBar: ProgressBar? = null
    var trophyView: ImageView? = null
    @JvmField
    var endCommentView: ImageView? = null

    /**
     * If an id is missing from the layout, findViewById returns null and that field stays null.
     * Every use below is null-safe through ?. or ?.let.
     */
    init {
        daysTitleView = itemView.findViewById(R.id.lblDaysTitle)
        daysValueView = itemView.findViewById(R.id.lblDaysValue)
        startDateView = itemView.findViewById(R.id.lblStartDate)
        endDateView = itemView.findViewById(R.id.lblEndDate)
        progressBar = itemView.findViewById(R.id.pbProgress)
        trophyView = itemView.findViewById(R.id.imgTrophy)
        endCommentView = itemView.findViewById(R.id.imgEndComment)
    }

    /**
     * goalDays is the target length. Progress is the day count as a whole percentage of it. error
     * is passed on only to CommentResetClickListener.
     */
    fun bind(item: Counter, error: String?, goalDays: Int) {
        startDateView?.let {
            val formattedDate = dateFormat.format(item.startDate)
            it.text = formattedDate
        }

        // A non-null endDate marks a finished counter. Its day total is the stored counter field,
        // not a value computed from the clock.
        if (item.endDate != null) {
            endDateView?.let {
                val formattedDate = dateFormat.format(item.endDate)
                it.text = formattedDate
            }

            daysValueView?.let {
                val counter = item.counter
                it.text = counter.toString()
            }

            // A zero or negative count uses the plural form for quantity 2, so a count of 0 gets
            // that label rather than the form the locale picks for 0.
            if (item.counter > 0) {
                daysTitleView?.let {
                    val days = item.counter
                    val format = it.context.resources.getQuantityString(R.plurals.lbl_days, days)
                    // The format argument is filled with an empty string, so only the label text
                    // remains. The number itself goes in daysValueView.
                    val title = String.format(format, "")
                    it.text = title
                }
            } else {
                daysTitleView?.let {
                    val format = it.context.resources.getQuantityString(R.plurals.lbl_days, 2)
                    val title = String.format(format, "")
                    it.text = title
                }
            }

            // Guarded because a goal of 0 would divide by zero. Integer division truncates, so 10
            // of 30 gives 33. A counter past the goal gives more than 100, which ProgressBar
            // limits to its maximum.
            if (goalDays > 0) {
                progressBar?.progress = ((item.counter * 100) / goalDays)
            } else {
                progressBar?.progress = (0)
            }

            // Paused counters show the pause icon and hide the bar with INVISIBLE, which keeps its
            // space in the layout.
            if (item.paused) {
                trophyView?.let {
                    val drawableId = R.drawable.ic_pause
                    val drawable = AppCompatResources.getDrawable(it.context, drawableId)
                    it.setImageDrawable(drawable)
                }
                progressBar?.visibility = View.INVISIBLE
            } else {
                trophyView?.let {
                    val counter = item.counter

                    val levels = levels()
                    // Starts at level 1 so a counter below every threshold still gets level 1's
                    // drawable. The early break assumes levels() is ordered by rising
                    // threshold.
                    var currentLevel = 1

                    // Highest level whose threshold has been reached
                    for (lvl in levels) {
                        // With thresholds of 0, 7 and 30 and a counter of 10, level 7's entry is
                        // kept and 30 ends the loop.
                        val min = levelThreshold(lvl)
                        if (min <= counter) {
                            currentLevel = lvl
                        } else {
                            break
                        }
                    }

                    val drawableRes = levelIconRes(currentLevel)
                    val drawable = AppCompatResources.getDrawable(it.context, drawableRes)
                    it.setImageDrawable(drawable)
                }
                progressBar?.visibility = View.VISIBLE
            }

            // The comment icon appears only when the counter has a non-empty end comment.
            endCommentView?.let {
                val comment = item.endComment
                it.visibility = if (comment.isNullOrEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }

            // Clicks on the visible icon go to CommentResetClickListener with this holder, the
            // counter and the error string.
            if (endCommentView?.visibility == View.VISIBLE) {
                endCommentView?.setOnClickListener(
                    CommentResetClickListener(
                        this,
                        item,
                        error
                    )
                )
            }

        } else {
            // A running counter has no end date yet, so an ellipsis is shown.
            endDateView?.let {
                it.text = "..."
            }

            // Elapsed milliseconds from startDate to now. TimeUnit.convert truncates to whole
            // days, so 47 hours gives 1. A null startDate makes !! throw, and the adapter catches
            // and reports that.
            val date = Calendar.getInstance().time
            val diff = date.time - item.startDate!!.time
            val days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS).toInt()

            daysValueView?.let {
                it.text = days.toString()
            }

            // Same label rule as the ended branch: 0 elapsed days gets the quantity-2 form.
            if (days > 0) {
                daysTitleView?.let {
                    val format = it.context.resources.getQuantityString(R.plurals.lbl_days, days)
                    val title = String.format(format, "")
                    it.text = title
                }
            } else {
                daysTitleView?.let {
                    val format = it.context.resources.getQuantityString(R.plurals.lbl_days, 2)
                    val title = String.format(format, "")
                    it.text = title
                }
            }

            // Progress from elapsed days. For example, 15 days toward a 60-day goal gives 25.
            if (goalDays > 0) {
                progressBar?.progress = ((days * 100) / goalDays)
            } else {
                progressBar?.progress = (0)
            }

            if (item.paused) {
                trophyView?.let {
                    val drawableId = R.drawable.ic_pause
                    val drawable = AppCompatResources.getDrawable(it.context, drawableId)
                    it.setImageDrawable(drawable)
                }
                progressBar?.visibility = View.INVISIBLE
            } else {
                trophyView?.let {
                    // Same level search as in the ended branch, compared against elapsed days
                    // instead of the stored counter.
                    val levels = levels()
                    var currentLevel = 1

                    // Highest level whose threshold has been reached
                    for (lvl in levels) {
                        val min = levelThreshold(lvl)
                        if (min <= days) {
                            currentLevel = lvl
                        } else {
                            break
                        }
                    }

                    val drawableRes = levelIconRes(currentLevel)
                    val drawable = AppCompatResources.getDrawable(it.context, drawableRes)
                    it.setImageDrawable(drawable)
                }
                progressBar?.visibility = View.VISIBLE
            }

            // Running counters always hide the end-comment icon.
            endCommentView?.visibility = View.GONE
        }
    }

    companion object {

        /**
         * Same value, 0, as the adapter's own TYPE_COUNTER constant.
         */
        const val TYPE_COUNTER = 0
    }
}
