/*
 * Handles two buttons on the help screen, chosen by the click type given at construction. Type 0
 * opens the widget update mode selection screen. Any other type records an analytics event and
 * opens a chooser to compose an e-mail to support with a fixed subject.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import tech.torbevik.dws.R;
import tech.torbevik.dws.app.architecture.ui.HelpActivity;
import tech.torbevik.dws.app.architecture.ui.widgets.WidgetUpdateModeSelectionActivity;

import app.reflection.CrashReporter;

public final class HelpClickListener2 implements View.OnClickListener {
    public final int clickType;
    public final HelpActivity activity;

    public HelpClickListener2(HelpActivity helpActivity, int clickType) {
        this.clickType = clickType;
        this.activity = helpActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.clickType;
        // Any type other than 0 opens an e-mail to support
        if (i != 0) {
            HelpActivity helpActivity = this.activity;
            CrashReporter.checkNotNullParameter(helpActivity, "this$0");
            try {
                // The analytics event is skipped when the system setting firebase.test.lab reads
                // "true", so runs in Firebase Test Lab are not counted; any failure here is only
                // printed, so the e-mail still opens.
                if (!CrashReporter.areEqual("true", Settings.System.getString(helpActivity.getContentResolver(), "firebase.test.lab"))) {
                    Bundle bundle = new Bundle();
                    bundle.putString("item_name", "ACTION_Help_Contact_Clicked");
                    FirebaseAnalytics.getInstance(helpActivity).logEvent("view_item", bundle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // SENDTO with a mailto URI limits the chooser to apps that handle mailto; the address
            // is also passed in EXTRA_EMAIL for apps that read the recipient from there.
            Intent intent = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", "support@mail.example", null));
            intent.putExtra("android.intent.extra.SUBJECT", "DWS: Issue");
            intent.putExtra("android.intent.extra.EMAIL", new String[]{"support@mail.example"});
            helpActivity.startActivity(Intent.createChooser(intent, helpActivity.getString(R.string.chooser_title_send_by)));
            return;
        }
        HelpActivity helpActivity2 = this.activity;
        CrashReporter.checkNotNullParameter(helpActivity2, "this$0");
        // The base context is used to build the intent, while the activity itself starts it.
        Intent intent2 = new Intent(helpActivity2.getBaseContext(), WidgetUpdateModeSelectionActivity.class);
        helpActivity2.startActivity(intent2);
    }
}
