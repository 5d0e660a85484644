/*
 * Callback for back presses that gives its caller a Boolean result.
 */
package pl.miberen.miberen.ui.main

interface OnBackPressedListener {
    fun onBackPressed(): Boolean
}
