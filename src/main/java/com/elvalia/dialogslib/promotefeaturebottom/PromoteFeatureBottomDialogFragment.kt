/*
 * Shows a bottom-sheet dialog that promotes one feature with an image, title, description, styled
 * button and a close button. newInstance stores a PromoteFeatureItem as a Parcelable. onCreateView
 * reads it and copies its fields into a PromoteFeatureViewState for the data-binding layout, then
 * rounds the image's top corners and reports a shown event. Closing reports a close event,
 * notifies the optional listener and dismisses the sheet.
 */
package com.elvalia.dialogslib.promotefeaturebottom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import bindingdelegate.viewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.shape.CornerFamily
import com.elvalia.dialogslib.R
import com.elvalia.dialogslib.databinding.DialogPromoteFeatureBinding
import promotedialog.PromoteFeatureEvents
import promotedialog.PromoteFeatureListener
import promotedialog.PromoteFeatureViewState

class PromoteFeatureBottomDialogFragment : BottomSheetDialogFragment() {

    private val binding: DialogPromoteFeatureBinding by viewBinding(R.layout.dialog_promote_feature)

    var listener: PromoteFeatureListener? = null

    private fun onCloseClick(view: View) {
        // The event is sent before the listener runs, so it is reported even when no listener is
        // set.
        PromoteFeatureEvents.sendCloseClicked()

        listener?.onCloseClicked()
        dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(DialogFragment.STYLE_NORMAL, R.style.LyrebirdBottomDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // When the arguments or the item are missing, no view state is set and the layout keeps
        // its unbound content.
        arguments?.let {
            val promoteFeatureItem: PromoteFeatureItem? =
                it.getParcelable(KEY_BUNDLE_PROMOTE_FEATURE_ITEM)

            promoteFeatureItem?.let { item ->
                binding.setViewState(
                    PromoteFeatureViewState(
                        item.image,
                        item.title,
                        item.description,
                        item.buttonText,
                        item.buttonBackground
                    )
                )
            }
        }

        binding.buttonClose.setOnClickListener { onCloseClick(it) }

        // Round the two upper corners of the feature image.
        val cornerSize = resources.getDimension(R.dimen.dialog_corner_radius)
        // Starts from the image's current shape and replaces only the two top corners, so the
        // bottom corners keep whatever the layout gave them.
        binding.imageFeature.shapeAppearanceModel = binding.imageFeature.shapeAppearanceModel
            .toBuilder()
            .setTopLeftCorner(CornerFamily.ROUNDED, cornerSize)
            .setTopRightCorner(CornerFamily.ROUNDED, cornerSize).build()

        // Runs on every onCreateView, so a sheet whose view is created again reports shown again.
        PromoteFeatureEvents.sendShown()

        return binding.root
    }

    companion object {
        private const val KEY_BUNDLE_PROMOTE_FEATURE_ITEM = "KEY_BUNDLE_ACTION_ARRAY"

        fun newInstance(item: PromoteFeatureItem): PromoteFeatureBottomDialogFragment {
            val arguments = Bundle()
            arguments.putParcelable(KEY_BUNDLE_PROMOTE_FEATURE_ITEM, item)
            return PromoteFeatureBottomDialogFragment().also { it.arguments = arguments }
        }
    }
}
