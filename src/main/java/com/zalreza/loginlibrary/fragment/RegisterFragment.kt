/*
 * Runs a device registration flow: sign in with email and password, pass a six-digit second factor
 * if the server asks for one, pick a customer, then register this device. If the first register
 * call returns nothing, the user scans a QR code and its contents go into a second register call.
 * Each network call runs in a `doAsync` block, and `ConnectionHelper` reports back through the
 * `RegisterInterface` overrides, which then switch the visible layout with `updateView`. The
 * `token` set by the login callbacks must exist before the code check, the customer load or either
 * register call reads it. When the done animation ends or is cancelled, the user moves on to
 * `ServersFragment`.
 */
package com.zalreza.loginlibrary.fragment

import android.animation.Animator
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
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
import com.zalreza.loginlibrary.model.CodeModel
import com.zalreza.loginlibrary.model.CompanyModel
import com.zalreza.loginlibrary.model.CustomerModel
import com.zalreza.loginlibrary.model.RegisterModel
import com.zalreza.loginlibrary.model.TokenModel
import com.zalreza.loginlibrary.model.UserModel
import com.zalreza.loginlibrary.util.onChange
import com.zalreza.loginlibrary.util.snackAlert
import kotlinx.android.synthetic.main.fragment_register.*
import java.util.UUID
import org.apache.commons.lang3.StringUtils
import org.jetbrains.anko.doAsync

class RegisterFragment : Fragment() , ConnectionHelper.RegisterInterface {

    /**
     * Set only by `loginResponse` or `doubleAuthResponse`, and sent as a `Bearer` header
     * afterwards. Reading it before either has succeeded throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var token: TokenModel
    lateinit var companies: List<CustomerModel>
    private var currentCompanyIndex = 0
    /**
     * One instance collects OS, app version, service GUID, a generated IMEI value and, after a
     * scan, `CodeQR`. The same object is sent to both register calls.
     */
    private var registerModel = RegisterModel()
    private val READ_PHONE_STATE_REQUEST_CODE = 101
    /**
     * The customer code chosen for this session; both register calls send it.
     */
    private var currentCustomerCode = ""
    /**
     * These values serve only as keys for `updateView`.
     */
    private val STATE_ERROR = 100
    private val STATE_LOADING = 101
    private val STATE_LOGIN = 102
    private val STATE_DOUBLE_AUTH = 103
    private val STATE_DONE = 104

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_register, container, false)
    }

    /**
     * The synthetic view references used by `init` and `listeners` need the layout inflated in
     * `onCreateView`, so both run here rather than earlier.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
        listeners()
    }

    private fun init() {
        getSystemVersion()
    }

    private fun getSystemVersion() {
        registerModel.OS = "Android"
        registerModel.MobileAppVersion = LibHelper.getVersionName(context)
        registerModel.WebServiceGUID = MainLibActivity.info.serviceGuid
        // Each call makes a fresh UUID and overwrites the stored `appGuid`, so the IMEI sent
        // matches the value `saveRegistrationsInformation` reads back later. Every new fragment
        // replaces the previous GUID.
        val appGUid = getNewAppGuid()
        registerModel.IMEI = appGUid
    }

    private fun getNewAppGuid(): String {
        val guid = UUID.randomUUID().toString()
        val libPrefsHelper = LibPrefsHelper.getInstance(context)
        libPrefsHelper.appGuid = guid
        return guid
    }

    private fun listeners() {

        loginButton.setOnClickListener {
            tryLoginBackOffice()
        }

        // Re-checks the code on every edit, so typing the sixth character submits it without a
        // button.
        code.onChange {
            validateCode(code.text.toString())
        }

        errorBackButton.setOnClickListener {
            updateView(STATE_LOGIN)
        }

        // End and cancel both navigate, so the flow moves on even if the animation never
        // completes.
        doneLayout.addAnimatorListener(object : Animator.AnimatorListener{
            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                toServers()
            }

            override fun onAnimationCancel(animation: Animator) {
                toServers()
            }

            override fun onAnimationStart(animation: Animator) {

            }

        })
    }

    /**
     * check email and password to login in back office
     */

    private fun tryLoginBackOffice() {
        val email = email.text.toString().replace("\\s".toRegex(), "")
        if (email.isNotEmpty()) {
            if (password.text.toString().isNotEmpty()) {
                val user = UserModel(email, password.text.toString())
                loginBackOffice(user)
            } else {
                coordinator.snackAlert(
                    context!!,
                    getString(R.string.enter_password_live),
                    R.color.LibAlertColor
                )

            }
        } else {
            coordinator.snackAlert(
                context!!,
                getString(R.string.enter_credentials_email),
                R.color.LibAlertColor
            )

        }

    }

    private fun loginBackOffice(user: UserModel) {
        // The loading view is shown before the background call starts, so the form cannot be
        // submitted twice while the call runs.
        updateView(STATE_LOADING)
        doAsync {
            ConnectionHelper.loginBackOffice(user, this@RegisterFragment)
        }
    }

    override fun loginResponse(tokenModel: TokenModel?, responseCode: Int, message: String) {
        if (tokenModel != null) {
            this.token = tokenModel
            // When the server requires a second factor, customers are loaded only after
            // `doubleAuthResponse` succeeds.
            if (tokenModel.codeAuthentification) {
                updateView(STATE_DOUBLE_AUTH)
            } else {
                loadCompanies()
            }
        } else {
            updateView(STATE_ERROR)
            // A 400 response shows the local invalid-credentials text. Any other failure shows the
            // server message as it is.
            if (responseCode == 400) {
                errorMessage.text = getString(R.string.invalide_credentials_login)
            } else {
                errorMessage.text = message
            }

        }
    }

    private fun doubleAuth(codeModel: CodeModel) {
        updateView(STATE_LOADING)
        doAsync {
            ConnectionHelper.loginDoubleAuth(codeModel, this@RegisterFragment)
        }
    }

    override fun doubleAuthResponse(tokenModel: TokenModel?, responseCode: Int, message: String) {
        if (tokenModel != null) {
            this.token = tokenModel
            loadCompanies()
        } else {
            updateView(STATE_ERROR)
            errorMessage.text = message
        }
    }


    /**
     * Empty input leaves the error state untouched. "12345" turns the error on, "123456" clears it
     * and calls `doubleAuth`, and a seventh character shows the error again without making a call.
     */
    private fun validateCode(code: String) {
        if (code.isNotEmpty()) {
            // The text is always set but is only displayed while `isErrorEnabled` is true.
            layoutCode.error = getString(R.string.code_error)
            layoutCode.isErrorEnabled = code.length != 6
            if (code.length == 6) {
                doubleAuth(CodeModel(token.token, code))
            }
        }
    }

    private fun loadCompanies() {
        updateView(STATE_LOADING)
        doAsync {
            ConnectionHelper.getCompanies("Bearer ${token.token}", this@RegisterFragment)
        }
    }

    /**
     * A single company registers directly. Several companies open a picker, and the chosen code is
     * kept in `currentCustomerCode` for both register calls; a picker dismissed returns to the
     * sign-in form. A null or empty list goes to the error view.
     */
    override fun getCompaniesResponse(companyModel: CompanyModel?, message: String?) {
        // The safe-call chain yields true only for a non-null response with a non-null, non-empty
        // customer list.
        if (companyModel?.customers?.isNotEmpty() == true) {
            companies = companyModel.customers!!
            if (companies.size == 1) {
                currentCustomerCode = companies[0].code!!
                tryRegisterBackOffice()
            } else {
                val builder = AlertDialog.Builder(context)
                builder.setTitle(getString(R.string.select_company))
                builder.setItems(
                    getCompaniesStr(companies).toTypedArray(),
                    DialogInterface.OnClickListener { dialog, which ->
                        currentCompanyIndex = which
                        currentCustomerCode = companies[which].code!!
                        tryRegisterBackOffice()
                    })
                // Dismissing the picker without a choice returns the user to the sign-in form.
                builder.setOnCancelListener { updateView(STATE_LOGIN) }
                val dialog = builder.create()
                dialog.show()
            }
        } else {
            updateView(STATE_ERROR)
            if (message.isNullOrBlank()) {
                // A space is added before both the fallback text and the server message.
                errorMessage.text = " " + getString(R.string.no_company_for_user)
            } else
            {
                errorMessage.text = " " + message
            }
        }
    }

    /**
     * get companies to string list to show it in dialog
     */

    private fun getCompaniesStr(companies: List<CustomerModel>): List<String> {
        // Names keep the list order, so the dialog's `which` index points at the same entry in
        // `companies`.
        val companiesStr = ArrayList<String>()
        companies.forEach {
            companiesStr.add(it.companyName!!)
        }
        return companiesStr
    }

    private fun tryRegisterBackOffice() {
        updateView(STATE_LOADING)
        doAsync {
            // The language is passed here as the literal "fr"; `registerBackOffice` takes it from
            // `getCurrentLanguage`, which also returns "fr".
            ConnectionHelper.tryRegisterBackOffice(
                "Bearer ${token.token}",
                currentCustomerCode,
                "fr",
                registerModel,
                this@RegisterFragment
            )
        }
    }

    override fun tryRegisterBackOfficeResponse(response: String?, message: String?) {
        // A null response ignores `message` and offers a QR scan instead of showing an error.
        if (response != null) {
            updateView(STATE_DONE)
            saveRegistrationsInformation(response)
        } else {
            toScanQR()
        }
    }

    private fun toScanQR() {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(getString(R.string.qr_scan_title))
        val customView = layoutInflater.inflate(R.layout.custom_view_scan, null)
        builder.setView(customView)
        // OK starts the scanner; cancelling the dialog returns to the sign-in form.
        builder.setPositiveButton(
            getString(R.string.ok),
            DialogInterface.OnClickListener { dialog, which ->
                scanQr()
            })
        builder.setOnCancelListener { updateView(STATE_LOGIN) }
        val dialog = builder.create()
        dialog.show()
    }

    private fun scanQr() {
        val integrator = IntentIntegrator(activity)
        // The scan is limited to QR codes, and the orientation is left unlocked.
        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
        integrator.setPrompt(getString(R.string.text_qr_scan))
        integrator.setBeepEnabled(true)
        integrator.setOrientationLocked(false)
        integrator.initiateScan()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // `parseActivityResult` returns null for request codes other than the scanner's. That
        // case, a null result and empty contents all go back to the sign-in form.
        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (result != null) {
            if (result.contents != null)  {
                // `contents` is already known to be non-null, so this checks only that the string
                // is non-empty.
                if (StringUtils.isNoneEmpty(result.contents)) {
                    // The scanned text is stored on the shared `registerModel`, so the second
                    // register call carries it alongside the earlier fields.
                    registerModel.CodeQR = result.contents
                    registerBackOffice()
                } else {
                    updateView(STATE_LOGIN)
                }
            } else {
                updateView(STATE_LOGIN)
            }
        } else {
            updateView(STATE_LOGIN)
        }
    }

    private fun registerBackOffice() {
        updateView(STATE_LOADING)
        doAsync {
            // Unlike `tryRegisterBackOffice`, this call also sends the device model.
            ConnectionHelper.registerBackOffice(
                "Bearer ${token.token}",
                currentCustomerCode,
                getCurrentLanguage(),
                getDeviceName(),
                registerModel,
                this@RegisterFragment
            )
        }
    }

    override fun registerBackOfficeResponse(response: String?, message: String?) {
        if (response != null) {
            updateView(STATE_DONE)
            saveRegistrationsInformation(response)
        } else {
            updateView(STATE_ERROR)
            // A null message is shown as the text "null", because `toString` on a nullable value
            // gives that.
            errorMessage.text = message.toString()
        }
    }

    private fun toServers() {
        FragmentHelper.replaceFragment(
            context,
            ServersFragment(),
            true,
            LibConfig.SERVERS_FRAGMENT
        )
    }

    /**
     * Each state except `STATE_DONE` sets all four layouts. `STATE_DONE` only hides loading and
     * shows `doneLayout`, relying on the loading state having hidden the others.
     */
    private fun updateView(state: Int) {
        when (state) {
            STATE_ERROR -> {
                errorLayout.visibility = View.VISIBLE
                loadingLayout.visibility = View.GONE
                loginLayout.visibility = View.GONE
                doubleAuthLayout.visibility = View.GONE
            }
            STATE_LOGIN -> {
                errorLayout.visibility = View.GONE
                loadingLayout.visibility = View.GONE
                loginLayout.visibility = View.VISIBLE
                doubleAuthLayout.visibility = View.GONE
            }
            STATE_LOADING -> {
                // The soft keyboard is hidden whenever a request starts, so it does not cover the
                // progress view.
                LibHelper.hideSoftKeyboard(context, view)
                errorLayout.visibility = View.GONE
                loadingLayout.visibility = View.VISIBLE
                loginLayout.visibility = View.GONE
                doubleAuthLayout.visibility = View.GONE
            }
            STATE_DOUBLE_AUTH -> {
                errorLayout.visibility = View.GONE
                loadingLayout.visibility = View.GONE
                loginLayout.visibility = View.GONE
                doubleAuthLayout.visibility = View.VISIBLE
            }
            STATE_DONE -> {
                loadingLayout.visibility = View.GONE
                doneLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The raw response is parsed using the `appGuid` stored when this fragment started. Four
     * fields are saved as strings, a null field becomes "null", and the raw response is kept as
     * well.
     */
    private fun saveRegistrationsInformation(response: String) {
        val libPrefsHelper = LibPrefsHelper.getInstance(context)
        val registerResponseModel = LibHelper.getRegisterResponseModel(response, libPrefsHelper.appGuid)
        val libPrefsHelper1 = LibPrefsHelper.getInstance(context)
        libPrefsHelper1.mobileLicenceGuid = registerResponseModel.mobileLicenceGUID.toString()
        val libPrefsHelper2 = LibPrefsHelper.getInstance(context)
        libPrefsHelper2.mobileLicenceLabel = registerResponseModel.mobileLicenceLabel.toString()
        val libPrefsHelper3 = LibPrefsHelper.getInstance(context)
        libPrefsHelper3.licenceGuid = registerResponseModel.licenceGUID.toString()
        val libPrefsHelper4 = LibPrefsHelper.getInstance(context)
        libPrefsHelper4.collectionGuid = registerResponseModel.collectionGUID.toString()
        val libPrefsHelper5 = LibPrefsHelper.getInstance(context)
        libPrefsHelper5.regResponse = response

    }

    private fun getDeviceName(): String {
        // `Build.MODEL` is the device model name reported by the platform.
        return Build.MODEL
    }

    private fun getCurrentLanguage(): String {
        val languageToLoad = "fr"
        return languageToLoad
    }



}
