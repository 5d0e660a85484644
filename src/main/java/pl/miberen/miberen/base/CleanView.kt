/*
 * View contract whose progress-dialog hooks default to doing nothing.
 */
package pl.miberen.miberen.base

import pl.miberen.miberen.utils.extensions.doNothing

interface CleanView {
    fun showProgressDialog() = doNothing()

    fun hideProgressDialog() = doNothing()
}
