/*
 * Builds the slideshow settings panel: a switch that turns slideshow changes on or off, a spinner
 * for auto play and a spinner for the image change time. The host activity must call setListener
 * before the view is created, because onCreateView asks that listener for the SlideShowSettings
 * object. Each control then writes straight into that object when the user changes it. The switch
 * also enables or disables the two spinners through enableControl, and all widgets are looked up
 * through the host activity rather than the inflated view.
 */
package com.epson.tmutility.printersettings.dmdutility.slideshow

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.Switch

import androidx.fragment.app.Fragment

import com.epson.tmutility.R
import com.epson.tmutility.printersettings.dmdutility.settings.SlideShowSettings

/**
 * スライドショーの設定を行うフラグメントです。
 */
class SlideShowSettingsFragment: Fragment() {

    private lateinit var mListener: IListener       // リスナーオブジェクト
    private lateinit var mActivity: Activity        // Activity オブジェクト
    private lateinit var mSettings: SlideShowSettings// 親Activity からSlideShowSettings クラスのオブジェクトを取得します

    /**
     * リスナーを登録します。
     * @param listener Fragment イベントを受け取るリスナー
     */
    fun setListener(listener: IListener)  {
        mListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_dmd_utility_slideshow_settings, container, false)
        mActivity = activity ?: return null

        // The returned object is kept and changed in place, so edits made here are seen by the
        // activity without any explicit save.
        mSettings = mListener.onGetSettings()

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        super.onCreate(savedInstanceState)

        // スライドショーを行うかのチェックボックス
        initIsEnable()

        // 自動再生の有効・無効のスピナー
        initAutoPlay()

        // 画像の切り替え時間のスピナー
        initImageChangeTime()
    }

    private fun initIsEnable() {
        val isEnableChk = mActivity.findViewById<Switch>(R.id.chk_isEnable)
        // The change listener is attached before the initial state is set, so assigning isChecked
        // below can fire it and write the same value back.
        isEnableChk.setOnCheckedChangeListener { _, isChecked ->
            mSettings.isChangeSlideshow = isChecked
            enableControl(isChecked)
        }

        isEnableChk.isChecked = mSettings.isChangeSlideshow
        // Called directly because assigning false to an unchecked switch fires no change event,
        // and the spinners would otherwise keep their default enabled state.
        enableControl(isEnableChk.isChecked)
    }

    private fun initAutoPlay() {
        val autoPlaySpn = mActivity.findViewById<Spinner>(R.id.spn_auto_play)

        val adapter = ArrayAdapter<String>(mActivity, R.layout.utility_custom_spinner_item)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        adapter.add(getString(R.string.CM_Lbl_Enable))
        adapter.add(getString(R.string.CM_Lbl_Disable))
        autoPlaySpn.adapter = adapter

        autoPlaySpn.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {

            override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                // Position 0 is the Enable label, added first, so only that entry maps to true.
                mSettings.autoPlay = (position == 0)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) { }
        }

        // Selection is set after the listener is attached so the shown entry matches the stored
        // flag, with true giving 0 and false giving 1.
        autoPlaySpn.setSelection(if (mSettings.autoPlay) 0 else 1)
    }

    private fun initImageChangeTime() {
        val imgChangeTimeSpn = mActivity.findViewById<Spinner>(R.id.spn_img_change_time)

        val adapter = ArrayAdapter<String>(mActivity, R.layout.utility_custom_spinner_item)
        val sec = getString(R.string.DMD_UTL_Slideshow_SSSettings_Sec)

        var choicePosition = 0
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        // Builds 51 entries where the position is seconds minus one: a stored time of 5 selects
        // position 4, and picking position 9 stores 10. A stored time outside 1 to 51 leaves the
        // first entry selected.
        for (i in 1..51) {
            val value = "$i $sec"
            if (mSettings.imageChangeTime == i) {
                choicePosition = i - 1
            }
            adapter.add(value)
        }

        imgChangeTimeSpn.adapter = adapter

        imgChangeTimeSpn.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {

            override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                mSettings.imageChangeTime = (position + 1)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) { }

        }

        imgChangeTimeSpn.setSelection(choicePosition)
    }

    private fun enableControl(isEnable: Boolean) {
        val autoPlaySpn = mActivity.findViewById<Spinner>(R.id.spn_auto_play)
        val imgChangeTimeSpn = mActivity.findViewById<Spinner>(R.id.spn_img_change_time)

        // Only the spinners change state; the switch stays usable so the panel can be turned back
        // on.
        autoPlaySpn.isEnabled = isEnable
        imgChangeTimeSpn.isEnabled = isEnable
    }

    /**
     * Fragment イベントを受け取るリスナー
     */
    interface IListener {

        /**
         * 親Activity からSlideShowSettings クラスのオブジェクトを取得します
         * @return
         * SlideShowSettings オブジェクト
         */
        fun onGetSettings(): SlideShowSettings
    }
}
