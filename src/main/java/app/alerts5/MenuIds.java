/*
 * Holds the single id menu_alerts, assigned in the static block rather than inline, so it is not a
 * compile-time constant and reading it initializes the class.
 */
package app.alerts5;

public final class MenuIds {
  public static final int menu_alerts;

  static {
    menu_alerts = 2131492870;
  }
}
