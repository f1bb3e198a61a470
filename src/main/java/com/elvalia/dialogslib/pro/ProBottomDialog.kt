/*
 * Shows a bottom-sheet dialog with a primary and a secondary button, filled from a ProDialogConfig
 * passed in the fragment arguments. newInstance stores the config as a Serializable, and onCreate
 * reads it back into the config field. onCreateView wires both buttons, then onViewCreated pushes
 * the config into the data-binding layout. Either button first notifies the optional listener,
 * then closes the sheet.
 */
package com.elvalia.dialogslib.pro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import bindingdelegate.viewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.elvalia.dialogslib.R
import com.elvalia.dialogslib.databinding.DialogProBinding
import prodialog.ProDialogListener

class ProBottomDialog : BottomSheetDialogFragment() {

    private val binding: DialogProBinding by viewBinding(R.layout.dialog_pro)

    /**
     * Null until onCreate reads the arguments, and stays null when the fragment was built without
     * newInstance.
     */
    private var config: ProDialogConfig? = null
    /**
     * Set by the caller after construction; when it is null, a button click only closes the
     * dialog.
     */
    var listener: ProDialogListener? = null

    private fun onSecondaryClick(view: View) {
        listener?.onSecondaryClicked()
        // dismissAllowingStateLoss closes the sheet even after the host has saved its state,
        // instead of throwing.
        dismissAllowingStateLoss()
    }

    private fun onPrimaryClick(view: View) {
        listener?.onPrimaryClicked()
        dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LyrebirdBottomDialogTheme)

        config =
            arguments?.getSerializable(KEY_BUNDLE_PRO_CONFIG) as ProDialogConfig?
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
        // Without a config there is nothing to show, so the dialog closes itself.
        config?.let {
            binding.setConfig(it)
            // Applies the config to the views now rather than on the next frame, so the first
            // drawn sheet already shows it.
            binding.executePendingBindings()
        } ?: dismissAllowingStateLoss()
    }

    companion object {
        private const val KEY_BUNDLE_PRO_CONFIG = "KEY_BUNDLE_PRO_CONFIG"

        fun newInstance(config: ProDialogConfig): ProBottomDialog {
            val arguments = Bundle()
            arguments.putSerializable(KEY_BUNDLE_PRO_CONFIG, config)
            return ProBottomDialog().also { it.arguments = arguments }
        }
    }
}
