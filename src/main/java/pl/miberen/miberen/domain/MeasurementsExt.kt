/*
 * Extension helpers that group, filter and sort measurement lists by slot and date, pick the
 * newest reading per slot, and render each slot's values as text.
 */
package pl.miberen.miberen.domain

import pl.miberen.miberen.domain.model.Measurement

fun List<Measurement>.toMapOfLatest(): Map<Int, Measurement> {
    // groupBy keeps the descending order inside each slot group, so first() is that slot's newest
    // measurement.
    return sortedByDescending { it.date }.groupBy { it.slot }.mapValues { it.value.first() }
}

fun List<Measurement>.toMapBySlot(): Map<Int, List<Measurement>> {
    return groupBy { it.slot }
}

fun List<Measurement>.latest(): List<Measurement> {
    return toMapOfLatest().values.toList()
}

fun List<Measurement>.sortedByDateAsc(): List<Measurement> {
    return sortedBy { it.date }
}

fun List<Measurement>.filterBySlot(slotNum: Int): List<Measurement> {
    return filter { it.slot == slotNum }
}

fun List<Measurement>.filterBySlotSortByDateAsc(slotNum: Int): List<Measurement> {
    return filterBySlot(slotNum).sortedByDateAsc()
}

fun List<Measurement>.toStringOfValues(): String {
    // Each slot line starts with a newline, so non-empty output begins with one and an empty list
    // gives empty output.
    return toMapBySlot().toList().fold("") { acc, pair ->
        acc + "\n" + pair.first + " : " + pair.second.joinToString(prefix = "[", postfix = "]") { it.value.toString() }
    }
}
