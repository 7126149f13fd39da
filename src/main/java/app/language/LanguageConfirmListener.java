/*
 * Applies a language choice confirmed in a dialog. It logs an analytics event carrying the chosen
 * code, dismisses the dialog and writes the choice to the DWS_PREFS preferences. It then restarts
 * the whole process at SplashActivity through ProcessPhoenix. A null language selects automatic
 * mode and clears any stored language; a non-null one turns automatic mode off and stores that
 * language's code.
 */
package app.language;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jakewharton.processphoenix.ProcessPhoenix;

import java.util.Locale;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import app.locale.Language;

import tech.torbevik.dws.app.architecture.ui.SplashActivity;
import tech.torbevik.dws.app.architecture.ui.settings.language.SwitchLanguageActivity;

public final class LanguageConfirmListener implements DialogInterface.OnClickListener {

    public final Context context;
    public final Language language;
    public final SwitchLanguageActivity activity;


    public LanguageConfirmListener(Context context, Language language, SwitchLanguageActivity switchLanguageActivity) {
        this.context = context;
        this.language = language;
        this.activity = switchLanguageActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Context context = this.context;
        Language language = this.language;
        SwitchLanguageActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(context, "$context");
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Worked example: with language code "de", limit is "de" and the logged term is "L: de";
        // with a null language, limit is the text "null" and the term is "L: null".
        int hasLanguage = language != null ? 1 : 0;

        String limit;
        if (hasLanguage == 1) {
            limit = language.code;
        } else {
            if (hasLanguage != 0) {
                throw new NoWhenBranchMatchedException();
            }
            limit = "null";
        }

        String params = "L: " + limit + "";
        Intrinsics.checkNotNullParameter(params, "params");

        try {
            // Logging is skipped on Firebase Test Lab devices. Any exception it raises is printed
            // and swallowed, so the preferences below are still written and the restart still
            // happens.
            if (!Intrinsics.areEqual("true", Settings.System.getString(context.getContentResolver(), "firebase.test.lab"))) {
                Bundle bundle = new Bundle();
                bundle.putString("term", params);

                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "ACTION_ChangeAppLanguage_OK");
                FirebaseAnalytics.getInstance(context).logEvent("view_item", bundle);
            }
        } catch (Exception e5) {
            e5.printStackTrace();
        }
        dialog.dismiss();
        // Automatic mode sets the flag to true and removes CHOSEN_APP_LANGUAGE, so no pinned
        // language is left behind.
        if (language == null) {
            SharedPreferences settings = context.getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE);
            Intrinsics.checkNotNullExpressionValue(settings, "context.getSharedPrefere…ME, Context.MODE_PRIVATE)");

            SharedPreferences.Editor editor = settings.edit();
            Intrinsics.checkNotNullExpressionValue(editor, "settings.edit()");
            // commit() writes synchronously. This matters because the process is killed and
            // restarted at the end of this method, and an asynchronous apply() might not reach
            // disk first.
            editor.putBoolean("SET_APP_LANGUAGE_AUTOMATICALLY", true).commit();

            SharedPreferences sharedPreferences = context.getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE);
            Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere…ME, Context.MODE_PRIVATE)");
            SharedPreferences.Editor edit2 = sharedPreferences.edit();
            Intrinsics.checkNotNullExpressionValue(edit2, "settings.edit()");
            edit2.remove("CHOSEN_APP_LANGUAGE");
            edit2.commit();
        } else {

            SharedPreferences settings = context.getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE);
            Intrinsics.checkNotNullExpressionValue(settings, "context.getSharedPrefere…ME, Context.MODE_PRIVATE)");

            SharedPreferences.Editor editor = settings.edit();
            Intrinsics.checkNotNullExpressionValue(editor, "settings.edit()");

            // A manual choice turns automatic mode off before storing the chosen code.
            editor.putBoolean("SET_APP_LANGUAGE_AUTOMATICALLY", false);
            editor.commit();

            // Locale.ROOT keeps the stored code independent of the device locale. For example,
            // "id" becomes "ID" rather than the dotted-I form a Turkish default locale would give.
            String upperCaseCode = language.code.toUpperCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(upperCaseCode, "this as java.lang.String).toUpperCase(Locale.ROOT)");

            SharedPreferences sharedPreferences = context.getSharedPreferences("DWS_PREFS", Context.MODE_PRIVATE);
            Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere…ME, Context.MODE_PRIVATE)");

            SharedPreferences.Editor edit2 = sharedPreferences.edit();
            Intrinsics.checkNotNullExpressionValue(edit2, "settings.edit()");
            edit2.putString("CHOSEN_APP_LANGUAGE", upperCaseCode);
            edit2.commit();
        }
        // The restart runs only after all the commits above, so the new process starts with the
        // updated preferences.
        ProcessPhoenix.triggerRebirth(activity, new Intent(activity, SplashActivity.class));
    }
}
