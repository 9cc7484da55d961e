/*
 * Shows a list of Draft records, one row each, with the row number, code, quantity and a status
 * icon. Taps and long presses are forwarded to the Listener given at construction. Assigning items
 * calls autoNotify with the old and new lists, matching entries by id, so updates happen only by
 * assigning a new list.
 */
package com.zalreza.xycomat.inventory.adapter

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalreza.loginlibrary.adapter.AutoUpdatableAdapter
import com.zalreza.xycomat.inventory.R
import com.zalreza.xycomat.inventory.data.Draft
import com.zalreza.loginlibrary.util.inflate
import kotlinx.android.synthetic.main.view_draft_item.view.*
import kotlin.properties.Delegates

class DraftAdapter(val viewActions: Listener) :
    RecyclerView.Adapter<DraftAdapter.ViewHolder>(),
    AutoUpdatableAdapter {

    /**
     * The observer runs on every assignment, even when the new list equals the old one; the id
     * lambda is what autoNotify uses to treat two entries as the same row.
     */
    var items: List<Draft> by Delegates.observable(emptyList()) { _, old, new ->
        autoNotify(old, new) { o, n -> o.id == n.id }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(itemView = parent.inflate(R.layout.view_draft_item))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: Draft) {
            itemView.apply {
                // Numbering starts at 1, so the row at layout position 0 shows "1".
                position.text = (layoutPosition + 1).toString()
                exp.text = item.code.toString()
                quantity.text = item.quantity.toString()
                // State 0 shows the waiting icon and 5 the done icon; every other value, such as
                // 3, shows the error icon.
                when (item.state) {
                    0 -> state.setImageDrawable(
                        ContextCompat.getDrawable(
                            itemView.context,
                            R.drawable.ic_item_wait
                        )
                    )
                    5 -> state.setImageDrawable(
                        ContextCompat.getDrawable(
                            itemView.context,
                            R.drawable.ic_item_done
                        )
                    )
                    else -> state.setImageDrawable(
                        ContextCompat.getDrawable(
                            itemView.context,
                            R.drawable.ic_item_error
                        )
                    )
                }

                setOnClickListener {
                    // The item is captured when the row is bound, but the position is read at tap
                    // time, so it follows the row if rows shift.
                    viewActions.onClickDraft(
                        position = layoutPosition,
                        item = item
                    )
                }

                setOnLongClickListener {
                    viewActions.onLongClickDraft(
                        position = layoutPosition,
                        item = item
                    )
                    // Returning true consumes the long press, so a normal click does not fire as
                    // well.
                    true
                }
            }
        }

    }

    interface Listener {
        fun onClickDraft(position: Int, item: Draft)
        fun onLongClickDraft(position: Int, item: Draft)
    }

}
