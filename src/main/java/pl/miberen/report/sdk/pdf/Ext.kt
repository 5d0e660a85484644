package pl.miberen.report.sdk.pdf

/**
 * Marks a deliberately empty body, like the app's own doNothing, so the PDF helper needs nothing from the app.
 */
fun doNothing() {}
