package pl.miberen.report.sdk.pdf.table

import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.math.roundToInt
import pl.miberen.report.sdk.pdf.table.utils.base.Separator

internal object PdfViewUtils {
  /**
   * Results are cached per root view, and the cache is never cleared. A repeat call for the same
   * view returns the stored map even if layoutSize or currentXPos differ.
   */
  private val sizeAndRelativePositions: MutableMap<View, Map<View, Pair<Int, Int>>> = mutableMapOf()

  private fun getTextViewHeight(view: TextView, text: String, heightOffset: Int): Int {
    val paint = Paint().apply {
      typeface = view.typeface
      textSize = view.textSize
    }
    // Blank text still takes one line; each line counts as 2 times the height of letters reaching top and bottom
    return (if (text.isBlank()) "Aj" else text).split("\n").sumOf { (2 * getTextHeight(it, paint)).toInt() } + heightOffset
  }

  /**
   * Only LinearLayout, TextView and Separator are accepted. Each TextView needs an entry in
   * values.
   */
  fun calculateHeight(view: View, values: Map<View, String>, parentHeightOffset: Int = 0): Int = when (view) {
    is ViewGroup -> when ((view as LinearLayout).orientation) {
      // A horizontal row is as tall as its tallest child. An empty row is just its own padding.
      LinearLayout.HORIZONTAL -> (0 until view.childCount).map {
        calculateHeight(
          view = view.getChildAt(it),
          values = values,
          // Padding is passed down to children since the height is taken from the highest child
          parentHeightOffset = parentHeightOffset + view.paddingTop + view.paddingBottom,
        )
      }.maxOrNull() ?: view.paddingTop + view.paddingBottom

      else -> (0 until view.childCount).sumOf {
        // Vertical children are stacked, so heights add up. The offset and this layout's padding
        // are added once rather than passed on.
        calculateHeight(view.getChildAt(it), values)
      } + parentHeightOffset + view.paddingTop + view.paddingBottom
    }
    is TextView -> getTextViewHeight(view, values[view]!!, parentHeightOffset + view.paddingTop + view.paddingBottom)
    is Separator -> 0
    else -> throw IllegalStateException()
  }

  fun getSizeAndRelativePositions(view: View, layoutSize: Int, currentXPos: Int = 0): Map<View, Pair<Int, Int>> {
    sizeAndRelativePositions[view]?.let {
      return it
    }
    val sizeAndRelativePositions = mutableMapOf<View, Pair<Int, Int>>()
    return if (view is LinearLayout) {
      when (view.orientation) {
        LinearLayout.HORIZONTAL -> {
          // Children before the first match parent child
          val allChildren = (0 until view.childCount).map { view.getChildAt(it) }
          // When no child is MATCH_PARENT this is childCount, so all children count as "before"
          // and none as "after".
          val firstChildWithMatchParent = allChildren.indexOfFirst { it.layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT }.takeIf { it != -1 } ?: view.childCount
          val beforeChildren = allChildren.take(firstChildWithMatchParent)
          beforeChildren.forEach {
            if (it.layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
              error("Wrap Content is not yet supported by PDFTable")
            }
            if ((it.layoutParams as LinearLayout.LayoutParams).weight == 0f) {
              // The first value is the width in pixels. The -1 x is a placeholder that the fold
              // below overwrites.
              sizeAndRelativePositions[it] = Pair(it.layoutParams.width, -1)
            }
          }
          // Children after the first match parent child
          val afterChildren = allChildren.drop(firstChildWithMatchParent + 1)
          afterChildren.forEach {
            if (it.layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
              error("Wrap Content is not yet supported by PDFTable")
            }
            // Children after the match parent child get width 0, whatever width they declare.
            sizeAndRelativePositions[it] = Pair(0, -1)
          }

          val childrenSize = sizeAndRelativePositions.map { it.value.first }.sum()
          // Throws IllegalStateException when the fixed widths exceed the available size.
          check(childrenSize <= layoutSize)
          if (firstChildWithMatchParent != view.childCount) {
            // There's child with match parent size so it should get the whole size left
            val childWithMatchParent = view.getChildAt(firstChildWithMatchParent)
            // Example: layoutSize 500 with fixed children of 100 and 150 gives the match parent
            // child 250.
            sizeAndRelativePositions[childWithMatchParent] = Pair(layoutSize - childrenSize, -1)
            beforeChildren.filter { (it.layoutParams as LinearLayout.LayoutParams).weight != 0f }.forEach {
              sizeAndRelativePositions[it] = Pair(0, -1)
            }
          } else {
            // No child with match parent in children. It is necessary to calculate weights
            // weightSum is set as explicitly or sum of children weights
            val weightSum = if (view.weightSum > 0) {
              view.weightSum
            } else {
              beforeChildren.filter { (it.layoutParams as LinearLayout.LayoutParams).weight != 0f }.map {
                (it.layoutParams as LinearLayout.LayoutParams).weight
              }.sum()
            }
            // Example: layoutSize 400, one fixed child of 100, weights 1 and 2 with no weightSum:
            // multiplier = 300 / 3 = 100, so widths are 100 and 200. toInt truncates, so the
            // widths can sum to a few pixels under the space left.
            val multiplier = (layoutSize - childrenSize) / weightSum
            beforeChildren.filter { (it.layoutParams as LinearLayout.LayoutParams).weight != 0f }.forEach {
              sizeAndRelativePositions[it] = Pair(((it.layoutParams as LinearLayout.LayoutParams).weight * multiplier).toInt(), -1)
            }
          }
          // Each child's x is the running sum of the widths before it, starting at currentXPos.
          // Widths 100 and 200 from 0 give x = 0 and 100.
          allChildren.fold(currentXPos) { acc, v ->
            sizeAndRelativePositions[v] = Pair(sizeAndRelativePositions[v]!!.first, acc)
            acc + sizeAndRelativePositions[v]!!.first
          }
        }
        else -> {
          (0 until view.childCount).forEach {
            // In a vertical layout every child gets the full width and the layout's x.
            sizeAndRelativePositions[view.getChildAt(it)] = Pair(layoutSize, currentXPos)
          }
        }
      }
      // Nested ViewGroups are laid out with their assigned width and x, and merged into one flat
      // map.
      sizeAndRelativePositions.putAll(
        sizeAndRelativePositions
          .filter {
            it.key is ViewGroup
          }.map {
            getSizeAndRelativePositions(it.key, it.value.first, it.value.second)
          }.fold(mutableMapOf<View, Pair<Int, Int>>()) { acc, map ->
            acc.putAll(map)
            acc
          },
      )
      this.sizeAndRelativePositions[view] = sizeAndRelativePositions
      sizeAndRelativePositions
    } else {
      error("Only LinearLayout is supported by PdfTable")
    }
  }

  fun getTextHeight(text: String, paint: Paint): Int {
    val bounds = Rect()
    // "Aj" is appended so the height includes letters reaching top and bottom
    paint.getTextBounds("${text}Aj", 0, "${text}Aj".length, bounds)
    return bounds.height()
  }

  fun getTextWidth(text: String, paint: Paint): Int {
    val bounds = Rect()
    paint.getTextBounds(text, 0, text.length, bounds)
    return bounds.width()
  }

  fun splitTexts(view: View, values: Map<View, String>, viewsWidth: Map<View, Int>): Map<View, String> = when (view) {
    is ViewGroup -> (0 until view.childCount).fold(mutableMapOf<View, String>()) { acc, i ->
      acc.putAll(splitTexts(view.getChildAt(i), values, viewsWidth))
      acc
    }
    is TextView -> mutableMapOf(Pair(view, splitTexts(view, values, viewsWidth)))
    else -> mutableMapOf()
  }

  /**
   * @return string containing input text split by \n where each line fits in width of view given in the viewsWidth
   */
  private fun splitTexts(view: TextView, values: Map<View, String>, viewWidths: Map<View, Int>): String {
    val paint = Paint()
    val viewWidth = viewWidths.getValue(view)
    // A view with no width gets no text.
    if (viewWidth == 0) return ""
    // Available width for text is width minus padding
    val availableWidth = viewWidth - view.paddingEnd - view.paddingStart
    paint.typeface = view.typeface
    paint.textSize = view.textSize
    val inputText = values[view]!!
    if (inputText.isBlank()) return inputText
    // Width of a space with extra margin
    val spaceWidth = (paint.measureText(" ") * 1.5f).roundToInt()
    // Splitting on single spaces turns repeated spaces into empty words.
    val splitInputText = inputText.split(" ").map { string -> Pair(string, getTextWidth(string, paint)) }
    val lines = mutableListOf(Pair("", 0))
    splitInputText.forEach {
      val line = lines.last()
      // lines always starts with an empty line of width 0, so there is always a last line
      if (line.first.isEmpty() || line.second + it.second + spaceWidth < availableWidth) {
        lines[lines.lastIndex] =
          Pair(
            line.first + (if (line.first.isEmpty()) "" else " ") + it.first,
            getTextWidth(line.first + (if (line.first.isEmpty()) "" else " ") + it.first, paint),
          )
      } else {
        lines.add(it)
      }
    }
    return lines.joinToString(separator = "\n") { it.first }
  }
}
