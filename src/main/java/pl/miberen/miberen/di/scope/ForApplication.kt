package pl.miberen.miberen.di.scope

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention

/**
 * Annotation indicating a dependency is application scoped. One instance per application exist.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ForApplication
