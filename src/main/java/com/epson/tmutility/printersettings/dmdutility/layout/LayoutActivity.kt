/*
 * Shows and edits the layout-number and color part of the DMD settings held in mDMDManager.
 * onCreate binds two switches and two list views to the LayoutSettings taken from the manager.
 * Tapping a row launches a child screen with the serialized manager. Each result callback replaces
 * mDMDManager and mSettings with the returned copy, then refreshes the matching row. Switch
 * toggles write their flag straight into mSettings and enable or disable the related list, and the
 * sample text is recolored from the current text and background RGB whenever a color row is
 * refreshed.
 */
package com.epson.tmutility.printersettings.dmdutility.layout

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.ListView
import android.widget.Switch
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import com.epson.tmutility.R
import com.epson.tmutility.common.uicontroler.ListViewUtil
import com.epson.tmutility.common.uicontroler.style.ListItem2Line
import com.epson.tmutility.common.uicontroler.style.ListItemAdapter2Line
import com.epson.tmutility.common.utility.getSerializable
import com.epson.tmutility.printersettings.dmdutility.common.DMDBaseActivity
import com.epson.tmutility.printersettings.dmdutility.common.DMDManager
import com.epson.tmutility.printersettings.dmdutility.settings.LayoutSettings
import java.io.Serializable

class LayoutActivity : DMDBaseActivity() {

    private lateinit var mAdapterLayoutNo: ListItemAdapter2Line
    private lateinit var mAdapterColor: ListItemAdapter2Line

    private val mListItemLayoutNo = mutableListOf<ListItem2Line>()
    private val mListItemColor = mutableListOf<ListItem2Line>()

    private lateinit var mSettings: LayoutSettings

    /**
     * The child screen returns its own deserialized manager, so both the manager and mSettings are
     * replaced before the row is redrawn. With an OK result, a missing extra or null
     * layoutSettings makes the !! throw.
     */
    private val mStartForResultLayoutNo = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            val intent = result.data
            mDMDManager = intent?.getSerializable("IDMDManager", DMDManager::class.java)
            mSettings = mDMDManager!!.dmdSettings.layoutSettings!!
            updateListItemLayoutNo()
        }
    }

    /**
     * Result for color row 0, the text color; only that row's label and value are rebuilt, though
     * the sample gets both colors.
     */
    private val mStartForResultColorText = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            val intent = result.data
            mDMDManager = intent?.getSerializable("IDMDManager", DMDManager::class.java)
            mSettings = mDMDManager!!.dmdSettings.layoutSettings!!
            updateListItemColor(0)
        }
    }

    /**
     * Result for color row 1, the background color.
     */
    private val mStartForResultColorBG = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            val intent = result.data
            mDMDManager = intent?.getSerializable("IDMDManager", DMDManager::class.java)
            mSettings = mDMDManager!!.dmdSettings.layoutSettings!!
            updateListItemColor(1)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState, R.layout.activity_dmd_utility_layout)

        // Returning here leaves mSettings unassigned, which is why onWindowFocusChanged checks
        // isInitialized.
        if (isRestartScreen()) return

        // A null manager or null layoutSettings also ends setup early, leaving the switches and
        // lists unbound.
        mSettings = mDMDManager?.dmdSettings?.layoutSettings ?: return
        initSwitchLayout()
        initListViewLayoutNo()

        initSwitchColor()
        initListViewColor()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Row views exist only after the lists are laid out, so enable states are applied on focus
        // gain. This also covers returning from the child screens. It runs only once onCreate has
        // assigned mSettings.
        if (hasFocus && ::mSettings.isInitialized) {
            enableLayoutControl(mSettings.isChangeLayout)
            enableColorControl(mSettings.isChangeColor)
        }
    }

    private fun initSwitchLayout() {
        val switchLayout = findViewById<Switch>(R.id.dmd_utl_layout_chk_layout)
        switchLayout.setOnCheckedChangeListener { _, isChecked ->
            mSettings.isChangeLayout = isChecked
            enableLayoutControl(isChecked)
        }
        // The listener is attached first, so if this assignment changes the switch state, the flag
        // is written back and the list's enable state is applied.
        switchLayout.isChecked = mSettings.isChangeLayout
    }

    private fun initListViewLayoutNo() {
        val listView = findViewById<ListView>(R.id.dmd_utl_layout_lst_layout)
        mAdapterLayoutNo = ListItemAdapter2Line(this, mListItemLayoutNo)
        listView.adapter = mAdapterLayoutNo

        // The layout list holds exactly one row; updateListItemLayoutNo reads index 0, so the row
        // must be added before that call.
        val item = ListItem2Line()
        mListItemLayoutNo.add(item)
        updateListItemLayoutNo()

        listView.setOnItemClickListener { _, _, _, _ ->
            callSelectLayoutNoActivity()
        }
    }

    private fun updateListItemLayoutNo() {
        val item = mListItemLayoutNo[0]

        item.label = getString(R.string.DMD_UTL_Layout_Lbl_LayoutNo)
        // The value repeats the label string with the number appended, e.g. layoutNo 3 adds "3"
        // after the label text.
        item.value = getString(R.string.DMD_UTL_Layout_Lbl_LayoutNo) + mSettings.layoutNo

        // The same object is stored back; notifyDataSetChanged is what makes the list redraw the
        // new text.
        mListItemLayoutNo[0] = item

        mAdapterLayoutNo.notifyDataSetChanged()
    }

    private fun initSwitchColor() {
        val switchColor = findViewById<Switch>(R.id.dmd_utl_layout_chk_color)
        switchColor.setOnCheckedChangeListener { _, isChecked ->
            mSettings.isChangeColor = isChecked
            enableColorControl(isChecked)
        }
        switchColor.isChecked = mSettings.isChangeColor
    }

    private fun initListViewColor() {
        val listView = findViewById<ListView>(R.id.dmd_utl_layout_lst_color)
        mAdapterColor = ListItemAdapter2Line(this, mListItemColor)
        listView.adapter = mAdapterColor

        // Row position 0 is the text color and position 1 the background; the clicked position is
        // passed on as the color type.
        val item1 = ListItem2Line()
        mListItemColor.add(item1)
        val item2 = ListItem2Line()
        mListItemColor.add(item2)
        updateListItemColor(0)
        updateListItemColor(1)

        listView.setOnItemClickListener { _, _, position, _ ->
            callSelectColorActivity(position)
        }

        // Runs after both rows are added and the adapter is notified.
        ListViewUtil.updateListHeight(listView)
    }

    private fun updateListItemColor( index: Int) {

        val item = mListItemColor[index]

        var value = ""
        // One-element arrays act as out parameters that getTextColor and getBGColor fill in.
        val red = intArrayOf(0)
        val green = intArrayOf(0)
        val blue = intArrayOf(0)

        var label = ""
        // Any index other than 0 or 1 leaves the label empty and the value "R=0, G=0, B=0".
        when (index) {
            0 -> {
                label = getString(R.string.DMD_UTL_Layout_Lbl_TextColor)
                mSettings.getTextColor(red, green, blue)
            }
            1 -> {
                label = getString(R.string.DMD_UTL_Layout_Lbl_BGColor)
                mSettings.getBGColor(red, green, blue)
            }
            else -> {
                // NOP
            }
        }

        value = "R=${red[0]}, G=${green[0]}, B=${blue[0]}"

        item.label = label
        item.value = value
        mListItemColor[index] = item

        mAdapterColor.notifyDataSetChanged()

        // The sample is recolored from both settings on every row update, so the two initial calls
        // recolor it twice.
        updateSampleTextColor()
    }

    private fun updateSampleTextColor() {

        val text = findViewById<TextView>(R.id.dmd_utl_layout_lbl_text_sample)

        val red = intArrayOf(0)
        val green = intArrayOf(0)
        val blue = intArrayOf(0)
        mSettings.getTextColor(red, green, blue)
        // Each component becomes two hex digits when it is in 0..255, e.g. 255, 128, 0 gives
        // "#FF8000".
        text.setTextColor(Color.parseColor(String.format("#%02X%02X%02X", red[0], green[0], blue[0])))

        // The same arrays are reused; the background call overwrites the text color values.
        mSettings.getBGColor(red, green, blue)
        text.setBackgroundColor(Color.parseColor(String.format("#%02X%02X%02X", red[0], green[0], blue[0])))

    }

    private fun callSelectLayoutNoActivity() {
        val intent = Intent(this, SelectLayoutNoActivity::class.java)
        // The cast selects the Serializable overload of putExtra; a null manager is sent as null.
        intent.putExtra("IDMDManager", mDMDManager as Serializable?)
        mStartForResultLayoutNo.launch(intent)
    }

    private fun callSelectColorActivity(index: Int) {
        val intent = Intent(this, SelectColorActivity::class.java)
        intent.putExtra("IDMDManager", mDMDManager as Serializable?)
        intent.putExtra("intentColorType", index)
        // Index 0 goes to the text launcher; every other index is handled as background.
        if (index == 0) {
            mStartForResultColorText.launch(intent)
        }
        else {
            mStartForResultColorBG.launch(intent)
        }
    }

    /**
     * getChildAt only returns rows that are currently laid out. Missing rows give null and are
     * skipped, so the states are reapplied on focus gain.
     */
    private fun enableLayoutControl(isEnabled: Boolean) {
        // リストビュー全体のEnable有効
        val listView = findViewById<ListView>(R.id.dmd_utl_layout_lst_layout)
        listView.isEnabled = isEnabled

        // リストビューの中身（リストアイテム）のEnable制御
        for (i in 0 until listView.count) {
            val view = listView.getChildAt(i)
            if (view != null) {
                val label = view.findViewById<TextView>(R.id.list_item_lbl_text)
                val value = view.findViewById<TextView>(R.id.list_item_lbl_value)
                label.isEnabled = isEnabled
                value.isEnabled = isEnabled
            }
        }
    }

    /**
     * Same as the layout list, applied to both color rows; the switch and these rows stay in step
     * only through this method.
     */
    private fun enableColorControl(isEnabled: Boolean) {
        // リストビュー全体のEnable有効
        val listView = findViewById<ListView>(R.id.dmd_utl_layout_lst_color)
        listView.isEnabled = isEnabled

        // リストビューの中身（リストアイテム）のEnable制御
        for (i in 0 until listView.count) {
            val view = listView.getChildAt(i)
            if (view != null) {
                val label = view.findViewById<TextView>(R.id.list_item_lbl_text)
                val value = view.findViewById<TextView>(R.id.list_item_lbl_value)
                label.isEnabled = isEnabled
                value.isEnabled = isEnabled
            }
        }
    }
}
