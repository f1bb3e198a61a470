package com.elvalia.dialogslib.basic

import android.os.Parcelable
import androidx.annotation.LayoutRes
import kotlinx.parcelize.Parcelize

/**
 * What a basic action sheet shows and how it behaves; a null adLayoutRes takes the default ad
 * layout.
 */
@Parcelize
data class BasicActionDialogConfig(
    val title: String,
    val message: String,
    val primaryButtonText: String,
    val secondaryButtonText: String,
    val isDismissOnClick: Boolean,
    val isCancelable: Boolean,
    @LayoutRes val adLayoutRes: Int? = null
) : Parcelable
