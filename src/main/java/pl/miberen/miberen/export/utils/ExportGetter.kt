/*
 * Contract that produces a File from export rows, a title and a file name.
 */
package pl.miberen.miberen.export.utils

import java.io.File

interface ExportGetter {
    fun getFile(rows: List<RowsProvider.Row>, title: String, fileName: String): File
}
