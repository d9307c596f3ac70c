/*
 * Hosts a CurrentSettingsFragment and answers its IListener callbacks by driving the IDMDEngine it
 * is handed. onCreate attaches the fragment with this activity as listener, and onResume reopens
 * the port held by DMDBaseActivity. onInitialize switches DM on, initializes it and switches it
 * off again. onChangePage forwards a page number to PreviewDisplaySettings and returns the
 * engine's result code.
 */
package com.epson.tmutility.printerSettings.dmd_utility

import android.os.Bundle
import com.epson.tmutility.R
import com.epson.tmutility.engines.dmd.IDMDEngine
import com.epson.tmutility.printerSettings.dmd_utility.common.CurrentSettingsFragment
import com.epson.tmutility.printerSettings.dmd_utility.common.DMDBaseActivity

class DMDCurrentSettingsActivity : DMDBaseActivity(), CurrentSettingsFragment.IListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_dmd_utility_current_settings)

        val fragment = CurrentSettingsFragment()
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        fragment.setListener(this)
        transaction.add(R.id.fragment_current_settings, fragment)
        transaction.commit()
    }

    override fun onResume() {
        super.onResume()
        closerPort()
        openPort()
    }

    override fun onGetInformationText(): String {
        return getString(R.string.DMD_UTL_CurrentSettings_Lbl_Info)
    }

    override fun onInitialize(engine: IDMDEngine) {
        // A nonzero ChangeDM result leads to one port reopen; if the reopen fails, error 5 is
        // shown and InitializeDM is skipped, and if it succeeds ChangeDM(true) is not called
        // again.
        if (engine.ChangeDM(true) != 0) {
            closerPort()
            if (!openPort()) {
                showErrorMsg(this@DMDCurrentSettingsActivity, 5)
                return
            }
        }
        engine.InitializeDM()
        engine.ChangeDM(false)
    }

    override fun onChangePage(engine: IDMDEngine, page: Byte): Int {
        return engine.PreviewDisplaySettings(page)
    }

    override fun onErrorMessage(result: Int) {
        showErrorMsg(this, result)
    }
}
