/*
 * Lists the collections of a licence given through newInstance and moves on to the local login
 * screen once one is chosen, either by a tap or automatically. When the activity is created, the
 * licence is read back from the arguments and its list is bound to a RecyclerView through
 * CollectionAdapter. If there is exactly one collection, or one whose guid matches
 * MainLibActivity.info.collectionGuid, it is selected without a tap. Selecting stores the
 * collection id and guid in MainLibActivity.info on a background thread, then on the UI thread
 * saves the label and replaces this fragment with LocalLoginFragment. A null collection list shows
 * the noData view instead.
 */
package com.zalreza.loginlibrary.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalreza.loginlibrary.R
import com.zalreza.loginlibrary.activity.MainLibActivity
import com.zalreza.loginlibrary.app.LibConfig
import com.zalreza.loginlibrary.adapter.CollectionAdapter
import com.zalreza.loginlibrary.helper.FragmentHelper
import com.zalreza.loginlibrary.helper.LibPrefsHelper
import com.zalreza.loginlibrary.model.CollectionModel
import com.zalreza.loginlibrary.model.LicenceModel
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class CollectionsFragment : Fragment(), CollectionAdapter.Listener {


    /**
     * The fragment is the adapter's listener, so row taps arrive in onClickCollection.
     */
    val adapter = CollectionAdapter(this)
    var licence: LicenceModel? = null
    /**
     * Set by every selection, so any later setCollections run on this instance skips the automatic
     * selection and leaves the choice to the user.
     */
    var isBackClick = false

    companion object {
        fun newInstance(licence: LicenceModel): CollectionsFragment {
            val fragment = CollectionsFragment()
            val b = Bundle()
            b.putSerializable("licence", licence)

            fragment.arguments = b
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_collections, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
    }

    private fun init() {

        // Assumes the fragment was built by newInstance, because a missing or differently typed
        // "licence" argument throws here.
        licence = arguments!!.getSerializable("licence") as LicenceModel
        setCollections()
    }

    private fun setCollections() {
        // getList returns its argument unchanged, so this null check is the check on
        // licence.collections itself.
        val list = getList(licence!!.collections)
        if (list != null) {
            adapter.items = list
            requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            requireView().findViewById<RecyclerView>(R.id.recyclerView).isNestedScrollingEnabled = false
            requireView().findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = DefaultItemAnimator()
            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
            requireView().findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
            // With a single collection, for example, the login screen opens at once, and the fixed
            // position 1 is passed whatever the row's real index is.
            if (licence!!.collections!!.size == 1 && !isBackClick) {
                onClickCollection(1, list[0])
            } else if (!isBackClick && MainLibActivity.info.collectionGuid != null) {
                tryAccess(MainLibActivity.info.collectionGuid!!, list)
            }
        } else {
            updateView(true)
        }
    }

    override fun onClickCollection(position: Int, item: CollectionModel) {
        isBackClick = true
        // The shared id and guid are written before toLogin runs, because the login fragment is
        // created only inside uiThread.
        doAsync {
            MainLibActivity.info.collectionId = item.id
            MainLibActivity.info.collectionGuid = item.guid

            uiThread {
                toLogin(item)
            }
        }
    }

    internal fun toLogin(collection: CollectionModel) {
        LibPrefsHelper.getInstance(context).collectionLabel = collection.label
        // The replacement is tagged LibConfig.LOGIN_FRAGMENT.
        FragmentHelper.replaceFragment(context, LocalLoginFragment(), true, LibConfig.LOGIN_FRAGMENT)
    }

    private fun tryAccess(guid: String, list: List<CollectionModel>) {
        for (i in list.indices) {
            // compareTo == 0 means the guids are equal; every matching entry is passed on, and an
            // entry with a null guid throws.
            if (list[i].guid!!.compareTo(guid) == 0) {
                onClickCollection(1, list[i])
            }
        }
    }

    private fun getList(list: List<CollectionModel>?): List<CollectionModel>? {
        return list
    }

    private fun updateView(isError: Boolean) {
        // Nothing is shown when FragmentHelper.isSafeFragment rejects this fragment.
        if (FragmentHelper.isSafeFragment(this)) {
            if (isError) {
                this.requireView().findViewById<LinearLayout>(R.id.noData).visibility = View.VISIBLE
            } else {
                // INVISIBLE hides the noData view but keeps its space in the layout.
                this.requireView().findViewById<LinearLayout>(R.id.noData).visibility = View.INVISIBLE
            }
        }
    }
}
