/*
 * Contract for an on/off alert setting that can be toggled, reset and saved, and that reports an
 * Instant.
 */
package app.alerts6;

import org.threeten.bp.Instant;

public interface AlertSetting {
    Instant getSettings();

    boolean isEnabled();

    boolean isSaved();

    void reset();

    void toggle();
}
