/*
 * Lists licences in a swipe-to-refresh RecyclerView, taking them from the LiveServerModel passed
 * as an argument or, when it holds none, fetching them through ConnectionHelper on a background
 * thread. Either way the list reaches licencesResponse, which fills the adapter and may open a
 * licence without a tap. Opening a licence stores its guid in the shared MainLibActivity.info and
 * pushes CollectionsFragment when the licence has collections. MainLibActivity.info also supplies
 * the request header and the refresh colour.
 */
package com.zalreza.loginlibrary.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.zalreza.loginlibrary.R
import com.zalreza.loginlibrary.activity.MainLibActivity
import com.zalreza.loginlibrary.app.LibConfig
import com.zalreza.loginlibrary.adapter.LicenceAdapter
import com.zalreza.loginlibrary.helper.ConnectionHelper
import com.zalreza.loginlibrary.helper.FragmentHelper
import com.zalreza.loginlibrary.helper.LibPrefsHelper
import com.zalreza.loginlibrary.model.LicenceModel
import com.zalreza.loginlibrary.model.LiveServerModel
import com.zalreza.loginlibrary.model.ServiceModel
import com.zalreza.loginlibrary.util.snackAlert

import kotlinx.android.synthetic.main.fragment_licences.*

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class LicencesFragment : Fragment(), ConnectionHelper.LicencesInterface, ConnectionHelper.ServicesInterface, LicenceAdapter.Listener {

    ///////////////////
    //--> VARIABLES <--
    ///////////////////

    val adapter = LicenceAdapter(this)

    var liveServerModel : LiveServerModel? = null
    /**
     * Set to true the first time any licence is opened, after which later responses no longer open
     * one automatically.
     */
    var isBackClick = false
    //--> END OF VARIABLES <--

    ///////////
    //--> OVERRIDE FUNCTIONS
    override fun onCreateView(inflater: LayoutInflater, container : ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.fragment_licences, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
        listeners()
    }

    /////////////////////
    //--> INIT <--
    private fun init() {
        // Needs the fragment to come from newInstance with a non-null model; otherwise arguments
        // is null and this throws.
        liveServerModel = arguments!!.getSerializable("licences") as LiveServerModel
        // Licences already in the model are shown directly with an empty message, with no network
        // call.
        if(liveServerModel!!.licences == null) getLicences() else licencesResponse(liveServerModel!!.licences!!, "")

    }

    /////////////////////////////
    //--> LISTENERS <--
    private fun listeners() {
        // The same background colour string is used for all three spinner colours;
        // Color.parseColor throws if it is not a valid colour string.
        swipe.setColorSchemeColors(Color.parseColor(MainLibActivity.info.bgdColor),
                Color.parseColor(MainLibActivity.info.bgdColor),
                Color.parseColor(MainLibActivity.info.bgdColor))
        swipe.setOnRefreshListener {
            getLicences()
        }
    }
    //--> END OF LISTENERS <--

    //////////////////////
    //--> API CALL <--
    private fun getLicences() {
        updateView(true, false)
        doAsync {
            ConnectionHelper.getLicences(MainLibActivity.info.header, this@LicencesFragment)
        }
    }

    override fun licencesResponse(rp: List<LicenceModel>?, msg: String?) {
        // Views are touched only when FragmentHelper.isSafeFragment accepts this fragment, because
        // this runs after an asynchronous request.
        if(FragmentHelper.isSafeFragment(this)) {
            val filteredLicences = getList(rp)
            // Because getList returns the response unchanged, a null list is what selects the
            // error branch.
            if(filteredLicences != null) {
                updateView(false, false)
                adapter.items = filteredLicences

                recyclerView.layoutManager = LinearLayoutManager(context, LinearLayout.VERTICAL, false)
                recyclerView.isNestedScrollingEnabled = false
                recyclerView.itemAnimator = DefaultItemAnimator()
                recyclerView.adapter = adapter
                recyclerView.setHasFixedSize(true)
                // Example: a response with one licence opens it straight away, and the position
                // argument is always 1.
                if(filteredLicences.size == 1 && !isBackClick) onClickLicence(1, filteredLicences[0])
                else if(!isBackClick && MainLibActivity.info.licenceGuid != null)
                    // With several licences, a guid stored from an earlier choice reopens the
                    // matching licence.
                    tryAccess(MainLibActivity.info.licenceGuid!!, filteredLicences)
            } else {
                updateView(false, true)
                // The error path needs msg to be non-null, since it is forced with !!.
                snackAlert(coordinator,
                    context!!,
                    msg!!,
                    R.color.LibAlertColor)
            }
        }
    }
    //--> END OF API CALL <--

    ///////////////////////////////
    //--> ADAPTER LISTENERS <--
    override fun onClickLicence(position: Int, item: LicenceModel) {
        isBackClick = true
        doAsync {
            // The guid is written to shared state before the UI check, so it is recorded even when
            // the licence turns out to have no collections.
            MainLibActivity.info.licenceGuid = item.guid
            uiThread {
                // A null or empty collections list shows the empty-licence alert instead of
                // navigating.
                if (item.collections != null && item.collections!!.isNotEmpty()) toCollections(item)
                else snackAlert(coordinator,
                    context!!,
                    getString(R.string.empty_licence),
                    R.color.LibAlertColor)
            }
        }
    }
    //--> END OF ADAPTER LISTENERS <--

    //////////////////////////
    //--> FRAGMENT CALL <--
    internal fun toCollections(licence : LicenceModel) {
        // The label is saved to preferences before CollectionsFragment replaces this fragment.
        LibPrefsHelper.getInstance(context).setLicenceLabel(licence.label)
        FragmentHelper.replaceFragment(context, CollectionsFragment.newInstance(licence), true, LibConfig.COLLECTIONS_FRAGMENT)
    }
    //--> END OF FRAGMENT CALL <--

    //////////////////
    //--> HELPERS <--

    /**
        Update the SwipeRefresh view according to the parameters
        + Handle view are visible of not
        + Make SwipeRefresh visible or not depending on the action
        Parameters:
        + Boolean refreshing : To do to the SwipeRefresh
        + Boolean isError : Show the no data view when not refreshing
    * */
    private fun updateView(refreshing : Boolean, isError : Boolean) {
        if(FragmentHelper.isSafeFragment(this)) {
            if (refreshing) {
                swipe.isRefreshing = true
                // While loading, the no-data view is hidden whatever its previous state.
                noData.visibility = View.INVISIBLE
            } else {
                swipe.isRefreshing = false
                if(isError) noData.visibility = View.VISIBLE else noData.visibility = View.INVISIBLE
            }
        }
    }

    private fun tryAccess(licenceId: String, filteredLicences: List<LicenceModel>) {
        filteredLicences.forEach {
            // Each licence whose guid equals licenceId is opened, so duplicate guids open more
            // than once; a null guid throws.
            if (it.guid!!.compareTo(licenceId) == 0)
                onClickLicence(1, it)        }
    }

    private fun getList(rp: List<LicenceModel>?): List<LicenceModel>? {
        return rp
    }

    //--> END OF HELPERS <--

    /**
     * STATIC
     */
    companion object {
        fun newInstance(licences: LiveServerModel?): LicencesFragment {
            val fragment = LicencesFragment()
            // A null model leaves arguments unset, which init cannot handle.
            if (licences != null) {
                val args = Bundle()
                args.putSerializable("licences", licences)
                fragment.arguments = args
            }
            return fragment
        }
    }
    //--> END OF STATIC <--



    private fun getServices(){
        updateView(true, false)
        doAsync {
            ConnectionHelper.getServices("http://" + MainLibActivity.info.address + ":5901/", this@LicencesFragment)
        }
    }

    /**
     * The returned services and message are ignored; this only stops the spinner and hides the
     * no-data view.
     */
    override fun servicesResponse(rp: List<ServiceModel>?, msg: String?) {
        if(FragmentHelper.isSafeFragment(this)){
            updateView(false, false)
        }
    }
}
