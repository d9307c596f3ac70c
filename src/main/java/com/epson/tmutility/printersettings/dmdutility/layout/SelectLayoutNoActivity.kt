/*
 * Lets the user choose a layout mode and layout number, shows the chosen layout's details and
 * preview image, and returns the edited settings when Back is pressed. onCreate reads a DMDManager
 * from the "IDMDManager" extra and loads layout data. Selecting a mode rebuilds the layout-number
 * spinner through initLayoutNo. Selecting a number calls setLayoutInfo, which refills the detail
 * rows and the image. All choices are written straight into the shared LayoutSettings object
 * mSettings, and doBackPressed sends the same manager back as the result.
 */
package com.epson.tmutility.printersettings.dmdutility.layout

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.SimpleAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.epson.tmutility.R
import com.epson.tmutility.common.uicontroler.ListViewUtil
import com.epson.tmutility.common.utility.getSerializable
import com.epson.tmutility.printersettings.dmdutility.common.DMDManager
import com.epson.tmutility.printersettings.dmdutility.common.IDMDModelInfo
import com.epson.tmutility.printersettings.dmdutility.settings.LayoutSettings

class SelectLayoutNoActivity : AppCompatActivity() {

    /**
     * Map keys that SimpleAdapter binds to the label and value views of each detail row.
     */
    companion object {
        private const val LI_LABEL = "li_label"
        private const val LI_VALUE = "li_value"
    }

    /** データの保持、管理  */
    private lateinit var mDmdManager: DMDManager

    private lateinit var mSettings: LayoutSettings

    private val mLayoutInfoManager = LayoutInfoManager()

    /**
     * Layout numbers in the same order as the entries in mAdapterLayoutNo, so a spinner position
     * can be turned back into a layout number.
     */
    private val mLayoutNoList: ArrayList<Int> = ArrayList<Int>()


    /** アクティビティが開始された時に呼ばれる  */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_dmd_utility_layout_select_layout_no)

        supportActionBar!!.hide()

        // タイトル設定
        initTitle()

        // データをIntentから取得
        mDmdManager = intent.getSerializable(
            "IDMDManager", DMDManager::class.java) as DMDManager
        // This holds the manager's own settings object, so every change made on this screen is
        // already inside mDmdManager when it is returned.
        mSettings = mDmdManager.dmdSettings.layoutSettings

        // Without model info, setup stops here. No spinner is filled and no back callback is
        // registered, so Back falls back to the default handling and sets no result.
        val info = mDmdManager.dmdModelInfo ?: return
        mModelInfo = info

        mLayoutInfoManager.load(applicationContext)

        mAdapter = SimpleAdapter(this, mLayoutInfoData,
                                 R.layout.listitem_horizontal_layout,
                                 arrayOf(LI_LABEL, LI_VALUE),
                                 intArrayOf(R.id.listitem_hl_label, R.id.listitem_hl_value)
        )

        // The mode spinner's listener calls initLayoutNo, which uses mAdapterLayoutNo. The spinner
        // delivers that callback later, during layout, by which time initLayoutNoCtrl below has
        // set the adapter.
        initLayoutMode()
        initLayoutNoCtrl()

        // BackKey押下
        onBackPressedDispatcher.addCallback(
            object: OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    doBackPressed()
                }
            }
        )
    }

    /**
     * Always reports RESULT_OK and hands back the manager with whatever mode and number were last
     * selected.
     */
    private fun doBackPressed() {
        val intent = Intent()
        intent.putExtra("IDMDManager", mDmdManager)
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun initTitle() {
        setActivityTitle(title.toString())

        // Infoバーを無効にする。
        showInformationButton(false)
    }


    private fun initLayoutMode() {
        val spnLayoutMode = findViewById<Spinner>(R.id.dmd_utl_layout_Spn_mode)

        val adapter = ArrayAdapter<String>(this, R.layout.utility_custom_spinner_item)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        adapter.add(getString(R.string.DMD_UTL_Layout_Lbl_Mode_Fix))
        adapter.add(getString(R.string.DMD_UTL_Layout_Lbl_Mode_Standard))

        spnLayoutMode.adapter = adapter
        spnLayoutMode.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                // The spinner position is stored as the mode value, so position 0 is the Fix entry
                // and position 1 is the Standard entry. This order must match the mode values in
                // LayoutInfoManager, because initLayoutNo compares them directly.
                mSettings.layoutMode = position
                initLayoutNo()
            }
            override fun onNothingSelected(arg0: AdapterView<*>?) {}
        }
        // Restoring the saved mode fires onItemSelected, which fills the layout-number spinner for
        // that mode.
        spnLayoutMode.setSelection(mSettings.layoutMode)
    }

    private lateinit var mAdapterLayoutNo: ArrayAdapter<String>

    private fun initLayoutNoCtrl() {

        val spnLayoutNo = findViewById<Spinner>(R.id.dmd_utl_layout_spn_layout_no)
        mAdapterLayoutNo = ArrayAdapter<String>(this, R.layout.utility_custom_spinner_item)
        spnLayoutNo.adapter = mAdapterLayoutNo
        spnLayoutNo.setSelection(0)
        spnLayoutNo.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                // Looks up the layout number by position, which works only because mLayoutNoList
                // and the adapter are filled together.
                mSettings.layoutNo = mLayoutNoList[position]
                setLayoutInfo(mSettings.layoutNo)
            }
            override fun onNothingSelected(arg0: AdapterView<*>?) {}
        }

    }

    /**
     * Set only in onCreate, and only when the manager has model info.
     */
    private lateinit var mModelInfo: IDMDModelInfo

    private fun initLayoutNo() {

        val spnLayoutNo = findViewById<Spinner>(R.id.dmd_utl_layout_spn_layout_no)

        // A one-element array used as an out parameter: after the call, ids[0] is read as a
        // comma-separated list of layout numbers, for example "1,2,5".
        val ids = arrayOf("")
        val m = getString(R.string.DMD_UTL_Layout_Lbl_LayoutNo)
        mModelInfo.getString("Layout/support", ids, null)

        val layouts = ids[0].split(",".toRegex())

        var select = 0
        var selectIdx = -1
        mLayoutNoList.clear()
        mAdapterLayoutNo.clear()

        val name = "$m "
        for (layout in layouts) {
            val no = layout.toInt()

            // Numbers with no layout info are skipped, and so are numbers whose layout belongs to
            // the other mode. For example, if layouts 2 and 5 match the mode and 1 does not, the
            // spinner shows only the entries for 2 and 5.
            val layoutInfo = mLayoutInfoManager.getLayoutInfo(no) ?: continue

            // 画面モードと異なる場合は飛ばす。
            if (layoutInfo.mode != mSettings.layoutMode) continue

            mAdapterLayoutNo.add("$name$no")
            mLayoutNoList.add(no)
            if (mSettings.layoutNo == no) {
                selectIdx = mLayoutNoList.size - 1
            }
        }
        // If the saved layout number is not in the filtered list, the first entry is chosen and
        // written back. For example, with the list [2, 5] and a saved layoutNo of 7, layoutNo
        // becomes 2.
        if (selectIdx == -1) {
            // 存在しない場合は先頭を選択状態とする。
            mSettings.layoutNo = mLayoutNoList[select]
        } else {
            select = selectIdx
        }
        spnLayoutNo.setSelection(select)

        // The details are refreshed here directly rather than only through the spinner listener,
        // so they match the computed selection.
        setLayoutInfo(mLayoutNoList[select])
    }


    /**
     * Rebuilds the detail rows in a fixed order: orientation, split, areas, columns and rows, then
     * image size. It then rebinds the list, loads the preview image and resizes the list to fit
     * its rows. An unknown number leaves the previous rows and image unchanged.
     */
    private fun setLayoutInfo(layoutNo: Int) {
        val layoutInfo = mLayoutInfoManager.getLayoutInfo(layoutNo) ?: return

        mLayoutInfoData.clear()

        setLayoutOrientation(layoutInfo)
        setLayoutInfoSplit(layoutInfo)
        setLayoutInfoArea(layoutInfo)
        setLayoutInfoColumns(layoutInfo)
        setLayoutInfoRow(layoutInfo)
        setLayoutInfoImageSize(layoutInfo)

        val listView = findViewById<ListView>(R.id.dmd_utl_layout_lst_layout_info)
        listView.adapter = mAdapter

        setLayoutImage(layoutInfo.image)

        ListViewUtil.updateListHeight(listView)
    }

    private fun setLayoutOrientation(layoutInfo: LayoutInfoManager.LayoutInfo) {
        val label = getString(R.string.DMD_UTL_Layout_SLN_Orientation)

        // Any orientation other than the landscape constant is shown as portrait.
        val value = getString(
            if(LayoutInfoManager.orientation_Landscape == layoutInfo.orientation)
                R.string.DMD_UTL_Layout_SLN_Orientation_Landscape
            else
                R.string.DMD_UTL_Layout_SLN_Orientation_Portrait
        )

        setLayoutInfoItem( label, value )
    }

    private fun setLayoutInfoSplit(layoutInfo: LayoutInfoManager.LayoutInfo) {
        val label = getString(R.string.DMD_UTL_Layout_SLN_Split)

        var idValue = 0
        when( layoutInfo.split.type ) {
            LayoutInfoManager.splitType_FullScreen -> idValue = R.string.DMD_UTL_Layout_SLN_Split_FullScreen
            LayoutInfoManager.splitType_UpDown -> idValue = R.string.DMD_UTL_Layout_SLN_Split_Horizontal
            LayoutInfoManager.splitType_LeftRight -> idValue = R.string.DMD_UTL_Layout_SLN_Split_Vertical
            LayoutInfoManager.splitType_Center -> idValue = R.string.DMD_UTL_Layout_SLN_Split_Center
        }
        var value = getString(idValue)


        // The split rate is a two-digit code: 21 appends "2:1" and 12 appends "1:2". Any other
        // rate adds no suffix.
        if( layoutInfo.split.rate == 21 ) {
            value = value + "2:1"
        } else if( layoutInfo.split.rate == 12 ) {
            value = value + "1:2"
        }

        setLayoutInfoItem( label, value )
    }

    private fun setLayoutInfoArea(layoutInfo: LayoutInfoManager.LayoutInfo) {
        val label0 = getString(R.string.DMD_UTL_Layout_SLN_Area)


        var no = 1
        // Adds one row per window, numbered from 1. For an up/down split, window 1 is labelled as
        // the upper area and any later window as the lower area. For a left/right split, window 1
        // is the left area and later windows are the right area. Every window in a center split is
        // labelled as the center area, and a full-screen split adds no suffix.
        for(type in layoutInfo.split.windowType) {
            var label: String = "$label0 $no"

            var postfixId = 0
            when( layoutInfo.split.type ) {
                LayoutInfoManager.splitType_UpDown -> postfixId = if( 1 == no ) R.string.DMD_UTL_Layout_SLN_UpperArea else R.string.DMD_UTL_Layout_SLN_LowerArea
                LayoutInfoManager.splitType_LeftRight -> postfixId = if( 1 == no ) R.string.DMD_UTL_Layout_SLN_LeftArea else R.string.DMD_UTL_Layout_SLN_RightArea
                LayoutInfoManager.splitType_Center -> postfixId = R.string.DMD_UTL_Layout_SLN_CenterArea
            }
            if (postfixId != 0) {
                label = label + "(" + getString(postfixId) + ")"
            }

            // Starts from the position string, so a window type not matched below shows that
            // position text as its value.
            var idValue = postfixId
            when( type ) {
                LayoutInfoManager.windowType_Text -> idValue = R.string.DMD_UTL_Layout_SLN_Area_Text
                LayoutInfoManager.windowType_Image -> idValue = R.string.DMD_UTL_Layout_SLN_Area_Image
                LayoutInfoManager.windowType_Free -> idValue = R.string.DMD_UTL_Layout_SLN_Area_TextImage
            }
            val value  = getString(idValue)

            setLayoutInfoItem( label, value )

            no++
        }
    }

    private fun setLayoutInfoColumns(layoutInfo: LayoutInfoManager.LayoutInfo) {
        // In Standard mode the label carries the "default" prefix. A column count of 0 shows an
        // empty value.
        val label = ( if( LayoutInfoManager.layoutMode_Standard == layoutInfo.mode ) getString(R.string.DMD_UTL_Layout_SLN_Default) else "" ) + getString(R.string.DMD_UTL_Layout_SLN_Columns)

        val value = if ( 0 != layoutInfo.text.column ) ( "${layoutInfo.text.column} " + getString(R.string.DMD_UTL_Layout_SLN_Column) ) else ""

        setLayoutInfoItem( label, value )
    }

    private fun setLayoutInfoRow(layoutInfo: LayoutInfoManager.LayoutInfo) {
        var label = ( if (LayoutInfoManager.layoutMode_Standard == layoutInfo.mode) getString( R.string.DMD_UTL_Layout_SLN_Default ) else "" ) + getString( R.string.DMD_UTL_Layout_SLN_Rows)
        var value = if( 0 != layoutInfo.text.row ) ( "${layoutInfo.text.row} " + getString(R.string.DMD_UTL_Layout_SLN_Row) ) else ""

        setLayoutInfoItem( label, value )

        // Standard mode adds two more rows taken from columnMax and rowMax. Each is used only when
        // the matching base count is non-zero; otherwise the row reuses the value already held in
        // value.
        if (layoutInfo.mode == LayoutInfoManager.layoutMode_Standard) {
            label = getString( R.string.DMD_UTL_Layout_SLN_MaxColumns)
            value = if ( 0 != layoutInfo.text.column ) ( "${layoutInfo.text.columnMax} " + getString(R.string.DMD_UTL_Layout_SLN_Column) ) else value

            setLayoutInfoItem( label, value )

            label = getString(R.string.DMD_UTL_Layout_SLN_MaxRows)
            value = if ( 0 != layoutInfo.text.row ) ( "${layoutInfo.text.rowMax} " + getString(R.string.DMD_UTL_Layout_SLN_Row) ) else value

            setLayoutInfoItem( label, value )
        }
    }

    private fun setLayoutInfoImageSize(layoutInfo: LayoutInfoManager.LayoutInfo) {

        // imageSize is text, and its row is added only when that text is non-empty.
        if( 0 < layoutInfo.imageSize.length ) {
            val value = ( "${layoutInfo.imageSize} " + getString(R.string.DMD_UTL_Layout_SLN_Pixcel) )
            val label = getString(R.string.DMD_UTL_Layout_SLN_ImageSize)

            setLayoutInfoItem( label, value )
        }
    }

    /**
     * Appends one row to mLayoutInfoData, which mAdapter displays.
     */
    private fun setLayoutInfoItem(label: String, value: String) {
        val item: HashMap<String, String> = HashMap()
        item[LI_LABEL] = label
        item[LI_VALUE] = value
        mLayoutInfoData.add(item)
    }


    private lateinit var mAdapter: SimpleAdapter

    /**
     * The adapter keeps this same list, so setLayoutInfo clears and refills it in place instead of
     * replacing it.
     */
    private val mLayoutInfoData = ArrayList<HashMap<String, String>>()


    /**
     * Decodes the asset in two passes. The first pass reads only the bounds. The stream is then
     * reopened, because the first pass has consumed it, and decoded again, downsampled when the
     * image is wider than the view.
     */
    private fun setLayoutImage(layoutFile: String) {
        val img = findViewById<ImageView>(R.id.dmd_utl_layout_img_layout)
        img.scaleType = ImageView.ScaleType.FIT_CENTER

        var bmp: Bitmap? = null
        var h: Int

        try {
            val file = "dmd/Layout/$layoutFile"

            // Assetsからファイル取得
            val r = applicationContext.resources
            val assets = r.assets


            val opt = BitmapFactory.Options()
            var ais = assets.open(file)
            opt.inJustDecodeBounds = true
            BitmapFactory.decodeStream(ais, null, opt)
            ais.close()
            h = opt.outHeight
            val w = img.width

            ais = assets.open(file)

            bmp = if (opt.outWidth > w) {
                val opt2 = BitmapFactory.Options()
                // The sample size is the truncated width ratio. For example, a 1200-pixel-wide
                // image in a 500-pixel view gives 2.4, truncated to 2, so the image is decoded at
                // about half width.
                opt2.inSampleSize = (opt.outWidth.toFloat() / w.toFloat()).toInt()
                BitmapFactory.decodeStream(ais, null, opt2)
            } else {
                BitmapFactory.decodeStream(ais)
            }
            ais.close()

            if (bmp == null) {
                img.setImageBitmap(null)
                img.visibility = View.INVISIBLE
            }

            val params = img.layoutParams
            // The height comes from the original image bounds plus 50, not from the downsampled
            // bitmap.
            params.height = h + 50
            img.layoutParams = params
            img.setImageBitmap(bmp)
        } catch (e: Exception) {
            // ビットマップ格納出来ないので表示消す
            img.setImageBitmap(null)
            img.visibility = View.INVISIBLE
        }
    }

    /**
     * タイトルを設定します。
     *
     * @param titleText
     * タイトル String または　タイトルの文字列
     */
    protected fun setActivityTitle(titleText: String) {
        // The null check lets the method run on layouts that lack a title view.
        val textView = findViewById<TextView>(R.id.home_title_main)
        if (textView != null) {
            textView.text = titleText
        }
    }

    /**
     * information ボタンの表示、非表示を変更します。
     *
     * @param isShow
     * true : 表示 , false : 非表示
     */
    protected fun showInformationButton(isShow: Boolean) {
        // GONE is used instead of INVISIBLE, so a hidden button takes no space in the layout.
        val infoButton = findViewById<Button>(R.id.information_button)
        if (infoButton != null) {
            if (isShow) {
                infoButton.visibility = View.VISIBLE
            } else {
                infoButton.visibility = View.GONE
            }
        }
    }

}
