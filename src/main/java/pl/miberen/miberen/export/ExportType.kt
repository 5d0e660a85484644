/*
 * Export formats, each keyed by an integer prefsId separate from its ordinal.
 */
package pl.miberen.miberen.export

enum class ExportType(val prefsId: Int) {
    PDF_FULL(0),
    PDF_SHORT(1),
    CSV_FULL(2),
    CSV_SHORT(3),
    TABLE_SHORT(5),
    TABLE_FULL(4),
}
