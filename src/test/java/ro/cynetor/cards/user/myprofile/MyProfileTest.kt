/*
 * Three tests against the class-wide server, each registering and signing in a new user through
 * ServerSession.register. The first seeds LeaderboardCacheEntry with position 4 and checks that
 * ActivityMyProfile shows it with the email and the statistics tab. The second drives
 * EditProfileViewModel taken from Koin through a nickname save that succeeds, local checks that
 * only toast, a nickname the server refuses as occupied, and a submit made after the token is
 * cleared. The third walks the add-photo dialog to a camera intent, writes a JPEG into the URI it
 * names, and returns RESULT_OK so the screen decodes and shows the picture.
 */
package ro.cynetor.cards.user.myprofile

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.provider.MediaStore
import android.net.Uri
import android.view.View
import android.widget.TextView
import app.leaderboard.LeaderboardCacheEntry
import app.profile.EditProfileViewModel
import app.user.UserRepository
import auth.TokenProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import androidx.core.content.FileProvider
import app.util.ActionThrottle
import ro.cynetor.cards.user.edit.ActivityEditProfile
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import ro.cynetor.cards.R
import ro.cynetor.cards.user.ServerSession

/** My profile with the cached leaderboard position, its statistics tab, editing (checks, error 10, a picture taken with the camera). */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class MyProfileTest {
    companion object {
        @JvmStatic @BeforeClass fun startServer() = ServerSession.start()
        @JvmStatic @AfterClass fun stopServer() = ServerSession.stop()
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun showsTheUserTheCachedPositionAndTheStatistics() {
        val user = ServerSession.register("profile@example.com")
        // Set before the screen opens, so the shown position can only come from this cache.
        ServerSession.koin(LeaderboardCacheEntry::class.java).setPosition(4)
        val activity = Robolectric.buildActivity(ActivityMyProfile::class.java).setup().visible().get()
        // Waits until both the leaderboard label is visible and the statistics view is inflated.
        ServerSession.idleUntil { activity.binding.tvUserLeaderboard.visibility == View.VISIBLE && activity.findViewById<View>(R.id.tv_win_percentage) != null }

        assertEquals(user.email, activity.binding.tvUserEmail.text.toString())
        // The format argument is the Long 4, matching how the screen formats the cached position.
        assertEquals(activity.getString(R.string.leaderboard_position, 4L), activity.binding.tvUserLeaderboard.text.toString())
        // A newly registered user has played nothing, so the win percentage reads 0.
        ServerSession.idleUntil { activity.findViewById<TextView>(R.id.tv_win_percentage)!!.text.toString() == activity.getString(R.string.your_win_percentage, 0) }
        assertEquals("-", activity.findViewById<TextView>(R.id.tv_nickname_value)!!.text.toString())
    }

    @Test
    fun editSavesOnTheServerAndLocallyAndChecksItsInput() {
        ServerSession.register("taken@example.com")
        val first = ServerSession.koin(EditProfileViewModel::class.java)
        ServerSession.idleUntil { first.user.value != null }
        // "Taken  Nick" is stored locally as "TakenNick", so the spaces are removed on save.
        first.nickName.value = "Taken  Nick"
        first.onSubmit()
        ServerSession.idleUntil { first.activityResult.value != null }
        assertTrue(first.activityResult.value!!.finish)
        runBlocking(Dispatchers.IO) {
            assertEquals("TakenNick", ServerSession.koin(UserRepository::class.java).getLocalUser()!!.nickname)
        }

        // A second user; "TakenNick" now belongs to the first one on the server.
        ServerSession.register("second@example.com")
        val vm = ServerSession.koin(EditProfileViewModel::class.java)
        ServerSession.idleUntil { vm.user.value != null }
        vm.location.value = null
        // No location: onSubmit only toasts, with no request sent.
        vm.onSubmit()
        assertEquals(R.string.you_must_select_a_location, vm.showToast.value!!.message)
        vm.country.value = null
        vm.onSelectLocation()
        assertEquals(R.string.pick_a_country_first, vm.showToast.value!!.message)

        // Restores the form from the loaded user, so only the nickname changes below.
        vm.updateFieldsFromUser()
        vm.nickName.value = "takennick"
        // "takennick", the first user's nickname in lower case, is refused by the server as
        // occupied.
        vm.onSubmit()
        ServerSession.idleUntil { vm.showSweetDialog.value != null }
        assertEquals(R.string.this_nick_name_is_occupied_by_others, vm.showSweetDialog.value!!.message)

        // Without a token nothing is sent, an error shows and the form can be sent again.
        vm.showSweetDialog.value = null
        ServerSession.koin(TokenProvider::class.java).setToken(null)
        vm.nickName.value = "freenick"
        vm.onSubmit()
        assertEquals(R.string.txt_error, vm.showSweetDialog.value!!.title)
        // The error is set straight after onSubmit, and the save flag is already off, so the form
        // can be sent again.
        assertFalse(vm.viewAvailability.value!!.isSaveInProgress)
    }

    @Test
    fun aPictureTakenWithTheCameraIsShownReadyToUpload() {
        ServerSession.register("camera@example.com")
        // CAMERA is granted before the click, so the take-picture choice goes straight to the
        // camera intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA)
        // The manifest's FileProvider, which Robolectric does not create: it serves the camera's output file.
        val provider = RuntimeEnvironment.getApplication().packageManager
            .resolveContentProvider("ro.cynetor.cards.fileprovider", PackageManager.GET_META_DATA)!!
        // FileProvider refuses to attach unless grantUriPermissions is true, so it is set on the
        // resolved provider info.
        Robolectric.buildContentProvider(FileProvider::class.java).create(provider.apply { grantUriPermissions = true })
        val activity = Robolectric.buildActivity(ActivityEditProfile::class.java).setup().visible().get()
        // Resetting lastAcquiredMillis keeps this click from being dropped by an earlier click's
        // throttle window.
        ActionThrottle.instance.lastAcquiredMillis = 0 // clicks share one throttle
        activity.binding.btnAddPhoto.performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0) // take a picture

        val capture = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        val output = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // Writes a 400x300 JPEG at quality 90 into the file the provider maps the output URI to.
        activity.contentResolver.openOutputStream(output)!!.use {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        // The result data is null because the camera writes to EXTRA_OUTPUT, so the screen must
        // read the picture from that URI.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null)
        // Decoding happens off the main thread, so the test waits for decodedBitmap before
        // checking the ImageView.
        ServerSession.idleUntil { activity.viewModel.decodedBitmap.value != null }
        assertTrue(activity.binding.ivPhoto.drawable != null)
    }
}
