package com.welterix.components.alerts.ui

import android.content.DialogInterface

/**
 * Click listener for the keyword dialog's cancel (0) and save (1) buttons; neither does any
 * work of its own.
 */
class AlertDialogButtonListener(
    private val kind: Int
) : DialogInterface.OnClickListener {
    /**
     * These are shared instances: kind 0 is cancel and kind 1 is save.
     */
    companion object {
        val cancelListener = AlertDialogButtonListener(0)
        val saveListener = AlertDialogButtonListener(1)
    }

    override fun onClick(dialog: DialogInterface, i: Int) {
        when(kind) {
            0 -> {

            }
            1 -> {

            } else -> {
                // Clicking with any kind other than 0 or 1 throws.
                throw NullPointerException()
            }
        }
    }
}
