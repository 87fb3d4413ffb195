/*
 * Holds one dialog step: a title, a message and up to three optional buttons that may link to
 * further steps.
 */
package app.rating

data class DialogScreen(
                        val title: String = "",
                        val message: String = "",
                        val positiveButton: DialogScreenButton? = null,
                        val negativeButton: DialogScreenButton? = null,
                        val neutralButton: DialogScreenButton? = null)
