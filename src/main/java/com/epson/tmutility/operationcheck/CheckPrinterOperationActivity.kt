/*
 * Builds an operation-check menu for the connected printer and runs the device test the user
 * picks. onCreate loads the stored printer info and restores the shared HybridPrinterTestParam and
 * the drawer flags. Each init function then shows or wires a menu row based on printer unit flags
 * and per-model configuration, pointing its button at this activity's onClick. onClick picks a
 * test by comparing the caption next to the pressed button with string resources. It then either
 * starts a PrintDataStore device test behind a modal progress dialog or opens a separate test
 * screen, and PrintDataStore results come back through mOnPrintDataStoreFinishedListener, which
 * dismisses the dialog and shows any error.
 */
package com.epson.tmutility.operationcheck

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.epson.tmutility.R
import com.epson.tmutility.TMUtilityApplication
import com.epson.tmutility.common.PrinterInfo
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfiguration
import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfigurationManager
import com.epson.tmutility.common.modeldependent.printerdependentinfo.PrinterDependentInfoFactory
import com.epson.tmutility.common.uicontroler.BaseActivity
import com.epson.tmutility.common.uicontroler.CustomProgressDialog
import com.epson.tmutility.common.uicontroler.ShowMsg
import com.epson.tmutility.common.utility.getSerializable2
import com.epson.tmutility.datastore.application.AppPrefs
import com.epson.tmutility.operationcheck.barcodescanner.BarcodeScannerDataStore
import com.epson.tmutility.operationcheck.barcodescanner.BarcodeScannerTestActivity
import com.epson.tmutility.operationcheck.common.DeviceTestDef
import com.epson.tmutility.operationcheck.common.DeviceTestParam
import com.epson.tmutility.operationcheck.customerdisplay.CheckCustomerDisplayActivity
import com.epson.tmutility.operationcheck.hybridprinter.HybridPrinterTestActivity
import com.epson.tmutility.operationcheck.hybridprinter.HybridPrinterTestParam
import com.epson.tmutility.operationcheck.micrcleaning.CleanMicrReaderActivity
import kotlin.concurrent.thread

/**
 * Acts as the click listener for every run button it wires, so all test dispatch goes through
 * onClick.
 */
class CheckPrinterOperationActivity : BaseActivity(), View.OnClickListener {

    companion object {
        /**
         * The only message code mHandler acts on; the message's obj carries the alert text.
         */
        private const val MSG_PRINT_ERROR = 1
        /**
         * Bundle keys for the two drawer pin flags; the internal buzzer flags have no keys and
         * start as true again after the activity is recreated.
         */
        private const val SAVE_DRAWER_2PIN_KEY = "Drawer2Pin"
        private const val SAVE_DRAWER_5PIN_KEY = "Drawer5Pin"
    }

    /**
     * Loaded once in onCreate and used for unit flags and the model name; the test methods reload
     * printer info from AppPrefs for each testDevices call instead.
     */
    private var mPrinterInfo: PrinterInfo? = null
    private var mReadFontText: TextView? = null
    private var mSinglePassTestBtn: TextView? = null
    private var mDrawerTestBtn: TextView? = null
    private var mInternalBuzzerTestBtn: TextView? = null
    private var mReadFontRadioBtnE13b : RadioButton? = null
    private var mReadFontRadioBtnCmc7 : RadioButton? = null
    /**
     * Set from HybridPrinterTestParam.getInstance after any restored value has been installed with
     * setInstance; the checkbox listeners write their flags into it and finish clears that
     * instance.
     */
    private var mTestParam: HybridPrinterTestParam? = null

    /**
     * Set from the model configuration in initInternalBuzzerUI; when true the buzzer test uses the
     * internalBuzzerOnly type and sends no pin choices.
     */
    private var mIsInternalBuzzerOnly = false
    /**
     * Pin choices default to checked, so the drawer and internal buzzer run buttons start enabled
     * on first launch.
     */
    private var mIsSendPulseDrawer2Pin = true
    private var mIsSendPulseDrawer5Pin = true
    private var mIsSendInternalBuzzer2Pin = true
    private var mIsSendInternalBuzzer5Pin = true

    /**
     * Created lazily by showProgressDialog and reused for every test.
     */
    private var mProgressDialog: CustomProgressDialog? = null
    /**
     * One store is reused for all PrintDataStore tests, and the listener is set again before each
     * testDevices call.
     */
    private val mPrintDataStore: PrintDataStore = PrintDataStore()
    private val mOnPrintDataStoreFinishedListener: PrintDataStore.OnPrintDataStoreFinishedListener =
        object : PrintDataStore.OnPrintDataStoreFinishedListener {
        // Dismisses the progress dialog first and shows an alert for any non-success code; it
        // calls showAlertDialog directly rather than through mHandler, so the alert is raised on
        // whatever thread invokes this callback.
        override fun onErrorFinished(
            errorCode: PrintDataStore.ErrorCode,
            deviceTestType: DeviceTestDef.DeviceTestType
        ) {
            dismissShowProgressDialog()
            if (errorCode != PrintDataStore.ErrorCode.success) {
                val errorMsg = ShowMsg.getDeviceTestMessage(
                    errorCode, this@CheckPrinterOperationActivity, deviceTestType
                )
                showAlertDialog(errorMsg)
            }
        }

        // Receives the printer's status code for a finished test; code 0 shows nothing, and any
        // other code builds the sendDataError message with the code's text appended on a new line.
        override fun onPtrReceive(code: Int, deviceTestType: DeviceTestDef.DeviceTestType) {
            dismissShowProgressDialog()
            // Return a message if the StatusCode is not Success and the test software does not reboot
            if (deviceTestType != DeviceTestDef.DeviceTestType.printerReset) {
                if (code != 0) {
                    var msg = ShowMsg.getDeviceTestMessage(
                        PrintDataStore.ErrorCode.sendDataError, this@CheckPrinterOperationActivity, deviceTestType
                    )
                    msg += "\n" + ShowMsg.getCodeText(code, this@CheckPrinterOperationActivity)
                    // Posting through mHandler moves the alert onto the main looper whatever
                    // thread delivers this callback.
                    val handle = mHandler.obtainMessage(MSG_PRINT_ERROR, msg)
                    mHandler.sendMessage(handle)
                }
            }
        }
    }
    /**
     * Bound to the main looper so dialogs shown from it run on the UI thread; codes other than
     * MSG_PRINT_ERROR are ignored.
     */
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_PRINT_ERROR -> showAlertDialog(msg.obj.toString())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // BaseActivity's two-argument onCreate takes the layout resource to inflate.
        super.onCreate(savedInstanceState, R.layout.activity_check_printer_operation)
        mPrinterInfo = AppPrefs.loadPrinterInfo(applicationContext)
        // On recreation the saved parameter object replaces the shared instance before mTestParam
        // is read from it, so the single-pass checkbox states survive; reversing these steps would
        // capture the old instance.
        if (savedInstanceState != null) {
            val hybridTestParam = savedInstanceState.getSerializable2(
                    "hybrid",
                    HybridPrinterTestParam::class.java) as HybridPrinterTestParam

            HybridPrinterTestParam.setInstance(hybridTestParam)
            // getBoolean returns false for a missing key, so a bundle without these keys leaves
            // both drawer pins unchecked.
            mIsSendPulseDrawer2Pin = savedInstanceState.getBoolean(SAVE_DRAWER_2PIN_KEY)
            mIsSendPulseDrawer5Pin = savedInstanceState.getBoolean(SAVE_DRAWER_5PIN_KEY)
        }
        mTestParam = HybridPrinterTestParam.getInstance()

        // Each init touches only its own row, but all of them must follow the mTestParam
        // assignment because several read or clear its flags.
        initRollPaperUI()
        initPrintDeviceFont()
        initHybridPrinterFunc()
        initDrawerUI()
        initCustomerDisplayUI()
        initBuzzerTest()
        initInternalBuzzerUI()
        initBarcodeScannerUI()
        initPrinterReset()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(
            "hybrid", mTestParam
        )
        outState.putBoolean(SAVE_DRAWER_2PIN_KEY, mIsSendPulseDrawer2Pin)
        outState.putBoolean(SAVE_DRAWER_5PIN_KEY, mIsSendPulseDrawer5Pin)
    }

    /**
     * The roll print and device font rows get only their caption and button text here; nothing
     * hides or shows them.
     */
    private fun initRollPaperUI() {
        val menuName = getString(R.string.DEVTMENU_Lbl_Receipt_Print)
        val btnName = getString(R.string.CM_Lbl_Test)
        initSingleButtonMenu(R.id.DEVMENU_roll_print_lay, menuName, btnName)
    }

    private fun initPrintDeviceFont() {
        val menuName = getString(R.string.DEVTMENU_Lbl_Print_Font)
        val btnName = getString(R.string.CM_Lbl_Test)
        initSingleButtonMenu(R.id.DEVMENU_DeviceFont_lay, menuName, btnName)
    }

    private fun initHybridPrinterFunc() {
        val printerConfigurationManager = PrinterConfigurationManager.getInstance()
        val printerConfiguration = printerConfigurationManager.getPrinterConfiguration(
            mPrinterInfo?.realPrinterName()
        )
        // The single pass, validation and MICR cleaning rows are all skipped when the model has no
        // configuration or lacks hybrid_printer support.
        if (printerConfiguration != null && printerConfiguration.isSupport("hybrid_printer")) {
            initSinglePassUI()
            initValidationUI()
            initMicrCleanUI()
        }
    }

    private fun initSinglePassUI() {
        val singegPass = findViewById<LinearLayout>(R.id.DEVMENU_single_pass_lay)
        singegPass.visibility = View.VISIBLE
        // Without a MICR unit the read flag is forced false, so a restored value cannot enable the
        // run button or send the click to the hybrid screen.
        if (mPrinterInfo?.isMicrUnit as Boolean) {
             // read
            val micrRead = singegPass.findViewById<LinearLayout>(R.id.single_pass_micr_read_lay)
            micrRead.visibility = View.VISIBLE
            val micrReadCheck = singegPass.findViewById<CheckedTextView>(R.id.single_pass_micr_read_check)
            micrReadCheck.isChecked = mTestParam?.doReadMicr as Boolean
            // A CheckedTextView does not toggle itself on click, so the listener toggles it, then
            // syncs the font controls, the shared flag and the run button in that order.
            micrReadCheck.setOnClickListener {
                micrReadCheck.toggle()
                changeEnableReadFontUI(micrReadCheck.isChecked)
                mTestParam?.doReadMicr = micrReadCheck.isChecked
                setVisibilitySinglePassTestBtn()
            }

             // read font
            val readFontLay = singegPass.findViewById<LinearLayout>(R.id.single_pass_micr_font_lay)
            readFontLay.visibility = View.VISIBLE
            mReadFontText = singegPass.findViewById(R.id.single_pass_micr_font_text)
            mReadFontRadioBtnE13b = singegPass.findViewById(R.id.micr_font_left_radio_btn)
            mReadFontRadioBtnCmc7 = singegPass.findViewById(R.id.micr_font_right_radio_btn)
            val readFontRadioGroup = singegPass.findViewById<RadioGroup>(R.id.single_pass_micr_font_radio_group)
            // Any font value other than CMC7, including a null mTestParam, selects the E13B
            // button.
            readFontRadioGroup.check(if (mTestParam?.micrFont == DeviceTestDef.MicrFont.CMC7)
                R.id.micr_font_right_radio_btn else R.id.micr_font_left_radio_btn)
            // Derives the font from the E13B button's state instead of the ids passed in; an
            // unchecked E13B means CMC7.
            readFontRadioGroup.setOnCheckedChangeListener { _, _ ->
                val font = if (mReadFontRadioBtnE13b?.isChecked as Boolean)
                    DeviceTestDef.MicrFont.E13B else DeviceTestDef.MicrFont.CMC7
                mTestParam?.micrFont = font
            }
            // Applies the current read state once, so the font controls start disabled when
            // reading is off.
            changeEnableReadFontUI(micrReadCheck.isChecked)
        } else {
            mTestParam?.doReadMicr = false
        }
        // Endorsement follows the MICR pattern: shown and wired only when the unit exists,
        // otherwise its flag is forced false.
        if (mPrinterInfo?.isEndorsementUnit as Boolean) {
             // endorse
            val micrEndorse = singegPass.findViewById<LinearLayout>(R.id.single_pass_endorsement_lay)
            micrEndorse.visibility = View.VISIBLE
            val micrEndorseCheck = singegPass.findViewById<CheckedTextView>(R.id.single_pass_endorsement_check)
            micrEndorseCheck.isChecked = mTestParam?.doEndorse as Boolean
            micrEndorseCheck.setOnClickListener {
                micrEndorseCheck.toggle()
                mTestParam?.doEndorse = micrEndorseCheck.isChecked
                setVisibilitySinglePassTestBtn()
            }
        } else {
            mTestParam?.doEndorse = false
        }
         // slip
        val slipCheck = singegPass.findViewById<CheckedTextView>(R.id.single_pass_slip_check)
        slipCheck.isChecked = mTestParam?.doSlip as Boolean
        slipCheck.setOnClickListener {
            slipCheck.toggle()
            mTestParam?.doSlip = slipCheck.isChecked
            setVisibilitySinglePassTestBtn()
        }
         // receipt
        val receiptCheck = singegPass.findViewById<CheckedTextView>(R.id.single_pass_receipt_check)
        receiptCheck.isChecked = mTestParam?.doRollReceipt as Boolean
        receiptCheck.setOnClickListener {
            receiptCheck.toggle()
            mTestParam?.doRollReceipt = receiptCheck.isChecked
            setVisibilitySinglePassTestBtn()
        }

        // Looked up inside the single-pass layout; the drawer and internal buzzer rows reuse this
        // id, so each lookup must stay scoped to its own layout.
        mSinglePassTestBtn = singegPass.findViewById(R.id.single_pass_execute_btn)
        if (mSinglePassTestBtn != null)
            mSinglePassTestBtn!!.setOnClickListener(this)
        // Runs after every flag is settled, e.g. a model without MICR or endorsement and with slip
        // and receipt unchecked starts with the button disabled.
        setVisibilitySinglePassTestBtn()
    }

    private fun setVisibilitySinglePassTestBtn() {
        // Enables the run button when any of the four single-pass flags is set, e.g. only doSlip
        // true enables it and all four false disables it; visibility is never changed.
        val isEnabled = if (mTestParam?.doReadMicr as Boolean) { true
        } else if (mTestParam?.doEndorse as Boolean) { true
        } else if (mTestParam?.doSlip as Boolean) { true
        } else if (mTestParam?.doRollReceipt as Boolean) { true
        } else { false
        }
        if (mSinglePassTestBtn != null) {
            mSinglePassTestBtn!!.isEnabled = isEnabled
        }
    }

    private fun setVisibilityDrawerTestBtn() {
        // The drawer test needs at least one pin: 2-pin off and 5-pin on enables the button, both
        // off disables it.
        val isEnabled = if (mIsSendPulseDrawer2Pin) { true
        } else if (mIsSendPulseDrawer5Pin) { true
        } else { false }
        if (mDrawerTestBtn != null) {
            mDrawerTestBtn!!.isEnabled = isEnabled
        }
    }

    private fun setVisibilityInternalBuzzerTestBtn() {
        // In internal-buzzer-only mode both flags are forced true, so the button is always enabled
        // there.
        val isEnabled = mIsSendInternalBuzzer2Pin || mIsSendInternalBuzzer5Pin
        if (mInternalBuzzerTestBtn != null) {
            mInternalBuzzerTestBtn!!.isEnabled = isEnabled
        }
    }

    private fun initValidationUI() {
        // Only models with a validation unit get the row made visible and wired; others have
        // doValidation cleared.
        if (mPrinterInfo?.isValidationUnit as Boolean) {
            findViewById<LinearLayout>(R.id.DEVMENU_validation_lay).visibility = View.VISIBLE
            val menuName = getString(R.string.DEVTCOM_Validation_Print)
            val btnName = getString(R.string.CM_Lbl_Test)
            initSingleButtonMenu(R.id.DEVMENU_validation_include_lay, menuName, btnName)
        } else {
            mTestParam?.doValidation = false
        }
    }

    private fun initMicrCleanUI() {
        // MICR cleaning is offered only with a MICR unit and opens its own screen rather than a
        // PrintDataStore test.
        if (mPrinterInfo?.isMicrUnit as Boolean) {
            findViewById<LinearLayout>(R.id.DEVMENU_micr_lay).visibility = View.VISIBLE
            val menuName = getString(R.string.DEVTMENU_Lbl_MICR_Cleaning)
            val btnName = getString(R.string.DEVTMENU_Btn_Execute)
            initSingleButtonMenu(R.id.DEVMENU_micr_include_lay, menuName, btnName)
        }
    }

    private fun initDrawerUI() {
        // Returns before touching the layout when drawers are not supported, leaving
        // mDrawerTestBtn null so setVisibilityDrawerTestBtn does nothing.
        if (!isSupportDevice(DeviceTestDef.DeviceTestType.drawer)) return
        val drawer = findViewById<LinearLayout>(R.id.DEVMENU_drawer_lay)
        drawer.visibility = View.VISIBLE
         // open 2Pin
        val drawer1CheckboxView = drawer.findViewById<CheckedTextView>(R.id.drawer1_check)
        drawer1CheckboxView.isChecked = mIsSendPulseDrawer2Pin
        // The label is the drawer resource, a space, the fixed number 1, then the pin resource and
        // the pin number in parentheses.
        drawer1CheckboxView.text = getString(R.string.DEVTMENU_Lbl_Drawer) + " " + 1 + "(" + getString(R.string.DEVTMENU_Lbl_Drawer_Connect_Pin) + " 2)"
        drawer1CheckboxView.setOnClickListener {
            drawer1CheckboxView.toggle()
            mIsSendPulseDrawer2Pin = drawer1CheckboxView.isChecked
            setVisibilityDrawerTestBtn()
        }
         // open 5Pin
        val drawer2CheckboxView = drawer.findViewById<CheckedTextView>(R.id.drawer2_check)
        drawer2CheckboxView.isChecked = mIsSendPulseDrawer5Pin
        drawer2CheckboxView.text = getString(R.string.DEVTMENU_Lbl_Drawer) + " " + 2 + "(" + getString(R.string.DEVTMENU_Lbl_Drawer_Connect_Pin) + " 5)"
        drawer2CheckboxView.setOnClickListener {
            drawer2CheckboxView.toggle()
            mIsSendPulseDrawer5Pin = drawer2CheckboxView.isChecked
            setVisibilityDrawerTestBtn()
        }

        // Same id as the single-pass button but found within the drawer layout, so it is a
        // different view.
        mDrawerTestBtn = drawer.findViewById(R.id.single_pass_execute_btn)
        if (mDrawerTestBtn != null) mDrawerTestBtn!!.setOnClickListener(this)
        setVisibilityDrawerTestBtn()
    }

    private fun initCustomerDisplayUI() {
        if (!isSupportDevice(DeviceTestDef.DeviceTestType.customerDisplay)) return
        findViewById<LinearLayout>(R.id.DEVMENU_customerdisplay_lay).visibility = View.VISIBLE
        val menuName = getString(R.string.DEVTMENU_Lbl_Display_CustomerDisplay)
        val btnName = getString(R.string.CM_Lbl_Test)
        initSingleButtonMenu(R.id.DEVMENU_customerdisplay_include_lay, menuName, btnName)
    }

    private fun initBuzzerTest() {
        // Show only if the BUZZER is a series supported by the Product information list
        val printerConfigurationManager = PrinterConfigurationManager.getInstance()
        val printerConfiguration: PrinterConfiguration = printerConfigurationManager.getPrinterConfiguration(
            mPrinterInfo?.realPrinterName()
        )
        // Device-test support is stored as a string; only exactly "1" wires the row, and any other
        // value hides it.
        if (printerConfiguration.getDeviceTest("buzzer") == "1") {
            val menuName = getString(R.string.DEVTMENU_Lbl_BuzzerTest)
            val btnName = getString(R.string.CM_Lbl_Test)
            initSingleButtonMenu(R.id.DEVMENU_Buzzer_lay, menuName, btnName)
        } else {
            findViewById<LinearLayout>(R.id.DEVMENU_Buzzer_lay).visibility = View.GONE
        }
    }

    private fun initInternalBuzzerUI() {
        // Show only if the InternalBuzzer is a series supported by the Product information list
        val printerConfigurationManager = PrinterConfigurationManager.getInstance()
        val printerConfiguration: PrinterConfiguration = printerConfigurationManager.getPrinterConfiguration(
            mPrinterInfo?.realPrinterName()
        )
        // Same exact "1" check as the buzzer row; on any other value this returns early and
        // mInternalBuzzerTestBtn stays null.
        if (printerConfiguration.getDeviceTest("InternalBuzzer") != "1") return

        val lay = findViewById<LinearLayout>(R.id.DEVMENU_InternalBuzzer_lay)
        lay.visibility = View.VISIBLE
        mIsInternalBuzzerOnly = printerConfiguration.isSupport("InternalBuzzerOnly")
        // Hides the pin options and forces both pins on; testInternalBuzzer does not send pin
        // choices in this mode.
        if (mIsInternalBuzzerOnly) {
            lay.findViewById<LinearLayout>(R.id.layoutInternalBuzzerOptionPin).visibility = View.GONE
            mIsSendInternalBuzzer2Pin = true
            mIsSendInternalBuzzer5Pin = true
        } else {
            val chkInternalBuzzer2Pin = lay.findViewById<CheckedTextView>(R.id.chkInternalBuzzer2Pin)
            val chkInternalBuzzer5Pin = lay.findViewById<CheckedTextView>(R.id.chkInternalBuzzer5Pin)
            chkInternalBuzzer2Pin.isChecked = mIsSendInternalBuzzer2Pin
            chkInternalBuzzer2Pin.setOnClickListener {
                chkInternalBuzzer2Pin.toggle()
                mIsSendInternalBuzzer2Pin = chkInternalBuzzer2Pin.isChecked
                setVisibilityInternalBuzzerTestBtn()
            }
            chkInternalBuzzer5Pin.isChecked = mIsSendInternalBuzzer5Pin
            chkInternalBuzzer5Pin.setOnClickListener {
                chkInternalBuzzer5Pin.toggle()
                mIsSendInternalBuzzer5Pin = chkInternalBuzzer5Pin.isChecked
                setVisibilityInternalBuzzerTestBtn()
            }
        }

        mInternalBuzzerTestBtn = lay.findViewById(R.id.single_pass_execute_btn)
        if (mInternalBuzzerTestBtn != null) mInternalBuzzerTestBtn!!.setOnClickListener(this)
        setVisibilityInternalBuzzerTestBtn()
    }

    private fun initPrinterReset() {
        val printerConfigurationManager = PrinterConfigurationManager.getInstance()
        val printerConfiguration = printerConfigurationManager.getPrinterConfiguration(
            mPrinterInfo?.realPrinterName()
        )
        // The reset row is wired only when the configuration value is exactly "1"; otherwise it is
        // hidden.
        if (printerConfiguration.getDeviceTest("PrinterReset") == "1") {
            val menuName = getString(R.string.DEVTMENU_Lbl_RestartPrinter)
            val btnName = getString(R.string.DEVTMENU_Btn_Execute)
            initSingleButtonMenu(R.id.DEVMENU_PrinterReset, menuName, btnName)
        } else {
            findViewById<LinearLayout>(R.id.DEVMENU_PrinterReset).visibility = View.GONE
        }
    }


    private fun isSupportDevice(deviceType: DeviceTestDef.DeviceTestType): Boolean {
        val context = this.applicationContext
        // Looks up model-dependent info by the real model name, and no info means no support; only
        // drawer and customer display are answered, any other type returns false.
        val info = PrinterDependentInfoFactory.getInfo(context, mPrinterInfo?.realPrinterName()) ?: return false
        return when (deviceType) {
            DeviceTestDef.DeviceTestType.drawer -> info.isCheckboxDrawerEnabled
            DeviceTestDef.DeviceTestType.customerDisplay -> info.isCustomerDisplayConnection
            else -> false
        }
    }

    private fun initBarcodeScannerUI() {
        // Shown and wired only when the printer info reports a barcode scanner.
        if (mPrinterInfo?.isBarcodeScanner as Boolean) {
            findViewById<LinearLayout>(R.id.DEVMENU_barcode_scanner_lay).visibility = View.VISIBLE
            val menuName = getString(R.string.BCSNT_Title_BarcodeScannerTest)
            val btnName = getString(R.string.CM_Lbl_Test)
            initSingleButtonMenu(R.id.DEVMENU_barcode_scanner_include_lay, menuName, btnName)
        }
    }


    /**
     * Each row layout is expected to hold caption_text and execute_btn; the caption set here is
     * the key onClick later matches, so it must be the same string resource onClick compares
     * against.
     */
    private fun initSingleButtonMenu(layoutID: Int, textStr: String, btnStr: String) {
        val lay = findViewById<LinearLayout>(layoutID)
        (lay.findViewById<View>(R.id.caption_text) as TextView).text = textStr
        val testBtn = lay.findViewById<TextView>(R.id.execute_btn)
        testBtn.text = btnStr
        testBtn.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        if (view == null) return
        // Reads the caption from the button's parent, so every run button, including the
        // single-pass, drawer and internal buzzer buttons, must share a parent with a caption_text
        // view.
        val menuName = ((view.parent as View)
            .findViewById<View>(R.id.caption_text) as TextView).text

        // Matching is by displayed text: the first equal string wins, and a caption matching none
        // of these does nothing.
        if (menuName == getString(R.string.DEVTMENU_Lbl_Receipt_Print)) // Test print
            testPrint()
        else if (menuName == getString(R.string.DEVTMENU_Lbl_Print_Font))
            testPrintDeviceFont()
        else if (menuName == getString(R.string.DEVTMENU_Lbl_SinglePass_Processing)) {
            mTestParam?.doValidation = false
            hybridPrinterTest() // Execute test
        } else if (menuName == getString(R.string.DEVTCOM_Validation_Print)) {
            mTestParam?.doValidation = true
            hybridPrinterTest() // Validation Print
        } else if (menuName == getString(R.string.DEVTMENU_Lbl_Drawer_Open)) // Open drawer
            testDrawer()
        else if (menuName == getString(R.string.DEVTMENU_Lbl_Display_CustomerDisplay)) // Customer display test
            testCustomerDisplay()
        else if (menuName == getString(R.string.DEVTMENU_Lbl_BuzzerTest)) // BUZZER test
            testBuzzer()
        else if (menuName == getString(R.string.Buzzer_Item_SelectInternalBuzzer)) // InternalBuzzer test
            testInternalBuzzer()
        else if (menuName == getString(R.string.DEVTMENU_Lbl_RestartPrinter)) // Restart the printer
            testPrinterReset()
        else if (menuName == getString(R.string.DEVTMENU_Lbl_MICR_Cleaning)) // MICR cleaning
            cleanMicr()
        else if (menuName == getString(R.string.BCSNT_Title_BarcodeScannerTest)) // Check Barcode Scanner
            barcodeScannerTest()
    }

    private fun testPrint() {
        // The dialog cannot be cancelled and stays up until a listener callback dismisses it.
        showProgressDialog()

        // Generate Printer Parameters
        val testParam = DeviceTestParam()
        testParam.setDeviceTestType(DeviceTestDef.DeviceTestType.print)
        testParam.setTestPrintType(PrintDataStore.TestPrintType.deviceTest)
        testParam.printerName(mPrinterInfo?.realPrinterName())
        //Sets the use of Raster Graphic based on product information lists.
        val printerConfigurationManager = PrinterConfigurationManager.getInstance()
        val printerConfiguration: PrinterConfiguration = printerConfigurationManager.getPrinterConfiguration(
            mPrinterInfo?.realPrinterName()
        )
        // Raster graphics are chosen per model from the cmd_raster_graphic support flag; the
        // device font test does not set this.
        testParam.isRasterGraphic(
            printerConfiguration.isSupport(
                "cmd_raster_graphic"
            )
        )

        // The listener is registered before testDevices so results from this run reach it.
        mPrintDataStore.setOnPrintDataStoreFinishedListener(mOnPrintDataStoreFinishedListener)
        // Passes freshly loaded printer info and this activity as the context.
        mPrintDataStore.testDevices(AppPrefs.loadPrinterInfo(
            applicationContext),
            testParam,
            this
        )
    }
    private fun testPrintDeviceFont() {
        showProgressDialog()

        val testParam = DeviceTestParam()
        testParam.setDeviceTestType(DeviceTestDef.DeviceTestType.print)
        testParam.setTestPrintType(PrintDataStore.TestPrintType.deviceFont)
        testParam.printerName(mPrinterInfo?.realPrinterName())

        mPrintDataStore.setOnPrintDataStoreFinishedListener(mOnPrintDataStoreFinishedListener)
        mPrintDataStore.testDevices(
            AppPrefs.loadPrinterInfo(applicationContext),
            testParam,
            this
        )
    }

    /**
     * Sends only the drawer pin choices; no test print type is set for this test.
     */
    private fun testDrawer() {
        showProgressDialog()

        val testParam = DeviceTestParam()
        testParam.setDeviceTestType(DeviceTestDef.DeviceTestType.drawer)
        testParam.setSendPulseDrawer2Pin(mIsSendPulseDrawer2Pin)
        testParam.setSendPulseDrawer5Pin(mIsSendPulseDrawer5Pin)
        mPrintDataStore.setOnPrintDataStoreFinishedListener(mOnPrintDataStoreFinishedListener)
        mPrintDataStore.testDevices(
            AppPrefs.loadPrinterInfo(applicationContext),
            testParam,
            this
        )
    }

    /**
     * Opens a separate screen with no progress dialog and no PrintDataStore call.
     */
    private fun testCustomerDisplay() {
        val configurationIntent = Intent(this, CheckCustomerDisplayActivity::class.java)
        startActivity(configurationIntent)

    }

    private fun testBuzzer() {
        showProgressDialog()

        val testParam = DeviceTestParam()
        // Uses buzzer as both the device test type and the test print type.
        testParam.setDeviceTestType(DeviceTestDef.DeviceTestType.buzzer)
        testParam.setTestPrintType(PrintDataStore.TestPrintType.buzzer)
        mPrintDataStore.setOnPrintDataStoreFinishedListener(mOnPrintDataStoreFinishedListener)
        mPrintDataStore.testDevices(
            AppPrefs.loadPrinterInfo(applicationContext),
            testParam,
            this
        )
    }

    private fun testInternalBuzzer() {
        showProgressDialog()

        val testParam = DeviceTestParam()
        // Only-mode passes no pin choices; otherwise the internal buzzer flags travel through the
        // drawer pin setters.
        if (mIsInternalBuzzerOnly) {
            testParam.setDeviceTestType(DeviceTestDef.DeviceTestType.internalBuzzerOnly)
        } else {
            testParam.setDeviceTestType(DeviceTestDef.DeviceTestType.internalBuzzer)
            testParam.setSendPulseDrawer2Pin(mIsSendInternalBuzzer2Pin)
            testParam.setSendPulseDrawer5Pin(mIsSendInternalBuzzer5Pin)
        }
        mPrintDataStore.setOnPrintDataStoreFinishedListener(mOnPrintDataStoreFinishedListener)
        mPrintDataStore.testDevices(
            AppPrefs.loadPrinterInfo(applicationContext),
            testParam,
            this
        )
    }

    private fun testPrinterReset() {
        // Failures still reach onErrorFinished, but onPtrReceive shows no status alert for this
        // test type.
        showProgressDialog()

        val testParam = DeviceTestParam()
        testParam.setDeviceTestType(DeviceTestDef.DeviceTestType.printerReset)
        testParam.setTestPrintType(PrintDataStore.TestPrintType.printerReset)
        mPrintDataStore.setOnPrintDataStoreFinishedListener(mOnPrintDataStoreFinishedListener)
        mPrintDataStore.testDevices(
            AppPrefs.loadPrinterInfo(applicationContext),
            testParam,
            this
        )
    }

    /**
     * Example: receipt checked with slip, MICR and endorse unchecked runs testPrint. Receipt plus
     * slip opens HybridPrinterTestActivity. Validation always opens HybridPrinterTestActivity.
     */
    private fun hybridPrinterTest() { // If only the receipt is checked, execute Test print. Otherwise start the Hybrid printer test screen.
        if (isOnlyReceiptChecked() && mTestParam?.doValidation != true) { // Execute test print
            testPrint()
        } else { // HybridPrinterTest screen
            // The intent carries only the target class, with no extras.
            val configurationIntent = Intent(this, HybridPrinterTestActivity::class.java)
            startActivity(configurationIntent)
        }
    }

    private fun cleanMicr() { // Start the MICR cleaning screen
        val configurationIntent = Intent(this, CleanMicrReaderActivity::class.java)
        startActivity(configurationIntent)
    }

    private fun barcodeScannerTest() {
        // The scanner store is taken from the application object rather than created here.
        val application = this.applicationContext as TMUtilityApplication
        val barcodeScannerDataStore: BarcodeScannerDataStore = application.getBarcodeScannerDataStore()
        showProgressDialog()
        // Connecting runs on a new background thread so the UI thread is not blocked; the result
        // is posted to the main looper, where the dialog is dismissed and either the test screen
        // opens or a communication error is shown.
        thread(start = true) {
            val isConnected = barcodeScannerDataStore.connectScanner(
                applicationContext as TMUtilityApplication
            )
            val handler = Handler(mainLooper)
            handler.post {
                dismissShowProgressDialog()
                if (isConnected) {
                    // Instantiating BarcodeScannerTestActivity just to read javaClass yields the
                    // same class as BarcodeScannerTestActivity::class.java.
                    val activityIntent = Intent(this@CheckPrinterOperationActivity, BarcodeScannerTestActivity().javaClass)
                    startActivity(activityIntent)
                } else {
                    val communicationErrorMsg = getString(R.string.CP_Msg_ErrorCommunication)
                    showAlertDialog(communicationErrorMsg)
                }
            }
        }
    }

    private fun isOnlyReceiptChecked(): Boolean {
        // Receipt must be on while MICR read, endorse and slip are all off, e.g. receipt plus
        // endorse returns false and receipt alone returns true.
        if (!(mTestParam?.doRollReceipt as Boolean)) {
            return false
        }
        // Return true if other than the receipt is unchecked.
        return !(mTestParam?.doReadMicr as Boolean || mTestParam?.doEndorse as Boolean || mTestParam?.doSlip as Boolean)
    }

    private fun showProgressDialog() {
        // Created once and reused; show is skipped while already visible, so back-to-back tests do
        // not stack dialogs.
        if (mProgressDialog == null) {
            mProgressDialog = CustomProgressDialog(this)
        }
        if (!mProgressDialog!!.isShowing) {
            mProgressDialog!!.setCancelable(false)
            mProgressDialog!!.show()
        }
    }

    fun dismissShowProgressDialog() {
        // Does nothing if no dialog was ever created or it is already hidden, so callbacks may
        // call it more than once.
        if (mProgressDialog != null) {
            if (mProgressDialog!!.isShowing) {
                mProgressDialog!!.dismiss()
            }
        }
    }

    fun showAlertDialog(message: String) {
        // Shows the message through ShowMsg with this activity as the context.
        ShowMsg.showMassage(message, this)
    }

    override fun finish() {
        // Clearing the shared parameter here means the next visit starts from defaults; a system
        // recreation does not go through finish, so the instance is kept for the restore in
        // onCreate.
        HybridPrinterTestParam.clearInstance()
        super.finish()
    }

    private fun changeEnableReadFontUI(enabled: Boolean) {
        // These fields are set only on MICR models, so elsewhere the null checks make this a
        // no-op.
        if (mReadFontText != null) {
            mReadFontText!!.isEnabled = enabled
        }
        if (mReadFontRadioBtnE13b != null) {
            mReadFontRadioBtnE13b!!.isEnabled = enabled
        }
        if (mReadFontRadioBtnCmc7 != null) {
            mReadFontRadioBtnCmc7!!.isEnabled = enabled
        }
    }
}
