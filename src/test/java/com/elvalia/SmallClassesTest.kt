/*
 * Runs under Robolectric so SharedPreferences, Parcel and resources work on the JVM, and checks
 * small classes from other modules: how stored preference text reads back, how a drawer item picks
 * a name for a language, that parcelables survive a round trip and that status enums keep both
 * JSON names and numeric codes.
 */
package com.elvalia

import android.os.Parcel
import android.os.Parcelable
import com.elvalia.imagedriplib.view.drip.japper.preferences.DripDataPreferences
import com.elvalia.imageposterlib.ui.ImagePosterFragmentSavedState
import com.elvalia.imagesharelib.ShareFragmentConfig
import com.elvalia.payboxlib.api.subs.datasource.local.StatusType
import com.elvalia.payboxlib.api.subs.datasource.local.SubStatusType
import com.elvalia.sticker.NavigationDrawerItem
import com.elvalia.sticker.NavigationDrawerItem.LangName
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SmallClassesTest {

    /**
     * The Robolectric application; preferences opened from it are shared by every
     * DripDataPreferences made in a test.
     */
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Writes the object into a fresh parcel, rewinds to position zero so the creator reads from
     * the start, and recycles the parcel once the copy is built.
     */
    private fun <T : Parcelable> T.throughParcel(creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        return creator.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun dripPreferencesKeepIdsAcrossInstances() {
        assertEquals(emptyList<String>(), DripDataPreferences(context).fetchedIds)
        assertFalse(DripDataPreferences(context).isFetchedBefore)

        DripDataPreferences(context).setFetchedIds(listOf("drip1", "drip2"))

        assertEquals(listOf("drip1", "drip2"), DripDataPreferences(context).fetchedIds)
        assertTrue(DripDataPreferences(context).isFetchedBefore)
    }

    @Test
    fun dripPreferencesReadBadValuesAsEmptyButFetchedBefore() {
        val preferences = DripDataPreferences(context)
        // Mode 0 is private mode; the file and key names must match the ones DripDataPreferences
        // uses, or the writes go unseen.
        val stored = context.getSharedPreferences("DRIP_PREFERENCES_NAME", 0)
        for (text in listOf("not json", "{\"id\":1}", "null", "[]")) {
            // commit writes synchronously, so the read right after sees the new text.
            stored.edit().putString("KEY_FETCHED_IDS", text).commit()
            assertEquals(text, emptyList<String>(), preferences.fetchedIds)
            assertTrue(text, preferences.isFetchedBefore)
        }
        stored.edit().putString("KEY_FETCHED_IDS", "").commit()
        assertFalse(preferences.isFetchedBefore)
    }

    @Test
    fun drawerItemNamePicksLocalizedTitle() {
        val names = arrayOf(null, LangName("en", "Stickers"), LangName("iw", "Madbekot"))
        val item = NavigationDrawerItem(names, "Default", 0, 1)

        assertEquals("Stickers", item.getName("EN"))
        assertEquals("Madbekot", item.getName("he"))
        assertEquals("Default", item.getName("fr"))
        assertEquals("Default", item.getName(null))
        // The constructor without names also answers with the default.
        assertEquals("Default", NavigationDrawerItem("Default", 0, 1).getName("en"))
    }

    @Test
    fun parcelablesComeBackEqual() {
        for (config in listOf(ShareFragmentConfig(ShareFragmentConfig.ProConfig(7), false), ShareFragmentConfig())) {
            assertEquals(config, config.throughParcel(ShareFragmentConfig.CREATOR))
        }
        for (state in listOf(ImagePosterFragmentSavedState("poster-3"), ImagePosterFragmentSavedState())) {
            assertEquals(state, state.throughParcel(ImagePosterFragmentSavedState.CREATOR))
        }
        // The saved state turns into request data that keeps its item id.
        assertEquals("poster-3", ImagePosterFragmentSavedState("poster-3").toRequestData().itemId)
    }

    @Test
    fun statusTypesSerializeByNameAndKeepCodes() {
        assertEquals("\"EXPIRED_IN_RETRY\"", Json.encodeToString(StatusType.serializer(), StatusType.EXPIRED_IN_RETRY))
        assertEquals(StatusType.IN_GRACE, Json.decodeFromString(StatusType.serializer(), "\"IN_GRACE\""))
        assertEquals(-1, StatusType.EXPIRED_IN_RETRY.getType())
        assertEquals("\"TRIAL\"", Json.encodeToString(SubStatusType.serializer(), SubStatusType.TRIAL))
        assertEquals(0.1, SubStatusType.TRIAL.getType(), 0.0)
    }
}
