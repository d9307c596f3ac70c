/*
 * Shows the status of a TSE, taken from the application's shared printer setting store, as four
 * two-row tables, and opens an export screen from a button. onCreate fetches the TSEManager, fills
 * each ListView through its own init method, then setListHeight fixes each list's height to the
 * total of its rows so every row shows at once. Every value row shows "-" until the TSE
 * information reports isLoad, and while it is not loaded the export button starts disabled. The
 * export screen is started with request code 1000, and a returned result of -7 disables the
 * button.
 */
package com.epson.tmutility.printerSettings.fiscalde

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ListView
import android.widget.SimpleAdapter

import com.epson.tmutility.R
import com.epson.tmutility.commons.TMUtilityApplication
import com.epson.tmutility.data.FiscalDe.TSEManager
import com.epson.tmutility.printerSettings.base.BaseActivity

/**
 * TSE Information sheet class
 */
class FiscalDeInformationActivity : BaseActivity() {

    /**
     * Starts as a fresh TSEManager so the field is never null; onCreate swaps in the store's
     * instance, which all four list builders then read.
     */
    private var mTSEManager: TSEManager = TSEManager()

    /**
     * Keys shared by every row map and by each SimpleAdapter, linking a row's label and value to
     * the two text views of the row layout.
     */
    private val LI_LABEL = "li_label"
    private val LI_VALUE = "li_value"
    private val INFO_NO_DATA = "-"
    /**
     * Extra key read from the intent the export screen returns.
     */
    private val EXTRA_DATA_RESULT = "fiscal_de.result"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When BaseActivity reports a restart, the method returns before the layout is set and
        // before the manager is taken from the store, so no list or button is built on this pass.
        if (this.isRestartScreen) {
            return
        }
        // Setting screen
        setContentView(R.layout.activity_fiscal_de)

        // Get TSE Manager
        val application = this.application as TMUtilityApplication
        val printerSettingStore = application.getPrinterSettingStore()
        // Must be assigned before initInformationList, because every list builder reads its values
        // from this manager's TSE information.
        mTSEManager = printerSettingStore.getTSEManager()

        initInformationList()

        // Export button
        val exportButton = findViewById<Button>(R.id.fiscal_de_main_button_export)
        exportButton.setOnClickListener {
            export()
        }

        // Checked only once, here; nothing in this class enables the button again later.
        if (mTSEManager.getTSEInformation().isLoad == false) {
            // Information not loaded yet
            exportButton.setEnabled(false)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only RESULT_OK results are examined; any other result code leaves the button as it was.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Matches the request code passed to startActivityForResult in export().
                1000 -> {
                    if (data != null) {
                        // A missing extra yields -1, which is not -7, so the button stays enabled.
                        val result = data.getIntExtra(EXTRA_DATA_RESULT, -1)
                        if (result == -7) {
                            // Export reported result -7: disable further export
                            val exportButton = findViewById<Button>(R.id.fiscal_de_main_button_export)
                            exportButton.setEnabled(false)
                        }
                    }
                }
            }
        }
    }

    /**
     * Move to Export screen
     */
    private fun export() {
        // Export screen
        val intent = Intent(this, FiscalDeExportActivity::class.java)
        // The outcome comes back through onActivityResult under request code 1000.
        startActivityForResult(intent, 1000)
    }

    /**
     * Set TSE Information Display
     */
    private fun initInformationList() {
        // Each call fills its own ListView from the same TSE information, so no call depends on
        // another.
        this.initTSEInformationList()
        this.initTSEInformationListSpareBlockStatus()
        this.initTSEInformationListEraseLifetimeStatus()
        this.initTSEInformationListDataIntegrity()
    }

    /**
     * Set TSE Information Display (Basic Information)
     */
    private fun initTSEInformationList() {
        val informListView = findViewById<ListView>(R.id.fiscal_de_main_list_tse_information)

        val list = ArrayList<HashMap<String, String>>()
        // The adapter wraps this list directly, so rows added below appear once the adapter is
        // attached.
        val adapter = SimpleAdapter(this, list, R.layout.listitem_horizontal_layout, arrayOf(LI_LABEL, LI_VALUE), intArrayOf(R.id.listitem_hl_label, R.id.listitem_hl_value))

        // Health status
        var map = HashMap<String, String>()
        val tseInformation: TSEManager.TSEInformation = mTSEManager.getTSEInformation()
        map.put(LI_LABEL, getString(R.string.Fiscal_de_TSEInfo_Health_Status))
        if (tseInformation.isLoad) {
            map.put(LI_VALUE, tseInformation.tseHealth)
        } else {
            map.put(LI_VALUE, INFO_NO_DATA)
        }
        list.add(map)

        // TSE Replacement
        map = HashMap<String, String>()
        map.put(LI_LABEL, getString(R.string.Fiscal_de_TSEInfo_TSEReplacement))
        if (tseInformation.isLoad) {
            // The boolean is shown as localized Necessary or Unnecessary text rather than true or
            // false.
            if (tseInformation.isReplacementNeeded) {
                map.put(LI_VALUE, getString(R.string.Fiscal_de_TSEInfo_TSEReplacement_Necessary))
            } else {
                map.put(LI_VALUE, getString(R.string.Fiscal_de_TSEInfo_TSEReplacement_Unnecessary))
            }
        } else {
            map.put(LI_VALUE, INFO_NO_DATA)
        }
        list.add(map)

        // Attached only after both rows are in the list, so setListHeight below measures two rows.
        informListView.adapter = adapter

        // Set Height
        setListHeight(informListView)
    }

    /**
     * Table Information display (Status Spare Blocks)
     */
    private fun initTSEInformationListSpareBlockStatus() {
        val informListView = findViewById<ListView>(R.id.fiscal_de_main_list_spareBlockStatus)

        val list = ArrayList<HashMap<String, String>>()
        val adapter = SimpleAdapter(this, list, R.layout.listitem_horizontal_layout, arrayOf(LI_LABEL, LI_VALUE), intArrayOf(R.id.listitem_hl_label, R.id.listitem_hl_value))

        // Health status
        var map = HashMap<String, String>()
        val tseInformation = mTSEManager.getTSEInformation()
        map.put(LI_LABEL, getString(R.string.Fiscal_de_TSEInfo_SpareBlockStatus_healthStatus))
        if (tseInformation.isLoad) {
            map.put(LI_VALUE, tseInformation.spareBlockStatus.healthStatus)
        } else {
            map.put(LI_VALUE, INFO_NO_DATA)
        }
        list.add(map)

        // Remaining spare blocks
        map = HashMap<String, String>()
        map.put(LI_LABEL, getString(R.string.Fiscal_de_TSEInfo_SpareBlockStatus_RemainingSpareBlocks))
        if (tseInformation.isLoad) {
            // "%d%%" prints the number followed by a literal percent sign; for example, 85 becomes
            // "85%".
            map.put(LI_VALUE, String.format("%d%%", tseInformation.spareBlockStatus.remainingSpareBlocks))
        } else {
            map.put(LI_VALUE, INFO_NO_DATA)
        }
        list.add(map)

        informListView.adapter = adapter

        // Set Height
        setListHeight(informListView)
    }

    /**
     * Table Information Display (Status Erase Lifetime)
     */
    private fun initTSEInformationListEraseLifetimeStatus() {
        val informListView = findViewById<ListView>(R.id.fiscal_de_main_list_eraseLifetimeStatus)

        val list = ArrayList<HashMap<String, String>>()
        val adapter = SimpleAdapter(this, list, R.layout.listitem_horizontal_layout, arrayOf(LI_LABEL, LI_VALUE), intArrayOf(R.id.listitem_hl_label, R.id.listitem_hl_value))

        // Health status
        var map = HashMap<String, String>()
        val tseInformation = mTSEManager.getTSEInformation()
        map.put(LI_LABEL, getString(R.string.Fiscal_de_TSEInfo_EraseLifetimeStatus_healthStatus))
        if (tseInformation.isLoad) {
            map.put(LI_VALUE, tseInformation.eraseLifetimeStatus.healthStatus)
        } else {
            map.put(LI_VALUE, INFO_NO_DATA)
        }
        list.add(map)

        // Remaining erase counts
        map = HashMap<String, String>()
        map.put(LI_LABEL, getString(R.string.Fiscal_de_TSEInfo_EraseLifetimeStatus_RemainingEraseCounts))
        if (tseInformation.isLoad) {
            // Same format as the spare block row, so a count of 40 shows as "40%".
            map.put(LI_VALUE, String.format("%d%%", tseInformation.eraseLifetimeStatus.remainingEraseCounts))
        } else {
            map.put(LI_VALUE, INFO_NO_DATA)
        }
        list.add(map)

        informListView.adapter = adapter

        // Set Height
        setListHeight(informListView)
    }

    /**
     * Table Information Display (Data Integrity State)
     */
    private fun initTSEInformationListDataIntegrity() {
        val informListView = findViewById<ListView>(R.id.fiscal_de_main_list_dataIntegrity)

        val list = ArrayList<HashMap<String, String>>()
        val adapter = SimpleAdapter(this, list, R.layout.listitem_horizontal_layout, arrayOf(LI_LABEL, LI_VALUE), intArrayOf(R.id.listitem_hl_label, R.id.listitem_hl_value))

        // Health status
        var map = HashMap<String, String>()
        val tseInformation = mTSEManager.getTSEInformation()
        map.put(LI_LABEL, getString(R.string.Fiscal_de_TSEInfo_DataIntegrity_healthStatus))
        if (tseInformation.isLoad) {
            map.put(LI_VALUE, tseInformation.dataIntegrity.healthStatus)
        } else {
            map.put(LI_VALUE, INFO_NO_DATA)
        }
        list.add(map)

        // Uncorrectable ECC errors
        map = HashMap<String, String>()
        map.put(LI_LABEL, getString(R.string.Fiscal_de_TSEInfo_DataIntegrity_UncorrectableECCErrors))
        if (tseInformation.isLoad) {
            // A plain number with no percent sign, unlike the other count rows; for example, 3
            // shows as "3".
            map.put(LI_VALUE, String.format("%d", tseInformation.dataIntegrity.uncorrectableECCErrors))
        } else {
            map.put(LI_VALUE, INFO_NO_DATA)
        }
        list.add(map)

        informListView.adapter = adapter

        // Set Height
        setListHeight(informListView)
    }

    /**
     * Set ListView Height
     */
    private fun setListHeight(listView: ListView) {
        val adapter = listView.adapter
        val count: Int = adapter.getCount()
        var height = 0

        // Each row view is built fresh, with no view to reuse, and measured with both specs at 0
        // (MeasureSpec.UNSPECIFIED), so its measured height is its natural height.
        for (pos in 0 until count) {
            val item = adapter.getView(pos, null, listView)
            item.measure(0, 0)
            height += item.getMeasuredHeight()
        }

        val layoutparmas = listView.layoutParams
        // Adds one divider between each pair of rows; for example, two rows of 48 px with a 1 px
        // divider give 48 + 48 + 1 × (2 − 1) = 97.
        layoutparmas.height = height + listView.dividerHeight * (adapter.count - 1)
        // Setting the params back applies the new fixed height so the list needs no scrolling of
        // its own.
        listView.layoutParams = layoutparmas
    }

}
