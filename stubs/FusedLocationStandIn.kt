/*
 * STAND-IN for Google Play services' fused location provider, which is a device service that
 * Robolectric, the app's host, does not have. A Robolectric shadow of LocationServices hands the
 * app a client that only records the callbacks the app registers; a fix handed to deliver() goes
 * to each of them, and from the fix onwards the app's own code runs (TrackingService, MapScreen's
 * OwnFixCallback).
 */
package stubs

import android.content.Context
import android.location.Location
import android.os.SystemClock
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(LocationServices::class)
class FusedLocationStandIn {
    companion object {
        /** The callbacks registered with requestLocationUpdates and not removed since. */
        val callbacks = CopyOnWriteArrayList<LocationCallback>()

        private val client: FusedLocationProviderClient = Proxy.newProxyInstance(
            FusedLocationProviderClient::class.java.classLoader, arrayOf(FusedLocationProviderClient::class.java),
        ) { _, method, args ->
            when (method.name) {
                "requestLocationUpdates" -> args.filterIsInstance<LocationCallback>().forEach { if (it !in callbacks) callbacks.add(it) }
                "removeLocationUpdates" -> args.filterIsInstance<LocationCallback>().forEach { callbacks.remove(it) }
            }
            if (method.returnType.name == "com.google.android.gms.tasks.Task") Tasks.forResult(null) else null
        } as FusedLocationProviderClient

        @JvmStatic @Implementation
        fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient = client

        /** Hands one fix, taken now, to every registered callback. */
        fun deliver(lat: Double, lon: Double, accuracy: Float = 5f) {
            val loc = Location("fused").apply {
                latitude = lat; longitude = lon; this.accuracy = accuracy
                time = System.currentTimeMillis()
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            }
            callbacks.forEach { it.onLocationResult(LocationResult.create(listOf(loc))) }
        }

        fun reset() = callbacks.clear()
    }
}
