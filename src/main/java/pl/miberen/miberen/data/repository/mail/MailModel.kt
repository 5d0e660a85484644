/*
 * Defines the DBFlow table row for a scheduled mail, holding times as Unix milliseconds with -1 as
 * the default and the retry count in attempt.
 */
package pl.miberen.miberen.data.repository.mail

import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel
import pl.miberen.miberen.data.AppDatabase

/**
 * Recipients sit in a single text column that matches Mail's String field, so the mapper copies it
 * without conversion.
 */
@Table(database = AppDatabase::class)
data class MailModel(
    @PrimaryKey(autoincrement = true)
    var id: Long = 0L,

    @Column(name = "scheduled_date")
    var scheduledDate: Long = -1L,

    @Column
    var subject: String = "",

    @Column
    var recipients: String = "",

    @Column
    var body: String = "",

    @Column
    var attempt: Int = 0,

    @Column
    var attemptTime: Long = -1L
) : BaseModel()
