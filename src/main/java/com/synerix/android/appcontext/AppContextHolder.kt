package com.synerix.android.appcontext

import android.content.Context

/** The application context, set by App.onCreate. */
object AppContextHolder {
    /**
     * Reading it before App.onCreate sets it throws UninitializedPropertyAccessException.
     */
    lateinit var appContext: Context
}
