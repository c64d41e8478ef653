// Stand-in for Anko (dialogs): alert { title; message; positiveButton; negativeButton }.show() on an AlertDialog.
package org.jetbrains.anko

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

fun Context.alert(init: AlertBuilder<DialogInterface>.() -> Unit): AlertBuilder<DialogInterface> =
    AndroidAlertBuilder(this).apply(init)

interface AlertBuilder<out D : DialogInterface> {
    var title: CharSequence
    var message: CharSequence
    fun positiveButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit)
    fun negativeButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit)
    fun show(): D
}

internal class AndroidAlertBuilder(context: Context) : AlertBuilder<AlertDialog> {
    private val builder = AlertDialog.Builder(context)
    private var titleText: CharSequence = ""
    private var messageText: CharSequence = ""

    /**
     * Reading title or message gives the last value set here; in Anko these getters are deprecated
     * at error level and throw.
     */
    override var title: CharSequence
        get() = titleText
        set(value) { titleText = value; builder.setTitle(value) }

    override var message: CharSequence
        get() = messageText
        set(value) { messageText = value; builder.setMessage(value) }

    override fun positiveButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    override fun negativeButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNegativeButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    override fun show(): AlertDialog = builder.show()
}
