/*
 * Binds each domain repository interface to its Android implementation, built with a no-argument
 * constructor, except RepositoryUtils, which gets the Application from the graph. Only the binary
 * sensor measurement cache is scoped (@ForApplication), so one instance is shared for the life of
 * the component carrying that scope. Every other provider is unscoped, so Dagger calls it again on
 * each injection and each consumer gets a fresh instance.
 */
package pl.miberen.miberen.di.application

import android.app.Application

import dagger.Module
import dagger.Provides

import pl.miberen.miberen.data.cache.BinarySensorMeasurementsCacheMap
import pl.miberen.miberen.data.repository.AndroidRepositoryTransaction
import pl.miberen.miberen.data.repository.alert.AlertAndroidRepository
import pl.miberen.miberen.data.repository.event.EventAndroidRepository
import pl.miberen.miberen.data.repository.filename.FilenameAndroidRepository
import pl.miberen.miberen.data.repository.mail.MailAndroidRepository
import pl.miberen.miberen.data.repository.measurement.MeasurementAndroidRepository
import pl.miberen.miberen.data.repository.measurementfrequency.MeasurementFrequencyAndroidRepository
import pl.miberen.miberen.data.repository.notification.NotificationAndroidRepository
import pl.miberen.miberen.data.repository.sensor.SensorAndroidRepository
import pl.miberen.miberen.data.repository.threshold.ThresholdAndroidRepository
import pl.miberen.miberen.data.repository.utils.RepositoryUtilsAndroid
import pl.miberen.miberen.di.scope.ForApplication
import pl.miberen.miberen.domain.cache.BinarySensorMeasurementsCache
import pl.miberen.miberen.domain.repository.AlertRepository
import pl.miberen.miberen.domain.repository.EventRepository
import pl.miberen.miberen.domain.repository.FilenameRepository
import pl.miberen.miberen.domain.repository.MailRepository
import pl.miberen.miberen.domain.repository.MeasurementFrequencyRepository
import pl.miberen.miberen.domain.repository.MeasurementRepository
import pl.miberen.miberen.domain.repository.NotificationRepository
import pl.miberen.miberen.domain.repository.RepositoryTransaction
import pl.miberen.miberen.domain.repository.RepositoryUtils
import pl.miberen.miberen.domain.repository.SensorRepository
import pl.miberen.miberen.domain.repository.ThresholdRepository

@Module
class RepositoryModuleDbFlow {

    /**
     * Unscoped like the providers below it, so two classes injecting AlertRepository hold separate
     * AlertAndroidRepository objects.
     */
    @Provides
    fun provideAlertRepository(): AlertRepository {
        return AlertAndroidRepository()
    }

    @Provides
    fun provideEventRepository(): EventRepository {
        return EventAndroidRepository()
    }

    @Provides
    fun provideFilenameRepository(): FilenameRepository {
        return FilenameAndroidRepository()
    }

    @Provides
    fun provideMailRepository(): MailRepository {
        return MailAndroidRepository()
    }

    @Provides
    fun provideMeasurementFrequencyRepository(): MeasurementFrequencyRepository {
        return MeasurementFrequencyAndroidRepository()
    }

    @Provides
    fun provideMeasurementRepository(): MeasurementRepository {
        return MeasurementAndroidRepository()
    }

    @Provides
    fun provideNotificationRepository(): NotificationRepository {
        return NotificationAndroidRepository()
    }

    /**
     * Also unscoped, so each injection point receives its own AndroidRepositoryTransaction rather
     * than a shared one.
     */
    @Provides
    fun provideRepositoryTransaction(): RepositoryTransaction {
        return AndroidRepositoryTransaction()
    }

    /**
     * This is the only repository provider with a dependency, so the graph must bind Application
     * somewhere else, or Dagger fails at compile time.
     */
    @Provides
    fun provideRepositoryUtils(application: Application): RepositoryUtils {
        return RepositoryUtilsAndroid(application)
    }

    @Provides
    fun provideSensorRepository(): SensorRepository {
        return SensorAndroidRepository()
    }

    @Provides
    fun provideThresholdRepository(): ThresholdRepository {
        return ThresholdAndroidRepository()
    }

    /**
     * The scope makes Dagger build the cache once per component and reuse it. Without it, each
     * consumer would get its own empty cache, and measurements stored by one would be invisible to
     * the others.
     */
    @Provides
    @ForApplication
    fun provideBinarySensorMeasurementsCache(): BinarySensorMeasurementsCache {
        return BinarySensorMeasurementsCacheMap()
    }
}
