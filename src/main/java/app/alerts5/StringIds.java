/*
 * Holds string ids. standalone_badge and its three gravity variants are compile-time constants
 * inlined into callers, while settings_about and settings_about_debug are blank finals assigned in
 * the static block and read at run time.
 */
package app.alerts5;

public final class StringIds {
  public static final int settings_about;

  public static final int settings_about_debug;

  public static final int standalone_badge = 2131886092;

  public static final int standalone_badge_gravity_bottom_end = 2131886093;

  public static final int standalone_badge_gravity_bottom_start = 2131886094;

  public static final int standalone_badge_gravity_top_start = 2131886095;

  static {
    settings_about = 2131886089;
    settings_about_debug = 2131886090;
  }
}
