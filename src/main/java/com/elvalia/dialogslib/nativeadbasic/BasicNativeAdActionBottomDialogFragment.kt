/*
 * Shows a bottom sheet whose content comes from a parcelable BasicActionDialogConfig, plus a
 * native ad placed into adContainer. newInstance stores the config and sets cancelability;
 * onCreate reads the config back and onViewCreated binds it as view state. onCreateView wires the
 * two buttons and a show listener, which takes the sheet's BottomSheetBehavior and registers a
 * state callback and a layout listener: together they keep the sheet expanded with zero peek
 * height and hide it if it collapses. onActivityCreated gets the activity-scoped NativeAdViewModel
 * and loads the ad. Teardown happens in steps: onPause unregisters everything and dismisses,
 * onDestroyView clears the ad views, and onDestroy drops both listeners.
 */
package com.elvalia.dialogslib.nativeadbasic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import basicaction.BasicActionConfigMapper
import basicaction.BasicActionListener
import basicaction.BasicActionViewState
import bindingdelegate.viewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.elvalia.dialogslib.basic.BasicActionDialogConfig
import databinding.BasicNativeAdLayout
import nativead.NativeAdViewModel
import resources.R

/**
 * Basic dialog fragment which get it's content from configuration
 */
class BasicNativeAdActionBottomDialogFragment : BottomSheetDialogFragment() {

    /**
     * Helper members
     */

    private val binding: BasicNativeAdLayout by viewBinding(
        R.layout.dialog_native_ad_basic_action_bottom
    )

    /**
     * Helper members
     */

    private lateinit var nativeAdViewModel: NativeAdViewModel
    /**
     * Set only through setListener and cleared in onDestroy; since it lives outside the arguments,
     * a recreated fragment has none.
     */
    private var listener: BasicActionListener? = null
    private var config: BasicActionDialogConfig? = null
    /**
     * Assigned only inside the show listener and set to null in onPause, so every use goes through
     * a null-safe call.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>? = null

    /**
     * Interface API
     */

    fun setListener(basicActionDialogFragmentListener: BasicActionListener) {
        listener = basicActionDialogFragmentListener
    }

    /**
     * Shows Native AD
     */
    fun showNativeAd() {
        // Needs nativeAdViewModel to be assigned first, which onActivityCreated does just before
        // it calls this. The method does nothing when the view model holds no ad dialog or when
        // the host is not an AppCompatActivity.
        if (nativeAdViewModel.getAdDialog() != null && requireActivity() is AppCompatActivity) {
            // The ad listener is registered before loadAd is called. It fetches the dialog again
            // from the view model and shows the ad in adContainer. Both here and in loadAd, the
            // default layout is used when no config was passed or when the mapper gives null.
            nativeAdViewModel.getAdDialog()?.setAdListener {
                val adDialog = nativeAdViewModel.getAdDialog()
                if (adDialog != null) {
                    adDialog.showAd(
                        requireActivity() as AppCompatActivity,
                        binding.adContainer,
                        config?.let { BasicActionConfigMapper.getAdLayoutRes(it) } ?: R.layout.admob_native_ad_app_install_dialog
                    )
                }
            }

            nativeAdViewModel.getAdDialog()?.loadAd(
                requireActivity() as AppCompatActivity,
                binding.adContainer,
                config?.let { BasicActionConfigMapper.getAdLayoutRes(it) } ?: R.layout.admob_native_ad_app_install_dialog
            )
        }
    }

    /**
     * Lifecycle
     */

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoping the view model to the activity means this fragment shares one NativeAdViewModel,
        // and its ad dialog, with the activity. NewInstanceFactory builds it with its no-argument
        // constructor.
        nativeAdViewModel = ViewModelProvider(
            requireActivity(),
            ViewModelProvider.NewInstanceFactory()
        ).get(NativeAdViewModel::class.java)

        showNativeAd()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.LyrebirdBottomDialogTheme)
        // This stays null if the fragment was not created through newInstance; the buttons, the
        // view state and the ad layout all cope with a null config.
        config = arguments?.getParcelable(KEY_BUNDLE_BASIC_CONFIG)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding.primaryButton.setOnClickListener {

            // When isDismissOnClick is set, the sheet is dismissed before the listener hears the
            // click; otherwise it stays open.
            config?.let { config ->
                if (config.isDismissOnClick) {
                    dismissAllowingStateLoss()
                }
            }

            listener?.onPrimaryClicked()
        }

        binding.secondaryButton.setOnClickListener {
            config?.let { config ->
                if (config.isDismissOnClick) {
                    dismissAllowingStateLoss()
                }
            }

            listener?.onSecondaryClicked()
        }

        // The show listener runs once the dialog is on screen. Only then can the Material sheet
        // container be found and its behavior obtained.
        dialog?.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)

            if (bottomSheet != null) {
                bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
                bottomSheetBehavior?.addBottomSheetCallback(sheetCallback)

                // The layout listener is added only when the sheet container was found, and
                // onPause removes it again.
                binding.contentView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
            }
        }
        return binding.root
    }

    /**
     * This runs after every layout pass, for example when the loaded ad changes the content
     * height. If the user is not dragging and the sheet is not settling, it snaps back to
     * expanded. A peekHeight of 0 means a collapsed sheet has no visible strip.
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val state = bottomSheetBehavior?.state

        // if the bottom sheet is not currently being dragged or settling then snap it
        if (state != BottomSheetBehavior.STATE_DRAGGING && state != BottomSheetBehavior.STATE_SETTLING) {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            bottomSheetBehavior?.peekHeight = 0
        }
    }

    override fun onDestroy() {
        listener = null
        // Removing the ad listener stops the activity-scoped ad dialog from later calling into
        // this destroyed fragment and its binding.
        nativeAdViewModel.getAdDialog()?.setAdListener(null)
        super.onDestroy()
    }

    private val sheetCallback: BottomSheetBehavior.BottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {

            // a collapsed sheet is hidden right away
            when (newState) {
                // Together with the zero peek height, dragging the sheet down to collapsed hides
                // it, and BottomSheetDialog treats a hidden sheet as a dismiss.
                BottomSheetBehavior.STATE_COLLAPSED -> bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    }

    override fun onDestroyView() {
        // Removes the ad views so adContainer holds none of them once the fragment's view is gone.
        binding.adContainer.removeAllViews()
        super.onDestroyView()
    }

    override fun onPause() {
        // Pausing unregisters the callback and the layout listener and then dismisses, so the
        // sheet never outlives a pause of its host.
        bottomSheetBehavior?.removeBottomSheetCallback(sheetCallback)
        bottomSheetBehavior = null
        binding.contentView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        dismissAllowingStateLoss()
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view state is built even when config is null.
        binding.viewState = BasicActionViewState(config = config)
        binding.executePendingBindings()
    }

    companion object {

        /**
         * Constants
         */

        private const val KEY_BUNDLE_BASIC_CONFIG = "KEY_BUNDLE_BASIC_CONFIG"

        /**
         * Interface API
         */

        fun newInstance(
            config: BasicActionDialogConfig
        ): BasicNativeAdActionBottomDialogFragment {
            val basicActionDialogFragment = BasicNativeAdActionBottomDialogFragment()
            // Cancelability is worked out once, from the config, when the fragment is created.
            basicActionDialogFragment.isCancelable = BasicActionConfigMapper.isCancelable(config)

            val arguments = Bundle()
            arguments.putParcelable(KEY_BUNDLE_BASIC_CONFIG, config)
            basicActionDialogFragment.arguments = arguments
            return basicActionDialogFragment
        }
    }
}
