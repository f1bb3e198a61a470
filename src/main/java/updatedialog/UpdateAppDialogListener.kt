/*
 * Receives taps on the update sheet's primary and secondary buttons.
 */
package updatedialog

interface UpdateAppDialogListener {
    fun onPrimaryClicked()
    fun onSecondaryClicked()
}
