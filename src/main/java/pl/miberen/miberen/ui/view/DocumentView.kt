/*
 * Renders a text asset as a page: the file is read whole, spliced into the markdown.html asset
 * template where ${body} appears, and loaded with the asset folder as base URL so relative
 * references resolve there.
 */
package pl.miberen.miberen.ui.view

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset

import okio.Okio

class DocumentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    style: Int = 0
) : WebView(
    context.applicationContext,
    attrs,
    style
) {

    private fun decorate(fileName: String): String {
        val stream = context.assets.open(fileName)
        val markdown = stringify(stream)

        val template = context.assets.open("markdown.html")

        return stringify(template).replace("\${body}", markdown)
    }

    @Throws(IOException::class)
    private fun stringify(stream: InputStream): String {
        // use closes the buffered source after the read.
        return Okio.buffer(Okio.source(stream)).use { it.readString(Charset.defaultCharset()) }
    }

    fun disableCopyingText() {
        // Consuming long clicks keeps text selection from starting.
        setOnLongClickListener { true }
    }

    fun load(file: String) {
        loadDataWithBaseURL("file:///android_asset/", decorate(file), "text/html", "utf-8", null)
    }
}
