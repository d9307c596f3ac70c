/*
 * Customer display test screen with three actions: a text preview, a self test, and slideshow
 * start or stop. Each action shows a non-cancelable progress dialog and builds a fresh
 * PrintDataStoreDM. That object carries the shared EpsonIo port, the mapped device type and one
 * action flag, and the action calls testDevices with the saved printer info. A shared finish
 * listener dismisses the dialog and shows an alert for any result other than success. onCreate
 * loads the printer info and port that every test reads, so it must run before any button can
 * start a test.
 */
package com.epson.tmutility.devtest.dmd

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.epson.epsonio.EpsonIo
import com.epson.tmutility.R
import com.epson.tmutility.base.BaseActivity
import com.epson.tmutility.commons.AppPrefs
import com.epson.tmutility.commons.PrinterInfo
import com.epson.tmutility.commons.TMUtilityApplication
import com.epson.tmutility.devtest.DeviceTestDef
import com.epson.tmutility.devtest.PrintDataStore
import com.epson.tmutility.engines.dmd.DMDEngine
import com.epson.tmutility.util.CustomProgressDialog
import com.epson.tmutility.util.ShowMsg

class CheckCustomerDisplayActivity : BaseActivity(), View.OnClickListener {

    /** Printer information */
    private lateinit var mPrinterInfo: PrinterInfo
    /** インターフェース */
    private lateinit var mPort: EpsonIo
    /** Customer display device type */
    private var mDeviceType = -1

    /**
     * Created on first use by showProgressDialog and reused for every later test.
     */
    private var mProgressDialog: CustomProgressDialog? = null
    private var mDMDEngine: DMDEngine? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_check_customer_display)

        mPrinterInfo = AppPrefs.loadPrinterInfo(applicationContext)

        // ---------- インタフェースを取得 ----------
        mPort = (application as TMUtilityApplication).ioObj

        // Maps printer deviceType 0, 1 and 2 to 257, 258 and 259, the values handed to
        // PrintDataStoreDM; any other value gives -1, the field's initial value.
        mDeviceType = when (mPrinterInfo.deviceType) {
            0 -> 257
            1 -> 258
            2 -> 259
            else -> -1
        }
        // Each init makes its section visible and routes its buttons' clicks to this activity's
        // onClick.
        initTextPreviewTest()
        initSelfTest()
        initSlideshowTest()
    }

    /**
     * For Text Preview - Initialize
     */
    private fun initTextPreviewTest() {
        val layout = findViewById<LinearLayout>(R.id.DevTest_DMTest_lay_TextAreaTest)
        layout.visibility = View.VISIBLE

        // 表示する文字列
        val labelStr = getString(R.string.DevTest_DMTest_Btn_TextAreaTest)
        val btnStr = getString(R.string.CM_Lbl_Test)

        initSingleButtonMenu(R.id.DevTest_DMTest_inc_TextAreaTest, labelStr, btnStr)
    }

    /**
     * For Self Test - Initialize
     */
    private fun initSelfTest() {
        val layout = findViewById<LinearLayout>(R.id.DevTest_DMTest_lay_SelfTest)
        layout.visibility = View.VISIBLE

        // 表示する文字列
        val labelStr = getString(R.string.DevTest_DMTest_Btn_SelfTest)
        val btnStr = getString(R.string.CM_Lbl_Test)

        initSingleButtonMenu(R.id.DevTest_DMTest_inc_SelfTest, labelStr, btnStr)
    }

    /**
     * For Slideshow - Initialize
     */
    private fun initSlideshowTest() {
        val layout = findViewById<LinearLayout>(R.id.DevTest_DMTest_lay_SlideShow)
        layout.visibility = View.VISIBLE

        val start = layout.findViewById<TextView>(R.id.btn_slideshow_start)
        start.setOnClickListener(this)
        val stop = layout.findViewById<TextView>(R.id.btn_slideshow_stop)
        stop.setOnClickListener(this)
    }

    /**
     * Fills a shared menu layout: sets the caption, labels the execute button and routes its
     * clicks to onClick, which later identifies the menu by this caption text.
     */
    private fun initSingleButtonMenu(layoutID: Int, textStr: String, btnStr: String) {

        val layout = findViewById<LinearLayout>(layoutID)

        var tmp = layout.findViewById<TextView>(R.id.caption_text)
        tmp.text = textStr

        // The same variable is reused for the execute button, looked up as a TextView, since only
        // its text and click listener are needed.
        tmp = layout.findViewById(R.id.execute_btn)

        tmp.text = btnStr
        tmp.setOnClickListener(this)
    }

    // Press Button
    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        when (v.id) {
            R.id.btn_slideshow_start -> {
                testSlideShow(true)
            }
            R.id.btn_slideshow_stop -> {
                testSlideShow(false)
            }
            else -> {
                // Find the caption of the pressed button's menu
                val parentView = v.parent as View
                // Dispatch relies on the button and its caption_text sharing a parent, and on the
                // caption matching one of the two label strings exactly; an unmatched caption does
                // nothing.
                val tmp = parentView.findViewById<TextView>(R.id.caption_text)

                // Compare Text
                val currentStr = tmp.text
                when (currentStr) {
                    // For Text Preview
                    getString(R.string.DevTest_DMTest_Btn_TextAreaTest) -> {
                        testTextPreview()
                    }
                    // For Self Test
                    getString(R.string.DevTest_DMTest_Btn_SelfTest) -> {
                        testSelfTest()
                    }
                }
            }
        }
    }

    /** テキストプリビュー試験 */
    private fun testTextPreview() {
        // --------------------- テストデータ作成 ---------------------
        val sb = StringBuilder()
        // Runs once: the payload is A-Z then 0-9 by character code, 26 + 10 = 36 characters.
        for (loop in 0..0) {
            // A-Z
            for (data in 65..90) {
                sb.append(data.toChar())
            }
            // 0-9
            for (data in 48..57) {
                sb.append(data.toChar())
            }
        }

        // Shown before testDevices and dismissed only by mOnPrintDataStoreFinishedListener.
        showProgressDialog()

        // A new PrintDataStoreDM per press; mIsDMText selects the text action and mDMText carries
        // the 36 characters.
        val d = PrintDataStoreDM()
        d.mDMDEngine = mDMDEngine
        d.mEpsonIo = mPort
        d.mDeviceType = mDeviceType
        d.mIsDMText = true
        d.mDMText = sb.toString()

        d.setOnPrintDataStoreFinishedListener(mOnPrintDataStoreFinishedListener)
        d.testDevices(mPrinterInfo)

    }

    /** セルフテスト */
    private fun testSelfTest() {

        showProgressDialog()

        val d = PrintDataStoreDM()
        d.mDMDEngine = mDMDEngine
        d.mEpsonIo = mPort
        d.mDeviceType = mDeviceType
        // Only the self-test flag is set, so no display text is sent.
        d.mIsDMSelfTest = true

        d.setOnPrintDataStoreFinishedListener(mOnPrintDataStoreFinishedListener)
        d.testDevices(mPrinterInfo)
    }

    /** Start or stop SlideShow */
    private fun testSlideShow(run: Boolean) {

        showProgressDialog()

        val d = PrintDataStoreDM()
        d.mDMDEngine = mDMDEngine
        d.mEpsonIo = mPort
        d.mDeviceType = mDeviceType
        // Exactly one of the start and stop flags is set on the fresh object.
        if (run) {
            d.mIsSlideShowStart = true
        } else {
            d.mIsSlideShowStop = true
        }

        d.setOnPrintDataStoreFinishedListener(mOnPrintDataStoreFinishedListener)
        d.testDevices(mPrinterInfo)
    }

    /**
     * 印刷完了
     */
    private val mOnPrintDataStoreFinishedListener: PrintDataStoreDM.OnPrintDataStoreFinishedListener =
        object : PrintDataStoreDM.OnPrintDataStoreFinishedListener {
            override fun onErrorFinished(errorCode: PrintDataStoreDM.ErrorCode, deviceTestType: Int) {
                dismissShowProgressDialog()
                // Any non-success code, whatever its value, is reported with the connection-error
                // message for the customer display test type.
                if (errorCode != PrintDataStoreDM.ErrorCode.success) {
                    val msg = ShowMsg.getDeviceTestMessage(
                        PrintDataStore.ErrorCode.connectionError,
                        this@CheckCustomerDisplayActivity,
                        DeviceTestDef.DeviceTestType.customerDisplay
                    )
                    showAlertDialog(msg)
                }
            }
        }

    /**
     * メッセージ表示
     * @param str   文字列
     */
    private fun showAlertDialog(str: String) {
        ShowMsg.showMassage(str, this)
    }

    private fun showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = CustomProgressDialog(this)
        }

        // Not null here, because the branch above creates the dialog when it is missing.
        val dialog = mProgressDialog!!

        // Skips show() if the dialog is already visible, so repeated presses don't stack dialogs;
        // setCancelable(false) keeps the user from closing it before the test reports back.
        if (!dialog.isShowing) {
            dialog.setCancelable(false)
            dialog.show()
        }
    }

    private fun dismissShowProgressDialog() {
        // Does nothing if no dialog was ever created or it is already hidden.
        mProgressDialog?.apply {
            if (isShowing) {
                dismiss()
            }
        }
    }
}
