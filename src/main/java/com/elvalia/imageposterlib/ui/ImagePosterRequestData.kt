package com.elvalia.imageposterlib.ui

/**
 * What a poster request needs: the selected item's id, null when none is selected.
 */
data class ImagePosterRequestData(val itemId: String?)
