/*
 * Shows the German fiscal TSE status as four two-row label/value lists and offers an export of
 * that data. onCreate takes the TSEManager from the application's printer setting store and reads
 * its TSEInformation. If isLoad is false, every value shows INFO_NO_DATA and the export button is
 * disabled. The export button starts FiscalDeExportActivity through mStartForResult. When that
 * activity returns the code -7, the callback disables the button again.
 */
package com.epson.tmutility.printersettings.fiscalinformationde

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ListView
import android.widget.SimpleAdapter
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.epson.tmutility.R
import com.epson.tmutility.TMUtilityApplication
import com.epson.tmutility.engine.fiscalinformationde.TSEManager
import com.epson.tmutility.printersettings.common.BasePrinterSettingActivity

/**
 * TSE情報
 */
class FiscalDeInformationActivity : BasePrinterSettingActivity() {
    /**
     * LI_LABEL and LI_VALUE are the keys every row HashMap uses; SimpleAdapter binds them, in this
     * order, to the label and value views of listitem_horizontal_layout.
     */
    private val LI_LABEL = "li_label"
    private val LI_VALUE = "li_value"
    /**
     * This placeholder is the value of every row while the TSE information is not loaded.
     */
    private val INFO_NO_DATA = "-"

    /**
     * This starts as a fresh TSEManager and is replaced in onCreate by the shared instance; if
     * onCreate returns early on isRestartScreen, this default stays and no list is filled.
     */
    private var mTSEManager: TSEManager = TSEManager()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The base class gets the layout id, so the layout exists before the findViewById calls
        // below.
        super.onCreate(savedInstanceState, R.layout.activity_fiscal_de)
        if (isRestartScreen) {
            return
        }

        // The shared store instance is read, so this screen shows what was loaded there and loads
        // nothing itself.
        mTSEManager = (application as TMUtilityApplication).printerSettingStore.tseManager

        initInformationList()

        val exportButton: Button = findViewById(R.id.fiscal_de_main_button_export)
        exportButton.setOnClickListener {
            export()
        }
        // Export is offered only for loaded information; no code here turns the button back on.
        if(!mTSEManager.getTSEInformation().isLoad)
            exportButton.setEnabled(false)
    }

    private fun export() {
        val exportIntent = Intent(this@FiscalDeInformationActivity, FiscalDeExportActivity::class.java)
        // The registered launcher is used so that the returned result reaches the mStartForResult
        // callback.
        mStartForResult.launch(exportIntent)
    }

    /**
     * Viewを設定
     */
    private fun initInformationList() {
        // Each call fills its own ListView from the same TSEInformation, so the order of these
        // calls does not change the result.
        initTSEInformationList()
        initTSEInformationListSpareBlockStatus()
        initTSEInformationListEraseLifetimeStatus()
        initTSEInformationListDataIntegrity()
    }

    /**
     * TSE Information リストの初期化
     */
    private fun initTSEInformationList() {
        val tseInformationList: ListView = findViewById(R.id.fiscal_de_main_list_tse_information)
        val objectList: MutableList<HashMap<String, String>> = ArrayList()
        val listAdapter = SimpleAdapter(
            this@FiscalDeInformationActivity,
            objectList,
            R.layout.listitem_horizontal_layout,
            arrayOf(LI_LABEL, LI_VALUE),
            intArrayOf(R.id.listitem_hl_label, R.id.listitem_hl_value)
        )

        // TSE Health
        val hs = HashMap<String, String>()
        // Each row checks isLoad separately, so without loaded data both rows show INFO_NO_DATA
        // and no field of TSEInformation is read.
        val tseInformation = mTSEManager.getTSEInformation()
        hs[LI_LABEL] = this.getString(R.string.Fiscal_de_TSEInfo_Health_Status)
        if(tseInformation.isLoad){
            hs[LI_VALUE] = tseInformation.tseHealth
        }else{
            hs[LI_VALUE] = INFO_NO_DATA
        }
        objectList.add(hs)

        // Is TSE Replacement Needed
        val hs1 = HashMap<String, String>()
        hs1[LI_LABEL] = this.getString(R.string.Fiscal_de_TSEInfo_TSEReplacement)
        if(tseInformation.isLoad){
            // The boolean is turned into one of two localized strings instead of being shown raw.
            if (tseInformation.isReplacementNeeded){
                hs1[LI_VALUE] = this.getString(R.string.Fiscal_de_TSEInfo_TSEReplacement_Necessary)
            }
            else{
                hs1[LI_VALUE] = this.getString(R.string.Fiscal_de_TSEInfo_TSEReplacement_Unnecessary)
            }
        }else{
            hs1[LI_VALUE] = INFO_NO_DATA
        }
        objectList.add(hs1)


        // The adapter is set only after both rows are added, and setListHeight must come after it
        // because it measures the adapter's rows.
        tseInformationList.adapter = listAdapter
        setListHeight(tseInformationList)
    }

    /**
     * Spare Block Status List の初期化
     */
    private fun initTSEInformationListSpareBlockStatus() {
        val spareBlockStatusList: ListView = findViewById(R.id.fiscal_de_main_list_spareBlockStatus)
        val objectList: MutableList<HashMap<String, String>> = ArrayList()
        val listAdapter = SimpleAdapter(
            this@FiscalDeInformationActivity,
            objectList,
            R.layout.listitem_horizontal_layout,
            arrayOf(LI_LABEL, LI_VALUE),
            intArrayOf(R.id.listitem_hl_label, R.id.listitem_hl_value)
        )

        // Health Status
        val hs = HashMap<String, String>()
        val tseInformation = mTSEManager.getTSEInformation()
        hs[LI_LABEL] = this.getString(R.string.Fiscal_de_TSEInfo_SpareBlockStatus_healthStatus)
        if(tseInformation.isLoad){
            hs[LI_VALUE] = tseInformation.spareBlockStatus.healthStatus
        }else{
            hs[LI_VALUE] = INFO_NO_DATA
        }
        objectList.add(hs)

        // Remaining Spare Blocks
        val hs1 = HashMap<String, String>()
        hs1[LI_LABEL] = this.getString(R.string.Fiscal_de_TSEInfo_SpareBlockStatus_RemainingSpareBlocks)
        if(tseInformation.isLoad){
            // For example, a value of 85 becomes "85%"; the %% prints a literal percent sign.
            hs1[LI_VALUE] = String.format("%d%%", tseInformation.spareBlockStatus.remainingSpareBlocks)
        }else{
            hs1[LI_VALUE] = INFO_NO_DATA
        }
        objectList.add(hs1)

        spareBlockStatusList.adapter = listAdapter
        setListHeight(spareBlockStatusList)
    }

    /**
     * Erase Lifetime Status List の初期化
     */
    private fun initTSEInformationListEraseLifetimeStatus() {
        val eraseLifetimeStatusList: ListView = findViewById(R.id.fiscal_de_main_list_eraseLifetimeStatus)
        val objectList: MutableList<HashMap<String, String>> = ArrayList()
        val listAdapter = SimpleAdapter(
            this@FiscalDeInformationActivity,
            objectList,
            R.layout.listitem_horizontal_layout,
            arrayOf(LI_LABEL, LI_VALUE),
            intArrayOf(R.id.listitem_hl_label, R.id.listitem_hl_value)
        )
        // Health Status
        val hs = HashMap<String, String>()
        val tseInformation = mTSEManager.getTSEInformation()
        hs[LI_LABEL] = this.getString(R.string.Fiscal_de_TSEInfo_EraseLifetimeStatus_healthStatus)
        if(tseInformation.isLoad){
            hs[LI_VALUE] = tseInformation.eraseLifetimeStatus.healthStatus
        }else{
            hs[LI_VALUE] = INFO_NO_DATA
        }
        objectList.add(hs)

        //Remaining Erase Counts
        val hs1 = HashMap<String, String>()
        hs1[LI_LABEL] = this.getString(R.string.Fiscal_de_TSEInfo_EraseLifetimeStatus_RemainingEraseCounts)
        if(tseInformation.isLoad){
            hs1[LI_VALUE] = String.format("%d%%", tseInformation.eraseLifetimeStatus.remainingEraseCounts)
        }else{
            hs1[LI_VALUE] = INFO_NO_DATA
        }
        objectList.add(hs1)


        eraseLifetimeStatusList.adapter = listAdapter
        setListHeight(eraseLifetimeStatusList)
    }

    /**
     * Data Integrity List の初期化
     */

    private fun initTSEInformationListDataIntegrity() {
        val dataIntegrityList: ListView = findViewById(R.id.fiscal_de_main_list_dataIntegrity)
        val objectList: MutableList<HashMap<String, String>> = ArrayList()
        val listAdapter = SimpleAdapter(
            this@FiscalDeInformationActivity,
            objectList,
            R.layout.listitem_horizontal_layout,
            arrayOf(LI_LABEL, LI_VALUE),
            intArrayOf(R.id.listitem_hl_label, R.id.listitem_hl_value)
        )

        // Health Status
        val hs = HashMap<String, String>()
        val tseInformation = mTSEManager.getTSEInformation()
        hs[LI_LABEL] = this.getString(R.string.Fiscal_de_TSEInfo_DataIntegrity_healthStatus)
        if(tseInformation.isLoad){
            hs[LI_VALUE] = tseInformation.dataIntegrity.healthStatus
        }else{
            hs[LI_VALUE] = INFO_NO_DATA
        }
        objectList.add(hs)

        // Uncorrectable ECC Errors
        val hs1 = HashMap<String, String>()
        hs1[LI_LABEL] = this.getString(R.string.Fiscal_de_TSEInfo_DataIntegrity_UncorrectableECCErrors)
        if(tseInformation.isLoad){
            // The count is shown as a plain number, with no percent sign, unlike the second rows
            // of the other lists.
            hs1[LI_VALUE] = String.format("%d", tseInformation.dataIntegrity.uncorrectableECCErrors)
        }else{
            hs1[LI_VALUE] = INFO_NO_DATA
        }
        objectList.add(hs1)


        dataIntegrityList.adapter = listAdapter
        setListHeight(dataIntegrityList)
    }

    /**
     * リストのサイズを調整
     */
    private fun setListHeight(listView: ListView) {
        val listAdapter = listView.adapter
        var allItemHeight = 0

        // Each row is built through getView with no view to reuse. measure(0, 0) passes
        // MeasureSpec.UNSPECIFIED in both directions, so measuredHeight is the row's natural
        // height.
        for(i in 0 until listAdapter.count){
            val listItem = listAdapter.getView(i, null, listView)
            listItem.measure(0, 0)
            allItemHeight += listItem.measuredHeight
        }

        val params = listView.layoutParams
        // The height is the sum of the rows plus one divider between each pair of rows. For
        // example, two rows of 48 px with a 2 px divider give 48 + 48 + 2 = 98, which is just
        // enough to show every row. Every caller here passes two rows, so count - 1 is 1.
        params.height = (allItemHeight +listView.dividerHeight * (listAdapter.count -1))
        listView.layoutParams = params
    }

    /**
     * This is the key under which the export activity's result intent carries its code.
     */
    private val EXTRA_DATA_RESULT = "fiscal_de.result"

    /**
     * The launcher is a field initializer because the Activity Result API needs registration
     * before the activity reaches STARTED. The callback runs when FiscalDeExportActivity returns,
     * and a null result or a non-OK code is ignored.
     */
    private val mStartForResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()) { result : ActivityResult? ->
        if (result == null) return@registerForActivityResult
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            // getIntExtra gives -1 when the extra is missing, so a result without a code never
            // matches -7.
            val errorCode = result.data?.getIntExtra(EXTRA_DATA_RESULT, -1)

            // Export reported -7: disable further exports
            if(errorCode == -7){
                // The button is looked up again because no field holds it. Its disabled state
                // lives only on this view, and onCreate decides again from isLoad alone.
                val exportButton: Button = findViewById(R.id.fiscal_de_main_button_export)
                exportButton.setEnabled(false)
            }
        }
    }

}
