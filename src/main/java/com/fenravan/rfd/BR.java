package com.fenravan.rfd;

/**
 * The data-binding variable ids, written out as the data binding compiler would: the numbers are the
 * ones the binding classes in app/databinding2 compare against in setVariable.
 */
public class BR {
    public static final int _all = 0;
    public static final int listener = 3;
    public static final int offer = 15;
    public static final int widthFraction = 29;
}
