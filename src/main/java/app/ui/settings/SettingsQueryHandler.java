/*
 * Function object of one argument that opens the given URL string using the owning settings
 * fragment's context and returns Unit. SettingsFragment passes it to AboutPreferences when it
 * builds the settings screen.
 */
package app.ui.settings;

import app.prefs.UiUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SettingsQueryHandler extends Lambda implements Function1 {
  @Override
  public Object invoke(Object o) {
    String query = (String) o;
    // A null string ends in a NullPointerException.
    if (query == null) {
      throw new NullPointerException("it");
    }
    // getContext() is null once the fragment is detached, so a call after that hands null to
    // openUrl.
    UiUtils.openUrl(owner.getContext(), query);
    return Unit.INSTANCE;
  }

  public SettingsQueryHandler(SettingsFragment fragment) {
    // The argument is the function's arity, here one parameter.
    super(1);
    this.owner = fragment;
  }

  public final SettingsFragment owner;
}
