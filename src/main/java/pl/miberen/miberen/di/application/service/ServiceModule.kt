/*
 * Builds the system objects a long-running service uses: an undismissable notification that opens
 * MainActivity, the NotificationManager, a partial wake lock and a Wi-Fi lock. All of them are
 * ForService-scoped, so each service component gets one of each. The notification provider takes
 * the NotificationManager so it can register its channel first. A system service that comes back
 * null ends in IllegalStateException from error().
 */
package pl.miberen.miberen.di.application.service

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.NotificationManager.IMPORTANCE_DEFAULT
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.PowerManager
import androidx.core.app.NotificationCompat
import dagger.Provides
import pl.miberen.miberen.R
import pl.miberen.miberen.di.scope.ForService
import pl.miberen.miberen.ui.main.MainActivity

@dagger.Module
class ServiceModule {

    /**
     * Vector drawables load natively only from Lollipop (API 21), so older devices get the PNG
     * logo.
     */
    private val icon: Int
        get() = if (SDK_INT < Build.VERSION_CODES.LOLLIPOP) R.drawable.ic_white_logo_png else R.drawable.vd_white_logo

    @ForService
    @Provides
    fun provideForegroundNotification(application: Application, notificationManager: NotificationManager): Notification {
        // Channels exist only from API 26, and creating the same id again still leaves one
        // channel.
        if (SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(NotificationChannel("miberen_channel_id", "Miberen notifications", IMPORTANCE_DEFAULT))
        }

        val notificationIntent = Intent(application, MainActivity::class.java)
        // NEW_TASK is required to start an activity from an application context, and CLEAR_TOP
        // reuses an existing MainActivity, dropping the activities above it.
        notificationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        // Android 12 and later refuse a PendingIntent that is neither mutable nor immutable.
        val pendingIntent = PendingIntent.getActivity(application, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE)

        return NotificationCompat.Builder(application, "miberen_channel_id")
                .setContentTitle("Miberen")
                .setSmallIcon(icon)
                .setContentIntent(pendingIntent)
                .build().apply {
                    // Makes the notification ongoing and immune to clear-all, so users cannot
                    // dismiss it.
                    flags = flags or Notification.FLAG_ONGOING_EVENT or Notification.FLAG_NO_CLEAR
                }
    }

    @ForService
    @Provides
    fun provideNotificationManager(application: Application): NotificationManager =
            application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
                    ?: error("Error while injecting NotificationManager.")

    /**
     * Only creates the lock; PARTIAL keeps the CPU running while the screen turns off.
     */
    @ForService
    @Provides
    fun provideWakeLock(application: Application): PowerManager.WakeLock =
            ((application.getSystemService(Context.POWER_SERVICE) as PowerManager?)
                    ?: error("Error while injecting WakeLock. PowerManager is null"))
                    .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "miberen:powerWakeLock")

    @ForService
    @Provides
    fun provideWifiLock(application: Application): WifiManager.WifiLock =
            ((application.getSystemService(Context.WIFI_SERVICE) as WifiManager?)
                    ?: error("Error while injecting WakeLock. PowerManager is null"))
                    .createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "miberen")
                    .apply {
                        // Each acquire must be matched by a release before the lock lets go.
                        setReferenceCounted(true)
                    }
}
