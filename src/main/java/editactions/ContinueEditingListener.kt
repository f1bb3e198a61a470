/*
 * Receives the continue-editing sheet's picked action, continue tap and discard tap.
 */
package editactions

import com.elvalia.dialogslib.continueediting.EditAction

interface ContinueEditingListener {
    fun onActionSelected(action: EditAction)
    fun onContinueEditing()
    fun onDiscardEditing()
}
