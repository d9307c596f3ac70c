/*
 * Main menu for customer display (DMD) settings. It checks printer support, loads the model's
 * feature information, lists only the features that model supports and opens each feature screen.
 * One DMDManager carries the edited settings: callActivity serializes it into the intent under
 * "IDMDManager", and an OK result replaces mDMDManager with the copy returned under the same key,
 * so edits from sub-screens build up here. The Save button and Back both check the dmdSettings
 * change flags. Saving passes through a confirmation dialog and then SaveSettingsAsyncTask, and
 * onDestroy terminates whichever settings are current.
 */
package com.epson.tmutility.printersettings.dmdutility

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.AdapterView
import android.widget.Button
import android.widget.ListView
import android.widget.SimpleAdapter
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.epson.tmutility.R
import com.epson.tmutility.TMUtilityApplication
import com.epson.tmutility.common.uicontroler.MessageBox
import com.epson.tmutility.common.uicontroler.style.MenuAdapter
import com.epson.tmutility.common.uicontroler.style.MenuItem
import com.epson.tmutility.common.utility.getSerializable
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity
import com.epson.tmutility.printersettings.dmdutility.bgframe.BGFrameActivity
import com.epson.tmutility.printersettings.dmdutility.common.DMDManager
import com.epson.tmutility.printersettings.dmdutility.common.DMDModelInfo
import com.epson.tmutility.printersettings.dmdutility.displaysettings.DisplaySettingsActivity
import com.epson.tmutility.printersettings.dmdutility.layout.LayoutActivity
import com.epson.tmutility.printersettings.dmdutility.registrationimage.RegistrationImageActivity
import com.epson.tmutility.printersettings.dmdutility.slideshow.SlideShowActivity
import java.io.Serializable

class DMDUtilityActivity : BasePrinterSettingActivity() {

    /**
     * A var because each OK result from a sub-screen swaps in a new instance. The save, back and
     * dialog paths read the field when they run, so they see the latest returned copy.
     */
    private var mDMDManager: DMDManager = DMDManager()
    /**
     * Loaded once in onCreate from the model name and handed to the manager; its support keys
     * decide which menu rows appear.
     */
    private val mDMDModelInfo: DMDModelInfo = DMDModelInfo()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState, R.layout.activity_dmd_utility)
        // When the base class reports that the screen must restart, setup stops here and no
        // buttons, menu or back callback are wired.
        if (isRestartScreen) {
            return
        }
        val app = application as TMUtilityApplication
        val customerDisplaySettingData = app.printerSettingStore.customerDisplaySettingData
        // Currents settingsボタンの制御
        val currentSetting = findViewById<Button>(R.id.dmd_utl_btn_currentSettings)
        // 保存ボタンの制御
        val saveButton = findViewById<Button>(R.id.dmd_utl_btn_save)

        // Unsupported printer: show the message and disable both buttons. The menu, model info and
        // back callback are left unset, so Back keeps its default behaviour.
        if (!customerDisplaySettingData.isSupportPrinterDMDUtility) {
            // このプリンタはDMDUtilityに対応していません。
            val info = findViewById<TextView>(R.id.dmd_utl_lbl_information)
            info.text = getString(R.string.DMD_UTL_Msg_NotSupportPrinter)

            currentSetting.isEnabled = false
            saveButton.isEnabled = false
            return
        }

        // DMD機能モデル情報をロードする
        mDMDModelInfo.load(this, customerDisplaySettingData.modelName)
        mDMDManager.setDMDModelInfo(mDMDModelInfo)

        initPrinterInfo(customerDisplaySettingData.modelName)
        initMenuItemList()

        // Button:Current settings clicked listener
        currentSetting.setOnClickListener {
            callActivity(DMDCurrentSettingsActivity::class.java)
        }

        // Button:保存 clicked listener
        saveButton.setOnClickListener {
            val dmdSettings = mDMDManager.dmdSettings
            // With no pending change the user only gets an informational OK dialog; otherwise a
            // confirmation dialog comes before any save.
            if (!dmdSettings.isChangeSettings) {
                showMsgNoChange()
                return@setOnClickListener
            }
            showMsgSaveSettings()
        }

        // Back goes through doBackPressed so that unsaved changes can raise a prompt instead of
        // closing.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                doBackPressed()
            }
        })
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Terminates the settings of the manager current at destruction, which may be a copy
        // returned from a sub-screen.
        mDMDManager.dmdSettings.terminate()
    }

    private fun doBackPressed() {
        val dmdSettings = mDMDManager.dmdSettings
        // Prompts only when both flags are set. For example, changes with isSaveSettings false
        // close the screen without asking.
        if (dmdSettings.isSaveSettings && dmdSettings.isChangeSettings) {
            showMswIsChange()
        } else {
            finish()
        }
    }

    private fun initPrinterInfo(modelName: String) {
        val info = findViewById<ListView>(R.id.dmd_utl_list_information)
        val infoList: MutableList<HashMap<String, String>> = ArrayList()
        val infoItem = HashMap<String, String>()
        // The adapter holds infoList by reference, so the row added below appears once the adapter
        // is attached.
        val adapter = SimpleAdapter(this, infoList, R.layout.listitem_horizontal_layout,
                arrayOf(LI_LABEL, LI_VALUE), intArrayOf(R.id.listitem_hl_label, R.id.listitem_hl_value))

        // Only the text before the first "/" is shown. For example, "A/B" displays "A", and a name
        // without "/" appears whole.
        val mn = modelName.split("/")
        infoItem[LI_LABEL] = getString(R.string.DMD_UTL_Lbl_ModelName)
        infoItem[LI_VALUE] = mn[0]
        infoList.add(infoItem)

        info.adapter = adapter
    }

    private fun setMenuItemValues(menuAdapter: MenuAdapter, textId: Int, actionId: Int) {
        val itemData = MenuItem()
        itemData.setTextId(textId)
        itemData.setActionId(actionId)
        menuAdapter.addItem(itemData)
    }

    private fun initMenuItemList() {
        val menuAdapter = MenuAdapter(this)
        menuAdapter.clear()

        // One-element array passed to each support lookup; its contents are not read afterwards.
        val path = arrayOf("")

        // Layout
        if (mDMDModelInfo.getString("Layout/support", path, null)) {
            setMenuItemValues(menuAdapter, R.string.DMD_UTL_Layout_Title, ACTION_ID_LAYOUT)
        }

        // スライドショー
        if (mDMDModelInfo.getString("Slideshow/support", path, null)) {
            setMenuItemValues(menuAdapter, R.string.DMD_UTL_Slideshow_Title, ACTION_ID_SLIDE_SHOW)
        }
        // 背景フレーム
        if (mDMDModelInfo.getString("BackgroundFrame/support", path, null)) {
            setMenuItemValues(menuAdapter, R.string.DMD_UTL_GBFrame_Title, ACTION_ID_BG_FRAME)
        }
        // 登録映像
        if (mDMDModelInfo.getString("ImageRegistration/support", path, null)) {
            setMenuItemValues(menuAdapter, R.string.DMD_UTL_RegImg_Title, ACTION_ID_REGISTRATION_IMAGE)
        }
        // ディスプレイ設定
        if (mDMDModelInfo.getString("msw/support", path, null)) {
            setMenuItemValues(menuAdapter, R.string.DMD_UTL_DisplaySet_Title, ACTION_ID_DISPLAY_SETTINGS)
        }

        val listMenu = findViewById<ListView>(R.id.dmd_utl_list_menu)
        listMenu.onItemClickListener = AdapterView.OnItemClickListener { parent, _, position, _ ->
            val item = parent.adapter.getItem(position) as MenuItem
            doAction(item.getActionId())
        }
        listMenu.adapter = menuAdapter
    }

    private fun doAction(actionId: Int) {
        // An unknown action id opens nothing.
        when (actionId) {
            ACTION_ID_LAYOUT -> callActivity(LayoutActivity::class.java)
            ACTION_ID_SLIDE_SHOW -> callActivity(SlideShowActivity::class.java)
            ACTION_ID_BG_FRAME -> callActivity(BGFrameActivity::class.java)
            ACTION_ID_REGISTRATION_IMAGE -> callActivity(RegistrationImageActivity::class.java)
            ACTION_ID_DISPLAY_SETTINGS -> callActivity(DisplaySettingsActivity::class.java)
            else -> {
            }
        }
    }

    private fun callActivity(cls: Class<*>) {
        val intent = Intent(this, cls)
        // The manager travels by serialization, so the called screen edits its own copy. Changes
        // come back only through mStartForResult.
        intent.putExtra("IDMDManager", mDMDManager as Serializable)
        mStartForResult.launch(intent)
    }

    /**
     * Registered in a property initializer, so the launcher exists during construction, before the
     * activity starts, as the Activity Result API requires.
     */
    private val mStartForResult: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result == null || result.resultCode != RESULT_OK) {
            return@registerForActivityResult
        }
        val intent = result.data
        // Take over the DMDManager returned by the called screen
        mDMDManager = if (intent != null)
            intent.getSerializable("IDMDManager", DMDManager::class.java)!! else null!!
    }

    internal fun saveSettings() {
        // Runs the save in SaveSettingsAsyncTask with the current manager; reached only from the
        // positive button of the save confirmation.
        val task = SaveSettingsAsyncTask(this, mDMDManager)
        task.execute()
    }

    private fun showMsgNoChange() {
        val dialog: MessageBox = object : MessageBox(this) {
            override fun onButtonClick(dialog: DialogInterface, which: Int) {
                // Do nothing.
            }
        }
        // No setting change is present.
        dialog.intMessageBox(null, getString(R.string.DMD_UTL_Msg_NoSettingChange), getString(R.string.dialog_button_ok), null, null)
        dialog.show()
    }

    internal fun showMsgSaveSettings() {
        val dialog: MessageBox = object : MessageBox(this) {
            override fun onButtonClick(dialog: DialogInterface, which: Int) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    this@DMDUtilityActivity.saveSettings()
                }
            }
        }
        // Built fresh on each call. If the registered images total a nonzero size, the deletion
        // warning is placed before the four start-settings lines. For example, totalImageSize 0
        // gives only the four lines.
        val msg: String =
                when (mDMDManager.dmdSettings.regImgSettings.totalImageSize != 0) {
                    // 1 ?The previous registration image will be deleted.<br>
                    true -> """
                        ${getString(R.string.DMD_UTL_RegImg_DeleteImg_Msg_delete_1)}
                        """.trimIndent()
                    false -> ""
                } + """
                    ${getString(R.string.DMD_UTL_Msg_StartSettings_1)}
                    ${getString(R.string.DMD_UTL_Msg_StartSettings_2)}
                    ${getString(R.string.DMD_UTL_Msg_StartSettings_3)}
                    ${getString(R.string.DMD_UTL_Msg_StartSettings_4)}
                    """.trimIndent()

        dialog.intMessageBox(null, msg, getString(R.string.CM_Yes),
                null, getString(R.string.CM_No))
        dialog.show()
    }

    private fun showMswIsChange() {
        // Back-with-changes prompt. Positive leads on to the save confirmation, neutral closes
        // without saving, and any other button keeps the screen open.
        val dialog: MessageBox = object : MessageBox(this) {
            override fun onButtonClick(dialog: DialogInterface, which: Int) {
                when (which) {
                    DialogInterface.BUTTON_POSITIVE -> showMsgSaveSettings()
                    DialogInterface.BUTTON_NEUTRAL -> finish()
                    else -> {
                    }
                }
            }
        }
        // There are changed setting values.<br>Will you save the changed setting values ?
        dialog.intMessageBox(null,
                getString(R.string.DMD_UTL_Common_msg_SaveSettings),
                getString(R.string.CM_Yes),
                getString(R.string.CM_Cancel),
                getString(R.string.CM_No))
        dialog.show()
    }

    companion object {
        /**
         * Keys that bind the label and value of each information row to its two text views.
         */
        private const val LI_LABEL = "li_label"
        private const val LI_VALUE = "li_value"

        /**
         * Action ids tag the menu rows and choose the target screen in doAction; they only need to
         * be distinct.
         */
        private const val ACTION_ID_LAYOUT = 0x01
        private const val ACTION_ID_SLIDE_SHOW = 0x02
        private const val ACTION_ID_BG_FRAME = 0x03
        private const val ACTION_ID_REGISTRATION_IMAGE = 0x04
        private const val ACTION_ID_DISPLAY_SETTINGS = 0x05

    }
}
