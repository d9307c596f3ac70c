/*
 * Lets the user pick a layout mode and a layout number for the LayoutSettings held by a
 * DMDManager, and shows the chosen layout's details as a label/value list with a preview image.
 * onCreate takes the manager from the launching Intent and loads the LayoutInfoManager. The mode
 * spinner's callback rebuilds the layout-number spinner, keeping only numbers whose layout info
 * matches that mode. Picking a number fills mLayoutInfoData and the preview image. The settings
 * are edited in place, and onBackPressed hands the same manager back to the caller.
 */
package com.epson.tmutility.printerSettings.dmd_utility.layout

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.SimpleAdapter
import android.widget.Spinner
import android.widget.TextView

import com.epson.tmutility.R
import com.epson.tmutility.commons.control.ListViewUtil
import com.epson.tmutility.printerSettings.dmd_utility.common.DMDManager
import com.epson.tmutility.printerSettings.dmd_utility.common.IDMDModelInfo
import com.epson.tmutility.printerSettings.dmd_utility.settings.LayoutSettings

class SelectLayoutNoActivity : AppCompatActivity() {
    companion object {
        /**
         * These keys join each row map built in setLayoutInfoItem to the SimpleAdapter's from
         * array, so both must use the same pair.
         */
        private const val LI_LABEL = "li_label"
        private const val LI_VALUE = "li_value"
    }

    private lateinit var mDmdManager: DMDManager
    private lateinit var mModelInfo:IDMDModelInfo
    private lateinit var mSettings: LayoutSettings

    /**
     * Loaded once in onCreate. Every layout lookup on this screen goes through it.
     */
    private val mLayoutInfoManager = LayoutInfoManager()
    private lateinit var mAdapter: SimpleAdapter
    private lateinit var mAdapterLayoutNo: ArrayAdapter<String>
    /**
     * Kept in step with mAdapterLayoutNo. Spinner position i stands for layout number
     * mLayoutNoList[i], so the two are cleared and filled together in initLayoutNo.
     */
    private val mLayoutNoList = ArrayList<Int>()
    /**
     * Backing list of mAdapter. setLayoutInfo rebuilds it for each selected layout.
     */
    private val mLayoutInfoData = ArrayList<HashMap<String, String>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dmd_utility_layout_select_layout_no)
        supportActionBar!!.hide()
        initTitle()
        
        // The Intent must carry a serializable DMDManager under "IDMDManager", or this cast
        // throws. onBackPressed returns it under the same key.
        mDmdManager = intent.getSerializableExtra("IDMDManager") as DMDManager
        mSettings = mDmdManager.dmdSettings.getLayoutSettings()

        // Without model info, onCreate returns here, before the adapters and spinners are set up.
        mModelInfo = mDmdManager.dmdModelInfo ?: return

        mLayoutInfoManager.load(applicationContext)

        mAdapter = SimpleAdapter(this, mLayoutInfoData,
                R.layout.listitem_horizontal_layout,
                arrayOf(LI_LABEL, LI_VALUE),
                intArrayOf(R.id.listitem_hl_label, R.id.listitem_hl_value))

        // The mode spinner's selection callback, which calls initLayoutNo, is delivered after
        // onCreate. By then initLayoutNoCtrl has created mAdapterLayoutNo.
        initLayoutMode()
        initLayoutNoCtrl()
    }

    /**
     * Always reports RESULT_OK with the manager, whose layout settings may have been changed in
     * place. No path discards the edits.
     */
    override fun onBackPressed()
    {
        val intent = Intent()
        intent.putExtra("IDMDManager", mDmdManager)
        setResult(Activity.RESULT_OK, intent)
        this.finish()
    }

    private fun initTitle() {
        // Looks up the window's title view. The nullable cast lets the gravity change be skipped
        // when the view is absent.
        val backView = (window.decorView as ViewGroup).getChildAt(0) as ViewGroup
        val title = backView.findViewById(android.R.id.title) as TextView?
        title?.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
    }

    private fun initLayoutMode() {

        val spn = findViewById(R.id.dmd_utl_layout_Spn_mode) as Spinner

        val adapter = ArrayAdapter<String>(this, R.layout.utility_custom_spinner_item)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        // Spinner positions are stored directly as layoutMode, so this add order defines the
        // values: 0 for the Fix label, 1 for the Standard label. The detail rows treat mode 1
        // specially.
        adapter.add(getString(R.string.DMD_UTL_Layout_Lbl_Mode_Fix))
        adapter.add(getString(R.string.DMD_UTL_Layout_Lbl_Mode_Standard))

        spn.adapter = adapter

        spn.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                mSettings.layoutMode = position
                initLayoutNo()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        // Restores the saved mode. The resulting selection callback fills the layout-number list.
        spn.setSelection(mSettings.layoutMode)
    }

    private fun initLayoutNoCtrl() {
        val spn = findViewById(R.id.dmd_utl_layout_spn_layout_no) as Spinner
        mAdapterLayoutNo = ArrayAdapter(this,R.layout.utility_custom_spinner_item)

        spn.adapter = mAdapterLayoutNo
        // The adapter is still empty here. initLayoutNo sets the real position once the list is
        // filled.
        spn.setSelection(0)

        spn.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                // The position indexes mLayoutNoList, which initLayoutNo keeps aligned with this
                // spinner's adapter.
                mSettings.layoutNo = mLayoutNoList[position]
                setLayoutInfo(mSettings.layoutNo)
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    private fun initLayoutNo() {
        val spn = findViewById(R.id.dmd_utl_layout_spn_layout_no) as Spinner
        var idx = -1
        var pos = 0
        val str = getString(R.string.DMD_UTL_Layout_Lbl_LayoutNo)

        // The model info writes the "Layout/support" value into supports[0], read as
        // comma-separated numbers; "1,2,5" splits into 1, 2 and 5. Integer.parseInt throws on any
        // entry that is not an integer.
        val supports = arrayOf("")
        mModelInfo.getString("Layout/support", supports, null)
        val supportNo = supports[0].split(",")

        mLayoutNoList.clear()
        mAdapterLayoutNo.clear()

        for (i in supportNo) {
            val no = Integer.parseInt(i)
            // Numbers that have no layout info are skipped rather than listed.
            val li = mLayoutInfoManager.getLayoutInfo(no) ?: continue

            // Only numbers whose layout mode equals the selected mode are offered. idx remembers
            // where the saved layoutNo landed in the list.
            if (li.getMode() == mSettings.layoutMode) {
                mAdapterLayoutNo.add(str + " " + no)
                mLayoutNoList.add(no)
                if (mSettings.layoutNo == no) {
                    idx = mLayoutNoList.size - 1
                }
            }
        }

        // When no number matches, the spinner is left empty, and the detail list and image keep
        // their previous content.
        if (mLayoutNoList.isEmpty()) return
        // With list [2, 5] and saved layoutNo 5, idx is 1, so position 1 is selected. With saved
        // layoutNo 7, idx stays -1, layoutNo becomes 2 and position 0 is used.
        if (-1 == idx) {
            mSettings.layoutNo = mLayoutNoList[0]
        } else {
            pos = idx
        }

        spn.setSelection(pos)
        // Called directly because setSelection to the position already selected does not raise
        // onItemSelected again.
        setLayoutInfo(mLayoutNoList[pos])
    }

    private fun setLayoutInfo(layoutNo: Int) {
        val li = mLayoutInfoManager.getLayoutInfo(layoutNo) ?: return

        // Rows are appended in the order of the calls below, and that order is the order shown.
        mLayoutInfoData.clear()

        setLayoutOrientation(li)
        setLayoutInfoSplit(li)
        setLayoutInfoArea(li)
        setLayoutInfoColumns(li)
        setLayoutInfoRow(li)
        setLayoutInfoImageSize(li)

        val lv = this.findViewById(R.id.dmd_utl_layout_lst_layout_info) as ListView

        // Setting the adapter again makes the ListView re-read the rebuilt mLayoutInfoData.
        lv.adapter = mAdapter

        setLayoutImage(li.getImage())

        ListViewUtil.updateListHeight(lv)
    }

    private fun setLayoutOrientation(li: LayoutInfoManager.LayoutInfo) {
        val label = getString(R.string.DMD_UTL_Layout_SLN_Orientation)
        // Orientation 0 shows the landscape text, and any other value shows portrait.
        val value = getString(if (li.getOrientation() == 0) R.string.DMD_UTL_Layout_SLN_Orientation_Landscape else R.string.DMD_UTL_Layout_SLN_Orientation_Portrait)
        setLayoutInfoItem(label, value)
    }

    private fun setLayoutInfoSplit(li: LayoutInfoManager.LayoutInfo) {
        val label = getString(R.string.DMD_UTL_Layout_SLN_Split)
        var value = getString(when (li.getSplit().type) {
            0 -> R.string.DMD_UTL_Layout_SLN_Split_FullScreen
            1 -> R.string.DMD_UTL_Layout_SLN_Split_Horizontal
            2 -> R.string.DMD_UTL_Layout_SLN_Split_Vertical
            3 -> R.string.DMD_UTL_Layout_SLN_Split_Center
            else -> 0
        })

        // A rate of 21 appends "2:1" and 12 appends "1:2" to the split text. Other rates leave the
        // text as it is.
        if (li.getSplit().rate == 21) {
            value += "2:1"
        }
        else if (li.getSplit().rate == 12) {
            value += "1:2"
        }

        setLayoutInfoItem(label, value)
    }

    private fun setLayoutInfoArea(li: LayoutInfoManager.LayoutInfo) {
        val label = getString(R.string.DMD_UTL_Layout_SLN_Area)
        var idx = 1

        // Adds one row per windowType entry, numbered from 1. For split type 2 with windowType [0,
        // 1], the rows are area 1 (left) as text and area 2 (right) as image. Type 1 labels area 1
        // upper and later areas lower. Type 3 labels every area center. Other split types get no
        // position suffix.
        for (type in li.getSplit().windowType) {
            var area = label + " " + idx
            val posStr = when (li.getSplit().type) {
                1 -> if (1 == idx) R.string.DMD_UTL_Layout_SLN_UpperArea else R.string.DMD_UTL_Layout_SLN_LowerArea
                2 -> if (1 == idx) R.string.DMD_UTL_Layout_SLN_LeftArea else R.string.DMD_UTL_Layout_SLN_RightArea
                3 -> R.string.DMD_UTL_Layout_SLN_CenterArea
                else -> 0
            }
            if (posStr != 0) area += "(" + getString(posStr) + ")"
            
            // 未知の表示種別は位置の文字列IDをそのまま使う
            val typeStr = when (type) {
                0 -> R.string.DMD_UTL_Layout_SLN_Area_Text
                1 -> R.string.DMD_UTL_Layout_SLN_Area_Image
                2 -> R.string.DMD_UTL_Layout_SLN_Area_TextImage
                else -> posStr
            }
            val value = getString(typeStr)
            setLayoutInfoItem(area, value)
            idx++
        }
    }

    private fun setLayoutInfoColumns(li: LayoutInfoManager.LayoutInfo) {

        var label = ""
        // Layouts in mode 1 get the Default text in front of the label.
        if (li.getMode() == 1) label = getString(R.string.DMD_UTL_Layout_SLN_Default)
        label += getString(R.string.DMD_UTL_Layout_SLN_Columns)

        // A column count of 0 shows a blank value. Otherwise the count is followed by the unit
        // text, for example "4 " plus the column string.
        val value = if (li.getText().getColumn() == 0) "" else li.getText().getColumn().toString() + " " + getString(R.string.DMD_UTL_Layout_SLN_Column)

        setLayoutInfoItem(label, value)
    }

    private fun setLayoutInfoRow(li: LayoutInfoManager.LayoutInfo) {
        var label = ""
        if (li.getMode() == 1) label = getString(R.string.DMD_UTL_Layout_SLN_Default)
        label += getString(R.string.DMD_UTL_Layout_SLN_Rows)

        var value = if (li.getText().getRow() == 0) "" else li.getText().getRow().toString() + " " + getString(R.string.DMD_UTL_Layout_SLN_Row)

        setLayoutInfoItem(label, value)

        // Mode 1 layouts add maximum-column and maximum-row rows after the row entry.
        if (li.getMode() == 1) {
            label = getString(R.string.DMD_UTL_Layout_SLN_MaxColumns)
            if (li.getText().getColumn() != 0) value = li.getText().getColumnMax().toString() + " " + getString(R.string.DMD_UTL_Layout_SLN_Column)
            setLayoutInfoItem(label, value)
            label = getString(R.string.DMD_UTL_Layout_SLN_MaxRows)
            if (li.getText().getRow() != 0) value = li.getText().getRowMax().toString() + " " + getString(R.string.DMD_UTL_Layout_SLN_Row)
            setLayoutInfoItem(label, value)
        }
    }

    private fun setLayoutInfoImageSize(li: LayoutInfoManager.LayoutInfo)
    {
        val size = li.getImageSize()
        // An empty size string adds no row.
        if (size.isEmpty()) return

        val value = size + " " + getString(R.string.DMD_UTL_Layout_SLN_Pixcel)
        val label = getString(R.string.DMD_UTL_Layout_SLN_ImageSize)

        setLayoutInfoItem(label, value)
    }

    private fun setLayoutInfoItem(label: String, value: String) {
        // Each map is one list row, keyed so the SimpleAdapter puts label and value into their two
        // text views.
        val map = HashMap<String, String>()
        map[LI_LABEL] = label
        map[LI_VALUE] = value
        mLayoutInfoData.add(map)
    }

    private fun setLayoutImage(layoutFile: String) {
        val iv = findViewById(R.id.dmd_utl_layout_img_layout) as ImageView
        iv.scaleType = ImageView.ScaleType.FIT_CENTER

        try {
            // Preview images are read from the app's assets under dmd/Layout.
            val fileName = "dmd/Layout/$layoutFile"

            val res = applicationContext.resources
            val assetManager = res.assets

            var inputStream = assetManager.open(fileName)

            val options = BitmapFactory.Options()
            // This first pass decodes only the bounds, to get the size without building a bitmap.
            // The stream is used up by it, so it is reopened below.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeStream(inputStream, null, options)//サイズを取得
            inputStream.close()

            val imageWidth = options.outWidth
            // The ImageView height is set to the image height plus 50 pixels.
            val imageSize = options.outHeight + 50

            //ImageViewの幅を取得
            val maxWidth = iv.width

            val bitmap :Bitmap?

            //大きい場合は縮小
            inputStream = assetManager.open(fileName)
            if (imageWidth > maxWidth) {
                // The scale factor is the image width over the view width, truncated to an
                // integer. A 1200-pixel image in a 400-pixel view gives 3; a 1000-pixel image
                // gives 2.5, so 2 is used.
                val inSampleSize = imageWidth.toFloat() / maxWidth.toFloat()

                val options2 = BitmapFactory.Options()
                options2.inSampleSize = inSampleSize.toInt()
                bitmap = BitmapFactory.decodeStream(inputStream, null, options2)
            } else {
                bitmap = BitmapFactory.decodeStream(inputStream)
            }

            inputStream.close()

            // A failed decode clears and hides the view.
            if (null == bitmap) {
                iv.setImageBitmap(null)
                iv.visibility = View.INVISIBLE
            }

            var params = iv.layoutParams
            params.height = imageSize

            iv.layoutParams = params
            iv.setImageBitmap(bitmap)

        } catch (err: Exception) {

            // Any failure, such as a missing asset, leaves the preview cleared and hidden.
            iv.setImageBitmap(null)
            iv.visibility = View.INVISIBLE
        }
    }
}
