package app.alerts

/**
 * Sealed, so direct subclasses must sit in this package and module.
 */
sealed class AlertStateBase {
}
