// Stand-in for chuckx (not served here): records every transaction (in the monitor stand-in's
// store, source "Chuck") and, unless showNotification(false), posts a notification that opens the
// list.
package com.dkaishu.chuckx

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.evlario.monitor.MonitorHelper
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class ChuckInterceptor(context: Context) : Interceptor {
    private val context = context.applicationContext
    private var showNotification = true

    fun showNotification(show: Boolean) = apply { showNotification = show }

    override fun intercept(chain: Interceptor.Chain): Response {
        if (showNotification) notify(chain.request())
        return MonitorHelper.capture(chain, "Chuck")
    }

    private fun notify(request: Request) {
        val nm = context.getSystemService(NotificationManager::class.java) ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(NotificationChannel("chuck", "HTTP activity", NotificationManager.IMPORTANCE_LOW))
        }
        val open = PendingIntent.getActivity(context, 0, Chuck.getLaunchIntent(context), PendingIntent.FLAG_IMMUTABLE)
        nm.notify(1138, NotificationCompat.Builder(context, "chuck")
            .setSmallIcon(android.R.drawable.stat_notify_sync)
            .setContentTitle("Recording HTTP activity")
            .setContentText("${request.method} ${request.url.encodedPath}")
            .setContentIntent(open)
            .build())
    }
}
