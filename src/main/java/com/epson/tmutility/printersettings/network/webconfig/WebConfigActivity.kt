/*
 * Shows one checkable list row that switches the printer's web configuration on or off. On create,
 * the activity takes the "TMiWebConfig" entry from the application's printer setting store as the
 * master copy and edits a clone made by TMiWebConfigEngine. Tapping the row writes "Enable" or
 * "Disable" into the clone only. On back, both copies are turned into comparison data; if they
 * differ, the clone replaces the store entry and the store's changed flag is set before the screen
 * closes.
 */
package com.epson.tmutility.printersettings.network.webconfig

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.CheckedTextView
import android.widget.ListView
import androidx.activity.OnBackPressedCallback
import com.epson.tmutility.R
import com.epson.tmutility.TMUtilityApplication
import com.epson.tmutility.datastore.printersettings.PrinterSettingStore
import com.epson.tmutility.datastore.printersettings.network.webconfig.TMiWebConfigData
import com.epson.tmutility.engine.network.webconfig.TMiWebConfigEngine
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity

class WebConfigActivity : BasePrinterSettingActivity() {

    private lateinit var mMasterWebConfigData: TMiWebConfigData
    private var mPrinterSettingStore: PrinterSettingStore? = null
    private var mWebConfigData: TMiWebConfigData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState, R.layout.activity_networksettings_web_config)

        // When isRestartScreen is true, setup stops here, so the data, the list and the back
        // callback are not set up.
        if (isRestartScreen) return

        initData()
        initWevConfigSetting()

        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                doBackPressed()
            }
        })
    }

    private fun initWevConfigSetting() {
        val webConfigList = findViewById<ListView>(R.id.web_config_list_view)

        val items = arrayOf(getString(R.string.WEBC_Lbl_WebConfig))
        val adapter = ArrayAdapter(this, R.layout.utility_custom_listview_item, items)

        webConfigList.adapter = adapter
        // Row 0 is checked only when the clone's value is exactly "Enable"; any other value, or a
        // null clone, shows it unchecked.
        webConfigList.setItemChecked(0, isWebConfigEnable())
        // Reads the row's checked state at click time and stores it in the clone; the master copy
        // stays untouched until back is pressed.
        webConfigList.setOnItemClickListener { _, view, _, _ ->
            mWebConfigData?.setWebConfig(if ((view as CheckedTextView).isChecked) "Enable" else "Disable")
        }
    }

    private fun isWebConfigEnable(): Boolean {
        return "Enable" == mWebConfigData?.webConfig
    }

    private fun initData() {
        mPrinterSettingStore = (application as TMUtilityApplication).printerSettingStore
        mMasterWebConfigData = mPrinterSettingStore?.batchSaveDataMap?.get("TMiWebConfig")?.dataClass as TMiWebConfigData
        // Editing a clone keeps the master intact, so compareData can tell whether anything
        // changed.
        mWebConfigData = TMiWebConfigEngine().createCloneData(mMasterWebConfigData)
    }

    private fun doBackPressed() {
        // Runs the compare-and-save step before finish, so a change is written to the store when
        // leaving by back.
        compareData()
        finish()
    }

    /*----------------------------------------------------------------------------*/
    /* Compare change data                                                        */
    /*----------------------------------------------------------------------------*/
    private fun compareData() {
        val engine = TMiWebConfigEngine()

        // Compare WebConfigData
        val tmimaster = engine.createCompareData(mMasterWebConfigData)
        val tmiwebconfig = engine.createCompareData(mWebConfigData)

        // If either comparison result is null, nothing is saved and the changed flag is left as it
        // was.
        if (tmimaster != null && tmiwebconfig != null && !tmimaster.isEqual(tmiwebconfig)) {
            updateMasterData()
            mPrinterSettingStore?.setChangedFlg(true)
        }
    }

    private fun updateMasterData() {
        // Puts the edited clone object itself into the store entry, replacing the master.
        mPrinterSettingStore?.batchSaveDataMap?.get("TMiWebConfig")?.dataClass = mWebConfigData
    }
}
