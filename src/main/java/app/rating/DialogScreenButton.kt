/*
 * A dialog button: its label, an optional next screen and an optional click action.
 */
package app.rating

data class DialogScreenButton(val title: String = "", val nextScreen: DialogScreen? = null, val action: (() -> Unit)? = null)
