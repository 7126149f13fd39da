/*
 * Reacts to the automatic-language switch. When it is checked, the listener hides the language
 * list and opens the change-language dialog with a null language, meaning automatic. When it is
 * unchecked, it shows the list again and fills it through showLanguageList.
 */
package app.language;

import android.view.View;
import android.widget.CompoundButton;

import kotlin.jvm.internal.Intrinsics;

import tech.torbevik.dws.databinding.ActivitySwitchLanguageBinding;

import tech.torbevik.dws.app.architecture.ui.settings.language.SwitchLanguageActivity;

public final class LanguageSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final SwitchLanguageActivity activity;

  public LanguageSwitchListener(
      SwitchLanguageActivity activity
      ) {
      this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
      SwitchLanguageActivity activity = this.activity;
      Intrinsics.checkNotNullParameter(activity, "this$0");
      Intrinsics.checkNotNullParameter(compoundButton, "$noName_0");
      // activity.binding must be initialised before the switch can fire. Otherwise either branch
      // throws the lateinit-style uninitialised-property exception.
      if (isChecked) {
          ActivitySwitchLanguageBinding binding = activity.binding;
          if (binding != null) {
              binding.languageList.setVisibility(View.GONE);
              activity.showChangeLanguageDialog(activity, null);
              return;
          } else {
              Intrinsics.throwUninitializedPropertyAccessException("binding");
              throw null;
          }
      }
      ActivitySwitchLanguageBinding binding2 = activity.binding;
      if (binding2 != null) {
          binding2.languageList.setVisibility(View.VISIBLE);
          activity.showLanguageList();
          return;
      }
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
  }
}
