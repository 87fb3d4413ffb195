package app.date;

import kotlin.jvm.internal.Intrinsics;

import org.threeten.bp.Instant;

public final class DateConverter {

    public final long toMillis(Instant date) {
        if (date == null) {
            throw new NullPointerException("date");
        }
        // Sub-millisecond precision is dropped, so fromMillis(toMillis(x)) can differ from x by
        // under a millisecond.
        return date.toEpochMilli();
    }

    public final Instant fromMillis(long dateLong) {
        Instant date = Instant.ofEpochMilli(dateLong);
        Intrinsics.checkExpressionValueIsNotNull(date, "Instant.ofEpochMilli(dateLong)");
        return date;
    }
}
