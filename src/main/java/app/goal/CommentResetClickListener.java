/*
 * Handles a click by showing a dialog with the counter's end comment, then logging an analytics
 * view_item event whose term combines that comment with the trimmed text. Every Context used comes
 * from the view holder's endCommentView. The event is not logged on a device whose
 * firebase.test.lab system setting is "true".
 */
package app.goal;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.google.firebase.analytics.FirebaseAnalytics;

import ui.dialog.SafeAlertDialogBuilder;
import app.ui.listeners.DismissListener;
import app.reflection.CrashReporter;
import tech.torbevik.dws.R;
import tech.torbevik.dws.app.architecture.model.room.entities.Counter;
import kotlin.text.StringsKt;

public final class CommentResetClickListener implements View.OnClickListener {
    public final CounterViewHolder viewHolder;
    public final Counter counter;
    public final String text;

    public CommentResetClickListener(CounterViewHolder counterViewHolder, Counter counter, String text) {
        this.viewHolder = counterViewHolder;
        this.counter = counter;
        this.text = text;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String trimmedSource;
        CounterViewHolder counterViewHolder = this.viewHolder;
        Counter counter = this.counter;
        String text = this.text;
        CrashReporter.checkNotNullParameter(counterViewHolder, "this$0");
        CrashReporter.checkNotNullParameter(counter, "$counter");
        // endCommentView is read three times, once each for the dialog, the title and analytics;
        // each time a missing view gives a null context, which is passed to checkNotNull before
        // use.
        ImageView dialogView = counterViewHolder.endCommentView;
        Context context = null;
        Context dialogContext;
        if (dialogView == null) {
            dialogContext = null;
        } else {
            dialogContext = dialogView.getContext();
        }
        CrashReporter.checkNotNull(dialogContext);
        AlertDialog.Builder builder = new SafeAlertDialogBuilder(dialogContext);
        ImageView titleView = counterViewHolder.endCommentView;
        Context titleContext;
        if (titleView == null) {
            titleContext = null;
        } else {
            titleContext = titleView.getContext();
        }
        CrashReporter.checkNotNull(titleContext);
        // The single OK button dismisses through the shared DismissListener.tutorialDismiss.
        builder.setTitle(titleContext.getResources().getString(R.string.lbl_comment)).setMessage(counter.getEndComment()).setPositiveButton(R.string.answer_ok, DismissListener.tutorialDismiss).show();
        ImageView analyticsView = counterViewHolder.endCommentView;
        if (analyticsView != null) {
            context = analyticsView.getContext();
        }
        CrashReporter.checkNotNull(context);
        StringBuilder paramsBuilder = new StringBuilder();
        paramsBuilder.append("C:");
        paramsBuilder.append((Object) counter.getEndComment());
        paramsBuilder.append(", T:");
        // A null text becomes an empty string so trimming cannot fail; a comment "done" with text
        // "  hi " gives the term "C:done, T:hi".
        if (text == null) {
            trimmedSource = "";
        } else {
            trimmedSource = text;
        }
        paramsBuilder.append(StringsKt.trim((CharSequence) trimmedSource).toString());
        String params = paramsBuilder.toString();
        CrashReporter.checkNotNullParameter(params, "params");
        // Any exception from the settings lookup or from analytics is caught and printed, so the
        // click itself never fails after the dialog has been shown.
        try {
            // The event is logged only when the setting is anything other than "true", including
            // when it is absent.
            if (!CrashReporter.areEqual("true", Settings.System.getString(context.getContentResolver(), "firebase.test.lab"))) {
                Bundle bundle = new Bundle();
                bundle.putString("term", params);
                bundle.putString("item_name", "ACTION_ResetComment_Shown");
                FirebaseAnalytics.getInstance(context).logEvent("view_item", bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
