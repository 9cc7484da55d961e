/*
 * Shows the current user's inventories in a pull-to-refresh list and opens the screen that matches
 * a tapped inventory's type and role. Each resume or swipe starts a background fetch through
 * ConnectionHelper with this fragment as the callback. getInvListResponse then stops the spinner,
 * updates the drawer header, and either fills the adapter from StorageHelper or resets the list
 * and shows the error layout. The adapter reports taps to onClickInventory, and the chosen
 * fragment receives the inventory id under "inv_id". init and initAdapter run before listeners,
 * because the refresh listener and fetches use the views and adapter set up there.
 */
package com.zalreza.xycomat.inventory.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import com.zalreza.xycomat.inventory.R
import com.zalreza.xycomat.inventory.adapter.InventoryAdapter
import com.zalreza.xycomat.inventory.data.Inventory
import com.zalreza.xycomat.inventory.helpers.ConnectionHelper
import com.zalreza.xycomat.inventory.helpers.FragmentHelper
import com.zalreza.xycomat.inventory.helpers.PrefsHelper
import com.zalreza.xycomat.inventory.helpers.StorageHelper
import com.zalreza.loginlibrary.util.snackAlert
import kotlinx.android.synthetic.main.fragment_main.*
import org.jetbrains.anko.doAsync

class MainFragment : Fragment(), ConnectionHelper.GetInvInterface, InventoryAdapter.Listener {

    lateinit var mLayoutManager: LinearLayoutManager
    /**
     * Nullable and replaced on each failed response, so the fragment must reassign the
     * RecyclerView's adapter whenever it creates a new one.
     */
    var adapter: InventoryAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_main, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
        initAdapter()
        listeners()
    }

    override fun onResume() {
        super.onResume()
        (activity as AppCompatActivity?)!!.supportActionBar!!.subtitle = ""
        // Reloads on every resume, including when the user returns from an inventory screen, so
        // saved role changes show up.
        getInvList()
    }

    private fun init() {
        activity!!.title = getString(R.string.menu_home)
    }

    private fun initAdapter() {
        adapter = InventoryAdapter(this@MainFragment)
        mLayoutManager = LinearLayoutManager(context!!)
        recyclerView!!.layoutManager = mLayoutManager
        recyclerView!!.itemAnimator = DefaultItemAnimator()
        recyclerView!!.adapter = adapter
    }

    private fun listeners() {
        swipeRefresh!!.setOnRefreshListener { getInvList() }
    }

    private fun getInvList() {
        swipeRefresh!!.isRefreshing = true
        doAsync {
            ConnectionHelper.getInvList(context, StorageHelper.getUser(
                PrefsHelper.getInstance(context!!).currentUser), this@MainFragment)
        }
    }

    override fun getInvListResponse(success: Boolean, count: Int, message: String?) {
        // The response can arrive after the fragment has left the screen, so this returns early
        // before the view and context!! accesses below.
        if (!FragmentHelper.isSafeFragment(this)) return
        swipeRefresh!!.isRefreshing = false
        updateServerVersion()

        // A successful call that reports zero inventories still takes the error branch.
        if (success && count > 0) {
            errorLayout.visibility = View.GONE

            // The list is read back from local storage for the current user rather than from the
            // response itself.
            adapter!!.items = StorageHelper.getInventories(
                PrefsHelper.getInstance(context!!).currentUser, 4)
        } else {
            // A fresh, empty adapter clears whatever the list showed before.
            initAdapter()
            errorLayout.visibility = View.VISIBLE
            // A null or empty message shows the error layout without a snackbar, and an indefinite
            // snackbar stays until it is dismissed.
            if (message?.isNotEmpty() == true) {
                coordinator.snackAlert(context!!, message, R.color.colorRed, Snackbar.LENGTH_INDEFINITE)
            }
        }
    }
    private fun updateServerVersion() {
        // The ?. chain skips the header update when there is no activity, navigation view or
        // header TextView.
        val headerView = activity?.findViewById<NavigationView>(R.id.navigation_view)?.getHeaderView(0)
        val serverVersion = PrefsHelper.getInstance(context).getServerVersion()
        headerView?.findViewById<TextView>(R.id.header_worksverion)?.text = "${getString(R.string.server_version)} $serverVersion"
    }
    override fun onClickInventory(position: Int, item: Inventory) {
        toInventory(item)
    }

    private fun toInventory(item: Inventory) {
        // Type 0 routes by role, type 2 opens the real inventory screen, and any other type does
        // nothing. For example, type 0 with role 1 opens the physical screen, and role 3 asks
        // first.
        when (item.type) {
            0 -> {
                when (item.userRole) {
                    3 -> selectRole(item)
                    4 -> toControlFragment(item)
                    else -> toPhysicalFragment(item)
                }
            }
            2 -> {
                val fragment = InventoryRealFragment()
                val bundle = Bundle()
                bundle.putInt("inv_id", item.id)
                fragment.arguments = bundle

                FragmentHelper.replaceFragment(context, fragment, true, "InventoryRealFragment")
            }
        }
    }

    private fun selectRole(item: Inventory) {
        // The dialog cannot be cancelled, so the user must pick a role. Either choice replaces
        // role 3, so later taps skip this prompt.
        MaterialDialog(context!!).show {
            message(R.string.dialog_title_role)
            cancelable(false)
            positiveButton(R.string.user_role_inventorier){
                // The chosen role is saved on this inventory, which the matching screen reads
                // back by its id.
                item.userRole = 1
                item.save()
                toPhysicalFragment(item)
            }
            negativeButton(R.string.user_role_controle){
                item.userRole = 4
                item.save()
                toControlFragment(item)
            }
        }
    }

    private fun toPhysicalFragment(item: Inventory) {
        val fragment = InventoryPhysicalFragment()
        val bundle = Bundle()
        bundle.putInt("inv_id", item.id)
        fragment.arguments = bundle

        FragmentHelper.replaceFragment(context, fragment, true, "InventoryPhysicalFragment")
    }

    private fun toControlFragment(item: Inventory) {
        val fragment = InventoryControlFragment()
        val bundle = Bundle()
        bundle.putInt("inv_id", item.id)
        fragment.arguments = bundle
        FragmentHelper.replaceFragment(context, fragment, true, "InventoryControlFragment")
    }
}
