/*
 * Shows CollectionModel labels in a RecyclerView and reports taps to a Listener. Assigning a new
 * list to items triggers autoNotify with the previous and new lists, matching rows by guid, so
 * only rows that changed are notified. Each bound row's click passes its position and item to
 * viewActions.
 */
package com.zalreza.loginlibrary.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalreza.loginlibrary.R
import com.zalreza.loginlibrary.model.CollectionModel
import com.zalreza.loginlibrary.util.inflate
import kotlin.properties.Delegates

class CollectionAdapter(val viewActions: Listener) : RecyclerView.Adapter<CollectionAdapter.ViewHolder>(), AutoUpdatableAdapter {

    var items: List<CollectionModel> by Delegates.observable(listOf()) { _, old, new ->
        autoNotify(old, new) { o, n -> o.guid == n.guid }
    }

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        fun bind(item: CollectionModel) = with(itemView) {
            itemView.findViewById<TextView>(R.id.label).setText(item.label)
            setOnClickListener {
                // layoutPosition is read when the click happens, so it reflects where the row sits
                // after any later diff has moved it.
                viewActions.onClickCollection(layoutPosition, item)
            }
        }
    }

    interface Listener {

        fun onClickCollection(position: Int, item: CollectionModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent.inflate(R.layout.item_view_collection))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(items.get(position))
}
