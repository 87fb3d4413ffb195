package app.ui.settings;

import app.prefs.UiUtils;

import o.Unit;
import o.t.b.Function1;
import o.t.c.Lambda;

/**
 * One-argument function that opens the given string with UiUtils.openUrl from the owning settings
 * fragment.
 */
public final class SettingsQueryHandler extends Lambda implements Function1 {
  @Override
  public Object b(Object o) {
    String query = (String) o;
    // A null string ends in a NullPointerException from throw null.
    if (query == null) {
      throw new NullPointerException("it");
    }
    UiUtils.openUrl(owner.m(), query);
    return Unit.a;
  }

  public SettingsQueryHandler(SettingsFragment fragment) {
    super(1);
    this.owner = fragment;
  }

  public final SettingsFragment owner;
}
