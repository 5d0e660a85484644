/*
 * Supplies the service-scoped AudioManager that AlarmService is injected with.
 */
package pl.miberen.miberen.di.application.service

import android.app.Application
import android.content.Context
import android.media.AudioManager
import dagger.Provides
import pl.miberen.miberen.di.scope.ForService

@dagger.Module
class AlarmDeviceModule {

    /**
     * Fails with IllegalStateException when the system returns no audio service.
     */
    @ForService
    @Provides
    fun provideAudioManager(application: Application): AudioManager =
        application.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
                ?: error("Error while injecting NotificationManager.")
}
