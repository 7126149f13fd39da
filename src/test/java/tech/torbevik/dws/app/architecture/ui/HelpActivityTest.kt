/*
 * Checks that the main menu opens the help screen and that each help button starts the expected
 * screen, link or chooser, or shows the expected dialog. It also checks that the about screen
 * shows the version name from the package manager.
 */
package tech.torbevik.dws.app.architecture.ui

import android.content.Intent
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import tech.torbevik.dws.R
import tech.torbevik.dws.app.architecture.ui.widgets.WidgetUpdateModeSelectionActivity

@RunWith(RobolectricTestRunner::class)
class HelpActivityTest {

    @Test
    fun helpOpensFromTheMainMenuAndItsButtonsOpenWhatTheySay() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(main).clickMenuItem(R.id.action_help)
        // The intent the main screen started is used to build the help screen, as the system
        // would.
        val help = Robolectric.buildActivity(HelpActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Clicks a button and returns the intent it started, or null when it only showed a dialog.
        fun click(id: Int): Intent? {
            help.findViewById<android.view.View>(id).performClick()
            return shadowOf(help).nextStartedActivity
        }
        assertEquals(AboutActivity::class.java.name, click(R.id.btnAbout)!!.component!!.className)
        assertEquals("https://play.google.com/store/apps/details?id=tech.torbevik.dws", click(R.id.btnFaq)!!.dataString)
        assertEquals(WidgetUpdateModeSelectionActivity::class.java.name, click(R.id.btnWidgetUpdateMode)!!.component!!.className)
        // Contact starts a chooser whose inner intent is a SENDTO.
        assertEquals(Intent.ACTION_SENDTO, click(R.id.btnContact)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        click(R.id.btnWelcomeMessage)
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        click(R.id.btnWidgetInstructions)
        assertEquals(help.getString(R.string.dialog_title_widget_on_home_screen),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title.toString())
    }

    @Test
    fun aboutShowsTheManifestsVersionName() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        // The expected version is read from the package manager, so the check follows whatever the
        // manifest declares.
        val versionName = about.packageManager.getPackageInfo(about.packageName, 0).versionName!!
        assertTrue(about.findViewById<TextView>(R.id.version).text.contains(versionName))
    }
}
