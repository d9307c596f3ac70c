/*
 * Runs the hybrid printer single-pass test screen. On creation it restores the shared test
 * parameters, builds the instruction views, registers a listener on the data store and starts the
 * device test. The data store reports each stage through the listener, which keeps any MICR text
 * and posts the status to a main-looper handler, so updateNextUI changes views on the main thread.
 * A progress dialog covers the roll and option print stages, and errors end in a message box whose
 * OK closes the screen. Back navigation is swallowed, so the screen closes only through its
 * buttons or the error paths.
 */
package com.epson.tmutility.operationcheck.hybridprinter

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import com.epson.tmutility.R
import com.epson.tmutility.common.uicontroler.BaseActivity
import com.epson.tmutility.common.uicontroler.CustomProgressDialog
import com.epson.tmutility.common.uicontroler.MessageBox
import com.epson.tmutility.common.uicontroler.ShowMsg
import com.epson.tmutility.common.utility.getSerializable2
import com.epson.tmutility.operationcheck.common.DeviceTestDef

class HybridPrinterTestActivity : BaseActivity(), View.OnClickListener{
    /**
     * Numbers shown in the paper requirement text for the normal single-pass test; first and
     * second become the format's first and second arguments.
     */
    private val mSinglePassPaperSize = Pair(70, 152)
    /**
     * Replaces the single-pass numbers when doValidation is set, e.g. the text is formatted with
     * 150 and 90 instead of 70 and 152.
     */
    private val mValidationPaperSize = Pair(150, 90)

    private var mProgressDialog: CustomProgressDialog? = null
    private var mUpperText: TextView? = null
    private var mUnderText: TextView? = null
    private var mPrinterImg: ImageView? = null
    private var mCancelBtn: Button? = null
    private var mOkBtn: Button? = null
    private var mHybridPrinterTestDataStore: HybridPrinterTestDataStore? = null

    /**
     * Latest non-empty MICR text; while it stays empty, the lower text is hidden at the eject and
     * finish stages.
     */
    private var mMicrData: String = ""
    /**
     * Starts at WAIT_INSERTION and is overwritten only by statuses that updateNextUI handles.
     */
    private var mPrinterStatus: DeviceTestDef.PrinterStatus = DeviceTestDef.PrinterStatus.WAIT_INSERTION

    companion object {
        /**
         * The what code for handler messages whose obj is a PrinterStatus.
         */
        private val MSG_NEXT_UI = 1
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState, R.layout.activity_hybrid_ptinter_test)

        // Restore HybridPrinter Param.
        if(savedInstanceState != null){
            // Restored before initUI runs, because initUI reads doValidation from the shared
            // instance.
            val param = savedInstanceState.getSerializable2("hybrid", HybridPrinterTestParam::class.java) as HybridPrinterTestParam
            HybridPrinterTestParam.setInstance(param)
        }

        initUI()

        // The listener is attached before testDevices starts, so every status the test reports
        // reaches this activity.
        mHybridPrinterTestDataStore = HybridPrinterTestDataStore(this)
        //Set Listener
        mHybridPrinterTestDataStore?.setOnHybridTestPrintFinishedListener(mTestPrintListener)

        // start Test.
        mHybridPrinterTestDataStore?.testDevices()

        // Print会のボタンをおさせないようにする。
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true){
            // Returning without finishing keeps the user from leaving in the middle of a print.
            override fun handleOnBackPressed() {
                // 無効状態のため何もしない
            }
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored under the same "hybrid" key that onCreate reads back.
        outState.putSerializable("hybrid", HybridPrinterTestParam.getInstance())
    }


    /**
     * The lower text is first set for the single-pass size. With doValidation it is overwritten
     * with the validation size, and the image changes to insert-from-above.
     */
    private fun initUI(){
        mUpperText = findViewById(R.id.hybrid_1pass_upper_text)
        mUnderText = findViewById(R.id.hybrid_1pass_under_text)
        mUnderText?.let{
            val format = getString(R.string.DEVT1Pass_Paper_Requirement_a)
            val s = String.format(format, mSinglePassPaperSize.first, mSinglePassPaperSize.second)
            it.text = s
        }
        mPrinterImg = findViewById(R.id.hybrid_1pass_printer_img)

        if(HybridPrinterTestParam.getInstance().doValidation){
            mUnderText?.let{
                val format = getString(R.string.DEVT1Pass_Paper_Requirement_a)
                val s = String.format(format, mValidationPaperSize.first, mValidationPaperSize.second)
                it.text = s
            }
            mPrinterImg?.let {
                it.setImageResource(R.drawable.insert_paper_from_above)
            }
        }

        initFooter()
    }

    /**
     * Both buttons share onClick, which tells them apart by view id.
     */
    private fun initFooter(){
        mCancelBtn = findViewById(R.id.hybrid_1pass_cancel_btn)
        mCancelBtn?.let {
            it.setOnClickListener(this)
        }
        mOkBtn = findViewById(R.id.hybrid_1pass_ok_btn)
        mOkBtn?.let {
            it.setOnClickListener(this)
        }
    }

    /** 経過処理 UI更新 */
    private fun updateNextUI(status: DeviceTestDef.PrinterStatus){
        // Any open dialog is closed first; the roll and option stages show it again through
        // showProgressDialog.
        dismissShowProgressDialog()
        when(status){
            DeviceTestDef.PrinterStatus.WAIT_DISCHARGE -> {
                mUpperText?.let {
                    it.text = getString(R.string.DEVT1Pass_Lbl_Eject_Paper)
                }

                // An empty MICR result hides the lower text; otherwise it shows the label, a
                // newline and the data.
                if(mMicrData == ""){
                    mUnderText?.let {
                        it.visibility = View.GONE
                    }
                }else {
                    mUnderText?.let {
                        it.text = "${getString(R.string.DEVT1Pass_Lbl_MICR_Read_Result)}\n$mMicrData"
                    }
                }

                mPrinterImg?.let {
                    it.visibility = View.INVISIBLE
                }

                mCancelBtn?.let {
                    it.visibility = View.INVISIBLE
                }
            }
            // Reuses the one dialog instance, so repeated print stages never stack dialogs.
            DeviceTestDef.PrinterStatus.WAIT_ROLL_PRINT -> {
                showProgressDialog()
            }
            DeviceTestDef.PrinterStatus.WAIT_OPTION_PRINT -> {
                showProgressDialog()
            }
            DeviceTestDef.PrinterStatus.FINISH -> {
                mUpperText?.let {
                    it.text = getString(R.string.DEVT1Pass_Lbl_Finish_Testing)
                }

                mOkBtn?.let {
                    it.visibility = View.VISIBLE
                }

                if(mMicrData == ""){
                    mUnderText?.let {
                        it.visibility = View.GONE
                    }
                }else {
                    mUnderText?.let {
                        it.text = "${getString(R.string.DEVT1Pass_Lbl_MICR_Read_Result)}\n$mMicrData"
                    }
                }

                mPrinterImg?.let {
                    it.visibility = View.INVISIBLE
                }

                mCancelBtn?.let {
                    it.visibility = View.INVISIBLE
                }
            }
            // Other states leave the UI and the stored status unchanged
            else -> return
        }

        // Reached only for the four handled statuses, because the else branch returns early.
        mPrinterStatus = status
    }

    private fun showProgressDialog(){
        // Created once on first use and reused afterwards.
        if(mProgressDialog == null){
            mProgressDialog = CustomProgressDialog(this@HybridPrinterTestActivity)
        }

        // The comparison with false is also false when the dialog is null, and it keeps an already
        // visible dialog from being shown again.
        if(mProgressDialog?.isShowing == false){
            mProgressDialog?.setCancelable(false)
            mProgressDialog?.show()
        }
    }

    private fun dismissShowProgressDialog(){
        mProgressDialog?.let {
            if(it.isShowing){
                it.dismiss()
            }
        }
    }

    /**
     * Only the positive button closes the activity; the dialog carries no other button.
     */
    private fun showErrorDialog(msg: String){
        val msgBox = object : MessageBox(this){
            override fun onButtonClick(dialog: DialogInterface, which: Int) {

                when(which){
                    DialogInterface.BUTTON_POSITIVE -> {
                        finish()
                    }
                }
            }
        }
        // No title and a single OK button.
        msgBox.intMessageBox(null, msg, getString(R.string.dialog_button_ok), null, null)
        msgBox.show()
    }

    override fun onClick(view: View?) {

        // Cancel以外はButtonOkで必ずfinishする。
        if(view?.id == R.id.hybrid_1pass_cancel_btn){
            // The progress dialog stays up until the data store's next callback; a
            // PROCESSING_CANCEL error then closes the screen.
            showProgressDialog()
            mHybridPrinterTestDataStore?.executeCancelInsertion()
        }else {
            // Any other view, which means the OK button, ends the test screen.
            finish()
        }
    }

    private val mTestPrintListener = object : HybridPrinterTestDataStore.OnHybridTestPrintFinishedListener {
        // Views are not touched here. The status goes through mHandler, so the UI update runs on
        // the main looper.
        override fun onNextStatus(status: DeviceTestDef.PrinterStatus, micrData: String) {
            // An empty micrData keeps the value reported earlier, so later stages still show the
            // read result.
            if(micrData != ""){
                mMicrData = micrData
            }
            // 戻り値のオブジェクトも渡したい
            val msg = mHandler.obtainMessage(MSG_NEXT_UI, status)
            mHandler.sendMessage(msg)
        }

        // Unlike onNextStatus, this updates the dialog and UI directly instead of posting to the
        // handler.
        override fun onErrorFinished(code: DeviceTestDef.HybridPrintErrorCode, receiveCode: Int) {
            dismissShowProgressDialog()

            // A cancel ends the screen silently, with no message box.
            if(code == DeviceTestDef.HybridPrintErrorCode.PROCESSING_CANCEL){
                finish()
                return
            }

            // The message is the error title, then the code text for PROCESSING_ERROR, then the
            // eject guidance, each added on a new line only when it is non-empty.
            val sb = StringBuffer()
            // Number and Title of the error
            sb.append(ShowMsg.getHybridPrinterTestMessage(code, this@HybridPrinterTestActivity))

            // Print error code
            if(code == DeviceTestDef.HybridPrintErrorCode.PROCESSING_ERROR){
                val errCodeText = ShowMsg.getCodeText(receiveCode,this@HybridPrinterTestActivity)
                if(errCodeText!!.length > 0){
                    sb.append("\n")
                    sb.append(errCodeText)
                }
            }

            // Paper eject guidance
            val detailsText = ShowMsg.getHybridPrintTestEjectPaperText(receiveCode,this@HybridPrinterTestActivity)
            if(detailsText!!.length > 0){
                sb.append("\n")
                sb.append(detailsText)
            }

            // Error is displayed on the message box
            showErrorDialog(sb.toString())
        }
    }

    /**
     * Bound to the main looper, so updateNextUI always runs there. Messages with any other what
     * code are ignored.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()){
        override fun handleMessage(msg: Message) {
            when(msg.what){
                MSG_NEXT_UI -> {
                    updateNextUI(msg.obj as DeviceTestDef.PrinterStatus)
                }
            }
        }
    }
}
