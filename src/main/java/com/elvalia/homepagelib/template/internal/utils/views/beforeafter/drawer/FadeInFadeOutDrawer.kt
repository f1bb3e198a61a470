/*
 * Draws an endless cross-fade of an end bitmap over a start bitmap, with an overlay bitmap drawn
 * before both. setup stores the state and bounds and requests three bitmaps. The overlay callback
 * only recomputes its matrix and redraws, while the before and after callbacks each try
 * startAnimation, which begins only once both bitmaps exist. Two value animators drive the alpha
 * of the end bitmap's paint and restart each other on end while started is true. reset clears that
 * flag before cancelling, which breaks the chain.
 */
package com.elvalia.homepagelib.template.internal.utils.views.beforeafter.drawer

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Paint.ANTI_ALIAS_FLAG
import android.graphics.RectF
import android.view.View
import androidx.core.animation.addListener
import com.elvalia.homepagelib.template.internal.utils.extensions.drawBitmap
import com.elvalia.homepagelib.template.internal.utils.extensions.loadBitmap
import com.elvalia.homepagelib.template.internal.utils.views.beforeafter.BeforeAfterViewState
import i1.b_2
import kotlin.math.max
import kotlin.math.roundToInt

internal class FadeInFadeOutDrawer : BeforeAfterDrawer {

    /**
     * Set only by setup when it receives a FadeViewState; startAnimation does nothing while this
     * is null.
     */
    private var viewState: BeforeAfterViewState.FadeViewState? = null
    private var invalidateRequested: (() -> Unit)? = null
    /**
     * True from the first successful startAnimation until reset; both animators' end listeners
     * read it to decide whether to keep looping.
     */
    private var started: Boolean = false

    private var startBitmap: Bitmap? = null
    private var endBitmap: Bitmap? = null
    private var overlayBitmap: Bitmap? = null
    /**
     * setup copies the caller's values into this RectF, so later changes to the caller's rect do
     * not move the drawing.
     */
    private var viewRect = RectF()

    private var overlayMatrix = Matrix()
    private var overlayBounds = RectF()
    private val overlayPaint = Paint(ANTI_ALIAS_FLAG)

    private var startMatrix = Matrix()
    private var startBounds = RectF()
    private val startPaint = Paint(ANTI_ALIAS_FLAG)

    private var endMatrix = Matrix()
    private var endBounds = RectF()
    /**
     * Only the end bitmap is drawn with this paint, so its alpha alone controls the cross-fade;
     * the start and overlay paints keep their default alpha.
     */
    private val fadePaint = Paint(ANTI_ALIAS_FLAG)

    /**
     * Stored as fields so the same instances are attached in startAnimation; stopAnimations
     * removes all update listeners in any case.
     */
    private val fadeInListener = ValueAnimator.AnimatorUpdateListener {
        onFadeInUpdate(it)
    }

    private val fadeOutListener = ValueAnimator.AnimatorUpdateListener {
        onFadeOutUpdate(it)
    }

    private lateinit var fadeInValueAnimator: ValueAnimator
    private lateinit var fadeOutValueAnimator: ValueAnimator

    init {
        fadeInValueAnimator = ValueAnimator
            .ofFloat(0f, 1f)
            .also { valueAnimator ->
                valueAnimator.duration = FADE_IN_DRAWER_DURATION
                valueAnimator.interpolator = b_2()
                // Replaced by the view state's animatedDelay in setup.
                valueAnimator.startDelay = FADE_IN_START_DELAY
                // Animator.cancel also delivers onEnd, so this check is what stops the loop after
                // reset; without it, a cancelled fade-in would start the fade-out again.
                valueAnimator.addListener(onEnd = {
                    if (started) fadeOutValueAnimator.start()
                })
            }

        fadeOutValueAnimator = ValueAnimator
            .ofFloat(1f, 0f)
            .also { valueAnimator ->
                valueAnimator.duration = FADE_OUT_DRAWER_DURATION
                valueAnimator.interpolator = b_2()
                valueAnimator.addListener(onEnd = {
                    if (started) fadeInValueAnimator.start()
                })
            }
    }

    private fun onFadeInUpdate(valueAnimator: ValueAnimator) {
        val animatedValue = valueAnimator.animatedValue as Float
        // Maps progress 0..1 onto alpha 0..255; for example, 0.5 gives 127.5, which rounds to 128.
        fadePaint.alpha = (animatedValue * ALPHA_VALUE).roundToInt()
        invalidateRequested?.invoke()
    }

    private fun onFadeOutUpdate(valueAnimator: ValueAnimator) {
        val animatedValue = valueAnimator.animatedValue as Float
        fadePaint.alpha = (animatedValue * ALPHA_VALUE).roundToInt()
        invalidateRequested?.invoke()
    }

    override fun reset() {
        // This must be cleared before stopAnimations cancels the animators, or their end listeners
        // would restart the other fade.
        started = false
        stopAnimations()
    }

    override fun setup(
        parent: View,
        viewRect: RectF,
        viewState: BeforeAfterViewState,
        invalidateRequested: () -> Unit
    ) {
        // Any other view state is ignored, which leaves the earlier state, bitmaps and animators
        // as they were.
        if (viewState !is BeforeAfterViewState.FadeViewState) {
            return
        }

        this.viewState = viewState
        this.viewRect.set(viewRect)
        this.invalidateRequested = invalidateRequested

        // Each cycle waits startDelay, fades out, waits animatedDelay, then fades in. With 400 and
        // 1700 ms and 1200 ms fades, one loop takes 400 + 1200 + 1700 + 1200 = 4500 ms. Both
        // delays apply on every restart.
        fadeInValueAnimator.startDelay = viewState.animatedDelay
        fadeOutValueAnimator.startDelay = viewState.startDelay

        // The overlay only updates its own matrix and triggers a redraw; it never starts the
        // animation.
        parent.loadBitmap(viewState.overlayMediaState) {
            setOverlayBitmap(it)
            updateOverlayMatrix()
            invalidateRequested.invoke()
        }

        // The before and after callbacks both call startAnimation because their arrival order is
        // unknown; whichever arrives second passes the null check and starts the loop.
        parent.loadBitmap(viewState.beforeMediaState) {
            setStartBitmap(it)
            startAnimation()
        }

        parent.loadBitmap(viewState.afterMediaState) {
            setEndBitmap(it)
            startAnimation()
        }
    }

    override fun startAnimation() {
        viewState ?: return

        // Stops the second bitmap callback, or a repeated call, from attaching the update
        // listeners twice and starting the animator again.
        if (started) {
            return
        }

        if (startBitmap == null || endBitmap == null) {
            return
        }

        started = true
        // Matrices depend on viewRect and on the bitmap sizes, so they are computed only once both
        // required bitmaps exist. An overlay that arrives later computes its own matrix on load.
        updateMatrices()
        invalidateRequested?.invoke()
        addUpdateListeners()
        // The loop opens with a fade-out: the end bitmap starts opaque and fades to reveal the
        // start bitmap beneath it.
        fadeOutValueAnimator.start()
    }

    override fun draw(canvas: Canvas) {
        // Draw order sets the layering: overlay first, then start, and last the end bitmap with
        // its changing alpha.
        drawOverlay(canvas)
        drawStart(canvas)
        drawEnd(canvas)
    }

    private fun addUpdateListeners() {
        fadeInValueAnimator.addUpdateListener(fadeInListener)
        fadeOutValueAnimator.addUpdateListener(fadeOutListener)
    }

    private fun updateEndMatrix() {
        val originalWidth = endBitmap?.width?.toFloat() ?: 0.0f
        val originalHeight = endBitmap?.height?.toFloat() ?: 0.0f

        val targetWidth = viewRect.width()
        val targetHeight = viewRect.height()

        // Center-crop: scale to cover the view, then center.
        val scale = max(targetWidth / originalWidth, targetHeight / originalHeight)

        val matrix = Matrix()
        matrix.setScale(scale, scale)

        // With a 400x200 bitmap in a 100x100 view, scale is max(0.25, 0.5) = 0.5, giving 200x100,
        // so x shifts by -(200 - 100) / 2 = -50 and y by 0.
        matrix.postTranslate(
            -(originalWidth * scale - targetWidth) / 2.0f,
            -(originalHeight * scale - targetHeight) / 2.0f
        )

        endMatrix.set(matrix)

        // Bounds hold the unscaled bitmap size, not the view size.
        endBounds.set(
            RectF(0f, 0f, originalWidth, originalHeight)
        )
    }

    private fun updateMatrices() {
        // Recomputes the overlay matrix with whatever overlay bitmap is present at this moment.
        updateOverlayMatrix()
        updateStartMatrix()
        updateEndMatrix()
    }

    /**
     * Uses the same center-crop computation as updateEndMatrix, applied to the start bitmap.
     */
    private fun updateStartMatrix() {
        val originalWidth = startBitmap?.width?.toFloat() ?: 0.0f
        val originalHeight = startBitmap?.height?.toFloat() ?: 0.0f

        val targetWidth = viewRect.width()
        val targetHeight = viewRect.height()

        // Center-crop: scale to cover the view, then center.
        val scale = max(targetWidth / originalWidth, targetHeight / originalHeight)

        val matrix = Matrix()
        matrix.setScale(scale, scale)

        matrix.postTranslate(
            -(originalWidth * scale - targetWidth) / 2.0f,
            -(originalHeight * scale - targetHeight) / 2.0f
        )

        startMatrix.set(matrix)

        startBounds.set(
            RectF(0f, 0f, originalWidth, originalHeight)
        )
    }

    /**
     * Called both from updateMatrices and from the overlay's load callback, because the overlay
     * may arrive after the loop has started.
     */
    private fun updateOverlayMatrix() {
        val originalWidth = overlayBitmap?.width?.toFloat() ?: 0.0f
        val originalHeight = overlayBitmap?.height?.toFloat() ?: 0.0f

        val targetWidth = viewRect.width()
        val targetHeight = viewRect.height()

        // Center-crop: scale to cover the view, then center.
        val scale = max(targetWidth / originalWidth, targetHeight / originalHeight)

        val matrix = Matrix()
        matrix.setScale(scale, scale)

        matrix.postTranslate(
            -(originalWidth * scale - targetWidth) / 2.0f,
            -(originalHeight * scale - targetHeight) / 2.0f
        )

        overlayMatrix.set(matrix)

        overlayBounds.set(
            RectF(0f, 0f, originalWidth, originalHeight)
        )
    }

    private fun drawEnd(canvas: Canvas) {
        // The restore sits in finally, so the canvas returns to this save count even if drawing
        // throws.
        val checkpoint = canvas.save()
        try {
            canvas.drawBitmap(
                endBitmap,
                endMatrix,
                fadePaint
            )
        } finally {
            canvas.restoreToCount(checkpoint)
        }
    }

    private fun stopAnimations() {
        resetAlpha()
        // Removing every update listener lets the next startAnimation attach each listener exactly
        // once.
        fadeInValueAnimator.removeAllUpdateListeners()
        fadeOutValueAnimator.removeAllUpdateListeners()
        fadeInValueAnimator.cancel()
        fadeOutValueAnimator.cancel()
    }

    private fun setStartBitmap(bitmap: Bitmap) {
        startBitmap = bitmap
    }

    private fun setEndBitmap(bitmap: Bitmap) {
        endBitmap = bitmap
    }

    private fun setOverlayBitmap(bitmap: Bitmap) {
        overlayBitmap = bitmap
    }

    private fun drawStart(canvas: Canvas) {
        canvas.drawBitmap(
            startBitmap,
            startMatrix,
            startPaint
        )
    }

    private fun drawOverlay(canvas: Canvas) {
        canvas.drawBitmap(
            overlayBitmap,
            overlayMatrix,
            overlayPaint
        )
    }

    private fun resetAlpha() {
        // Makes the end bitmap fully opaque again after a reset, which matches the value the next
        // fade-out starts from.
        fadePaint.alpha = ALPHA_VALUE
    }

    companion object {
        /**
         * Full paint alpha, which animator progress is scaled by.
         */
        private const val ALPHA_VALUE = 255

        private const val FADE_IN_DRAWER_DURATION = 1200L
        private const val FADE_IN_START_DELAY = 300L

        private const val FADE_OUT_DRAWER_DURATION = 1200L
    }
}
