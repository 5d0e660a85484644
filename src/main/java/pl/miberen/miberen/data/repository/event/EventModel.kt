/*
 * DBFlow row for an event, holding phones and emails as comma-separated strings. Those strings are
 * split back into lists on each read.
 */
package pl.miberen.miberen.data.repository.event

import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.structure.BaseModel

data class EventModel(
    @PrimaryKey(autoincrement = true)
    var id: Long = 0,
    var sensorId: Long = 0,
    var measurementId: Long? = null,
    var date: Long = -1,
    var type: String = "",
    var phones: String? = null,
    var emails: String? = null
) : BaseModel() {
    /**
     * Recomputed from the stored string on every access, so changing phones changes this list too.
     */
    val phonesAsList: List<String>
        get() = phones.toListOfStrings()

    val emailsAsList: List<String>
        get() = emails.toListOfStrings()

    private fun String?.toListOfStrings(): List<String> {
        if (this.isNullOrEmpty()) {
            return emptyList()
        }
        // Spaces around each comma are consumed, so "a , b" gives ["a", "b"].
        val delimiter = "\\s*,\\s*"
        // Splitting "a," leaves a trailing empty item, which dropLastWhile removes; an inner one,
        // as in "a,,b", is kept.
        return this.split(delimiter.toRegex()).dropLastWhile { it.isEmpty() }
    }
}
