/*
 * Shows LicenceModel rows in a RecyclerView, styles each by whether it has collections, and
 * reports taps to a Listener. Assigning a new list to items diffs it against the old one by guid
 * through autoNotify, so only changed rows rebind. bind then sets the label, text colour and icon,
 * and wires the click to viewActions.
 */
package com.zalreza.loginlibrary.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalreza.loginlibrary.R
import com.zalreza.loginlibrary.model.LicenceModel
import com.zalreza.loginlibrary.util.inflate
import kotlin.properties.Delegates

class LicenceAdapter(val viewActions: Listener) : RecyclerView.Adapter<LicenceAdapter.ViewHolder>(), AutoUpdatableAdapter {

    var items: List<LicenceModel> by Delegates.observable(listOf()) { _, old, new ->
        autoNotify(old, new) { o, n -> o.guid == n.guid }
    }

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        fun bind(item: LicenceModel) = with(itemView) {
            itemView.findViewById<TextView>(R.id.label).setText(item.label)
            // A licence with at least one collection gets primary text and the on icon; a null or
            // empty collections list goes to the else branch.
            if(item.collections != null && item.collections!!.size>0) {
                itemView.findViewById<TextView>(R.id.label).setTextColor(ContextCompat.getColor(itemView.context, R.color.LibPrimaryText))
                itemView.findViewById<ImageView>(R.id.image).setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_licence_on))
            } else {
                itemView.findViewById<TextView>(R.id.label).setTextColor(ContextCompat.getColor(itemView.context, R.color.LibSecondaryText))
                itemView.findViewById<ImageView>(R.id.image).setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_licence_off))
            }
            setOnClickListener {
                // layoutPosition is read at click time rather than captured when the row is bound.
                viewActions.onClickLicence(layoutPosition, item)
            }
        }
    }

    interface Listener {

        fun onClickLicence(position: Int, item: LicenceModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent.inflate(R.layout.item_view_licence))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(items.get(position))
}
