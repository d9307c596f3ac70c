/*
 * Hosts the current-settings fragment for the customer display and carries out its page changes.
 * onCreate attaches CurrentSettingsFragment with this activity as listener. The fragment asks this
 * activity for its information label and calls onChangPage. onChangPage hands the engine and page
 * to a new DMDCurrentSettingsController, with this activity as the callback. onFinish wraps error
 * display in runOnUiThread, so it works on whichever thread the controller calls back from.
 */
package com.epson.tmutility.printersettings.dmdutility

import android.os.Bundle
import com.epson.tmutility.R
import com.epson.tmutility.engine.customerdisplay.IDMDEngine
import com.epson.tmutility.printersettings.dmdutility.common.CurrentSettingsFragment
import com.epson.tmutility.printersettings.dmdutility.common.DMDBaseActivity
import com.epson.tmutility.printersettings.dmdutility.common.DMDCurrentSettingsController

class DMDCurrentSettingsActivity : DMDBaseActivity(), CurrentSettingsFragment.IListener, DMDCurrentSettingsController.Callback {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState, R.layout.activity_dmd_utility_current_settings)
        val fragment = CurrentSettingsFragment()
        val transaction = supportFragmentManager.beginTransaction()
        fragment.setListener(this)
        transaction.add(R.id.fragment_current_settings, fragment)
        transaction.commit()
    }

    override fun onGetInformationText(): String {
        return getString(R.string.DMD_UTL_CurrentSettings_Lbl_Info)
    }

    override fun onChangPage(engine: IDMDEngine, page: Byte) {
        val controller = DMDCurrentSettingsController()
        controller.changeCurrentSettingPage(applicationContext, engine, page, this)
    }

    override fun onFinish(resultCode: Int) {
        this.runOnUiThread(Runnable {
            // Zero means success and shows nothing; any other code goes to showErrorMsg.
            if (resultCode != 0) {
                showErrorMsg(this, resultCode)
            }
        })
    }
}
