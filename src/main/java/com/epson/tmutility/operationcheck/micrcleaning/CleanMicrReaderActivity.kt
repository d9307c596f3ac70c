/*
 * Drives a MICR reader cleaning run from one screen and shows its outcome. onCreate registers
 * mCleanMicrListener with a CleanMicrReaderDataStore before starting the cleaning, so results from
 * the data store reach the listener. The listener's onNextStatus posts a message through mHandler,
 * which shows a progress dialog. onFinished either shows an error dialog whose OK button closes
 * the screen, switches the layout to a finished state, or closes the screen after a cancel. The
 * cancel button shows the same progress dialog and asks the data store to cancel, and the cancel
 * result then comes back through onFinished.
 */
package com.epson.tmutility.operationcheck.micrcleaning

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.epson.tmutility.R
import com.epson.tmutility.common.uicontroler.BaseActivity
import com.epson.tmutility.operationcheck.common.DeviceTestDef.HybridPrintErrorCode
import com.epson.tmutility.operationcheck.common.DeviceTestDef.PrinterStatus
import com.epson.tmutility.common.uicontroler.CustomProgressDialog
import com.epson.tmutility.common.uicontroler.MessageBox
import com.epson.tmutility.common.uicontroler.ShowMsg

/**
 * Activity for clean micr reader.
 */
class CleanMicrReaderActivity : BaseActivity(), View.OnClickListener {

    private companion object {
        /**
         * The only message the handler reacts to; onNextStatus sends it when the printer reports
         * it is waiting for cleaning.
         */
        private var MSG_CLEAN_MICR_WAIT = 1
    }

    private var mCleanMicrReaderDataStore: CleanMicrReaderDataStore? = null
    private var mCancelBtn: Button? = null
    private var mOkBtn: Button? = null
    private var mProgressDialog: CustomProgressDialog? = null

    private val mCleanMicrListener = object: CleanMicrReaderDataStore.OnCleanMicrFinishedListener {
        /**
         * Update errors that occraed in the screen.
         */
        public override fun onFinished(errorCode: HybridPrintErrorCode, printerStatus: Int) {
            // Result codes not named here are ignored, so the screen stays as it is.
            when (errorCode) {
                HybridPrintErrorCode.CONNECTION_ERROR, HybridPrintErrorCode.WAIT_PAPER_REMOVAL_ERROR -> {
                    showAlertDialog(getErrorMassage(errorCode))
                }
                HybridPrintErrorCode.CLEAN_MICR_ERROR -> {
                    // Builds a message of up to three lines: the error text, then the printer
                    // status code text and the eject-paper text, each added only when it is not
                    // empty.
                    val builder = StringBuffer()
                    builder.append(getErrorMassage(errorCode))
                    val codeString = getErrorCodeText(printerStatus)
                    if (codeString.isNotEmpty()) {
                        builder.append("\n").append(codeString)
                    }
                    val ejectPaperString = getEjectPaperText(printerStatus)
                    if (ejectPaperString.isNotEmpty()) {
                        builder.append("\n").append(ejectPaperString)
                    }
                    showAlertDialog(builder.toString())
                }
                HybridPrintErrorCode.SUCCESS -> {
                    dismissShowProgressDialog()
                    updateSuccessUI()
                }
                // Reached after cancel(); it hides the dialog that cancel() showed and closes the
                // screen.
                HybridPrintErrorCode.PROCESSING_CANCEL -> {
                    dismissShowProgressDialog()
                    finish()
                }
                else -> {
                }
            }
        }

        public override fun onNextStatus(status: PrinterStatus) {
            if (status == PrinterStatus.WAIT_CLEAN_MICR) {
                // Posts through mHandler, so the dialog is shown from the handler's message queue
                // rather than directly inside this callback.
                mHandler.sendMessage(mHandler.obtainMessage(MSG_CLEAN_MICR_WAIT))
            }
        }
    }

    /**
     * The no-argument Handler is bound to the looper of the thread that creates the activity.
     */
    private val mHandler = object: Handler() {
        public override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_CLEAN_MICR_WAIT -> {
                    showProgressDialog()
                }
            }
        }
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clean_micr_reader)
        initFooter()

        // start Clean Micr Reader.
        mCleanMicrReaderDataStore = CleanMicrReaderDataStore(this)
        // The listener must be set before cleanMicrReader is called, or results could arrive with
        // no listener to receive them.
        mCleanMicrReaderDataStore?.setCleanMicrReaderDataStoreFinishedListener(mCleanMicrListener)
        mCleanMicrReaderDataStore?.cleanMicrReader()
    }

    public override fun onClick(view: View?) {
        // The OK button is hidden until updateSuccessUI makes it visible, so finishing here only
        // happens after a successful run.
        if (view == mOkBtn) {
            finish()
        } else if (view == mCancelBtn) {
            cancel()
        }
    }

    override fun onBackPressed() {
        // do nothing. Prevent close dialogue by back button work.
    }

    /**
     * Cancel Clean Micr Reader.
     */
    private fun cancel() {
        // Shows the progress dialog so the user waits while the cancel request is handled.
        showProgressDialog()
        mCleanMicrReaderDataStore?.executeCancelInsertion()
    }

    /**
     * Initialize footer buttons.
     */
    private fun initFooter() {
        mCancelBtn = findViewById(R.id.clean_micr_cancel_btn) as Button?
        mCancelBtn?.setOnClickListener(this)
        mOkBtn = findViewById(R.id.clean_micr_ok_btn) as Button?
        mOkBtn?.setOnClickListener(this)
    }

    /**
     * Show the progress dialog.
     */
    private fun showProgressDialog() {
        // Creates the dialog once and reuses it, and skips show() when it is already visible, so
        // repeated wait messages do not stack dialogs. It cannot be cancelled by the user.
        if (mProgressDialog == null) {
            mProgressDialog = CustomProgressDialog(this)
        }

        if (mProgressDialog?.isShowing == false) {
            mProgressDialog?.setCancelable(false)
            mProgressDialog?.show()
        }
    }

    /**
     * Cancel the progress bar
     */
    private fun dismissShowProgressDialog() {
        // Safe to call when no dialog was ever created or it is already hidden.
        if (mProgressDialog != null) {
            if (mProgressDialog?.isShowing == true) {
                mProgressDialog?.dismiss()
            }
        }
    }

    /**
     * set the success status and selection Dialog display.
     *
     */
    private fun updateSuccessUI() {
        val text = findViewById(R.id.clean_micr_upper_text) as TextView
        // trimMargin removes the leading indent and "|", leaving the finish text and the
        // eject-paper text on two lines.
        text.text = ("""${getString(R.string.CLEANING_Lbl_Finish_Cleaning)}
            |${getString(R.string.CLEANING_Lbl_Eject_Paper)}""".trimMargin())
        val printerImage = findViewById(R.id.clean_micr_printer_img) as ImageView
        printerImage.visibility = View.GONE
        // Replaces cancel with OK, which now only closes the screen.
        mCancelBtn?.visibility = View.GONE
        mOkBtn?.visibility = View.VISIBLE
    }

    /**
     * Dialog display corresponding error code.
     *
     */
    private fun showAlertDialog(message: String) {
        val box = object: MessageBox(this) {
            override fun onButtonClick(dialog: DialogInterface?, button: Int) {
                when (button) {
                    // Only the positive button closes the screen; dismissing the dialog another
                    // way leaves the activity open.
                    DialogInterface.BUTTON_POSITIVE -> {
                        finish()
                    }
                }
            }
        }
        // Only an OK button label is passed; no title and no second button.
        box.intMessageBox(null, message, getString(R.string.dialog_button_ok), null, null)
        box.show()
    }

    /**
     * Get the error message for error code.
     * @param errorCode The number unique to the error that occurred.
     *
     */
    private fun getErrorMassage(errorCode: HybridPrintErrorCode): String {
        // Returns the text for the result code; the next two helpers instead turn the printer
        // status number into text.
        return ShowMsg.getHybridPrinterTestMessage(errorCode, this)
    }

    /**
     * Get the error message for error code.
     * @param errorCode Printer Status
     *
     */
    private fun getErrorCodeText(errorCode: Int): String {
        return ShowMsg.getCodeText(errorCode, this)
    }

    /**
     * Get the eject paper status for error code.
     * @param errorCode Printer status
     *
     */
    private fun getEjectPaperText(errorCode: Int): String {
        return ShowMsg.getHybridPrintTestEjectPaperText(errorCode, this)
    }
}
