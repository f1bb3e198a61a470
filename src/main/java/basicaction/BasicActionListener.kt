/*
 * Receives taps on the basic action sheet's primary and secondary buttons.
 */
package basicaction

interface BasicActionListener {
    fun onPrimaryClicked()
    fun onSecondaryClicked()
}
