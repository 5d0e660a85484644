package pl.miberen.miberen.export.pdf.pages.events

import com.soywiz.klock.DateTime

/**
 * The private constructor blocks direct construction from outside the class.
 */
class EventsItem private constructor(val date: DateTime?, val events: String)
