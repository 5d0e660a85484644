/*
 * Builds the views that make up a PDF table row: a horizontal row container, styled header,
 * content and footnote text views, fixed-width spacers and border-width vertical separators. Each
 * factory returns a new, unattached view. The spacers, separators and sized text views carry
 * LinearLayout.LayoutParams, so their widths and weights only take effect once they are added to a
 * LinearLayout such as the one getRow returns. setTextViewSize is applied afterwards to give a
 * text view a fixed width or a share of the row.
 */
package pl.miberen.report.sdk.pdf.table.utils

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import pl.miberen.report.sdk.R
import pl.miberen.report.sdk.pdf.table.utils.base.Separator

object PdfViewHelper {

    /**
     * Width is in pixels, as LinearLayout params take it; the height matches the row the spacer
     * sits in.
     */
    fun getHorizontalSpace(context: Context, width: Int) = Separator(context).apply {
        setBgColor(android.R.color.transparent)
        layoutParams = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT)
    }

    fun getRow(context: Context): LinearLayout {
        return LinearLayout(context).apply {
            // These params only apply inside a ConstraintLayout parent: full width, height
            // wrapping the tallest child, with children laid out left to right.
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
            )
            orientation = LinearLayout.HORIZONTAL
        }
    }

    /**
     * Each call makes a new TextView with centred text unless told otherwise. The id is set only
     * when idResId is non-null, so without it the view keeps View.NO_ID.
     */
    fun getTableContentTextView(
        context: Context,
        gravity: Int = Gravity.CENTER,
        idResId: Int? = null
    ) = TextView(
        context, null, R.style.Miberen_TextView_Pdf_Table_Content
    ).apply {
        // Applies the style's text attributes, such as size and colour, to this view.
        TextViewCompat.setTextAppearance(this, R.style.Miberen_TextView_Pdf_Table_Content)
        this.gravity = gravity
        if (idResId != null) {
            this.id = idResId
        }
    }

    /**
     * Built the same way as the content view, but with the footnote style; the id is optional in
     * the same way.
     */
    fun getTableFootnoteTextView(
        context: Context,
        gravity: Int = Gravity.CENTER,
        id: Int? = null
    ) = TextView(
        context, null, R.style.Miberen_TextView_Pdf_Table_Footnote
    ).apply {
        TextViewCompat.setTextAppearance(this, R.style.Miberen_TextView_Pdf_Table_Footnote)
        this.gravity = gravity
        if (id != null) {
            this.id = id
        }
    }

    /**
     * Header counterpart of the content view; only the applied style differs.
     */
    fun getTableHeaderTextView(
        context: Context,
        gravity: Int = Gravity.CENTER,
        id: Int? = null
    ) = TextView(
        context, null, R.style.Miberen_TextView_Pdf_Table_Header
    ).apply {
        TextViewCompat.setTextAppearance(this, R.style.Miberen_TextView_Pdf_Table_Header)
        this.gravity = gravity
        if (id != null) {
            this.id = id
        }
    }

    /**
     * The width is the pdf_table_border_size dimension, truncated from float pixels to Int (for
     * example, 1.5px becomes 1). The height stretches to the row.
     */
    fun getVerticalSeparator(context: Context): Separator {
        return Separator(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                context.resources.getDimension(R.dimen.pdf_table_border_size).toInt(),
                LinearLayout.LayoutParams.MATCH_PARENT,
            )
        }
    }

    // Weight takes precedence over a fixed width
    fun setTextViewSize(textView: TextView, width: Int? = null, weight: Float? = null) {
        // When both arguments are null, neither branch runs and the view's existing layout params
        // stay. A zero width with a weight makes the parent split its free width by weight; for
        // example, weights 1 and 3 get 25% and 75%.
        when {
            weight != null -> {
                textView.layoutParams = LinearLayout.LayoutParams(
                    0,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    weight,
                )
            }
            width != null -> {
                textView.layoutParams = LinearLayout.LayoutParams(
                    width,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                )
            }
        }
    }
}
