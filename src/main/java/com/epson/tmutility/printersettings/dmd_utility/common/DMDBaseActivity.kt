/*
 * Base activity for the DMD screens, holding the printer port and the DMDManager that subclasses
 * work with. onCreate centres the window title, records the RestartScreenTop result, takes the
 * shared EpsonIo object from the application, and unpacks the DMDManager passed under the extra
 * "IDMDManager" to get the model info, device type and port address. Subclasses call openPort and
 * closerPort around printer I/O and use showErrorMsg for alerts. Pressing back returns the same
 * manager under the same key with RESULT_OK.
 */
package com.epson.tmutility.printerSettings.dmd_utility.common

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.epson.epsonio.EpsonIo
import com.epson.epsonio.EpsonIoException
import com.epson.tmutility.R
import com.epson.tmutility.commons.TMUtilityApplication
import com.epson.tmutility.printerSettings.base.RestartScreenTop
import com.epson.tmutility.util.PrinterUtil

abstract class DMDBaseActivity: AppCompatActivity(){

    /**
     * showErrorMsg maps these two ids to local strings; every other id is passed to PrinterUtil as
     * an engine error code.
     */
    protected val MSG_ID_TOTAL_IMAGE_SIZE_OVER = 2000
    protected val MSG_ID_TOTAL_IMAGE_COUNT_OVER = 2001

    /**
     * Set once in onCreate and left for subclasses to read.
     */
    protected var isRestartScreen: Boolean = false

    protected lateinit var mPort :EpsonIo
    protected var mDeviceType = 0
    protected var mPortAddress = "";
    protected var mDMDManager:DMDManager?=null
    protected var mModelInfo:IDMDModelInfo?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // init runs right after super.onCreate, before the intent is read.
        init()

        isRestartScreen = RestartScreenTop(this).isStarScreenReturn()

        mPort = (application as TMUtilityApplication).ioObj

        // If the extra is missing, the manager stays null, mModelInfo stays null, and the port
        // fields keep 0 and "". An extra of another type throws ClassCastException.
        mDMDManager = intent.getSerializableExtra("IDMDManager") as DMDManager?
        if(mDMDManager != null){
            // These one-element arrays act as out-parameters; getPortInfo writes slot 0 of each.
            val deviceType = intArrayOf(0)
            val portAddress = arrayOf("")
            mModelInfo = mDMDManager!!.getDMDModelInfo()
            mDMDManager!!.getPortInfo(deviceType, portAddress)
            mDeviceType = deviceType[0]
            mPortAddress = portAddress[0]
        }

        // The !! throws if the theme provides no support action bar.
        getSupportActionBar()!!.hide()

    }

    /**
     * onBackPressed
     */
    override fun onBackPressed() {
        val  intent =  Intent();
        // The manager goes back under the key it arrived with, so the calling screen can read it
        // the same way.
        intent.putExtra("IDMDManager",  mDMDManager);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * openPort
     */
    protected fun openPort():Boolean{
        var resultPort = false
        try{
            // This uses the device type and address taken from the manager in onCreate. Any
            // EpsonIoException is swallowed, so callers learn about failure only from the false
            // return value.
            mPort.open(mDeviceType, mPortAddress, null)
            resultPort = true
        }catch (ex:EpsonIoException){
        }
        return  resultPort

    }

    /**
     * closerPort
     */
    protected fun closerPort(){
        try{
            // An EpsonIoException from close is dropped, so this method never reports an error.
            mPort.close()
        }catch (ex:EpsonIoException){
        }
    }

    protected fun getStringNoChange():String{
       return  getString(R.string.DMD_UTL_Common_val_NotChange);
    }

    /**
     * showErrorMsg
     * @param context
     * @param id
     */
    protected fun showErrorMsg(context: Context, id: Int) {
        val message: String

        when (id) {
            MSG_ID_TOTAL_IMAGE_SIZE_OVER -> {
                message = getString(R.string.DMD_UTL_Common_msg_TotalImageOver)
            }
            MSG_ID_TOTAL_IMAGE_COUNT_OVER -> {
                message = getString(R.string.DMD_UTL_Common_msg_MaxAddImage)
            }
            else -> {
                // The application context is used for the lookup, while the dialog uses the
                // context passed in.
                message = PrinterUtil.convertEngineDefErrorCode(applicationContext, id)
            }
        }

        val builder = AlertDialog.Builder(context)
        builder.setMessage(message)
        builder.setPositiveButton(R.string.CM_OK, null)
        builder.create()
        builder.show()
    }

    /**
     * init
     */
    private fun init() {
        val w = window
        // The title view is looked up inside the decor view's first child; if it is not found,
        // nothing changes.
        val pw = (w.decorView as ViewGroup).getChildAt(0)
        val titleView = (pw as ViewGroup).findViewById(android.R.id.title) as TextView?
        if(titleView != null){
            titleView?.gravity =  Gravity.CENTER
        }
    }

}
