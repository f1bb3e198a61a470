package com.elvalia.dialogslib.promotefeaturebottom

import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize

/**
 * The feature that the promote sheet shows, as resource ids.
 */
@Parcelize
data class PromoteFeatureItem(
    @DrawableRes val image: Int,
    @StringRes val title: Int,
    @StringRes val description: Int,
    @StringRes val buttonText: Int,
    @DrawableRes val buttonBackground: Int
) : Parcelable
