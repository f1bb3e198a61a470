/*
 * Receives taps on the pro sheet's primary and secondary buttons.
 */
package prodialog

interface ProDialogListener {
    fun onPrimaryClicked()
    fun onSecondaryClicked()
}
