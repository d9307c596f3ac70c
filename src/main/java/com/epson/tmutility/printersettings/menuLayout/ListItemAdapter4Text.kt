/*
 * Binds a list of ListItem4Text to rows of the listitem_4text layout, each with four labels, a
 * preview image and a next-screen image. getView inflates a row only when none is recycled,
 * caching its views in a ViewHolder tag, then applies the item's labels, enabled state, optional
 * image file and resource id. Positions map directly to list indexes and to row ids.
 */
package com.epson.tmutility.printerSettings.menuLayout

import android.content.Context
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.epson.tmutility.R

/**
 * Listを表示するためのAdapter.
 */
class ListItemAdapter4Text(context: Context, mMenuList: List<ListItem4Text>) : BaseAdapter() {
    /**
     * Held as given; getCount and getItem follow its size and order.
     */
    private val mMenuList: List<ListItem4Text>
    var mInflater: LayoutInflater

    /**
     * Caches a row's views so findViewById runs only at inflation; mLabelList order matches label
     * indexes 0 to 3.
     */
    private class ViewHolder {
        var mLabelList: ArrayList<TextView> = ArrayList()
        var mImagePreview: ImageView? = null
        var mImage: ImageView? = null
    }

    init {
        this.mMenuList = mMenuList
        mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getCount(): Int {
        return mMenuList.size
    }

    override fun getItem(position: Int): ListItem4Text {
        var item: ListItem4Text? = null
        // For a position at or past the end, item stays null and the !! throws a
        // NullPointerException.
        if (mMenuList.size > position) {
            item = mMenuList[position]
        }
        return item!!
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {

        // A new row is inflated and tagged with its ViewHolder; a recycled row keeps its tag.
        val view: View
        if (convertView == null) {
            view = mInflater.inflate(R.layout.listitem_4text, parent, false)
            val newHolder = ViewHolder()
            newHolder.mLabelList.add(view.findViewById(R.id.listitem_label_1))
            newHolder.mLabelList.add(view.findViewById(R.id.listitem_label_2))
            newHolder.mLabelList.add(view.findViewById(R.id.listitem_label_3))
            newHolder.mLabelList.add(view.findViewById(R.id.listitem_label_4))
            newHolder.mImagePreview = view.findViewById(R.id.listitem_image)
            newHolder.mImage = view.findViewById(R.id.listitem_nextScreen)
            view.tag = newHolder
        } else {
            view = convertView
        }
        // A recycled view whose tag is not a ViewHolder is returned without binding.
        var holder: ViewHolder = view.tag as? ViewHolder ?: return view

        // positionに応じた表示データを取得
        val item = getItem(position)
        // モデルデータを適用
        val labelCount = holder.mLabelList.size
        for (i in 0 until labelCount) {
            val label: String = item.getLabel(i)
            // An empty label leaves the TextView's current text as it is; the enabled state is
            // still set for every label.
            if (label.length > 0) {
                (holder.mLabelList.get(i)).text = label
            }
            (holder.mLabelList.get(i)).isEnabled = item.isEnable
        }
        val imageFile: String = item.getImagePath()
        // An empty path skips decoding, so the preview keeps whatever bitmap it already shows;
        // decodeFile returns null for an unreadable file, which clears the preview.
        if (0 != imageFile.length) {
            //Bitmap 作成
            val bmap = BitmapFactory.decodeFile(imageFile)
            //ImageViewにbitmapをダイレクトに設定
            holder.mImagePreview!!.setImageBitmap(bmap)
        }
        val resourceId = item.getResourceId()
        // The resource id is applied on every bind, so each item must supply a usable one.
        holder.mImage!!.setImageResource(resourceId)
        return view
    }

}
