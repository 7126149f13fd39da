/*
 * Covers the pro pack flow on both sides of a purchase. The menu and a locked screen both lead to
 * the purchase screen, which shows the offer as unavailable and leaves the app unpaid. A
 * successful billing result handed to the list screen turns pro on. Pro is read from two places,
 * CrashReporter.debugMode and the PRO_PACK_BOUGHT preference, and unpaid resets debugMode after
 * each test because it is set on the class and outlives the test.
 */
package tech.torbevik.dws.app.architecture.ui.purchase

import android.app.AlertDialog
import android.content.Context
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.reflection.CrashReporter
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import tech.torbevik.dws.R
import tech.torbevik.dws.app.architecture.ui.BackupRestoreActivity
import tech.torbevik.dws.app.architecture.ui.MainActivity

@RunWith(RobolectricTestRunner::class)
class PurchaseActivityTest {

    /**
     * The app's own preferences file, where the purchase flag is kept.
     */
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE)

    @After
    fun unpaid() {
        CrashReporter.debugMode = false
    }

    @Test
    fun purchaseScreenOpensFromMenuAndPromptShowsTheOfferUnavailableAndStaysUnpaid() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(main).clickMenuItem(R.id.action_pro)
        // The menu's intent is kept and used below to build the purchase screen, so the test
        // checks the same screen the menu would open.
        val intent = shadowOf(main).nextStartedActivity
        val locked = Robolectric.buildActivity(BackupRestoreActivity::class.java).setup().get()
        // Building the backup screen while unpaid raises a dialog, and its positive button must
        // lead to the purchase screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(PurchaseActivity::class.java.name, shadowOf(locked).nextStartedActivity.component!!.className)
        val purchase = Robolectric.buildActivity(PurchaseActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(purchase.getString(R.string.purchase_not_available), purchase.binding.content.statusText.text.toString())
        assertEquals(View.GONE, purchase.binding.content.proButton.visibility)
        assertFalse(CrashReporter.debugMode || prefs.getBoolean("PRO_PACK_BOUGHT", false))
    }

    @Test
    fun boughtProPackSetsProAndTheMainMenuHidesItsProItem() {
        // The billing screen covers the list while the purchase is made, then the list resumes.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup().pause()
        val main = controller.get()
        // A purchase parsed from JSON for the get_pro_pack product, with purchaseState 0, already
        // acknowledged, and with an empty signature.
        val bought = Purchase("""{"productId":"get_pro_pack","purchaseState":0,"purchaseToken":"t","acknowledged":true}""", "")
        main.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), listOf(bought))
        // Resuming after the update lets the list rebuild its menu, which is then expected to hide
        // the pro item.
        controller.resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(CrashReporter.debugMode && prefs.getBoolean("PRO_PACK_BOUGHT", false))
        assertFalse(main.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_pro).isVisible)
    }
}
