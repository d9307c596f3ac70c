/*
 * Sets up the display-related memory switch (MSW) settings screen, with one spinner per switch 9,
 * 10, 11, 12, 55 and 58. Each switch's options come from the model info under the key
 * "msw/msw<id>". They are shown as labels in a spinner, and the matching integer values go into a
 * value list in the same order. Choosing an item looks up its value by position and writes it back
 * into the shared DMDMswSettings. A switch whose key the model info does not supply has its whole
 * row hidden.
 */
package com.epson.tmutility.printersettings.dmdutility.displaysettings

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import com.epson.tmutility.R
import com.epson.tmutility.printersettings.dmdutility.common.DMDBaseActivity
import com.epson.tmutility.printersettings.dmdutility.settings.DMDMswSettings

class DisplaySettingsActivity : DMDBaseActivity(), AdapterView.OnItemSelectedListener {

    /**
     * Assigned only when the manager returns MSW settings. Without them, initialiseSettings never
     * runs, so no spinner gets this activity as its listener.
     */
    private lateinit var mSettings: DMDMswSettings

    /**
     * Each list holds one value per adapter entry, in adapter order, so a spinner position is also
     * an index into its list.
     */
    private val mMSW9Values = ArrayList<Int>()
    private val mMSW10Values = ArrayList<Int>()
    private val mMSW11Values = ArrayList<Int>()
    private val mMSW12Values = ArrayList<Int>()
    private val mMSW55Values = ArrayList<Int>()
    private val mMSW58Values = ArrayList<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState, R.layout.activity_dmd_utility_display_settings)
        // When isRestartScreen reports true, setup stops here and no spinners are filled.
        if(isRestartScreen()) return

        mDMDManager?.getDMDSettings()?.dmdMswSettings?.let{
            mSettings = it
            initialiseSettings()
        }
    }

    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        var mswId = 0
        var mswSetting = -1
        // A spinner id matched by none of these branches leaves mswId at 0 and mswSetting at -1.
        when (parent.id) {
            R.id.dmd_utl_Spn_MSW9 -> {
                mswId = 9
                mswSetting = mMSW9Values[position]
            }
            R.id.dmd_utl_Spn_MSW10 -> {
                mswId = 10
                mswSetting = mMSW10Values[position]
            }
            R.id.dmd_utl_Spn_MSW11 -> {
                mswId = 11
                mswSetting = mMSW11Values[position]
            }
            R.id.dmd_utl_Spn_MSW12 -> {
                mswId = 12
                mswSetting = mMSW12Values[position]
            }
            R.id.dmd_utl_Spn_MSW55 -> {
                mswId = 55
                mswSetting = mMSW55Values[position]
            }
            R.id.dmd_utl_Spn_MSW58 -> {
                mswId = 58
                mswSetting = mMSW58Values[position]
            }
        }
        // A selected "no change" entry writes -1 as the value.
        mSettings.setMSWSetting(mswId, mswSetting)
    }

    override fun onNothingSelected(parent: AdapterView<*>) {}

    private fun initialiseSettings() {
        initMSW9()
        initMSWItem(10, R.id.dmd_utl_Spn_MSW10, R.id.dmd_utl_Lay_MSW10, mMSW10Values)
        initMSWItem(11, R.id.dmd_utl_Spn_MSW11, R.id.dmd_utl_Lay_MSW11, mMSW11Values)
        initMSWItem(12, R.id.dmd_utl_Spn_MSW12, R.id.dmd_utl_Lay_MSW12, mMSW12Values)
        initMSWItem(55, R.id.dmd_utl_Spn_MSW55, R.id.dmd_utl_Lay_MSW55, mMSW55Values)
        initMSWItem(58, R.id.dmd_utl_Spn_MSW58, R.id.dmd_utl_Lay_MSW58, mMSW58Values)
    }

    private fun initMSWItem(mswId: Int, spnId: Int, layoutId: Int, mswValues: ArrayList<Int>) {

        // Single-element arrays act as out-parameters: getString fills reply[0] with the
        // comma-separated option values and list[0] with a second field.
        val reply: Array<String> = arrayOf("")
        val list: Array<String> = arrayOf("")
        val keyName = "msw/msw$mswId"
        if(mModelInfo!!.getString(keyName, reply, list)){
            val spn = findViewById<Spinner>(spnId)
            val adapter = ArrayAdapter<String>(this, R.layout.utility_custom_spinner_item)

            var selectPos = 0
            val items: Array<String> = reply[0].split(",").toTypedArray()
            val mswSetting = mSettings.getMSWSetting(mswId)
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            val itemRoot = "DMD_UTL_DisplaySet_MSW_$mswId"

            for (itemNo in items) {
                // "-1" gets the shared stringNoChange label and no resource lookup, and it is
                // never picked as the initial selection.
                if (itemNo == "-1") {
                    adapter.add(stringNoChange)
                    mswValues.add(-1)
                }
                else {
                    // Item label comes from the string resource named after the MSW id and value
                    val itemDesc: String = itemRoot + "_" + itemNo
                    // getIdentifier returns 0 when no string resource has that name. The value is
                    // then left out of both the adapter and the list, which keeps them aligned.
                    // For example, reply "-1,0,2" with a missing label for 0 gives values [-1, 2],
                    // so a stored 2 selects position 1.
                    val itemDescId = resources.getIdentifier(itemDesc, "string", packageName)
                    if (itemDescId != 0) {
                        val itemDescStr = getString(itemDescId)
                        if (itemDescStr.isNotEmpty()) {
                            adapter.add(itemDescStr)
                            val itemValue = itemNo.toInt()
                            mswValues.add(itemValue)
                            if(itemValue == mswSetting) {
                                // The position is taken from the adapter count just after the add,
                                // so skipped values do not shift it.
                                selectPos = adapter.count - 1
                            }
                        }
                    }
                }
            }
            spn.adapter = adapter
            // If the stored setting matches no listed value, position 0 stays selected.
            spn.setSelection(selectPos)
            spn.onItemSelectedListener = this
        }
        else {
            val lay = findViewById<LinearLayout>(layoutId)
            // The row layout is hidden rather than its spinner, so the whole switch disappears
            // from the screen.
            lay.visibility = View.GONE
        }
    }

    private fun initMSW9() {
        val reply: Array<String> = arrayOf("")
        val list: Array<String> = arrayOf("")
        if(mModelInfo!!.getString("msw/msw9", reply, list)){
            val spn = findViewById<Spinner>(R.id.dmd_utl_Spn_MSW9)
            val adapter = ArrayAdapter<String>(this, R.layout.utility_custom_spinner_item)
            var selectPos = 0
            val items: Array<String> = reply[0].split(",").toTypedArray()
            // For MSW9, list[0] holds the highest numbered choice and must parse as an integer.
            val max = list[0].toInt()
            val mswSetting = mSettings.getMSWSetting(9)
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

            // Only the first two entries of reply are examined; any later entries are ignored.
            if (items[0] == "-1") {
                adapter.add(stringNoChange)
                mMSW9Values.add(-1)
            }

            // With both "-1" and "0" present, the positions are 0 for no change, 1 for value 0,
            // and n+1 for any value n ≥ 1. The hard-coded selectPos for value 0 below assumes
            // this layout.
            if (items[1] == "0") {
                adapter.add(getString(R.string.DMD_UTL_DisplaySet_MSW_9_0))
                mMSW9Values.add(0)
                if(0 == mswSetting){
                    selectPos = 1
                }
            }

            adapter.add("1 " + getString(R.string.DMD_UTL_DisplaySet_MSW_9_1))
            mMSW9Values.add(1)
            if(1 == mswSetting) {
                selectPos = adapter.count - 1
            }

            val other = getString(R.string.DMD_UTL_DisplaySet_MSW_9_other)
            // IntRange(2, max) is empty when max is below 2. For example, with "-1,0", max 4 and a
            // stored 3, the entries hold values -1, 0, 1, 2, 3, and the selection is position 4.
            for (itemNo in IntRange(2, max)) {
                adapter.add("$itemNo $other")
                mMSW9Values.add(itemNo)
                if(itemNo == mswSetting){
                    selectPos = adapter.count - 1
                }
            }

            spn.adapter = adapter
            spn.setSelection(selectPos)
            // The listener is attached only after the adapter and selection are set, so position
            // lookups index an already filled list.
            spn.onItemSelectedListener = this
        }
        else {
            val lay = findViewById<LinearLayout>(R.id.dmd_utl_Lay_MSW9)
            lay.visibility = View.GONE
        }
    }
}
