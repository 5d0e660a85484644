/*
 * Binds the Storage contract to a new AndroidStorage on each request.
 */
package pl.miberen.miberen.di.application

import dagger.Module
import dagger.Provides
import pl.miberen.miberen.device.storage.AndroidStorage
import pl.miberen.miberen.domain.device.storage.Storage

@Module
class DeviceModule {
    @Provides
    fun provideStorage(): Storage = AndroidStorage()
}
