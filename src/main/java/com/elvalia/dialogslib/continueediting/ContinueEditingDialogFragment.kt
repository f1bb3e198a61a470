/*
 * Shows a bottom sheet that lists edit actions and has continue and discard buttons. Each choice
 * is sent to EditingAnalytics, then passed to the optional listener, and then the sheet is
 * dismissed. newInstance stores the action enum names in the arguments. onViewCreated reads them
 * back with readActions, maps them through EditActionMapper into the adapter, and then attaches
 * and starts recyclerHelper, which onDestroy releases. The listener is a plain property kept
 * outside the arguments, so a recreated fragment has a null listener until the caller sets it
 * again.
 */
package com.elvalia.dialogslib.continueediting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import bindingdelegate.viewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import databinding.ContinueEditingLayout
import editactions.ActionListLifecycle
import editactions.ContinueEditingListener
import editactions.EditActionAdapter
import editactions.EditActionMapper
import editactions.EditingAnalytics
import resources.R

/**
 * Dialog fragment which handles the logic for continuing editing functionality
 */
class ContinueEditingDialogFragment : BottomSheetDialogFragment() {

    /**
     * Helper members
     */

    private val binding: ContinueEditingLayout by viewBinding(R.layout.dialog_continue_editing)

    /**
     * Data
     */

    private val actionsAdapter = EditActionAdapter()

    /**
     * Members
     */

    private val recyclerHelper = ActionListLifecycle()

    /**
     * Interface API
     */

    var listener: ContinueEditingListener? = null

    /**
     * Reads list of actions from bundle
     */
    private fun readActions(bundle: Bundle?): List<EditAction> {
        // If the bundle or the key is missing, the result is an empty list. The stored order is
        // kept, and so are duplicates. Each string must exactly match an EditAction constant name,
        // because valueOf throws IllegalArgumentException on any other value.
        val actions: MutableList<EditAction> = mutableListOf()

        bundle?.let { data ->
            data.getStringArrayList(KEY_BUNDLE_ACTION_ARRAY)?.let { actionStrings ->
                actionStrings.forEach { actionStr ->
                    actions.add(EditAction.valueOf(actionStr))
                }
            }
        }

        return actions
    }

    /**
     * Lifecycle
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.LyrebirdBottomDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The listener is called before the dismiss. dismissAllowingStateLoss lets the dismiss go
        // ahead even after the host has saved its state, where a plain dismiss would throw.
        actionsAdapter.onActionClicked { editActionClickedViewEvent ->
            EditingAnalytics.trackEditActionClicked(editActionClickedViewEvent.action)
            listener?.onActionSelected(editActionClickedViewEvent.action)
            dismissAllowingStateLoss()
        }

        binding.continueButton.setOnClickListener {
            EditingAnalytics.trackContinueClicked()

            listener?.onContinueEditing()
            dismissAllowingStateLoss()
        }

        binding.discardButton.setOnClickListener {
            EditingAnalytics.trackDiscardClicked()

            listener?.onDiscardEditing()
            dismissAllowingStateLoss()
        }

        // The adapter starts out empty here; onViewCreated fills it once the view exists.
        binding.recyclerViewActions.adapter = actionsAdapter

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // This release pairs with the attach and start in onViewCreated.
        recyclerHelper.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The arguments were written by newInstance; a fragment built any other way shows an empty
        // list.
        actionsAdapter.submitList(EditActionMapper.map(readActions(arguments)))
        recyclerHelper.attach(binding.recyclerViewActions)
        recyclerHelper.start()
    }

    companion object {

        /**
         * Constants
         */

        private const val KEY_BUNDLE_ACTION_ARRAY = "KEY_BUNDLE_ACTION_ARRAY"

        /**
         * Interface API
         */

        fun newInstance(actions: List<EditAction>): ContinueEditingDialogFragment {
            val arguments = Bundle()
            // Enum names are stored so that readActions can turn them back with valueOf. The copy
            // into ArrayList is needed because putStringArrayList only accepts an ArrayList.
            arguments.putStringArrayList(KEY_BUNDLE_ACTION_ARRAY, ArrayList(actions.map { it.name }))
            return ContinueEditingDialogFragment().also { it.arguments = arguments }
        }
    }
}
