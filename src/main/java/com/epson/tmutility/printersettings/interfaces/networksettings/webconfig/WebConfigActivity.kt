/*
 * Shows one checkable row for the web config setting and edits a clone of the "TMiWebConfig" entry
 * from the store's batch-save map, leaving the master copy as the baseline. On back, compare data
 * built from master and clone are checked; only when they differ is the clone written back into
 * the entry and the changed flag set. initData has to run before the list is set up, because the
 * row's initial checked state reads the clone.
 */
package com.epson.tmutility.printerSettings.interfaces.networksettings.webconfig

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckedTextView
import android.widget.ListView

import com.epson.tmutility.R
import com.epson.tmutility.commons.TMUtilityApplication
import com.epson.tmutility.data.PrinterSettingStore
import com.epson.tmutility.printerSettings.base.BaseActivity

class WebConfigActivity : BaseActivity() {
    private var mPrinterSettingStore: PrinterSettingStore? = null
    /**
     * Master copy read from the batch-save map; it is never edited and serves as the comparison
     * baseline.
     */
    private var mMasterWebConfigData: TMiWebConfigData? = null
    /**
     * Clone that the list edits; it becomes the entry's data class when it differs from the
     * master.
     */
    private var mWebConfigData: TMiWebConfigData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the base activity reports a restart, setup is skipped and all three fields stay
        // null.
        if (isRestartScreen) {
            return
        }

        setContentView(R.layout.activity_networksettings_web_config)
        initData()
        initWevConfigSetting()
    }

    private fun initWevConfigSetting() {
        val wevConfigListView = findViewById<View>(R.id.web_config_list_view) as ListView

        val lableArray = arrayOf(this.getString(R.string.WEBC_Lbl_WebConfig))
        val adapter = ArrayAdapter<String>(this, R.layout.utility_custom_listview_item, lableArray)
        wevConfigListView.adapter = adapter
        // Row 0 is checked only when the clone's value is exactly "Enable"; a null clone leaves it
        // unchecked.
        wevConfigListView.setItemChecked(0, isWebConfigEnable())
        wevConfigListView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            if (mWebConfigData != null) {
                val checkedTextView = view as CheckedTextView
                // The stored value follows the CheckedTextView's checked state at click time;
                // clicks do nothing while the clone is null.
                val value = if(checkedTextView.isChecked) "Enable" else "Disable"
                mWebConfigData!!.setWebConfig(value)
            }
        }
    }

    private fun isWebConfigEnable() : Boolean {
        // Comparing with the literal first keeps the result false when the clone or its value is
        // null.
        return "Enable" == mWebConfigData?.getWebConfig()
    }

    private fun initData() {
        val app = application as TMUtilityApplication
        mPrinterSettingStore = app.getPrinterSettingStore()

        val batchSaveDataMap = mPrinterSettingStore?.getBatchSaveDataMap()
        val batchSaveData = batchSaveDataMap?.get("TMiWebConfig")
        mMasterWebConfigData = batchSaveData?.getDataClass() as TMiWebConfigData

        val engine = TMiWebConfigEngine()
        // Edits go to a clone so the master stays intact until back is pressed.
        mWebConfigData = engine.createCloneData(mMasterWebConfigData)
    }

    override fun onBackPressed() {
        // Comparison runs before finish so any change is stored before the screen closes.
        compareData()
        finish()
    }

    private fun compareData() {
        val engine = TMiWebConfigEngine()
        val masterCompareData = engine.createCompareData(mMasterWebConfigData)
        val cloneCompareData = engine.createCompareData(mWebConfigData)

        // If either compare object is null, nothing is written and the changed flag is left as it
        // was.
        if (masterCompareData != null && cloneCompareData != null) {
            if (!masterCompareData!!.isEqual(cloneCompareData)) {
                updateMasterData()
                mPrinterSettingStore?.setChangedFlg(true)
            }
        }
    }

    private fun updateMasterData() {
        val batchSaveDataMap = mPrinterSettingStore?.getBatchSaveDataMap()
        val batchSaveData = batchSaveDataMap?.get("TMiWebConfig")
        // The clone object itself replaces the entry's data class; mMasterWebConfigData still
        // refers to the old object.
        batchSaveData?.setDataClass(mWebConfigData)
    }
}
