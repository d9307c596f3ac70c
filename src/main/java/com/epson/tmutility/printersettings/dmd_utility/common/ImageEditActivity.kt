package com.epson.tmutility.printerSettings.dmd_utility.common

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import com.epson.tmutility.R
import com.epson.tmutility.printerSettings.dmd_utility.settings.NVImage

import java.io.Serializable

/**
 * Edits one NVImage entry chosen by the id extra. It finishes with RESULT_OK and the updated
 * NVImage, RESULT_DELETE_IMAGE and the id, or RESULT_CANCELED.
 */
class ImageEditActivity : DMDBaseActivity() {

    private lateinit var mBtnOK:Button
    // key code
    private val mKeycode: CharArray = CharArray(2)
    private lateinit var mLblKeycodeNum: ArrayList<TextView>
    private lateinit var mSpnKeycode: ArrayList<Spinner>

    private var mId: Int = 0
    private lateinit var mNVImage: NVImage
    private lateinit var mImgInfo: NVImage.ImageInfo


    companion object {

        /**
         * RESULT_FIRST_USER + 1 keeps this code apart from RESULT_OK and RESULT_CANCELED, so the
         * caller can tell a delete request from an edit.
         */
        const val RESULT_DELETE_IMAGE = RESULT_FIRST_USER + 1

        var intentKeyId = "intentKey_Id"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_dmd_utility_image_edit)

        // Receive the image's id.
        mId = intent.getIntExtra(intentKeyId, -1)
        // Retrieve the NVImage object.
        mNVImage = intent.getSerializableExtra("intentKey_NVImage") as NVImage
        // Retrieve the image information based on the image's id.
        val imgInfo: NVImage.ImageInfo? = mNVImage.get(mId)
        // A missing id arrives as -1. If no image matches, setup stops here and the title, keycode
        // controls and footer buttons are never set up.
        if (null != imgInfo) {
            mImgInfo = imgInfo
            // This must be assigned before initKeycode, because initKeycode reaches checkKeycode,
            // which enables or disables this button.
            mBtnOK = findViewById<Button>(R.id.btn_ok)
        } else {
            return
        }

        // Display the file name.
        title = mImgInfo.originalFileName

        initKeycode()

        initFooterButton()
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // This runs on every focus gain, so the file is decoded and scaled again each time.
        if (hasFocus && ::mImgInfo.isInitialized) {
            // Display the image for preview.
            // If you run this processing in the onCreate method, the image's width is not supplied when the processing is run, and the image does not match the screen size.
            // So here run this processing.
            initPreviewImage()
        }
    }

    override fun onBackPressed() {
        setResult(RESULT_CANCELED, Intent())
        finish()
    }

    private fun initPreviewImage() {
        // Display the image for preview.

        val imgPreview = findViewById<ImageView>(R.id.img_preview)

        val ll = findViewById<LinearLayout>(R.id.lay_preview_image)
        // The preview is at most 800 pixels wide.
        val viewSize = if (800 < ll.width) 800 else ll.width

        val bitmap = BitmapFactory.decodeFile(mImgInfo.convertFilePath)

        val curwidth = bitmap.width
        val curHeight = bitmap.height
        var newWidth = viewSize
        var newHeight = viewSize
        // The longer side becomes viewSize and the other keeps the aspect ratio. For example,
        // 1600x400 with viewSize 800 gives 800x200. A square image takes the else branch and
        // becomes viewSize x viewSize.
        if (curwidth > curHeight) {
            newHeight = (curHeight * (viewSize.toFloat() / curwidth)).toInt()
        } else {
            newWidth = (curwidth  * (viewSize.toFloat() / curHeight)).toInt()
        }

        imgPreview.setImageBitmap(Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true))
    }

    /**
     * Initialize objects and settings for keycode.
     */
    private fun initKeycode() {

        val keycode = mImgInfo.keycode
        if (keycode.isEmpty()) {
            // If there is no keycode, hide the UI.
            val ll: LinearLayout = findViewById(R.id.lay_keycode)
            ll.visibility = View.GONE
            return
        }

        mLblKeycodeNum = ArrayList<TextView>()
        mSpnKeycode = ArrayList<Spinner>()

        // A non-empty keycode is expected to hold at least two characters.
        mKeycode[0] = keycode[0] // Keycode1.
        mKeycode[1] = keycode[1] // Keycode2.

        // Labels to display keycode1 and keycode2.
        mLblKeycodeNum.add(findViewById<TextView>(R.id.lbl_kc1_number))
        mLblKeycodeNum.add(findViewById<TextView>(R.id.lbl_kc2_number))
        // Spinners to display the characters for keycode1 and keycode2.
        mSpnKeycode.add(findViewById<Spinner>(R.id.spn_kc1))
        mSpnKeycode.add(findViewById<Spinner>(R.id.spn_kc2))

        // The label and spinner lists must be filled first, because initKeycodeNum ends in
        // updateKeycodeNumber, which reads mLblKeycodeNum.
        initKeycodeNum(1, findViewById<Button>(R.id.btn_kc1_up), findViewById<Button>(R.id.btn_kc1_down))
        initKeycodeNum(2, findViewById<Button>(R.id.btn_kc2_up), findViewById<Button>(R.id.btn_kc2_down))
        initKeycodeCharacter(1, mSpnKeycode[0])
        initKeycodeCharacter(2, mSpnKeycode[1])
    }

    /**
     * Initialize the buttons on the footer.
     */
    private fun initFooterButton() {

        findViewById<Button>(R.id.btn_delete_image).setOnClickListener {
            val intent = Intent()
            intent.putExtra(intentKeyId, mId)
            setResult(RESULT_DELETE_IMAGE, intent)
            finish()
        }

        mBtnOK.setOnClickListener {

            // Only an image that already has a keycode gets one written. Images without one stay
            // without.
            if (mImgInfo.keycode.isNotEmpty()) {
                val keycode = "" + mKeycode[0] + mKeycode[1]
                mImgInfo.keycode = keycode
            }
            mNVImage.update(mId, mImgInfo)
            // Return the updated information to the calling source.
            val intent = Intent()
            intent.putExtra(intentKeyId, mId)
            intent.putExtra("intentKey_NVImage", mNVImage as Serializable)

            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * Initialize the controls for Keycode Number.
     * @param id Keycode 1 or 2.
     * @param btnUp Up button.
     * @param btnDown Down button.
     */
    private fun initKeycodeNum(id: Int, btnUp: Button, btnDown: Button) {

        val kcId = id - 1
        // Up button of Keycode Number.
        btnUp.setOnClickListener {
            // Increase the number.
            // 'A' -> 'Z' -> 'a' -> 'z' -> 'z'
            var keycode:Char = mKeycode[kcId] + 1
            // Codes between 'Z' and 'a' are skipped, so 'Z' + 1 = '[' becomes 'a'. Codes below 'A'
            // and above 'z' are clamped.
            if ('A' > keycode) {
                keycode = 'A'
            } else if (('[' <= keycode) && ('`' >= keycode)) {
                keycode = 'a'
            } else if ('z' < keycode) {
                keycode = 'z'
            }

            mKeycode[kcId] = keycode
            // The label is not updated here. The new spinner selection fires onItemSelected, which
            // calls updateKeycodeNumber.
            updateKeycodeSpinner(kcId)

        }

        // Down button of Keycode Number.
        btnDown.setOnClickListener {
            // Decrease the number.
            // 'a' -> 'Z' -> 'A' -> 'A'
            var keycode:Char = mKeycode[kcId] - 1
            if ('A' > keycode) {
                keycode = 'A'
            } else if (('[' <= keycode) && ('`' >= keycode)) {
                // 'a' - 1 = '`' lands in the gap and becomes 'Z'.
                keycode = 'Z'
            } else if ('z' < keycode) {
                keycode = 'z'
            }

            mKeycode[kcId] = keycode
            updateKeycodeSpinner(kcId)
        }

        updateKeycodeNumber(kcId)
    }

    /**
     * Initialize the controls related to Keycode Character.
     * @param id Keycode 1 or 2.
     * @param spinner Spinner.
     */
    private fun initKeycodeCharacter(id: Int, spinner: Spinner) {

        val kcId = id - 1
        val adapter = ArrayAdapter<String>(this, R.layout.utility_custom_spinner_item)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        var index = 0
        var selectedIndex = 0
        // Positions 0..25 hold 'A'..'Z' and 26..51 hold 'a'..'z'. A keycode that is not a letter
        // leaves selectedIndex at 0.
        for (ch in 'A'..'Z') {
            if (mKeycode[kcId] == ch) {
                selectedIndex = index
            }
            adapter.add("" + ch)
            index++
        }
        for (ch in 'a'..'z') {
            if (mKeycode[kcId] == ch) {
                selectedIndex = index
            }
            adapter.add("" + ch)
            index++
        }
        spinner.adapter = adapter

        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
                val selectedItem = adapterView.getItemAtPosition(position) as String
                // The spinner writes its letter back into mKeycode, so after the initial selection
                // a keycode that was not a letter reads as 'A'.
                mKeycode[kcId] = selectedItem[0]
                updateKeycodeNumber(kcId)
            }

            override fun onNothingSelected(arg0: AdapterView<*>) {
            }
        }
        spinner.setSelection(selectedIndex)
    }

    /**
     * Notify the change in Keycode Number on the Number label.
     * @param id Keycode1 or 2.
     */
    private fun updateKeycodeNumber(id: Int) {

        val lblKeycodeNum = mLblKeycodeNum[id]
        // The label shows the character code in decimal, for example 'A' as "65".
        lblKeycodeNum.text = mKeycode[id].toInt().toString()

        checkKeycode()
    }

    /**
     * Notify the change in Keycode Number on the Spinner.
     * @param id Keycode1 or 2.
     */
    private fun updateKeycodeSpinner(id: Int) {

        val spinner = mSpnKeycode[id]
        val spAdapter = spinner.adapter
        val entryCount = spAdapter.count
        for (i in 0..entryCount-1) {
            val item = spAdapter.getItem(i) as String
            // If no entry matches, the selection stays as it is.
            if (item[0] == mKeycode[id]) {
                spinner.setSelection(i)
                break
            }
        }
        checkKeycode()
    }

    /**
     * Identify whether there is any duplicate keycode.
     */
    private fun checkKeycode() {

        val viewMessage = findViewById<LinearLayout>(R.id.lay_keycode_msg)

        val keycode = "" + mKeycode[0] + mKeycode[1]
        // A keycode equal to the image's saved one is never flagged, so the image does not clash
        // with itself. Only a changed keycode already used elsewhere disables OK.
        if ((0 != mImgInfo.keycode.compareTo(keycode)) && (mNVImage.isDuplicateKeycode(keycode))) {
            // Display the error message.
            // Disable the "OK" button.
            mBtnOK.isEnabled = false
            viewMessage.visibility = View.VISIBLE
        } else {
            mBtnOK.isEnabled = true
            viewMessage.visibility = View.GONE
        }
    }
}
