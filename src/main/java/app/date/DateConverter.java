/*
 * Room type converter that stores org.threeten.bp Instant values as epoch milliseconds and
 * rebuilds them on read; a null Instant is rejected with NullPointerException.
 */
package app.date;

import androidx.room.TypeConverter;

import java.util.Objects;

import org.threeten.bp.Instant;

public final class DateConverter {

    @TypeConverter
    public final long toMillis(Instant date) {
        if (date == null) {
            throw new NullPointerException("date");
        }
        return date.toEpochMilli();
    }

    @TypeConverter
    public final Instant fromMillis(long dateLong) {
        Instant date = Instant.ofEpochMilli(dateLong);
        Objects.requireNonNull(date, "Instant.ofEpochMilli(dateLong)");
        return date;
    }
}
