/*
 * Runs customer display checks from one screen: text preview, self test, and slideshow start or
 * stop. onCreate loads the saved printer info, shows the three sections and routes every button to
 * the single onClick. Each test shows a non-cancelable progress dialog, then builds a fresh
 * PrintDataStoreDM. It sets the engine, the port type and one mode flag on it, and calls
 * testDevices. The shared finished listener hides the dialog. For any non-success code it shows
 * the same connection-error message for the customer display test type.
 */
package com.epson.tmutility.operationcheck.customerdisplay

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.epson.tmutility.R
import com.epson.tmutility.common.PrinterInfo
import com.epson.tmutility.common.uicontroler.BaseActivity
import com.epson.tmutility.common.uicontroler.CustomProgressDialog
import com.epson.tmutility.common.uicontroler.ShowMsg
import com.epson.tmutility.datastore.application.AppPrefs
import com.epson.tmutility.engine.customerdisplay.DMDEngine
import com.epson.tmutility.operationcheck.PrintDataStore
import com.epson.tmutility.operationcheck.common.DeviceTestDef

/**
 * CheckCustomerDisplayActivity
 * This is the Activity of Customer Display Test check communication.
 */
class CheckCustomerDisplayActivity : BaseActivity(), View.OnClickListener {
    private var mDMDEngine: DMDEngine? = null

    /**
     * Assigned at the start of onCreate, before any button listener exists, so the click handlers
     * can read it without an initialization check.
     */
    private lateinit var mPrinterInfo: PrinterInfo
    private var mProgressDialog: CustomProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState, R.layout.activity_check_customer_display)
        mPrinterInfo = AppPrefs.loadPrinterInfo(applicationContext)

        initTextPreviewTest()
        initSelfTest()
        initSlideshowTest()
    }

    private fun initTextPreviewTest() {
        val textPreLay = findViewById<LinearLayout>(R.id.DevTest_DMTest_lay_TextAreaTest)
        textPreLay.visibility = View.VISIBLE

        // The caption set here also identifies the button later, because onClick compares it
        // against the same string resources.
        initSingleButtonMenu(
            R.id.DevTest_DMTest_inc_TextAreaTest,
            getString(R.string.DevTest_DMTest_Btn_TextAreaTest),
            getString(R.string.CM_Lbl_Test)
        )
    }

    private fun initSelfTest() {
        val selfTestLay = findViewById<LinearLayout>(R.id.DevTest_DMTest_lay_SelfTest)
        selfTestLay.visibility = View.VISIBLE

        initSingleButtonMenu(
            R.id.DevTest_DMTest_inc_SelfTest,
            getString(R.string.DevTest_DMTest_Btn_SelfTest),
            getString(R.string.CM_Lbl_Test)
        )
    }

    private fun initSlideshowTest() {
        val slideShowLay = findViewById<LinearLayout>(R.id.DevTest_DMTest_lay_SlideShow)
        slideShowLay.visibility = View.VISIBLE

        (slideShowLay.findViewById<TextView>(R.id.btn_slideshow_start)).setOnClickListener(this)
        (slideShowLay.findViewById<TextView>(R.id.btn_slideshow_stop)).setOnClickListener(this)
    }

    /**
     * The included layout must contain views with the ids caption_text and execute_btn. Both
     * single-button sections reuse these ids, which is why the id alone cannot tell them apart.
     */
    private fun initSingleButtonMenu(layoutID: Int, textStr: String, btnStr: String) {
        val layout = findViewById<LinearLayout>(layoutID)
        val text = layout.findViewById<TextView>(R.id.caption_text)
        text.text = textStr
        val btn = layout.findViewById<TextView>(R.id.execute_btn)
        btn.text = btnStr
        btn.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        if (view == null)
            return

        when (view.id) {
            R.id.btn_slideshow_start ->
                testSlideShow(true)
            R.id.btn_slideshow_stop ->
                testSlideShow(false)
            else -> {
                // Both execute buttons share the id R.id.execute_btn, so the caption in the
                // button's parent decides which test runs. A caption that matches neither string
                // does nothing.
                val text = (view.parent as View).findViewById<TextView>(R.id.caption_text).text
                if (text == getString(R.string.DevTest_DMTest_Btn_TextAreaTest)) {
                    testTextPreview()
                } else if (text == getString(R.string.DevTest_DMTest_Btn_SelfTest)) {
                    testSelfTest()
                }
            }
        }
    }

    private fun testTextPreview() {
        val sb = StringBuilder()
        // These two loops build the fixed 36-character preview "ABC…Z0123456789".
        for (c in 'A'..'Z')
            sb.append(c)
        for (c in '0'..'9')
            sb.append(c)

        // The dialog is shown before testDevices is called, and only the finished listener hides
        // it.
        showProgressDialog()
        val printDataStore = PrintDataStoreDM()
        printDataStore.mDMDEngine = mDMDEngine
        printDataStore.mDeviceType = mPrinterInfo.portType
        printDataStore.mIsDMText = true
        printDataStore.mDMText = sb.toString()
        printDataStore.setOnPrintDataStoreFinishedListener(mOnPrintDataStoreFinishedListener)
        printDataStore.testDevices(applicationContext, mPrinterInfo)
    }

    private fun testSelfTest() {
        showProgressDialog()
        val printDataStore = PrintDataStoreDM()
        printDataStore.mDMDEngine = mDMDEngine
        printDataStore.mDeviceType = mPrinterInfo.portType
        printDataStore.mIsDMSelfTest = true
        printDataStore.setOnPrintDataStoreFinishedListener(mOnPrintDataStoreFinishedListener)
        printDataStore.testDevices(applicationContext, mPrinterInfo)
    }

    private fun testSlideShow(isStart: Boolean) {
        showProgressDialog()
        val printDataStore = PrintDataStoreDM()
        printDataStore.mDMDEngine = mDMDEngine
        printDataStore.mDeviceType = mPrinterInfo.portType
        // Exactly one of the two slideshow flags is set on each new store, so a start request and
        // a stop request are never sent together.
        if (isStart)
            printDataStore.mIsSlideShowStart = true
        else
            printDataStore.mIsSlideShowStop = true
        printDataStore.setOnPrintDataStoreFinishedListener(mOnPrintDataStoreFinishedListener)
        printDataStore.testDevices(applicationContext, mPrinterInfo)
    }

    private fun showAlertDialog(message: String) {
        ShowMsg.showMassage(message, this)
    }

    /**
     * Reuses one dialog instance and shows it only when it is hidden, so repeated clicks during a
     * test do not stack dialogs. Making it non-cancelable blocks further taps until the result
     * arrives.
     */
    private fun showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = CustomProgressDialog(this)
        }
        if (mProgressDialog!!.isShowing == false) {
            mProgressDialog!!.setCancelable(false)
            mProgressDialog!!.show()
        }
    }

    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    private fun dismissShowProgressDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog!!.isShowing == true) {
                mProgressDialog!!.dismiss()
            }
        }
    }

    private val mOnPrintDataStoreFinishedListener  =
        object : PrintDataStoreDM.OnPrintDataStoreFinishedListener {
            override fun onErrorFinished(
                errorCode: PrintDataStoreDM.ErrorCode,
                deviceTestType: Int
            ) {
                dismissShowProgressDialog()
                // Enum constants are singletons, so the identity check !== behaves like inequality
                // here. Every failure code leads to the same connection-error text.
                if (errorCode !== PrintDataStoreDM.ErrorCode.success ) {
                    val errMsg = ShowMsg.getDeviceTestMessage(
                        PrintDataStore.ErrorCode.connectionError,
                        this@CheckCustomerDisplayActivity,
                        DeviceTestDef.DeviceTestType.customerDisplay
                    )
                    showAlertDialog(errMsg)
                }
            }
        }
}
