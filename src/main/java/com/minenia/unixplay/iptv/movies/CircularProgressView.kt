package com.minenia.unixplay.iptv.movies

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class CircularProgressView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private val backgroundPaint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 5f
        isAntiAlias = true
    }

    private val progressPaint = Paint().apply {
        color = Color.parseColor("#FFFF0000") // Cor vermelha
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

    /**
     * Read as a percentage: 25 draws a 90° arc and the label "25%". Each assignment forces a
     * redraw.
     */
    var progress: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Everything is derived from the current width and height on each pass. The arc starts at -90°
     * (the top) and sweeps clockwise. The label's baseline is shifted by half the text height
     * minus the descent so the digits sit vertically centred.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Definir o tamanho máximo que o círculo pode ocupar
        val centerX = width / 2f
        val centerY = height / 2f
        // The 15px inset keeps both strokes, which are centred on the radius, inside the view's
        // bounds.
        val radius = minOf(centerX, centerY) - 15f // Subtrair padding

        // Desenha o fundo do gráfico (círculo de progresso)
        canvas.drawCircle(centerX, centerY, radius, backgroundPaint)

        // Desenha o progresso (arco)
        canvas.drawArc(
            centerX - radius, centerY - radius, centerX + radius, centerY + radius,  // Posições centrais
            -90f, // Começar do topo
            360 * (progress / 100), // Calcular o ângulo conforme a porcentagem
            false,
            progressPaint
        )

        // Desenha o texto ao centro
        canvas.drawText("${progress.toInt()}%", centerX, centerY + (textPaint.descent() - textPaint.ascent()) / 2 - textPaint.descent(), textPaint)
    }
}
