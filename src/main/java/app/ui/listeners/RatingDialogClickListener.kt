/*
 * Handles the licence dialog's button: with showRetry it runs the splash screen's licence check
 * again; otherwise it opens the policy's licensing URL, or the app's store page when that is null.
 */
package app.ui.listeners

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import tech.torbevik.dws.app.architecture.ui.SplashActivity

class RatingDialogClickListener(
    private val showRetry: Boolean,
    private val activity: SplashActivity
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (showRetry) {
            activity.checkLicense()
        } else {
            // open the licensing url, or the store page of the app when there is none
            val licenseChecker = activity.licenseChecker!!
            val context: Context = activity
            var storeUrl: String? = licenseChecker.policy.licensingUrl
            if (storeUrl == null) {
                storeUrl = "https://play.google.com/store/apps/details?id=" + context.packageName
            }
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl))
            // setPackage limits the intent to the Play Store app; without it installed,
            // startActivity throws ActivityNotFoundException.
            intent.setPackage("com.android.vending")
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            context.startActivity(intent)
        }
    }
}
