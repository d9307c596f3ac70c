/*
 * Shows one row of the image list, with four text labels, an image preview and a next-screen icon.
 * The views are looked up once when the holder is built, and bindData refills them from a
 * ListItem4Text each time the row is reused. Pressing and releasing the icon call startDragging
 * and endDragging on the owning AddImageFragment. A tap anywhere else on the row asks the fragment
 * to edit the image at the row's adapter position.
 */
package com.epson.tmutility.printerSettings.dmd_utility.common

import android.graphics.BitmapFactory
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.epson.tmutility.R
import com.epson.tmutility.printerSettings.menuLayout.ListItem4Text

import android.view.View

class ImageListItemViewHolder(private val contentView: View, val activity: AddImageFragment) :
    RecyclerView.ViewHolder(contentView) {
    /**
     * Keeps the four labels in layout order, so index i in bindData matches data.getLabel(i).
     */
    private val mLabelList: ArrayList<TextView> = ArrayList()
    private val mImagePreview: ImageView

    init {
        contentView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        mLabelList.add(contentView.findViewById<View>(R.id.listitem_label_1) as TextView)
        mLabelList.add(contentView.findViewById<View>(R.id.listitem_label_2) as TextView)
        mLabelList.add(contentView.findViewById<View>(R.id.listitem_label_3) as TextView)
        mLabelList.add(contentView.findViewById<View>(R.id.listitem_label_4) as TextView)

        mImagePreview = contentView.findViewById(R.id.listitem_image)

        val nextScreenView: ImageView = contentView.findViewById(R.id.listitem_nextScreen)
        nextScreenView.setImageResource(R.drawable.next_screen)
        // Returning true consumes every touch on the icon. ACTION_DOWN starts a drag and ACTION_UP
        // ends it, while other actions such as MOVE or CANCEL reach neither call.
        nextScreenView.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                activity.startDragging(this)
            } else if (event.actionMasked == MotionEvent.ACTION_UP) {
                activity.endDragging(this)
            }
            true
        }
        contentView.setOnClickListener {
            // The position is read when the click happens, not at bind time, so it reflects the
            // row's current place after any moves.
            activity.callEditImageActivity(super.getAdapterPosition())
        }
    }

    fun bindData(data: ListItem4Text) {
        // Clears any horizontal offset left on a recycled view before showing new data.
        contentView.translationX = 0f

        val itemCount = mLabelList.size;
        for (i in 0 until itemCount) {
            val text = data.getLabel(i)
            // An empty label clears the view's text.
            if (text.isNotEmpty()) {
                mLabelList[i].text = text
            } else {
                mLabelList[i].text = ""
            }
            // All four labels take the item's single enabled flag, so they are shown as enabled or
            // disabled together.
            mLabelList[i].isEnabled = data.isEnable
        }
        val imagePath = data.imagePath
        // An empty path clears the preview. If decoding fails, BitmapFactory returns null
        // and the preview is cleared.
        if (imagePath.isNotEmpty()) {
            val bitmap = BitmapFactory.decodeFile(imagePath)
            mImagePreview.setImageBitmap(bitmap)
        } else {
            mImagePreview.setImageDrawable(null)
        }
    }
}
