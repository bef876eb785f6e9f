/*
 * Changes a registered user's password on the test server, once through the activity's form and
 * once straight through ChangePasswordViewModel. Results are read from showSweetDialog: success,
 * local rule failures, server status 7, and a missing token. The CredentialsStore, looked up anew
 * on each use, must hold the new password only after a success.
 */
package changepassword

import app.credentials.CredentialsStore
import auth.TokenProvider
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import ro.cynetor.cards.R
import ro.cynetor.cards.user.ServerSession
import ro.cynetor.cards.user.password.ui.ActivityChangePassword

/** The new password goes to the server and is stored; the rules and error 7 show their messages. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class ChangePasswordTest {
    companion object {
        @JvmStatic @BeforeClass fun startServer() = ServerSession.start()
        @JvmStatic @AfterClass fun stopServer() = ServerSession.stop()
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * A getter, so each use looks up the container of the current test.
     */
    private val store get() = ServerSession.koin(CredentialsStore::class.java)

    @Test
    fun changesThePasswordOnTheServerAndStoresIt() {
        ServerSession.register("cp1@example.com", "secret1")
        val activity = Robolectric.buildActivity(ActivityChangePassword::class.java).setup().get()
        activity.binding.etCurrentPassword.setText("secret1")
        activity.binding.etNewPassword.setText("newpass1")
        activity.binding.etNewPasswordRepeat.setText("newpass1")
        // The button is pressed only once the form's validation passes.
        ServerSession.idleUntil { activity.viewModel.hasInvalidInput().not() }
        activity.binding.btnChangePassword.performClick()

        ServerSession.idleUntil { activity.viewModel.showSweetDialog.value != null }
        assertEquals(R.string.password_changed_successfully, activity.viewModel.showSweetDialog.value!!.message)
        // The new password is kept in the store after the server accepts it.
        assertEquals("newpass1", store.getPassword())
    }

    @Test
    fun rulesAndServerErrorSevenShowTheirMessages() {
        ServerSession.register("cp2@example.com", "secret1")
        val vm = ServerSession.koin(ChangePasswordViewModel::class.java)
        // The stored password loads in the background.
        vm.currentPassword.value = "secret1"; vm.newPassword.value = "newpass1"; vm.newRepeatPassword.value = "newpass1"
        ServerSession.idleUntil { !vm.hasInvalidInput() }
        // Clearing the dialog first makes idleUntil wait for this submit's answer, not the
        // previous one.
        fun submit(current: String, new: String, repeat: String): Int? {
            vm.showSweetDialog.value = null
            vm.currentPassword.value = current
            vm.newPassword.value = new
            vm.newRepeatPassword.value = repeat
            vm.onSubmitClicked()
            ServerSession.idleUntil { vm.showSweetDialog.value != null }
            return vm.showSweetDialog.value!!.message
        }
        assertEquals(R.string.invalid_current_password, submit("wrong12", "newpass1", "newpass1"))
        // abc fails the new-password rule, as does a password with a space.
        assertEquals(R.string.invalid_new_password, submit("secret1", "abc", "abc"))
        assertEquals(R.string.invalid_new_password, submit("secret1", "new pass1", "new pass1"))
        assertEquals(R.string.the_two_new_password_doesnt_match, submit("secret1", "newpass1", "newpass2"))

        // The stored password passes the local check but the server knows another one: status 7.
        store.setPassword("other12")
        // The view model's saved copy is set too, so its local check passes and the request
        // reaches the server.
        vm.setSavedPassword("other12")
        assertEquals(R.string.invalid_current_password, submit("other12", "newpass1", "newpass1"))
        // The rejected change leaves the stored password as it was.
        assertEquals("other12", store.getPassword())

        // Without a token nothing is sent, an error shows and the form can be sent again.
        ServerSession.koin(TokenProvider::class.java).setToken(null)
        assertEquals(R.string.txt_error, submit("other12", "newpass1", "newpass1"))
        // The save flag is cleared after the failure.
        assertEquals(false, vm.isSaveInProgress.value)
    }
}
