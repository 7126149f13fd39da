package tech.torbevik.dws.app.architecture.ui

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.activity.ThemeActivity
import app.background.CallbackAdapter
import app.concurrent.BackgroundExecutor
import app.layouts.ResetGoalBinding
import app.ui.listeners.ActionClickListener
import app.ui.listeners.ClickDispatcher
import app.ui.listeners.DialogClickListener
import app.ui.listeners.ProPackDialogListener
import app.util.enums.AppLog
import app.viewmodel.LoadGoalTaskForReset
import app.viewmodel.ResetGoalViewModel
import databinding.ResetGoalContentBinding
import tech.torbevik.dws.R
import ui.dialog.SafeAlertDialogBuilder
import viewmodel.state.CounterState
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Resets the goal given as "GoalId": its running counter ends at the chosen date with the reason,
 * and a new one starts (ClickDispatcher action 1, result observed by ObserverRouter mode 13).
 * CallbackAdapter kind 6 fills the screen when the goal is loaded. The chosen date's millis are
 * the tag of binding.content.dateView under dateTagKey; it must lie after the running counter's
 * start (minDate) and not after now.
 */
class ResetGoalActivity : ThemeActivity() {
    lateinit var binding: ResetGoalBinding<ResetGoalContentBinding>
    lateinit var resetViewModel: ResetGoalViewModel
    @JvmField val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
    @JvmField val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    @JvmField val dateTagKey = R.string.tag_reset_date
    @JvmField var goalId = 0
    @JvmField var isPaused = false
    /** Start of the running counter. */
    @JvmField var lastResetDate: Date? = null
    /** The date a reset must come after: the running counter's start. */
    @JvmField var minDate: Date? = null
    /** The earliest day the date picker offers: the running counter's start. */
    @JvmField var goalStartDate: Date? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ResetGoalBinding.inflate(layoutInflater, R.layout.activity_reset_goal, ResetGoalContentBinding::bind)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        binding.content.resetButton.setOnClickListener(ClickDispatcher(this, 1))
        binding.content.backButton.setOnClickListener(ActionClickListener(this, 3))

        goalId = intent.getIntExtra("GoalId", 0)
        resetViewModel = ViewModelProvider(this).get(ResetGoalViewModel::class.java)
        resetViewModel.goal.observe(this, CallbackAdapter(this, 6))
        resetViewModel.goal.observe(this, Observer<CounterState?> { state ->
            if (state != null) {
                minDate = state.currentCounter.startDate
                goalStartDate = state.currentCounter.startDate
                // The reset date defaults to now
                AppLog.setDateTag(Calendar.getInstance().time, binding.content.dateView, dateTagKey)
            }
        })
        BackgroundExecutor.execute(LoadGoalTaskForReset(resetViewModel, goalId))
    }

    /** Tells that the feature needs the PRO pack: "know more" opens the purchase screen. */
    fun showProPackDialog() {
        if (!isFinishing) {
            SafeAlertDialogBuilder(this)
                .setTitle(" " + getString(R.string.get_pro))
                .setCancelable(false)
                .setMessage(getString(R.string.pro_feature_locked))
                .setIcon(R.drawable.ic_padlock)
                .setPositiveButton(R.string.btn_know_more, ProPackDialogListener(this, 1))
                .setNegativeButton(R.string.answer_later, DialogClickListener(this, 1))
                .show()
        }
    }
}
