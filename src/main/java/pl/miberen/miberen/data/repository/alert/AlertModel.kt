/*
 * DBFlow row for an alert. Every field has a default, so a no-argument constructor exists, and an
 * id of 0 lets the autoincrement key assign one on insert.
 */
package pl.miberen.miberen.data.repository.alert

import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.structure.BaseModel

data class AlertModel(
    @PrimaryKey(autoincrement = true)
    var id: Long = 0,
    var sensorId: Long? = null,
    var type: String = "",
    var slot: Int? = null,
    var date: Long = -1,
    var lastCheck: Long? = null
) : BaseModel()
