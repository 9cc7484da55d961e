/*
 * Runs the live sign-in screen, where the user either types an ID and password or scans a QR code
 * that carries both, and sends them through ConnectionHelper with this fragment as the
 * LiveInterface callback. Requests and answers share MainLibActivity.info. If it already holds a
 * liveToken, the first start fetches licences directly instead of showing the form. Both callbacks
 * go through the same result handling: with a non-empty licence list it stores the ID and token
 * and moves on to LicencesFragment, and otherwise it shows an alert. updateView swaps the form and
 * the progress view around each request.
 */
package com.zalreza.loginlibrary.fragment

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.google.zxing.integration.android.IntentIntegrator
import com.zalreza.loginlibrary.R
import com.zalreza.loginlibrary.activity.MainLibActivity
import com.zalreza.loginlibrary.app.LibConfig
import com.zalreza.loginlibrary.helper.ConnectionHelper
import com.zalreza.loginlibrary.helper.FragmentHelper
import com.zalreza.loginlibrary.helper.LibHelper
import com.zalreza.loginlibrary.helper.LibPrefsHelper
import com.zalreza.loginlibrary.model.LiveServerModel
import com.zalreza.loginlibrary.model.UserModel
import com.zalreza.loginlibrary.util.snackAlert

import kotlinx.android.synthetic.main.fragment_live_login.*

class LiveLoginFragment : Fragment(), ConnectionHelper.LiveInterface {
    // Set before the automatic licence fetch. When onActivityCreated runs again for this same
    // instance, such as on return from the back stack, reload fills the form instead of repeating
    // the fetch.
    var isBackClick : Boolean = false
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_live_login, container, false)
    }

    // Runs after the view is inflated, because init and listeners both touch the layout's
    // synthetic view properties.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
        listeners()
    }

    fun init() {
        // Set before reload, so a licence fetch started there sees this header in the info object
        // it is given.
        MainLibActivity.info.header = "https://live.service.example/"
        reload()
    }

    fun reload() {
        if(!isBackClick && MainLibActivity.info.liveToken != null){
            isBackClick = true
            getLicencesLive()
        }else{
            email.setText(LibPrefsHelper.getInstance(context).liveId)
            password.requestFocus()
        }
    }

    fun listeners() {
        email.addTextChangedListener(object : TextWatcher {
            private val TOTAL_SYMBOLS = 13 // size of pattern 000 000 000 0
            private val TOTAL_CHARS = 10  // max number of characters without dividers
            private val DIVIDER_MODULO = 4 // means divider position is every 4th symbol beginning with 1
            private val DIVIDER_POSITION = DIVIDER_MODULO - 1 // divider is inserted after every 3rd character
            private val DIVIDER = ' '

            // The replace below fires this watcher again, but the rebuilt text passes
            // isInputCorrect, so it stops after one pass. Typing "1234" becomes "123 4".
            override fun afterTextChanged(s: Editable) {
                if (!isInputCorrect(s, TOTAL_SYMBOLS, DIVIDER_MODULO, DIVIDER)) {
                    s.replace(
                        0,
                        s.length,
                        buildCorrectString(getDigitArray(s, TOTAL_CHARS), DIVIDER_POSITION, DIVIDER)
                    )
                }
            }

            // Valid means at most 13 symbols, the divider at indices 3, 7 and 11, and no space
            // character anywhere else. "123 456" passes and "1234" fails.
            private fun isInputCorrect(
                s: Editable,
                totalSymbols: Int,
                dividerModulo: Int,
                divider: Char
            ): Boolean {
                var isCorrect: Boolean = s.length <= totalSymbols // check size of entered string

                for (i in s.indices) { // check that every element is right
                    isCorrect = isCorrect and if (i > 0 && (i + 1) % dividerModulo == 0) {
                        divider == s[i]
                    } else {
                        !Character.isSpaceChar(s[i])
                    }
                }
                return isCorrect
            }

            private fun buildCorrectString(
                digits: CharArray,
                dividerPosition: Int,
                divider: Char
            ): String {
                // Unfilled slots from getDigitArray hold char 0 and are skipped. They only occur
                // after the last filled slot, since that array is filled from index 0 without
                // gaps.
                val formatted = StringBuilder()

                for (i in digits.indices) {
                    if (digits[i].toInt() != 0) {
                        formatted.append(digits[i])
                        // Puts the divider after indices 2, 5 and 8, but never after the last
                        // slot. Nine characters give "123 456 789 " with a trailing divider, which
                        // isInputCorrect still accepts.
                        if (i > 0 && i < digits.size - 1 && (i + 1) % dividerPosition == 0) {
                            formatted.append(divider)
                        }
                    }
                }
                return formatted.toString()
            }

            // Copies every character except space characters, not only digits, and drops anything
            // past the size-th kept character.
            private fun getDigitArray(s: Editable, size: Int): CharArray {
                val digits = CharArray(size)
                var index = 0
                var i = 0
                while (i < s.length && index < size) {
                    val current = s[i]
                    if (!Character.isSpaceChar(current)) {
                        digits[index] = current
                        index++
                    }
                    i++
                }
                return digits
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        password.setOnKeyListener(object : View.OnKeyListener{
            override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
                    // Only ACTION_DOWN counts, so one press triggers one click and not a second
                    // one on release.
                    if(event!!.action == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)){
                        // Enter or the D-pad center on the password field submits through the same
                        // path as the login button.
                        loginButton.performClick()
                        return true
                    }else return false
            }
        })

        appLogo.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // Tapping the logo only hides the soft keyboard.
                LibHelper.hideSoftKeyboard(context, activity!!.currentFocus)
            }
        })

        loginButton.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                normalLogin()
            }
        })

        qrButton.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                launchQrScan()
            }
        })
    }

    fun launchQrScan() {
        val scan = IntentIntegrator(activity)
        scan.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES)
        scan.setPrompt("")
        scan.setOrientationLocked(false)
        scan.setBeepEnabled(false)
        scan.setBarcodeImageEnabled(true)
        scan.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
        // The scan result is read in onActivityResult through
        // IntentIntegrator.parseActivityResult.
        scan.initiateScan()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // parseActivityResult gives null for results that are not from the scanner, and those go
        // to super. Null contents means the scan was cancelled.
        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (result != null) {
            if (result.contents == null) {
                coordinator.snackAlert(this.context!!, getString(R.string.op_cancled), R.color.LibAlertColor)
            } else {
                qrLogin(result.contents)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    fun qrLogin(content: String) {
        // Expects "token;id" with more than 10 characters in total. The text is split at the first
        // ';', so "1234567890;pw" sends user "1234567890" and password "pw". Setting email also
        // runs the watcher, which shows the value as "123 456 789 0".
        if(content.length > 10 && content.contains(";")){
            val token = content.substringBefore(";")
            val id = content.substringAfter(";")
            email.setText(token)
            password.setText(id)
            loginLive(token, id)
        }else{
            coordinator.snackAlert(this.context!!, getString(R.string.invalide_qr_code_live), R.color.LibAlertColor)
        }
    }

    fun normalLogin() {
        LibHelper.hideSoftKeyboard(context, activity!!.currentFocus)
        // Removes all whitespace, including the dividers, so "123 456 789 0" is sent as
        // "1234567890". The ID is checked before the password, and each gap gets its own alert.
        val id = email.text.toString().replace(Regex("\\s"), "")
        if(id.isNotEmpty()){
            if(password.text.toString().isNotEmpty()){
                loginLive(id, password.text.toString())
            }else coordinator.snackAlert(this.context!!, getString(R.string.enter_password_live), R.color.LibAlertColor)
        }else coordinator.snackAlert(this.context!!, getString(R.string.enter_credentials_live), R.color.LibAlertColor)
    }

    fun loginLive(user: String, password: String) {
        // The form stays hidden until a callback shows it again on failure. On success the screen
        // is replaced instead.
        updateView(true)
        ConnectionHelper.loginLive(MainLibActivity.info, UserModel(user, password), this)
    }

    override fun loginLiveResponse(model: LiveServerModel?, message : String?) {
        // An answer that comes after the user left this screen is dropped.
        if (!FragmentHelper.isSafeFragment(this)) return
        // Only a model with at least one licence counts as success. The stored liveId is the
        // field's formatted text, dividers included, and reload puts it back later.
        if(model != null && model.licences != null && model.licences!!.isNotEmpty()){
            LibPrefsHelper.getInstance(context).liveId = email.text.toString()
            MainLibActivity.info.token = model.token
            toLicences(model)
        }else if(model != null){
            updateView(false)
            // subscriptionState 1 to 5 picks the message, and any other value keeps the
            // unknown-error text. authenticationState 1 to 4 then adds " | " and a second text.
            // For example, states 2 and 3 give the live_back_2 text, then " | ", then the
            // client_auth_3 text.
            var msg = getString(R.string.response_error_unkown)
            when (model.subscriptionState) {
                1 -> {
                    msg = getString(R.string.response_error_live_back_1)
                }
                2 -> {
                    msg = getString(R.string.response_error_live_back_2)
                }
                3 -> {
                    msg = getString(R.string.response_error_live_back_3)
                }
                4 -> {
                    msg = getString(R.string.response_error_live_back_4)
                }
                5 -> {
                    msg = getString(R.string.response_error_live_back_5)
                }
            }
            when (model.authenticationState) {
                1 -> {
                    msg += " | " + getString(R.string.response_error_client_auth_1)
                }
                2 -> {
                    msg += " | " + getString(R.string.response_error_client_auth_2)
                }
                3 -> {
                    msg += " | " + getString(R.string.response_error_client_auth_3)
                }
                4 -> {
                    msg += " | " + getString(R.string.response_error_client_auth_4)
                }
            }
            coordinator.snackAlert(this.context!!, msg, R.color.LibAlertColor)
        }else{
            updateView(false)
            // With no model, the alert shows the message that came with the callback.
            coordinator.snackAlert(this.context!!, message!!, R.color.LibAlertColor)
        }
    }

    fun getLicencesLive() {
        updateView(true)
        ConnectionHelper.getLicencesLive(MainLibActivity.info, this)
    }

    override fun licencesLiveResponse(model: LiveServerModel?, message : String?) {
        if (!FragmentHelper.isSafeFragment(this)) return
        // The form is filled before the shared handling, so after a failed automatic fetch the
        // stored ID is already shown and the password field has focus.
        email.setText(LibPrefsHelper.getInstance(context).liveId)
        password.requestFocus()
        loginLiveResponse(model, message)
    }

    fun toLicences(model: LiveServerModel) {
        // Both header values are written to the shared info before LicencesFragment is created
        // with the model.
        MainLibActivity.info.apply {
            header = "https://live.service.example/"
            liveHeader = "https://live.service.example"
        }
        FragmentHelper.replaceFragment(context, LicencesFragment.newInstance(model), true, LibConfig.LICENCES_FRAGMENT)
    }

    fun updateView(isLoading: Boolean) {
        if(isLoading){
            progress.visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the form's space in the layout while loading.
            loginLayout.visibility = View.INVISIBLE
        }else{
            progress.visibility = View.INVISIBLE
            loginLayout.visibility = View.VISIBLE
        }
    }
}
