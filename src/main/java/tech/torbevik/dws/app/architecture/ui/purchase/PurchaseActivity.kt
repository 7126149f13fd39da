/*
 * Runs the purchase screen's billing session. onCreate builds the tabs, hides the buy button and
 * calls startBillingConnection, which on a working connection asks for the SKU details and hands
 * them to CallbackRouter. A purchase comes back through onPurchasesUpdated, which stores the
 * bought flag, sets CrashReporter.debugMode, acknowledges the purchase and closes the screen.
 * billingClient is the shared state: it is created once, reused by later connects, and ended in
 * onDestroy or reconnectBillingClient. Analytics events go through logEvent, which keeps any
 * exception it catches from leaving the method.
 */
package tech.torbevik.dws.app.architecture.ui.purchase

import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import app.activity.ThemeActivity
import app.callbacks.CallbackRouter
import app.goal.TabPagerAdapter
import app.reflection.CrashReporter
import app.toast.ToastRunnable
import app.ui.listeners.ActionClickListener
import app.util.enums.AppLog
import bindings.ActivityPurchaseBinding
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.google.firebase.analytics.FirebaseAnalytics
import tech.torbevik.dws.R
import tech.torbevik.dws.app.Application
import java.util.Calendar
import java.util.Date

/**
 * The PRO pack offer. It connects to Play billing, asks for the SKUs of [skuIds] (answer in
 * CallbackRouter.onSkuDetailsResponse: a bought pack is activated, else the price shows on the
 * buy button, whose click is ActionClickListener kind 4). Without billing the offer is shown as
 * not available and the app stays unpaid.
 */
class PurchaseActivity : ThemeActivity(), PurchasesUpdatedListener {

    lateinit var binding: ActivityPurchaseBinding
    @JvmField var billingClient: BillingClient? = null
    @JvmField var skuDetailsList: List<@JvmSuppressWildcards SkuDetails>? = null
    @JvmField var startTime: Date? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPurchaseBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = getString(R.string.get_pro)
        startTime = Calendar.getInstance().time
        logEvent("SHOW_PurchaseScreen", "O: " + intent.getStringExtra("Origin"))
        binding.content.pager.adapter = TabPagerAdapter(this)
        binding.content.tabs.setupWithViewPager(binding.content.pager)
        // Hidden until a price is known, so the user cannot tap buy before an SKU has loaded.
        binding.content.proButton.visibility = View.GONE
        binding.content.proButton.setOnClickListener(ActionClickListener(this, 4))
        startBillingConnection()
    }

    override fun onDestroy() {
        // Ends the connection before the activity goes, so the billing service binding does not
        // outlive it.
        billingClient?.endConnection()
        super.onDestroy()
    }

    fun startBillingConnection() {
        // Reuses an existing client; reconnectBillingClient clears it to force a new one.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build()
        }
        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                // Needs both an OK code and a ready client; any other answer shows the offer as
                // not available.
                if (result.responseCode == BillingClient.BillingResponseCode.OK && billingClient!!.isReady) {
                    // Both SKUs of skuIds are asked for in one query.
                    val params = SkuDetailsParams.newBuilder()
                        .setType(BillingClient.SkuType.INAPP)
                        .setSkusList(ArrayList(skuIds))
                    billingClient!!.querySkuDetailsAsync(params.build(), CallbackRouter(this@PurchaseActivity, 0))
                } else {
                    AppLog.logResponse(result.responseCode, "BILLING | startConnection | RESULT: ", TAG)
                    showOfferNotAvailable()
                }
            }

            // A lost connection is only logged, and nothing reconnects until
            // reconnectBillingClient is called.
            override fun onBillingServiceDisconnected() {
                Log.d(TAG, "BILLING | onBillingServiceDisconnected | DISCONNECTED")
            }
        })
    }

    fun reconnectBillingClient() {
        billingClient?.endConnection()
        billingClient = null
        startBillingConnection()
    }

    /** Billing answered and the PRO pack is not among the purchases. */
    fun onProPackNotBought() {
        // Hides the status line, which leaves the buy button as the visible offer.
        binding.content.statusText.visibility = View.GONE
        logEvent("CHECK_PROPack_NotBought", "O: " + intent.getStringExtra("Origin"))
    }

    /** Draws the eye to the buy button a moment after its price shows. */
    fun showProButtonHint() {
        // Skipped once the activity is finishing, so no animation starts on a closing screen.
        if (!isFinishing) {
            binding.content.proButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in))
        }
    }

    private fun showOfferNotAvailable() {
        // Posted to the main thread because the billing setup callback may arrive on another
        // thread.
        runOnUiThread {
            binding.content.proButton.visibility = View.GONE
            binding.content.statusText.visibility = View.VISIBLE
            binding.content.statusText.setText(R.string.purchase_not_available)
        }
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        AppLog.logResponse(result.responseCode, "onPurchasesUpdated: ", TAG)
        // Picks the first purchase that is PURCHASED and lists get_pro_pack. A pending purchase,
        // or one for another SKU, leaves bought null, so even an OK code then falls through to the
        // error branch.
        val bought = purchases?.firstOrNull {
            it.purchaseState == Purchase.PurchaseState.PURCHASED && it.skus.contains("get_pro_pack")
        }
        if (result.responseCode == BillingClient.BillingResponseCode.OK && bought != null) {
            // commit writes synchronously, so the flag is stored before the screen finishes.
            getSharedPreferences("DWS_PREFS", MODE_PRIVATE).edit().putBoolean("PRO_PACK_BOUGHT", true).commit()
            CrashReporter.debugMode = true
            // Play refunds purchases that stay unacknowledged for three days; a purchase that is
            // already acknowledged is skipped.
            if (!bought.isAcknowledged) {
                val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(bought.purchaseToken).build()
                billingClient?.acknowledgePurchase(params) {
                    AppLog.logResponse(it.responseCode, "acknowledgePurchase: ", TAG)
                }
            }
            // The toast goes to the current activity because this one finishes right after; it is
            // skipped when that activity is missing or finishing.
            val activity = Application.currentActivity
            if (activity != null && !activity.isFinishing) {
                activity.runOnUiThread(ToastRunnable(activity, getString(R.string.pro_pack_activated), 1))
            }
            finish()
        } else if (result.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            logEvent("ACTION_\$\$\$_Purchase_USER_CANCELED", "S: PurchaseActivity")
        } else {
            Log.e(TAG, "onPurchasesUpdated - response code: " + result.responseCode)
            CrashReporter.reporter.reportException(Exception("onPurchasesUpdated NOT DONE : " + result.responseCode))
        }
    }

    private fun logEvent(item: String, term: String) {
        try {
            // Skipped on Firebase Test Lab devices, where this system setting is "true", so that
            // test runs are not counted as views.
            if ("true" != Settings.System.getString(contentResolver, "firebase.test.lab")) {
                val bundle = Bundle()
                bundle.putString(FirebaseAnalytics.Param.TERM, term)
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, item)
                FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle)
            }
        } catch (e: Exception) {
            // A failing analytics call is only printed, so it never stops the screen.
            e.printStackTrace()
        }
    }

    companion object {
        private const val TAG = "PurchaseActivity"

        /** The SKUs asked for; the PRO pack is the second (CallbackRouter reads index 1). */
        @JvmField val skuIds: List<String> = listOf("android.test.purchased", "get_pro_pack")
    }
}
