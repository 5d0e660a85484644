/*
 * Keeps, for each sensor id, the distinct slot numbers recorded so far, with duplicates skipped.
 */
package pl.miberen.miberen.ui.alarm.utils

data class AlarmCache(
    val sensorIds: HashMap<Long, MutableList<Int>> = HashMap()
) {
    fun add(sensorId: Long, slot: Int) {
        val slots = sensorIds[sensorId]
        if (slots != null) {
            if (!slots.contains(slot)) slots.add(slot)
        } else {
            sensorIds[sensorId] = mutableListOf(slot)
        }
    }

    fun addAll(sensorId: Long, slots: List<Int>) {
        slots.forEach { add(sensorId, it) }
    }

    fun clear() {
        sensorIds.clear()
    }

    /**
     * For a known sensor this returns the stored list itself; an unknown sensor gets a new empty
     * list instead of null.
     */
    fun get(sensorId: Long): List<Int> = sensorIds[sensorId] ?: mutableListOf()

    fun has(sensorId: Long) = sensorIds[sensorId] != null
}
