// Stand-in for Anko (toasts): Context.toast shows a short Toast; Java calls it as ToastsKt.toast.
package org.jetbrains.anko

import android.content.Context
import android.widget.Toast

fun Context.toast(message: CharSequence): Toast = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }
