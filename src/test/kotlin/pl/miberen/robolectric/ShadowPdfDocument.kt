package pl.miberen.robolectric

// Stands in for the native PDF writer behind android.graphics.pdf.PdfDocument, which Robolectric 4.18.1 does not
// have: its natives do nothing there, the document handle stays 0 and every call throws "document is closed!".
// Registered for all Robolectric runs in robolectric.properties.

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.nio.charset.Charset
import java.util.Locale
import java.util.zip.DeflaterOutputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * Each page's canvas draws on a bitmap (real pixels under GraphicsMode NATIVE) at twice the page's point size;
 * writeTo puts every page in the PDF as one image, with the texts drawn on it as an invisible text layer at their
 * places (as a scanned page with OCR has), so a test reads a page's text back from the file.
 */
@Implements(PdfDocument::class)
class ShadowPdfDocument {
    private class FinishedPage(
        val info: PdfDocument.PageInfo, val width: Int, val height: Int, val rgb: ByteArray, val texts: List<DrawnText>,
    )

    /** A text drawn on the page, at its baseline start in page points from the top left. */
    private class DrawnText(val text: String, val x: Float, val y: Float, val size: Float)

    /** Draws as any canvas does and notes each text; a text drawn through another drawText overload counts once. */
    private class TextRecordingCanvas(bitmap: Bitmap) : Canvas(bitmap) {
        val texts = mutableListOf<DrawnText>()
        private var depth = 0

        private fun note(text: CharSequence, x: Float, y: Float, paint: Paint, draw: () -> Unit) {
            if (depth == 0 && text.isNotBlank()) {
                val point = floatArrayOf(x, y).also { @Suppress("DEPRECATION") matrix.mapPoints(it) }
                texts += DrawnText(text.toString(), point[0] / SCALE, point[1] / SCALE, paint.textSize)
            }
            depth++
            try { draw() } finally { depth-- }
        }

        override fun drawText(text: String, x: Float, y: Float, paint: Paint) =
            note(text, x, y, paint) { super.drawText(text, x, y, paint) }

        override fun drawText(text: String, start: Int, end: Int, x: Float, y: Float, paint: Paint) =
            note(text.substring(start, end), x, y, paint) { super.drawText(text, start, end, x, y, paint) }

        override fun drawText(text: CharSequence, start: Int, end: Int, x: Float, y: Float, paint: Paint) =
            note(text.subSequence(start, end), x, y, paint) { super.drawText(text, start, end, x, y, paint) }

        override fun drawText(text: CharArray, index: Int, count: Int, x: Float, y: Float, paint: Paint) =
            note(String(text, index, count), x, y, paint) { super.drawText(text, index, count, x, y, paint) }

        override fun drawTextRun(
            text: CharArray, index: Int, count: Int, contextIndex: Int, contextCount: Int, x: Float, y: Float,
            isRtl: Boolean, paint: Paint,
        ) = note(String(text, index, count), x, y, paint) {
            super.drawTextRun(text, index, count, contextIndex, contextCount, x, y, isRtl, paint)
        }

        override fun drawTextRun(
            text: CharSequence, start: Int, end: Int, contextStart: Int, contextEnd: Int, x: Float, y: Float,
            isRtl: Boolean, paint: Paint,
        ) = note(text.subSequence(start, end), x, y, paint) {
            super.drawTextRun(text, start, end, contextStart, contextEnd, x, y, isRtl, paint)
        }
    }

    private val finished = mutableListOf<FinishedPage>()
    private var bitmap: Bitmap? = null
    private var canvas: TextRecordingCanvas? = null

    @Implementation
    fun startPage(pageInfo: PdfDocument.PageInfo): PdfDocument.Page {
        val bitmap = Bitmap.createBitmap(pageInfo.pageWidth * SCALE, pageInfo.pageHeight * SCALE, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        this.bitmap = bitmap
        val canvas = TextRecordingCanvas(bitmap).apply { scale(SCALE.toFloat(), SCALE.toFloat()) }
        this.canvas = canvas
        return ReflectionHelpers.callConstructor(
            PdfDocument.Page::class.java,
            ClassParameter.from(Canvas::class.java, canvas),
            ClassParameter.from(PdfDocument.PageInfo::class.java, pageInfo),
        )
    }

    /** Keeps the page as deflated RGB rows, so a long report does not hold every bitmap. */
    @Implementation
    fun finishPage(page: PdfDocument.Page) {
        val bitmap = checkNotNull(bitmap) { "no page started" }
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val rgb = ByteArrayOutputStream()
        DeflaterOutputStream(rgb).use { out ->
            pixels.forEach { out.write(it shr 16); out.write(it shr 8); out.write(it) }
        }
        finished += FinishedPage(page.info, bitmap.width, bitmap.height, rgb.toByteArray(), canvas!!.texts)
        bitmap.recycle()
        this.bitmap = null
    }

    @Implementation
    fun getPages(): List<PdfDocument.PageInfo> = finished.map { it.info }

    /**
     * A PDF 1.4 file: catalog, page tree, then page, content stream and image objects for each page, then the
     * standard Helvetica font the text layer names (render mode 3: invisible).
     */
    @Implementation
    fun writeTo(out: OutputStream) {
        val pdf = ByteArrayOutputStream()
        val offsets = mutableListOf<Int>()
        fun obj(body: String, stream: ByteArray? = null) {
            offsets += pdf.size()
            pdf.write("${offsets.size} 0 obj\n$body\n".toByteArray())
            if (stream != null) {
                pdf.write("stream\n".toByteArray())
                pdf.write(stream)
                pdf.write("\nendstream\n".toByteArray())
            }
            pdf.write("endobj\n".toByteArray())
        }
        pdf.write("%PDF-1.4\n".toByteArray())
        obj("<< /Type /Catalog /Pages 2 0 R >>")
        val kids = finished.indices.joinToString(" ") { "${3 + 3 * it} 0 R" }
        val font = 3 + 3 * finished.size
        obj("<< /Type /Pages /Kids [$kids] /Count ${finished.size} >>")
        finished.forEachIndexed { i, page ->
            val id = 3 + 3 * i
            val (w, h) = page.info.pageWidth to page.info.pageHeight
            obj("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 $w $h] /Resources << /XObject << /Im0 ${id + 2} 0 R >> /Font << /F1 $font 0 R >> >> /Contents ${id + 1} 0 R >>")
            val content = ByteArrayOutputStream().apply {
                write("q $w 0 0 $h 0 0 cm /Im0 Do Q\n".toByteArray())
                page.texts.forEach {
                    write("BT 3 Tr /F1 %.2f Tf 1 0 0 1 %.2f %.2f Tm (".format(Locale.ROOT, it.size, it.x, h - it.y).toByteArray())
                    write(pdfString(it.text))
                    write(") Tj ET\n".toByteArray())
                }
            }.toByteArray()
            obj("<< /Length ${content.size} >>", content)
            obj(
                "<< /Type /XObject /Subtype /Image /Width ${page.width} /Height ${page.height} /ColorSpace /DeviceRGB " +
                    "/BitsPerComponent 8 /Filter /FlateDecode /Length ${page.rgb.size} >>",
                page.rgb,
            )
        }
        obj("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>")
        val xref = pdf.size()
        pdf.write("xref\n0 ${offsets.size + 1}\n0000000000 65535 f \n".toByteArray())
        offsets.forEach { pdf.write("%010d 00000 n \n".format(it).toByteArray()) }
        pdf.write("trailer\n<< /Size ${offsets.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n".toByteArray())
        pdf.writeTo(out)
    }

    /** The text in WinAnsi bytes (other characters become '?'), with the string delimiters escaped. */
    private fun pdfString(text: String): ByteArray = ByteArrayOutputStream().apply {
        text.toByteArray(Charset.forName("windows-1252")).forEach { b ->
            if (b == '('.code.toByte() || b == ')'.code.toByte() || b == '\\'.code.toByte()) write('\\'.code)
            write(b.toInt())
        }
    }.toByteArray()

    private companion object {
        const val SCALE = 2
    }
}
