/*
 * Lets an image be pinch-zoomed and dragged by keeping a separate zoom matrix that both the scale
 * detector and the drag handling update. applyZoom then composes that matrix onto the picture's
 * fitted matrix. The first applyZoom call captures the fitted matrix from the current scale type
 * and switches to MATRIX, so later calls start from that base. scale tracks the total zoom and
 * decides whether dragging is allowed and whether the parent may take the touch.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view the user can pinch to zoom (1x to 4x, around the fingers) and drag while zoomed.
 */
class ZoomImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private val zoom = Matrix()
    private var scale = 1f
    private var lastX = 0f
    private var lastY = 0f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // The factor is clamped so the total stays within 1 to 4: at scale 3 a pinch factor of
            // 2 gives 4 / 3 = 1.33, which brings scale to exactly 4.
            val factor = (scale * detector.scaleFactor).coerceIn(1f, 4f) / scale
            scale *= factor
            zoom.postScale(factor, factor, detector.focusX, detector.focusY)
            if (scale == 1f) zoom.reset()
            applyZoom()
            return true
        }
    })

    private val baseMatrix = Matrix()

    private fun applyZoom() {
        // The fitted picture (from the scale type) is the base; the zoom is applied on top of it.
        if (scaleType != ScaleType.MATRIX) {
            baseMatrix.set(imageMatrix)
            scaleType = ScaleType.MATRIX
        }
        imageMatrix = Matrix(baseMatrix).apply { postConcat(zoom) }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // When one of two fingers lifts, the drag goes on from the other finger's
                // position, so the next move does not jump by the distance between the fingers.
                val remaining = if (event.actionIndex == 0) 1 else 0
                lastX = event.getX(remaining)
                lastY = event.getY(remaining)
            }
            MotionEvent.ACTION_MOVE -> if (scale > 1f && !scaleDetector.isInProgress) {
                zoom.postTranslate(event.x - lastX, event.y - lastY)
                lastX = event.x
                lastY = event.y
                applyZoom()
            }
        }
        parent?.requestDisallowInterceptTouchEvent(scale > 1f)
        return true
    }
}
