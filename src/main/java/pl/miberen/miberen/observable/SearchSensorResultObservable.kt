/*
 * Gives SensorResultObservable a separate injectable type from BoundSensorResultObservable.
 */
package pl.miberen.miberen.observable

import javax.inject.Inject

import pl.miberen.miberen.di.scope.ForApplication

@ForApplication
class SearchSensorResultObservable @Inject constructor() : SensorResultObservable()
