/*
 * Feeds a RecyclerView from Inventory rows: assigning items triggers autoNotify with the old and
 * new lists, matched by id. Each row shows its designation, its type with the user's role, and a
 * colour swatch; a click reports the row's position and item to viewActions.
 */
package com.zalreza.xycomat.inventory.adapter

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalreza.loginlibrary.adapter.AutoUpdatableAdapter
import com.zalreza.loginlibrary.util.inflate
import com.zalreza.xycomat.inventory.R
import com.zalreza.xycomat.inventory.data.Inventory
import com.zalreza.xycomat.inventory.helpers.ArrayHelper
import kotlin.properties.Delegates

/**
 * Lists inventories with their type and role, on their colour; clicks go to the Listener.
 */
class InventoryAdapter(val viewActions: Listener) : RecyclerView.Adapter<InventoryAdapter.ViewHolder>(),
    AutoUpdatableAdapter {

    /**
     * Matching by id makes an edited inventory an update rather than a remove and insert; the
     * observer runs only when a new list is assigned.
     */
    var items: List<Inventory> by Delegates.observable(emptyList()) { _, old, new ->
        autoNotify(old, new) { o, n -> o.id == n.id }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent.inflate(R.layout.view_inventory_item))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(items[position])

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: Inventory) {
            itemView.findViewById<TextView>(R.id.label).text = item.designation
            // Type 0 shows as physical; any other value shows as real-time.
            val type = itemView.context.getString(if (item.type == 0) R.string.type_inv_physical else R.string.type_inv_real_time)
            itemView.findViewById<TextView>(R.id.type).text =
                "$type | ${ArrayHelper.getUserRole(itemView.context, item.userRole)}"
            // The server gives the colour as a decimal RGB number
            val color = item.color.toIntOrNull()?.let { Color.parseColor(ArrayHelper.getColorHex(it.toString())) }
            // A color that is not a whole number gives null, and the swatch shows gray.
            itemView.findViewById<View>(R.id.color).setBackgroundColor(color ?: Color.GRAY)
            // layoutPosition is read at click time, so it reflects the row's current place after
            // list updates.
            itemView.setOnClickListener { viewActions.onClickInventory(layoutPosition, item) }
        }
    }

    interface Listener {
        fun onClickInventory(position: Int, item: Inventory)
    }
}
