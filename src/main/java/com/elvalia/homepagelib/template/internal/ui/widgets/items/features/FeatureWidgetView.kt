/*
 * Renders one home-page feature card in one of three layouts: an animated image, a static image,
 * or a before/after comparison. bindWidget dispatches on the item's feature state to a per-state
 * binder. Each binder shows its own layout, hides the other two, and then fills the badge and
 * title views that all three layouts share. The image states load a target bitmap and then a
 * second bitmap into the same ImageView. The before/after state hands a freshly built view state
 * with random delays to the comparison view.
 */
package com.elvalia.homepagelib.template.internal.ui.widgets.items.features

import android.animation.AnimatorInflater
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.elvalia.homepagelib.R
import com.elvalia.homepagelib.template.internal.ui.common.BeforeAfterAnimationType
import com.elvalia.homepagelib.template.internal.ui.widgets.Widget.FeatureWidgetItem
import com.elvalia.homepagelib.template.internal.utils.extensions.loadBitmap
import com.elvalia.homepagelib.template.internal.utils.views.beforeafter.BeforeAfterViewState
import databinding.FeatureWidgetBinding
import states.FeatureMediaState
import states.FeatureTextState
import viewextensions.makeVisible
import viewextensions.visible
import viewutils.gone

internal class FeatureWidgetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent true, so the layout becomes this FrameLayout's child and every
     * later view lookup goes through this binding.
     */
    private val viewBinding = FeatureWidgetBinding
        .inflate(LayoutInflater.from(context), this, true)

    init {
        // Loaded once per view at construction from an animator resource; the card keeps it across
        // all later binds.
        viewBinding.itemCard.stateListAnimator = AnimatorInflater.loadStateListAnimator(context, R.animator.hpt_item_state_list_animator)
    }

    fun setItemClickListener(itemClickListener: () -> Unit) {
        // Set on the root, and Android keeps only the latest click listener, so calling this again
        // replaces the previous callback.
        viewBinding.root.setOnClickListener { itemClickListener() }
    }

    private fun bindAnimatedState(
        state: FeatureState.AnimatedFeatureState
    ) {
        // Each binder sets all three visibilities, because a view bound again may still be showing
        // the layout of its previous state.
        visible(viewBinding.layoutAnimatedFeature)
        gone(viewBinding.layoutStaticFeature)
        gone(viewBinding.layoutBeforeAfterFeature)

        bindBadge(
            badge = state.badge
        )

        // The title view is shared by every state, so each binder sets it; literal text and a
        // string resource go through different setText overloads.
        when (val textState = state.title) {
            is FeatureTextState.FeatureTextValue -> viewBinding.textViewTitle.setText(textState.text)
            is FeatureTextState.FeatureTextResource -> viewBinding.textViewTitle.setText(textState.textRes)
        }

        loadMediaState(
            mediaState = state.mediaState,
            targetState = state.targetMediaState,
            imageView = viewBinding.imageViewAnimated
        )
    }

    private fun bindBadge(
        badge: FeatureState.Badge?
    ) {
        // A null badge hides the badge view; otherwise its text, text colour and background all
        // come from resource ids resolved against the view's context.
        if (badge == null) {
            gone(viewBinding.textViewBadge)
        } else {
            makeVisible(viewBinding.textViewBadge)
            viewBinding.textViewBadge.setText(badge.text)
            viewBinding.textViewBadge.setTextColor(ContextCompat.getColor(viewBinding.root.context, badge.textColorRes))
            viewBinding.textViewBadge.background = ContextCompat.getDrawable(viewBinding.root.context, badge.backgroundRes)
        }
    }

    private fun bindBeforeAfterState(
        state: FeatureState.BeforeAfterFeatureState
    ) {
        visible(viewBinding.layoutBeforeAfterFeature)
        gone(viewBinding.layoutStaticFeature)
        gone(viewBinding.layoutAnimatedFeature)

        bindBadge(
            badge = state.badge
        )

        when (val textState = state.title) {
            is FeatureTextState.FeatureTextValue -> viewBinding.textViewTitle.setText(textState.text)
            is FeatureTextState.FeatureTextResource -> viewBinding.textViewTitle.setText(textState.textRes)
        }

        // Each branch builds a new view state with freshly drawn random delays, so binding the
        // same item twice gives different timings; only the slide variant needs a divider width,
        // read in pixels from a dimension resource.
        when (state.animationType) {
            BeforeAfterAnimationType.SLIDE_HALF_AND_CONTINUE -> {
                viewBinding.beforeAfterView.setViewState(
                    BeforeAfterViewState.SlideHalfViewState(
                        beforeMediaState = state.beforeMediaState,
                        afterMediaState = state.afterMediaState,
                        overlayMediaState = state.overlayMediaState,
                        dividerLineWidth = resources.getDimension(R.dimen.hpt_beforeafter_divider_width),
                        startDelay = randomStartDelay(),
                        animatedDelay = randomAnimatedDelay()
                    )
                )
            }

            BeforeAfterAnimationType.FADE_IN_FADE_OUT -> {
                viewBinding.beforeAfterView.setViewState(
                    BeforeAfterViewState.FadeViewState(
                        afterMediaState = state.beforeMediaState,
                        beforeMediaState = state.afterMediaState,
                        overlayMediaState = state.overlayMediaState,
                        startDelay = randomStartDelay(),
                        animatedDelay = randomAnimatedDelay()
                    )
                )
            }
        }
    }

    private fun bindStaticState(
        state: FeatureState.StaticFeatureState
    ) {
        visible(viewBinding.layoutStaticFeature)
        gone(viewBinding.layoutAnimatedFeature)
        gone(viewBinding.layoutBeforeAfterFeature)

        bindBadge(
            badge = state.badge
        )

        when (val textState = state.title) {
            is FeatureTextState.FeatureTextValue -> viewBinding.textViewTitle.setText(textState.text)
            is FeatureTextState.FeatureTextResource -> viewBinding.textViewTitle.setText(textState.textRes)
        }

        loadMediaState(
            mediaState = state.mediaState,
            targetState = state.targetMediaState,
            imageView = viewBinding.imageViewStatic
        )
    }

    fun bindWidget(
        widget: FeatureWidgetItem
    ) {
        // Whichever branch runs rewrites the visibility of all three layouts, so nothing from an
        // earlier bind stays shown.
        when (val state = widget.featureState) {
            is FeatureState.AnimatedFeatureState -> bindAnimatedState(state)
            is FeatureState.StaticFeatureState -> bindStaticState(state)
            is FeatureState.BeforeAfterFeatureState -> bindBeforeAfterState(state)
        }
    }

    /**
     * A value from 1500 to 2000 inclusive, converted to Long because the drawers use it as an
     * animator delay in milliseconds.
     */
    private fun randomAnimatedDelay() = (1500..2000).random().toLong()

    /**
     * A value from 0 to 1000 inclusive; in the fade drawer it becomes the wait before every
     * fade-out.
     */
    private fun randomStartDelay() = (0..1000).random().toLong()

    private fun loadMediaState(
        mediaState: FeatureMediaState,
        targetState: FeatureMediaState,
        imageView: ImageView
    ) {
        // The target bitmap is shown first, and the load of mediaState starts only inside that
        // callback; its bitmap then replaces the target in the same ImageView. If the first load
        // never calls back, the second load is never requested.
        loadBitmap(targetState) { bitmap ->
            imageView.setImageBitmap(bitmap)
            imageView.loadBitmap(mediaState) { imageView.setImageBitmap(it) }
        }
    }
}
