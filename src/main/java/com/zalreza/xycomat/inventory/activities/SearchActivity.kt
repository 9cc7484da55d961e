/*
 * Lets the user search items by text and hands the chosen item's product code back to the screen
 * that started this one. A submitted query of at least three characters shows the spinner and runs
 * ConnectionHelper.getItemsByDesignation off the main thread. The answer arrives in
 * getItemsByDesignationResponse, which either fills the SearchAdapter or swaps in an empty one.
 * Tapping a row calls onClickItem, which sets the result and finishes.
 */
package com.zalreza.xycomat.inventory.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.zalreza.xycomat.inventory.R
import com.zalreza.xycomat.inventory.adapter.SearchAdapter
import com.zalreza.xycomat.inventory.data.User
import com.zalreza.xycomat.inventory.helpers.ConnectionHelper
import com.zalreza.xycomat.inventory.helpers.PrefsHelper
import com.zalreza.xycomat.inventory.helpers.StorageHelper
import com.zalreza.xycomat.inventory.rest.model.ItemSearchModel
import com.zalreza.loginlibrary.util.snackAlert
import kotlinx.android.synthetic.main.activity_search.*
import org.jetbrains.anko.doAsync

class SearchActivity : AppCompatActivity(),
    ConnectionHelper.SearchItemInterface,
    SearchAdapter.Listener {

    /**
     * A new, empty SearchAdapter replaces this each time initAdapter runs, so it is null only
     * before onCreate; the response handler relies on that with !!.
     */
    var adapter: SearchAdapter? = null
    lateinit var mLayoutManager: LinearLayoutManager
    /**
     * Loaded in init from the stored current user and passed to every search request.
     */
    lateinit var user: User

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The Up arrow acts like the back button; no result is set on this path, so the caller
            // receives the default cancelled result.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
        initAdapter()
        listeners()
    }

    private fun init() {
        setContentView(R.layout.activity_search)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        user = StorageHelper.getUser(PrefsHelper.getInstance(this).getCurrentUser())
        // The empty placeholder shows before any search has run.
        updateViewState(2)
    }

    private fun initAdapter() {
        adapter = SearchAdapter(this)
        mLayoutManager = LinearLayoutManager(this).also {
            recyclerView.layoutManager = it
        }
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = adapter
    }

    private fun listeners() {
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Null or empty submissions are ignored. One or two characters, such as "ab", only
                // show a red snackbar, while "abc" or longer starts a search and clears the field.
                if (query != null && query.isNotEmpty()) {
                    if (query.length < 3)
                        snackAlert(
                            coordinator,
                            this@SearchActivity,
                            getString(R.string.text_must_3),
                            R.color.LibColorRed,
                            Snackbar.LENGTH_SHORT
                        )
                    else {
                        searchItemByStr(query)
                        searchView.setQuery("", false)
                    }
                }
                // Returning false keeps SearchView's default submit handling.
                return false
            }

            // Typing triggers no search; returning true marks each change as handled.
            override fun onQueryTextChange(newText: String): Boolean = true
        })
    }

    private fun searchItemByStr(query: String) {
        updateViewState(1)
        // The request runs on a background thread, and its outcome comes back through
        // getItemsByDesignationResponse.
        doAsync { ConnectionHelper.getItemsByDesignation(baseContext, user, query, this@SearchActivity) }
    }

    // 0: all hidden, 1: loading, 2: empty, 3: error, 4: results shown
    private fun updateViewState(state: Int) {
        when (state) {
            0 -> {
                progress.visibility = View.GONE
                errorImage.visibility = View.GONE
                empty.visibility = View.GONE
            }
            1 -> {
                progress.visibility = View.VISIBLE
                errorImage.visibility = View.GONE
                empty.visibility = View.GONE
            }
            2 -> {
                progress.visibility = View.GONE
                errorImage.visibility = View.GONE
                empty.visibility = View.VISIBLE
            }
            3 -> {
                progress.visibility = View.GONE
                errorImage.visibility = View.VISIBLE
                empty.visibility = View.GONE
            }
            4 -> {
                progress.visibility = View.GONE
                errorImage.visibility = View.GONE
                empty.visibility = View.GONE
            }
        }
    }

    override fun getItemsByDesignationResponse(
        responseCode: Int,
        items: List<ItemSearchModel>?,
        message: String?
    ) {
        // Results show only for a 200 code with at least one item. A 200 with null or empty items,
        // or any other code, rebuilds an empty adapter so old rows disappear, then shows the empty
        // placeholder (2) or the error image (3). The message argument is not used.
        when (responseCode == 200) {
            true -> {
                when (items.isNullOrEmpty()) {
                    true -> {
                        initAdapter()
                        updateViewState(2)
                    }
                    false -> {
                        updateViewState(4)
                        adapter!!.items = items
                    }
                }
            }
            false -> {
                initAdapter()
                updateViewState(3)
            }
        }
    }

    override fun onClickItem(item: ItemSearchModel) {
        // The product code goes back under "searchCodeExtras" with RESULT_OK; a caller receives it
        // only if it started this screen for a result.
        setResult(Activity.RESULT_OK, Intent().apply { putExtra("searchCodeExtras",item.productCode) })
        finish()
    }
}
