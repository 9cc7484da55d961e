/*
 * Runs a real-time stock count for one inventory. A product code can come from the typed field,
 * the search view, a barcode scan or SearchActivity, and each one goes to getItem. getItem asks
 * ConnectionHelper on a background thread, and the answer returns through the callback methods
 * this class implements. The lot on screen fills the shared itemResponseModel, isAlreadyScanned
 * and personalAccumulatedQuantity. The validate, correct and end-batches actions then read those
 * values, so a lot must be shown before they send meaningful data. updateViewState switches the
 * panels, and PrefsHelper flags decide which views and dialogs appear.
 */
package com.zalreza.xycomat.inventory.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.google.android.material.snackbar.Snackbar
import com.google.zxing.integration.android.IntentIntegrator
import com.google.zxing.integration.android.IntentResult
import com.zalreza.xycomat.inventory.R
import com.zalreza.xycomat.inventory.activities.SearchActivity
import com.zalreza.xycomat.inventory.data.Inventory
import com.zalreza.xycomat.inventory.data.User
import com.zalreza.xycomat.inventory.helpers.ArrayHelper
import com.zalreza.xycomat.inventory.helpers.ConnectionHelper
import com.zalreza.xycomat.inventory.helpers.FragmentHelper
import com.zalreza.xycomat.inventory.helpers.PrefsHelper
import com.zalreza.xycomat.inventory.helpers.StorageHelper
import com.zalreza.xycomat.inventory.rest.model.EndBatchesRequestModel
import com.zalreza.xycomat.inventory.rest.model.FinalizeInventoryRequestModel
import com.zalreza.xycomat.inventory.rest.model.ItemModel
import com.zalreza.xycomat.inventory.rest.model.ItemRealResponseModel
import com.zalreza.xycomat.inventory.rest.model.LotModel
import com.zalreza.loginlibrary.util.onChange
import com.zalreza.loginlibrary.util.snackAlert

import kotlinx.android.synthetic.main.fragment_inventory_real.view.*

import org.jetbrains.anko.doAsync

/**
 * Each ConnectionHelper callback does its view work only when FragmentHelper.isSafeFragment(this)
 * returns true. Otherwise the response is dropped with no feedback.
 */
class InventoryRealFragment : Fragment(), ConnectionHelper.GetItemInterface, ConnectionHelper.SendItemInterface, ConnectionHelper.RealInventoryInterface {

    /**
     * Loaded in init from the stored current user. readExtras and every request read it, so init
     * must run first.
     */
    lateinit var user: User
    /**
     * Assigned only in readExtras, and only when arguments exist. Without arguments it stays
     * unset, and the first request that reads inventory.key throws
     * UninitializedPropertyAccessException.
     */
    lateinit var inventory: Inventory
    /**
     * Written only by showLot, from the last lot displayed. The validate button reads it.
     */
    private var isAlreadyScanned = false

    /**
     * The user's earlier count for the shown lot. accumulateAction adds it to the new entry.
     */
    private var personalAccumulatedQuantity = 0.00f
    /**
     * A single request model that every send reuses. showLot fills the lot key, inventory key and
     * quantities. The checkbox sets isEndOfBatches, and each send path sets action before
     * sendItem, so no stale action value leaks between sends.
     */
    private var itemResponseModel = ItemRealResponseModel()


    /**
     * Views are reached later through requireView() and synthetic accessors, which only works once
     * this view exists.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_inventory_real, container, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_scan, menu)
        val item = menu.findItem(R.id.action_scan)
        // switchScanMode toggles the stored mode, so it is flipped first: the menu made again
        // shows the stored mode.
        PrefsHelper.getInstance(context).scanEnabled = !PrefsHelper.getInstance(context).scanEnabled
        switchScanMode(item)
    }

    /**
     * Every tap on the scan action toggles the mode. The superclass result is returned, so the tap
     * is still passed on.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_scan) {
            switchScanMode(item)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The order matters: init sets user, which readExtras needs for user.username. listeners runs
     * last, after the inventory is known.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
        readExtras()
        listeners()
    }

    private fun init() {
        setHasOptionsMenu(true)
        // context!! throws if the fragment is not attached. The user is looked up by the
        // current-user value stored in prefs.
        user = StorageHelper.getUser(PrefsHelper.getInstance(context!!).currentUser)
    }

    private fun readExtras() {
        arguments?.let { extra ->
            inventory = StorageHelper.getInventory(user.username, extra.getInt("inv_id"))
            activity!!.title = inventory.designation
            updateSubTitle()
            showInventoryPolitic()
            checkPermissions()
        }
    }

    /**
     * Both casts fail unless the host is an AppCompatActivity that has a support action bar: the
     * cast throws, or the !! throws.
     */
    private fun updateSubTitle() {
        (activity as AppCompatActivity).supportActionBar!!.subtitle = "${getString(R.string.type_inv_real_time)} | ${getString(R.string.user_role_inventorier)}"
    }

    private fun showInventoryPolitic() {
        // Two flags pick the message. Both set gives "choose", only accumulate gives "accumulate",
        // only override gives "override", and neither gives "deny". confirmDialog uses the same
        // four-way split, so the message matches the dialog the user later meets on a repeat
        // count.
        val politicMessage = if (PrefsHelper.getInstance(context).canAccumulate && PrefsHelper.getInstance(context).canOverride)
            getString(R.string.inventory_politic_choose)
        else if (PrefsHelper.getInstance(context).canAccumulate)
            getString(R.string.inventory_politic_accumulate)
        else if (PrefsHelper.getInstance(context).canOverride)
            getString(R.string.inventory_politic_override)
        else getString(R.string.inventory_politic_deny)

        // Shown each time arguments are read, which means on every onActivityCreated that has
        // arguments.
        MaterialDialog(context!!).show {
            title(R.string.inventory_politic_title)
            message(text = politicMessage)
            cancelable(true)
            positiveButton(R.string.ok) {
                it.dismiss()
            }
        }
    }

    private fun checkPermissions() {

        // With batch management off, the batch layout and the end-batches button are both hidden.
        // With it on, both are shown.
        if (!PrefsHelper.getInstance(context).isBatchManagementActivated) {

            requireView().batchLayout.visibility = View.GONE
            requireView().fabEndBatches.hideButtonInMenu(false)
        } else {
            requireView().batchLayout.visibility = View.VISIBLE
            requireView().fabEndBatches.showButtonInMenu(false)
        }

    }


    private fun listeners() {

        // Each change to non-empty text starts a lookup. The field is then emptied, and an empty
        // value is skipped, so it is ready for the next code.
        requireView().search.onChange {
            if (it.isNotEmpty()) {
                getItem(it)
                requireView().search.setText("")
            }
        }

        // A lookup happens only on submit. onQueryTextChange returns true, so typing alone does
        // nothing. Submit returns false after clearing focus, which leaves the SearchView its
        // default handling.
        requireView().searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                if (query != null && query.isNotEmpty()) {
                    getItem(query)
                }
                requireView().searchView.clearFocus()
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                return true
            }
        })

        // While a quantity is typed, the floating menu hides and the correct button shows.
        // Clearing the text reverses both, so the menu and the correct button are never shown
        // together.
        requireView().newQuantity.onChange {
            if (requireView().newQuantity.text.isNotEmpty()) {
                requireView().famEffect.hideMenu(false)
                requireView().correctProductButton.visibility = View.VISIBLE
            } else {
                requireView().famEffect.showMenu(false)
                requireView().correctProductButton.visibility = View.GONE
            }
        }

        requireView().fabScan.setOnClickListener {
            requireView().famEffect.close(true)
            scan()
        }

        requireView().fabClear.setOnClickListener {
            requireView().famEffect.close(true)
            clear()

        }

        requireView().fabSearch.setOnClickListener {
            requireView().famEffect.close(true)
            searchDialog()
        }

        requireView().correctProductButton.setOnClickListener {
            correctProduct()
        }

        requireView().fabEndBatches.setOnClickListener {
            requireView().famEffect.close(true)
            endBatches()
        }

        requireView().fabFinalizeInventory.setOnClickListener {
            requireView().famEffect.close(true)
            finalizeInventory()
        }

        requireView().fabValidate.setOnClickListener {
            // Parsing expects a dot decimal, so "2.5" gives 2.5f; text that is no number, e.g. a
            // lone ".", sends nothing.
            val quantity = requireView().newQuantity.text.toString().toFloatOrNull()
            if (quantity != null) {

                // The quantity is stored before branching, because every confirm dialog path and
                // sendItem read it from itemResponseModel.
                itemResponseModel.scannedUserQuantity = quantity
                // isAlreadyScanned comes from the last lot shown. A first count is sent at once,
                // with no action, and a repeat count asks how to combine it with the earlier one.
                if (isAlreadyScanned)
                    confirmDialog()
                else
                    sendAction()

            }
        }

        // States 0, 2 and 4 of updateViewState uncheck this box. When that changes the box, this
        // listener also resets isEndOfBatches to false and hides the message.
        requireView().endBatchesCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->

            if (buttonView.isChecked) {
                requireView().endBatchesMessage.visibility = View.VISIBLE
                itemResponseModel.isEndOfBatches = true
            } else {
                requireView().endBatchesMessage.visibility = View.GONE
                itemResponseModel.isEndOfBatches = false
            }
        }
    }

    /**
     * Each call inverts the stored scanEnabled flag. The layout shown follows the value before the
     * flip.
     */
    private fun switchScanMode(menu: MenuItem) {
        // At menu creation with stored true, onCreateOptionsMenu first flips it to false. This
        // branch then sees false, shows the barcode layout and stores true again, so the stored
        // mode is left unchanged.
        if (PrefsHelper.getInstance(context).scanEnabled) {
            menu.setIcon(R.drawable.ic_search_white_24dp)
            requireView().scanLayout.visibility = View.GONE
            requireView().search.requestFocus()
            PrefsHelper.getInstance(context).scanEnabled = false
        } else {
            menu.setIcon(R.drawable.ic_barcode_white_24dp)
            requireView().scanLayout.visibility = View.VISIBLE
            requireView().searchView.requestFocus()
            PrefsHelper.getInstance(context).scanEnabled = true
        }
    }

    /**
     * Every state sets all five panels, so only one of progress, item, error, success or empty is
     * visible. States 0 and 4 also empty the quantity entry; states 0, 2 and 4 uncheck the
     * end-batches box, and state 3 reopens the floating menu.
     */
    private fun updateViewState(state: Int) {
        when (state) {
            // item shown
            0 -> {
                requireView().progress.visibility = View.GONE
                requireView().itemLayout.visibility = View.VISIBLE
                requireView().errorImage.visibility = View.GONE
                requireView().successImage.visibility = View.GONE
                requireView().empty.visibility = View.GONE
                requireView().newQuantity.setText("")
                requireView().endBatchesCheckBox.isChecked = false
            }
            // loading
            1 -> {
                requireView().progress.visibility = View.VISIBLE
                requireView().itemLayout.visibility = View.GONE
                requireView().errorImage.visibility = View.GONE
                requireView().successImage.visibility = View.GONE
                requireView().empty.visibility = View.GONE
            }
            // nothing to show
            2 -> {
                requireView().progress.visibility = View.GONE
                requireView().itemLayout.visibility = View.GONE
                requireView().errorImage.visibility = View.GONE
                requireView().successImage.visibility = View.GONE
                requireView().empty.visibility = View.VISIBLE
                requireView().endBatchesCheckBox.isChecked = false
            }
            // error
            3 -> {
                requireView().progress.visibility = View.GONE
                requireView().itemLayout.visibility = View.GONE
                requireView().errorImage.visibility = View.VISIBLE
                requireView().successImage.visibility = View.GONE
                requireView().empty.visibility = View.GONE
                requireView().famEffect.showMenu(true)
            }
            // success
            4 -> {
                requireView().progress.visibility = View.GONE
                requireView().itemLayout.visibility = View.GONE
                requireView().errorImage.visibility = View.GONE
                requireView().successImage.visibility = View.VISIBLE
                requireView().empty.visibility = View.GONE
                requireView().newQuantity.setText("")
                requireView().endBatchesCheckBox.isChecked = false
            }
        }
    }

    private fun scan() {
        // Only one-dimensional barcode formats are requested. The scan result is parsed in the
        // branch of onActivityResult for request codes other than 184.
        val integrator = IntentIntegrator(activity)
        integrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES)
        integrator.setPrompt("")
        integrator.setOrientationLocked(false)
        integrator.setBeepEnabled(false)
        integrator.setBarcodeImageEnabled(true)
        integrator.initiateScan()
    }

    private fun clear() {
        // Resets only the query and the panels. itemResponseModel, isAlreadyScanned and
        // personalAccumulatedQuantity keep the values of the last lot shown.
        requireView().searchView.setQuery("", false)
        updateViewState(2)
    }

    /**
     * The loading state is shown first. The network call runs inside Anko doAsync, and its answer
     * arrives in getItemResponse.
     */
    private fun getItem(code: String) {
        updateViewState(1)
        doAsync {
            ConnectionHelper.getItem(context, user, code, inventory, this@InventoryRealFragment)
        }
    }

    /**
     * Success needs both code 200 and a non-null item. Types 1, 2 and 3 are all shown the same
     * way. On failure, -2 shows the server message as given, 404 and 400 get their own texts, and
     * any other code falls back to the network-error text. For example, 500 shows "500 - "
     * followed by that text.
     */
    override fun getItemResponse(responseCode: Int, item: ItemModel?, message: String) {
        if (FragmentHelper.isSafeFragment(this)) {
            if (responseCode == 200 && item != null) {
                updateViewState(0)
                when (item.type) {
                    2 -> showItem(item)
                    3 -> showItem(item)
                    1 -> showItem(item)
                }
            } else {
                updateViewState(3)

                when (responseCode) {
                    -2 -> requireView().coordinator.snackAlert(context!!, message, R.color.LibColorRed, Snackbar.LENGTH_SHORT)
                    404 -> requireView().coordinator.snackAlert(context!!, "$responseCode - ${getString(R.string.dialog_error_item_not_found)}", R.color.LibColorRed, Snackbar.LENGTH_SHORT)
                    400 -> requireView().coordinator.snackAlert(context!!, "$responseCode - ${getString(R.string.dialog_inv_not_found)}", R.color.LibColorRed, Snackbar.LENGTH_SHORT)
                    else -> requireView().coordinator.snackAlert(context!!, "$responseCode - ${getString(R.string.dialog_network_error)}", R.color.LibColorRed, Snackbar.LENGTH_SHORT)
                }
            }
        }

    }

    private fun showItem(item: ItemModel) {
        // item.product!! throws if the product is null, so every item with code 200 must carry a
        // product.
        requireView().designation.text = item.product!!.designation
        // With several lots, the user picks one from a single-choice list and the chosen index is
        // shown. With one lot, it is shown directly. With null or no lots, only the designation
        // changes, and the lot fields and request model keep their earlier values.
        if (item.lots != null && item.lots!!.isNotEmpty()) {
            if (item.lots!!.size > 1) {
                MaterialDialog(context!!).show {
                    title(R.string.dialog_list_lots)
                    listItemsSingleChoice(items = getLotsStrList(item.lots!!)) { dialog, index, text ->
                        showLot(item.lots!![index])
                    }
                }
            } else {
                showLot(item.lots!![0])
            }
        }

        // The end-batches row appears only when batch management is on and the user may also end
        // batches.
        if (PrefsHelper.getInstance(context).isBatchManagementActivated && PrefsHelper.getInstance(context).canEndBatches) {
            requireView().endBatchesLayout.visibility = View.VISIBLE
        } else requireView().endBatchesLayout.visibility = View.GONE
    }

    /**
     * The lot's fields are shown first, and then its keys and quantities are copied into the
     * request model. scannedUserQuantity starts at the personal count until validate overwrites it
     * with the typed value.
     */
    private fun showLot(item: LotModel) {
        // Without permission to see it, the global quantity is replaced by a denial text, but it
        // is still copied into the request model below.
        if (PrefsHelper.getInstance(context).canSeeGlobalQuantity) {
            requireView().quantity.text = ArrayHelper.getFloatFormat(item.quantite)
        } else {
            requireView().quantity.text = getString(R.string.dialog_deny_action)
        }

        requireView().quantityScanned.text = ArrayHelper.getFloatFormat(item.personalAccumulatedQuantity)

        requireView().nlot.text = ArrayHelper.getString(item.nlot)
        requireView().codelot.text = ArrayHelper.getString(item.codeLot)
        // The expiry label and value appear only when the formatted date is non-empty.
        if (ArrayHelper.getStrDate(item.dateExp).isNotEmpty()) {
            requireView().exp.text = ArrayHelper.getStrDate(item.dateExp)
            requireView().exp_h.visibility = View.VISIBLE
            requireView().exp.visibility = View.VISIBLE
        } else {
            requireView().exp_h.visibility = View.GONE
            requireView().exp.visibility = View.GONE
        }

        if (PrefsHelper.getInstance(context).isShowPPA) {
            // item.ppa!! throws when PPA display is on and the lot has no PPA.
            requireView().ppa.text = ArrayHelper.getFloatFormat(item.ppa!!)
            requireView().ppa_h.visibility = View.VISIBLE
            requireView().ppa.visibility = View.VISIBLE
        } else {
            requireView().ppa_h.visibility = View.GONE
            requireView().ppa.visibility = View.GONE
        }
        isAlreadyScanned = item.isAlreadyScanned
        itemResponseModel.cleLot = item.cleLot
        itemResponseModel.cleInventaire = inventory.key
        itemResponseModel.globalQuantiteStockReel = item.quantite
        itemResponseModel.scannedUserQuantity = item.personalAccumulatedQuantity
        personalAccumulatedQuantity = item.personalAccumulatedQuantity
    }

    private fun getLotsStrList(lots: List<LotModel>): List<String> {
        // Each entry joins the number label, the lot number, the optional PPA part and the expiry
        // date. For nlot 12 and PPA 4.5 with PPA display on, it reads "<number>12 | 4.5 <currency>
        // <date>".
        val lotsStr = ArrayList<String>()
        for (lot: LotModel in lots) {
            lotsStr.add("${getString(R.string.dialog_number)}${lot.nlot} ${getPpaText(lot)} ${ArrayHelper.getStrDate(lot.dateExp)}")
        }
        return lotsStr
    }

    private fun getPpaText(item: LotModel): String {
        // Here the PPA uses Kotlin's default Float text, unlike showLot, which formats it through
        // ArrayHelper.getFloatFormat.
        return if (PrefsHelper.getInstance(context).isShowPPA) "| ${item.ppa} ${getString(R.string.dialog_currency)}" else ""
    }

    /**
     * The send happens only while the quantity field has text. States 0 and 4 empty that field, so
     * every send needs a fresh entry. The answer arrives in sendItemResponse.
     */
    private fun sendItem() {
        if (requireView().newQuantity.text.isNotEmpty()) {
            updateViewState(1)
            doAsync {
                ConnectionHelper.sendItemReal(context, user, itemResponseModel, this@InventoryRealFragment)
            }
        }
    }

    /**
     * After success, the scanned-quantity label and the model's global stock both take the
     * quantity just sent.
     */
    override fun sendItemResponse(result: Int, message: String) {
        if (FragmentHelper.isSafeFragment(this)) {
            when (result) {
                // 1: saved, 2: saved with a stock movement
                1, 2 -> {
                    updateViewState(4)
                    requireView().quantityScanned.text = ArrayHelper.getFloatFormat(itemResponseModel.scannedUserQuantity)
                    itemResponseModel.globalQuantiteStockReel = itemResponseModel.scannedUserQuantity
                    if (result == 2) {
                        requireView().coordinator.snackAlert(context!!, getString(R.string.operation_success_movement_of_stock), R.color.colorRedTr, Snackbar.LENGTH_SHORT)
                    } else {
                        requireView().coordinator.snackAlert(context!!, getString(R.string.operation_success), R.color.LibColorGreen, Snackbar.LENGTH_SHORT)
                    }
                }
                else -> {
                    updateViewState(3)
                    var msg = message

                    // Codes 5 to 11 map to fixed texts. Code 10 also keeps the server message, as
                    // in "<exception text> (<message>)". Any other failure code shows the server
                    // message unchanged.
                    when (result) {
                        9 -> msg = getString(R.string.operation_failed_action_not_supported)
                        6 -> msg = getString(R.string.operation_failed_accumulate_not_allowed)
                        7 -> msg = getString(R.string.operation_failed_override_not_allowed)
                        10 -> msg = "${getString(R.string.operation_failed_server_exception)} (${message})"
                        5 -> msg = getString(R.string.operation_failed_double_scan_not_allowed)
                        8 -> msg = getString(R.string.operation_failed_end_batches_not_allowed)
                        11 -> msg = getString(R.string.operation_failed_server_double_scan_action_missing)
                    }

                    MaterialDialog(context!!).show {
                        title(R.string.dialog_server_error)
                        icon(R.drawable.ic_error_red_24dp)
                        message(text = msg)
                        cancelable(true)
                        positiveButton(R.string.ok) {
                            it.dismiss()
                        }
                    }
                }
            }

        }


    }

    /**
     * Only confirming sets the quantity and action 3. Cancelling leaves the model untouched.
     */
    private fun correctDialog(quantity: Float) {

        MaterialDialog(context!!).show {
            message(R.string.correct_product_message)
            cancelable(true)
            positiveButton(R.string.action_correct) {
                itemResponseModel.scannedUserQuantity = quantity
                // correct the product
                itemResponseModel.action = 3
                sendItem()
            }
        }
    }

    /**
     * Picks the dialog with the same four-way split on the accumulate and override flags that
     * showInventoryPolitic uses for its message.
     */
    private fun confirmDialog() {
        val over = PrefsHelper.getInstance(context).canOverride
        val acc = PrefsHelper.getInstance(context).canAccumulate
        if (acc && over) {
            accumulateOrOverrideDialog()
        } else if (acc) {
            accumulateDialog()
        } else if (over) {
            overrideDialog()
        } else sendDialog()
    }

    /**
     * Reached when the user may neither accumulate nor override. A confirm sends with no action,
     * and any refusal comes back as a failure code in sendItemResponse.
     */
    private fun sendDialog() {
        MaterialDialog(context!!).show {
            message(R.string.dialog_server_ask_confirm)
            cancelable(true)
            positiveButton(R.string.dialog_yes) { sendAction() }
        }
    }

    private fun accumulateDialog() {
        MaterialDialog(context!!).show {
            message(R.string.action_accumulate_message)
            cancelable(true)
            positiveButton(R.string.action_accumulate) { accumulateAction() }
        }
    }

    private fun overrideDialog() {
        MaterialDialog(context!!).show {
            message(R.string.action_override_message)
            cancelable(true)
            positiveButton(R.string.action_override) { overrideAction() }
        }
    }

    /**
     * The positive button accumulates and the negative button overrides. Dismissing the dialog
     * sends nothing.
     */
    private fun accumulateOrOverrideDialog() {
        MaterialDialog(context!!).show {
            message(R.string.action_accumulate_override_message)
            cancelable(true)
            positiveButton(R.string.action_accumulate) { accumulateAction() }
            negativeButton(R.string.action_override) { overrideAction() }
        }
    }

    /**
     * The earlier personal count is added to the typed value. For example, an earlier count of 3
     * and a new entry of 2 send 5 with action 1.
     */
    private fun accumulateAction() {
        itemResponseModel.scannedUserQuantity = itemResponseModel.scannedUserQuantity + personalAccumulatedQuantity
        // accumulate
        itemResponseModel.action = 1
        sendItem()
    }

    /**
     * The typed quantity is sent unchanged and replaces the earlier personal count.
     */
    private fun overrideAction() {
        // override
        itemResponseModel.action = 2
        sendItem()
    }

    private fun sendAction() {
        // A null action sends the quantity with no accumulate, override or correct choice. This
        // path is used for a first count, and when the user may do neither.
        itemResponseModel.action = null
        sendItem()
    }

    /**
     * The query is cleared first. Request code 184 marks this result for onActivityResult.
     */
    private fun searchDialog() {
        requireView().searchView.setQuery("", false)
        val i = Intent(activity, SearchActivity::class.java)
        startActivityForResult(i, 184)
    }

    /**
     * A lot key of 0 is taken to mean no lot has been shown, so the user is told to scan a product
     * first.
     */
    private fun correctProduct() {
        if (itemResponseModel.cleLot != 0) {
            // This button is visible only while newQuantity has text; text that is no number, e.g.
            // a lone ".", corrects nothing.
            requireView().newQuantity.text.toString().toFloatOrNull()?.let { correctDialog(it) }
        } else {
            MaterialDialog(context!!).show {
                message(R.string.no_product_scanned)
                cancelable(true)
                positiveButton(R.string.ok) {
                    it.dismiss()
                }
            }
        }
    }

    /**
     * The batch key comes from the last lot shown, not from the end-batches checkbox. The answer
     * arrives in endBatchesResponse.
     */
    private fun endBatches() {
        updateViewState(1)
        val requestModel = EndBatchesRequestModel()
        requestModel.inventoryKey = inventory.key
        requestModel.batchKey = itemResponseModel.cleLot

        doAsync {
            ConnectionHelper.endBatches(context, user, requestModel, this@InventoryRealFragment)
        }
    }


    /**
     * Code 1 means success, and codes 2, 3 and 4 map to fixed texts. Any other code shows the
     * server message, which may be null.
     */
    override fun endBatchesResponse(result: Int, message: String?) {
        if (FragmentHelper.isSafeFragment(this)) {
            when (result) {
                1 -> {
                    updateViewState(4)
                    requireView().coordinator.snackAlert(context!!, getString(R.string.operation_success), R.color.LibColorGreen, Snackbar.LENGTH_SHORT)
                }
                else -> {
                    updateViewState(3)
                    var msg = message
                    when (result) {
                        4 -> msg = getString(R.string.operation_failed_server_exception)
                        3 -> msg = getString(R.string.operation_failed_batch_management_deactivated)
                        2 -> msg = getString(R.string.operation_failed_end_batches_not_allowed)
                    }
                    MaterialDialog(context!!).show {
                        title(R.string.dialog_server_error)
                        icon(R.drawable.ic_error_red_24dp)
                        message(text = msg)
                        cancelable(true)
                        positiveButton(R.string.ok) {
                            it.dismiss()
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the inventory key is sent. The answer arrives in finalizeInventoryResponse.
     */
    private fun finalizeInventory() {
        updateViewState(1)
        val requestModel = FinalizeInventoryRequestModel()
        requestModel.inventoryKey = inventory.key

        doAsync {
            ConnectionHelper.finalizeInventory(context, user, requestModel, this@InventoryRealFragment)
        }
    }

    /**
     * clear runs first, so a success leaves the empty state with a green snack. A failure then
     * switches to the error state. Code 2 maps to the server-exception text, and any other failure
     * shows the server message.
     */
    override fun finalizeInventoryResponse(result: Int, message: String?) {
        if (FragmentHelper.isSafeFragment(this)) {
            clear()
            when (result) {
                1 -> {
                    requireView().coordinator.snackAlert(context!!, getString(R.string.operation_success), R.color.LibColorGreen, Snackbar.LENGTH_SHORT)
                }
                else -> {
                    updateViewState(3)
                    val msg = if (result == 2) getString(R.string.operation_failed_server_exception) else message

                    MaterialDialog(context!!).show {
                        title(R.string.dialog_server_error)
                        icon(R.drawable.ic_error_red_24dp)
                        message(text = msg)
                        cancelable(true)
                        positiveButton(R.string.ok) {
                            it.dismiss()
                        }
                    }
                }
            }
        }
    }

    /**
     * For 184, a RESULT_OK with a "searchCodeExtras" value starts a lookup. A RESULT_OK with no
     * such value does nothing, and any other result shows the cancelled state. Every other request
     * code is parsed as a ZXing result; a null result or null contents also gives the empty state
     * and the cancelled snack.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 184: result of SearchActivity, anything else is handled as a barcode scan
        if (requestCode == 184) {
            when {
                resultCode == Activity.RESULT_OK && data != null -> {
                    val code = data.getStringExtra("searchCodeExtras")
                    code?.let {
                        getItem(it)
                    }
                }
                else -> {
                    updateViewState(2)
                    requireView().coordinator.snackAlert(context!!, getString(R.string.op_cancled), R.color.LibColorRed, Snackbar.LENGTH_SHORT)
                }
            }
        } else {
            val result: IntentResult? = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
            if (result != null && result.contents != null) {
                getItem(result.contents)
            } else {
                updateViewState(2)
                requireView().coordinator.snackAlert(context!!, getString(R.string.op_cancled), R.color.LibColorRed, Snackbar.LENGTH_SHORT)
            }
        }
    }

}
