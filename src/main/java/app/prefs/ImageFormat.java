/*
 * Two image file formats, jpg and png, as enum constants.
 */
package app.prefs;

public enum ImageFormat
{
    jpg, png
}
