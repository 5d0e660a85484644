package pl.miberen.miberen.di.scope

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention

/**
 * Annotation indicating a dependency is service scoped. One instance per service exist.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ForService
