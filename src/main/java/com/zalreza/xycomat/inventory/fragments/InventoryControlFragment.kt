/*
 * Shows the gaps of one physical inventory in a swipe-to-refresh list and lets the user send a
 * corrected quantity for one lot. Loading runs ConnectionHelper.getInvGap on a background thread
 * through doAsync. Its reply, getInvGapResponse, fills the GapAdapter and picks a view state.
 * Tapping a row calls onClickGap, which asks for a quantity and hands the shared itemResponseModel
 * to sendItem. sendItemResponse then reloads the list on success, opens a confirmation that
 * resends the same model, or shows an error snackbar. The model is filled in steps (inventory key
 * and role in readExtras, lot key on click, quantity on OK), so each send carries the values last
 * written.
 */
package com.zalreza.xycomat.inventory.fragments

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.setActionButtonEnabled
import com.afollestad.materialdialogs.callbacks.onCancel
import com.afollestad.materialdialogs.input.getInputField
import com.afollestad.materialdialogs.input.input
import com.google.android.material.snackbar.Snackbar
import com.zalreza.xycomat.inventory.R
import com.zalreza.xycomat.inventory.adapter.GapAdapter
import com.zalreza.xycomat.inventory.data.Inventory
import com.zalreza.xycomat.inventory.data.User
import com.zalreza.xycomat.inventory.helpers.ConnectionHelper
import com.zalreza.xycomat.inventory.helpers.FragmentHelper
import com.zalreza.xycomat.inventory.helpers.PrefsHelper
import com.zalreza.xycomat.inventory.helpers.StorageHelper
import com.zalreza.xycomat.inventory.rest.model.DetailModel
import com.zalreza.xycomat.inventory.rest.model.ItemPhysicalResponseModel
import com.zalreza.loginlibrary.util.snackAlert
import kotlinx.android.synthetic.main.fragment_inventory_control.view.*
import org.jetbrains.anko.doAsync
import java.net.HttpURLConnection
import java.util.regex.Pattern

class InventoryControlFragment : Fragment(), GapAdapter.Listener, ConnectionHelper.GetInvGapInterface,
    ConnectionHelper.SendItemInterface {

    /**
     * Request body shared by every send; its fields are overwritten in place rather than rebuilt,
     * so a resend from confirmDialog reuses the last lot and quantity.
     */
    val itemResponseModel = ItemPhysicalResponseModel()

    lateinit var user: User
    lateinit var inventory: Inventory
    /**
     * Null until initAdapter runs; both response callbacks dereference it with !!.
     */
    private var adapter: GapAdapter? = null
    lateinit var mLayoutManager: LinearLayoutManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_inventory_control, container, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_main, menu)
    }

    /**
     * Order matters: init() sets user, which readExtras() needs, and initAdapter() must run before
     * readExtras(), because updateSubTitle() starts the first load and its reply calls
     * adapter!!.items.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
        initAdapter()
        readExtras()
        listeners()
    }

    private fun init() {
        setHasOptionsMenu(true)
        // The user is looked up from the name stored as current in preferences, and readExtras
        // needs it to find the inventory.
        user = StorageHelper.getUser(PrefsHelper.getInstance(context!!).currentUser)
    }

    private fun initAdapter() {
        adapter = GapAdapter(this)
        mLayoutManager = LinearLayoutManager(context!!)
        requireView().recyclerView.apply {
            layoutManager = mLayoutManager
            itemAnimator = DefaultItemAnimator()
            adapter = this@InventoryControlFragment.adapter
        }
    }

    /**
     * Without arguments nothing is set, so inventory stays uninitialized and no load starts; a
     * missing inv_id reads as 0 from getInt.
     */
    private fun readExtras() {
        arguments?.apply {
            val invId = getInt("inv_id")
            inventory = StorageHelper.getInventory(user.username, invId)
            itemResponseModel.cleInventaire = inventory.key
            itemResponseModel.role = inventory.userRole
            activity!!.title = inventory.designation
            updateSubTitle()
        }
    }

    private fun updateSubTitle() {
        // A user role of 4 gets the control label; any other value, including unknown ones, gets
        // the inventorier label.
        val role: String = when (inventory.userRole) {
            4 -> getString(R.string.user_role_controle)
            else ->getString(R.string.user_role_inventorier)
        }
        (activity as AppCompatActivity).supportActionBar!!.subtitle =
            getString(R.string.type_inv_physical)+ " | " + role
        // The first load starts here, so each opening of the screen fetches the gaps once before
        // any swipe.
        getInvGap()
    }

    private fun listeners() {
        // A pull to refresh repeats the same request with the same user and inventory key.
        requireView().swipeRefresh.setOnRefreshListener {
            getInvGap()
        }
    }

    // 1: loading, 2: empty list, 3: error, 4: list shown
    private fun updateViewState(state: Int) {
        when (state) {
            0x01 -> {
                // The loading state leaves the progress view untouched and only turns the refresh
                // spinner on, hiding the error and empty views.
                requireView().swipeRefresh.isRefreshing = true
                requireView().errorImage.visibility = View.GONE
                requireView().empty.visibility = View.GONE
            }
            0x02 -> {
                requireView().swipeRefresh.isRefreshing = false
                requireView().progress.visibility = View.GONE
                requireView().errorImage.visibility = View.GONE
                requireView().empty.visibility = View.VISIBLE
            }
            0x03 -> {
                requireView().swipeRefresh.isRefreshing = false
                requireView().progress.visibility = View.GONE
                requireView().errorImage.visibility = View.VISIBLE
                requireView().empty.visibility = View.GONE
            }
            0x04 -> {
                requireView().swipeRefresh.isRefreshing = false
                requireView().progress.visibility = View.GONE
                requireView().errorImage.visibility = View.GONE
                requireView().empty.visibility = View.GONE
            }
        }
    }

    private fun confirmDialog() {
        MaterialDialog(context!!).show {
            message(R.string.dialog_server_ask_confirm)
            cancelable(true)
            positiveButton(R.string.dialog_yes) {
                // Yes resends itemResponseModel unchanged, with the same lot and quantity that led
                // to the confirmation request.
                sendItem()
            }
            negativeButton(R.string.dialog_no) {
                // Both No and a cancel restore the list state, since sendItem left the screen in
                // the loading state.
                updateViewState(0x04)
                requireView().coordinator.snackAlert(this@InventoryControlFragment.context!!,
                    getString(R.string.operation_canceled), R.color.LibColorRed, Snackbar.LENGTH_SHORT)
            }
            onCancel { updateViewState(0x04) }
        }
    }

    private fun getInvGap() {
        updateViewState(0x01)
        // The request runs off the main thread; its result comes back through getInvGapResponse,
        // not as a return value.
        doAsync {
            ConnectionHelper.getInvGap(context, user, inventory.key, this@InventoryControlFragment)
        }
    }

    override fun getInvGapResponse(responseCode: Int, items: MutableList<DetailModel>?, message: String?) {
        // Nothing runs unless FragmentHelper.isSafeFragment(this) returns true; any non-OK code
        // shows the error state and keeps the old rows in the adapter.
        if (FragmentHelper.isSafeFragment(this)) {
            when (responseCode) {
                HttpURLConnection.HTTP_OK -> {
                    // A null list and an empty list both show the empty state, with no rows left.
                    if (items != null && items.size > 0) {
                        updateViewState(0x04)
                        adapter!!.items = items
                    } else {
                        updateViewState(0x02)
                        adapter!!.items = emptyList()
                    }
                }
                else -> updateViewState(0x03)
            }
        }
    }

    override fun onClickGap(item: DetailModel) {
        // The lot key is stored before the dialog opens, so it stays in the shared model even if
        // the dialog is cancelled.
        itemResponseModel.cleLot = item.cleLot
        MaterialDialog(context!!).show {
            val pattern = Pattern.compile("^(\\d{0,9})$")
            var newValue = 0.0
            message(R.string.correct_product_title)
            input(inputType = InputType.TYPE_CLASS_NUMBER, waitForPositiveButton = false) { dialog, text ->
                val inputField = dialog.getInputField()
                // Valid input is one to nine digits with a value above zero: 12 gives 12.0, 0
                // fails the > 0 test, a ten-digit number fails the pattern, and blank text fails
                // first.
                val isValid = text.isNotBlank() && pattern.toRegex().matches(text) && text.toString().toDouble() > 0
                // newValue keeps the last valid entry, and the positive button is enabled only
                // while the current text is valid.
                if (isValid) newValue = text.toString().toDouble()
                inputField?.error = if (isValid) null
                else getString(R.string.dialog_quantit_invalide)
                dialog.setActionButtonEnabled(WhichButton.POSITIVE, isValid)
            }
            positiveButton(R.string.dialog_ok) {
                // The Double is narrowed to Float for the model, so large values lose precision:
                // 123456789 becomes 123456792.
                itemResponseModel.quantite = newValue.toFloat()
                sendItem()
                dismiss()
            }
            negativeButton(R.string.dialog_cancel)
        }
    }

    /**
     * Shows the loading state and sends whatever itemResponseModel holds at that moment; the
     * outcome arrives in sendItemResponse.
     */
    internal fun sendItem() {
        updateViewState(0x01)
        doAsync {
            ConnectionHelper.sendItemPhysical(context, user, itemResponseModel, this@InventoryControlFragment)
        }
    }

    override fun sendItemResponse(result: Int, message: String) {
        if (FragmentHelper.isSafeFragment(this)) {
            when (result) {
                1 -> {
                    // On success the gaps are reloaded, which sets the loading state again, and a
                    // green snackbar reports it.
                    getInvGap()
                    updateViewState(0x00)
                    requireView().coordinator.snackAlert(context!!, getString(R.string.operation_success),
                        R.color.LibColorGreen, Snackbar.LENGTH_SHORT)
                }
                // the server asks for a confirmation before accepting the item
                2 -> confirmDialog()
                -1 -> {
                    // Codes -1 and 3 show the same server error text, and every listed failure
                    // appends the server message in parentheses.
                    updateViewState(0x03)
                    requireView().coordinator.snackAlert(context!!, getString(R.string.dialog_network_error_500)+" ($message)",
                        R.color.LibColorRed, Snackbar.LENGTH_SHORT)
                }
                3 -> {
                    updateViewState(0x03)
                    requireView().coordinator.snackAlert(context!!, getString(R.string.dialog_network_error_500)+" ($message)",
                            R.color.LibColorRed, Snackbar.LENGTH_SHORT)
                }
                5 -> {
                    updateViewState(0x03)
                    // Code 5 uses the forbidden text, while code 4 below uses the counter-mode
                    // text; both show the error state.
                    requireView().coordinator.snackAlert(context!!, getString(R.string.dialog_server_forbidden)+" ($message)", R.color.LibColorRed, Snackbar.LENGTH_SHORT)
                }
                4 -> {
                    updateViewState(0x03)
                    requireView().coordinator.snackAlert(context!!, getString(R.string.str_mode_comptoire)+" ($message)", R.color.LibColorRed, Snackbar.LENGTH_SHORT)
                }
                else -> {
                    // Any code not listed lands here and shows the server message alone, without a
                    // prefix.
                    updateViewState(0x03)
                    requireView().coordinator.snackAlert(context!!, message, R.color.LibColorRed, Snackbar.LENGTH_SHORT)
                }
            }
        }
    }

}
