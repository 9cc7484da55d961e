/*
 * Lets a RecyclerView adapter refresh by diffing: autoNotify runs DiffUtil over the old and new
 * lists and sends only the resulting item changes to the adapter it extends.
 */
package com.zalreza.loginlibrary.adapter

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

interface AutoUpdatableAdapter {

    fun <T> RecyclerView.Adapter<*>.autoNotify(
        old: List<T>,
        new: List<T>,
        compare: (T, T) -> Boolean
    ) {
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {

            override fun getOldListSize() = old.size

            override fun getNewListSize() = new.size

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return compare(old[oldItemPosition], new[newItemPosition])
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                // Called only for pairs that compare has already matched; equals then decides
                // whether that row gets a change notification.
                return old[oldItemPosition] == new[newItemPosition]
            }
        })

        diff.dispatchUpdatesTo(this)
    }
}
