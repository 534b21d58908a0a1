/*
 * Draws a circular progress ring: a full-circle track in the background color, with an arc in the
 * progress color over it that starts at twelve o'clock. The setters for progress and for both
 * colors store the value and call invalidate, so onDraw repaints with the new state.
 */
package com.synerix.android.tiktok.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

/**
 * The only constructor takes an AttributeSet, as layout inflation supplies.
 */
class CustomCircularProgressBar(context: Context, attrs: AttributeSet) : View(context, attrs) {

    /**
     * Read as a percentage, where 100 sweeps the full circle.
     */
    private var progress: Int = 0
    private var backgroundColor: Int = Color.parseColor("#F4F4F4")
    private var progressColor: Int = Color.parseColor("#FE2B54")

    // 绘制包含进度条的弧的矩形
    private val arcBounds = RectF()

    // 画笔用于绘制背景和进度条
    private val paint = Paint().apply {
        isAntiAlias = true
    }

    // 覆盖 onDraw 来绘制自定义进度条
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 计算进度条的中心和半径
        val centerX = width / 2f
        val centerY = height / 2f
        // The radius is 80% of half the shorter side; a 200 by 100 px view gives 40 px.
        val radius = min(width, height) / 2f * 0.8f

        // 在设置画笔颜色之前保存当前的 Context
        val context = this.context

        // 绘制进度条的背景
        paint.color = backgroundColor
        paint.style = Paint.Style.STROKE
        // The stroke is 4 dp converted to pixels, plus 0.5; at density 3 that is 12.5 px.
        paint.strokeWidth =
            context.resources.displayMetrics.density * 4f + 0.5f
        canvas.drawCircle(centerX, centerY, radius, paint)

        // 绘制进度条本身
        paint.color = progressColor
        paint.style = Paint.Style.STROKE
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeWidth =
            4f * context.resources.displayMetrics.density + 0.5f

        // 计算进度条的起始角度和扫过角度
        val startAngle = -90f
        // progress*360 is integer math before the division by 100f; a progress of 25 gives a 90
        // degree sweep clockwise from the top.
        val sweepAngle = progress * 360 / 100f

        // 在画布上绘制进度条的弧
        arcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius)
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint)
    }

    // 处理进度值变化
    fun setProgress(value: Int) {
        progress = value
        invalidate()
    }

    // 处理进度颜色变化
    fun setProgressColor(color: Int) {
        progressColor = color
        invalidate()
    }

    // 处理背景颜色变化
    override fun setBackgroundColor(color: Int) {
        // Does not call super, so the view's own background is left untouched and the color
        // applies only to the ring track.
        backgroundColor = color
        invalidate()
    }
}
