/*
 * Feeds a RecyclerView from DetailModel rows: assigning items triggers autoNotify with the old and
 * new lists, and each ViewHolder fills label, codes and stock against count through ArrayHelper. A
 * row click hands the bound DetailModel to viewActions.
 */
package com.zalreza.xycomat.inventory.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalreza.loginlibrary.adapter.AutoUpdatableAdapter
import com.zalreza.loginlibrary.util.inflate
import com.zalreza.xycomat.inventory.R
import com.zalreza.xycomat.inventory.helpers.ArrayHelper
import com.zalreza.xycomat.inventory.rest.model.DetailModel
import kotlin.properties.Delegates

/**
 * Lists the gaps of a physical inventory: item, lot, stock against count; clicks go to the
 * Listener.
 */
class GapAdapter(val viewActions: Listener) : RecyclerView.Adapter<GapAdapter.ViewHolder>(),
    AutoUpdatableAdapter {

    /**
     * Rows with equal cleLot count as the same row, so a changed quantity is an update rather than
     * a remove and insert. The observer runs only on assignment: give a new list instead of
     * changing this one.
     */
    var items: List<DetailModel> by Delegates.observable(emptyList()) { _, old, new ->
        autoNotify(old, new) { o, n -> o.cleLot == n.cleLot }
    }

    /**
     * Inflated without attaching to parent, as RecyclerView requires.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent.inflate(R.layout.view_gap_item))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(items[position])

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: DetailModel) {
            itemView.findViewById<TextView>(R.id.label).text = ArrayHelper.getString(item.designation)
            // Product and lot codes share one line, separated by " | ".
            itemView.findViewById<TextView>(R.id.code).text =
                "${ArrayHelper.getString(item.productCode)} | ${ArrayHelper.getString(item.lotCode)}"
            // A null quantityStock or quantity reaches getFloatFormat as a null float.
            itemView.findViewById<TextView>(R.id.gap).text = ArrayHelper.getGapFormat(
                ArrayHelper.getFloatFormat(item.quantityStock?.toFloat()), ArrayHelper.getFloatFormat(item.quantity?.toFloat()))
            // The click closes over item, so it reports the model this holder was last bound with.
            itemView.setOnClickListener { viewActions.onClickGap(item) }
        }
    }

    interface Listener {
        fun onClickGap(item: DetailModel)
    }
}
