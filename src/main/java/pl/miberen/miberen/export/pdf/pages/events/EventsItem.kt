package pl.miberen.miberen.export.pdf.pages.events

import com.soywiz.klock.DateTime

/**
 * One row of the events table: a date and the formatted events of that date.
 */
class EventsItem(val date: DateTime?, val events: String)
