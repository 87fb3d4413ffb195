/*
 * Adds nothing to ClickBroadcaster beyond its listener list and dispatch.
 */
package app.ui.cards;

public class PlaceholderCard extends ClickBroadcaster { }
