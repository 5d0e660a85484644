/*
 * Unchecked error thrown by the repositories when a database write reports failure.
 */
package pl.miberen.miberen.data.repository

open class RepositoryException(message: String) : RuntimeException(message)
