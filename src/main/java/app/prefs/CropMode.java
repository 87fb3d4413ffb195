/*
 * Image crop strategies: crop, pad, fit, smart fit and original.
 */
package app.prefs;

public enum CropMode {
    crop, pad, fit, smart_fit, original
}
