/*
 * Stand-in for com.blongho:country-data (not served here): only World.init, which the app calls at
 * start; it keeps the application context for the country data the library would load from it.
 */
package com.blongho.country_data

import android.content.Context

object World {
    private var context: Context? = null

    @JvmStatic
    fun init(ctx: Context) {
        context = ctx.applicationContext
    }
}
