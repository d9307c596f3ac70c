/*
 * Shows and edits the layout part of the DMD settings: a switch and one-row list for the layout
 * number, and a switch and two-row list for the text and background RGB colors, with a sample text
 * previewing both colors. onCreate takes LayoutSettings from mDMDManager and builds the controls.
 * A row tap starts a selection screen with the manager in the "IDMDManager" extra. On RESULT_OK
 * the returned manager replaces mDMDManager, mSettings is re-read, and only the row matching the
 * request code is refreshed. Switch toggles write straight into mSettings and enable or disable
 * the matching list.
 */
package com.epson.tmutility.printerSettings.dmd_utility.layout

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.Switch
import android.widget.TextView

import com.epson.tmutility.R
import com.epson.tmutility.commons.control.ListViewUtil
import com.epson.tmutility.printerSettings.dmd_utility.common.DMDBaseActivity
import com.epson.tmutility.printerSettings.dmd_utility.common.DMDManager
import com.epson.tmutility.printerSettings.dmd_utility.settings.LayoutSettings
import com.epson.tmutility.printerSettings.menuLayout.ListItem2Line
import com.epson.tmutility.printerSettings.menuLayout.ListItemAdapter2Line

class LayoutActivity : DMDBaseActivity(){

    companion object {
        /**
         * Each request code is distinct, so onActivityResult can tell which selection screen
         * answered and which row to refresh.
         */
        private const val REQUEST_CODE_LAYOUT_NO = 2000
        private const val REQUEST_CODE_LAYOUT_COLOR_TEXT = 1100
        private const val REQUEST_CODE_LAYOUT_COLOR_BG = 1101
    }

    /**
     * 画面上で保持しているレイアウトアイテム(レイアウト)のデータリスト
     */
    private val mListItemLayoutNo = mutableListOf<ListItem2Line>()

    /**
     * 画面上で保持しているレイアウトアイテム(色)のデータリスト
     */
    private val mListItemColor = mutableListOf<ListItem2Line>()

    /**
     * 画面上で保持している設定データ
     */
    private lateinit var mSettings: LayoutSettings

    /**
     * [mListItemLayoutNo]のアダプター
     */
    private lateinit var mAdapterLayoutNo: ListItemAdapter2Line

    /**
     * [mListItemColor]のアダプター
     */
    private lateinit var mAdapterColor: ListItemAdapter2Line

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When isRestartScreen() is true, setup ends after super.onCreate and no layout is
        // inflated.
        if(isRestartScreen()){
            return
        }

        setContentView(R.layout.activity_dmd_utility_layout)

        // If the manager, its settings or the layout settings are missing, no controls are wired
        // and mSettings stays unassigned, which is why onWindowFocusChanged checks isInitialized.
        val dmdManager = mDMDManager ?: return
        val settings = dmdManager.getDMDSettings() ?: return
        settings.getLayoutSettings()?.let { settingsLayout ->

            this@LayoutActivity.mSettings = settingsLayout

            // Each switch is set up before its list, so an enable call made by the switch listener
            // here can find no rows yet; the focus callback reapplies the state once rows exist.
            initSwitchLayout()
            initListViewLayoutNo()

            initSwitchColor()
            initListViewColor()

        }
    }


    /**
     * WindowにFocusを設定される時／失われる時
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if(hasFocus && ::mSettings.isInitialized) {
            // This reads mSettings, so it runs only once onCreate has assigned it. Focus is gained
            // after the rows are laid out, so the row labels exist here and the enabled state set
            // by the switches in onCreate is applied to them again.
            enableLayoutControl(mSettings.isChangeLayout())
            enableColorControl(mSettings.isChangeColor())
        }
    }

    /**
     * 各Activityからの結果を受け取ります。
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed selection leaves mDMDManager and mSettings unchanged.
        if(resultCode != Activity.RESULT_OK){
            return
        }
        if(data != null){

            // The returned manager replaces the current one, so later selection screens receive
            // the edited settings.
            val dmdManager = data.getSerializableExtra("IDMDManager") as DMDManager
            mDMDManager = dmdManager

            val mgr = mDMDManager ?: return
            val settings = mgr.getDMDSettings() ?: return
            settings.getLayoutSettings()?.let { settingsLayout ->

                this@LayoutActivity.mSettings = settingsLayout

                // The color request codes map to list positions: background to 1 and text to 0.
                // Any other code refreshes nothing.
                when(requestCode){
                    REQUEST_CODE_LAYOUT_NO -> {
                        updateListItemLayoutNo()
                    }
                    REQUEST_CODE_LAYOUT_COLOR_BG ->{
                        updateListItemColor(1)
                    }
                    REQUEST_CODE_LAYOUT_COLOR_TEXT ->{
                        updateListItemColor(0)
                    }
                }
            }

        }
    }

    /**
     * 変更スイッチ（描画イメージ）の初期化
     */
    private fun initSwitchLayout(){

        val switch = findViewById<Switch>(R.id.dmd_utl_layout_chk_layout)
        switch.setOnCheckedChangeListener { _ , isCheck ->
            mSettings.setChangeLayout(isCheck)
            this.enableLayoutControl(isCheck)
        }
        switch.isChecked = mSettings.isChangeLayout()
    }

    /**
     * 描画イメージを選択するボタンの初期化
     */
    private fun initListViewLayoutNo(){

        val listViewLayoutNo = findViewById<ListView>(R.id.dmd_utl_layout_lst_layout)
        val itemLayoutNo = ListItem2Line()

        // The single row is added after the adapter is attached; notifyDataSetChanged in
        // updateListItemLayoutNo then refreshes the list.
        this@LayoutActivity.mAdapterLayoutNo = ListItemAdapter2Line(this, mListItemLayoutNo)
        listViewLayoutNo.adapter = mAdapterLayoutNo

        mListItemLayoutNo.add(itemLayoutNo)

        this@LayoutActivity.updateListItemLayoutNo()

        listViewLayoutNo.setOnItemClickListener(object : AdapterView.OnItemClickListener{
            override fun onItemClick(
                adapterView: AdapterView<*>?,
                view: View?,
                position: Int,
                parent: Long
            ) {
                // The position is not used because this list holds one row.
                callSelectLayoutNoActivity()
            }
        })

    }

    /**
     * 画面上の「レイアウトアイテム(レイアウト)」を更新します。
     */
    private fun updateListItemLayoutNo(){

        // Row 0 exists once initListViewLayoutNo has run. The layout request code is sent only
        // from that row's click handler, so this call from onActivityResult also finds it.
        val itemLayoutNo = mListItemLayoutNo.get(0)

        val label = getString(R.string.DMD_UTL_Layout_Lbl_LayoutNo)
        // The value is the label text followed by the number; if getLayoutNo() returns 3, it is
        // the label with "3" appended.
        val value = "${label}${mSettings.getLayoutNo()}"
        itemLayoutNo.setLabel(label)
        itemLayoutNo.setValue(value)

        // The same object is put back at index 0; the notify call is what redraws the row.
        mListItemLayoutNo.set(0, itemLayoutNo)
        mAdapterLayoutNo.notifyDataSetChanged()

    }

    /**
     * 変更スイッチ（文字色と背景色）の初期化
     */
    private fun initSwitchColor(){

        val switch = findViewById<Switch>(R.id.dmd_utl_layout_chk_color)
        switch.setOnCheckedChangeListener { _, isCheck ->
            mSettings.setChangeColor(isCheck)
            this.enableColorControl(isCheck)
        }
        switch.isChecked = mSettings.isChangeColor()

    }

    /**
     * 文字色と背景色を選択するためのボタンの初期化
     */
    private fun initListViewColor(){

        val listViewColor = findViewById<ListView>(R.id.dmd_utl_layout_lst_color)
        mAdapterColor = ListItemAdapter2Line(this, mListItemColor)
        listViewColor.adapter = mAdapterColor

        // Row order is fixed: position 0 is text color and position 1 is background color.
        // updateListItemColor and callSelectColorActivity rely on this order.
        val itemTextColor = ListItem2Line()
        mListItemColor.add(itemTextColor)

        val itemBGColor = ListItem2Line()
        mListItemColor.add(itemBGColor)

        updateListItemColor(0)
        updateListItemColor(1)

        listViewColor.setOnItemClickListener(object : AdapterView.OnItemClickListener{
            override fun onItemClick(
                adapterView: AdapterView<*>?,
                view: View?,
                position: Int,
                parent: Long
            ) {
                // The row position is passed on as the color type: 0 for text, anything else for
                // background.
                callSelectColorActivity(position)
            }
        })

        ListViewUtil.updateListHeight(listViewColor)
    }

    /**
     * 画面上の「レイアウトアイテム（文字色／背景色）」を更新します。
     */
    private fun updateListItemColor(index: Int){
        val item = mListItemColor.get(index)
        val type: String
        // Single-element arrays serve as out parameters that getTextColor or getBGColor fill in.
        // They start at 0, so the else branch shows zeros.
        val r = intArrayOf(0)
        val g = intArrayOf(0)
        val b = intArrayOf(0)
        when(index){
            0 -> {
                type = getString(R.string.DMD_UTL_Layout_Lbl_TextColor)
                mSettings.getTextColor(r, g, b)
            }
            1 -> {
                type = getString(R.string.DMD_UTL_Layout_Lbl_BGColor)
                mSettings.getBGColor(r, g, b)
            }
            else -> {
                type = ""
            }
        }

        // For example, a color of (255, 0, 128) is shown as "R=255, G=0, B=128".
        val value = "R=${r[0]}, G=${g[0]}, B=${b[0]}"
        item.setLabel(type)
        item.setValue(value)

        mListItemColor.set(index, item)
        mAdapterColor.notifyDataSetChanged()

        // Every row refresh also recolors both the text and the background of the sample.
        this@LayoutActivity.updateSampleTextColor()
    }

    /**
     * サンプルテキストの色を更新します。
     */
    private fun updateSampleTextColor(){
        val textSample = findViewById<TextView>(R.id.dmd_utl_layout_lbl_text_sample)

        val r = intArrayOf(0)
        val g = intArrayOf(0)
        val b = intArrayOf(0)

        mSettings.getTextColor(r, g, b)
        // Each channel in 0–255 gives two hex digits; for (255, 0, 128) this builds "#FF0080",
        // which Color.parseColor reads as an opaque color.
        val textColor = String.format( "#%02X%02X%02X", r[0], g[0], b[0])
        textSample.setTextColor(Color.parseColor(textColor))

        // The same arrays are reused, and getBGColor overwrites the text color values.
        mSettings.getBGColor(r, g, b)
        val bgColor = String.format( "#%02X%02X%02X", r[0], g[0], b[0])
        textSample.setBackgroundColor(Color.parseColor(bgColor))
    }

    /**
     * レイアウトを選択する画面を呼び出します。
     */
    private fun callSelectLayoutNoActivity(){

        val intent = Intent(this, SelectLayoutNoActivity::class.java)
        // The manager travels as a serializable extra; onActivityResult reads it back under the
        // same key.
        intent.putExtra("IDMDManager", mDMDManager)
        startActivityForResult(intent, REQUEST_CODE_LAYOUT_NO)

    }

    /**
     * 色を選択する画面を呼び出します。
     */
    private fun callSelectColorActivity(index: Int){

        val intent = Intent(this, SelectColorActivity::class.java)
        intent.putExtra("IDMDManager", mDMDManager)
        // "intentColorType" carries the row position, 0 or 1, to the color screen.
        intent.putExtra("intentColorType", index)

        // The request code is chosen by row, so the answer refreshes the matching row.
        if(index == 0){
            startActivityForResult(intent, REQUEST_CODE_LAYOUT_COLOR_TEXT)
        }else{
            startActivityForResult(intent, REQUEST_CODE_LAYOUT_COLOR_BG)
        }

    }

    /**
     * レイアウト選択系のコントロールを設定します。
     */
    private fun enableLayoutControl(isCheck: Boolean){
        val listViewLayout = findViewById<ListView>(R.id.dmd_utl_layout_lst_layout)

        // Disabling the ListView does not change its children's enabled state, so each row's
        // labels are set separately below.
        listViewLayout.isEnabled = isCheck
        for(childIndex in 0..<listViewLayout.getCount()){
            // getChildAt covers only rows that currently have views; a null child is skipped,
            // which is why onWindowFocusChanged reapplies this after layout.
            val view = listViewLayout.getChildAt(childIndex) ?: continue
            val lblText = view.findViewById<TextView>(R.id.list_item_lbl_text)
            val lblValue = view.findViewById<TextView>(R.id.list_item_lbl_value)

            lblText.isEnabled = isCheck
            lblValue.isEnabled = isCheck
        }
    }

    /**
     * 色選択系のコントロールを設定します。
     */
    private fun enableColorControl(isCheck: Boolean){
        val listViewColor = findViewById<ListView>(R.id.dmd_utl_layout_lst_color)

        // Works the same way as enableLayoutControl, but on the two color rows.
        listViewColor.isEnabled = isCheck
        for(childIndex in 0..<listViewColor.getCount()){
            val view = listViewColor.getChildAt(childIndex) ?: continue
            val lblText = view.findViewById<TextView>(R.id.list_item_lbl_text)
            val lblValue = view.findViewById<TextView>(R.id.list_item_lbl_value)
            lblText.isEnabled = isCheck
            lblValue.isEnabled = isCheck
        }
    }
}
