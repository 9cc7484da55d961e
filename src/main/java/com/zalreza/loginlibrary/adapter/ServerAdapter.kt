/*
 * Shows servers in a RecyclerView, with each row giving the server's address and an on or off look
 * chosen from its response, and passes row taps to the Listener given to the constructor.
 * Assigning a new list to items hands the old and new lists to autoNotify, so callers update the
 * rows by replacing the list, not by changing it in place.
 */
package com.zalreza.loginlibrary.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalreza.loginlibrary.R
import com.zalreza.loginlibrary.model.ServerModel
import com.zalreza.loginlibrary.util.inflate
import kotlin.properties.Delegates

class ServerAdapter(val viewActions: Listener) : RecyclerView.Adapter<ServerAdapter.ViewHolder>(),AutoUpdatableAdapter {

    /**
     * The observer runs on every assignment, even of an equal list, and tells autoNotify that two
     * entries are the same row when their serverUID values are equal.
     */
    var items: List<ServerModel> by Delegates.observable(emptyList()) {
        _, oldValue, newValue ->
        autoNotify(oldValue,newValue){ o, n -> o.serverUID == n.serverUID }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.item_view_server))

    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) =
            holder.bind(items[position])

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: ServerModel) {

            // Rows are reused, so both branches below set the colour and the icon to overwrite
            // what an earlier item left.
            itemView.findViewById<TextView>(R.id.label).text = item.address

            // Any response other than ServerModel.found gets the secondary text colour and the off
            // icon.
            if (item.response==ServerModel.found){
                itemView.findViewById<TextView>(R.id.label).setTextColor(ContextCompat.getColor(this@ViewHolder.itemView.context,R.color.LibPrimaryText))
                itemView.findViewById<ImageView>(R.id.image).setImageDrawable(ContextCompat.getDrawable(this@ViewHolder.itemView.context, R.drawable.ic_server_on))

            }else{
                itemView.findViewById<TextView>(R.id.label).setTextColor(ContextCompat.getColor(this@ViewHolder.itemView.context,R.color.LibSecondaryText))
                itemView.findViewById<ImageView>(R.id.image).setImageDrawable(ContextCompat.getDrawable(this@ViewHolder.itemView.context, R.drawable.ic_server_off))
            }

            // layoutPosition is read when the tap happens, not at bind time, so it reflects moves
            // made after binding.
            itemView.setOnClickListener { this@ServerAdapter.viewActions.onClickServer(layoutPosition, item) }

        }

    }

    interface Listener {
        fun onClickServer(position: Int, item: ServerModel)
    }
}
