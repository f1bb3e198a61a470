package com.elvalia.dialogslib.continueediting

/**
 * The editing features that the continue-editing sheet can offer.
 */
enum class EditAction {
    /**
     * EditActionMapper's when must cover every entry, or it will not compile.
     */
    DRIP, FILTER, POSTER, MAGIC, MIRROR, STICKER
}
