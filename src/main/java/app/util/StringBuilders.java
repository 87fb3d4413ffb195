package app.util;

/**
 * String building shared by the binder mappers.
 */
public final class StringBuilders {
    public static String concat(String prefix, Object value) {
        return prefix + value;
    }
}
