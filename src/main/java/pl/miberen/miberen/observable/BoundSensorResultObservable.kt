/*
 * Gives SensorResultObservable a separate injectable type from SearchSensorResultObservable.
 */
package pl.miberen.miberen.observable

import javax.inject.Inject

import pl.miberen.miberen.di.scope.ForApplication

@ForApplication
class BoundSensorResultObservable @Inject constructor() : SensorResultObservable()
