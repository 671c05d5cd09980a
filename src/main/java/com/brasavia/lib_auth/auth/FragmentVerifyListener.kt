/*
 * Adapts the verification callbacks to a dialog by closing it and passing ticket and randstr on as
 * one pair.
 */
package com.brasavia.lib_auth.auth

import androidx.fragment.app.DialogFragment

class FragmentVerifyListener(
    private val fragment: DialogFragment?,
    private val onVerified: (Pair<String, String>) -> Unit
) : AuthHelper.VerifyListener {
    override fun onVerified(ticket: String, randstr: String) {
        // The dialog is closed before the result is handed on.
        fragment?.dismiss()
        onVerified(ticket to randstr)
    }

    override fun onFailed() {
        fragment?.dismiss()
    }
}
