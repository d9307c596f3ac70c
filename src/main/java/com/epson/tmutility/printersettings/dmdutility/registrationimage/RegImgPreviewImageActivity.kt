/*
 * Shows the customer display's current image preview inside a CurrentSettingsFragment. When that
 * fragment reports a page change, the activity hands the engine and page to a new
 * DMDCurrentSettingsController to switch the keycode preview page. The outcome comes back through
 * onFinish, where a non-zero code is shown as an error.
 */
package com.epson.tmutility.printersettings.dmdutility.registrationimage

import android.os.Bundle
import com.epson.tmutility.R
import com.epson.tmutility.engine.customerdisplay.IDMDEngine
import com.epson.tmutility.printersettings.dmdutility.common.CurrentSettingsFragment
import com.epson.tmutility.printersettings.dmdutility.common.DMDBaseActivity
import com.epson.tmutility.printersettings.dmdutility.common.DMDCurrentSettingsController

class RegImgPreviewImageActivity: DMDBaseActivity(), CurrentSettingsFragment.IListener,
    DMDCurrentSettingsController.Callback {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout passed to the base onCreate must contain fragment_current_settings, because
        // the transaction below adds the fragment into that container.
        super.onCreate(savedInstanceState, R.layout.activity_dmd_utility_reg_img_show_img)

        // カスタマーディスプレイのカレントイメージ表示フラグメント追加
        val fragment = CurrentSettingsFragment()
        val transaction = supportFragmentManager.beginTransaction()
        // Registering this activity as listener is what routes the fragment's requests to
        // onGetInformationText and onChangPage.
        fragment.setListener(this)
        transaction.add(R.id.fragment_current_settings, fragment)
        transaction.commit()
    }

    override fun onGetInformationText(): String {
        return getString(R.string.DMD_UTL_RegImg_PreviewImg_Info)
    }

    override fun onChangPage(engine: IDMDEngine, page: Byte) {
        val controller = DMDCurrentSettingsController()
        controller.changeKeycodePreviewPage(applicationContext, engine, page, this)
    }

    override fun onFinish(resultCode: Int) {
        // The controller's callback is moved onto the UI thread before any dialog is shown; a
        // result of 0 is success and shows nothing.
        runOnUiThread {
            if (resultCode != 0) {
                showErrorMsg(this, resultCode)
            }
        }
    }

}
