/*
 * Shows product search results in a RecyclerView and reports taps through the Listener. Assigning
 * a new list to items hands the old and new lists to autoNotify, with product code as the identity
 * check, so the adapter is told which rows changed. onBindViewHolder then passes each row's item
 * to its ViewHolder, which fills the label and code views and sets a click handler.
 */
package com.zalreza.xycomat.inventory.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalreza.loginlibrary.adapter.AutoUpdatableAdapter
import com.zalreza.loginlibrary.util.inflate
import com.zalreza.xycomat.inventory.R
import com.zalreza.xycomat.inventory.rest.model.ItemSearchModel

import kotlin.properties.Delegates

class SearchAdapter(val viewActions: Listener) : RecyclerView.Adapter<SearchAdapter.ViewHolder>(),
    AutoUpdatableAdapter {
    interface Listener {
        fun onClickItem(item: ItemSearchModel)
    }

    // Items are considered the same when they share a product code
    var items: List<ItemSearchModel> by Delegates.observable(emptyList()) { _, oldItems, newItems ->
        autoNotify(oldItems, newItems) { o, n -> o.productCode == n.productCode }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(parent.inflate(R.layout.view_search_item))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    /**
     * Declared inner so that bind can reach the adapter's viewActions without a separate
     * reference.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: ItemSearchModel) {
            itemView.findViewById<TextView>(R.id.label).text = item.designation.toString()
            itemView.findViewById<TextView>(R.id.code).text = item.productCode.toString()
            // Holders are recycled, so the click listener is replaced on every bind and always
            // reports the item now shown in that row.
            itemView.setOnClickListener {
                viewActions.onClickItem(item)
            }
        }
    }
}
