package tech.torbevik.dws.app.architecture.ui

import android.os.Bundle
import android.view.View
import app.activity.ThemeActivity
import app.ui.listeners.HelpClickListener
import app.ui.listeners.HelpClickListener2
import app.ui.listeners.HelpDialogClickListener
import tech.torbevik.dws.R

/**
 * The help screen (opened from the Main and Detail menus). Its buttons: about, FAQ on the store,
 * contact, the welcome message, the widget instructions and the widget update mode screen.
 */
class HelpActivity : ThemeActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help)
        title = getString(R.string.action_help)
        findViewById<View>(R.id.btnAbout).setOnClickListener(HelpClickListener(this, 0))
        findViewById<View>(R.id.btnFaq).setOnClickListener(HelpClickListener(this, 1))
        findViewById<View>(R.id.btnWidgetUpdateMode).setOnClickListener(HelpClickListener2(this, 0))
        findViewById<View>(R.id.btnContact).setOnClickListener(HelpClickListener2(this, 1))
        findViewById<View>(R.id.btnWelcomeMessage).setOnClickListener(HelpDialogClickListener(this, 0))
        findViewById<View>(R.id.btnWidgetInstructions).setOnClickListener(HelpDialogClickListener(this, 1))
    }
}
