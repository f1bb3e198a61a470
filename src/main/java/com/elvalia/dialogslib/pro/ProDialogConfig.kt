package com.elvalia.dialogslib.pro

import java.io.Serializable

/**
 * The texts that the pro sheet shows.
 */
data class ProDialogConfig(
    val title: String,
    val message: String,
    val primaryButtonText: String,
    val secondaryButtonText: String
) : Serializable
