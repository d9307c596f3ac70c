/*
 * Menu screen for the DMD tools of the connected printer. onCreate loads model capabilities into
 * DMDModelInfo, stores the port type and address in a DMDManager, and lists only the features
 * whose support key the model info reports. Each feature screen, and the current-settings screen,
 * is started for result with the manager in the intent. A manager returned with RESULT_OK replaces
 * the held one, so edits collect here until saving opens the port and runs SaveSettingsAsyncTask.
 * initDM resets the display on entry and when leaving through back.
 */
package com.epson.tmutility.printerSettings.dmd_utility

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.ListView
import android.widget.SimpleAdapter
import android.widget.TextView
import com.epson.epsonio.EpsonIo
import com.epson.epsonio.EpsonIoException
import com.epson.tmutility.R
import com.epson.tmutility.commons.AppPrefs
import com.epson.tmutility.commons.TMUtilityApplication
import com.epson.tmutility.data.PrinterSettingStore
import com.epson.tmutility.engines.dmd.DMDEngine
import com.epson.tmutility.printerSettings.base.BaseActivity
import com.epson.tmutility.printerSettings.dmd_utility.bg_frame.BGFrameActivity
import com.epson.tmutility.printerSettings.dmd_utility.common.DMDManager
import com.epson.tmutility.printerSettings.dmd_utility.common.DMDModelInfo
import com.epson.tmutility.printerSettings.dmd_utility.display_settings.DisplaySettingsActivity
import com.epson.tmutility.printerSettings.dmd_utility.layout.LayoutActivity
import com.epson.tmutility.printerSettings.dmd_utility.registration_image.RegistrationImageActivity
import com.epson.tmutility.printerSettings.dmd_utility.slide_show.SlideShowActivity
import com.epson.tmutility.printerSettings.menuLayout.MenuAdapter
import com.epson.tmutility.printerSettings.menuLayout.MenuItem
import com.epson.tmutility.util.MessageBox

class DMDUtilityActivity : BaseActivity() {
    private val mDMDModelInfo = DMDModelInfo()

    /**
     * A var because onActivityResult swaps in the manager returned by a child screen.
     */
    private var mDMDManager = DMDManager()
    /**
     * Taken from the application's shared io object in onCreate; it stays unassigned if onCreate
     * returns early on a restart.
     */
    private lateinit var mPort: EpsonIo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isRestartScreen) {
            return
        }

        setContentView(R.layout.activity_dmd_utility)

        val application = application as TMUtilityApplication
        val printerSettingStore: PrinterSettingStore? = application.printerSettingStore
        val customerDisplaySettingData =
            printerSettingStore!!.customerDisplaySettingData
        val currentSettings = findViewById<View>(R.id.dmd_utl_btn_currentSettings) as Button
        val saveSettings = findViewById<View>(R.id.dmd_utl_btn_save) as Button
        mPort = application.ioObj

        // 対応プリンター以外の場合は、設定値を取得できないので退避させる
        if (!customerDisplaySettingData.isSupportPrinterDMDUtility) {
            val label: TextView = findViewById(R.id.dmd_utl_lbl_information)
            val text =
                String.format(getString(R.string.DMD_UTL_Msg_NotSupportPrinter), customerDisplaySettingData.modelName)
            label.text = text
            currentSettings.isEnabled = false
            saveSettings.isEnabled = false
            // Returning here leaves the model info unloaded and the menu empty, and skips initDM.
            return
        }

        val ctx: Context = this

        val modelName = customerDisplaySettingData.modelName!!

        // The model info must be loaded and passed to the manager before initMenuItemList queries
        // it, and the port info must be set before initDM, because openPort reads it back from the
        // manager.
        mDMDModelInfo.load(ctx, modelName)
        mDMDManager.setDMDModelInfo(mDMDModelInfo)

        getPortInfo(ctx)
        initPrinterInfo(modelName)
        initMenuItemList()

        currentSettings.setOnClickListener { callActivity(DMDCurrentSettingsActivity::class.java) }
        saveSettings.setOnClickListener {
            // Saving goes ahead only when dmdSettings reports a change; otherwise an OK-only
            // notice is shown.
            if (!mDMDManager.dmdSettings.isChangeSettings) {
                showMsgNoChange()
                return@setOnClickListener
            }

            showMsgSaveSettings()
        }

        initDM()
    }

    override fun onDestroy() {
        super.onDestroy()
        mDMDManager.dmdSettings.terminate()
    }

    override fun onBackPressed() {
        var isBack = false
        // The dialog is shown only when settings are both savable and changed. In that dialog the
        // positive button leads to the save confirmation and the neutral button finishes without
        // calling initDM.
        if (mDMDManager.dmdSettings.isSaveSettings && mDMDManager.dmdSettings.isChangeSettings) {
            showMswIsChange()
        } else {
            isBack = true
        }

        if (isBack) {
            initDM()
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (REQUEST_CODE_DMD_UTILITY == requestCode && resultCode == Activity.RESULT_OK && data != null) {
            // The deserialized manager replaces the current one wholesale; results with any other
            // code, or without data, are ignored.
            mDMDManager = data.getSerializableExtra("IDMDManager") as DMDManager
        }
    }

    private fun initPrinterInfo(modelName: String) {
        val listview: ListView = findViewById(R.id.dmd_utl_list_information)
        val items: MutableList<Map<String, Any>> = ArrayList()
        val item = HashMap<String, Any>()

        // The adapter keeps a reference to items, so the row added below appears once the adapter
        // is attached.
        val adapter = SimpleAdapter(
            this, items, R.layout.listitem_horizontal_layout,
            arrayOf(LI_LABEL, LI_VALUE),
            intArrayOf(R.id.listitem_hl_label, R.id.listitem_hl_value)
        )

        // Only the text before the first '/' is shown, so "A/B" shows "A"; a name without '/' is
        // shown whole.
        val tokens = modelName.split("/")

        var label = getString(R.string.DMD_UTL_Lbl_ModelName)
        item[LI_LABEL] = label
        item[LI_VALUE] = tokens[0]
        items.add(item)

        listview.adapter = adapter
    }

    private fun initMenuItemList() {
        val menuAdapter = MenuAdapter(this)
        menuAdapter.clear()

        // Layout
        val param = arrayOf("")
        // Here getString yields a Boolean that decides whether the entry is added; the order of
        // these checks sets the menu order.
        val ableLayout = mDMDModelInfo.getString("Layout/support", param, null)
        if (ableLayout) {
            setMenuItemValues(menuAdapter, R.string.DMD_UTL_Layout_Title, ACTION_ID_LAYOUT)
        }

        // Slide Show
        val ableSlideshow = mDMDModelInfo.getString("Slideshow/support", param, null)
        if (ableSlideshow) {
            setMenuItemValues(menuAdapter, R.string.DMD_UTL_Slideshow_Title, ACTION_ID_SLIDE_SHOW)
        }

        // Background/Frame
        val ableGBFrame = mDMDModelInfo.getString("BackgroundFrame/support", param, null)
        if (ableGBFrame) {
            setMenuItemValues(menuAdapter, R.string.DMD_UTL_GBFrame_Title, ACTION_ID_BG_FRAME)
        }

        // Registration Image
        val ableRegImg = mDMDModelInfo.getString("ImageRegistration/support", param, null)
        if (ableRegImg) {
            setMenuItemValues(menuAdapter, R.string.DMD_UTL_RegImg_Title, ACTION_ID_REGISTRATION_IMAGE)
        }

        // Display Settings
        val ableDisplaySetting =
            mDMDModelInfo.getString("msw/support", param, null)
        if (ableDisplaySetting) {
            setMenuItemValues(menuAdapter, R.string.DMD_UTL_DisplaySet_Title, ACTION_ID_DISPLAY_SETTINGS)
        }

        val listview: ListView = findViewById(R.id.dmd_utl_list_menu)
        // The tapped row's MenuItem supplies the actionId that doAction dispatches on.
        listview.setOnItemClickListener { parent: AdapterView<*>, _: View?, position: Int, _: Long ->
            val menuItem = parent.adapter.getItem(position) as MenuItem
            val actionId = menuItem.actionId
            doAction(actionId)
        }

        listview.adapter = menuAdapter
    }

    private fun setMenuItemValues(menuAdapter: MenuAdapter, titleStrId: Int, actionId: Int) {
        val menuItem1 = MenuItem()
        menuItem1.textId = titleStrId
        menuItem1.actionId = actionId
        menuAdapter.addItem(menuItem1)
    }

    /**
     * Action ids that match no branch do nothing.
     */
    private fun doAction(actionId: Int) {
        when (actionId) {
            ACTION_ID_LAYOUT -> callActivity(LayoutActivity::class.java)
            ACTION_ID_SLIDE_SHOW -> callActivity(SlideShowActivity::class.java)
            ACTION_ID_BG_FRAME -> callActivity(BGFrameActivity::class.java)
            ACTION_ID_REGISTRATION_IMAGE -> callActivity(
                RegistrationImageActivity::class.java
            )
            ACTION_ID_DISPLAY_SETTINGS -> callActivity(
                DisplaySettingsActivity::class.java
            )
        }
    }

    private fun callActivity(cls: Class<*>?) {
        val intent = Intent(this, cls)
        // The child screen receives its own copy of the manager, so its changes return only
        // through onActivityResult.
        intent.putExtra("IDMDManager", mDMDManager)

        startActivityForResult(intent, REQUEST_CODE_DMD_UTILITY)
    }

    private fun saveSettings() {
        // The port is opened first, then the task gets both the manager and the port.
        openPort()
        SaveSettingsAsyncTask(this, mDMDManager, mPort).execute()
    }

    private fun openPort(): Boolean {
        var isOpen = true

        // Single-element arrays act as out parameters that getPortInfo fills.
        val type = intArrayOf(0)
        val name = arrayOf("")

        // 接続先のポート情報を取得
        mDMDManager.getPortInfo(type, name)
        try {
            mPort.open(type[0], name[0], null)
        } catch (e: EpsonIoException) {
            // An exception with status 6 still counts as an open port; any other status reports
            // failure.
            if (6 != e.status) {
                isOpen = false
            }
        }
        return isOpen
    }

    private fun getPortInfo(context: Context) {
        val printerInfo = AppPrefs.loadPrinterInfo(context)

        // The deviceType mapping is 0 → 257, 1 → 258 and 2 → 259, and any other value keeps the
        // default of 257; for example, deviceType 2 stores 259 with the saved address.
        var portType = 257
        when (printerInfo.deviceType) {
            0 -> portType = 257
            1 -> portType = 258
            2 -> portType = 259
        }

        mDMDManager.setPortInfo(portType, printerInfo.address)
    }

    private fun initDM() {
        if (!openPort()) {
            return
        }

        // The engine calls run in a fixed order, DM on, initialize, DM off; their return codes are
        // not checked, and nothing runs if the port cannot be opened.
        val dmdEngine = DMDEngine(mPort)
        dmdEngine.ChangeDM(true)
        dmdEngine.InitializeDM()
        dmdEngine.ChangeDM(false)
    }

    private fun showMsgNoChange() {
        val msgBox: MessageBox = object : MessageBox(this@DMDUtilityActivity) {
            override fun onButtonClick(dialog: DialogInterface, buttonId: Int) {}
        }

        msgBox.intMessageBox(
            null, getString(R.string.DMD_UTL_Msg_NoSettingChange),
            getString(R.string.dialog_button_ok), null, null
        )
        msgBox.show()
    }

    private fun showMsgSaveSettings() {
        val msgBox: MessageBox = object : MessageBox(this@DMDUtilityActivity) {
            override fun onButtonClick(dialog: DialogInterface, buttonId: Int) {
                if (buttonId == DialogInterface.BUTTON_POSITIVE) {
                    saveSettings()
                }
            }
        }

        var msg = ""
        // The delete notice is added only when registered images have a nonzero total size.
        if (mDMDManager.dmdSettings.regImgSettings.getTotalImageSize() != 0) {
            msg += """
             ${getString(R.string.DMD_UTL_RegImg_DeleteImg_Msg_delete_1)}
             """.trimIndent()
        }

        // After trimIndent each raw string keeps only its inner lines, so this block becomes four
        // newline-separated lines with no leading or trailing newline.
        msg += ("""
         ${getString(R.string.DMD_UTL_Msg_StartSettings_1)}
         ${getString(R.string.DMD_UTL_Msg_StartSettings_2)}
         ${getString(R.string.DMD_UTL_Msg_StartSettings_3)}
         ${getString(R.string.DMD_UTL_Msg_StartSettings_4)}
         """
            .trimIndent())
        // Only the positive button starts saveSettings; the other button just closes the dialog.
        msgBox.intMessageBox(
            null, msg, getString(R.string.CM_Yes),
            null, getString(R.string.CM_No)
        )
        msgBox.show()
    }

    private fun showMswIsChange() {
        val msgBox: MessageBox = object : MessageBox(this@DMDUtilityActivity) {
            override fun onButtonClick(dialog: DialogInterface, buttonId: Int) {
                when (buttonId) {
                    DialogInterface.BUTTON_POSITIVE -> showMsgSaveSettings()
                    DialogInterface.BUTTON_NEUTRAL -> finish()
                }
            }
        }

        msgBox.intMessageBox(
            null,
            getString(R.string.DMD_UTL_Common_msg_SaveSettings),
            getString(R.string.CM_Yes),
            getString(R.string.CM_Cancel),
            getString(R.string.CM_No)
        )
        msgBox.show()
    }

    companion object {
        /**
         * All child screens share this single request code, so onActivityResult does not tell them
         * apart.
         */
        private const val REQUEST_CODE_DMD_UTILITY = 1000
        /**
         * These ids link the menu entries built in initMenuItemList to the branches of doAction.
         */
        private const val ACTION_ID_LAYOUT = 1
        private const val ACTION_ID_SLIDE_SHOW = 2
        private const val ACTION_ID_BG_FRAME = 3
        private const val ACTION_ID_REGISTRATION_IMAGE = 4
        private const val ACTION_ID_DISPLAY_SETTINGS = 5

        /**
         * These keys map each row's label and value to the two text views of the list item layout.
         */
        private const val LI_LABEL = "li_label"
        private const val LI_VALUE = "li_value"
    }
}
