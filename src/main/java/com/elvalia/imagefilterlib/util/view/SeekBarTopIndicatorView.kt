/*
 * Shows a numeric label above a SeekBar's thumb and fades it in and out. updateIndicator formats
 * the value through formatProgress and shifts the label container by a margin proportional to
 * progress. showIndicator and hideIndicator animate its alpha over 300 ms. The inset and extra
 * margin come from dimension resources read once at construction.
 */
package com.elvalia.imagefilterlib.util.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.SeekBar
import com.elvalia.filterdatalib.japper.model.FilterProgressDirection
import databinding.SeekBarTopIndicatorBinding
import bindingutils.BindingUtil
import imagefilter.R

class SeekBarTopIndicatorView @JvmOverloads
constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attributeSet, defStyleAttr) {

    private var paddingInset = resources.getDimensionPixelSize(R.dimen.paddingInsetSeekbar)
    private var indicatorMarginExtra = resources.getDimensionPixelSize(R.dimen.seekbarIndicatorMarginExtra)

    val binding =
        BindingUtil.inflate<SeekBarTopIndicatorBinding>(this, R.layout.view_seekbar_top_indicator)

    private fun formatProgress(
        seekBar: SeekBar?,
        progress: Int,
        progressDirection: FilterProgressDirection
    ): String {
        // A null seek bar falls back to a max of 1 so the division stays defined.
        val max = seekBar?.max?.toFloat() ?: 1f
        val middle = max / 2f
        val progressValue = when (progressDirection) {
            FilterProgressDirection.UNIDIRECTIONAL -> progress * 100f / max
            // Bidirectional maps onto -50..50 around the midpoint: max 100, progress 75 gives
            // (75-50)*50/50 = 25, and progress 0 gives -50. Unidirectional gives 0..100, so 30 of
            // 60 is 50.
            FilterProgressDirection.BIDIRECTIONAL -> ((progress - middle) * 50) / middle
        }
        // toInt truncates toward zero, so 49.9 is shown as "49".
        return progressValue.toInt().toString()
    }

    fun hideIndicator() {
        binding.indicatorContainer.animate().alpha(0f).setDuration(300).start()
    }

    fun updateIndicator(
        seekBar: SeekBar?,
        progress: Int,
        progressDirection: FilterProgressDirection
    ) {
        val seekbarWidthUsed = (seekBar?.measuredWidth ?: 0) - 2 * paddingInset
        // Example: width 500 and inset 20 leave 460, so progress 50 of 100 gives a margin of 230.
        val indicatorMargin = seekbarWidthUsed.toFloat() * progress / (seekBar?.max ?: 0)

        binding.indicatorText.text = formatProgress(seekBar, progress, progressDirection)

        // Move the indicator above the thumb: left margin for LTR, right margin for RTL
        val indicatorContainerLayoutParams = binding.indicatorContainer.layoutParams
        when (layoutDirection) {
            LAYOUT_DIRECTION_LTR -> {
                (indicatorContainerLayoutParams as MarginLayoutParams).leftMargin =
                    indicatorMargin.toInt() + (paddingInset / 2f).toInt() - indicatorMarginExtra
            }
            LAYOUT_DIRECTION_RTL -> {
                (indicatorContainerLayoutParams as MarginLayoutParams).rightMargin =
                    indicatorMargin.toInt() + (paddingInset / 2f).toInt() - indicatorMarginExtra
            }
        }
        // Reassigning the params requests a new layout, so the changed margin takes effect.
        binding.indicatorContainer.layoutParams = indicatorContainerLayoutParams
    }

    fun showIndicator() {
        binding.indicatorContainer.animate().alpha(1f).setDuration(300).start()
    }

    companion object
}
