package com.elvalia.dialogslib.updateapp

import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize

/**
 * Order is never used. Only FORCE_UPDATE changes what the sheet shows.
 */
enum class UpdateType {
    NICE_TO_UPDATE, FORCE_UPDATE
}

/**
 * The update sheet's type and its image, title and message resources; 0 keeps the layout's
 * default.
 */
@Parcelize
data class UpdateAppDialogConfig(
    val updateType: UpdateType,
    @DrawableRes val image: Int,
    @StringRes val title: Int,
    @StringRes val message: Int
) : Parcelable
