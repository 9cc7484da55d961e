/*
 * Lets the user look up an inventory item by typed text, the search box, a barcode scan or a
 * search screen, shows one of its lots, and sends a counted quantity for it. Every lookup goes
 * through getItem, which shows the loading state and calls ConnectionHelper.getItem off the main
 * thread; the answer returns through getItemResponse, and showItem hands the chosen lot to
 * showLot. showLot fills itemResponseModel, the Validate button puts the typed quantity into it,
 * and sendItem posts it, with the answer arriving in sendItemResponse. user and inventory must be
 * set in onActivityCreated before any lookup, since both lateinit fields are read by every
 * request.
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
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onCancel
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.airbnb.lottie.LottieAnimationView
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu
import com.google.android.material.snackbar.Snackbar
import com.google.zxing.integration.android.IntentIntegrator
import com.zalreza.xycomat.inventory.R
import com.zalreza.xycomat.inventory.activities.SearchActivity
import com.zalreza.xycomat.inventory.data.Inventory
import com.zalreza.xycomat.inventory.data.User
import com.zalreza.xycomat.inventory.helpers.ArrayHelper
import com.zalreza.xycomat.inventory.helpers.ConnectionHelper
import com.zalreza.xycomat.inventory.helpers.FragmentHelper
import com.zalreza.xycomat.inventory.helpers.PrefsHelper
import com.zalreza.xycomat.inventory.helpers.StorageHelper
import com.zalreza.xycomat.inventory.rest.model.ItemModel
import com.zalreza.xycomat.inventory.rest.model.ItemPhysicalResponseModel
import com.zalreza.xycomat.inventory.rest.model.LotModel
import com.zalreza.loginlibrary.util.onChange
import com.zalreza.loginlibrary.util.snackAlert

import org.jetbrains.anko.doAsync

class InventoryPhysicalFragment : Fragment(), ConnectionHelper.GetItemInterface, ConnectionHelper.SendItemInterface{
    /**
     * Set only by readExtras, and only when the fragment has arguments; a lookup before that
     * throws.
     */
    lateinit var inventory: Inventory
    lateinit var mLayoutManager: LinearLayoutManager
    /**
     * Shared by showLot, which fills the lot, inventory key, role and quantity, the Validate
     * button, which overwrites quantite, and sendItem, which posts it; it keeps its values between
     * sends.
     */
    private var itemResponseModel = ItemPhysicalResponseModel()
    lateinit var user : User

    /**
     * Views are looked up later through requireView, so this only inflates the layout.
     */
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_inventory_physical, container, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_scan, menu)
        val item = menu.findItem(R.id.action_scan)
        // switchScanMode toggles the stored scanEnabled flag, so it is flipped first: the menu
        // made again shows the stored mode.
        PrefsHelper.getInstance(context).scanEnabled = !PrefsHelper.getInstance(context).scanEnabled
        switchScanMode(item)
    }

    /**
     * Any selection falls through to the superclass so it can report its own result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_scan -> {
                switchScanMode(item)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Every branch ends either in a lookup or in the empty state with a cancel snackbar.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 184: result of SearchActivity, otherwise the barcode scanner
        if (requestCode == 184) {
            when {
                // When the extra is missing, nothing changes and the screen keeps the state it
                // had.
                resultCode == Activity.RESULT_OK && data != null -> {
                    val code = data.getStringExtra("searchCodeExtras")
                    if (code != null)
                        getItem(code)
                }
                else -> {
                    updateViewState(2)
                    requireView().findViewById<CoordinatorLayout>(R.id.coordinator).snackAlert(requireContext(), getString(R.string.op_cancled), R.color.LibColorRed, Snackbar.LENGTH_SHORT)
                }
            }
        } else {
            // parseActivityResult gives null for a request code the scanner did not start, and
            // null contents when the scan was cancelled; both are treated as a cancel.
            val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
            if (result != null) {
                if (result.contents == null) {
                    updateViewState(2)
                    requireView().findViewById<CoordinatorLayout>(R.id.coordinator).snackAlert(requireContext(), getString(R.string.op_cancled), R.color.LibColorRed, Snackbar.LENGTH_SHORT)
                } else {
                    val code = result.contents
                    getItem(code)
                }
            } else {
                updateViewState(2)
                requireView().findViewById<CoordinatorLayout>(R.id.coordinator).snackAlert(requireContext(), getString(R.string.op_cancled), R.color.LibColorRed, Snackbar.LENGTH_SHORT)
            }
        }
    }

    /**
     * init must run before readExtras because readExtras reads user, and listeners needs the view
     * made in onCreateView.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
        readExtras()
        listeners()
    }

    private fun init() {
        setHasOptionsMenu(true)
        // Throws if the fragment has no context at this point.
        user = StorageHelper.getUser(PrefsHelper.getInstance(context!!).getCurrentUser())
    }

    private fun readExtras(){
        arguments?.let { arguments ->
            val invId = arguments.getInt("inv_id")
            inventory = StorageHelper.getInventory(user.username, invId)
            requireActivity().title = inventory.designation
            updateSubTitle()
        }
    }

    private fun updateSubTitle(){
        val role = inventory.userRole
        // Only role 2 is shown as verifier; 1 and every other value fall back to inventorier.
        val roleStr = when(role){
            1 -> getString(R.string.user_role_inventorier)
            2 -> getString(R.string.user_role_verifier)
            else -> getString(R.string.user_role_inventorier)
        }
        (activity as AppCompatActivity).supportActionBar!!.subtitle = getString(R.string.type_inv_physical) + " | " + roleStr
    }

    private fun listeners() {
        // A lookup starts as soon as the field holds any text, and the field is then cleared; the
        // change caused by clearing gives empty text, which the isNotEmpty check skips, so it does
        // not loop.
        requireView().findViewById<EditText>(R.id.search).onChange { newText ->
            if (newText.isNotEmpty()) {
                getItem(newText)
                requireView().findViewById<EditText>(R.id.search).setText("")
            }
        }

        requireView().findViewById<SearchView>(R.id.searchView).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                if (query != null && query.isNotEmpty()) {
                    getItem(query)
                }
                requireView().findViewById<SearchView>(R.id.searchView).clearFocus()
                // Returning false leaves the SearchView free to run its own default submit
                // handling.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                return true
            }
        })

        // While a quantity is being typed the action menu is hidden, and it comes back once the
        // field is empty.
        requireView().findViewById<EditText>(R.id.newQuantity).onChange {
            if (requireView().findViewById<EditText>(R.id.newQuantity).text.isNotEmpty())
                requireView().findViewById<FloatingActionMenu>(R.id.famEffect).hideMenu(false)
            else
                requireView().findViewById<FloatingActionMenu>(R.id.famEffect).showMenu(false)

        }

        requireView().findViewById<FloatingActionButton>(R.id.fabScan).setOnClickListener {
            requireView().findViewById<FloatingActionMenu>(R.id.famEffect).close(true)
            scan()
        }

        requireView().findViewById<FloatingActionButton>(R.id.fabClear).setOnClickListener {
            requireView().findViewById<FloatingActionMenu>(R.id.famEffect).close(true)
            clear()
        }

        requireView().findViewById<FloatingActionButton>(R.id.fabSearch).setOnClickListener {
            requireView().findViewById<FloatingActionMenu>(R.id.famEffect).close(true)
            searchDialog()
        }

        // A valid number replaces the lot quantity that showLot put in the model.
        requireView().findViewById<FloatingActionButton>(R.id.fabValidate).setOnClickListener {
            // Text that is no number, e.g. a lone ".", sends nothing.
            val quantity = requireView().findViewById<EditText>(R.id.newQuantity).text.toString().toFloatOrNull()
            if (quantity != null) {
                itemResponseModel.quantite = quantity
                sendItem()
            }
        }
    }

    /**
     * A stored true turns into the hidden scan layout with the EditText focused and stores false;
     * a stored false shows the scan layout, focuses the SearchView and stores true, so each call
     * flips the stored mode.
     */
    private fun switchScanMode(menuItem: MenuItem) {
        if (PrefsHelper.getInstance(context).scanEnabled) {
            menuItem.setIcon(R.drawable.ic_search_white_24dp)
            requireView().findViewById<LinearLayout>(R.id.scanLayout).visibility = View.GONE
            requireView().findViewById<EditText>(R.id.search).requestFocus()
            PrefsHelper.getInstance(context).scanEnabled = false
        } else {
            menuItem.setIcon(R.drawable.ic_barcode_white_24dp)
            requireView().findViewById<LinearLayout>(R.id.scanLayout).visibility = View.VISIBLE
            requireView().findViewById<SearchView>(R.id.searchView).requestFocus()
            PrefsHelper.getInstance(context).scanEnabled = true
        }
    }

    // 0: item shown, 1: loading, 2: empty, 3: error
    fun updateViewState(state: Int) {
        // Each handled state sets all four views, so no view keeps a stale visibility; values
        // other than 0 to 3 change nothing.
        when (state) {
            0 -> {
                requireView().findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.itemLayout).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.errorImage).visibility = View.GONE
                requireView().findViewById<LottieAnimationView>(R.id.empty).visibility = View.GONE
                // Clearing the quantity also brings the action menu back through the newQuantity
                // listener.
                requireView().findViewById<EditText>(R.id.newQuantity).setText("")
            }
            2 -> {
                requireView().findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.itemLayout).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.errorImage).visibility = View.GONE
                requireView().findViewById<LottieAnimationView>(R.id.empty).visibility = View.VISIBLE
            }
            1 -> {
                requireView().findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.itemLayout).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.errorImage).visibility = View.GONE
                requireView().findViewById<LottieAnimationView>(R.id.empty).visibility = View.GONE
            }
            3 -> {
                requireView().findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.itemLayout).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.errorImage).visibility = View.VISIBLE
                requireView().findViewById<LottieAnimationView>(R.id.empty).visibility = View.GONE
            }
        }

    }

    /**
     * Only one-dimensional barcode types are accepted; the scanned text is read back in the
     * scanner branch of onActivityResult.
     */
    private fun scan() {
        val integrator = IntentIntegrator(activity)
        integrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES)
        integrator.setPrompt("")
        integrator.setOrientationLocked(false)
        integrator.setBeepEnabled(false)
        integrator.setBarcodeImageEnabled(true)
        integrator.initiateScan()
    }

    /**
     * Empties the search box without submitting it and returns to the empty state.
     */
    private fun clear() {
        requireView().findViewById<SearchView>(R.id.searchView).setQuery("", false)
        updateViewState(2)
    }

    /**
     * The loading state is shown at once, and the network call runs in the background; the result
     * always returns through getItemResponse.
     */
    private fun getItem(code: String) {
        updateViewState(1)
         doAsync {
            ConnectionHelper.getItem(context, user, code, inventory, this@InventoryPhysicalFragment)
        }
    }

    /**
     * Views are touched only when FragmentHelper.isSafeFragment passes, since the answer can
     * arrive after the user has left the screen.
     */
    override fun getItemResponse(responseCode: Int, item: ItemModel?, message: String) {
        if (FragmentHelper.isSafeFragment(this)) {
            when (responseCode) {
                200 -> {
                    updateViewState(0)
                    // A 200 answer must carry an item, or the assertion throws; a type other than
                    // 1, 2 or 3 shows the item layout without updating its fields.
                    when (item!!.type) {
                        2 -> showItem(item)
                        3 -> showItem(item)
                        1 -> showItem(item)
                    }
                }
                else -> {
                    updateViewState(3)
                    // Only -2 shows the message text alone; other codes show the code before a
                    // fixed text, e.g. 500 gives "500 - " followed by the network error string.
                    when (responseCode) {
                        -2 -> requireView().findViewById<CoordinatorLayout>(R.id.coordinator).snackAlert(requireContext(), message, R.color.LibColorRed, Snackbar.LENGTH_SHORT)
                        404 -> requireView().findViewById<CoordinatorLayout>(R.id.coordinator).snackAlert(requireContext(), "$responseCode - ${getString(R.string.dialog_error_item_not_found)}", R.color.LibColorRed, Snackbar.LENGTH_SHORT)
                        400 -> requireView().findViewById<CoordinatorLayout>(R.id.coordinator).snackAlert(requireContext(), "$responseCode - ${getString(R.string.dialog_inv_not_found)}", R.color.LibColorRed, Snackbar.LENGTH_SHORT)
                        else -> requireView().findViewById<CoordinatorLayout>(R.id.coordinator).snackAlert(requireContext(), "$responseCode - ${getString(R.string.dialog_network_error)}", R.color.LibColorRed, Snackbar.LENGTH_SHORT)
                    }
                }
            }
        }
    }

    /**
     * With no lots, only the designation changes and itemResponseModel keeps whatever lot it held
     * before.
     */
    private fun showItem(item: ItemModel) {
        requireView().findViewById<TextView>(R.id.designation).text = item.product!!.designation
        if (item.lots != null && item.lots!!.isNotEmpty()) {
            if (item.lots!!.size > 1) {
                // Dialog entries are built from item.lots in the same order, so the chosen index
                // maps straight back to its lot.
                MaterialDialog(requireContext()).show {
                    title(R.string.dialog_list_lots)
                    listItemsSingleChoice(items = item.lots!!.getLotsStrList()) { _, index, _ ->
                        showLot(item.lots!![index])
                    }
                }
            } else
                showLot(item.lots!![0])
        }
    }

    /**
     * Fills the lot fields and the request model; the model's quantity stays the lot quantity
     * until Validate replaces it.
     */
    private fun showLot(item: LotModel) {
        if (PrefsHelper.getInstance(context).canSeeGlobalQuantity) {
            requireView().findViewById<TextView>(R.id.quantity).text = ArrayHelper.getFloatFormat(item.quantite)
        } else {
            requireView().findViewById<TextView>(R.id.quantity).text = getString(R.string.dialog_deny_action)
        }
        requireView().findViewById<TextView>(R.id.nlot).text = item.nlot.toString()
        requireView().findViewById<TextView>(R.id.codelot).text = item.codeLot.toString()
        // An empty date string hides both the expiry label and its value.
        if (ArrayHelper.getStrDate(item.dateExp).isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.exp).text = ArrayHelper.getStrDate(item.dateExp)
            requireView().findViewById<TextView>(R.id.exp_h).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.exp).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.exp_h).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.exp).visibility = View.GONE
        }
        // When the price is shown, ppa must not be null or the assertion throws.
        if (PrefsHelper.getInstance(context).isShowPPA) {
            requireView().findViewById<TextView>(R.id.ppa).text = ArrayHelper.getFloatFormat(item.ppa!!)
            requireView().findViewById<TextView>(R.id.ppa_h).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.ppa).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.ppa_h).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.ppa).visibility = View.GONE
        }
        // These four fields form the request that sendItem posts.
        itemResponseModel.cleLot = item.cleLot
        itemResponseModel.cleInventaire = inventory.key
        itemResponseModel.role = inventory.userRole
        itemResponseModel.quantite = item.quantite
    }

    /**
     * With nlot 7, the price hidden and a date string D, an entry reads the dialog_number text
     * followed by "7  D", with two spaces because the empty price text still sits between its
     * spaces.
     */
    private fun List<LotModel>.getLotsStrList(): List<String> {
        return map { lot ->
            getString(R.string.dialog_number) + lot.nlot + " ${getPpaText(lot)} ${ArrayHelper.getStrDate(lot.dateExp)}"
        }
    }

    /**
     * When shown, the price is printed as the raw value followed by the currency string, without
     * getFloatFormat.
     */
    private fun getPpaText(item: LotModel) = if (PrefsHelper.getInstance(context).isShowPPA) "| ${item.ppa} ${getString(R.string.dialog_currency)}" else ""

    /**
     * The loading state does not clear newQuantity, so a resend from confirmDialog passes this
     * check and posts the same model again.
     */
    private fun sendItem() {
        if (requireView().findViewById<EditText>(R.id.newQuantity).text.isNotEmpty()) {
            updateViewState(1)
            doAsync {
                ConnectionHelper.sendItemPhysical(context, user, itemResponseModel, this@InventoryPhysicalFragment)
            }
        }
    }

    /**
     * Result 1 goes back to state 0, which clears the quantity field; 2 asks for confirmation;
     * every other value shows the error state with a red snackbar.
     */
    override fun sendItemResponse(result: Int, message: String) {
        if (FragmentHelper.isSafeFragment(this)) {
            when (result) {
                1 -> {
                    updateViewState(0)
                    requireView().findViewById<CoordinatorLayout>(R.id.coordinator).snackAlert(requireContext(), getString(R.string.operation_success), R.color.LibColorGreen, Snackbar.LENGTH_SHORT)
                }
                2 -> confirmDialog()
                else -> {
                    updateViewState(3)
                    // Results 3 and -1 show the same server error text; every code not listed
                    // shows the raw message.
                    when (result) {
                        4 -> requireView().findViewById<CoordinatorLayout>(R.id.coordinator).snackAlert(requireContext(), "${getString(R.string.str_mode_comptoire)} (${message})", R.color.LibColorRed, Snackbar.LENGTH_SHORT)
                        3 -> requireView().findViewById<CoordinatorLayout>(R.id.coordinator).snackAlert(requireContext(), "${getString(R.string.dialog_network_error_500)} (${message})", R.color.LibColorRed, Snackbar.LENGTH_SHORT)
                        5 -> requireView().findViewById<CoordinatorLayout>(R.id.coordinator).snackAlert(requireContext(), "${getString(R.string.dialog_server_forbidden)} (${message})", R.color.LibColorRed, Snackbar.LENGTH_SHORT)
                        -1 -> requireView().findViewById<CoordinatorLayout>(R.id.coordinator).snackAlert(requireContext(), "${getString(R.string.dialog_network_error_500)} (${message})", R.color.LibColorRed, Snackbar.LENGTH_SHORT)
                        else -> {
                            requireView().findViewById<CoordinatorLayout>(R.id.coordinator).snackAlert(requireContext(), message, R.color.LibColorRed, Snackbar.LENGTH_SHORT)
                        }
                    }
                }
            }
        }
    }

    /**
     * Yes sends the unchanged itemResponseModel again; No and a cancel both return to the empty
     * state, but only No shows a snackbar.
     */
    private fun confirmDialog() {
        MaterialDialog(requireContext()).show {
            message(R.string.dialog_server_ask_confirm)
            positiveButton(R.string.dialog_yes) {
                sendItem()
            }
            negativeButton(R.string.dialog_no){
                updateViewState(2)
                requireView().findViewById<CoordinatorLayout>(R.id.coordinator).snackAlert(context, getString(R.string.operation_canceled), R.color.LibColorRed, Snackbar.LENGTH_SHORT)
            }
            cancelable(true)
            onCancel { updateViewState(2) }
        }
    }

    /**
     * The search box is emptied first; the code picked in SearchActivity comes back under request
     * code 184 and is looked up in onActivityResult.
     */
    private fun searchDialog(){
        requireView().findViewById<SearchView>(R.id.searchView).setQuery("", false)
        startActivityForResult(Intent(requireActivity(), SearchActivity::class.java), 184)
    }

}
