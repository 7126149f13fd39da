/*
 * Reads the stored automatic-language flag from DWS_PREFS, then either hides the language list or
 * fills it. A tap on a list row passes that Language to showChangeLanguageDialog, whose confirm
 * and cancel listeners decide what is saved. The switch gets its listener only after its stored
 * state is set.
 */
package tech.torbevik.dws.app.architecture.ui.settings.language

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.activity.ThemeActivity
import app.language.LanguageAdapter
import app.language.LanguageCancelListener
import app.language.LanguageConfirmListener
import app.language.LanguageSwitchListener
import app.locale.Language
import tech.torbevik.dws.R
import tech.torbevik.dws.databinding.ActivitySwitchLanguageBinding
import ui.dialog.SafeAlertDialogBuilder

/**
 * The language screen: the automatic-language switch (pref 9) and the list of languages. A choice
 * is saved only when its dialog is confirmed (LanguageConfirmListener), which restarts the app.
 */
class SwitchLanguageActivity : ThemeActivity() {

    lateinit var binding: ActivitySwitchLanguageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySwitchLanguageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = getString(R.string.pref_language_title)

        // The default is true, so on a first run with no stored key the switch is on and the list
        // stays hidden.
        val automatic = getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE)
            .getBoolean("SET_APP_LANGUAGE_AUTOMATICALLY", true)
        binding.automaticSwitch.isChecked = automatic
        if (automatic) {
            binding.languageList.visibility = View.GONE
        } else {
            showLanguageList()
        }
        // Attached after isChecked is set, so restoring the stored value does not fire
        // LanguageSwitchListener.
        binding.automaticSwitch.setOnCheckedChangeListener(LanguageSwitchListener(this))
    }

    /**
     * Each call builds a new adapter over every Language value, in declaration order. It sets only
     * the layout manager and adapter and does not change the list's visibility.
     */
    fun showLanguageList() {
        binding.languages.layoutManager = LinearLayoutManager(this)
        binding.languages.adapter = LanguageAdapter(Language.values().toList()) {
            showChangeLanguageDialog(this, it)
        }
    }

    /** Asks to confirm [language]; null stands for the automatic (device) language. */
    fun showChangeLanguageDialog(context: Context, language: Language?) {
        val name = if (language == null) getString(R.string.lang_automatic) else getString(language.labelRes)
        // Not cancelable, so back presses and outside taps do not close it. Only OK or Cancel ends
        // it, handing the same language value to LanguageConfirmListener or
        // LanguageCancelListener.
        SafeAlertDialogBuilder(context)
            .setTitle(getString(R.string.pref_language_title))
            .setMessage(getString(R.string.change_language_question, name))
            .setCancelable(false)
            .setPositiveButton(R.string.answer_ok, LanguageConfirmListener(context, language, this))
            .setNegativeButton(R.string.answer_cancel, LanguageCancelListener(language, this, context))
            .show()
    }
}
