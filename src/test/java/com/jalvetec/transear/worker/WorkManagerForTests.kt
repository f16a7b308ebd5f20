package com.jalvetec.transear.worker

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** What androidx.startup's InitializationProvider does in each new process of the app: a WorkManager of this application. */
fun startWorkManager(context: Context) = WorkManagerImpl.setDelegate(WorkManagerImpl(context, Configuration.Builder().build()))

/** The device reports a validated network to whoever waits for one (WorkManager's CONNECTED constraint). */
fun reportNetwork(context: Context) {
    val cm = context.getSystemService(ConnectivityManager::class.java)!!
    // WorkManager's network constraint is met only by a validated network with internet access, so
    // both capabilities are set.
    val caps = ShadowNetworkCapabilities.newInstance()
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    // Each callback registered with the shadow ConnectivityManager gets the new capabilities; with
    // no active network the !! throws.
    shadowOf(cm).networkCallbacks.forEach { it.onCapabilitiesChanged(cm.activeNetwork!!, caps) }
}
