/*
 * Shows short toasts through one shared Toast instance, replacing its text before each show.
 */
package com.zenlalor.util

import android.widget.Toast

import com.zenlalor.app.MyApp

object ToastUtils {

    /**
     * Built on first access to the object, so MyApp.INSTANCE must already be set by then.
     */
    private val toast: Toast = Toast.makeText(MyApp.INSTANCE, "", Toast.LENGTH_SHORT)

    fun showToast(msg: String) {
        // Reusing the one toast means a new message replaces the text instead of creating another
        // toast.
        toast.setText(msg)
        toast.show()
    }

    fun showToast(msgId: Int) {
        toast.setText(msgId)
        toast.show()
    }
}
