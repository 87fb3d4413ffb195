package app.shared.util.format.text;

import android.text.format.DateUtils;

import org.threeten.bp.Instant;
import org.threeten.bp.ZoneId;
import org.threeten.bp.format.DateTimeFormatter;

import java.util.Locale;

/**
 * Text forms of the app's values.
 */
public final class JsonTypes {

    /**
     * The folder path of image imageId on the image host: the id zero-padded to a multiple of three
     * digits (three more when it already is one) in groups of three, each followed by a slash, as
     * ImageUrl builds it. 908011 gives "000/908/011/", 12345 gives "012/345/".
     */
    public static String imagePath(int imageId) {
        String digits = String.valueOf(imageId);
        StringBuilder padded = new StringBuilder();
        for (int i = 0; i < 3 - digits.length() % 3; i++) {
            padded.append('0');
        }
        padded.append(digits);
        StringBuilder path = new StringBuilder();
        for (int i = 0; i < padded.length(); i += 3) {
            path.append(padded, i, i + 3).append('/');
        }
        return path.toString();
    }

    /**
     * The time since the date, such as "5 minutes ago"; no date gives null.
     */
    public static CharSequence formatDate(Instant date) {
        return date != null ? DateUtils.getRelativeTimeSpanString(date.toEpochMilli()) : null;
    }

    /**
     * The period from one date to another in the device's time zone, such as "Dec 10 - Dec 16", in
     * the locale given (the default one when null); without both dates, null.
     */
    public static String formatPeriod(Instant startsAt, Instant expiresAt, Locale locale) {
        if (startsAt == null || expiresAt == null) {
            return null;
        }
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("MMM d", locale != null ? locale : Locale.getDefault())
                .withZone(ZoneId.systemDefault());
        return formatter.format(startsAt) + " - " + formatter.format(expiresAt);
    }
}
