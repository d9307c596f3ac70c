/*
 * Adapts a list of ListItem4Text entries into rows for an Android list widget. Each row shows four
 * text labels, an optional preview image decoded from a file path, and an icon from a resource id.
 * getView inflates the row layout only when no recycled view is passed in. It caches the row's
 * child views in a ViewHolder stored as the view's tag, so later calls skip the lookups.
 */
package com.epson.tmutility.common.uicontroler.style

import android.content.Context
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.epson.tmutility.R

class ListItemAdapter4Text(context: Context, mMenuList: List<ListItem4Text>) :
    BaseAdapter() {
    private val mMenuList: List<ListItem4Text>
    var mInflater: LayoutInflater

    init {
        mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.mMenuList = mMenuList
    }

    override fun getCount(): Int {
        return mMenuList.size
    }

    /**
     * Returns the entry at position; a position at or beyond the list size gives null, and the !!
     * then throws NullPointerException.
     */
    override fun getItem(position: Int): ListItem4Text {
        val item: ListItem4Text?
        item = if (mMenuList.size > position) {
            mMenuList[position]
        } else {
            null
        }
        return item!!
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: ViewHolder
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // views looked up once; otherwise the holder is read back from the tag.
        if (convertView == null) {
            view = mInflater.inflate(R.layout.listitem_4text, parent, false)
            holder = ViewHolder()
            holder.mLabelList.add(view.findViewById(R.id.listitem_label_1))
            holder.mLabelList.add(view.findViewById(R.id.listitem_label_2))
            holder.mLabelList.add(view.findViewById(R.id.listitem_label_3))
            holder.mLabelList.add(view.findViewById(R.id.listitem_label_4))
            holder.mImagePreview = view.findViewById(R.id.listitem_image)
            holder.mImage = view.findViewById(R.id.listitem_nextScreen)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }
        val item = getItem(position)
        // num is four, from the labels added at inflation, so getLabel is called with indexes 0 to
        // 3.
        val num = holder.mLabelList.size
        for (i in 0 until num) {
            val label = item.getLabel(i)
            // An empty label leaves the TextView's current text unchanged.
            if (label!!.isNotEmpty()) {
                holder.mLabelList[i].text = label
            }
            run { holder.mLabelList[i].isEnabled = item.isEnable }
        }
        run {
            val imagePath = item.imagePath
            // An empty path leaves the preview's current bitmap; any other path is decoded from
            // the file on every getView call.
            if (imagePath!!.isNotEmpty()) {
                val bmp = BitmapFactory.decodeFile(imagePath)
                holder.mImagePreview!!.setImageBitmap(bmp)
            }
        }
        run {
            val resourceID = item.resourceId
            holder.mImage!!.setImageResource(resourceID)
        }
        return view
    }

    /**
     * Holds the four label views in layout order and the two image views, created once per
     * inflated row.
     */
    private class ViewHolder {
        var mLabelList = ArrayList<TextView>()
        var mImagePreview: ImageView? = null
        var mImage: ImageView? = null
    }
}
