/*
 * Drives the splash screen under Robolectric and checks what a user sees when the licence check
 * refuses. A dialog appears whose buttons either open the app's store listing or close the app,
 * and a button on the screen asks again. Each test starts the activity through start, which first
 * checks that the app's own Application class is running, because the database and the licence
 * flow belong to it. close clears the shared AppDatabase instance after every test.
 */
package tech.torbevik.dws.app.architecture.ui

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tech.torbevik.dws.app.architecture.model.room.AppDatabase
import org.robolectric.shadows.ShadowAlertDialog
import tech.torbevik.dws.R
import tech.torbevik.dws.app.Application

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    /** The Application opened the database: close it so the next test class opens its own. */
    @After
    fun close() {
        AppDatabase.instance?.close()
        AppDatabase.instance = null
    }

    /**
     * Runs the activity through its full setup, then drains the main looper so the licence result
     * and its dialog are posted before the test looks for them.
     */
    private fun start(): SplashActivity {
        assertTrue(RuntimeEnvironment.getApplication() is Application)
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun firebaseInitProviderCreatedAsAndroidDoesMakesTheDefaultApp() {
        // Creates the Firebase init provider with the app's authority, as the system would at
        // process start, and expects exactly one app, named as the default.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "tech.torbevik.dws.firebaseinitprovider")
        assertEquals(listOf(FirebaseApp.DEFAULT_APP_NAME), FirebaseApp.getApps(RuntimeEnvironment.getApplication()).map { it.name })
    }

    @Test
    fun refusedLicenceShowsDialogWhoseBuyButtonOpensTheStorePage() {
        val activity = start()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        // The positive button is the buy button, and idling lets its click start the store intent.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("com.android.vending", intent.`package`)
        assertEquals("https://play.google.com/store/apps/details?id=tech.torbevik.dws", intent.dataString)
    }

    @Test
    fun checkAgainButtonAsksAgainAndExitCloses() {
        val activity = start()
        // Dismisses the dialog shown at start and resets the shadow, so the next
        // getLatestAlertDialog can only return the dialog raised by the check button.
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        ShadowAlertDialog.reset()
        activity.findViewById<View>(R.id.btnCheckLicense).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog: AlertDialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        // The negative button is exit, so the activity must then be finishing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}
