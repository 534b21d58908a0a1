/*
 * Draws a trim-range overlay: translucent masks, a stroked border between the pixel x-positions
 * rangeStart and rangeEnd, and an optional label in a rounded box at the top-left of the range.
 * Callers write the public fields rangeStart, rangeEnd and textToDraw directly, and writing them
 * does not call invalidate, so callers must trigger a redraw themselves; setDrawRangeMask does
 * invalidate. The paints are lazy, so they are built on first use, and halfStrokeWidth reads the
 * border paint's stroke width.
 */
package com.synerix.android.tiktok.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.withClip
import com.synerix.android.tiktok.R

class ToolTrimBorderView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    companion object {
        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun createBorderPaint(view: ToolTrimBorderView): Paint {
            val strokeWidth =
                view.resources.getDimension(R.dimen.trim_border_border_width)
            return Paint().apply {
                isAntiAlias = true
                this.strokeWidth = strokeWidth
                style = Paint.Style.STROKE
                color = view.defaultBorderColor
            }
        }

        @JvmStatic
        fun computeHalfStrokeWidth(view: ToolTrimBorderView): Float {
            // Insetting the border by half the stroke keeps the stroke, which is centred on the
            // rectangle's edges, fully inside the view's top and bottom.
            return view.paint.strokeWidth / 2
        }
    }

    private val defaultBorderColor by lazy {
        resources.getColor(R.color.trim_border_default_color)
    }

    private val paint by lazy { createBorderPaint(this) }
    private val halfStrokeWidth by lazy { computeHalfStrokeWidth(this) }

    private var drawRangeMask = false

    /**
     * Equal to the full stroke width, so the label box starts below the top border line.
     */
    private val maskPaddingVertical: Float
        get() = paint.strokeWidth

    private val maskPaint by lazy {
        Paint().apply {
            color = defaultBorderColor
            alpha = 0x80
        }
    }

    private val durationTextPadding = resources.getDimension(R.dimen.trim_border_duration_padding)
    private val durationTextInset = resources.getDimension(R.dimen.trim_border_duration_inset)

    // Also used as the right-hand clip offset for the duration label
    private val cornerRadius = resources.getDimension(R.dimen.trim_border_border_width)
    private val durationTextBgPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = defaultBorderColor
        }
    }
    private val durationTextPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            typeface = Typeface.DEFAULT_BOLD
            color = Color.WHITE
            textSize = resources.getDimension(R.dimen.text_size_10)
        }
    }
    /**
     * Treated like null when empty: onDraw then skips the label.
     */
    var textToDraw: String? = null

    @JvmField
    var rangeStart = DEFAULT_VALUE

    @JvmField
    var rangeEnd = DEFAULT_VALUE
    private val textBounds = Rect()

    fun setDrawRangeMask(drawRangeMask: Boolean) {
        this.drawRangeMask = drawRangeMask
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Nothing is drawn when rangeEnd is 0 or less or is smaller than rangeStart; with both
        // fields at DEFAULT_VALUE the view stays blank.
        if (rangeEnd > 0 && rangeEnd >= rangeStart) {
            // Mask either the selected range itself or the parts outside it
            if (drawRangeMask) {
                canvas.drawRect(
                    rangeEnd.toFloat(),
                    0f,
                    rangeStart.toFloat(),
                    height.toFloat(),
                    maskPaint
                )
            } else {
                // Shades from the left padding edge to rangeStart, and the next call shades from
                // rangeEnd to the right padding edge, leaving the selected range unshaded.
                canvas.drawRect(
                    paddingStart.toFloat(),
                    0f,
                    rangeStart.toFloat(),
                    height.toFloat(),
                    maskPaint
                )
                canvas.drawRect(
                    rangeEnd.toFloat(),
                    0f,
                    width.toFloat() - paddingEnd,
                    height.toFloat(),
                    maskPaint
                )
            }

            // Draw a border representing the current trim range
            canvas.drawRect(
                rangeStart.toFloat(),
                halfStrokeWidth,
                rangeEnd.toFloat(),
                height - halfStrokeWidth,
                paint
            )

            // This return leaves onDraw, so the border is already drawn when the label is skipped.
            val textToDraw = textToDraw?.takeIf { it.isNotEmpty() } ?: return
            val boxWidth = rangeEnd.toFloat()
            // Bounds are measured on a copy with each s or S replaced by 0. The replacement keeps
            // the length, so textToDraw.length below is a valid end index for the copy.
            val sampleText = textToDraw.replace("s", "0", ignoreCase = true)
            // Clips to the left of rangeEnd minus cornerRadius. For example, with rangeEnd 300 and
            // cornerRadius 4, anything at x 296 or beyond is cut, so a label wider than the range
            // cannot spill past the border.
            canvas.withClip(
                0,
                0,
                (boxWidth - cornerRadius).toInt(),
                height
            ) {
                durationTextPaint.getTextBounds(
                    sampleText,
                    0,
                    textToDraw.length,
                    textBounds
                )
                // The measured text plus padding on each side gives the box size.
                val textBgWidth =
                    (textBounds.width() + 2 * durationTextPadding)
                val textBgHeight =
                    textBounds.height() + 2 * durationTextPadding
                val boxTop =
                    maskPaddingVertical + durationTextInset
                // The box starts inset from the border's left edge at rangeStart.
                val boxLeft = rangeStart.toFloat() + durationTextInset
                val boxRight = boxLeft + textBgWidth
                val boxBottom = boxTop + textBgHeight
                canvas.drawRoundRect(
                    boxLeft,
                    boxTop,
                    boxRight,
                    boxBottom,
                    cornerRadius,
                    cornerRadius,
                    durationTextBgPaint
                )
                val x = (boxLeft + boxRight) / 2f
                val y =
                    (boxTop + boxBottom) / 2f
                // Subtracting the bounds' exact centre from the box centre places the measured
                // glyph box at the centre of the rounded rectangle, including on the baseline.
                canvas.drawText(
                    textToDraw,
                    x - textBounds.exactCenterX(),
                    y - textBounds.exactCenterY(),
                    durationTextPaint
                )
            }
        }
    }
}
