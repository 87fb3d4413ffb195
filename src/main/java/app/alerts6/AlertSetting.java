package app.alerts6;

import r.a.a.d;

/**
 * Contract for one alert setting with enabled and saved flags, a toggle and a reset.
 */
public interface AlertSetting {
    d getSettings();

    boolean isEnabled();

    boolean isSaved();

    void reset();

    void toggle();
}
