/*
 * Lists login servers found on the network and sends the user to the licences or live-login
 * screen. Discovery runs on a background thread through DiscoveryHelper, which reports back
 * through discoveryResponse; that callback moves to the UI thread, fills the shared adapter and
 * may pick a server by itself. Choosing a server, whether by tap, automatic pick or the manual
 * address dialog, writes its connection details into the shared MainLibActivity info and response
 * objects before the licences screen replaces this one. Every navigation sets isBackClick, which
 * stops automatic picks and redirects for the rest of this instance's life.
 */
package com.zalreza.loginlibrary.fragment

import android.app.AlertDialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalreza.loginlibrary.R
import com.zalreza.loginlibrary.activity.MainLibActivity
import com.zalreza.loginlibrary.app.LibConfig
import com.zalreza.loginlibrary.activity.MainLibActivity.Companion.info
import com.zalreza.loginlibrary.activity.MainLibActivity.Companion.response
import com.zalreza.loginlibrary.adapter.ServerAdapter
import com.zalreza.loginlibrary.helper.DiscoveryHelper
import com.zalreza.loginlibrary.helper.FragmentHelper
import com.zalreza.loginlibrary.helper.LibPrefsHelper
import com.zalreza.loginlibrary.model.LiveServerModel
import com.zalreza.loginlibrary.model.ServerModel
import com.zalreza.loginlibrary.util.snackAlert

import kotlinx.android.synthetic.main.fragment_servers.*

import org.jetbrains.anko.doAsync

class ServersFragment : Fragment(), DiscoveryHelper.Listener, ServerAdapter.Listener {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_servers, container, false)
    }


    /**
     * Runs after onCreateView, so the synthetic view references used by init and listeners resolve
     * against the inflated layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
        listeners()
    }

    /**
     * The same adapter is reused on every refresh; assigning items replaces its contents.
     */
    val adapter = ServerAdapter(this)
    private fun init() {
        getServers()
    }

    private fun listeners() {

        fabManaul.show()

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The first visible child's top is 0 or more only when the list is scrolled to its
                // start, and an empty list counts as the start. After scrolling down 30px the top
                // is -30, so pull-to-refresh is turned off and does not fight the list scroll.
                val topRowVerticalPosition = if (recyclerView.childCount == 0) 0 else recyclerView.getChildAt(0).top
                swipe.isEnabled = topRowVerticalPosition >= 0
            }
        })

        // Color.parseColor throws IllegalArgumentException when info.bgdColor is not a recognised
        // colour string.
        swipe.setColorSchemeColors(Color.parseColor(info.bgdColor), Color.parseColor(info.bgdColor), Color.parseColor(info.bgdColor))
        swipe.setOnRefreshListener {
            getServers()
        }

        // Go to live login
        fabLive.setOnClickListener {
            toLiveLogin()
        }

        fabManaul.setOnClickListener {
            addManualServer()
        }
    }

    private fun addManualServer() {
        val dialogServer = AlertDialog.Builder(context)
        val inflater = requireActivity().layoutInflater
        val dialogLayout = inflater.inflate(R.layout.dialog_ipport, null)
        dialogServer.setView(dialogLayout)
                .setPositiveButton(R.string.ok) { dialog, _ ->
                    val address = dialogLayout.findViewById<EditText>(R.id.inputIpAddress)
                    val mainPort = dialogLayout.findViewById<EditText>(R.id.inputMainPort)
                    val port = dialogLayout.findViewById<EditText>(R.id.inputPort)
                    // An empty address, or a port that is not a whole number, is refused.
                    val mainPortValue = mainPort.text.toString().toIntOrNull()
                    val portValue = port.text.toString().toIntOrNull()
                    if (address.text.isEmpty() || mainPortValue == null || portValue == null) {
                        snackAlert(coordinator, context!!, getString(R.string.address_invalide), R.color.LibAlertColor)
                    } else {
                        // The raw field text is saved so that the next opening of the dialog is
                        // pre-filled with the last values accepted.
                        LibPrefsHelper.getInstance(context).setIpAddress(address.text.toString())
                        LibPrefsHelper.getInstance(context).setMainPort(mainPort.text.toString())
                        LibPrefsHelper.getInstance(context).setPort(port.text.toString())
                        val server = ServerModel()
                        server.address = address.text.toString()
                        server.mainPort = mainPortValue
                        server.port = portValue
                        server.serverUID = ""
                        toLicences(server)
                        dialog.dismiss()
                    }
                }
                .setNegativeButton(R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }
                .setCancelable(false)
                .setIcon(R.drawable.ic_create_white_48dp)
        dialogServer.create()
        // These lookups hit the same dialogLayout the OK handler reads later, so the pre-filled
        // values are what gets submitted if the user leaves them unchanged.
        val ipAddress = dialogLayout.findViewById<EditText>(R.id.inputIpAddress)
        val mainPort = dialogLayout.findViewById<EditText>(R.id.inputMainPort)
        val port = dialogLayout.findViewById<EditText>(R.id.inputPort)
        ipAddress.setText(LibPrefsHelper.getInstance(context).getIpAddress())
        mainPort.setText(LibPrefsHelper.getInstance(context).getMainPort())
        port.setText(LibPrefsHelper.getInstance(context).getPort())
        dialogServer.show()
    }

    /**
     * Set to true by toLicences and toLiveLogin. After that, discovery results are no longer
     * auto-selected, and not-found or invalid servers raise an alert instead of redirecting to
     * live login.
     */
    var isBackClick = false

    private fun getServers() {
        // Needs the fragment to be attached, because activity!! throws otherwise.
        if (DiscoveryHelper.isNetworkAvailable(activity!!.application)) {
            updateView(true, false)
            // getAddress runs off the main thread, and its answer comes back through
            // discoveryResponse, which is why that callback switches to the UI thread.
            doAsync {
                DiscoveryHelper.getAddress(context, MainLibActivity.info.serviceGuid, this@ServersFragment)
            }
        } else {
            updateView(false, false)
        }
    }

    override fun discoveryResponse(servers: List<ServerModel>?, message: String?) {
        // If the fragment has lost its activity, the result is dropped without touching the views.
        if (activity != null)
            activity?.runOnUiThread {
                // Results are shown only when a message is present, the message is not "Poll timed
                // out", and the fragment passes FragmentHelper.isSafeFragment. Otherwise the
                // no-data view shows.
                if (message != null && message.compareTo("Poll timed out") != 0 && FragmentHelper.isSafeFragment(this@ServersFragment)) {
                    (activity as MainLibActivity).runOnUiThread {
                        if (servers != null && servers.isNotEmpty()) {
                            updateView(false, false)
                            adapter.items = servers
                            // The layout manager, animator and adapter are set again on every
                            // successful result, and the same adapter instance is reattached each
                            // time.
                            recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                            recyclerView.isNestedScrollingEnabled = false
                            recyclerView.itemAnimator = DefaultItemAnimator()
                            recyclerView.adapter = adapter
                            recyclerView.setHasFixedSize(true)
                            // A single server with no earlier navigation is treated as a tap on
                            // it. For example, one found server opens licences right away, while a
                            // not-found one leads to live login.
                            if (servers.size == 1 && !isBackClick)
                                onClickServer(1, servers[0])
                            else if (!isBackClick && info.serverUid != null)
                                tryAccess(info.serverUid!!, servers)

                        } else {
                            updateView(false, true)
                        }
                    }
                } else if (FragmentHelper.isSafeFragment(this@ServersFragment)) {
                    updateView(false, true)
                }
            }
    }

    /**
     * The position is ignored; only item.response decides the outcome, and a response matching
     * none of the three cases does nothing.
     */
    override fun onClickServer(position: Int, item: ServerModel) {
        when (item.response) {
            ServerModel.found -> {
                toLicences(item)
            }
            ServerModel.notFound -> {
                // Before any navigation, a not-found server redirects to live login; afterwards
                // the user stays here and sees an alert.
                if (isBackClick)
                    snackAlert(coordinator, context!!, getString(R.string.server_not_found), R.color.LibAlertColor)
                else
                    toLiveLogin()
            }
            ServerModel.invalide -> {
                if (isBackClick)
                    snackAlert(coordinator, context!!, getString(R.string.server_invalide), R.color.LibAlertColor)
                else
                    toLiveLogin()
            }
        }
    }

    private fun toLicences(item: ServerModel) {
        isBackClick = true
        info.header = "http://${item.address}:${item.mainPort}/"
        info.address = item.address
        info.port = item.port
        info.serverUid = item.serverUID
        response.serverUid = item.serverUID
        // Clears any live token left in the shared response, so the licences screen starts without
        // one.
        response.liveToken = null
        // The licences fragment gets an empty LiveServerModel and reads the server details from
        // the shared info set above. The replacement is pushed with the true flag passed to
        // replaceFragment.
        FragmentHelper.replaceFragment(context,
                LicencesFragment.newInstance(LiveServerModel()), true, LibConfig.LICENCES_FRAGMENT)
    }

    private fun toLiveLogin() {
        isBackClick = true
        FragmentHelper.replaceFragment(context, LiveLoginFragment(), true, LibConfig.LIVE_LOGIN_FRAGMENT)
    }

    /**
     * (true, any) shows the spinner and hides the no-data view; (false, true) stops the spinner
     * and shows no-data; (false, false) stops the spinner and hides no-data.
     */
    fun updateView(isRefreshing: Boolean, isError: Boolean) {
        if (isRefreshing) {
            swipe.isRefreshing = true
            noData.visibility = View.INVISIBLE
        } else {
            swipe.isRefreshing = false
            if (isError)
                noData.visibility = View.VISIBLE
            else
                noData.visibility = View.INVISIBLE
        }
    }

    /**
     * Each server whose UID equals guid exactly is passed to onClickServer. Every server must have
     * a non-null serverUID, or the !! throws.
     */
    fun tryAccess(guid: String, servers: List<ServerModel>) {
        for (server in servers) {
            if (server.serverUID!!.compareTo(guid) == 0) onClickServer(1, server)
        }
    }
}
