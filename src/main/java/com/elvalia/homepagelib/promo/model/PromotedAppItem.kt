/*
 * Describes one promoted app; its icon bitmap is mutable and may be null.
 */
package com.elvalia.homepagelib.promo.model

import android.graphics.Bitmap

data class PromotedAppItem(
    val packageName: String,
    val appName: String,
    val appIconUrl: String,
    var appIconBitmap: Bitmap?
)
