import android.animation.ObjectAnimator
import android.graphics.Typeface
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView

fun animateTextChanges(textView: TextView, textColor: Int, textSize: Float, font: Typeface) {
    // Starts from the color currently shown, so repeated calls blend from whatever the view
    // displays now.
    val animator = ObjectAnimator.ofArgb(textView, "textColor", textView.currentTextColor, textColor)
    animator.duration = 300 // Duração da animação em milissegundos
    animator.setInterpolator(AccelerateDecelerateInterpolator())
    // Size and font cannot blend like a color, so they take their new values at once.
    textView.textSize = textSize
    textView.typeface = font

    animator.start()
}
