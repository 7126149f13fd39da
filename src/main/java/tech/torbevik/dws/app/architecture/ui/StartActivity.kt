package tech.torbevik.dws.app.architecture.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.activity.ThemeActivity
import app.background.CallbackAdapter
import app.bindings.HelpWelcomeDialogLayout
import app.concurrent.BackgroundExecutor
import app.databinding.StartContentBinding
import app.layouts.ResetGoalBinding
import app.ui.listeners.ClickDispatcher
import app.ui.listeners.DialogClickListener2
import app.ui.listeners.DismissListener
import app.ui.listeners.GoalTypeListener
import app.ui.listeners.StartClickListener
import app.ui.listeners.StartScreenClickListener
import app.ui.listeners.TitleFocusListener
import app.util.enums.AppLog
import app.viewmodel.LoadGoalTask
import app.viewmodel.StartViewModel
import tech.torbevik.dws.R
import tech.torbevik.dws.app.Application
import ui.dialog.SafeAlertDialogBuilder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Creates a goal (title, type, order, start date and time) or, opened with "GoalId", edits that
 * goal's title, type and order. A new goal is saved by ClickDispatcher action 2, whose result
 * CallbackRouter observes; an edit is saved by StartScreenClickListener mode 0.
 */
class StartActivity : ThemeActivity() {
    lateinit var binding: ResetGoalBinding<StartContentBinding>
    lateinit var startViewModel: StartViewModel
    @JvmField val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

    /**
     * True while the first goal is being started (no list below: it finished before this screen
     * opened): once it is saved, its detail opens; otherwise the list below shows it.
     */
    @JvmField var goalSelected = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The activity that opened this one; super.onCreate records this one as current
        val opener = Application.currentActivity
        super.onCreate(savedInstanceState)
        binding = ResetGoalBinding.inflate(layoutInflater, R.layout.activity_start, StartContentBinding::bind)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        val content = binding.content
        content.radioGroup.setOnCheckedChangeListener(GoalTypeListener(this))
        content.titleInput.onFocusChangeListener = TitleFocusListener(this)
        content.titleInput.setOnClickListener(StartScreenClickListener(this, 2))
        content.resetDateLayout.setOnClickListener(StartScreenClickListener(this, 1))
        content.helpButton.setOnClickListener(StartClickListener(this, 1))
        content.closeButton.setOnClickListener(StartClickListener(this, 0))

        // The start date defaults to now
        val now = Calendar.getInstance().time
        AppLog.setDateTag(now, content.resetDateLayout, R.string.tag_reset_date)
        content.resetDateText.text = dateFormat.format(now)

        startViewModel = ViewModelProvider(this).get(StartViewModel::class.java)
        val goalId = intent.getIntExtra("GoalId", 0)
        if (goalId != 0) {
            // An edit keeps the counters, so the start date is not offered
            content.resetDateLayout.visibility = View.GONE
            content.saveButton.setOnClickListener(StartScreenClickListener(this, 0))
            startViewModel.goal.observe(this, CallbackAdapter(this, 7))
            BackgroundExecutor.execute(LoadGoalTask(startViewModel, goalId))
        } else {
            goalSelected = !(opener is MainActivity && !opener.isFinishing)
            content.saveButton.setOnClickListener(ClickDispatcher(this, 2))
            val welcomeShown = getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE)
                .getBoolean("DWS_WELCOME_DIALOG_SHOWN", false)
            if (!welcomeShown && !isFinishing) {
                SafeAlertDialogBuilder(this)
                    .setView(HelpWelcomeDialogLayout.inflate(layoutInflater).root)
                    .setCancelable(false)
                    .setPositiveButton(R.string.answer_ok, DialogClickListener2(this, 0))
                    .show()
            }
        }
    }

    /** Shows the welcome message again, as the help screen does. */
    fun showHelp() {
        if (!isFinishing) {
            SafeAlertDialogBuilder(this)
                .setView(HelpWelcomeDialogLayout.inflate(layoutInflater).root)
                .setPositiveButton(R.string.answer_ok, DismissListener.startDismiss)
                .show()
        }
    }
}
