/*
 * Shows the streak record for one goal and can also share it. The goal id is read from the
 * arguments in onAttach and the binding is inflated in onCreateView. onViewCreated then sets up
 * the shared view model, observes its progress data and queues a LatestRecordTask with that view
 * model and goal id. Each new progress value runs loadRecord(true). loadRecord works out days in a
 * row, end date and level, and either fills the views or passes the same values to
 * HallOfFameShare.
 */
package app.goal.progress

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.concurrent.BackgroundExecutor
import app.databinding.FragmentTabRecordBinding
import app.reflection.CrashReporter
import app.tabs.viewmodel.LatestRecordTask
import app.tabs.viewmodel.ProgressViewModel
import androidx.appcompat.content.res.AppCompatResources
import app.util.enums.AppLog
import app.util.enums.EnumLabels
import app.ui.listeners.ClickHandler
import share.hallOfFame.HallOfFameShare
import tech.torbevik.dws.R
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

class RecordTabFragment : Fragment() {
    /**
     * Set in onCreateView; using it before then throws because it is lateinit.
     */
    lateinit var recordBinding: FragmentTabRecordBinding
    /**
     * Stays 0 when the fragment has no arguments.
     */
    var goalId = DEFAULT_GOAL_ID
    lateinit var viewModel: ProgressViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Read here so goalId is set before onViewCreated passes it to the background task.
        arguments?.let { goalId = it.getInt("GoalId") }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent, so the container is not used for layout params.
        val viewRoot = layoutInflater.inflate(R.layout.fragment_tab_record, null, false)
        recordBinding = FragmentTabRecordBinding.bind(viewRoot)
        return viewRoot
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Scoped to this fragment, so the observer and the background task work on the same
        // instance.
        viewModel = ViewModelProvider(this).get(ProgressViewModel::class.java)
        // Bound to the view lifecycle, so redraws stop once the view is destroyed.
        viewModel.progressData.observe(viewLifecycleOwner) { loadRecord(true) }
        recordBinding.btnShare.setOnClickListener(ClickHandler(this, 5))
        BackgroundExecutor.execute(
            LatestRecordTask(
                viewModel, goalId
            )
        )
    }

    // Fills the record views when showRecord is set, otherwise shares the record to the hall of fame
    fun loadRecord(showRecord: Boolean) {
        // Without progress data nothing is drawn or shared, and an exception is reported instead.
        if (viewModel.progressData.value != null) {
            val (goal, recordCounter, currentCounter) = viewModel.progressData.value!!.let { Triple(it.goal, it.recordCounter, it.currentCounter) }
            val timeNow: Date = Calendar.getInstance().time
            // Whole days since the current cycle began, truncated: 36 hours gives 1. Throws if
            // startDate is null.
            var daysInARow: Int =

                    //measure from current cycle date to now
                    TimeUnit.DAYS.convert(
                        timeNow.time - currentCounter.startDate!!.time,
                        TimeUnit.MILLISECONDS
                    ).toInt()

            // Finished when a recorded streak with an end date is longer than the current one, or
            // the current counter is paused. Example: record 10 with an end date and current 3
            // gives finished, and 10 days are shown.
            val goalIsFinished = (daysInARow < recordCounter.counter
                    && recordCounter.endDate != null) || currentCounter.paused

            val how =
                if (goalIsFinished) ClosureHow.FINISHED_GOAL else if (!goalIsFinished) ClosureHow.RESUMED_GOAL else null


            // A finished goal shows the record length and its end date, while a resumed goal keeps
            // the elapsed days and has no end date.
            val endDate: Date?
            when (how) {
                ClosureHow.FINISHED_GOAL -> {
                    daysInARow = recordCounter.counter
                    endDate = recordCounter.endDate
                }
                ClosureHow.RESUMED_GOAL -> {
                    endDate = null
                }
                null -> {
                    daysInARow = 0
                    endDate = recordCounter.endDate
                }
            }

            // The loop starts at 1, takes each level whose threshold is at most daysInARow and
            // stops at the first one above it.
            var levelReached = 1
            for (lvl in AppLog.levels()) {
                if (AppLog.levelThreshold(lvl) <= daysInARow) levelReached = lvl else break
            }
            // Any goal type other than 2 is treated as 1.
            val goalType = if (goal.type == 2) 2 else 1
            val defaultAchievementMessage = resources.getString(R.string.fixed_goal_title)

            if (showRecord) {
                recordBinding.lblDaysCount.text = daysInARow.toString()
                // Zero days picks the plural form for 2.
                if (daysInARow > 0) recordBinding.lblDays.text =
                    resources.getQuantityString(
                        R.plurals.lbl_days,
                        daysInARow
                    ).format("") else recordBinding.lblDays.text =
                    resources.getQuantityString(R.plurals.lbl_days, 2).format("")
                recordBinding.lblSuffixDaysTitle.text = resources.getString(R.string.in_a_row)
                if (!TextUtils.isEmpty(defaultAchievementMessage)) {
                    recordBinding.lblGoal.text = defaultAchievementMessage
                    recordBinding.lblGoal.visibility = View.VISIBLE
                } else recordBinding.lblGoal.visibility = View.GONE

                // levelNumber is used as a 1-based position into levels().
                val levelAchieved: Int =
                        AppLog.levels()[AppLog.levelNumber(levelReached) - 1]
                recordBinding.imgTrophy.setImageDrawable(
                    AppCompatResources.getDrawable(requireContext(), AppLog.levelIconRes(levelAchieved))
                )

                val shortDateFormat = DateFormat.getDateInstance(DateFormat.SHORT)
                // With an end date the message carries that date in short format; otherwise the
                // lambda after the elvis runs at once and sets the generic message.
                endDate?.let { recordEndDate ->
                    recordBinding.lblHOFMessage.text =
                        requireContext().resources.getString(R.string.record_date).format(shortDateFormat.format(recordEndDate))
                } ?: {
                    recordBinding.lblHOFMessage.text =
                        requireContext().resources.getString(R.string.record_message)
                }()

                // Hidden when there is no streak.
                if (daysInARow > 0) {
                    recordBinding.lblHOFMessage.visibility = View.VISIBLE
                } else {
                    recordBinding.lblHOFMessage.visibility = View.GONE
                }
                recordBinding.lblCurrentDate.text = shortDateFormat.format(Calendar.getInstance().time)
                // The level number shown on screen is one less than levelNumber.
                recordBinding.lblLevelName.text =
                    requireContext().resources.getString(R.string.level_b).format(
                        AppLog.levelNumber(levelAchieved) - 1,
                        requireContext().resources.getString(
                            AppLog.levelNameRes(
                                levelAchieved
                            )
                        )
                    )
            } else {
                // Sharing receives levelNumber(levelReached) without the minus one used in the
                // on-screen label.
                val hallOfFame = HallOfFameShare()
                hallOfFame.shareHallOfFame(
                    requireContext(),
                    defaultAchievementMessage,
                    goalType,
                    daysInARow,
                    AppLog.levelNumber(levelReached),
                    endDate,
                    false
                )
            }
        } else EnumLabels.reportException(
            "Goal was loaded for record tab fragment",
            CrashReporter.reporter
        )
    }

    companion object {
        const val DEFAULT_GOAL_ID = 0
    }
}
