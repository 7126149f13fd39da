/*
 * Shows one goal's detail screen. It builds its view bindings by hand from activity_detail, reads
 * the goal id from the launching intent, and on each resume reloads the goal through
 * DetailViewModel and redraws the day counter, progress level and record from this activity's
 * fields. onResume branches on CrashReporter.debugMode, which onPurchasesUpdated raises after a
 * matching purchase: when the flag is false it connects Play Billing and queries SKU details for
 * productIds, and when it is true it asks getRatePromptStep whether to open one of the two rating
 * dialogs. Prompt timing and votes live in the DWS_PREFS shared preferences, under keys that the
 * rating dialogs write and getRatePromptStep reads back. The screen also reacts to Play in-app
 * update states, asks at most once a week to enable notifications, and turns the shared
 * CountUpView.updateCounter flag on when shown and off before it navigates away.
 */
package tech.torbevik.dws.app.architecture.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Layout
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import androidx.viewbinding.ViewBindings
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus
import com.google.firebase.analytics.FirebaseAnalytics
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import app.activity.ThemeActivity
import app.schema.DetailActivityBinding
import app.background.DetailActivityHandler
import app.background.CallbackAdapter
import databinding.DetailContentBinding
import ui.dialog.SafeAlertDialogBuilder
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import app.util.enums.AppLog
import app.util.enums.EnumLabels
import app.ui.listeners.ActionClickListener
import app.ui.listeners.DetailNavigationClickListener
import app.ui.listeners.DetailActivityObserver
import app.ui.listeners.DetailChoiceListener
import app.ui.listeners.DetailDialogListener
import app.ui.listeners.DetailDialogClickListener
import app.ui.listeners.DetailClickListener
import app.ui.listeners.GoalPausedToastListener
import app.ui.listeners.CountdownShowListener
import rating.RatingDialogBuilder
import rating.RatingVoteListener
import app.rating.MinRatingVoteListener
import app.reflection.CrashReporter
import tech.torbevik.countview.CountUpView
import tech.torbevik.dws.R
import tech.torbevik.dws.app.Application
import tech.torbevik.dws.app.architecture.ui.settings.SettingsActivity
import app.toast.ToastRunnable
import app.viewmodel.DetailViewModel

/**
 * The activity is itself the billing purchase listener and the install state listener, so the same
 * instance is passed to BillingClient.Builder.setListener and to the update manager's
 * unregisterListener calls.
 */
class DetailActivity : ThemeActivity(), PurchasesUpdatedListener, InstallStateUpdatedListener {
    /**
     * Holds only the PRO-locked dialog opened from the rollback menu item; onResume dismisses it
     * if it is set. No other dialog opened here is stored in this field.
     */
    var activeDialog: AlertDialog? = null
    @JvmField
    var billingClient: BillingClient? = null
    /**
     * Millisecond-precision pattern used to store and parse ASK_4_NOTIFICATION_ON_DATE. The stored
     * text must keep exactly this pattern, or parse throws on the next check.
     */
    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
    val shortDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
    /**
     * Assigned near the end of onCreate. onResume calls loadGoal on it, and onCreate always runs
     * before the first onResume, so it is initialized by then.
     */
    lateinit var detailViewModel: DetailViewModel
    @JvmField
    var paused = false
    @JvmField
    var skuDetailsList: List<SkuDetails>? = null
    @JvmField
    var goalId = 0
    /**
     * Start of the current count. When it is null, updateCounterViews shows " - " and hides the
     * CountUpView. It is saved as epoch milliseconds, and only when non-null.
     */
    @JvmField
    var lastResetDate: Date? = null
    /**
     * Stays -1 until set. updateCounterViews treats any value of 0 or below as having no record
     * and shows the zero-days text.
     */
    @JvmField
    var recordCountDays = -1
    /**
     * Level id of the record, counted from 1: updateCounterViews reads
     * AppLog.levels()[recordLevelId - 1], so the id must stay between 1 and the size of that list.
     */
    @JvmField
    var recordLevelId = 1
    /**
     * Same 1-based rule as recordLevelId. Id 1 reads index 0 of AppLog.levels() for the current
     * progress label and icon.
     */
    @JvmField
    var currentProgressLevelId = 1
    /**
     * onActivityResult compares incoming request codes with this value, and it logs the result
     * only for this code.
     */
    val updateRequestCode = 147

    /**
     * Play's in-app update manager: an update that ends takes this screen's listener off it, and
     * the restart button of the downloaded update's snackbar completes the update.
     */
    val appUpdateManager: AppUpdateManager by lazy { AppUpdateManagerFactory.create(this) }

    /**
     * The ids are both the SKUs sent to querySkuDetailsAsync and the SKUs a purchase must contain
     * to count in onPurchasesUpdated. Adding or removing an id changes both behaviors at once.
     */
    companion object {
        @JvmField
        val productIds = listOf("android.test.purchased", "get_pro_pack")
    }

    /**
     * Called on each install-state change of an in-app update. The terminal states (canceled,
     * failed, installed) unregister this activity so it gets no further updates. A finished
     * download shows a snackbar whose action goes to DetailClickListener. Any other state, such as
     * pending or downloading, only logs and keeps the listener registered.
     */
    override fun onStateUpdate(state: InstallState) {
        Log.e("DetailActivity", "AppUpdate: onStateUpdate...")
        when (state.installStatus()) {

            InstallStatus.CANCELED -> {
                Log.e("DetailActivity", "AppUpdate: Cancelled")
                appUpdateManager.unregisterListener(this)
            }
            InstallStatus.DOWNLOADED -> {
                // LENGTH_INDEFINITE keeps the snackbar on screen until it is dismissed or its
                // action is taken, instead of timing out while the download waits.
                val snackbar = Snackbar.make(
                    findViewById(android.R.id.content),
                    resources.getString(R.string.app_update_msg_almost_finished),
                    Snackbar.LENGTH_INDEFINITE
                )
                snackbar.setAction(
                    resources.getString(R.string.app_update_msg_almost_finished_button),
                    DetailClickListener(this, 0)
                )
                // The action text color is set by casting the snackbar view's first child to
                // SnackbarContentLayout. This relies on the Material snackbar's internal view
                // structure and throws ClassCastException if that child has another type.
                val mainTextColor = ContextCompat.getColor(this, R.color.colorAccent)
                ((snackbar.view as ViewGroup).getChildAt(0) as SnackbarContentLayout).actionView.setTextColor(
                    mainTextColor
                )

                snackbar.show()
            }
            InstallStatus.FAILED -> {
                Log.e("DetailActivity", "AppUpdate: Failed")
                appUpdateManager.unregisterListener(this)
            }
            InstallStatus.INSTALLED -> {
                Log.e("DetailActivity", "AppUpdate: Installed")
                appUpdateManager.unregisterListener(this)
            }
            else -> {
                Log.e("DetailActivity", "AppUpdate: Not downloaded yet")
            }
        }
    }

    /**
     * Assigned in onCreate before any other use. contentBinding reads it, so touching either one
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding : DetailActivityBinding

    /**
     * The cast runs on every access rather than being cached. It holds because onCreate passes a
     * DetailContentBinding as the content argument.
     */
    private val contentBinding: DetailContentBinding
        get() = binding.content as DetailContentBinding

    /**
     * Billing callback for purchases made through this client. An OK result with a non-empty list
     * searches for the first purchase that is PURCHASED and has any SKU in productIds. If one
     * matches, it stores PRO_PACK_BOUGHT, raises CrashReporter.debugMode, hides the PRO views and
     * acknowledges the purchase if needed. An OK result with a null or empty list goes to the last
     * branch with the other unexpected codes and is reported. Example: OK with one PENDING
     * purchase finds no match, so nothing is stored or acknowledged.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        AppLog.logResponse(billingResult.responseCode, "onPurchasesUpdated: ", "DetailActivity")
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && !purchases.isNullOrEmpty()) {
            val purchase : Purchase? = purchases?.firstOrNull {
                it.purchaseState == Purchase.PurchaseState.PURCHASED && it.skus.any { sku -> productIds.contains(sku) }
            }
            if (purchase != null) {
                // commit writes synchronously, so the flag is on disk before the views change and
                // before any later read of DWS_PREFS.
                val sharedPref = getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE)
                with (sharedPref.edit()) {
                    putBoolean("PRO_PACK_BOUGHT", true)
                    commit()
                }
                // onResume and the rollback menu item branch on this flag. After it is raised,
                // later resumes skip billing and take the rating-prompt path, and rollback opens
                // its confirmation dialog instead of the locked dialog.
                CrashReporter.debugMode = true

                //Hide PRO promotion views
                contentBinding.btnGetPRO.visibility = View.GONE
                contentBinding.lblAdPRO.visibility = View.GONE
                contentBinding.imgIconPRO.visibility = View.GONE
            }

            // Only the matched purchase is acknowledged here. Other purchases in the list are left
            // untouched. The acknowledge result goes to a DetailActivityObserver.
            purchase?.let {
                if (!it.isAcknowledged) {
                    val acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(it.purchaseToken)
                            .build()
                    // The !! holds here because this callback is delivered by billingClient, which
                    // must therefore already exist.
                    billingClient!!.acknowledgePurchase(
                        acknowledgePurchaseParams,
                        DetailActivityObserver(this, 0)
                    )
                }
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            AppLog.logResponse(billingResult.responseCode, "onPurchasesUpdated() response: User cancelled ", "DetailActivity")
            try {
                // Analytics are skipped when the firebase.test.lab system setting reads "true".
                // The try/catch keeps an analytics failure from escaping the purchase callback.
                if (Settings.System.getString(contentResolver, "firebase.test.lab") != "true") {
                    //FIREBASE SECTION
                    val bundle = Bundle()
                    bundle.putString(FirebaseAnalytics.Param.TERM, "S: DetailActivity")
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "ACTION_\$\$\$_Purchase_USER_CANCELED")
                    val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(this)
                    firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle)
                    //END - FIREBASE SECTION
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // This branch covers every code except OK with purchases and USER_CANCELED, including
            // OK with an empty list. Each such case is logged and sent to CrashReporter as a new
            // exception.
            Log.e("DetailActivity", "onPurchasesUpdated - Unknown response code: " + billingResult.responseCode)
            CrashReporter.reporter.reportException(Exception("onPurchasesUpdated NOT DONE : " + billingResult.responseCode))
        }
    }

    /**
     * Turns the shared CountUpView.updateCounter flag off before leaving, like the other paths
     * that navigate away; onCreate and onResume turn it back on. Returning true marks the up event
     * as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        CountUpView.updateCounter = false
        Log.e("DWS", "Update counter = " + CountUpView.updateCounter )

        onBackPressed()
        return true
    }

    /**
     * Acknowledges every unacknowledged INAPP purchase returned by the client's cached query,
     * without checking its SKU. Each result goes to DetailActivityHandler.acknowledgeListener.
     * queryPurchases returns synchronously, and billingClient must be non-null. A null
     * purchasesList leaves the method doing nothing.
     */
    fun handleProPackNotBought() {
        val purchasesResult = billingClient!!.queryPurchases(BillingClient.SkuType.INAPP);
        val purchases = purchasesResult.purchasesList
        if (purchases != null) {
            for (purchase in purchases) {
                if (!purchase.isAcknowledged) {
                    val acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()
                    billingClient!!.acknowledgePurchase(acknowledgePurchaseParams, DetailActivityHandler.acknowledgeListener)
                }
            }
        }
    }

    /**
     * Reads APP_WAS_RATED, LAST_RATE_SATISFACTION_VOTE and LAST_RATE_DIALOG_NOTIFICATION_DATE from
     * DWS_PREFS, plus the package's first install time. It writes nothing, so repeated calls
     * return the same result until the dialogs update those keys. onResume calls it only while
     * CrashReporter.debugMode is true.
     */
    fun getRatePromptStep(
    ): Int {
        var ratePromptMode: Int

        /**
         * Returns 1 when no prompt is due, 2 for the rate app dialog and 3 for the star rating dialog.
         * A prompt is only due when:
         * 1) the app was never rated,
         * 2) the last satisfaction vote is 0 (never voted) or at least 4,
         * 3) the app was installed at least 7 days ago,
         * 4) the last prompt is at least 15 days old.
         * */

        val sharedPref = getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE)
        val appWasRated = sharedPref.getBoolean("APP_WAS_RATED", false)

        // Each failed check in the nested ifs sets 1, so only the innermost branch can produce 2
        // or 3.
        if (!appWasRated) {
            val sharedPref =
                getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE)
            val satisfactionVoteResult =
                sharedPref.getInt("LAST_RATE_SATISFACTION_VOTE", 0)

            //0 means never voted
            if (satisfactionVoteResult == 0 || satisfactionVoteResult >= 4) {

                //Get current day
                val currentCalendar: Calendar = Calendar.getInstance()
                val myCurrentDate = currentCalendar.time
                val installationCalendar: Calendar = Calendar.getInstance()
                // firstInstallTime is kept across app updates, so the 7-day wait counts from the
                // first install, not from the latest update.
                installationCalendar.timeInMillis =
                    getPackageManager().getPackageInfo(getPackageName(), 0).firstInstallTime
                val installationDate = installationCalendar.time
                // The day conversion truncates: 6 days and 23 hours becomes 6, which still fails
                // the 7-day check below.
                val installationInterval = TimeUnit.DAYS.convert(
                    myCurrentDate.time - installationDate.time,
                    TimeUnit.MILLISECONDS
                ).toInt()

                if (installationInterval >= 7) {

                    val sharedPref =
                        getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE)
                    val lastDate = sharedPref.getString("LAST_RATE_DIALOG_NOTIFICATION_DATE", null)

                    // A missing prompt date means the star dialog was never shown. In that case 3
                    // is chosen whatever the vote, as long as the vote passed the 0-or-at-least-4
                    // check above.
                    if (lastDate != null) {
                        val savedDateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
                        // This key is written by showStarRatingDialog with the same pattern. A
                        // value in any other format makes parse throw ParseException out of this
                        // method.
                        val myDBLastDate: Date = savedDateFormat.parse(lastDate)
                        val myDiff = TimeUnit.DAYS.convert(myCurrentDate.time - myDBLastDate.time, TimeUnit.MILLISECONDS).toInt()

                        // Example: vote 5, installed 30 days ago, last prompt 16 days ago gives 16
                        // >= 15 and a nonzero vote, so 2. The same case with vote 0 gives 3, and a
                        // last prompt 14 days ago gives 1.
                        if (myDiff >= 15) {
                            ratePromptMode = if (satisfactionVoteResult == 0) {
                                3
                            } else {
                                2
                            }
                        } else {
                            ratePromptMode = 1
                        }
                    } else {
                        ratePromptMode = 3
                    }
                } else {
                    ratePromptMode = 1
                }
            } else {
                ratePromptMode = 1
            }
        } else {
            ratePromptMode = 1
        }
        return ratePromptMode
    }

    /**
     * Only results for updateRequestCode are examined. A non-OK result is logged and nothing else
     * happens, so the update flow is not restarted here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == updateRequestCode) {
            if (resultCode != Activity.RESULT_OK) {
                Log.e("DetailActivity", "Update flow failed! Result code: $resultCode")
            }
        }
    }

    /**
     * Builds the bindings by hand. Each findRequiredView call throws if its id is missing from the
     * inflated layout, so a layout change that drops or renames any listed view fails here at
     * startup. binding is assigned before setContentView and before the first contentBinding use
     * further down, and this order has to be kept.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent and not attached. setContentView below attaches this same root.
        val oldView = layoutInflater.inflate(R.layout.activity_detail, null, false) as CoordinatorLayout
        val contentView = findRequiredView<ScrollView>(oldView, R.id.content)
        val btnDetail = findRequiredView<Button>(contentView, R.id.btnDetail)
        val btnGetPRO = findRequiredView<Button>(contentView, R.id.btnGetPRO)
        val btnReset = findRequiredView<Button>(contentView, R.id.btnReset)
        val btnShare = findRequiredView<Button>(contentView, R.id.btnShare)
        val btnStatistics = findRequiredView<Button>(contentView, R.id.btnStatistics)
        val cvCounter = findRequiredView<CountUpView>(contentView, R.id.cvCounter)
        val divider00 = findRequiredView<View>(contentView, R.id.divider00)
        val divider01 = findRequiredView<View>(contentView, R.id.divider01)
        val imgCurrentProgress = findRequiredView<ImageView>(contentView, R.id.imgCurrentProgress)
        val imgIconPRO = findRequiredView<ImageView>(contentView, R.id.imgIconPRO)
        val imgPaused = findRequiredView<ImageView>(contentView, R.id.imgPaused)
        val imgRecord = findRequiredView<ImageView>(contentView, R.id.imgRecord)
        val lblAdPRO = findRequiredView<TextView>(contentView, R.id.lblAdPRO)
        val lblCurrentProgress = findRequiredView<TextView>(contentView, R.id.lblCurrentProgress)
        val lblCurrentProgressTitle = findRequiredView<TextView>(contentView, R.id.lblCurrentProgressTitle)
        val lblDays = findRequiredView<TextView>(contentView, R.id.lblDays)
        val lblRecordDays = findRequiredView<TextView>(contentView, R.id.lblRecordDays)
        val lblRecordTitle = findRequiredView<TextView>(contentView, R.id.lblRecordTitle)
        val lblSubTitle = findRequiredView<TextView>(contentView, R.id.lblSubTitle)
        val lblTitle = findRequiredView<TextView>(contentView, R.id.lblTitle)
        val llAd = findRequiredView<LinearLayout>(contentView, R.id.llAd)
        // The arguments must follow DetailContentBinding's constructor order. The scroll view is
        // passed both first, as the root, and last.
        val content = DetailContentBinding(
            contentView,
            btnDetail,
            btnGetPRO,
            btnReset,
            btnShare,
            btnStatistics,
            cvCounter,
            divider00,
            divider01,
            imgCurrentProgress,
            imgIconPRO,
            imgPaused,
            imgRecord,
            lblAdPRO,
            lblCurrentProgress,
            lblCurrentProgressTitle,
            lblDays,
            lblRecordDays,
            lblRecordTitle,
            lblSubTitle,
            lblTitle,
            llAd,
            contentView
        )
        val toolbarView = findRequiredView<Toolbar>(oldView, R.id.toolbar)

        binding = DetailActivityBinding(
            oldView,
            content,
            toolbarView,
            3
        )

        // The content view is the same inflated root that the bindings point into, so the bound
        // views are the ones on screen.
        setContentView(oldView)

        contentBinding.lblTitle.text = resources.getString(R.string.app_name)
        contentBinding.lblSubTitle.text = resources.getString(R.string.fixed_goal_title)
        contentBinding.lblAdPRO.text = resources.getString(R.string.lbl02gpp)

        val sharedPref = getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE)
        // The stored user name, or Unknown when none is stored, is sent as the analytics term for
        // the screen-opened event.
        val userName = sharedPref.getString("USER_NAME", "Unknown")!!
        try {
            if (Settings.System.getString(contentResolver, "firebase.test.lab") != "true") {
                val bundle = Bundle()
                bundle.putString(FirebaseAnalytics.Param.TERM, userName)
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "OPENED_GoalDetail")
                val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The toolbar must become the support action bar before supportActionBar is read below,
        // because supportActionBar!! would throw otherwise.
        setSupportActionBar(binding.toolbar as Toolbar)

        //Adjust Toolbar
        val toolbar = binding.toolbar as Toolbar
        // A 28-pixel start margin plus two leading spaces in the title keep the text away from the
        // launcher icon that is set as the home indicator below.
        toolbar.setTitleMargin(28, 0, 0, 0)

        toolbar.title = "  " + toolbar.title

        CountUpView.updateCounter = true
        Log.e("DWS", "Update counter = " + CountUpView.updateCounter )

        // The home indicator shows the launcher icon normally and the rounded launcher icon when
        // the test lab setting is on.
        if (Settings.System.getString(contentResolver, "firebase.test.lab") != "true")
            supportActionBar!!.setHomeAsUpIndicator(R.mipmap.ic_launcher)
        else
            supportActionBar!!.setHomeAsUpIndicator(R.mipmap.ic_launcher_rounded)

        // goalId keeps 0 when there are no extras, and getInt returns 0 when GoalId is absent. The
        // outer catch swallows any failure, so an unusual intent still opens the screen.
        try {
            val extras = intent.extras
            if (extras != null) {
                goalId = extras.getInt("GoalId")
                val isFromNotification = extras.getBoolean("FromNotification")
                if (isFromNotification) {
                    try {
                        if (Settings.System.getString(contentResolver, "firebase.test.lab") != "true") {
                            //FIREBASE SECTION
                            val bundle = Bundle()
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "ACTION_Notification_Clicked")
                            val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(this)
                            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle)
                            //END - FIREBASE SECTION
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: Exception) {
        }
        contentBinding.btnShare.setOnClickListener(ActionClickListener(this,
            2))
        contentBinding.btnStatistics.setOnClickListener(DetailNavigationClickListener(this,
            0))
        contentBinding.btnReset.setOnClickListener(DetailClickListener(this,
            2))
        // A single shared listener object is used for the paused icon, rather than a new one per
        // screen.
        contentBinding.imgPaused.setOnClickListener(GoalPausedToastListener.INSTANCE)
        contentBinding.btnDetail.setOnClickListener(DetailNavigationClickListener(this, 1))
        contentBinding.btnGetPRO.setOnClickListener(DetailClickListener(this,
            3))

        //Ask to turn on notifications when they are disabled, at most once a week
        if (!isFinishing && !NotificationManagerCompat.from(this).areNotificationsEnabled()) {

            //Check if it is more than a week since last time
            val sharedPref =
                getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE)
            // The date is stored before the dialog is shown, so dismissing or cancelling the
            // dialog still starts a new 7-day wait.
            val lastDate = sharedPref.getString(
                "ASK_4_NOTIFICATION_ON_DATE",
                null
            )

            val currentCalendar: Calendar = Calendar.getInstance()
            val myCurrentDate = currentCalendar.time


            var showDialog = false

            if (lastDate != null) {
                // Parsed with dateFormat, the same pattern used to store it. Changing the pattern
                // would make existing stored values fail to parse.
                val myDBLastDate = dateFormat.parse(lastDate)
                val dayInterval = TimeUnit.DAYS.convert(
                    myCurrentDate.time - myDBLastDate.time,
                    TimeUnit.MILLISECONDS
                ).toInt()
                // Example: a last ask stored 8 days ago gives 8 >= 7, so the date is rewritten to
                // now and the dialog shows. An ask 6 days and 23 hours ago truncates to 6, and
                // nothing happens.
                if (dayInterval >= 7) {
                    //Ask now
                    sharedPref.edit().putString("ASK_4_NOTIFICATION_ON_DATE", dateFormat.format(myCurrentDate)).commit()
                    showDialog = true
                }
            } else {
                //Never asked. So Save Check date and prompt now
                val currentTimeStampQuoted = dateFormat.format(myCurrentDate)

                val sharedPref = getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE)
                with (sharedPref.edit()) {
                    putString(
                        "ASK_4_NOTIFICATION_ON_DATE",
                        currentTimeStampQuoted
                    )
                    commit()
                }
                //Ask now
                showDialog = true
            }
            if (showDialog) {

                // Make an alert dialog
                SafeAlertDialogBuilder(this)
                    .setTitle(" " + this.getString(R.string.turn_on_notifications_title))
                    .setMessage(this.getString(R.string.turn_on_notifications_message))
                    .setIcon(R.drawable.ic_warning)
                    .setPositiveButton(R.string.answer_ok,
                        DetailDialogClickListener(
                            this,
                            4
                        )
                    )
                    .setNegativeButton(
                        R.string.answer_cancel,
                        DetailChoiceListener(
                            this,
                            3
                        )
                    )
                    .show()
            }
        }//End check if it should ask

        //********************************************
        //**************** VIEW MODEL ****************
        //********************************************
        Log.d("DetailActivity", "Setting ViewModel and getting screen model.")
        // A provider scoped to this activity returns the same DetailViewModel across configuration
        // changes. The observer is bound to this activity's lifecycle, so it stops receiving goal
        // updates once the activity is destroyed.
        detailViewModel = ViewModelProvider(this).get(DetailViewModel::class.java)
        detailViewModel.goal.observe(this, DetailActivityObserver(this, 1))
    }

    /**
     * Restricted-API lint is suppressed for MenuBuilder.setOptionalIconsVisible, which lets icons
     * appear on items in the overflow menu. The catch ignores any failure there, and the menu
     * still shows. Returning true displays the menu.
     */
    @SuppressLint("RestrictedApi")
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_detail_fixed_goal_without_main, menu)

        // Tint the icon of every MenuItem except the first one
        val size = menu.size()
        var i = 0
        while (i < size) {
            if (i == 0) {
                i++
                continue
            }
            val item = menu.getItem(i)
            val drawable = item.icon
            if (drawable != null) {
                // mutate gives this item its own drawable state, so the color filter does not tint
                // other users of the same drawable resource.
                drawable.mutate()
                drawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(this, R.color.csTextColorBlack), BlendModeCompat.SRC_ATOP))
            }
            i++
        }
        try {
            if (menu is MenuBuilder) {
                menu.setOptionalIconsVisible(true)
            }
        } catch (e: Exception) {
        }
        return true
    }

    /**
     * The connection is ended only if startBillingConnection created a client. The field keeps its
     * reference afterwards.
     */
    override fun onDestroy() {
        super.onDestroy()
        Log.d("DetailActivity", "onDestroy method called.")
        if (billingClient != null) {
            billingClient!!.endConnection()
        }
    }

    /**
     * Handled items do not return true; every branch falls through to super.onOptionsItemSelected,
     * and that result is returned. Items that start another screen turn CountUpView.updateCounter
     * off first.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when(id) {
            R.id.action_rollback -> {
                // With CrashReporter.debugMode false, rollback is not offered. An analytics event
                // is logged, and a non-cancelable locked-feature dialog is kept in activeDialog so
                // the next onResume dismisses it. With the flag true, the rollback confirmation
                // opens instead and is not stored.
                if (!CrashReporter.debugMode) {
                    try {
                        if (Settings.System.getString(contentResolver, "firebase.test.lab") != "true") {
                            //FIREBASE SECTION
                            val bundle = Bundle()
                            bundle.putString(FirebaseAnalytics.Param.TERM, "A:Rollback reset")
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "ACTION_PROPackNeeded")
                            val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(this)
                            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle)
                            //END - FIREBASE SECTION
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                    if (!isFinishing) {

                        // Make an alert dialog
                        activeDialog = SafeAlertDialogBuilder(this)
                            .setTitle(" " + this.getString(R.string.get_pro))
                            .setCancelable(
                                false
                            )
                            .setMessage(this.getString(R.string.pro_feature_locked))
                            .setIcon(R.drawable.ic_padlock)
                            .setPositiveButton(R.string.btn_know_more,
                                DetailDialogListener(this,
                                    0
                                ))
                            .setNegativeButton(R.string.answer_later, DetailDialogClickListener(this, 0))
                            .show()
                    }
                } else {
                    if (!isFinishing) {
                        // Make an alert dialog
                        SafeAlertDialogBuilder(this)
                            .setTitle(" " + this.getString(R.string.rollback))
                            .setMessage(this.getString(R.string.delete_last_reset))
                            .setIcon(
                                if (PreferenceManager.getDefaultSharedPreferences(this)
                                        .getBoolean(getString(R.string.pref_dark_mode_id), false)
                                ) {
                                    R.drawable.ic_refresh
                                } else {
                                    R.drawable.ic_refresh_black
                                }
                            )
                            .setPositiveButton(R.string.answer_ok, DetailDialogClickListener(this, 2))
                            .setNegativeButton(R.string.answer_cancel, DetailChoiceListener(this, 0)).show()
                    }


                }
            }
            R.id.action_help -> {
                CountUpView.updateCounter = false
                Log.e("DWS", "Update counter = " + CountUpView.updateCounter )

                startActivity(Intent(baseContext, HelpActivity::class.java))
            }
            R.id.action_edit -> {
                CountUpView.updateCounter = false
                Log.e("DWS", "Update counter = " + CountUpView.updateCounter )

                // The edit screen receives the current goalId under the same GoalId key that
                // onCreate reads from its own intent.
                startActivity(Intent(this, StartActivity::class.java)
                    .putExtra("GoalId", goalId))
            }

            R.id.action_settings -> {
                CountUpView.updateCounter = false
                Log.e("DWS", "Update counter = " + CountUpView.updateCounter )


                startActivity(Intent(this, SettingsActivity::class.java))
            }

            R.id.action_share -> {

                if (!isFinishing) {

                    // Make an alert dialog
                    SafeAlertDialogBuilder(this)
                        .setTitle(" " + this.getString(R.string.share))
                        .setMessage(this.getString(R.string.share_app_message))
                        .setIcon(if (PreferenceManager.getDefaultSharedPreferences(this)
                                .getBoolean(getString(R.string.pref_dark_mode_id), false)
                        ) R.drawable.ic_share else R.drawable.ic_share_black)
                        .setPositiveButton(
                            R.string.answer_ok,
                            DetailDialogListener(this,
                                1
                            ))
                        .setNegativeButton(
                            R.string.answer_cancel,
                            DetailDialogClickListener(
                                this,
                                1
                            )
                        )
                        .show()
                }
            }
            else -> {
                Log.e("DetailActivity", "No menu item found")
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Runs after onStart and before onResume, so the restored fields are in place when onResume
     * redraws the counter. The keys match onSaveInstanceState. lastResetDate is absent only if it
     * was null at save time, and that case is reported to CrashReporter.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        goalId = savedInstanceState.getInt("goalId")
        if (savedInstanceState.containsKey("lastResetDate")) {
            // Rebuilt from the epoch milliseconds written by onSaveInstanceState.
            lastResetDate = Date(savedInstanceState.getLong("lastResetDate"))
        } else {
            CrashReporter.reporter.reportException(Exception(
                """
    onRestoreInstanceState: Variable lastResetDate is null [ goalId = $goalId ]. Something is wrong...
    """.trimIndent()
            ))
        }
        recordCountDays = savedInstanceState.getInt("recordCountDays")
        recordLevelId = savedInstanceState.getInt("recordLevelId")
        currentProgressLevelId = savedInstanceState.getInt("currentProgressLevelId")

        paused = savedInstanceState.getBoolean("isPaused", false)
    }

    /**
     * Steps in order: counter flag on, PRO views hidden, then billing or a rating prompt depending
     * on CrashReporter.debugMode, then any stored dialog dismissed. Last, the goal is reloaded and
     * the counter views are redrawn only when the view model holds a goal.
     */
    override fun onResume() {
        super.onResume()

        CountUpView.updateCounter = true
        Log.e("DWS", "Update counter = " + CountUpView.updateCounter )


        // Both branches hide the PRO views. INVISIBLE keeps their layout space, while GONE removes
        // it.
        if (!CrashReporter.debugMode){
            contentBinding.btnGetPRO.visibility = View.INVISIBLE
            contentBinding.lblAdPRO.visibility = View.INVISIBLE
            contentBinding.imgIconPRO.visibility = View.INVISIBLE
        } else {
            contentBinding.btnGetPRO.visibility = View.GONE
            contentBinding.lblAdPRO.visibility = View.GONE
            contentBinding.imgIconPRO.visibility = View.GONE
        }

        // While the flag is false, startConnection runs again on every resume and reuses the
        // existing client. The rating prompt is considered only when the flag is true, and mode 1
        // shows nothing.
        if (!CrashReporter.debugMode){
            startBillingConnection()
        } else {
            val promptMode: Int = getRatePromptStep()
            if (promptMode == 3) {
                showStarRatingDialog()
            } else if (promptMode == 2) {
                showRateAppDialog()
            }
        }

        if (activeDialog != null) {
            activeDialog!!.dismiss()
        }
        // loadGoal runs before hasGoal is checked. updateCounterViews then draws from this
        // activity's fields, not from the goal object directly.
        detailViewModel.loadGoal(goalId)

        if (detailViewModel.hasGoal()){
            updateCounterViews()
        }
    }

    /**
     * Writes every field that onRestoreInstanceState reads, under the same keys. lastResetDate is
     * skipped when null, and the restore side detects that case by the missing key.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("goalId", goalId)
        if (lastResetDate != null)
            outState.putLong("lastResetDate",
                lastResetDate!!.time
            )
        outState.putInt("recordCountDays", recordCountDays)
        outState.putInt("recordLevelId", recordLevelId)
        outState.putInt("currentProgressLevelId", currentProgressLevelId)
        outState.putBoolean("isPaused", paused)
    }

    /**
     * Redraws only from lastResetDate, paused, currentProgressLevelId, recordCountDays and
     * recordLevelId. Days are whole and truncated: a reset 3 days and 20 hours ago shows 3,
     * formatted with the lbl_days plural. CountUpView gets the exact start time for its running
     * timer, while lblDays holds only the day count.
     */
    fun updateCounterViews() {
        if (lastResetDate != null) {
            val currentTime = Calendar.getInstance().time.time
            val elapsed = currentTime - lastResetDate!!.time
            // lblDays first holds the bare number, because the plural step below parses it back
            // out of the label text.
            contentBinding.lblDays.text = TimeUnit.DAYS.convert(elapsed, TimeUnit.MILLISECONDS).toString()
            contentBinding.cvCounter.visibility = View.VISIBLE
            //More accurate timer app side.
            try {
                contentBinding.cvCounter.setStartTime(lastResetDate!!.time)
            } catch (e: java.lang.Exception) {
                AppLog.report("Error setting cvCounter timer.", e, CrashReporter.reporter)
            }
        } else {
            contentBinding.lblDays.text = " - "
            contentBinding.cvCounter.visibility = View.INVISIBLE
        }

        //We are going to set if the days are in singular or plural here
        if (lastResetDate != null) // " - " without a reset: no number to parse
        // Example: 0 elapsed days parses to 0 and shows lbl_days_zero. Five days picks the
        // lbl_days quantity string for 5 and puts "5" into its format.
        if (Integer.parseInt(contentBinding.lblDays.text.toString()) > 0) {
            contentBinding.lblDays.text = (String.format(
                resources.getQuantityString(R.plurals.lbl_days,
                    Integer.parseInt(contentBinding.lblDays.text.toString())
                ),
                contentBinding.lblDays.text.toString()
            ))
        } else {
            contentBinding.lblDays.text = resources.getString(R.string.lbl_days_zero)
        }

        // The paused suffix is appended after the plural step, so it is added to the formatted
        // text or to " - " alike.
        if (paused) {
            contentBinding.lblDays.text =
                (contentBinding.lblDays.text.toString() + " (" + getString(R.string.PAUSED) + ')')
        }
        // currentProgressLevelId is 1-based, so id 1 reads index 0. The label shows
        // AppLog.levelNumber of that level minus one, together with the level's name resource.
        val currentProgress = AppLog.levels()[currentProgressLevelId - 1]
        val lblCurrentProgress = contentBinding.lblCurrentProgress
        if (lblCurrentProgress != null) {
            lblCurrentProgress
                .text = (String.format(
                resources.getString(R.string.level),
                AppLog.levelNumber(currentProgress) - 1,
                resources.getString(AppLog.levelNameRes(currentProgress))
            ))
        }
        val imgCurrentProgress = contentBinding.imgCurrentProgress
        imgCurrentProgress?.setImageDrawable(
            AppCompatResources.getDrawable(
                this,
                AppLog.levelIconRes(currentProgress)
            )
        )
        // Paused hides the current-progress title, label and icon, and unpaused shows them again.
        // The visibility is set on every redraw, so a change to paused takes effect on the next
        // call.
        if (paused) {
            contentBinding.lblCurrentProgressTitle.visibility = View.GONE
            contentBinding.lblCurrentProgress.visibility = View.GONE
            contentBinding.imgCurrentProgress.visibility = View.GONE
        } else {
            contentBinding.lblCurrentProgressTitle.visibility = View.VISIBLE
            contentBinding.lblCurrentProgress.visibility = View.VISIBLE
            contentBinding.imgCurrentProgress.visibility = View.VISIBLE
        }
        // The default -1 and 0 both show lbl_days_zero. Only a positive record count uses the
        // plural form.
        if (recordCountDays > 0) {
            contentBinding.lblRecordDays.text = (String.format(
                resources.getQuantityString(
                    R.plurals.lbl_days,
                    Integer.parseInt(recordCountDays.toString())
                ),
                recordCountDays.toString()
            ))
        } else {
            contentBinding.lblRecordDays.text = resources.getString(R.string.lbl_days_zero)
        }
        // The record icon uses the same 1-based lookup with recordLevelId.
        contentBinding.imgRecord?.setImageDrawable(
            AppCompatResources.getDrawable(
                this,
                AppLog.levelIconRes(AppLog.levels()[recordLevelId - 1])
            )
        )
    }

    /**
     * Does nothing while the activity is finishing. Otherwise it inflates dialog_rate and checks
     * its views the way onCreate does, so a missing id throws before any dialog appears. The
     * dialog is not cancelable, so back and outside taps do not close it. This method writes no
     * preference itself.
     */
    fun showRateAppDialog(
    ) {
        if (!isFinishing) {
            val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_rate, null, false)
            val dialogContent = findRequiredView<ConstraintLayout>(dialogView, R.id.content)
            findRequiredView<ImageView>(dialogContent, R.id.imageView3)
            val lbl01 = findRequiredView<TextView>(dialogContent, R.id.lbl01)
            val lbl02 = findRequiredView<TextView>(dialogContent, R.id.lbl02)
            val lbl03 = findRequiredView<TextView>(dialogContent, R.id.lbl03)
            val dialogRoot = dialogView as CoordinatorLayout

            //NOTE THAT ALIGNMENT IS JUSTIFY IN CODE SETTING WITH TABLES.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                lbl01.justificationMode = Layout.JUSTIFICATION_MODE_INTER_WORD
                lbl02.justificationMode = Layout.JUSTIFICATION_MODE_INTER_WORD
                lbl03.justificationMode = Layout.JUSTIFICATION_MODE_INTER_WORD
            }

            val dialog = SafeAlertDialogBuilder(this)
                // Set a layout for this dialog
                .setView(dialogRoot)
                .setCancelable(
                    false
                )
                .setPositiveButton(R.string.answer_ok, DetailDialogClickListener(this, 3)) //Rate now
                .setNeutralButton(R.string.answer_later, DetailChoiceListener(this, 1))
            // Finally, display the alert dialog
            dialog.create().apply { requestWindowFeature(Window.FEATURE_NO_TITLE) }.show()
        }
    }

    /**
     * Does nothing while finishing. Otherwise it configures RatingDialogBuilder with texts, the
     * star color and a satisfaction limit of 4, attaches two vote listeners and calls show(0).
     * After that call it stores the current time as LAST_RATE_DIALOG_NOTIFICATION_DATE, which
     * starts the 15-day wait in getRatePromptStep.
     */
    fun showStarRatingDialog(
    ) {
        if (!isFinishing) {

            val dialog = RatingDialogBuilder(
                this,
                "feedback@mail.example"
            )
            dialog.mainTitle = resources.getString(R.string.title_rate_dialog_message)
            dialog.subtitleText = resources.getString(R.string.lbl01_rate)
            dialog.approvalText = resources.getString(R.string.answer_ok)
            dialog.negativeButtonText = resources.getString(R.string.answer_later)
            dialog.scheduleLaterButton = null

            dialog.starsColor = ContextCompat.getColor(this, R.color.colorStarRate)

            dialog.satisfactionVoteLimit = 4
            // A vote of 0 shows a toast and calls show(0) again without writing any preference.
            // Any other vote is stored as LAST_RATE_SATISFACTION_VOTE. A stored 1 to 3 makes
            // getRatePromptStep return 1 on every later call, because only 0 or at least 4 passes
            // its check.
            dialog.onMinRatingVoteListener = object : MinRatingVoteListener {
                override fun onValue(vote: Int) {
                    if (vote == 0) {
                        val myMsg = resources.getString(R.string.lbl04_rate)
                        // Toasts run on Application.currentActivity's UI thread. They are skipped
                        // when there is no current activity or it is finishing, and failures are
                        // logged instead of thrown.
                        val currentActivity = Application.currentActivity
                        if (currentActivity != null && !currentActivity.isFinishing) {
                            try {
                                currentActivity.runOnUiThread(ToastRunnable(currentActivity, myMsg, Toast.LENGTH_LONG))
                            } catch (e: Exception) {
                                EnumLabels.logError(e, "Error to show toast in main thread (#2): ", "Toaster", e)
                            }
                        }
                        dialog.show(0)
                    } else {
                        val sharedPref = getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE)
                        with (sharedPref.edit()) {
                            putInt("LAST_RATE_SATISFACTION_VOTE", vote)
                            commit()
                        }
                        val myMsg = resources.getString(R.string.lbl03_rate)
                        val currentActivity = Application.currentActivity
                        if (currentActivity != null && !currentActivity.isFinishing) {
                            try {
                                currentActivity.runOnUiThread(ToastRunnable(currentActivity, myMsg, Toast.LENGTH_LONG))
                            } catch (e: Exception) {
                                EnumLabels.logError(e, "Error to show toast in main thread (#2): ", "Toaster", e)
                            }
                        }
                    }
                }
            }
            // A vote of 4 or more stores the vote and APP_WAS_RATED, which makes getRatePromptStep
            // return 1 from then on, and opens a non-cancelable thanks dialog. Lower votes skip
            // that step. The analytics event is logged for every vote passed to this listener.
            dialog.onMaxRatingVoteListener = object : RatingVoteListener {
                override fun onRating(vote: Int) {
                    if (vote >= 4) {
                        val sharedPref = getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE)
                        with (sharedPref.edit()) {
                            putInt("LAST_RATE_SATISFACTION_VOTE", vote)
                            commit()
                        }
                        val sharedPref2 =
                            getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE)
                        with (sharedPref2.edit()) {
                            putBoolean(
                                "APP_WAS_RATED",
                                true
                            )
                            commit()
                        }
                        // Thank the user for rating
                        val activity = this@DetailActivity
                        if (!activity.isFinishing) {
                            val thanksDialog = SafeAlertDialogBuilder(activity)
                                .setTitle(activity.resources.getString(R.string.lbl06_rate))
                                .setIcon(R.drawable.ic_rate)
                                .setMessage(activity.resources.getString(R.string.lbl07_rate))
                                .setCancelable(false)
                                .setPositiveButton(
                                    activity.resources.getString(R.string.answer_ok),
                                    DetailChoiceListener(activity, 2)
                                )
                                .create()
                            // The show listener is attached before show so that it receives the
                            // show event.
                            thanksDialog.setOnShowListener(CountdownShowListener(activity))
                            thanksDialog.show()
                        }
                    }
                    try {
                        if (Settings.System.getString(contentResolver, "firebase.test.lab") != "true") {
                            //FIREBASE SECTION
                            val bundle = Bundle()
                            bundle.putString(
                                FirebaseAnalytics.Param.TERM,
                                "Stars: $vote"
                            )
                            bundle.putString(
                                FirebaseAnalytics.Param.ITEM_NAME,
                                "ACTION_RATE_OK"
                            )
                            val firebaseAnalytics: FirebaseAnalytics =
                                FirebaseAnalytics.getInstance(this@DetailActivity)
                            firebaseAnalytics.logEvent(
                                FirebaseAnalytics.Event.VIEW_ITEM,
                                bundle
                            )
                            //END - FIREBASE SECTION
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            dialog.onNegativeRatingClickListener = DetailClickListener(this,
                1)
            dialog.show(0)


            // Written with the same pattern that getRatePromptStep parses. Changing either side
            // alone makes that parse throw.
            val currentCalendar: Calendar = Calendar.getInstance()
            val myCurrentDate = currentCalendar.time
            val currentTimeStampQuoted: String =
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(
                    myCurrentDate
                )
            val sharedPref = getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE)
            with (sharedPref.edit()) {
                putString(
                    "LAST_RATE_DIALOG_NOTIFICATION_DATE",
                    currentTimeStampQuoted
                )
                commit()
            }
        }
    }

    /**
     * The client is built once, with this activity as purchase listener and pending purchases
     * enabled. startConnection then runs on every call. The setup callback logs a country string
     * to analytics. On OK it queries INAPP SKU details for productIds through CallbackAdapter, and
     * any other result is logged and reported. A disconnect is only logged, and this method does
     * not reconnect.
     */
    fun startBillingConnection() {
        if (billingClient == null) {
            billingClient =
                BillingClient.newBuilder(this)
                    .setListener(this)
                    .enablePendingPurchases()
                    .build()
        }
        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
                // Used to handle billing service disconnection errors
                Log.d(
                    "DetailActivity",
                    "BILLING | onBillingServiceDisconnected | DISCONNECTED"
                )
            }

            override fun onBillingSetupFinished(billingResult: BillingResult) {

                // countryAux stays Unknown if the pre-N locale read throws. On N and later the
                // first configured locale is used, and its code, display country and display name
                // are joined with spaces.
                var countryAux = "Unknown"
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val country =
                        applicationContext.resources.configuration.locales[0]
                    countryAux = country.country + " " + country.displayCountry + " " + country.displayName
                } else {
                    try {
                        val country = applicationContext.resources.configuration.locale
                        countryAux =
                            country.country + " " + country.displayCountry + " " + country.displayName
                    } catch (e: Exception) {
                    }
                }
                when(billingResult.responseCode){
                    BillingClient.BillingResponseCode.OK -> {
                        Log.d(
                            "DetailActivity",
                            "BILLING | startConnection | RESULT OK"
                        )
                        //FIREBASE SECTION
                        try {
                            if (Settings.System.getString(contentResolver, "firebase.test.lab") != "true") {
                                val bundle = Bundle()
                                bundle.putString(FirebaseAnalytics.Param.TERM, "u:$countryAux")
                                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "CHECK_OK_BILLING")
                                FirebaseAnalytics.getInstance(this@DetailActivity)
                                    .logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        //END - FIREBASE SECTION
                        //SKU List Fetch on start
                        if (billingClient!!.isReady) {
                            val skuList =
                                ArrayList(
                                    productIds
                                )

                            val params = SkuDetailsParams.newBuilder()
                            // set skuList to the list of in-app product skus
                            params.setSkusList(skuList)
                                .setType(BillingClient.SkuType.INAPP)
                            // An exception from the query call is reported instead of rethrown, so
                            // a failed product fetch leaves the screen running.
                            try {
                                billingClient!!.querySkuDetailsAsync(
                                    params.build(),
                                    CallbackAdapter(
                                        this@DetailActivity,
                                        5
                                    )
                                )
                            } catch (e: Exception) {
                                AppLog.report("onLoadProducts FAIL. Exception!", e, CrashReporter.reporter)
                            }
                        } else {
                            Log.d(
                                "DetailActivity",
                                "Billing Client not ready"
                            )
                        }
                    }
                    else -> {
                        AppLog.logResponse(
                            billingResult.responseCode,
                            "BILLING | startConnection | RESULT: ",
                            "DetailActivity"
                        )
                        //FIREBASE SECTION
                        try {
                            if (Settings.System.getString(contentResolver, "firebase.test.lab") != "true") {
                                val bundle = Bundle()
                                bundle.putString(FirebaseAnalytics.Param.TERM, "u:$countryAux")
                                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "CHECK_FAIL_BILLING")
                                FirebaseAnalytics.getInstance(this@DetailActivity)
                                    .logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        //END - FIREBASE SECTION
                        CrashReporter.reporter.reportException(Exception("CHECK_BILLING_FAIL : " + billingResult.responseCode))
                    }
                }
            }
        })
    }

    // Looks up a required child view and fails like a generated view binding when it is missing
    private fun <T : View> findRequiredView(parent: View, id: Int): T =
        ViewBindings.findChildViewById<T>(parent, id)
            ?: throw NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))
}
