/*
 * Receives the close button tap from the promote-feature sheet.
 */
package promotedialog

interface PromoteFeatureListener {
    fun onCloseClicked()
}
