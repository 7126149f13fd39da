package tech.torbevik.dws.app.architecture.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.util.Base64
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.activity.ThemeActivity
import app.background.TaskRunner
import app.concurrent.BackgroundExecutor
import app.notifications.NotificationScheduler
import app.ui.listeners.ClickHandler
import app.ui.listeners.DialogClickListener
import app.ui.listeners.RatingDialogClickListener
import com.google.android.vending.licensing.AESObfuscator
import com.google.android.vending.licensing.LicenseChecker
import com.google.android.vending.licensing.LicenseCheckerCallback
import com.google.android.vending.licensing.Policy
import com.google.android.vending.licensing.ServerManagedPolicy
import tech.torbevik.dws.R
import ui.dialog.SafeAlertDialogBuilder

/**
 * The launcher: checks the Play licence, then opens the goal list. A refused licence shows the
 * retry/store dialog of [RatingDialogClickListener]; quitting closes the app.
 */
class SplashActivity : ThemeActivity() {

    var licenseChecker: LicenseChecker? = null

    /** True once the last licence answer has been handled (the list opened or the dialog shown). */
    @JvmField
    var pending = false

    /** The licence answer (a [Policy] code), posted from the checker's thread. */
    private val licenseResult = MutableLiveData<Int>()

    private lateinit var progressBar: ProgressBar
    private lateinit var checkLicenseButton: Button

    private val licenseCallback = object : LicenseCheckerCallback {
        override fun allow(reason: Int) {
            licenseResult.postValue(Policy.LICENSED)
        }

        override fun dontAllow(reason: Int) {
            licenseResult.postValue(reason)
        }

        override fun applicationError(errorCode: Int) {
            licenseResult.postValue(Policy.RETRY)
        }
    }

    private val licenseObserver = Observer<Int> { reason ->
        if (pending) return@Observer
        pending = true
        progressBar.visibility = View.GONE
        NotificationScheduler.putBooleanPrefById(this, 18, reason == Policy.LICENSED)
        if (reason == Policy.LICENSED) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        } else {
            checkLicenseButton.visibility = View.VISIBLE
            showLicenseDialog(reason == Policy.RETRY)
        }
    }

    @SuppressLint("HardwareIds")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        progressBar = findViewById(R.id.progressBar)
        checkLicenseButton = findViewById(R.id.btnCheckLicense)
        checkLicenseButton.setOnClickListener(ClickHandler(this, 4))

        // The Crashlytics folder size check, which arms the optimisation alarm when it is too big.
        val folderCheck = TaskRunner(this, 3)
        BackgroundExecutor.execute { folderCheck.run() }

        val deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        licenseChecker = LicenseChecker(
            this,
            ServerManagedPolicy(this, AESObfuscator(salt, packageName, deviceId)),
            Base64.encodeToString(DATA, Base64.NO_WRAP)
        )
        observeViewModel()
        checkLicense()
    }

    /** (Re)attaches the licence observer, which handles the last answer again if there is one. */
    fun observeViewModel() {
        licenseResult.removeObserver(licenseObserver)
        licenseResult.observe(this, licenseObserver)
    }

    fun checkLicense() {
        pending = false
        progressBar.visibility = View.VISIBLE
        checkLicenseButton.visibility = View.GONE
        licenseChecker!!.checkAccess(licenseCallback)
    }

    private fun showLicenseDialog(showRetry: Boolean) {
        SafeAlertDialogBuilder(this)
            .setTitle(R.string.unlicensed_dialog_title)
            .setMessage(if (showRetry) R.string.unlicensed_dialog_retry_body else R.string.unlicensed_dialog_body)
            .setPositiveButton(if (showRetry) R.string.retry_button else R.string.buy_button, RatingDialogClickListener(showRetry, this))
            .setNegativeButton(R.string.quit_button, DialogClickListener(this, 2))
            .setCancelable(false)
            .show()
    }

    override fun onDestroy() {
        super.onDestroy()
        licenseChecker?.onDestroy()
    }

    companion object {
        /** The app's licensing public key (X.509, as bytes); the listing's key is not in the tree. */
        @JvmField
        val DATA = ByteArray(0)

        /** The salt of the licence cache's obfuscator. */
        @JvmField
        val salt = byteArrayOf(-46, 65, 30, -128, -103, -57, 74, -64, 51, 88, -95, -45, 77, -117, -36, -113, -11, 32, -64, 89)
    }
}
