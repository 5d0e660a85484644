/*
 * Dagger scope: one instance per activity-scoped component.
 */
package pl.miberen.miberen.di.scope

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ForActivity
