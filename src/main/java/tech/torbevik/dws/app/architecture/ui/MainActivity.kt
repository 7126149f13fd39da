/*
 * Runs the main goal-list screen and ties several services to it: goal data from MainViewModel,
 * Play in-app updates, Play Billing purchases, Firebase Analytics events and a weekly prompt to
 * turn notifications on. onCreate builds the views and the list controls and shows a progress bar.
 * Each onResume then reloads the goals through observeViewModel, which shows the list. When
 * CrashReporter.debugMode is false, onResume also hides the add button and opens a billing
 * connection. That connection queries the product details, and a completed purchase writes
 * PRO_PACK_BOUGHT and sets debugMode. The static CountUpView.updateCounter flag is set true on
 * create and resume and false before any navigation or dialog.
 */
package tech.torbevik.dws.app.architecture.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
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
import tech.torbevik.countview.CountUpView
import tech.torbevik.dws.R
import tech.torbevik.dws.app.architecture.ui.adapters.GoalAdapter
import tech.torbevik.dws.app.architecture.ui.purchase.PurchaseActivity
import tech.torbevik.dws.app.architecture.ui.settings.SettingsActivity
import app.activity.ThemeActivity
import app.background.MainActivityHandler
import app.background.RecordObserver
import app.reflection.CrashReporter
import app.schema.ActivityMainBinding
import ui.dialog.SafeAlertDialogBuilder
import app.ui.listeners.AlertShowListener
import app.ui.listeners.ClickDispatcher
import app.ui.listeners.ClickHandler
import app.ui.listeners.DialogClickListener3
import app.ui.listeners.MainActivityListener
import app.ui.listeners.MainActivityObserver
import app.ui.listeners.MainCancelClickListener
import app.ui.listeners.MainDialogClickListener
import app.ui.listeners.SnackbarHidingScrollListener
import app.ui.listeners.SwipeDeleteCallback
import app.util.enums.AppLog
import app.util.enums.EnumLabels
import app.viewmodel.MainViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import viewmodel.state.GoalState

/**
 * Acts as the Play Billing purchase listener and the Play install-state listener, and passes
 * itself to many listener classes that call back into its public members.
 */
class MainActivity : ThemeActivity(), PurchasesUpdatedListener,
    InstallStateUpdatedListener {

    /**
     * Request code compared in onActivityResult to recognise the result of the update flow.
     */
    private val updateRequestCode = 147

    /**
     * Millisecond-precision format used both to write and to parse ASK_4_NOTIFICATION_ON_DATE, so
     * the stored text must stay in this exact pattern for parse to read it back.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())

    /**
     * Both are assigned in onCreate; any member that touches them before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityMainBinding
    lateinit var mainViewModel: MainViewModel
    /**
     * Null until startBillingConnection builds it; queryPurchases and the consume call in
     * onPurchasesUpdated use !! and so require that method to have run first.
     */
    @JvmField var billingClient: BillingClient? = null
    @JvmField var skuDetailsList: List<SkuDetails>? = null

    @JvmField var snackbar : Snackbar? = null

    /**
     * Play's in-app update manager: an update that ends takes this screen's listener off it, and
     * the restart button of the downloaded update's snackbar completes the update.
     */
    val appUpdateManager: AppUpdateManager by lazy { AppUpdateManagerFactory.create(this) }

    /**
     * Unregisters this listener once an install ends in FAILED, CANCELED or INSTALLED. DOWNLOADED
     * keeps the listener and asks the user to restart, and every other status is only logged.
     */
    override fun onStateUpdate(value: InstallState) {
        val state = value as InstallState
        Log.e(TAG, "AppUpdate: onStateUpdate...")
        when (state.installStatus()) {
            InstallStatus.FAILED -> {
                //app download failed
                Log.e(TAG, "AppUpdate: Failed")
                appUpdateManager.unregisterListener(this)
            }
            InstallStatus.CANCELED -> {
                Log.e(TAG, "AppUpdate: Cancelled")
                //done
                appUpdateManager.unregisterListener(this)
            }
            InstallStatus.INSTALLED -> {
                Log.e(TAG, "AppUpdate: Installed")
                //done
                appUpdateManager.unregisterListener(this)
            }
            // The snackbar is indefinite, so it stays until the user acts or it is dismissed; its
            // action is a ClickHandler built with this activity and 2.
            InstallStatus.DOWNLOADED -> {
                val anchorRoot = findViewById<View>(android.R.id.content)
                val snackbar = Snackbar.make(
                    anchorRoot,
                    resources.getString(R.string.app_update_msg_almost_finished),
                    Snackbar.LENGTH_INDEFINITE
                )
                snackbar.setAction(resources.getString(R.string.app_update_msg_almost_finished_button),
                    ClickHandler(
                        this,
                        2
                    )
                )
                val mActionColor = ContextCompat.getColor(this, R.color.colorAccent)
                val snackBarView = snackbar.view
                // Reaches into the snackbar's own layout, where child 0 is the
                // SnackbarContentLayout, to tint the action button with the accent colour.
                snackBarView as ViewGroup
                val direction = (snackBarView.getChildAt(0) as SnackbarContentLayout)
                direction.getActionView().setTextColor(mActionColor)
                snackbar.show()
            }
            else -> Log.e(TAG, "AppUpdate: Not downloaded yet")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A failed or cancelled update flow is only logged, and nothing is retried here.
        if (requestCode == updateRequestCode) {
            if (resultCode != Activity.RESULT_OK) {
                Log.e(TAG, "Update flow failed! Result code: $resultCode")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The stored USER_NAME, or "Unknown" when none is stored, is sent as the TERM of the
        // screen-opened analytics event.
        val prefs = getSharedPreferences("DWS_PREFS", MODE_PRIVATE)
        val userName = prefs.getString(
            "USER_NAME",
            "Unknown"
        )!!
        try {
            // Analytics events are skipped when the system setting firebase.test.lab reads "true",
            // which Firebase Test Lab sets on its devices. Any failure while logging is printed
            // and never stops onCreate.
            if ("true" != Settings.System.getString(
                    this.contentResolver,
                    "firebase.test.lab"
                )
            ) {
                val bundle = Bundle()
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "OPENED_Main")
                bundle.putString(FirebaseAnalytics.Param.TERM, userName)
                FirebaseAnalytics.getInstance(this).logEvent(
                    FirebaseAnalytics.Event.VIEW_ITEM,
                    bundle
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        setSupportActionBar(binding.toolbar)
        // Reads the same test-lab setting again to pick the rounded launcher icon as the up
        // indicator on test devices and the plain one elsewhere.
        if ("true" == Settings.System.getString(
                contentResolver,
                "firebase.test.lab"
            )
        ) {
            supportActionBar!!.setHomeAsUpIndicator(R.mipmap.ic_launcher_rounded)
        } else {
            supportActionBar!!.setHomeAsUpIndicator(R.mipmap.ic_launcher)
        }

        // Lets counters run while this screen is in front; every path that leaves the screen or
        // opens a dialog sets it back to false.
        CountUpView.updateCounter = true
        Log.e("DWS", "Update counter = ${CountUpView.updateCounter}")

        //log the click if the activity was opened from a notification
        try {
            // The outer try also covers reading the extras, so a bad extras bundle is silently
            // ignored. A notification click is logged only when the boolean extra FromNotification
            // is true.
            if (intent.extras != null && intent.extras!!
                    .getBoolean(
                        "FromNotification"
                    )
            ) {
                try {
                    if ("true" != Settings.System.getString(
                            this.contentResolver,
                            "firebase.test.lab"
                        )
                    ) {
                        val bundle = Bundle()
                        bundle.putString(
                            FirebaseAnalytics.Param.ITEM_NAME,
                            "ACTION_Notification_Clicked"
                        )
                        FirebaseAnalytics.getInstance(this).logEvent(
                            FirebaseAnalytics.Event.VIEW_ITEM,
                            bundle
                        )
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: java.lang.Exception) {
            //no extras to read (ignore)
        }

        binding.fabAdd.setOnClickListener(ClickDispatcher(this, 0))
        // The ViewModel comes from the provider, so it survives configuration changes, and the
        // goals it holds are replaced in observeViewModel.
        mainViewModel = ViewModelProvider(this).get(MainViewModel::class.java)

        // The list stays hidden behind the progress bar until observeViewModel flips both
        // visibilities on the first resume.
        binding.rvMain.visibility = View.GONE
        binding.rvMain.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        binding.progressBar.visibility = View.VISIBLE

        binding.srlMain.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent))
        binding.srlMain.setOnRefreshListener(MainActivityListener(this))

        //Initialize swipe controls
        val swipeHandler = SwipeDeleteCallback(this)
        // Swiping a row is handled by SwipeDeleteCallback, which is given this activity.
        val itemTouchHelper = ItemTouchHelper(swipeHandler)
        itemTouchHelper.attachToRecyclerView(binding.rvMain)

        //set observer for goal list
        mainViewModel.goals.observe(this, MainActivityObserver(this, 2))
        // This observer is attached to the first goals LiveData only; the first observeViewModel
        // call removes it together with every other observer owned by this activity.
        binding.rvMain.addOnScrollListener(SnackbarHidingScrollListener(this))

        // shouldPromptNotification writes the prompt date as a side effect, so it is called only
        // while notifications are off. Otherwise the one-week timer would start counting even
        // though nothing is shown.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            val isTime = shouldPromptNotification()
            if (isTime) {
                val alertDialog = SafeAlertDialogBuilder(this)
                    .setTitle(
                        " " + getString(R.string.turn_on_notifications_title)
                    )
                    .setMessage(
                        getString(R.string.turn_on_notifications_message)
                    )
                    .setIcon(R.drawable.ic_warning)
                    .setPositiveButton(
                        R.string.answer_ok,
                        MainDialogClickListener(this, 1)
                    )
                    .setNegativeButton(
                        R.string.answer_cancel,
                        MainCancelClickListener(this, 2)
                    )
                alertDialog.show()
            }
        }
    }

    /**
     * Returns true on the first call, when no date is stored, and records now. Later calls return
     * true only when at least 7 whole days have passed since the stored date. Example: a date
     * stored 6 days 23 hours ago gives 6 after the DAYS conversion, which truncates, so no prompt
     * is shown; at 7 days 1 hour it gives 7, so the prompt shows.
     */
    private fun shouldPromptNotification(): Boolean {
        var itsTime = false
        val nowTime = Calendar.getInstance().time
        val prefs = getSharedPreferences("DWS_PREFS", MODE_PRIVATE)
        val askOnString = prefs.getString("ASK_4_NOTIFICATION_ON_DATE",null)
        if (askOnString != null) {
            // EnumLabels.millisSince is given the parsed stored date and the current time in
            // milliseconds, and its millisecond result is truncated to whole days.
            val millisDiff = EnumLabels.millisSince(dateFormat.parse(askOnString), nowTime.time)
            val daysDiff = TimeUnit.DAYS.convert(millisDiff,TimeUnit.MILLISECONDS)
            itsTime = daysDiff.toInt() >= 7
            // Asked now, so the next week counts from now.
            if (itsTime) prefs.edit().putString("ASK_4_NOTIFICATION_ON_DATE", dateFormat.format(nowTime)).commit()
        }else{
            // First run: stores now and returns true, so the prompt appears right away and the
            // next one waits a week.
            val askOnDate = dateFormat.format(nowTime)
            val prefsEditor = getSharedPreferences("DWS_PREFS", MODE_PRIVATE).edit()
            prefsEditor.putString("ASK_4_NOTIFICATION_ON_DATE", askOnDate)
            prefsEditor.commit()
            itsTime = true
        }
        return itsTime
    }

    /**
     * When CrashReporter.debugMode is true, the menu item at index 1 of menu_main is hidden. A
     * completed purchase in onPurchasesUpdated sets that flag, and onResume calls
     * invalidateOptionsMenu to rebuild the menu.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        if (CrashReporter.debugMode) menu.getItem(1).isVisible = false
        return true// Return true to display menu
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "onDestroy method called.")
    }

    /**
     * Each branch stops counter updates before it leaves or opens a dialog. The result always
     * comes from super, so the menu selection is still passed on to the base activity.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_settings -> {
                CountUpView.updateCounter = false
                Log.e("DWS", "Update counter = ${CountUpView.updateCounter}")

                val intent = Intent(this, SettingsActivity::class.java)
                startActivity(intent)
            }
            R.id.action_share -> {
                CountUpView.updateCounter = false
                Log.e("DWS", "Update counter = ${CountUpView.updateCounter}")

                // The dark-mode preference only chooses between the light and dark share icons.
                val userPrefs = PreferenceManager.getDefaultSharedPreferences(this)
                val isDarkMode = userPrefs.getBoolean(
                    getString(R.string.pref_dark_mode_id), false
                )
                val alertDialog = SafeAlertDialogBuilder(this)
                    .setTitle(
                        " " + getString(R.string.share)
                    )
                    .setCancelable(false)
                    .setMessage(getString(R.string.share_app_message))
                    .setIcon(if (isDarkMode) R.drawable.ic_share else R.drawable.ic_share_black)
                    .setPositiveButton(R.string.answer_ok, MainDialogClickListener(this, 0))
                    .setNegativeButton(
                        R.string.answer_cancel,
                        MainCancelClickListener(this, 0)
                    )
                alertDialog.show()
            }
            R.id.action_help -> {
                CountUpView.updateCounter = false
                Log.e("DWS", "Update counter = ${CountUpView.updateCounter}")

                val intent = Intent(baseContext, HelpActivity::class.java)
                startActivity(intent)
            }
            R.id.action_pro -> {
                CountUpView.updateCounter = false
                Log.e("DWS", "Update counter = ${CountUpView.updateCounter}")

                val intent = Intent(baseContext, PurchaseActivity::class.java)
                intent.putExtra("Origin", "Main_PRO_Button")
                startActivity(intent)
            }
            // Picking a row in the view-mode list goes to MainCancelClickListener with 1, and the
            // cancel button goes to DialogClickListener3 with 0. The options are listed counter
            // first, then record.
            R.id.action_view_mode -> {
                val options = arrayOf(
                    getString(R.string.view_mode_counter),
                    getString(R.string.view_mode_record)
                )
                CountUpView.updateCounter = false
                Log.e("DWS", "Update counter = ${CountUpView.updateCounter}")
                val userPrefs = PreferenceManager.getDefaultSharedPreferences(this)
                val isDarkMode = userPrefs.getBoolean(
                    getString(R.string.pref_dark_mode_id), false
                )
                val alertDialog = SafeAlertDialogBuilder(this)
                    .setTitle(" " + getString(R.string.action_view_mode))
                    .setCancelable(false)
                    .setIcon(
                        if (isDarkMode) R.drawable.ic_view_list else R.drawable.ic_view_list_black
                    )
                    .setItems(options, MainCancelClickListener(this, 1))
                    .setNegativeButton(
                        R.string.answer_cancel,
                        DialogClickListener3(this, 0)
                    )
                alertDialog.show()
            }
            else -> {
                Log.e(TAG, "No menu item found")
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The up arrow behaves exactly like the back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Switches the list adapter to isCountDown when the screen leaves the foreground. The full
     * redraw runs only when the flag actually changes, and nothing happens before setupGoalList
     * has set an adapter.
     */
    override fun onPause() {
        super.onPause()
        if (binding.rvMain.adapter != null) {
            val adapter: GoalAdapter = binding.rvMain.adapter as GoalAdapter
            if (!adapter.isCountDown) {
                adapter.isCountDown = true
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Queries the in-app purchases made by the user and consumes those
     * that are not acknowledged yet
     */
    fun queryPurchases() {
        //these results are available immediately...
        val purchasesResult : Purchase.PurchasesResult = billingClient!!.queryPurchases(BillingClient.SkuType.INAPP)
        val purchases = purchasesResult.purchasesList
        //process accordingly
        purchases?.let {
            for (purchase in it) {
                if (!purchase.isAcknowledged) {
                    val consumeParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                    billingClient!!.consumeAsync(consumeParams, MainActivityHandler.consumeResponseListener)
                }
            }
        }
    }

    /**
     * Each resume pushes a long hint snackbar, held for 7500 ms, into the snackbar field. It then
     * reloads the goals and rebuilds the options menu. observeViewModel may show the add button
     * through updateFabVisibility, but when debugMode is false it is hidden again right after.
     */
    override fun onResume() {
        super.onResume()
        CountUpView.updateCounter = true
        Log.e("DWS", "Update counter = ${CountUpView.updateCounter}")

        val message = getString(R.string.snackbar_details_and_delete_message)
        val snackbar = Snackbar.make(binding.coordinatorLayout, message, Snackbar.LENGTH_LONG)
        snackbar.duration = 7500 //in the "..ms" time this will auto-dismiss
        this.snackbar = snackbar
        snackbar.show()
        observeViewModel()
        invalidateOptionsMenu()
        if (!CrashReporter.debugMode) {
            binding.fabAdd.hide()
            startBillingConnection()
        }
    }

    /**
     * The client is built once and reused, with this activity as its purchase listener.
     * startConnection runs on every call, so each onResume starts a new connection attempt.
     */
    fun startBillingConnection() {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this).build()
        }
        //continue
        billingClient!!.startConnection(object : BillingClientStateListener {
            // Builds a locale text from the country code, display country and display name, for
            // example "US United States English (United States)". This text is sent with both the
            // success and the failure events. On API 24 and later the first configured locale is
            // used; below that, the deprecated single locale is used, and any failure keeps
            // "Unknown".
            override fun onBillingSetupFinished(responseCode: BillingResult) {
                //get locale
                var countryCode = "Unknown"
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val locale = applicationContext.resources.configuration.locales[0]
                    countryCode =
                        locale.country + " " + locale.displayCountry + " " + locale.displayName
                } else {
                    try {
                        //getting support
                        @Suppress("DEPRECATION")
                        val locale = applicationContext.resources.configuration.locale
                        countryCode =
                            locale.country + " " + locale.displayCountry + " " + locale.displayName
                    } catch (e: Exception) {
                        //problem to be ignored (leave value as default)
                    }
                }

                // On OK, logs the success event and requests the in-app SKU details for every id
                // in productIds; the answer goes to MainActivityListener. Any other code is
                // logged, sent to analytics and reported to CrashReporter as an exception.
                if (responseCode.responseCode == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "BILLING | startConnection | RESULT OK")
                    try {
                        if ("true" != Settings.System.getString(
                                this@MainActivity.contentResolver,
                                "firebase.test.lab"
                            )
                        ) {
                            val bundle = Bundle()
                            bundle.putString(FirebaseAnalytics.Param.TERM, "u:$countryCode")
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "CHECK_MAIN_OK_BILLING")
                            FirebaseAnalytics.getInstance(this@MainActivity).logEvent(
                                FirebaseAnalytics.Event.VIEW_ITEM,
                                bundle
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    //OK to continue (get SKUs)
                    if (billingClient!!.isReady) {
                        // Copies productIds into a mutable list to pass to setSkusList.
                        val skuList: MutableList<String> = ArrayList()
                        productIds.forEach {
                            skuList.add(it)
                        }
                        val params = SkuDetailsParams.newBuilder()
                            .setType(BillingClient.SkuType.INAPP)
                            .setSkusList(skuList)
                        try {
                            // An exception thrown while starting the query is reported through
                            // AppLog instead of crashing the resume.
                            billingClient!!.querySkuDetailsAsync(params.build(),MainActivityListener(this@MainActivity))
                        } catch (e: Exception) {
                            AppLog.report("onLoadProducts FAIL. Exception!", e, CrashReporter.reporter)
                        }
                    } else {
                        Log.d(TAG, "Billing Client not ready")
                    }
                } else {
                    AppLog.logResponse(
                        responseCode.responseCode,
                        "BILLING | startConnection | RESULT: ",
                        TAG
                    )
                    try {
                        if ("true" != Settings.System.getString(
                                this@MainActivity.contentResolver,
                                "firebase.test.lab"
                            )
                        ) {
                            val bundle = Bundle()
                            bundle.putString(FirebaseAnalytics.Param.TERM, "u:$countryCode")
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "CHECK_MAIN_FAIL_BILLING")
                            FirebaseAnalytics.getInstance(this@MainActivity).logEvent(
                                FirebaseAnalytics.Event.VIEW_ITEM,
                                bundle
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    //send report
                    CrashReporter.reporter
                        .reportException(Exception("CHECK_BILLING_FAIL : " + responseCode.responseCode))
                }
            }

            // A disconnect is only logged, and no reconnect is attempted here; the next onResume
            // calls startConnection again.
            override fun onBillingServiceDisconnected() {
                Log.d(TAG, "BILLING | onBillingServiceDisconnected | DISCONNECTED")
            }
        })
    }

    /**
     * Only purchases in the PURCHASED state count, so pending purchases are left out. An OK result
     * whose list has no completed purchase is neither a purchase nor a cancel, so it reaches the
     * last branch and is reported with code 0.
     */
    override fun onPurchasesUpdated(responseCode: BillingResult, purchases: List<Purchase>?) {
        AppLog.logResponse(responseCode.responseCode, "onPurchasesUpdated: ", TAG)
        val completedPurchases = purchases?.filter {
            it.purchaseState == Purchase.PurchaseState.PURCHASED
        }
        val purchasesAreNullOrEmpty = completedPurchases == null || completedPurchases.isEmpty()
        if (responseCode.responseCode == BillingClient.BillingResponseCode.OK &&
            !purchasesAreNullOrEmpty) {
            /**
             * Purchase made
             * Handle all products detected completely
             */
            val appContext = this.applicationContext
            // commit writes the pro flag synchronously before the UI changes. Setting
            // CrashReporter.debugMode then keeps later onResume calls from hiding the add button
            // or opening billing again.
            val prefs = appContext.getSharedPreferences("DWS_PREFS", MODE_PRIVATE)
            val editor = prefs.edit()
            editor.putBoolean("PRO_PACK_BOUGHT", true)
            editor.commit()
            CrashReporter.debugMode = true
            binding.fabAdd.hide()
            //Send consume request to Google Play for the purchase
            val purchase = completedPurchases?.firstOrNull()
            purchase?.let {
                if (!it.isAcknowledged) {
                    val consumeParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(it.purchaseToken)
                        .build()
                    billingClient!!.consumeAsync(consumeParams, MainActivityObserver(this, 0))
                }
            }
        } else if (responseCode.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            AppLog.logResponse(
                responseCode.responseCode,
                "onPurchasesUpdated() response: User cancelled ",
                TAG
            )
            try {
                if ("true" != Settings.System.getString(
                        this@MainActivity.contentResolver,
                        "firebase.test.lab"
                    )
                ) {
                    val bundle = Bundle()
                    bundle.putString(FirebaseAnalytics.Param.TERM, "S: MainActivity")
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "ACTION_\$\$\$_Purchase_USER_CANCELED")
                    FirebaseAnalytics.getInstance(this@MainActivity).logEvent(
                        FirebaseAnalytics.Event.VIEW_ITEM,
                        bundle
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // Any other code is logged and reported to CrashReporter as an exception that carries
            // the numeric code.
            Log.e(TAG, "onPurchasesUpdated - Unknown response code: " + responseCode.responseCode)
            CrashReporter.reporter.reportException(java.lang.Exception("onPurchasesUpdated NOT DONE : " + responseCode.responseCode))
        }
    }

    /**
     * Points goals at a new repository LiveData and attaches a RecordObserver to it. It then shows
     * the list, hides the progress bar and ends any pull-to-refresh animation. It also runs on
     * every resume, which is why the spinner stops there.
     */
    fun observeViewModel() {
        // The observer of the previous load goes, so each resume leaves one observer.
        mainViewModel.goals.removeObservers(this)
        mainViewModel.goals = mainViewModel.repository.getGoals()
        mainViewModel.goals.observe(this, RecordObserver(this, 12))
        binding.rvMain.visibility = View.VISIBLE
        binding.progressBar.visibility = View.GONE
        binding.srlMain.isRefreshing = false
        updateFabVisibility()
    }

    /**
     * Changes the caller's list in place by putting a null header at index 0. A list of 3 goals
     * therefore becomes 4 items, with the goals at positions 1 to 3. An empty list gets no adapter
     * at all, so a previously set adapter stays.
     */
    fun setupGoalList(goalList: MutableList<GoalState?>) {
        if (!goalList.isEmpty()) {
            //The null value is inserted as the first item of the list
            goalList.add(0, null)
            val recyclerView = binding.rvMain
            val context = recyclerView.context

            recyclerView.layoutManager = LinearLayoutManager(context)

            //Listen for goal details
            val detailClickAction = { goal : GoalState -> showDetails(goal)}

            //Listen for goal delete
            val deleteClickAction = {intValue : Int -> confirmDelete(intValue)}

            //Adapter
            val sharedPref = getSharedPreferences("DWS_PREFS" ,MODE_PRIVATE)
            // A stored mode of 1, which is also the default when nothing is stored, selects the
            // counter view; any other value selects the record view.
            val defViewMode = sharedPref.getInt("MAIN_LIST_VIEW_MODE", 1)
            val isCounterView = defViewMode == 1
            // The adapter gets two callbacks: a tap opens the goal details and a delete passes the
            // adapter position to confirmDelete.
            val adapter =
                GoalAdapter(goalList, this, detailClickAction, deleteClickAction, isCounterView)

            recyclerView.adapter = adapter
        } else {
            Log.v(TAG, "No goals found to show on main screen")
        }
    }

    //UTILS
    private fun showDetails(goal : GoalState) {
        CountUpView.updateCounter = false
        Log.e("DWS", "Update counter = ${CountUpView.updateCounter}")

        //pause counter updates
        if (binding.rvMain.adapter != null) {
            val adapter: GoalAdapter = binding.rvMain.adapter as GoalAdapter
            if (!adapter.isCountDown) {
                adapter.isCountDown = true
                adapter.notifyDataSetChanged()
            }
        }

        //show goal details
        val intent = Intent(this.baseContext, DetailActivity::class.java)
        intent.putExtra("GoalId", goal.goal.id)
        startActivity(intent)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out) //fade transition
    }

    /**
     * Position 0 is the null header added by setupGoalList, so only positions of 1 and above open
     * the dialog, and a request for the header is silently ignored. AlertShowListener receives the
     * dialog, this activity and the position once the dialog is shown.
     */
    fun confirmDelete(adapterPosition: Int) {
        if (adapterPosition > 0) {
            CountUpView.updateCounter = false
            Log.e("DWS", "Update counter = ${CountUpView.updateCounter}")

            val deleteAlertDialog: AlertDialog = SafeAlertDialogBuilder(this)
                .setTitle(
                    " " + getString(R.string.delete_goal_title)
                )
                .setMessage(getString(R.string.DELETE_GOAL_MESSAGE))
                .setIcon(R.drawable.ic_warning)
                .setCancelable(false)
                .setPositiveButton(
                    getString(R.string.answer_yes_caps),
                    null  // Set the action later to not auto-close the dialog
                )
                .setNegativeButton(
                    getString(R.string.answer_cancel_caps), DialogClickListener3(this, 1)
                )
                .create()
            // When the delete-confirmation preference is true, a checkbox layout is placed inside
            // the dialog; when it is false or missing, the dialog shows only its message.
            val userPrefs = PreferenceManager.getDefaultSharedPreferences(this)
            val shouldBeMuted =
                userPrefs.getBoolean(getString(R.string.pref_delete_confirmation_id), false)
            if (shouldBeMuted) {
                val layoutInflater = View.inflate(this, R.layout.view_checkbox_confirmation, null)
                deleteAlertDialog.setView(layoutInflater)
            }

            // Set buttons listener
            deleteAlertDialog.setOnShowListener(AlertShowListener(deleteAlertDialog, this, adapterPosition))
            deleteAlertDialog.show()
        }
    }

    /**
     * Shows the add button only when the list can scroll neither down nor up, meaning every row
     * fits on screen; a list that scrolls either way leaves the button as it is.
     */
    fun updateFabVisibility() {
        if (!binding.rvMain.canScrollVertically(1)) {
            if (!binding.rvMain.canScrollVertically(-1)) {
                if (!binding.fabAdd.isShown) {
                    binding.fabAdd.show()
                }
            }
        }
    }

    /**
     * Stops counter updates before leaving for StartActivity, like the other navigation paths.
     */
    fun openStartActivity() {
        CountUpView.updateCounter = false
        Log.e("DWS", "Update counter = ${CountUpView.updateCounter}")

        val intent = Intent(this, StartActivity::class.java)
        startActivity(intent)
    }

    companion object {
        private const val TAG = "MainActivity"

        @JvmField
        val productIds =
            listOf(
                "android.test.purchased",
                "get_pro_pack"
            )
    }
}
