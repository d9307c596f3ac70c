/*
 * Lets the user view one stored image and edit its two-character keycode, then hands the outcome
 * back to the calling screen. onCreate reads an id and an NVImage collection from the intent,
 * looks up that image's ImageInfo, and wires the keycode controls and footer buttons; the preview
 * is drawn later, once the window gains focus and the layout has a width. The two keycode
 * characters live in mKeycode, shared by the up/down buttons, the spinners and the number labels,
 * and each change ends in checkKeycode, which enables OK only when the new keycode clashes with no
 * other image. OK writes the keycode back and returns the collection with RESULT_OK, delete
 * returns only the id with RESULT_DELETE_IMAGE, and back returns RESULT_CANCELED.
 */
package com.epson.tmutility.printersettings.dmdutility.common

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
import androidx.activity.OnBackPressedCallback
import com.epson.tmutility.R
import com.epson.tmutility.common.utility.getSerializable
import com.epson.tmutility.printersettings.dmdutility.settings.NVImage

class ImageEditActivity : DMDBaseActivity() {

    companion object {
        var intentKeyId = "intentKey_Id"
        /**
         * One above Activity.RESULT_FIRST_USER, so it cannot be confused with RESULT_OK or
         * RESULT_CANCELED in the caller.
         */
        const val RESULT_DELETE_IMAGE = Activity.RESULT_FIRST_USER +1
    }


    /**
     * Position of the edited image in mNVImage; -1 when the intent carries no id.
     */
    private var mId = 0
    private lateinit var mNVImage : NVImage
    private lateinit var mImgInfo: NVImage.ImageInfo
    private lateinit var mBtnOK: Button
    /**
     * Working copy of the two keycode characters; the buttons and spinners change only this array,
     * and it is written into mImgInfo only when OK is pressed.
     */
    private val mKeycode = CharArray(2)
    /**
     * Index 0 holds the first keycode's controls and index 1 the second; both lists are created
     * only when the image has a keycode.
     */
    private lateinit var mLblKeycodeNum: ArrayList<TextView>
    private lateinit var mSpnKeycode: ArrayList<Spinner>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState, R.layout.activity_dmd_utility_image_edit)

        val intent = getIntent()
        mId = intent.getIntExtra(intentKeyId, -1)
        // When NVImage has no entry for mId, the ?: return below leaves onCreate early with
        // mImgInfo uninitialised and no buttons or back callback wired; onWindowFocusChanged
        // checks isInitialized for this case.
        mNVImage = intent.getSerializable("intentKey_NVImage", NVImage::class.java) as NVImage
        (mNVImage.get(mId))?.let { imgInfo ->
            mImgInfo = imgInfo
        } ?: return

        // Must be found before initKeycode, because initKeycode reaches checkKeycode through
        // updateKeycodeNumber and that toggles mBtnOK.
        mBtnOK = findViewById<Button>(R.id.btn_ok)
        // タイトル設定
        setActivityTitle(mImgInfo.originalFileName)

        // キーコード関連初期化
        initKeycode()

        // フッターボタン
        initFooterButton()

        // Back discards any keycode edits, since mKeycode is never copied into mImgInfo on this
        // path.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                doBackPressed()
            }
        })
    }

    /*
    * (non-Javadoc)
    * @see android.app.Activity#onResume()
    */
    override fun onResume() {
        super.onResume()
    }

    /**
     * ウィンドウのフォーカス変更時に呼ばれるイベント関数
     */
    override fun onWindowFocusChanged(hasFocus:Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The preview needs the measured width of lay_preview_image, which is known once the
        // window has focus; the preview is rebuilt each time focus is gained.
        if (hasFocus && ::mImgInfo.isInitialized) {
            initPreviewImage()
        }
    }

    private fun doBackPressed() {
        val intent = Intent()
        setResult(Activity.RESULT_CANCELED, intent)
        finish()
    }


    /**
     * プレビューイメージを初期化する。
     */
    private fun initPreviewImage() {
        val imgPreview = findViewById<ImageView>(R.id.img_preview)
        val layPreviewImage = findViewById<LinearLayout>(R.id.lay_preview_image)
        val bmp = BitmapFactory.decodeFile(mImgInfo.convertFilePath)

        // プレビュー領域の幅を設定(小さい方を採用)
        val MAX_WIDTH = 800
        // The bound is the smaller of the container width and 800 px.
        var previewWidthMAX = layPreviewImage.width
        if (MAX_WIDTH < previewWidthMAX) {
            previewWidthMAX = MAX_WIDTH
        }

        // 高さと幅を画像のアスペクト比から求める
        var width = 0
        var height = 0
        val bmpWidth = bmp.getWidth()
        val bmpHeight = bmp.getHeight()
        // The longer side is set to the bound and the other keeps the aspect ratio: with bound
        // 800, a 1600x400 bitmap gives width 800 and height 400*(800/1600)=200. Square images take
        // the else branch and become 800x800.
        if (bmpWidth > bmpHeight) {
            // 横長
            width = previewWidthMAX
            height = (bmpHeight * ((previewWidthMAX.toFloat()) / (bmpWidth.toFloat()))).toInt()
        } else {
            // 縦長
            height = previewWidthMAX
            width = (bmpWidth * ((previewWidthMAX.toFloat()) / (bmpHeight.toFloat()))).toInt()
        }

        // 求めた高さと幅でスケーリングして、プレビューする
        val previewBmp = Bitmap.createScaledBitmap(bmp, width, height, true)
        imgPreview.setImageBitmap(previewBmp)
    }

    /**
     * キーコード関連の初期化を行う。
     */
    private fun initKeycode() {
        // キーコードがない場合はキーコード用のレイアウトごと消してしまう
        if (mImgInfo.keycode.length == 0) {
            // With no keycode the two control lists are never created; the OK handler checks the
            // keycode length before touching mKeycode, so they are not needed.
            findViewById<LinearLayout>(R.id.lay_keycode).setVisibility(View.GONE)
            return
        }

        // キーコードの初期化
        mLblKeycodeNum = ArrayList()
        mSpnKeycode = ArrayList()

        // Only the first two characters are read, so a non-empty keycode must have at least two.
        mKeycode[0] = mImgInfo.keycode.get(0)
        mKeycode[1] = mImgInfo.keycode.get(1)
        mLblKeycodeNum.add(findViewById<TextView>(R.id.lbl_kc1_number))
        mLblKeycodeNum.add(findViewById<TextView>(R.id.lbl_kc2_number))
        mSpnKeycode.add(findViewById<Spinner>(R.id.spn_kc1))
        mSpnKeycode.add(findViewById<Spinner>(R.id.spn_kc2))
        val btnUp: Button = findViewById<Button>(R.id.btn_kc1_up)
        val btnDown: Button = findViewById<Button>(R.id.btn_kc1_down)
        // The labels and spinners must already be in their lists here, because initKeycodeNum and
        // initKeycodeCharacter index them by kcId.
        initKeycodeNum(1, btnUp, btnDown)
        val btnUp2: Button = findViewById<Button>(R.id.btn_kc2_up)
        val btnDown2: Button = findViewById<Button>(R.id.btn_kc2_down)
        initKeycodeNum(2, btnUp2, btnDown2)
        initKeycodeCharacter(1, mSpnKeycode.get(0))
        initKeycodeCharacter(2, mSpnKeycode.get(1))
    }

    private fun initFooterButton() {
        val activity = this
        // 画像削除ボタン
        findViewById<Button>(R.id.btn_delete_image).setOnClickListener { v ->
            val intent = Intent()
            // Only the id is returned; mNVImage is not changed on delete.
            intent.putExtra(intentKeyId, activity.mId)
            activity.setResult(RESULT_DELETE_IMAGE, intent)
            activity.finish()
        }

        // OKボタン押下時の処理
        mBtnOK.setOnClickListener{ v ->
            val info = activity.mImgInfo
            // キーコードを更新する
            if (info.keycode.length > 0) {
                // Runs only when the image had a keycode, because otherwise mKeycode was never
                // filled.
                val keycode = "" + activity.mKeycode[0] + activity.mKeycode[1]
                info.keycode = keycode
            }
            // 画像情報を更新する
            activity.mNVImage.update(activity.mId, info)

            val intent = Intent()
            intent.putExtra(intentKeyId, activity.mId)
            // The whole collection goes back so the caller receives the updated keycode together
            // with the id.
            intent.putExtra("intentKey_NVImage", activity.mNVImage)
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }
    }

    /**
     * 指定したキーコードのキーコード数字部分の初期化を行う
     * @param number    初期化するキーコード番号
     * @param btnUp     数字の更新ボタン（アップ）
     * @param btnDown   数字の更新ボタン（ダウン）
     */
    private fun initKeycodeNum(number: Int, btnUp: Button, btnDown: Button) {
        // number is 1-based; kcId indexes mKeycode and both control lists.
        val kcId = number - 1

        val activity = this
        // アップボタン
        btnUp.setOnClickListener{v ->
            // 範囲：0x41～0x7A（"A"～"z"）
            var c = activity.mKeycode[kcId] + 1
            if (c < 'A') {
                c = 'A'
            } else if ('[' <= c && c < 'a') {
                c = 'a'
            } else if (c > 'z') {
                c = 'z'
            }
            activity.mKeycode[kcId] = c
            // スピナーの選択部分も同期させる
            activity.updateKeycodeSpinner(kcId)
        }
        // ダウンボタン
        btnDown.setOnClickListener{v ->
            // 範囲：0x41～0x7A（"A"～"z"）
            var c = activity.mKeycode[kcId] - 1
            if (c < 'A') {
                c = 'A'
            } else if ('[' <= c && c < 'a') {
                c = 'Z'
            } else if (c > 'z') {
                c = 'z'
            }
            activity.mKeycode[kcId] = c
            // スピナーの選択部分も同期させる
            activity.updateKeycodeSpinner(kcId)
        }

        // Shows the starting code and runs the first duplicate check.
        updateKeycodeNumber(kcId)
    }

    /**
     * 指定したキーコードのキーコード文字部分の初期化を行う
     * @param number    初期設定するキーコード番号
     * @param spinner   文字を選択するスピナー
     */
    private fun initKeycodeCharacter(number: Int, spinner: Spinner) {
        val kcId = number - 1
        // The list holds 52 letters: 'A'..'Z' at positions 0 to 25 and 'a'..'z' at 26 to 51, so
        // 'b' selects position 27; a character outside these leaves selectedIndex at 0, which is
        // 'A'.
        val adapter = ArrayAdapter<String>(
                            this,
                            R.layout.utility_custom_spinner_item)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        var index = 0
        var selectedIndex = 0 // 現在のキーコードに対応する位置
        var i = 0x41
        while (i <= 0x5A) {
            if (mKeycode[kcId] == i.toChar()) {
                selectedIndex = index
            }
            adapter.add("" + i.toChar())
            i++
            index++
        }
        // 大文字と小文字の間を空けるためにスキップ
        i = 0x61
        while (i <= 0x7A) {
            if (mKeycode[kcId] == i.toChar()) {
                selectedIndex = index
            }
            adapter.add("" + i.toChar())
            i++
            index++
        }
        spinner.setAdapter(adapter)

        // A pick copies the letter into mKeycode and refreshes the number label, which also reruns
        // checkKeycode.
        spinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                val item = parent.getItemAtPosition(position) as String
                mKeycode[kcId] = item[0]

                // キーコード数字部分の表示を更新する
                updateKeycodeNumber(kcId)
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {
            }
        })

        // Shows the keycode's current letter once the adapter and listener are in place.
        spinner.setSelection(selectedIndex)
    }

    /**
     * キーコードのキーコード数字部分の表示を更新する
     * @param kcId 更新するキーコード
     */
    private fun updateKeycodeNumber(kcId: Int) {
        // Shows the character code in decimal, for example 'A' as 65.
        mLblKeycodeNum.get(kcId).setText("" + mKeycode[kcId].code)
        checkKeycode()
    }

    /**
     * 指定キーコードに該当するスピナーの値を変更する（各ボタンで値が変更された場合に使用）
     * @param kcId 更新するキーコード
     */
    private fun updateKeycodeSpinner(kcId: Int) {
        val spinner: Spinner = mSpnKeycode.get(kcId)
        val adapter = spinner.getAdapter()
        val count = adapter.getCount()

        // Linear search for the letter; if none matches, the selection stays as it was.
        for (i in 0..<count) {
            val aItem = adapter.getItem(i) as String
            if (aItem[0] == mKeycode[kcId]) {
                spinner.setSelection(i)
                break
            }
        }

        checkKeycode()
    }

    /**
     * 入力されたキーコードの重複をチェックする
     */
    private fun checkKeycode() {
        var isDuplicate = false

        val layKeycodeMsg = findViewById<LinearLayout>(R.id.lay_keycode_msg)

        val newKeycode = "" + mKeycode[0] + mKeycode[1]
        // 自身のキーコードが変更されていないかチェックする
        if (mImgInfo.keycode.compareTo(newKeycode) != 0) {
            // 他のキーコードと重複していないかチェックする
            isDuplicate = mNVImage.isDuplicateKeycode(newKeycode)
        }

        // While a clash exists, OK stays disabled and the message stays visible.
        if (isDuplicate) {
            // 重複があった場合はOKを無効にする
            mBtnOK.isEnabled =false
            // メッセージも表示する
            layKeycodeMsg.visibility =View.VISIBLE
        } else {
            // 重複がなかった場合はOKを有効にする
            mBtnOK.isEnabled=true
            // メッセージも非表示にする
            layKeycodeMsg.visibility =View.GONE
        }
    }
}
