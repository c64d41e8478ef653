// Stand-in for Anko (views): Activity.find<T>(id) is findViewById.
package org.jetbrains.anko

import android.app.Activity
import android.view.View

inline fun <reified T : View> Activity.find(id: Int): T = findViewById<T>(id)!!
