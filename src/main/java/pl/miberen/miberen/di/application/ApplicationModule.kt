/*
 * Dagger module that supplies Android system objects, preferences, threshold guards and coroutine
 * dispatchers, drawing them from the Application passed to its constructor. Unscoped providers run
 * again on each request. The ForApplication ones are cached by the application component, so the
 * alarm cache and each dispatcher provider exist once per component, and their log lines appear
 * only when they are first built.
 */
package pl.miberen.miberen.di.application

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.os.PowerManager
import android.telephony.SmsManager
import androidx.preference.PreferenceManager
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors
import pl.miberen.miberen.di.scope.ForApplication
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.PoolDispatcherProvider
import pl.miberen.miberen.service.background.guard.AlarmThresholdGuard
import pl.miberen.miberen.service.background.guard.DifferentialPressureThresholdGuard
import pl.miberen.miberen.service.background.guard.HumidityThresholdGuard
import pl.miberen.miberen.service.background.guard.InternalAirQualityThresholdGuard
import pl.miberen.miberen.service.background.guard.LeakageThresholdGuard
import pl.miberen.miberen.service.background.guard.PressureThresholdGuard
import pl.miberen.miberen.service.background.guard.TemperatureThresholdGuard
import pl.miberen.miberen.service.background.guard.ThresholdGuard
import pl.miberen.miberen.ui.alarm.utils.AlarmCache
import timber.log.Timber

@Module
class ApplicationModule(private val application: Application) {

    @Provides
    fun provideApplicationContext(): Application = application

    @Provides
    fun providePackageInfo(): PackageInfo {
        // Flag 0 requests the basic package data with no optional sections.
        return application.packageManager.getPackageInfo(application.packageName, 0)
    }

    /**
     * The system service is cast to a nullable type, so a missing PowerManager fails with the
     * named error rather than a cast exception.
     */
    @Provides
    fun providePowerManager(application: Application): PowerManager = application
            .getSystemService(Context.POWER_SERVICE) as PowerManager?
            ?: error("Error while injecting PowerManager")

    @Provides
    fun provideSharedPreferences(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(application)

    /**
     * Each listed measurement type gets its own new guard instance; a type absent from this map
     * has no guard.
     */
    @Provides
    fun provideThresholdGuards(): ThresholdGuard.GuardMap = ThresholdGuard.GuardMap(
        hashMapOf(
            Measurement.Type.TEMPERATURE to TemperatureThresholdGuard(),
            Measurement.Type.HUMIDITY to HumidityThresholdGuard(),
            Measurement.Type.DIFFERENTIAL_PRESSURE to DifferentialPressureThresholdGuard(),
            Measurement.Type.INTERNAL_AIR_QUALITY to InternalAirQualityThresholdGuard(),
            Measurement.Type.PRESSURE to PressureThresholdGuard(),
            Measurement.Type.ALARM to AlarmThresholdGuard(),
            Measurement.Type.LEAKAGE to LeakageThresholdGuard(),
        )
    )

    @Provides
    fun provideSmsManager(): SmsManager = SmsManager.getDefault()

    /**
     * Scoped so that every injection point shares one cache.
     */
    @ForApplication
    @Provides
    fun provideAlarmCache(): AlarmCache = AlarmCache()

    @ForApplication
    @Provides
    fun provideDbDispatcherProvider(): DbDispatcherProvider {
        return object : DbDispatcherProvider {
            /**
             * A single-thread executor runs database work one task at a time on the same thread.
             * Because the provider is scoped, the whole component shares that one thread.
             */
            val scheduler: CoroutineDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

            init {
                Timber.i("Db scheduler created")
            }

            override fun provide(): CoroutineDispatcher {
                return scheduler
            }
        }
    }

    @ForApplication
    @Provides
    fun provideMainDispatcherProvider(): MainDispatcherProvider {
        return object : MainDispatcherProvider {
            /**
             * Main sends work to the Android main thread.
             */
            val scheduler: CoroutineDispatcher = Dispatchers.Main

            init {
                Timber.i("Main scheduler created")
            }

            override fun provide(): CoroutineDispatcher {
                return scheduler
            }
        }
    }

    @ForApplication
    @Provides
    fun providePoolDispatcherProvider(): PoolDispatcherProvider {
        return object : PoolDispatcherProvider {
            /**
             * Default is the shared pool meant for CPU-bound work, with about one thread per CPU
             * core.
             */
            val scheduler: CoroutineDispatcher = Dispatchers.Default

            init {
                Timber.i("Pool scheduler created")
            }

            override fun provide(): CoroutineDispatcher {
                return scheduler
            }
        }
    }
}
