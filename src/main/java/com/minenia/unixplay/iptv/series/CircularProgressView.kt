/*
 * Draws a circular progress ring with its percentage written in the middle. setProgress stores the
 * value and invalidates the view, and onDraw then paints a white full circle, a red arc that
 * sweeps clockwise from twelve o'clock, and the whole-number label.
 */
package com.minenia.unixplay.iptv.series

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Takes a non-null AttributeSet, which layout inflation supplies.
 */
class CircularProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : View(context, attrs) {

    private val backgroundPaint: Paint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 5f
        isAntiAlias = true
    }

    private val progressPaint: Paint = Paint().apply {
        color = Color.parseColor("#FFFF0000")
        style = Paint.Style.STROKE
        strokeWidth = 7f
        isAntiAlias = true
    }

    private val textPaint = Paint().apply {
        color = Color.WHITE
        textSize = 20f
        textAlign = Paint.Align.CENTER
        isAntiAlias = true
    }

    private var progress: Float = 0f

    /**
     * The value is not clamped: 25 sweeps 90 degrees, and 42.9 is labelled 42% because toInt
     * truncates.
     */
    fun setProgress(progress: Float) {
        this.progress = progress
        invalidate() // Atualiza a visualização
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val centerX = width / 2f
        val centerY = height / 2f
        // The 15-pixel inset keeps the 7-pixel stroke inside the bounds; a 100 by 80 view gives 40
        // minus 15, a radius of 25.
        val radius = Math.min(centerX, centerY) - 15f

        // Desenha o fundo do círculo
        canvas.drawCircle(centerX, centerY, radius, backgroundPaint)

        // Desenha a progressão do círculo
        canvas.drawArc(
            centerX - radius,
            centerY - radius,
            centerX + radius,
            centerY + radius,
            -90f,
            360 * (progress / 100),
            false,
            progressPaint
        )

        // Desenha o número da progressão no centro
        canvas.drawText(
            "${progress.toInt()}%",
            centerX,
            centerY + (textPaint.descent() - textPaint.ascent()) / 2 - textPaint.descent(),
            textPaint
        )
    }
}
