/*
 * Declares begin, end and setSuccessful as separate calls, leaving their pairing to callers.
 */
package pl.miberen.miberen.domain.repository

interface RepositoryTransaction {

    fun begin()

    fun end()

    fun setSuccessful()
}
