/*
 * Turns a dotted version into a comparable number, so "1.2.3" becomes 10,203,000.
 */
package pl.miberen.miberen.utils

fun String.toVersionCode(): Long {
    val (major, minor, patch) = "^(.*?)\\.(.*?)\\.([^.]+)".toRegex().find(this)!!.destructured
    return major.toInt() * 10_000_000L + minor.toInt() * 100_000L + patch.toInt() * 1_000L
}
