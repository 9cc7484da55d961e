/*
 * Collects a user name and password, checks both are filled, then sends them through
 * ConnectionHelper to the endpoint that isLive picks, with a spinner showing and the button
 * disabled meanwhile. The fragment is its own LoginInterface, so ConnectionHelper answers through
 * loginResponse with either a token or a message. On a token it copies the connection details from
 * MainLibActivity's shared info into its shared response, then leaves by back navigation; on
 * failure it shows the message in a snackbar.
 */
package com.zalreza.loginlibrary.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar

import androidx.fragment.app.Fragment

import com.zalreza.loginlibrary.R
import com.zalreza.loginlibrary.activity.MainLibActivity
import com.zalreza.loginlibrary.activity.MainLibActivity.Companion.info
import com.zalreza.loginlibrary.activity.MainLibActivity.Companion.response
import com.zalreza.loginlibrary.helper.ConnectionHelper
import com.zalreza.loginlibrary.helper.FragmentHelper
import com.zalreza.loginlibrary.helper.LibHelper
import com.zalreza.loginlibrary.model.UserModel
import com.zalreza.loginlibrary.util.snackAlert

/**
 * Sign-in on the chosen collection: against the local server, or through the live relay after a
 * live sign-in. A success fills MainLibActivity.response and goes back to the app.
 */
class LocalLoginFragment : Fragment(), ConnectionHelper.LoginInterface {

    /**
     * The layout is not attached to container here; the fragment manager adds the returned view
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_local_login, container, false)

    /**
     * Runs after onCreateView, so requireView finds the inflated layout; prefilling the user from
     * info leaves only the password to type.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<EditText>(R.id.user).setText(info.user)
        requireView().findViewById<Button>(R.id.loginButton).setOnClickListener { login() }
    }

    // Requests go to the live relay when the live sign-in set the header to it
    private fun isLive() = info.liveHeader != null && info.header == "${info.liveHeader}/"

    private fun login() {
        LibHelper.hideSoftKeyboard(context, view)
        // The user is trimmed but the password is not, so spaces in a password are kept; an empty
        // user is reported before an empty password.
        val user = requireView().findViewById<EditText>(R.id.user).text.toString().trim()
        val password = requireView().findViewById<EditText>(R.id.password).text.toString()
        when {
            user.isEmpty() -> snackAlert(requireView().findViewById(R.id.coordinator), requireContext(),
                getString(R.string.enter_user_local), R.color.LibAlertColor)
            password.isEmpty() -> snackAlert(requireView().findViewById(R.id.coordinator), requireContext(),
                getString(R.string.enter_password_live), R.color.LibAlertColor)
            else -> {
                // The button is disabled before the request goes out, so a second tap can't send a
                // duplicate; loginResponse turns it back on.
                updateView(true)
                if (isLive()) ConnectionHelper.loginAsLive(info, UserModel(user, password), this)
                else ConnectionHelper.login(info, UserModel(user, password), this)
            }
        }
    }

    /**
     * Called back by ConnectionHelper, possibly after the user has left; the early return avoids
     * requireView and requireActivity throwing on a detached fragment. A non-null token means
     * success.
     */
    override fun loginResponse(token: String?, message: String?) {
        if (!FragmentHelper.isSafeFragment(this)) return
        updateView(false)
        if (token != null) {
            response.apply {
                // The app's own requests go to the service port, or through the relay when live
                header = if (isLive()) info.header else "http://${info.address}:${info.port}/"
                this.token = token
                // The user is read again from the field, which stays editable while the request
                // runs, so an edit made meanwhile is what gets stored.
                user = requireView().findViewById<EditText>(R.id.user).text.toString().trim()
                // Null for a local sign-in; only the live path hands its live token on.
                liveToken = if (isLive()) info.token else null
                serverUid = info.serverUid
                collectionGuid = info.collectionGuid
                licenceGuid = info.licenceGuid
            }
            // Set before onBackPressed closes this screen.
            MainLibActivity.activityResult = Activity.RESULT_OK
            requireActivity().onBackPressed()
        } else {
            // A null message prints as the text "null".
            snackAlert(requireView().findViewById(R.id.coordinator), requireContext(), message.toString(), R.color.LibAlertColor)
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the progress bar's space, so the layout does not shift.
     */
    private fun updateView(isLoading: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.progress).visibility = if (isLoading) View.VISIBLE else View.INVISIBLE
        requireView().findViewById<Button>(R.id.loginButton).isEnabled = !isLoading
    }
}
