/*
 * Builds the current-settings screen. When the view exists, it fills the information label with
 * text from the host's listener and wires four page buttons; each button sends its fixed page
 * byte, together with the fragment's DMDEngine, to the listener. The listener must be set through
 * setListener before the view is created, because initInformation and changPage both read the
 * lateinit field. The engine is created in onCreateView, and the first page byte is requested once
 * during view creation, so the listener gets a request before any button is pressed.
 */
package com.epson.tmutility.printersettings.dmdutility.common

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.epson.tmutility.R
import com.epson.tmutility.engine.customerdisplay.DMDEngine
import com.epson.tmutility.engine.customerdisplay.IDMDEngine

class CurrentSettingsFragment : Fragment() {

    private lateinit var mListener: IListener
    private lateinit var mActivity : Activity
    private lateinit var mEngine: DMDEngine

    interface IListener {
        fun onGetInformationText() : String
        fun onChangPage(engine: IDMDEngine, pageNo: Byte)
    }

    fun setListener(listener: IListener) {
        this.mListener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_dmd_utility_current_settings, container, false)
        // Without an attached activity no view is returned, so onViewCreated is not called and the
        // lateinit fields stay unset.
        activity?.let {activity ->
            this.mActivity = activity
            this.mEngine = DMDEngine()
        } ?: return null
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //情報
        initInformation()

        //ページ移動
        initPageButton(mActivity.findViewById(R.id.btn_page_top), 0x00.toByte())
        initPageButton(mActivity.findViewById(R.id.btn_page_back), 0xFF.toByte())
        initPageButton(mActivity.findViewById(R.id.btn_page_next), 0x01.toByte())
        initPageButton(mActivity.findViewById(R.id.btn_page_end), 0x80.toByte())

        changPage(0x00.toByte())
    }

    private fun initInformation() {
        val text = mListener.onGetInformationText()
        mActivity.findViewById<TextView>(R.id.lbl_information).text = text
    }

    private fun initPageButton(button : Button , pageNo : Byte) {
        button.setOnClickListener {
            changPage(pageNo)
        }
    }

    private fun changPage(pageNo: Byte) {
        mListener.onChangPage(mEngine, pageNo)
    }
}
