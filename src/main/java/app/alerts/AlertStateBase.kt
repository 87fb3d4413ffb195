package app.alerts

/**
 * The loading states of the store page; its subclasses (AllAlertsOption, NoAlertsOption) are Java
 * classes, so it is abstract rather than sealed.
 */
abstract class AlertStateBase {
}
