/*
 * Resource ids the promote layout binds: image, title, description, and the close button's text
 * and background.
 */
package promotedialog

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class PromoteFeatureViewState(
    @DrawableRes val image: Int,
    @StringRes val title: Int,
    @StringRes val description: Int,
    @StringRes val buttonText: Int,
    @DrawableRes val buttonBackground: Int
)
