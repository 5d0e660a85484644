/*
 * Defines the DBFlow table row for one file path tied to a mail by mail_id, with id left at 0
 * until autoincrement assigns it on insert.
 */
package pl.miberen.miberen.data.repository.filename

import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel
import pl.miberen.miberen.data.AppDatabase

@Table(database = AppDatabase::class)
data class FilenameModel(
    @PrimaryKey(autoincrement = true)
    var id: Long = 0L,

    @Column(name = "mail_id")
    var mailId: Long = 0L,

    @Column
    var fileName: String = ""
) : BaseModel()
