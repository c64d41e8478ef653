// Stand-in for Anko (intents): startActivity<T>(key to value, ...) starts T with the pairs as extras.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import java.io.Serializable

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    startActivity(Intent(this, T::class.java).apply { putExtras(extrasOf(params)) })

fun extrasOf(params: Array<out Pair<String, Any?>>): Bundle = Bundle().apply {
    // Parcelable, Bundle and non-String CharSequence values throw here; Anko puts each as its
    // type.
    for ((key, value) in params) when (value) {
        null -> putSerializable(key, null)
        is String -> putString(key, value)
        is Int -> putInt(key, value)
        is Long -> putLong(key, value)
        is Boolean -> putBoolean(key, value)
        is Serializable -> putSerializable(key, value)
        else -> throw IllegalArgumentException("Intent extra $key has wrong type ${value.javaClass.name}")
    }
}
