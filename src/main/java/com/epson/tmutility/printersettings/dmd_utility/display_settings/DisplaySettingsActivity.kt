/*
 * Lets the user pick a value with one spinner each for MSW 9, 10, 11, 12, 55 and 58, writing each
 * choice straight into the shared DMDMswSettings. onCreate fetches those settings and then builds
 * every spinner. Each spinner's choices come from the model-info entry msw/msw<n>, and a switch
 * the model does not report has its row hidden. Each value list is filled in step with its
 * adapter, so onItemSelected can turn a spinner position directly into the value to store.
 */
package com.epson.tmutility.printerSettings.dmd_utility.display_settings

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner

import com.epson.tmutility.R
import com.epson.tmutility.printerSettings.dmd_utility.common.DMDBaseActivity
import com.epson.tmutility.printerSettings.dmd_utility.settings.DMDMswSettings

class DisplaySettingsActivity : DMDBaseActivity(), AdapterView.OnItemSelectedListener {

    /**
     * Assigned only when the manager, the settings and the switch settings are all present. If
     * onCreate returns early, no spinner gets this activity as its listener, so nothing reads this
     * field.
     */
    private lateinit var mSettings: DMDMswSettings

    /**
     * Each list maps a spinner position to a switch value, with -1 standing for the no-change
     * entry.
     */
    private val mMSW9Values: ArrayList<Int> = ArrayList()
    private val mMSW10Values: ArrayList<Int> = ArrayList()
    private val mMSW11Values: ArrayList<Int> = ArrayList()
    private val mMSW12Values: ArrayList<Int> = ArrayList()
    private val mMSW55Values: ArrayList<Int> = ArrayList()
    private val mMSW58Values: ArrayList<Int> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A restarted screen sets no layout and loads no settings.
        if (isRestartScreen()) return
        setContentView(R.layout.activity_dmd_utility_display_settings)

        // A missing link in this chain leaves the layout shown with its spinners empty and
        // unlistened.
        val manager = getMDMDManager() ?: return
        val settings = manager.getDMDSettings() ?: return
        val mswSettings = settings.getDmdMswSettings() ?: return
        mSettings = mswSettings
        initialiseSettings()
    }

    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // Stay as 0 and -1 if the parent id matches none of the cases below.
        var mswNo = 0
        var value = -1
        when (parent.id) {
            R.id.dmd_utl_Spn_MSW9 -> {
                mswNo = 9
                value = mMSW9Values[position]
            }
            R.id.dmd_utl_Spn_MSW10 -> {
                mswNo = 10
                value = mMSW10Values[position]
            }
            R.id.dmd_utl_Spn_MSW11 -> {
                mswNo = 11
                value = mMSW11Values[position]
            }
            R.id.dmd_utl_Spn_MSW12 -> {
                mswNo = 12
                value = mMSW12Values[position]
            }
            R.id.dmd_utl_Spn_MSW55 -> {
                mswNo = 55
                value = mMSW55Values[position]
            }
            R.id.dmd_utl_Spn_MSW58 -> {
                mswNo = 58
                value = mMSW58Values[position]
            }
        }
        // For example, if the MSW10 list is [-1, 0, 1], picking position 2 stores 1 for switch 10.
        mSettings.setMSWSetting(mswNo, value)
    }

    override fun onNothingSelected(arg0: AdapterView<*>?) {
        // Do nothing
    }

    private fun initialiseSettings() {
        initMSW9()
        initMSWItem(10, R.id.dmd_utl_Spn_MSW10, R.id.dmd_utl_Lay_MSW10, mMSW10Values)
        initMSWItem(11, R.id.dmd_utl_Spn_MSW11, R.id.dmd_utl_Lay_MSW11, mMSW11Values)
        initMSWItem(12, R.id.dmd_utl_Spn_MSW12, R.id.dmd_utl_Lay_MSW12, mMSW12Values)
        initMSWItem(55, R.id.dmd_utl_Spn_MSW55, R.id.dmd_utl_Lay_MSW55, mMSW55Values)
        initMSWItem(58, R.id.dmd_utl_Spn_MSW58, R.id.dmd_utl_Lay_MSW58, mMSW58Values)
    }

    /**
     * Shared methods for initialising all MSWs except for MSW9
     *
     * @param mswId The MSW number
     * @param spnId The id of the spinner for this MSW
     * @param layoutId The id of the layout containing the spinner for this MSW
     * @param mswValues A list to store the MSW values as the spinner is initialised
     */
    private fun initMSWItem(mswId: Int, spnId: Int, layoutId: Int, mswValues: ArrayList<Int>) {
        // These single-element arrays act as out-parameters for getString. Element 0 of the first
        // receives the comma-separated allowed values, and element 0 of the second receives the
        // default.
        val mswAvailValue = arrayOf("")
        val mswDefValue = arrayOf("")
        val key = "msw/msw$mswId"

        // False means the model has no such switch, so its whole row is hidden.
        if (getMModelInfo()!!.getString(key, mswAvailValue, mswDefValue)) {
            val spinner = findViewById<Spinner>(spnId)
            val adapter = ArrayAdapter<String>(this, R.layout.utility_custom_spinner_item)
            //Take the first value and split into values
            val settings = mswAvailValue[0].split(Regex(","))
            var currentIndex = 0
            val mswSetting = mSettings.getMSWSetting(mswId)
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            val strPrefix = "DMD_UTL_DisplaySet_MSW_$mswId"
            for (setting in settings) {
                // The -1 entry is never compared with the stored setting. The selection stays at 0
                // unless a later value matches.
                if (setting == "-1") { // No Change
                    adapter.add(stringNoChange)
                    mswValues.add(-1)
                } else {
                    val valuePath = "${strPrefix}_$setting"
                    // Each value needs a string resource named DMD_UTL_DisplaySet_MSW_<n>_<value>,
                    // for example DMD_UTL_DisplaySet_MSW_11_2. A value with no resource or an
                    // empty string is left out of both the adapter and the value list, which keeps
                    // the two aligned.
                    val resId = resources.getIdentifier(valuePath, "string", packageName)
                    if (resId != 0) {
                        val string = getString(resId)
                        if (string.isNotEmpty()) {
                            adapter.add(string)
                            val value = setting.toInt()
                            mswValues.add(value)
                            if (value == mswSetting) {
                                // The entry just added sits at count - 1. If no value matches the
                                // stored setting, the first entry stays selected.
                                currentIndex = adapter.count - 1
                            }
                        }
                    }
                }
            }
            spinner.adapter = adapter
            spinner.setSelection(currentIndex)
            spinner.onItemSelectedListener = this

        } else {
            val layout = findViewById<LinearLayout>(layoutId)
            layout.visibility = View.GONE
        }
    }

    /**
     * Validate, initialise and populate the MSW9 Spinner.
     */
    private fun initMSW9() {
        val mswAvailValue = arrayOf("")
        val mswDefValue = arrayOf("")

        if (getMModelInfo()!!.getString("msw/msw9", mswAvailValue, mswDefValue)) {
            val spinner = findViewById<Spinner>(R.id.dmd_utl_Spn_MSW9)
            val adapter = ArrayAdapter<String>(this, R.layout.utility_custom_spinner_item)
            var currentIndex = 0
            //Take the first value and split into values
            val settings = mswAvailValue[0].split(Regex(","))
            // The default marks the top of the dot range, so a default of 4 produces entries for
            // 2, 3 and 4 dots after the 1-dot entry.
            val defaultValue = mswDefValue[0].toInt()
            val mswSetting = mSettings.getMSWSetting(9)
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            //Add no Change if available
            if (settings[0] == "-1") {
                adapter.add(stringNoChange)
                mMSW9Values.add(-1)
            }
            //Add the 0 setting if available
            if (settings[1] == "0") {
                adapter.add(getString(R.string.DMD_UTL_DisplaySet_MSW_9_0))
                mMSW9Values.add(0)
                if (mswSetting == 0) {
                    currentIndex = adapter.count - 1
                }
            }
            //Add 1 DOT
            adapter.add("1 ${getString(R.string.DMD_UTL_DisplaySet_MSW_9_1)}")
            mMSW9Values.add(1)
            if (1 == mswSetting) {
                currentIndex = adapter.count - 1
            }
            val string = getString(R.string.DMD_UTL_DisplaySet_MSW_9_other)
            //Add DOTS from 2 to Default Value
            for (j in 2..defaultValue) {
                adapter.add("$j $string")
                mMSW9Values.add(j)
                if (j == mswSetting) {
                    currentIndex = adapter.count - 1
                }
            }
            spinner.adapter = adapter
            spinner.setSelection(currentIndex)
            spinner.onItemSelectedListener = this
        } else {
            val layout = findViewById<LinearLayout>(R.id.dmd_utl_Lay_MSW9)
            layout.visibility = View.GONE
        }
    }
}
