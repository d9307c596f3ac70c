/*
 * Shows the printer's current DMD settings page by page for a host that supplies behaviour through
 * IListener. When the view is created, it builds a DMDEngine over the application's I/O object and
 * hands it to onInitialize. It then fills the information label and binds four page buttons. Each
 * page change wraps the listener's onChangePage between ChangeDM(true) and ChangeDM(false) and
 * forwards any nonzero code to onErrorMessage. setListener must be called before the view is
 * created.
 */
package com.epson.tmutility.printerSettings.dmd_utility.common

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.epson.tmutility.R
import com.epson.tmutility.commons.TMUtilityApplication
import com.epson.tmutility.engines.dmd.DMDEngine
import com.epson.tmutility.engines.dmd.IDMDEngine

class CurrentSettingsFragment : Fragment() {

    private lateinit var mActivity: Activity
    private lateinit var mEngine: DMDEngine
    private lateinit var mListener: IListener

    fun setListener(listener: IListener) {
        mListener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_dmd_utility_current_settings, container, false)

        activity?.also { activity ->
            mActivity = activity
            // The engine wraps the I/O object shared through the application instance.
            mEngine = (activity.application as TMUtilityApplication).ioObj.let { DMDEngine(it) }

            mListener.onInitialize(mEngine)
        } ?: return null

        return view

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initInformation()

        // The byte values are page codes the listener interprets: 0 for top, -1 for back, 1 for
        // next and Byte.MIN_VALUE for end.
        initPageButton(mActivity.findViewById(R.id.btn_page_top), 0.toByte())
        initPageButton(mActivity.findViewById(R.id.btn_page_back), (-1).toByte())
        initPageButton(mActivity.findViewById(R.id.btn_page_next), 1)
        initPageButton(mActivity.findViewById(R.id.btn_page_end), Byte.MIN_VALUE)

        // Loads the first page as soon as the view exists.
        changePage(0)
    }

    //region Private Methods
    // 情報画面表示
    private fun initInformation() {
        val information = mListener.onGetInformationText()
        (mActivity.findViewById<TextView>(R.id.lbl_information)).text = information
    }


    // ページ変更ボタンのイベント登録
    private fun initPageButton(
        button: Button,
        number: Byte
    ) {
        button.setOnClickListener { changePage(number) }
    }

    // ページ切り替え
    fun changePage(page: Byte) {
        // ChangeDM(false) runs only when entry returned 0; the result of that exit call is
        // ignored.
        var result = mEngine.ChangeDM(true)
        if (result == 0) {
            result = mListener.onChangePage(mEngine, page)
            mEngine.ChangeDM(false)
        }

        if (result != 0) {
            mListener.onErrorMessage(result)
        }
    }
    //endregion

    //region Listener
    interface IListener {
        // 初期化出来たら返して！
        fun onInitialize(engine: IDMDEngine)

        // インフォメーションメッセージを変えたい！
        fun onGetInformationText(): String

        /**
         * Returns 0 on success, and any other value is passed to onErrorMessage.
         */
        fun onChangePage(engine: IDMDEngine, page: Byte): Int

        fun onErrorMessage(result: Int)
    } //endregion
}
