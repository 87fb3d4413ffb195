/*
 * Declares an empty interface; it adds no methods or constants.
 */
package app.analytics;

public abstract interface AnalyticsTarget {}
