/*
 * Dagger scope: one instance per view-scoped component, such as DocumentScreenComponent.
 */
package pl.miberen.miberen.di.scope

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ForView()
