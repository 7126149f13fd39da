/*
 * Clears the title field's error whenever that field gains focus on the start screen; losing focus
 * changes nothing.
 */
package app.ui.listeners;

import android.view.View;

import tech.torbevik.dws.app.architecture.ui.StartActivity;

import app.databinding.StartContentBinding;
import app.layouts.ResetGoalBinding;
import app.reflection.CrashReporter;

public final class TitleFocusListener implements View.OnFocusChangeListener {

    /**
     * Start screen whose binding supplies the title field; the binding must be set before focus
     * events arrive, or the handler ends with an exception.
     */
    public final StartActivity activity;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        StartActivity startActivity = this.activity;
        CrashReporter.checkNotNullParameter(startActivity, "this$0");
        if (hasFocus) {
            ResetGoalBinding binding = startActivity.binding;
            if (binding == null) {
                CrashReporter.throwUninitializedProperty("binding");
                throw null;
            }
            ((StartContentBinding) binding.content).titleInput.setError(null, null);
        }
    }

    public TitleFocusListener(StartActivity activity) {
        this.activity = activity;
    }
}
