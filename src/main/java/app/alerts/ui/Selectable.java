/*
 * Contract for an item that reports whether it is enabled and can clear its selection.
 */
package app.alerts.ui;

public interface Selectable {

    boolean isEnabled();

    void clearSelection();
}
