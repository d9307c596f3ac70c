/*
 * Gives DMD utility screens shared setup and a way back to the caller. On creation it sets the
 * header title, hides the information button, reads the restart flag and the DMDManager passed in
 * the Intent, hides the action bar and registers a back handler. The back handler puts the manager
 * into the result under the same key it was read from, so a screen can edit it and hand it to the
 * previous screen. Subclasses also get error dialogs that can be requested off the UI thread, and
 * a permission request path whose result is routed to the latest handler.
 */
package com.epson.tmutility.printersettings.dmdutility.common

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.epson.tmutility.R
import com.epson.tmutility.common.permission.RequestPermissionListener
import com.epson.tmutility.common.permission.RuntimePermissionHandler
import com.epson.tmutility.common.utility.PrinterUtil
import com.epson.tmutility.common.utility.getSerializable
import com.epson.tmutility.printersettings.common.RestartScreenTop

abstract class DMDBaseActivity : AppCompatActivity() {

    protected var mDMDManager : DMDManager? = null
    protected var mModelInfo : IDMDModelInfo? = null
    /**
     * Local message codes that showErrorMsg checks first; any other code is handed to the engine
     * error converter.
     */
    protected val MSG_ID_TOTAL_IMAGE_SIZE_OVER = 2000
    protected val MSG_ID_TOTAL_IMAGE_COUNT_OVER = 2001

    private var isRestartScreen = false
    protected fun isRestartScreen() = isRestartScreen

    /**********************************************************************
     *
     * AppCompatActivity Event
     *
     **********************************************************************/
    protected fun onCreate(savedInstanceState: Bundle?, layoutResID : Int ) {
        // Sets the layout before onCreateEvent, so the title label and information button lookups
        // in init find their views; super here is AppCompatActivity's onCreate, not the
        // single-argument override below.
        super.onCreate(savedInstanceState)
        setContentView(layoutResID)
        onCreateEvent()
    }
    /**********************************************************************/
    protected override fun onCreate(savedInstanceState: Bundle?) {
        // Runs onCreateEvent without setting a layout, so unless content already exists the title
        // and information button lookups find nothing and are skipped.
        super.onCreate(savedInstanceState)
        onCreateEvent()
    }

    /**********************************************************************
     *
     *      Event
     *
     **********************************************************************/
    private fun doBackPressed() {
        // Uses the same "IDMDManager" key that initDMDManager reads, so the calling screen gets
        // the manager back with RESULT_OK.
        val intent = Intent()
        intent.putExtra("IDMDManager", mDMDManager)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**********************************************************************
     *
     *      メッセージ表示
     *
     **********************************************************************/
    protected val stringNoChange : String get() {
        return getString(R.string.DMD_UTL_Common_val_NotChange)
    }
    /**
     * Posts to the UI thread so worker threads can call it; the two local codes map to fixed
     * strings and every other code is converted by PrinterUtil.
     */
    protected fun showErrorMsg(context: Context, code: Int) {
        runOnUiThread(Runnable() {
            var strErrorMsg = ""
            if (code == MSG_ID_TOTAL_IMAGE_SIZE_OVER) {
                strErrorMsg =  getString(R.string.DMD_UTL_Common_msg_TotalImageOver)
            } else if (code == MSG_ID_TOTAL_IMAGE_COUNT_OVER) {
                strErrorMsg =  getString(R.string.DMD_UTL_Common_msg_MaxAddImage)
            } else {
                strErrorMsg = PrinterUtil.convertEngineDefErrorCode(
                    applicationContext,
                    code
                )
            }
            val alertDialogBuilder = AlertDialog.Builder(context)
            alertDialogBuilder.setMessage(strErrorMsg)
            alertDialogBuilder.setPositiveButton(R.string.CM_OK, null)
            alertDialogBuilder.create()
            alertDialogBuilder.show()
        })
    }

    /**********************************************************************
     *
     *      Initで使用するメソッド
     *
     **********************************************************************/
    private fun init() {
        // Every screen starts with the activity title and the information button hidden;
        // subclasses call showInformationButton(true) to reveal it.
        setActivityTitle(getTitle() as String)
        showInformationButton(false)
    }
    /**********************************************************************
     *
     *         runtime permission
     *
     **********************************************************************/
    private var mRuntimePermissionHandler: RuntimePermissionHandler? = null
    /**
     * Each call replaces the stored handler, so onRequestPermissionsResult only reaches the
     * handler of the latest request. When all permissions are already granted, the listener is
     * called at once with an empty string and no request is shown.
     */
    fun callRequestPermissions(permissions: Array<String>, listener: RequestPermissionListener) {
        mRuntimePermissionHandler = RuntimePermissionHandler(this, listener)
        if (RuntimePermissionHandler.hasPermissions(applicationContext, permissions)) {
            // すでにパーミッションの許可済みでもlistener#didAllowPermissionを呼び出す
            listener.didAllowPermission("")
        } else {
            // パーミッションが許可されていない場合は許可を取る
            mRuntimePermissionHandler!!.requestPermissionInActivity(permissions)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Nothing is forwarded if callRequestPermissions has never been called.
        if (mRuntimePermissionHandler != null) {
            mRuntimePermissionHandler!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**********************************************************************
     *
     *      TitleLabel
     *
     **********************************************************************/
    protected fun setActivityTitle(titleText: String) {
        val tv_activity_title: TextView? = findViewById(R.id.home_title_main)
        tv_activity_title?.text = titleText
    }

    /**********************************************************************
     *
     *      InformationButton
     *
     **********************************************************************/
    protected fun showInformationButton(isShow : Boolean) {
        // Layouts without an information button are left alone; GONE also removes the button from
        // the layout space.
        val btn = findViewById<Button>(R.id.information_button)
        if(btn != null) {
            if(isShow) {
                btn.setVisibility(View.VISIBLE)
            } else {
                btn.setVisibility(View.GONE)
            }
        }
    }

    /**********************************************************************
     *
     *      処理本体
     *
     **********************************************************************/
    private fun onCreateEvent() {
        //プロパティー
        init()

        //画面復帰
        isRestartScreen = RestartScreenTop(this).isStarScreenReturn

        // DMDManager
        initDMDManager(intent)

        // Requires a theme with a support action bar, since the non-null assertion throws
        // otherwise.
        supportActionBar!!.hide()
        // The callback is always enabled, so system back goes through doBackPressed and the
        // manager is returned with the result.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                doBackPressed()
            }
        })
    }

    /**********************************************************************
     *
     *      Intent から DMDManagerを取得
     *
     **********************************************************************/
    private fun initDMDManager(intent :Intent) {
        // When the extra is absent both fields stay null, and mModelInfo is also null if the
        // manager's model info was never set.
        mDMDManager = intent.getSerializable("IDMDManager", DMDManager::class.java)
        if(mDMDManager != null) {
            mModelInfo = mDMDManager!!.getDMDModelInfo()
        }
    }
}
