/*
 * Holds one row of the image list: four text labels, a thumbnail and a drag handle. Touch down on
 * the handle calls startDragging on the fragment and touch up calls endDragging, while tapping the
 * row asks the fragment to open the editor for the row's current adapter position. bindData fills
 * the views from a ListItem4Text each time the row is bound.
 */
package com.epson.tmutility.printersettings.dmdutility.common

import android.graphics.BitmapFactory
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.epson.tmutility.R
import com.epson.tmutility.common.uicontroler.style.ListItem4Text

class ImageListItemViewHolder(
        private val contentView : View,
        val activity: AddImageFragment) : RecyclerView.ViewHolder(contentView) {

    private val mLabelList = ArrayList<TextView>()
    private val mImagePreview : ImageView

    init {
        // Needed because the adapter inflates the row without a parent; the row spans the full
        // width.
        contentView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mLabelList.add(contentView.findViewById<TextView>(R.id.listitem_label_1))
        mLabelList.add(contentView.findViewById<TextView>(R.id.listitem_label_2))
        mLabelList.add(contentView.findViewById<TextView>(R.id.listitem_label_3))
        mLabelList.add(contentView.findViewById<TextView>(R.id.listitem_label_4))
        mImagePreview = contentView.findViewById<ImageView>(R.id.listitem_image)
        val nextCtrl:ImageView = contentView.findViewById<ImageView>(R.id.listitem_nextScreen)
        nextCtrl.setImageResource(R.drawable.next_screen)
        val imgageListItemVH = this
        // Returning true consumes every touch on the handle, so it does not fall through to the
        // row's click listener.
        nextCtrl.setOnTouchListener{v, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                imgageListItemVH.activity.startDragging(imgageListItemVH)
            } else if (event.actionMasked == MotionEvent.ACTION_UP) {
                imgageListItemVH.activity.endDragging(imgageListItemVH)
            }
            true
        }
        // bindingAdapterPosition is read at click time, so it reflects any earlier moves.
        contentView.setOnClickListener { v ->
            imgageListItemVH.activity.callEditImageActivity(imgageListItemVH.bindingAdapterPosition)
        }
    }


    fun bindData(data : ListItem4Text) {

        // Clears any horizontal offset left on a reused view.
        contentView.translationX = 0F
        val labelCount = mLabelList.size
        for (i in 0..<labelCount) {
            val label = data.getLabel(i)!!
            // An empty label leaves the TextView's current text unchanged.
            if (label.isNotEmpty()) {
                mLabelList[i].text = label
            }
            // The enabled state is applied to all four labels, whether or not they have text.
            mLabelList[i].isEnabled = data.isEnable
        }
        val imgPath = data.imagePath!!
        // An empty path leaves the current thumbnail unchanged.
        if (imgPath.isNotEmpty()) {
            val bmp = BitmapFactory.decodeFile(imgPath)
            mImagePreview.setImageBitmap(bmp)
        }
    }
}
