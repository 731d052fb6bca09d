// Stand-in for Anko 0.10 (org.jetbrains.anko, not served): only the members the app calls.
package org.jetbrains.anko.support.v4

import android.content.Intent
import android.net.Uri
import android.support.v4.app.Fragment

fun Fragment.makeCall(number: String): Boolean {
    try {
        requireActivity().startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$number")))
        return true
    } catch (e: Exception) {
        e.printStackTrace()
        return false
    }
}
