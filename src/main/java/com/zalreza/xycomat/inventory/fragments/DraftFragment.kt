/*
 * Keeps a per-user list of draft entries, each a code with a quantity, and sends them to an
 * inventory the user picks. A code can be typed into an edit field, submitted in a search view or
 * read by a 1D barcode scan; each path opens the quantity dialog in saveDraft. Every local save or
 * delete is followed by getDrafts, which refreshes the adapter and the empty-state animation.
 * Sending runs in stages: send checks for stored drafts, then getInvList fetches inventories in
 * the background. getInvListResponse offers a single-choice list, sendDraft posts the drafts, and
 * sendDraftResponse reloads the list.
 */
package com.zalreza.xycomat.inventory.fragments

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.appcompat.widget.SearchView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.setActionButtonEnabled
import com.afollestad.materialdialogs.input.getInputField
import com.afollestad.materialdialogs.input.input
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.airbnb.lottie.LottieAnimationView
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu
import com.google.android.material.snackbar.Snackbar
import com.google.zxing.integration.android.IntentIntegrator
import com.zalreza.xycomat.inventory.R
import com.zalreza.xycomat.inventory.adapter.DraftAdapter
import com.zalreza.xycomat.inventory.data.Draft
import com.zalreza.xycomat.inventory.data.Inventory
import com.zalreza.xycomat.inventory.data.User
import com.zalreza.xycomat.inventory.helpers.ConnectionHelper
import com.zalreza.xycomat.inventory.helpers.FragmentHelper
import com.zalreza.xycomat.inventory.helpers.PrefsHelper
import com.zalreza.xycomat.inventory.helpers.StorageHelper
import com.zalreza.xycomat.inventory.rest.model.InventoryOfflineModel
import com.zalreza.loginlibrary.util.onChange
import com.zalreza.loginlibrary.util.snackAlert

import java.util.regex.Pattern

import org.jetbrains.anko.doAsync

/**
 * Acts as the adapter's click listener and as the callback target for both ConnectionHelper
 * requests; the two response methods check FragmentHelper.isSafeFragment before touching the view.
 */
class DraftFragment : Fragment(), DraftAdapter.Listener, ConnectionHelper.SendDraftInterface, ConnectionHelper.GetInvInterface {

    lateinit var mLayoutManager: LinearLayoutManager
    /**
     * Nullable but set in initAdapter; getDrafts dereferences it with !!, so it must not run
     * before initAdapter.
     */
    var adapter: DraftAdapter? = null
    /**
     * Set in init from the stored current user; every StorageHelper call here is keyed by its
     * username.
     */
    lateinit var user:User


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_draft, container, false)
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_scan, menu)

        // switchScanMode toggles the stored mode, so it is flipped first: the menu built again
        // shows the stored mode, and the icon and the visible input field follow it.
        val item = menu.findItem(R.id.action_scan)
        PrefsHelper.getInstance(context).setScanEnabled(!PrefsHelper.getInstance(context).getScanEnabled())
        switchScanMode(item)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_scan) {
            switchScanMode(item)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For a request code that is not the scanner's, parseActivityResult returns null; that
        // case and a scan with no contents both end in the cancelled snackbar.
        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (result != null && result.contents != null) {
            val code = result.contents
            saveDraft(code)
        } else {
            requireView().findViewById<CoordinatorLayout>(R.id.coordinator).snackAlert(context!!, getString(R.string.op_cancled), R.color.LibColorRed, Snackbar.LENGTH_SHORT)
        }
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Order matters: init sets user, initAdapter creates the adapter, and listeners and
        // getDrafts rely on both.
        init()
        initAdapter()
        listeners()
        getDrafts()
    }

    private fun init() {
        activity!!.title = getString(R.string.user_inv_offline)
        setHasOptionsMenu(true)
        user = StorageHelper.getUser(PrefsHelper.getInstance(context!!).getCurrentUser())


    }

    private fun initAdapter() {
        adapter = DraftAdapter(this)
        mLayoutManager = LinearLayoutManager(context!!)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = mLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = DefaultItemAnimator()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter


    }

    private fun listeners() {
        // Fires on each text change, so any non-empty text opens the quantity dialog at once;
        // clearing the field fires it again with empty text, which the isNotEmpty check skips.
        requireView().findViewById<EditText>(R.id.search).onChange{ code ->
            if (code.isNotEmpty()) {
                saveDraft(code)
                requireView().findViewById<EditText>(R.id.search).setText("")
            }

        }
        requireView().findViewById<SearchView>(R.id.searchView).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                if ((query != null) && (query.isNotEmpty())) {
                    saveDraft(query)
                }

                // Only focus is dropped and the query text stays; returning false leaves the
                // default SearchView handling in place.
                requireView().findViewById<SearchView>(R.id.searchView).clearFocus()
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Returning true marks the change as handled, so typing alone saves nothing.
                return true
            }

        })
        requireView().findViewById<FloatingActionButton>(R.id.fabScan).setOnClickListener {
            requireView().findViewById<FloatingActionMenu>(R.id.famEffect).close(true)
            scan()
        }
        requireView().findViewById<FloatingActionButton>(R.id.fabSend).setOnClickListener {
            requireView().findViewById<FloatingActionMenu>(R.id.famEffect).close(true)

            send()
        }

        requireView().findViewById<FloatingActionButton>(R.id.fabClear).setOnClickListener {
            requireView().findViewById<FloatingActionMenu>(R.id.famEffect).close(true)
            clear()
        }
    }

    internal fun getDrafts() {
        val list = StorageHelper.getDrafts(user.username, false)

        adapter!!.items = list
        // A non-empty list hides the empty animation; an empty list shows it.
        if (list.size > 0)
            isEmpty(View.GONE)
        else
            isEmpty(View.VISIBLE)
    }

    private fun saveDraft(code: String) {
        val dialog = MaterialDialog(context!!)
        // Captured by the input callback and updated only by valid text, so the positive button
        // always saves the last valid value.
        var quantity: Double = 0.0

        // Accepts 1 to 9 digits, or up to 9 digits, a dot and 1 to 4 decimals: "12" and ".5"
        // match, while "12." and "3.14159" do not.
        val pattern = "^(\\d{0,9}\\.\\d{1,4}|\\d{1,9})$".toPattern()

        dialog.apply {
            message(R.string.hint_qntity_new)
            // With waitForPositiveButton false the callback runs on every edit, so the error text
            // and the positive button follow the input live.
            input(inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL, waitForPositiveButton = false) { dialog, text ->
                val inputField = dialog.getInputField()
                // The extra check rejects zero, e.g. "0" and "0.00" match the pattern but still
                // fail.
                val isValid = text.isNotBlank() && pattern.matcher(text.toString()).matches() && (text.toString().toDouble()>0)
                if (isValid){
                    quantity = text.toString().toDouble()
                }
                inputField?.error = if (isValid) null else getString(R.string.toas_message_qnt_valid)
                dialog.setActionButtonEnabled(WhichButton.POSITIVE,isValid)
            }
            positiveButton(R.string.dialog_ok) {
                StorageHelper.saveDraft(code, quantity,0,user.username)
                getDrafts()
            }

            negativeButton(R.string.dialog_cancel)
        }.show()
    }
    /**
     * States 0 to 5 each replace the text with a fixed message; any other state shows the draft's
     * code.
     */
    override fun onClickDraft(position: Int, item: Draft) {
        var content = item.code
        val state = item.state
        if (state == 0)  content = getString(R.string.dialog_item_not_sent)
        else if (state==1) content = getString(R.string.dialog_error_fail_db_insertion)
        else if (state==2) content = getString(R.string.dialog_error_many_lot_per_product)
        else if (state==3) content = getString(R.string.dialog_error_lot_not_found)
        else if (state==4)  content = getString(R.string.dialog_error_item_not_found)
        else if (state==5)  content = getString(R.string.dialog_item_sent)


        requireView().findViewById<CoordinatorLayout>(R.id.coordinator).snackAlert(context!!, content, R.color.LibColorRed, Snackbar.LENGTH_SHORT)
    }

    override fun onLongClickDraft(position: Int, item: Draft) {
        val dialog = MaterialDialog(context!!)
        dialog.apply {
            message(R.string.dialog_user_confirm_delete)
            cancelable(true)
            positiveButton(R.string.dialog_yes) {
                // Deletion goes by username and code, then the list is reloaded from storage.
                StorageHelper.deleteDraftByCode(user.username,item.code)
                getDrafts()
            }
            negativeButton(R.string.dialog_no) {
                requireView().findViewById<CoordinatorLayout>(R.id.coordinator).snackAlert(dialog.context, getString(R.string.operation_canceled), R.color.LibColorRed, Snackbar.LENGTH_SHORT)
            }

        }.show()
    }

    private fun scan() {
        val integrator = IntentIntegrator(activity)
        // Restricts scanning to linear barcode formats; the decoded text comes back through
        // onActivityResult into saveDraft.
        integrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES)
        integrator.setPrompt("")
        integrator.setOrientationLocked(false)
        integrator.setBeepEnabled(false)
        integrator.setBarcodeImageEnabled(true)
        integrator.initiateScan()
    }

    private fun send() {
        // Requests inventories only when the user has drafts stored; otherwise an empty-list
        // snackbar is shown.
        if (StorageHelper.getDraftsModel(user.username).size>0) getInvList()
        else requireView().findViewById<CoordinatorLayout>(R.id.coordinator).snackAlert(context!!, getString(R.string.str_empty), R.color.LibColorRed, Snackbar.LENGTH_SHORT)
    }
    private fun getInvList() {
        requireView().findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
        // The network call runs in doAsync; the progress bar is hidden again in
        // getInvListResponse.
        doAsync { ConnectionHelper.getInvList(context, user, this@DraftFragment) }
    }
    override fun getInvListResponse(success: Boolean, count: Int, message: String?) {
        if (FragmentHelper.isSafeFragment(this)) {
            requireView().findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
            // Needs both a successful call and a positive count before the stored inventories for
            // this user are read.
            if (success && count > 0) {
                val list = StorageHelper.getInventories(user.username,0)
                if ((list!=null) && (list.size>0)) {
                    // show selection
                    MaterialDialog(context!!).apply {
                        message(R.string.home_list_inventories)
                        // The names come from getInvStrList in list order, so the chosen index
                        // picks the same inventory in list.
                        listItemsSingleChoice(items = getInvStrList(list)) { _, index, _ ->
                            sendDraft(list[index])
                        }
                    }.show()

                } else requireView().findViewById<CoordinatorLayout>(R.id.coordinator).snackAlert(context!!, getString(R.string.no_phy_inv_found), R.color.LibColorRed, Snackbar.LENGTH_SHORT)


            } else requireView().findViewById<CoordinatorLayout>(R.id.coordinator).snackAlert(context!!, getString(R.string.no_phy_inv_found) + " | " + message!!, R.color.LibColorRed, Snackbar.LENGTH_SHORT)
        }
    }



    private fun getInvStrList(invs: List<Inventory>): List<String> {
        // Keeps the inventories' order, giving one display name per entry.
        return invs.map { it.designation }
    }

    private fun sendDraft(inventory: Inventory) {
        requireView().findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
        // The model is built when the inventory is chosen, so it holds the drafts stored at that
        // moment, together with the inventory's key and user role.
        doAsync { ConnectionHelper.sendDraft(context, user, InventoryOfflineModel(inventory.key, inventory.userRole, StorageHelper.getDraftsModel(user.username)), this@DraftFragment)}
    }
    override fun sendDraftResponse(success: Boolean, message: String?) {
        if (FragmentHelper.isSafeFragment(this)) {
            requireView().findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
            // On success the list is reloaded so stored changes show; on failure the returned
            // message is shown.
            if (success) getDrafts()
            else requireView().findViewById<CoordinatorLayout>(R.id.coordinator).snackAlert(context!!, message!!, R.color.LibColorRed, Snackbar.LENGTH_SHORT)


        }
    }

    private fun clear() {
        // Removes every draft of the current user at once, with no dialog, then refreshes the
        // list.
        StorageHelper.deleteDraftByUser(user.username)
        getDrafts()
    }

    private fun isEmpty(state:Int) {
        // Called with View.GONE or View.VISIBLE from getDrafts.
        requireView().findViewById<LottieAnimationView>(R.id.empty).visibility = state
    }


    /**
     * Toggles the stored scan mode and shows the matching input field and menu icon
     */
    private fun switchScanMode(menuItem: MenuItem) {
        val prefsHelper = PrefsHelper.getInstance(context)
        // Enabled mode shows the search icon and the plain edit field, hiding the scan layout;
        // disabled mode shows the barcode icon and the scan layout with its search view.
        if (prefsHelper.getScanEnabled()) {
            menuItem.setIcon(R.drawable.ic_search_white_24dp)
            PrefsHelper.getInstance(context).setScanEnabled(false)
            requireView().findViewById<LinearLayout>(R.id.scanLayout).visibility = View.GONE
            requireView().findViewById<EditText>(R.id.search).requestFocus()
        } else {
            menuItem.setIcon(R.drawable.ic_barcode_white_24dp)
            PrefsHelper.getInstance(context).setScanEnabled(true)
            requireView().findViewById<LinearLayout>(R.id.scanLayout).visibility = View.VISIBLE
            requireView().findViewById<SearchView>(R.id.searchView).requestFocus()
        }
    }


}
