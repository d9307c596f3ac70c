/*
 * Shows and edits three slideshow settings: an enable switch, an auto-play choice and the image
 * change interval. The settings object is fetched from the host through IListener.onGetSettings in
 * onCreateView, so setListener must be called before the fragment's view is created. onViewCreated
 * then sets each control from the stored values and installs listeners that write user changes
 * straight back to that same object. The switch also enables or disables both spinners, so they
 * stay inactive while the slideshow is off. Controls are found through the host activity rather
 * than through the fragment's own view.
 */
package com.epson.tmutility.printerSettings.dmd_utility.slide_show

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.Spinner
import android.widget.Switch
import com.epson.tmutility.R
import com.epson.tmutility.printerSettings.dmd_utility.settings.SlideShowSettings

/********************************************************************
 * スライドショー設定
 *
 ********************************************************************/
class SlideShowSettingsFragment : Fragment() {

    private lateinit var mActivity: Activity
    private lateinit var mListener: IListener
    private lateinit var mSettings: SlideShowSettings

    //'************************************************************************
    //'****  誘導処理
    //'************************************************************************
    interface IListener {
        fun onGetSettings(): SlideShowSettings
    }

    //'************************************************************************
    //'****  誘導処理
    //'************************************************************************
    fun setListener(listener: IListener) {
        mListener = listener
    }

    //'************************************************************************
    //'****  生成/破棄処理
    //'************************************************************************

    //============================================================
    // 生成時処理
    //============================================================
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View? = inflater.inflate(R.layout.fragment_dmd_utility_slideshow_settings, container, false)
        // When the fragment has no activity it returns null, leaving mActivity and mSettings
        // unset.
        mActivity = activity ?: return null
        // mListener is lateinit, so calling this before setListener throws
        // UninitializedPropertyAccessException.
        mSettings = mListener.onGetSettings()
        return view
    }

    //============================================================
    // 生成時処理
    //============================================================
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        super.onCreate(savedInstanceState)

        initIsEnable()
        initAutoPlay()
        initImageChangeTime()
    }


    //'************************************************************************
    //'****  初期化処理
    //'************************************************************************

    //============================================================
    // 有効化の初期化
    //============================================================
    private fun initIsEnable(){
        val chkIsEnable = mActivity.findViewById<Switch>(R.id.chk_isEnable)
        // The listener is installed before isChecked is set, so restoring a changed state writes
        // the same value back to the settings and updates the spinners.
        chkIsEnable.setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(compoundButton: CompoundButton?, isChanged: Boolean) {
                mSettings.setChangeSlideshow(isChanged)
                enableControl(isChanged)
            }
        })
        chkIsEnable.isChecked = mSettings.isChangeSlideshow()
        // Called explicitly because setting isChecked to a value it already has fires no callback,
        // and the spinners would otherwise keep their default enabled state.
        enableControl(chkIsEnable.isChecked)
    }

    //============================================================
    // 自動を開始Spinnerの初期化
    //============================================================
    private fun initAutoPlay() {
        val spnValue = mActivity.findViewById<Spinner>(R.id.spn_auto_play)
        val adapter = ArrayAdapter<String>(mActivity, R.layout.utility_custom_spinner_item)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // Position 0 is Enable and position 1 is Disable; both the listener and setSelection below
        // rely on this order.
        adapter.add( getString(R.string.CM_Lbl_Enable))
        adapter.add( getString(R.string.CM_Lbl_Disable))

        spnValue.adapter = adapter
        spnValue.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View, i: Int, id: Long) {
                // Only position 0 turns auto-play on; any other position stores false.
                mSettings.setAutoPlay(i == 0)
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }
        // Maps the stored flag back to a position: true selects 0 and false selects 1.
        spnValue.setSelection(
            if(!mSettings.getAutoPlay()) {
                1
            } else {
                0
            }
        )
    }

    //============================================================
    // 画像変更間隔Spinnerの初期化
    //============================================================
    private fun initImageChangeTime() {
        val spnValue = mActivity.findViewById<Spinner>(R.id.spn_img_change_time)
        var selectPos = 0

        val adapter = ArrayAdapter<String>(mActivity, R.layout.utility_custom_spinner_item )
        val sec:String = getString(R.string.DMD_UTL_Slideshow_SSSettings_Sec)
        var label:String
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // Builds 51 labels for 1 to 51 seconds, so the entry at position p stands for p+1 seconds.
        for( i in 1..51) {
            label = i.toString() + " " + sec
            // For example, a stored 10 gives selectPos 9; a stored value outside 1..51 leaves
            // selectPos at 0, the 1-second entry.
            if(mSettings.getImageChangeTime() == i) {
                selectPos = i - 1
            }
            adapter.add(label)
        }
        spnValue.adapter = adapter
        spnValue.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View, i: Int, id: Long) {
                // Converts the position back to seconds: position 9 saves 10.
                mSettings.setImageChangeTime(i + 1)
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }
        spnValue.setSelection(selectPos)
    }


    //'************************************************************************
    //'****  画面再構成処理
    //'************************************************************************
    //============================================================
    // コントロールの有効化
    //============================================================
    private fun enableControl(isEnable: Boolean) {
        // Only the two spinners are toggled; the switch itself stays usable so the slideshow can
        // be turned back on.
        val spnValue = mActivity.findViewById<Spinner>(R.id.spn_auto_play)
        val spnValue2 = mActivity.findViewById<Spinner>(R.id.spn_img_change_time)

        spnValue.isEnabled = isEnable
        spnValue2.isEnabled = isEnable
    }
}
