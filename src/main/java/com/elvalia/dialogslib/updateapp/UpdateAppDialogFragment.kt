/*
 * Shows a bottom-sheet dialog about an app update, with primary and secondary buttons driven by an
 * UpdateAppDialogConfig. newInstance stores the config as a Parcelable. onCreate reads it back,
 * falling back to a NICE_TO_UPDATE config with zero values when it is absent. onViewCreated wraps
 * it in an UpdateAppViewState for the data-binding layout. Either button notifies the optional
 * listener and then closes the sheet.
 */
package com.elvalia.dialogslib.updateapp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import bindingdelegate.viewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.elvalia.dialogslib.R
import com.elvalia.dialogslib.databinding.DialogUpdateAppBinding
import updatedialog.UpdateAppDialogListener
import updatedialog.UpdateAppViewState

class UpdateAppDialogFragment : BottomSheetDialogFragment() {

    private val binding: DialogUpdateAppBinding by viewBinding(R.layout.dialog_update_app)

    /**
     * Starts as the same fallback used in onCreate, so the field is never null and onViewCreated
     * always has a state to bind.
     */
    private var config = UpdateAppDialogConfig(UpdateType.NICE_TO_UPDATE, 0, 0, 0)
    var listener: UpdateAppDialogListener? = null

    private fun onSecondaryClick(view: View) {
        listener?.onSecondaryClicked()
        dismissAllowingStateLoss()
    }

    private fun onPrimaryClick(view: View) {
        listener?.onPrimaryClicked()
        dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LyrebirdBottomDialogTheme)

        val updateConfig = arguments?.getParcelable<UpdateAppDialogConfig>(
            KEY_BUNDLE_UPDATE_CONFIG
        )
        // A missing config does not close this dialog; the fallback config is shown instead.
        config = updateConfig ?: UpdateAppDialogConfig(UpdateType.NICE_TO_UPDATE, 0, 0, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding.buttonSecondary.setOnClickListener { onSecondaryClick(it) }
        binding.buttonPrimary.setOnClickListener { onPrimaryClick(it) }
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding.setViewState(UpdateAppViewState(config))
        // Applies the state at once, so the sheet's first frame already reflects the config.
        binding.executePendingBindings()
    }

    companion object {
        private const val KEY_BUNDLE_UPDATE_CONFIG = "KEY_BUNDLE_UPDATE_CONFIG"

        fun newInstance(config: UpdateAppDialogConfig): UpdateAppDialogFragment {
            val arguments = Bundle()
            arguments.putParcelable(KEY_BUNDLE_UPDATE_CONFIG, config)
            return UpdateAppDialogFragment().also { it.arguments = arguments }
        }
    }
}
