/*
 * Shows the images held in an NVImage that the parent supplies through IListener, adds new ones
 * from a content picker and opens ImageEditActivity for a chosen row. Both activity launchers only
 * store their result in activityResult, and onResume handles it, starting AddImageAsyncTask for
 * picked files or taking back an edited or deleted entry. The task's listener checks the count and
 * size limits, then appends each image on the UI thread while the task's thread waits on a latch.
 * mNVImageList and mListItemImageInfo are kept index-aligned: every add, update, delete and move
 * changes both at the same position, and the adapter too, then refreshes the size and count
 * labels. setListener must be called before onCreateView, because onCreateView reads mListener.
 */
package com.epson.tmutility.printersettings.dmdutility.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.epson.tmutility.R
import com.epson.tmutility.common.uicontroler.style.ListItem4Text
import com.epson.tmutility.common.utility.getSerializable
import com.epson.tmutility.printersettings.dmdutility.settings.NVImage
import java.io.File
import java.util.concurrent.CountDownLatch

class AddImageFragment : Fragment() {
    /**
     * Row data for the adapter; entry i describes the same image as mNVImageList entry i, and the
     * adapter is built on this same list.
     */
    private val mListItemImageInfo = mutableListOf<ListItem4Text>()
    private lateinit var viewAdapter: ImageListItemAdapter
    private lateinit var itemTouchHelper: ItemTouchHelper

    private lateinit var mListener: IListener
    private var mType: Int = TYPE_IMAGE
    /**
     * Limit in bytes for the used total plus every listed image's size; 15728640 is 15 * 1024 *
     * 1024.
     */
    private var mMaxTotalImageSize: Int = 15728640
    /**
     * Zero means no count limit: onMaxAddImageCont then always allows an add, and onViewCreated
     * hides the count label.
     */
    private var mMaxImageCount: Int = 0
    /**
     * Bytes already used outside this list, added to this list's total both in the size label and
     * in the size check.
     */
    private var mCurrentTotalImageSize: Int = 0
    private lateinit var mNVImageList: NVImage
    private lateinit var mActivity: Activity
    private var mEnableSwipeDelete = false
    private var mEnableDragSwap = false
    /**
     * Set while the editor is open, so a second tap cannot launch it again; cleared when any edit
     * result is handled.
     */
    private var mShowEdit = false
    /**
     * Pending launcher result, kept until onResume handles it once and clears it.
     */
    private var activityResult : ActivityResult? = null

    /**
     * 画像の種類を定義
     */
    companion object {
        /**
         * 画像
         */
        const val TYPE_IMAGE = 0

        /**
         * スライドショー
         */
        const val TYPE_SLIDE_SHOW = 1

        /**
         * 背景枠用
         */
        const val TYPE_BG_FRAME = 2

        // 引数用バンドルキー
        const val bundleKeyType = "bundleKeyType"
        const val bundleKeyMaxTotalImageSize = "bundleKeyMaxTotalImageSize"
        const val bundleKeyMaxCount = "bundleKeyMaxCount"
        const val bundleKeyCurrentTotalImageSize = "bundleKeyCurrentTotalImageSize"
        const val bundleKeyEnableSwap = "bundleKeyEnableSwap"

        /**
         * These codes never reach the system; they only tag the stored ActivityResult so onResume
         * knows which launcher produced it.
         */
        private const val REQUEST_GALLERY = 100
        private const val REQUEST_CODE_EDIT_IMG = 101
    }

    /**
     * コールバック定義
     */
    interface IListener {
        /**
         * 親にNVImageを取得
         */
        fun onGetNVImage(): NVImage

        /**
         * 編集が修正された場合の通知
         */
        fun onUpdate(id: Int, imageInfo: NVImage.ImageInfo)

        /**
         * エラーメッセージを親Activityに通知
         */
        fun onErrorMessage(result: Int)
    }

    /**
     * Call before the view is created; onCreateView calls mListener.onGetNVImage, and an unset
     * lateinit listener throws there.
     */
    fun setListener(listener: IListener) {
        mListener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_dmd_utility_add_img, container, false)

        // 親Activityを取得
        activity?.let {
            // With no attached activity no view is returned, and mActivity and mNVImageList stay
            // unset.
            mActivity = it
        } ?: return null
        // The fragment adds, updates, deletes and reorders entries directly in the object returned
        // here.
        mNVImageList = mListener.onGetNVImage()

        /**
         * バンドルから初期化値を取得
         */
        arguments?.let { bundle ->
            // 画像の種類を取得
            mType = bundle.getInt(
                bundleKeyType, TYPE_IMAGE
            )
            // 最大サイズを取得
            mMaxTotalImageSize = bundle.getInt(
                bundleKeyMaxTotalImageSize, 15728640
            )
            // 最大数を取得
            mMaxImageCount = bundle.getInt(
                bundleKeyMaxCount, 0
            )
            // The total used elsewhere, from the parent; it only feeds the size label and the size
            // check.
            mCurrentTotalImageSize = bundle.getInt(
                bundleKeyCurrentTotalImageSize, 0
            )
            mEnableDragSwap = bundle.getBoolean(
                bundleKeyEnableSwap, false
            )
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initAddImageButton()
        initListViewImageInfo()
        // 画像枚数は0が指定されてるときは非表示
        if(mMaxImageCount==0){
            mActivity.findViewById<TextView>(R.id.txt_image_count).visibility = View.GONE
        }
    }
    /**
     * PostResume時の処理
     *
     * Activity結果を保持しておき、onResume時に処理する。
     */
    override fun onResume() {
        super.onResume()

        // 結果が無い場合は処理なし
        activityResult?.let {
            // Cleared right after handling, so a later resume does not replay the same result.
            onPostResumeWithActivityResult(it.requestCode, it.resultCode, it.data)
            activityResult = null
        }
    }

    /**
     * PostResume時の結果処理
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    private fun onPostResumeWithActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK with data starts an add; a cancelled picker changes nothing.
        when (requestCode) {
            REQUEST_GALLERY -> {
                if (resultCode == Activity.RESULT_OK) {
                    data?.let {
                        val context =mActivity as Context
                        val job = AddImageAsyncTask(context, it)
                        job.setListener(createAddImageAsyncTaskListener())
                        job.execute()
                    }
                }
            }
            REQUEST_CODE_EDIT_IMG -> {
                data?.let {
                    // Index of the edited row, sent when the editor was launched; -1 if the extra
                    // is missing.
                    val id = it.getIntExtra(ImageEditActivity.intentKeyId, -1)
                    when (resultCode) {
                        Activity.RESULT_OK -> {
                            if (mType == TYPE_IMAGE) {
                                // Only logo images take back the edited entry from the returned copy.
                                val nvImageTemp = it.getSerializable("intentKey_NVImage", NVImage::class.java) as NVImage
                                // Only the entry at id is copied from the returned object into the
                                // shared list; other entries in that copy are ignored.
                                nvImageTemp[id]?.let { edited -> mNVImageList.update(id, edited) }
                                updateListItemImageInfo(id, true)
                            }
                        }
                        // 画像削除
                        2 -> {
                            // Result code 2 from the editor removes the entry at id from both
                            // lists and from the adapter.
                            deleteListItemImageInfo(id)
                        }
                    }
                }
                // Reset for every editor result, including a cancel with no data, so the editor
                // can be opened again.
                mShowEdit = false
            }
        }
    }

    /**
     * 画像追加ボタンの処理実装
     */
    private fun initAddImageButton() {
        mActivity.findViewById<Button>(R.id.btn_add_image).setOnClickListener {
            startGallery()
        }
    }

    /**
     * ギャラリーアプリを起動する
     */
    private fun startGallery() {
        val intent = Intent()
        // The broad type with EXTRA_MIME_TYPES limits the picker to the listed types; background
        // frames accept PNG only.
        intent.type = "*/*"
        if (TYPE_BG_FRAME == mType) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/png"))
        } else {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/jpeg", "image/png"))
        }
        // Multiple selection is allowed; the whole result intent goes to AddImageAsyncTask.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        intent.action = Intent.ACTION_GET_CONTENT
        mStartForResultGallery.launch(intent)
    }

    /**
     * 画像情報に設定された編集リストを初期化
     */
    private fun initListViewImageInfo() {
        val recyclerView = mActivity.findViewById<RecyclerView>(R.id.recyclerview)
        val layoutManager = LinearLayoutManager(mActivity)
        // recyclerViewSimpleCallBack is a getter that builds a new callback on every read; this is
        // the one instance attached.
        itemTouchHelper = ItemTouchHelper(recyclerViewSimpleCallBack)
        itemTouchHelper.attachToRecyclerView(recyclerView)
        viewAdapter = ImageListItemAdapter(mListItemImageInfo, this)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = viewAdapter

        // One empty row per stored image is added first, so updateListItemImageInfo can fill
        // mListItemImageInfo[index] and insert it into the adapter.
        for (index in 0 until mNVImageList.count) {
            val pi = ListItem4Text()
            mListItemImageInfo.add(pi)
            updateListItemImageInfo(index, false)
        }

        // 全画像サイズを更新
        updateAddImageSize()
        // 画像枚数を更新
        updateImageCount()
    }

    /**
     * ImageViewクリック時に呼ばれるコールバック
     *
     * 画像編集アクティビティを起動する
     */
    fun callEditImageActivity(position: Int) {
        if (mShowEdit) return
        mShowEdit = true
        val context =mActivity as Context
        val intent = Intent(context, ImageEditActivity::class.java)
        // 選択した画像のIDを設定
        intent.putExtra(ImageEditActivity.intentKeyId, position)
        // Intent extras are copied when the activity starts, so the editor works on a copy;
        // changes come back only via the result handled in onResume.
        intent.putExtra("intentKey_NVImage", mNVImageList)
        mStartForResultEditImage.launch(intent)
    }

    /**
     * 画像情報を描画
     */
    private fun updateListItemImageInfo(id: Int, notifyChange: Boolean) {
        // A row must already exist at id; if NVImage has no entry there, the method returns before
        // touching the adapter or the parent.
        val listItemImageInfo = mListItemImageInfo[id]
        val imageInfo = mNVImageList.get(id) ?: return

        // ラベル
        listItemImageInfo.setLabel(0, imageInfo.keycode)
        listItemImageInfo.setLabel(1, imageInfo.originalFileName)
        listItemImageInfo.setLabel(2, imageInfo.width.toString() + " x " + imageInfo.height + " pixel")
        // fileSize 2048 gives "2.00 KByte"; String.format uses the default locale, so the decimal
        // mark may differ.
        val size = String.format("%.2f KByte", imageInfo.fileSize * 1.0 / 1024)
        listItemImageInfo.setLabel(3, size)
        listItemImageInfo.setImagePath(imageInfo.convertFilePath)
        mListItemImageInfo[id] = listItemImageInfo
        // With notifyChange the existing row is replaced by remove then add at the same position;
        // without it a new row is inserted, as in initial load and append.
        if (notifyChange)
            viewAdapter.remove(id)
        viewAdapter.add(id, listItemImageInfo)

        // 全画像サイズを更新
        updateAddImageSize()
        // 画像枚数を更新
        updateImageCount()

        // The parent is told on every fill, including each row of the initial load.
        mListener.onUpdate(id, imageInfo)
    }

    /**
     * id画像情報削除
     *
     */
    private fun deleteListItemImageInfo(id: Int) {
        // All three removals use the same index, keeping the lists and adapter aligned.
        mNVImageList.delete(id)
        mListItemImageInfo.removeAt(id)
        viewAdapter.remove(id)
        // 全画像サイズを更新
        updateAddImageSize()
        updateImageCount()
    }

    /**
     * 全画像サイズを更新
     */
    private fun updateAddImageSize() {
        val txtAddImageSize = mActivity.findViewById<TextView>(R.id.txt_addImageSize)
        val currentTotalImageSize = mCurrentTotalImageSize
        // With 1024 bytes used elsewhere and 2048 in this list, the label shows "3.00 KByte".
        val totalImageSize = currentTotalImageSize + mNVImageList.totalImageSize
        val sizeStr = String.format("%.2f KByte", 1.0 * totalImageSize / 1024)
        txtAddImageSize.text = sizeStr
    }

    /**
     * 画像枚数を更新
     */
    private fun updateImageCount() {
        val txtAddImageCount = mActivity.findViewById<TextView>(R.id.txt_image_count)
        // With 3 images and a limit of 5 the label reads "3/5".
        txtAddImageCount.text = mNVImageList.count.toString() + "/" + mMaxImageCount
    }

    /**
     * 画像追加時のバックグラウンド処理のためのリスナーを生成
     */
    private fun createAddImageAsyncTaskListener(): AddImageAsyncTask.Listener {
        return object : AddImageAsyncTask.Listener {
            override fun onMaxAddImageCont(): Boolean {
                var result = true
                // With a limit of 5 and 5 images, 5 < 6 so the add is refused; with a limit of 4
                // images are still counted but never refused.
                if (mMaxImageCount != 0) {
                    if (mMaxImageCount < mNVImageList.count + 1) {
                        // 追加済みの画像枚数が、NV登録可能数を超えている場合は追加不可
                        result = false
                    }
                }
                return result
            }

            override fun onAddImageSizeCheck(filePath: String): Boolean {
                val file = File(filePath)
                // The sum is a Long because File.length is Long. With a 15728640 limit, 15000000
                // used and an 800000-byte file, 15800000 exceeds it and the check fails.
                val currentTotalImageSize =
                    mCurrentTotalImageSize + mNVImageList.totalImageSize + file.length()
                // 最大画像サイズ以下になること
                return mMaxTotalImageSize >= currentTotalImageSize
            }

            override fun onSetImageInfo(image: Bitmap, convertFilePath: String, originalFileName: String) {
                val imageInfo = NVImage.ImageInfo()
                val file = File(convertFilePath)

                imageInfo.convertFilePath = convertFilePath
                imageInfo.originalFileName = originalFileName
                imageInfo.width = image.width
                imageInfo.height = image.height
                imageInfo.fileSize = file.length().toInt()

                // The lists are changed on the UI thread, which also reads them, and this call
                // waits until that is done.
                val done = CountDownLatch(1)
                mActivity.runOnUiThread {
                    try {
                        if (mType == TYPE_IMAGE) {
                            // ロゴ画像の場合のみキーコードを付与
                            imageInfo.keycode = mNVImageList.getUniqueKeycode()
                        }

                        mNVImageList.add(imageInfo)

                        // 編集リストに追加
                        val listItemImageInfo = ListItem4Text()
                        mListItemImageInfo.add(listItemImageInfo)
                        // NOTE: 以下の処理はUIスレッドで行う
                        updateListItemImageInfo(mNVImageList.count - 1, false)
                    } finally {
                        // Counting down in finally releases the waiting thread even if the UI
                        // block throws.
                        done.countDown()
                    }
                }
                // Blocks the task's thread until the UI thread has added the entry, so the next
                // check sees the new count and total size.
                done.await()
            }

            override fun onResult(result: Int) {
                // Zero means success and is not reported.
                if (result != 0) {
                    // エラーのみ通知
                    mListener.onErrorMessage(result)
                }
            }
        }
    }

    /**
     * ギャラリー結果のリスナ
     * result: Activity結果
     */
    private val mStartForResultGallery =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            activityResult = result?.let {
                // Only stored here; the list is changed later in onResume.
                ActivityResult(
                    REQUEST_GALLERY,
                    it.resultCode,
                    it.data
                )
            }
        }

    /**
     * 画像編集アクティビティ結果のリスナ
     * result: Acivity結果
     */
    private val mStartForResultEditImage =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            activityResult = result?.let {
                ActivityResult(
                    REQUEST_CODE_EDIT_IMG,
                    it.resultCode,
                    it.data
                )
            }
        }

    /**
     * Pairs a launcher result with the request code of the launcher that produced it.
     */
    private class ActivityResult(
        val requestCode: Int,
        val resultCode: Int,
        val data: Intent?
    )

    // create an action helper to handle swipes
    private val recyclerViewSimpleCallBack
        get() = object : ItemTouchHelper.SimpleCallback(0, 0) {
            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: ViewHolder
            ): Int {
                // Dragging is vertical only; ACTION_STATE_IDLE is 0, so a disabled flag allows no
                // movement.
                val dragFlag = if (mEnableDragSwap)
                    ItemTouchHelper.UP.or(ItemTouchHelper.DOWN)
                else
                    ItemTouchHelper.ACTION_STATE_IDLE
                val swipeFlag = if (mEnableSwipeDelete) ItemTouchHelper.LEFT else ItemTouchHelper.ACTION_STATE_IDLE

                return makeMovementFlags(dragFlag.toInt(), swipeFlag.toInt())
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: ViewHolder,
                target: ViewHolder
            ): Boolean {

                // this method is called when
                // we want to move the item
                val fromPos = viewHolder.bindingAdapterPosition
                val toPos = target.bindingAdapterPosition

                if (viewHolder.itemViewType != target.itemViewType) {
                    return true // not allowed to move
                }

                // move item in `fromPos` to `toPos` in adapter.

                val imageInfoTemp = mNVImageList.get(fromPos)
                // Delete then insert moves the entry: moving index 0 to 2 in [A, B, C] gives [B,
                // C] and then [B, C, A].
                mNVImageList.delete(fromPos)
                mNVImageList.add(toPos, imageInfoTemp!!)

                // The row list is reordered the same way, so it stays aligned with NVImage.
                val listItemImageInfoTemp = mListItemImageInfo.removeAt(fromPos)
                mListItemImageInfo.add(toPos, listItemImageInfoTemp)

                // The adapter moves its row to match the two lists.
                viewAdapter.move(fromPos, toPos)
                return true
            }

            override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
                // The swiped row's position is the index removed from both lists and the adapter.
                val id = viewHolder.bindingAdapterPosition
                deleteListItemImageInfo(id)
            }
            override fun clearView(recyclerView: RecyclerView, viewHolder: ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                // Clears the pressed state that startDragging set.
                endDragging(viewHolder)
            }
        }


    /**
     * ドラッグ移動のリクエスト
     *
     * @param viewHolder
     */
    fun startDragging(viewHolder:ViewHolder){
        // When swapping is disabled the request is ignored and the row is not marked pressed.
        if (mEnableDragSwap) {
            itemTouchHelper.startDrag(viewHolder)
            viewHolder.itemView.isPressed = true
        }
    }

    /**
     * ドラッグ移動の終了
     *
     * @param viewHolder
     */
    fun endDragging(viewHolder: ViewHolder){
        viewHolder.itemView.isPressed = false
    }

}
