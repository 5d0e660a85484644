/*
 * Holds the maximum, minimum and average of a series of values.
 */
package pl.miberen.miberen.export.pdf.calculators

data class MainStats(val max: Double, val min: Double, val average: Double)
