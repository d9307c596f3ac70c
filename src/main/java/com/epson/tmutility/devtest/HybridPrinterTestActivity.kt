package com.epson.tmutility.devtest

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.epson.tmutility.R
import com.epson.tmutility.base.BaseActivity
import com.epson.tmutility.devtest.DeviceTestDef.HybridPrintErrorCode
import com.epson.tmutility.devtest.DeviceTestDef.PrinterStatus
import com.epson.tmutility.devtest.HybridPrinterTestDataStore.OnHybridTestPrintFinishedListener
import com.epson.tmutility.util.CustomProgressDialog
import com.epson.tmutility.util.MessageBox
import com.epson.tmutility.util.ShowMsg

/**
 * Perform Hybrid Test Top View.
 *
 */
class HybridPrinterTestActivity : BaseActivity(), View.OnClickListener {

    private var mHybridPrinterTestDataStore: HybridPrinterTestDataStore? = null

    /** Upper message  */
    private var mUpperText: TextView? = null

    /** Lower message  */
    private var mUnderText: TextView? = null

    /** Printer icon  */
    private var mPrinterImg: ImageView? = null

    /** Cancel button  */
    private var mCancelBtn: Button? = null

    /** OK button  */
    private var mOkBtn: Button? = null

    /** ProgressDialog  */
    private var mProgressDialog: CustomProgressDialog? = null

    /** Paper size of Single-pass as width and length */
    private val mSinglePassPaperSize: Pair<Int, Int> = Pair(70, 152)

    /** Paper size of validation as width and length */
    private val mValidationPaperSize: Pair<Int, Int> = Pair(150, 90)

    /** MICR reading data */
    private var mMicrData = ""

    /** The printer status that has been saved in the callback  */
    private var mPrinterStatus = PrinterStatus.WAIT_INSERTION

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hybrid_ptinter_test)


        if (savedInstanceState != null) {
            // The shared parameters must be restored before initUI reads doValidation and before
            // the data store starts the test.
            HybridPrinterTestParam.setInstance(savedInstanceState.getSerializable(STR_HYBRID) as HybridPrinterTestParam)
        }

        //initialize view
        initUI()

        //Registering Test data
        mHybridPrinterTestDataStore = HybridPrinterTestDataStore(this)
        // The listener is registered before testDevices starts, so the first status report has
        // somewhere to go.
        mHybridPrinterTestDataStore!!.setOnHybridTestPrintFinishedListener(mTestPrintListener)

        //Device test
        mHybridPrinterTestDataStore!!.testDevices()
    }

    public override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        if (outState != null) {
            // The shared parameter instance is saved so onCreate can restore it when the activity
            // is recreated.
            outState.putSerializable(STR_HYBRID, HybridPrinterTestParam.getInstance())
        }
    }

    /**
     * Initial setting of the view
     */
    private fun initUI() {
        mUpperText = findViewById<View>(R.id.hybrid_1pass_upper_text) as TextView?
        mUnderText = findViewById<View>(R.id.hybrid_1pass_under_text) as TextView?
        if (mUnderText != null) {
            val text = getString(R.string.DEVT1Pass_Paper_Requirement_a)
            // The format string takes width then length, e.g. 70 and 152 for single-pass paper.
            val s = String.format(text, mSinglePassPaperSize.first, mSinglePassPaperSize.second)
            mUnderText!!.text = s
        }
        mPrinterImg = findViewById<View>(R.id.hybrid_1pass_printer_img) as ImageView?
        val param = HybridPrinterTestParam.getInstance()
        // Validation reuses the same requirement string but overwrites the single-pass text with
        // 150 x 90 and switches the image.
        if (param.doValidation) {
            if (mUnderText != null) {
                val text = getString(R.string.DEVT1Pass_Paper_Requirement_a)
                val s = String.format(text, mValidationPaperSize.first, mValidationPaperSize.second)
                mUnderText!!.text = s
            }
            if (mPrinterImg != null) {
                mPrinterImg!!.setImageResource(R.drawable.insert_paper_from_above)
            }
        }
        initFooter()
    }

    /**
     * Initial setting of the footer buttons
     */
    private fun initFooter() {
        mCancelBtn = findViewById<View>(R.id.hybrid_1pass_cancel_btn) as Button?
        mCancelBtn?.setOnClickListener(this)
        mOkBtn = findViewById<View>(R.id.hybrid_1pass_ok_btn) as Button?
        mOkBtn?.setOnClickListener(this)
    }

    /**
     * Process in the next printer state.
     *
     * @param status The printer status of next
     */
    private fun updateNextUI(status: PrinterStatus) {
        // Every status change starts with no dialog; only the two print-wait states show it again.
        dismissShowProgressDialog()
        when (status) {
            PrinterStatus.WAIT_OPTION_PRINT, PrinterStatus.WAIT_ROLL_PRINT -> {
                // When printing, progress complete display
                showProgressDialog()
            }

            PrinterStatus.FINISH -> {
                // All tests completed
                mUpperText?.text = getString(R.string.DEVT1Pass_Lbl_Finish_Testing)
                mOkBtn?.visibility = View.VISIBLE
                // With no MICR data, the lower text is hidden instead of showing an empty result.
                if (mMicrData == "") {
                    mUnderText?.visibility = View.GONE
                } else {
                    mUnderText?.text =
                        getString(R.string.DEVT1Pass_Lbl_MICR_Read_Result) + "\n" + mMicrData
                }
                mPrinterImg?.visibility = View.INVISIBLE
                // Cancel is hidden once insertion is over, because it only stops the insertion
                // wait.
                mCancelBtn?.visibility = View.INVISIBLE
            }

            PrinterStatus.WAIT_DISCHARGE -> {
                // Waiting for paper ejection
                mUpperText?.text = getString(R.string.DEVT1Pass_Lbl_Eject_Paper)
                if (mMicrData == "") {
                    mUnderText?.visibility = View.GONE
                } else {
                    mUnderText?.text =
                        getString(R.string.DEVT1Pass_Lbl_MICR_Read_Result) + "\n" + mMicrData
                }
                mPrinterImg?.visibility = View.INVISIBLE
                mCancelBtn?.visibility = View.INVISIBLE
            }

            else -> return
        }

        // Only the handled states are recorded; any other status returns early, leaving the dialog
        // dismissed and mPrinterStatus unchanged.
        mPrinterStatus = status
    }

    /**
     * Show ProgressDialog
     */
    private fun showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = CustomProgressDialog(this)
        }
        if (mProgressDialog != null && !mProgressDialog!!.isShowing) {
            // The dialog cannot be dismissed by the user; it stays until the next status change or
            // an error dismisses it.
            mProgressDialog!!.setCancelable(false)
            mProgressDialog!!.show()
        }
    }

    /**
     * dismiss ProgressDialog
     */
    private fun dismissShowProgressDialog() {
        if (mProgressDialog != null && mProgressDialog!!.isShowing) {
            mProgressDialog!!.dismiss()
        }
    }

    /**
     * Display a message when an error occurs.
     *
     * @param msg Error message
     */
    private fun showErrorDialog(msg: String) {
        val mb = object : MessageBox(this@HybridPrinterTestActivity) {
            override fun onButtonClick(dialog: DialogInterface, which: Int) {
                // Only the positive button closes the screen.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    finish()
                }
            }
        }
        // Only an OK button is given, so the dialog offers no other way out.
        mb.intMessageBox(null, msg, getString(R.string.dialog_button_ok), null, null)
        mb.show()
    }

    /** [HybridPrinterTestDataStore] Callback  */
    private val mTestPrintListener: OnHybridTestPrintFinishedListener =
        object : OnHybridTestPrintFinishedListener {
            /**
             * Call back when moved to next stage.
             *
             * @param status Next status
             * @param micrData Data read by MICR
             */
            override fun onNextStatus(
                status: PrinterStatus, micrData: String
            ) {
                // Keep MICR data when it has been received
                if (micrData != "") {
                    // An empty value never overwrites an earlier read, so later stages such as
                    // FINISH still show the MICR result.
                    mMicrData = micrData
                }
                // Update the screen through the handler
                val msg = mHandler.obtainMessage(MSG_NEXT_UI, status)
                // The status change is posted to mHandler so that updateNextUI runs on the looper
                // of the thread that built this activity, not on the thread that invoked the
                // callback.
                mHandler.sendMessage(msg)
            }

            override fun onErrorFinished(
                code: HybridPrintErrorCode, receiveCode: Int
            ) {
                dismissShowProgressDialog()
                // Cancellation closes the screen without any message.
                if (code === HybridPrintErrorCode.PROCESSING_CANCEL) {
                    // Cancellation
                    finish()
                    return
                }

                // create message
                val msg = StringBuffer()
                msg.append(ShowMsg.getHybridPrinterTestMessage(code, this@HybridPrinterTestActivity))

                // When getting an error from a printer, show error code
                if (code === HybridPrintErrorCode.PROCESSING_ERROR) {
                    val codeText = ShowMsg.getCodeText(receiveCode, this@HybridPrinterTestActivity)
                    // An empty code text is skipped so the message gets no blank line.
                    if (codeText.length > 0) {
                        msg.append("\n").append(codeText)
                    }
                }

                // When ejected
                val hybridPrintTestEjectPaper =
                    ShowMsg.getHybridPrintTestEjectPaperText(receiveCode, this@HybridPrinterTestActivity)
                // The eject hint is added for any error code whenever the lookup returns text.
                if (hybridPrintTestEjectPaper.length > 0) {
                    msg.append("\n").append(hybridPrintTestEjectPaper)
                }

                // Display a message and close the screen
                showErrorDialog(msg.toString())
            }
        }

    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_NEXT_UI -> {
                    val status = msg.obj as PrinterStatus
                    updateNextUI(status)
                }
            }
        }
    }

    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {
                // The progress dialog blocks input until the data store reports the result of the
                // cancel.
                R.id.hybrid_1pass_cancel_btn -> {
                    // When waiting for insertion, cancel the operation
                    showProgressDialog()

                    // Stops standby
                    mHybridPrinterTestDataStore?.executeCancelInsertion()
                }

                else ->                     // Screen close
                    finish()
            }
        } else {
            // A null view closes the screen just like the OK button.
            finish()
        }
    }

    /**
     * The test can only be left through the footer buttons or the finish paths in the callbacks.
     */
    override fun onBackPressed() {
        // The back operation is ignored
    }

    companion object {
        /** Message code for updating the screen */
        private const val MSG_NEXT_UI = 1

        /** Key of the saved test parameters */
        private const val STR_HYBRID = "hybrid"
    }
}
