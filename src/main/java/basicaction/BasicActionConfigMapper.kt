/*
 * Reads a basic action sheet's ad layout, falling back to a built-in one, and its cancelable flag.
 */
package basicaction

import com.elvalia.dialogslib.basic.BasicActionDialogConfig
import resources.R

object BasicActionConfigMapper {

    fun getAdLayoutRes(config: BasicActionDialogConfig): Int =
        config.adLayoutRes ?: R.layout.admob_native_ad_app_install_dialog

    fun isCancelable(config: BasicActionDialogConfig): Boolean = config.isCancelable
}
