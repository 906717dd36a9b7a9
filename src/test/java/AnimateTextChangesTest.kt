/*
 * Checks animateTextChanges with Robolectric's paused main looper. The colour must stay as it was
 * right after the call. It must become the given colour once the looper has run 400 ms. Text size
 * and typeface must also be set by then.
 */
import android.graphics.Color
import android.graphics.Typeface
import android.os.Looper
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Robolectric supplies the Android classes and a main looper the test can advance by hand.
 */
@RunWith(RobolectricTestRunner::class)
class AnimateTextChangesTest {
    @Test fun animatesFromTheShownColourToTheGivenOneAndSetsSizeAndFont() {
        val textView = TextView(RuntimeEnvironment.getApplication()).apply { setTextColor(Color.RED) }
        animateTextChanges(textView, Color.BLUE, 20f, Typeface.MONOSPACE)
        // The colour still being red right after the call shows the change runs through the
        // looper, not at once.
        assertEquals(Color.RED, textView.currentTextColor)
        // idleFor runs whatever the main looper has queued within 400 ms of fake time, which must
        // be enough for the whole animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals(Color.BLUE, textView.currentTextColor)
        assertEquals(20f, textView.textSize, 0f)
        assertEquals(Typeface.MONOSPACE, textView.typeface)
    }
}
