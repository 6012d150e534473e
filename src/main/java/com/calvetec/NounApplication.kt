/*
 * Publishes the running Application through a companion field, which stays null until onCreate has
 * run.
 */
package com.calvetec

import android.app.Application

class NounApplication : Application() {
    companion object {
        /**
         * The running Application, kept for NounHolder.init.
         */
        var application: Application? = null
    }

    override fun onCreate() {
        super.onCreate()
        application = this
    }
}
