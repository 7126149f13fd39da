/*
 * Handles a click on the language-change dialog that abandons the change. If the dialog was about
 * automatic selection (a null language), it unchecks the automatic switch again. It then logs a
 * "ChangeAppLanguage_Cancelled" analytics event and closes the dialog.
 */
package app.language;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.Settings;


import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.jvm.internal.Intrinsics;

import tech.torbevik.dws.databinding.ActivitySwitchLanguageBinding;
import app.locale.Language;

import tech.torbevik.dws.app.architecture.ui.settings.language.SwitchLanguageActivity;

public final class LanguageCancelListener implements DialogInterface.OnClickListener {

    public final Language language;
    public final SwitchLanguageActivity activity;
    public final Context context;

    public LanguageCancelListener(Language language, SwitchLanguageActivity switchLanguageActivity, Context context) {
        this.language = language;
        this.activity = switchLanguageActivity;
        this.context = context;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        Language language = this.language;
        SwitchLanguageActivity activity = this.activity;
        Context context = this.context;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(context, "$context");
        // A null language stands for the automatic setting, so the switch the user just turned on
        // is reset to unchecked.
        if (language == null) {
            ActivitySwitchLanguageBinding binding = activity.binding;
            if (binding != null) {
                binding.automaticSwitch.setChecked(false);
            } else {
                // Reaching here with binding unset throws, the same as reading an uninitialised
                // Kotlin lateinit property.
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
        try {
            // The "firebase.test.lab" system setting reads "true" on Firebase Test Lab devices, so
            // no analytics is logged there. Any exception while logging is only printed, so the
            // dialog is still dismissed.
            if (!Intrinsics.areEqual("true", Settings.System.getString(context.getContentResolver(), "firebase.test.lab"))) {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "ACTION_ChangeAppLanguage_Cancelled");
                FirebaseAnalytics.getInstance(context).logEvent("view_item", bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.dismiss();
    }
}
