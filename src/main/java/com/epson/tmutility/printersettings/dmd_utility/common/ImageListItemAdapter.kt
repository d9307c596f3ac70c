/*
 * Keeps its own list of ListItem4Text rows for a RecyclerView and inflates one four-text row per
 * entry, binding it through ImageListItemViewHolder. Each method that changes the list calls the
 * matching notify method afterwards, so only the affected rows are redrawn. The fragment is handed
 * to every holder.
 */
package com.epson.tmutility.printerSettings.dmd_utility.common

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.epson.tmutility.R
import com.epson.tmutility.printerSettings.menuLayout.ListItem4Text

class ImageListItemAdapter (itemList: List<ListItem4Text>, private val mActivity: AddImageFragment)
    : RecyclerView.Adapter<ImageListItemViewHolder>() {

    private val mItemList = ArrayList<ListItem4Text>()

    /**
     * Copying means later changes to the caller's list never reach this adapter, and edits made
     * here leave the caller's list unchanged.
     */
    init {
        // Copy the image information.
        mItemList.addAll(itemList)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageListItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.listitem_4text, null, false)

        return ImageListItemViewHolder(view, mActivity)
    }

    override fun onBindViewHolder(holder: ImageListItemViewHolder, position: Int) {
        val item = mItemList[position]
        holder.bindData(item)
    }

    override fun getItemCount(): Int {
        return mItemList.size
    }

    /**
     * Returns null instead of throwing when position is at or past the end.
     */
    fun getItem(position: Int) : ListItem4Text? {

        val item:ListItem4Text? = if (mItemList.size > position) {
            mItemList[position]
        } else {
            null
        }
        return item
    }


    /**
     *Rearrange the image list.
     */
    fun move(positionFrom: Int, positionTo: Int) {

        // Removing first shifts indexes, so the item lands at positionTo in the final list:
        // [a,b,c] with move(0,2) gives [b,c,a].
        val item = mItemList[positionFrom]
        mItemList.removeAt(positionFrom)
        mItemList.add(positionTo, item)

        notifyItemMoved(positionFrom, positionTo)
    }

    /**
     * Delete the specified image from the list.
     */
    fun remove(pos: Int) {
        // A position at or past the end is ignored.
        if (mItemList.size > pos) {
            mItemList.removeAt(pos)

            notifyItemRemoved(pos)
        }
    }

    /**
     * Add the item to the specified position.
     */
    fun add(pos:Int, data: ListItem4Text) {
        mItemList.add(pos, data)

        notifyItemInserted(pos)
    }

    /**
     * Add the item to the end.
     */
    fun add(data: ListItem4Text) {
        mItemList.add(data)

        notifyItemInserted(mItemList.size-1)
    }

    /**
     * Redraws every row in turn, so contents changed in place become visible.
     */
    fun update() {

        var pos = 0
        while (pos < mItemList.size) {
            notifyItemChanged(pos)
            pos++
        }
    }
}
