/*
 * Keeps its own list of ListItem4Text rows for a RecyclerView and creates ImageListItemViewHolder
 * rows tied to an AddImageFragment. The move, remove and add methods change that list and send the
 * matching notify call so the RecyclerView shows the change, and update rebinds every row.
 */
package com.epson.tmutility.printersettings.dmdutility.common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.epson.tmutility.R
import com.epson.tmutility.common.uicontroler.style.ListItem4Text

class ImageListItemAdapter(
    itemList: List<ListItem4Text>,
    activity: AddImageFragment) : RecyclerView.Adapter<ImageListItemViewHolder>() {

    /**
     * Filled in init from itemList, so later edits change this list and not the caller's.
     */
    private val mItemList: ArrayList<ListItem4Text> = ArrayList()
    private val mActivity: AddImageFragment = activity

    init {
        mItemList.addAll(itemList)
    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ImageListItemViewHolder {

        // Inflated with no parent, so ImageListItemViewHolder sets the row's layout params itself.
        val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.listitem_4text, null, false)
        return ImageListItemViewHolder(view, this.mActivity)
    }


    override fun onBindViewHolder(viewHolder: ImageListItemViewHolder, position: Int) {
        viewHolder.bindData(mItemList[position])
    }

    override fun getItemCount(): Int {
        return mItemList.size
    }

    /**
     * Returns null for a position past the end of the list.
     */
    fun getItem(position:Int): ListItem4Text? {
        return if (mItemList.size > position) {
            mItemList[position]
        } else null
    }

    /**
     * from and to are positions before the move: move(0, 2) on [a, b, c] gives [b, c, a].
     */
    fun move(from:Int, to:Int) {
        val data = mItemList[from]
        mItemList.removeAt(from)
        mItemList.add(to, data)
        notifyItemMoved(from, to)
    }

    /**
     * A position past the end is ignored.
     */
    fun remove(pos: Int) {
        if (mItemList.size > pos) {
            mItemList.removeAt(pos)
            notifyItemRemoved(pos)
        }
    }

    fun add(pos: Int, data: ListItem4Text) {
        mItemList.add(pos, data)
        notifyItemInserted(pos)
    }

    fun add(data: ListItem4Text) {
        mItemList.add(data)
        notifyItemInserted(mItemList.size-1)
    }

    fun update() {
        for (pos in mItemList.indices) {
            notifyItemChanged(pos)
        }
    }
}
