/*
 * Shows a menu of device tests for the printer stored in app preferences, and makes each section
 * visible only when the printer info, its configuration or its printer-dependent info reports
 * support. The roll-paper print and drawer tests run here through a PrintDataStore behind a
 * progress dialog, and one shared listener closes the dialog and reports errors. The other tests
 * open their own activities. The single-pass checkboxes write straight into the shared
 * HybridPrinterTestParam instance. That instance is restored from saved state before it is
 * fetched, and cleared in finish. Every execute button goes to one onClick, which picks the test
 * by the caption text next to the clicked button.
 */
package com.epson.tmutility.devtest

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.epson.tmutility.R
import com.epson.tmutility.base.BaseActivity
import com.epson.tmutility.commons.AppPrefs
import com.epson.tmutility.commons.PrinterInfo
import com.epson.tmutility.commons.TMUtilityApplication
import com.epson.tmutility.configuration.PrinterConfiguration
import com.epson.tmutility.configuration.PrinterConfigurationManager
import com.epson.tmutility.devtest.barcodescanner.BarcodeScannerTestActivity
import com.epson.tmutility.devtest.dmd.CheckCustomerDisplayActivity
import com.epson.tmutility.printerdependent.PrinterDependentInfoFactory
import com.epson.tmutility.util.CustomProgressDialog
import com.epson.tmutility.util.ShowMsg

import kotlin.concurrent.thread

/**
 * Implements View.OnClickListener so that a single onClick serves every execute button that
 * initSingleButtonMenu and the single-pass and drawer sections register.
 */
class CheckPrinterOperationActivity : BaseActivity(), View.OnClickListener {
    /**
     * Loaded once in onCreate; every init method reads its unit flags from this object, and the
     * casts to Boolean there expect it to be non-null.
     */
    private var mPrinterInfo: PrinterInfo? = null
    /**
     * Refers to the HybridPrinterTestParam singleton, so checkbox handlers change the shared
     * instance rather than a private copy.
     */
    private var mTestParam: HybridPrinterTestParam? = null
    /**
     * Created lazily on first use and reused for every later test.
     */
    private var mProgressDialog: CustomProgressDialog? = null

    /**
     * These three stay null unless the printer has a MICR unit, in which case
     * changeEnableReadFontUI leaves the views untouched.
     */
    private var mReadFontText: TextView? = null
    private var mReadFontRadioBtnE13b: RadioButton? = null
    private var mReadFontRadioBtnCmc7: RadioButton? = null

    /**
     * Both drawer pulse flags start true and are kept across recreation through
     * onSaveInstanceState.
     */
    private var mIsSendPulseDrawer2Pin = true
    private var mIsSendPulseDrawer5Pin = true
    private var mSinglePassTestBtn: TextView? = null
    private var mDrawerTestBtn: TextView? = null

    /**
     * One listener shared by testPrint and testDrawer; both callbacks close the progress dialog
     * before reporting anything.
     */
    private val mOnPrintDataStoreFinishedListener = object : PrintDataStore.OnPrintDataStoreFinishedListener {
        override fun onErrorFinished(errorCode: PrintDataStore.ErrorCode, deviceTestType: DeviceTestDef.DeviceTestType) {
            dismissShowProgressDialog()

            // A finished run can also report success here, and only a non-success code produces an
            // alert.
            if (errorCode != PrintDataStore.ErrorCode.success) {
                val errMsg = ShowMsg.getDeviceTestMessage(errorCode, this@CheckPrinterOperationActivity, deviceTestType)
                showAlertDialog(errMsg)
            }
        }

        // A code of 0 means success. Any other code builds a message from the sendDataError text
        // followed by a line with that code's text.
        override fun onPtrReceive(code: Int, deviceTestType: DeviceTestDef.DeviceTestType) {
            dismissShowProgressDialog()

            if (code != 0) {
                var mess = ShowMsg.getDeviceTestMessage(PrintDataStore.ErrorCode.sendDataError, this@CheckPrinterOperationActivity, deviceTestType) + "\n"
                mess += ShowMsg.getCodeText(code, this@CheckPrinterOperationActivity)
                // The message is queued through mHandler rather than shown directly, so the alert
                // is raised from the handler's looper.
                val msg = mHandler.obtainMessage(MSG_PRINT_ERROR, mess)
                mHandler.sendMessage(msg)
            }
        }
    }

    /**
     * Created during construction on the main thread, so the no-argument Handler binds to the main
     * looper.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_PRINT_ERROR -> {
                    showAlertDialog(msg.obj.toString())
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_check_printer_operation)

        mPrinterInfo = AppPrefs.loadPrinterInfo(applicationContext)


        // Restoring must come before getInstance below so that mTestParam points at the restored
        // object; on a fresh start the existing instance is used.
        savedInstanceState?.let {
            HybridPrinterTestParam.setInstance(it.getSerializable("hybrid") as HybridPrinterTestParam)
            mIsSendPulseDrawer2Pin = it.getBoolean(SAVE_DRAWER_2PIN_KEY)
            mIsSendPulseDrawer5Pin = it.getBoolean(SAVE_DRAWER_5PIN_KEY)
        }
        mTestParam = HybridPrinterTestParam.getInstance()

        // The roll-paper section is always set up; each of the following calls decides for itself
        // whether to show its section.
        initRollPaperUI()
        initHybridPrinterFunc()
        initDrawerUI()
        initCustomerDisplayUI()
        initBarcodeScannerUI()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // The key "hybrid" must match the one read in onCreate.
        outState?.putSerializable("hybrid", mTestParam)
        outState?.putBoolean(SAVE_DRAWER_2PIN_KEY, mIsSendPulseDrawer2Pin)
        outState?.putBoolean(SAVE_DRAWER_5PIN_KEY, mIsSendPulseDrawer5Pin)
    }

    /**
     * ロールペーパ関連
     */
    private fun initRollPaperUI() {
        val captionStr = getString(R.string.DEVTMENU_Lbl_Receipt_Print)
        val btnStr = getString(R.string.CM_Lbl_Test)
        initSingleButtonMenu(R.id.DEVMENU_roll_print_lay, captionStr, btnStr)
    }


    private fun initHybridPrinterFunc() {
        // A null configuration, for example for an unknown printer name, leaves all three hybrid
        // sections hidden.
        val printerConfig: PrinterConfiguration? = PrinterConfigurationManager.getInstance()
                .getPrinterConfiguration(mPrinterInfo?.printerName)
        printerConfig?.let {
            if (printerConfig.isSupport("hybrid_printer")) {
                initSinglePassUI()
                initValidationUI()
                initMicrCleanUI()
            }
        }
    }

    /**
     * SinglePassProcessingUI
     */
    private fun initSinglePassUI() {
        val singlePassLay = findViewById<LinearLayout>(R.id.DEVMENU_single_pass_lay)
        singlePassLay.visibility = View.VISIBLE

        // Micr読み取り
        if (mPrinterInfo?.isMicrUnit as Boolean) {
            (singlePassLay.findViewById(R.id.single_pass_micr_read_lay) as LinearLayout).visibility = View.VISIBLE
            // Seeded from the shared parameters so the checkbox survives recreation.
            val readCheck = singlePassLay.findViewById(R.id.single_pass_micr_read_check) as CheckedTextView
            readCheck.isChecked = mTestParam?.doReadMicr as Boolean
            // The handler toggles the CheckedTextView itself, then copies the new state into the
            // parameters and refreshes the execute button.
            readCheck.setOnClickListener {
                readCheck.toggle()
                changeEnableReadFontUI(readCheck.isChecked)
                mTestParam?.doReadMicr = readCheck.isChecked
                setVisibilitySinglePassTestBtn()
            }

            // MICR Font
            (singlePassLay.findViewById(R.id.single_pass_micr_font_lay) as LinearLayout).visibility = View.VISIBLE
            mReadFontText = singlePassLay.findViewById(R.id.single_pass_micr_font_text) as TextView
            mReadFontRadioBtnE13b = singlePassLay.findViewById(R.id.micr_font_left_radio_btn) as RadioButton
            mReadFontRadioBtnCmc7 = singlePassLay.findViewById(R.id.micr_font_right_radio_btn) as RadioButton
            val fontRadioGroup = singlePassLay.findViewById(R.id.single_pass_micr_font_radio_group) as RadioGroup
            // CMC7 selects the right button, and any other value, null included, selects the left
            // E13B button.
            fontRadioGroup.check(if (mTestParam?.micrFont == DeviceTestDef.MicrFont.CMC7) R.id.micr_font_right_radio_btn else R.id.micr_font_left_radio_btn)
            // The selected font is read from the E13B button's checked state rather than from the
            // checked id passed in.
            fontRadioGroup.setOnCheckedChangeListener { radioGroup, i ->
                val selFont = if (mReadFontRadioBtnE13b?.isChecked as Boolean) DeviceTestDef.MicrFont.E13B else DeviceTestDef.MicrFont.CMC7
                mTestParam?.micrFont = selFont
            }
            // The font controls start disabled whenever MICR reading is unchecked.
            changeEnableReadFontUI(readCheck.isChecked)
        } else {
            // Without a MICR unit the option is forced off, so a hidden choice cannot enable the
            // test button or take part in the test.
            mTestParam?.doReadMicr = false
        }

        // Micr裏書
        if (mPrinterInfo?.isEndorsementUnit as Boolean) {
            (singlePassLay.findViewById(R.id.single_pass_endorsement_lay) as LinearLayout).visibility = View.VISIBLE
            val endorseCheck = singlePassLay.findViewById(R.id.single_pass_endorsement_check) as CheckedTextView
            endorseCheck.isChecked = mTestParam?.doEndorse as Boolean
            endorseCheck.setOnClickListener {
                endorseCheck.toggle()
                mTestParam?.doEndorse = endorseCheck.isChecked
                setVisibilitySinglePassTestBtn()
            }
        } else {
            // Without an endorsement unit the hidden option is forced off for the same reason.
            mTestParam?.doEndorse = false
        }

        // 伝票印刷
        val slipCheck = singlePassLay.findViewById(R.id.single_pass_slip_check) as CheckedTextView
        // The slip and receipt options are shown for every hybrid printer, with no unit check.
        slipCheck.isChecked = mTestParam?.doSlip as Boolean
        slipCheck.setOnClickListener {
            slipCheck.toggle()
            mTestParam?.doSlip = slipCheck.isChecked
            setVisibilitySinglePassTestBtn()
        }

        // レシート印刷
        val receiptCheck = singlePassLay.findViewById(R.id.single_pass_receipt_check) as CheckedTextView
        receiptCheck.isChecked = mTestParam?.doRollReceipt as Boolean
        receiptCheck.setOnClickListener {
            receiptCheck.toggle()
            mTestParam?.doRollReceipt = receiptCheck.isChecked
            setVisibilitySinglePassTestBtn()
        }

        // テスト実行ボタン
        mSinglePassTestBtn = singlePassLay.findViewById<TextView>(R.id.single_pass_execute_btn)
        // Routed to onClick, which identifies it by the caption beside it.
        mSinglePassTestBtn?.setOnClickListener(this)
        setVisibilitySinglePassTestBtn()
    }

    private fun setVisibilitySinglePassTestBtn() {
        // Enabled when at least one of the four options is chosen; with all four unchecked the
        // button is disabled.
        val isEnable = mTestParam?.doReadMicr as Boolean || mTestParam?.doEndorse as Boolean || mTestParam?.doSlip as Boolean || mTestParam?.doRollReceipt as Boolean
        mSinglePassTestBtn?.isEnabled = isEnable
    }

    private fun setVisibilityDrawerTestBtn() {
        // Enabled when at least one drawer is selected; clearing both disables it.
        mDrawerTestBtn?.isEnabled = mIsSendPulseDrawer2Pin || mIsSendPulseDrawer5Pin
    }

    private fun initValidationUI() {
        // Without a validation unit the section stays hidden and doValidation is forced false.
        if (mPrinterInfo?.isValidationUnit as Boolean) {
            (findViewById(R.id.DEVMENU_validation_lay) as LinearLayout).visibility = View.VISIBLE

            val captionStr = getString(R.string.DEVTCOM_Validation_Print)
            val btnStr = getString(R.string.CM_Lbl_Test)
            initSingleButtonMenu(R.id.DEVMENU_validation_include_lay, captionStr, btnStr)
        } else {
            mTestParam?.doValidation = false
        }
    }

    private fun initMicrCleanUI() {
        // MICR cleaning uses the same isMicrUnit flag as MICR reading in the single-pass section.
        if (mPrinterInfo?.isMicrUnit as Boolean) {
            (findViewById(R.id.DEVMENU_micr_lay) as LinearLayout).visibility = View.VISIBLE

            val captionStr = getString(R.string.DEVTMENU_Lbl_MICR_Cleaning)
            val btnStr = getString(R.string.DEVTMENU_Btn_Execute)
            initSingleButtonMenu(R.id.DEVMENU_micr_include_lay, captionStr, btnStr)
        }
    }

    private fun initDrawerUI() {
        if (!isSupportDevice(DeviceTestDef.DeviceTestType.drawer)) {
            return
        }
        val drawerLay = findViewById(R.id.DEVMENU_drawer_lay) as LinearLayout
        drawerLay.visibility = View.VISIBLE

        val drawerCheck1 = drawerLay.findViewById(R.id.drawer1_check) as CheckedTextView
        drawerCheck1.isChecked = mIsSendPulseDrawer2Pin
        // The label reads the drawer label, then " 1(", then the connect-pin label, then " 2)",
        // matching the 2-pin pulse flag.
        drawerCheck1.text = getString(R.string.DEVTMENU_Lbl_Drawer) + " 1(" + getString(R.string.DEVTMENU_Lbl_Drawer_Connect_Pin) + " 2)"
        drawerCheck1.setOnClickListener {
            drawerCheck1.toggle()
            mIsSendPulseDrawer2Pin = drawerCheck1.isChecked
            setVisibilityDrawerTestBtn()
        }

        val drawerCheck2 = drawerLay.findViewById(R.id.drawer2_check) as CheckedTextView
        drawerCheck2.isChecked = mIsSendPulseDrawer5Pin
        drawerCheck2.text = getString(R.string.DEVTMENU_Lbl_Drawer) + " 2(" + getString(R.string.DEVTMENU_Lbl_Drawer_Connect_Pin) + " 5)"
        drawerCheck2.setOnClickListener {
            drawerCheck2.toggle()
            mIsSendPulseDrawer5Pin = drawerCheck2.isChecked
            setVisibilityDrawerTestBtn()
        }

        // The id is looked up inside drawerLay, so it finds the drawer section's own button and
        // not the single-pass one.
        mDrawerTestBtn = drawerLay.findViewById<TextView>(R.id.single_pass_execute_btn)
        mDrawerTestBtn?.setOnClickListener(this)
        setVisibilityDrawerTestBtn()

    }

    private fun initCustomerDisplayUI() {
        if (!isSupportDevice(DeviceTestDef.DeviceTestType.customerDisplay)) {
            return
        }
        (findViewById(R.id.DEVMENU_customerdisplay_lay) as LinearLayout).visibility = View.VISIBLE

        val captionStr = getString(R.string.DEVTMENU_Lbl_Display_CustomerDisplay)
        val btnStr = getString(R.string.CM_Lbl_Test)
        initSingleButtonMenu(R.id.DEVMENU_customerdisplay_include_lay, captionStr, btnStr)
    }

    /**
     * Fetches the printer-dependent info by printer name on every call. It returns false when that
     * info is null or for any type other than customerDisplay and drawer, for example print.
     */
    private fun isSupportDevice(deviceType: DeviceTestDef.DeviceTestType?): Boolean {
        val printerInfo = mPrinterInfo
        val cro = PrinterDependentInfoFactory.getInfo(applicationContext, printerInfo?.printerName)

        var isSupport = false
        if (cro != null) {
            when (deviceType) {
                DeviceTestDef.DeviceTestType.customerDisplay -> isSupport = cro.isCustomerDisplayConnection
                DeviceTestDef.DeviceTestType.drawer -> isSupport = cro.isCheckboxDrawerEnabled
                else -> {}
            }
        }
        return isSupport
    }

    private fun initBarcodeScannerUI() {
        if (mPrinterInfo?.isBarcodeScanner as Boolean) {
            (findViewById(R.id.DEVMENU_barcode_scanner_lay) as LinearLayout).visibility = View.VISIBLE

            val captionStr = getString(R.string.BCSNT_Title_BarcodeScannerTest)
            val btnStr = getString(R.string.CM_Lbl_Test)
            initSingleButtonMenu(R.id.DEVMENU_barcode_scanner_include_lay, captionStr, btnStr)
        }
    }

    /**
     * The layout must contain caption_text and execute_btn views; the caption set here is what
     * onClick later matches against.
     */
    private fun initSingleButtonMenu(layoutID: Int, textStr: String?, btnStr: String?) {
        val layout = findViewById(layoutID) as LinearLayout
        (layout.findViewById(R.id.caption_text) as TextView).text = textStr
        val btn = layout.findViewById(R.id.execute_btn) as TextView
        btn.text = btnStr
        btn.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v == null) return

        // The clicked view's parent must contain a caption_text view. The cast to View assumes the
        // parent is one.
        val caption = (v.parent as View).findViewById(R.id.caption_text) as TextView
        val captionStr = caption.text
        // Captions are compared with the localized strings, so a caption must equal one of these
        // resources exactly; no match means the click does nothing.
        when (captionStr) {
            getString(R.string.DEVTMENU_Lbl_Receipt_Print) -> testPrint()
            getString(R.string.DEVTMENU_Lbl_SinglePass_Processing) -> {
                // doValidation is set before hybridPrinterTest because that method reads it to
                // choose its path.
                mTestParam?.doValidation = false
                hybridPrinterTest()
            }
            getString(R.string.DEVTCOM_Validation_Print) -> {
                mTestParam?.doValidation = true
                hybridPrinterTest()
            }
            getString(R.string.DEVTMENU_Lbl_Drawer_Open) -> testDrawer()
            getString(R.string.DEVTMENU_Lbl_Display_CustomerDisplay) -> testCustomerDisplay()
            getString(R.string.DEVTMENU_Lbl_MICR_Cleaning) -> cleanMicr()
            getString(R.string.BCSNT_Title_BarcodeScannerTest) -> barcodeScannerTest()
        }
    }

    /**
     * Printer info is reloaded from preferences for the run rather than taken from mPrinterInfo.
     */
    private fun testPrint() {
        showProgressDialog()

        // A new PrintDataStore is made for each run, and the listener is attached before
        // testDevices starts.
        val printDataStore = PrintDataStore()
        val testParam = DeviceTestParam().apply {
            this.deviceTestType = DeviceTestDef.DeviceTestType.print
            testPrintType = PrintDataStore.TestPrintType.deviceTest
        }
        printDataStore.setOnPrintDataStoreFinishedListener(mOnPrintDataStoreFinishedListener)
        printDataStore.testDevices(AppPrefs.loadPrinterInfo(applicationContext), testParam, this)
    }

    private fun testDrawer() {
        showProgressDialog()

        // The drawer flags are copied into the parameters, so later checkbox changes do not affect
        // a run already started.
        val testParam = DeviceTestParam().apply {
            deviceTestType = DeviceTestDef.DeviceTestType.drawer
            sendPulseDrawer2Pin = mIsSendPulseDrawer2Pin
            sendPulseDrawer5Pin = mIsSendPulseDrawer5Pin
        }
        val printDataStore = PrintDataStore().apply {
            setOnPrintDataStoreFinishedListener(mOnPrintDataStoreFinishedListener)
        }
        printDataStore.testDevices(AppPrefs.loadPrinterInfo(applicationContext), testParam, this)
    }

    private fun testCustomerDisplay() {
        val intent = Intent(this, CheckCustomerDisplayActivity::class.java)
        startActivity(intent)
    }

    private fun hybridPrinterTest() {
        // When only receipt printing is selected for single pass, the plain roll-paper test runs
        // here and HybridPrinterTestActivity is not opened.
        if (isOnlyReceiptChecked && mTestParam?.doValidation != true) {
            // For example, receipt-only with doValidation false prints here; the same selection
            // with validation requested opens HybridPrinterTestActivity.
            testPrint()
        } else {
            val intent = Intent(this, HybridPrinterTestActivity::class.java)
            startActivity(intent)
        }
    }

    private fun cleanMicr() {
        val intent = Intent(this, CleanMicrReaderActivity::class.java)
        startActivity(intent)
    }

    private fun barcodeScannerTest() {
        // The scanner data store is kept on the application object, so the test activity opened
        // below can reach the same connection.
        val barcodeScannerDataStore = (applicationContext as TMUtilityApplication).barcodeScannerDataStore

        showProgressDialog()
        // The connection attempt runs on a worker thread, and the result is posted to the main
        // looper, where the dialog and UI may be touched.
        thread {
            val connected = barcodeScannerDataStore.connectScanner(applicationContext as TMUtilityApplication)
            Handler(mainLooper).post {
                dismissShowProgressDialog()
                if (connected) {
                    val intent = Intent(this, BarcodeScannerTestActivity().javaClass)
                    startActivity(intent)
                } else {
                    // A failed connection shows the communication error and opens no activity.
                    val errMsg = getString(R.string.CP_Msg_ErrorCommunication)
                    showAlertDialog(errMsg)
                }
            }
        }
    }

    // 単票プリンター テストのレシート印刷のみが選択状態かチェックする
    private val isOnlyReceiptChecked: Boolean
        get() {
            // Example: receipt checked with MICR, endorsement and slip unchecked gives true;
            // receipt plus slip gives false, and an unchecked receipt gives false at once.
            when {
                !(mTestParam?.doRollReceipt as Boolean) -> {
                    return false
                }
                mTestParam?.doReadMicr as Boolean || mTestParam?.doEndorse as Boolean || mTestParam?.doSlip as Boolean -> {
                    return false
                }
                else -> return true
            }
        }

    private fun showProgressDialog() {
        // One dialog instance is kept for the activity's lifetime.
        if (mProgressDialog == null) {
            mProgressDialog = CustomProgressDialog(this)
        }
        mProgressDialog!!.run {
            if (!isShowing) {
                // The dialog cannot be cancelled, so it stays up until a callback or the scanner
                // result closes it.
                setCancelable(false)
                show()
            }
        }
    }

    internal fun dismissShowProgressDialog() {
        // Does nothing when the dialog was never created or is already hidden, so callbacks can
        // call it without checking.
        mProgressDialog.run {
            if (this!=null) {
                if (isShowing) {
                    dismiss()
                }
            }
        }
    }

    internal fun showAlertDialog(message: String?) {
        ShowMsg.showMassage(message, this)
    }

    override fun finish() {
        // Clearing the singleton here means the next launch starts from new test parameters.
        // Recreation does not go through finish, so saved state still applies.
        HybridPrinterTestParam.clearInstance()
        super.finish()
    }

    private fun changeEnableReadFontUI(isEnabled:Boolean) {
        // Enables or disables the font label and both radio buttons together; the ones still null
        // are skipped.
        mReadFontText?.isEnabled = isEnabled
        mReadFontRadioBtnE13b?.isEnabled = isEnabled
        mReadFontRadioBtnCmc7?.isEnabled = isEnabled
    }

    companion object {
        // メッセージ
        private const val MSG_PRINT_ERROR = 1
        /**
         * Bundle keys for the two drawer pulse flags, shared by onSaveInstanceState and onCreate.
         */
        private const val SAVE_DRAWER_2PIN_KEY = "Drawer2Pin"
        private const val SAVE_DRAWER_5PIN_KEY = "Drawer5Pin"
    }
}
