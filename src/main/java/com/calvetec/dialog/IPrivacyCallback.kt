/*
 * Outcome hooks that a consent dialog reports to its caller.
 */
package com.calvetec.dialog

interface IPrivacyCallback {
    fun onSuccess()
    fun onFail()
}
