/*
 * Lets the user pick JPEG or PNG images, adds them through AddImageAsyncTask, and shows them as
 * rows in a RecyclerView; tapping a row opens ImageEditActivity. Three lists are kept in step by
 * index: the NVImage list from the listener, the row models in mListItemImageInfo, and the
 * adapter's rows, and every add, delete or move changes all three at the same position. Activity
 * results are stored in onActivityResult and handled later in onResume. setListener must be called
 * before the view is created, because onCreateView reads the image list from the listener. Size
 * and count limits come from the arguments bundle.
 */
package com.epson.tmutility.printerSettings.dmd_utility.common

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.epson.tmutility.R
import com.epson.tmutility.permission.RequestPermissionListener
import com.epson.tmutility.permission.RuntimePermissionHandler
import com.epson.tmutility.printerSettings.dmd_utility.settings.NVImage
import com.epson.tmutility.printerSettings.menuLayout.ListItem4Text

import java.io.File
import java.io.Serializable
import java.util.ArrayList
import java.util.concurrent.CountDownLatch

/**
 * Add image common fragment.
 *
 */

class AddImageFragment : Fragment() {

    /* Variables */
    internal lateinit var mActivity: Activity
    /**
     * Lateinit, so onCreateView throws if setListener was not called first.
     */
    internal lateinit var mListener: IListener
    private lateinit var viewAdapter: ImageListItemAdapter

    /**
     * Positions here match positions in mListItemImageInfo and the adapter. The whole object is
     * replaced when the editor returns OK for TYPE_IMAGE.
     */
    internal lateinit var mNVImageList: NVImage
    /**
     * 0 means no count limit: onMaxAddImageCont always accepts, and the count text is hidden.
     */
    internal var mMaxImageCount: Int = 0
    /**
     * Byte limit for mCurrentTotalImageSize plus the list total plus a new file; the default is 15
     * * 1024 * 1024 = 15,728,640 bytes.
     */
    internal var mMaxTotalImageSize: Int = 15 * 1024 * 1024
    /**
     * Bytes already counted outside this list; they are added in both the size display and the
     * size check.
     */
    internal var mCurrentTotalImageSize: Int = 0
    internal val mListItemImageInfo = ArrayList<ListItem4Text>()

    internal var mType: Int = 0

    /**
     * Set when the editor opens and cleared only when its result is handled, so a second tap
     * before then does nothing.
     */
    private var mShowEdit: Boolean = false
    private lateinit var itemTouchHelper: ItemTouchHelper
    private var mEnableDragSwap: Boolean = false
    /**
     * Read by getMovementFlags; when true, a left swipe deletes the row in onSwiped.
     */
    private var mEnableSwipeDelete: Boolean = false

    /**
     * Holds at most one pending result, from onActivityResult until the next onResume.
     */
    private var activityResult: ActivityResult? = null
    private var mRuntimePermission: RuntimePermissionHandler? = null

    /* Constants */
    companion object {
        /**
         * Tells gallery results apart from editor results in onPostResumeWithActivityResult.
         */
        private const val REQUEST_GALLERY: Int = 100
        private const val REQUEST_CODE_EDIT_IMG: Int = 101

        /**
         * Argument keys read in onCreateView; any key that is absent keeps the field's default.
         */
        const val bundleKeyType = "bundleKeyType"
        const val bundleKeyMaxTotalImageSize = "bundleKeyMaxTotalImageSize"
        const val bundleKeyCurrentTotalImageSize = "bundleKeyCurrentTotalImageSize"
        const val bundleKeyMaxCount = "bundleKeyMaxCount"
        const val bundleKeyEnableSwap = "bundleKeyEnableSwap"

        /**
         * Only TYPE_IMAGE gets a generated keycode and takes back the edited list. TYPE_BG_FRAME
         * limits picking to PNG.
         */
        const val TYPE_IMAGE: Int = 0
        const val TYPE_SLIDE_SHOW: Int = 1
        const val TYPE_BG_FRAME: Int = 2

    }

    /**
     * Add image interface class
     */
    interface IListener {
        /**
         * Get image info list.
         * @return image info list
         */
        fun onGetNVImage(): NVImage
        /**
         * Image edit has updated.
         * @param id image info id
         * @param imageInfo image info
         */
        fun onUpdate(id: Int, imageInfo: NVImage.ImageInfo)
        /**
         * Notify error message.
         * @param result Add image async task result
         */
        fun onErrorMessage(result: Int)
    }

    /**
     * Set listener.
     * @param listener listener interface instance.
     */
    fun setListener(listener: IListener) {
        this.mListener = listener
    }

    /**
     * Create view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_dmd_utility_add_img, container, false)

        // If the fragment is not attached, no view is returned and nothing else is set up.
        activity?.let {
            mActivity = it
        } ?: return null

        mNVImageList = mListener.onGetNVImage()

        // The handler exists only on API 23 and later; the click handler uses !! under the same
        // check.
        if (Build.VERSION.SDK_INT >= 23) {
            createRuntimePermissionHandler()
        }

        // Get arguments
        arguments?.let {
            mType = it.getInt(bundleKeyType, TYPE_IMAGE)
            mMaxTotalImageSize = it.getInt(bundleKeyMaxTotalImageSize, 15 * 1024 * 1024)
            mMaxImageCount = it.getInt(bundleKeyMaxCount, 0)
            mCurrentTotalImageSize = it.getInt(bundleKeyCurrentTotalImageSize, 0)
            mEnableDragSwap = it.getBoolean(bundleKeyEnableSwap, false)
        }

        return view
    }

    /**
     * Init View.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAddImageButton()
        initListViewImageInfo()

        // With no count limit the "count/max" text would mean nothing, so it is hidden.
        if (mMaxImageCount == 0) {
            // Hide Image available view
            val txtImageCount = mActivity.findViewById<TextView>(R.id.txt_image_count)
            txtImageCount.visibility = View.GONE
        }
    }

    /**
     * onResume
     */
    override fun onResume() {
        super.onResume()

        // Handles the stored result, then clears it so it runs only once.
        activityResult?.let {
            onPostResumeWithActivityResult(it.requestCode, it.resultCode, it.data)
            // Clear
            activityResult = null
        }
    }

    /**
     * onActivityResult
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A later result replaces any earlier one that has not been handled yet.
        activityResult = ActivityResult(requestCode, resultCode, data)
        // data save
        //      onResume() -> onPostResumeWithActivityResult()
    }

    /**
     * onPostResumeWithActivityResult
     */
    private fun onPostResumeWithActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // A null intent or a result other than OK is ignored. Otherwise the task loads the
            // picked items and reports each one through the listener below.
            REQUEST_GALLERY -> data?.let {
                if (Activity.RESULT_OK == resultCode) {
                    val addImgTask = AddImageAsyncTask(mActivity, data)
                    addImgTask.setListener(createAddImageAsyncTaskListener())
                    addImgTask.execute()
                }
            }
            REQUEST_CODE_EDIT_IMG -> {
                data?.let { it ->
                    val id = it.getIntExtra(ImageEditActivity.intentKeyId, -1)

                    // Result code 2 from the editor means the entry at id was deleted there, so it
                    // is removed from all three lists.
                    if (2 == resultCode) {
                        // Image deleted in edit activity
                        deleteListItemImageInfo(id)

                    } else if (Activity.RESULT_OK == resultCode) {
                        // The row at id is rebuilt from the returned list; passing remove=true
                        // replaces the adapter row instead of adding a second one.
                        if (mType == TYPE_IMAGE) {
                            mNVImageList = it.getSerializableExtra("intentKey_NVImage") as NVImage
                            updateListItemImageInfo(id, true)
                        }
                    }
                }
                // Reset even when data is null, so the editor can be opened again.
                mShowEdit = false
            }
        }
    }

    /**
     * Init add image button.
     */
    private fun initAddImageButton() {
        val add = mActivity.findViewById<Button>(R.id.btn_add_image)
        add.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Permission is requested and then checked right away. If it is not granted yet,
                // this tap ends, and the user must tap again after granting.
                if (Build.VERSION.SDK_INT >= 23) {
                    // Check Runtime Permission for Marshmallow and later
                    mRuntimePermission!!.requestPermissionInActivity(
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                    )

                    if (!mRuntimePermission!!.hasPermission(
                            mActivity,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    ) {
                        return
                    }
                }
                val intent = Intent()
                intent.type = "*/*"
                if (TYPE_BG_FRAME == mType) {
                    // only allow PNG file
                    intent.putExtra("android.intent.extra.MIME_TYPES", arrayOf("image/png"))
                } else {
                    // allow JPG,PNG files
                    intent.putExtra(
                        "android.intent.extra.MIME_TYPES",
                        arrayOf("image/jpeg", "image/png")
                    )
                }
                // Several items can be picked at once; the task handles each one.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                intent.action = Intent.ACTION_GET_CONTENT
                startActivityForResult(intent, REQUEST_GALLERY)
            }
        })
    }

    /**
     * Init list view image info.
     */
    private fun initListViewImageInfo() {
        val listView = mActivity.findViewById<RecyclerView>(R.id.recyclerview)
        val layoutManager = LinearLayoutManager(mActivity)

        // Drag and swipe rules come from the callback built below, which reads mEnableDragSwap and
        // mEnableSwipeDelete.
        val simpleItemTouchCallback = getRecyclerViewSimpleCallBack()
        itemTouchHelper = ItemTouchHelper(simpleItemTouchCallback)
        itemTouchHelper.attachToRecyclerView(listView)


        viewAdapter = ImageListItemAdapter(mListItemImageInfo, this)

        listView.layoutManager = layoutManager
        listView.adapter = viewAdapter

        // Adds one empty row per existing image, then fills it. With remove=false each row is
        // inserted into the adapter, and onUpdate fires once per image.
        val size = mNVImageList.count
        for (i in 0 until size) {
            val item = ListItem4Text()
            mListItemImageInfo.add(item)
            updateListItemImageInfo(i, false)
        }
        updateAddImageSize()
        updateImageCount()
    }

    /**
     * Call Image edit activity.
     * @param position image id
     */
    fun callEditImageActivity(position: Int) {
        if (mShowEdit) {
            // Double show avoidance
            return
        }
        mShowEdit = true
        val intent = Intent(mActivity, ImageEditActivity::class.java)
        intent.putExtra(ImageEditActivity.intentKeyId, position)
        // The whole list is sent; the editor sends it back under the same key when the result is
        // OK.
        intent.putExtra("intentKey_NVImage", mNVImageList as Serializable)
        startActivityForResult(intent, REQUEST_CODE_EDIT_IMG)
    }

    /**
     * Update listItemImage info.
     * @param id image id
     * @param remove remove flag
     */
    internal fun updateListItemImageInfo(id: Int, remove: Boolean) {
        // Requires a row at id in mListItemImageInfo, or this throws. If NVImage has nothing at
        // id, the row stays unfilled and the adapter is left as it was.
        val listItem = mListItemImageInfo[id]
        val imageInfo = mNVImageList.get(id)

        if (imageInfo == null) {
            return
        }

        listItem.setLabel(0, imageInfo.keycode)
        listItem.setLabel(1, imageInfo.originalFileName)
        listItem.setLabel(2, imageInfo.width.toString() + " x " + imageInfo.height + " pixel")
        // Bytes shown as KByte with two decimals: 153600 bytes gives "150.00 KByte".
        val fileSize = String.format("%.2f KByte", 1.0 * imageInfo.fileSize / 1024)
        listItem.setLabel(3, fileSize)
        listItem.setImagePath(imageInfo.convertFilePath)

        mListItemImageInfo[id] = listItem

        // remove=true swaps out the adapter row at id; false inserts a new row there.
        if (remove) {
            viewAdapter.remove(id)
        }

        viewAdapter.add(id, listItem)

        updateAddImageSize()
        updateImageCount()

        // Called on the first load too, not only after an add or edit.
        mListener.onUpdate(id, imageInfo)
    }

    /**
     * Delete listItem image info.
     * @param id image id
     */
    private fun deleteListItemImageInfo(id: Int) {
        // Removes the same index from all three lists so their positions stay aligned.
        mNVImageList.delete(id)
        mListItemImageInfo.removeAt(id)
        viewAdapter.remove(id)
        updateAddImageSize()
        updateImageCount()
    }

    /**
     * Image total data size update.
     */
    private fun updateAddImageSize() {
        val txtTotalSize = mActivity.findViewById<TextView>(R.id.txt_addImageSize)
        // Example: 1048576 current bytes plus 524288 in the list gives 1572864 / 1024 = "1536.00
        // KByte".
        val totalSize = String.format(
            "%.2f KByte",
            1.0 * (mCurrentTotalImageSize + mNVImageList.totalImageSize) / 1024
        )
        txtTotalSize.text = totalSize
    }

    /**
     * Image count update.
     */
    private fun updateImageCount() {
        val txtImageCount = mActivity.findViewById<TextView>(R.id.txt_image_count)
        // Shows e.g. "3/10". When the max is 0 this reads "3/0", but that view was hidden in
        // onViewCreated.
        val totalSize = mNVImageList.count.toString() + "/" +
                mMaxImageCount
        txtImageCount.text = totalSize
    }

    /**
     * Create add image AsyncTask listener.
     */
    private fun createAddImageAsyncTaskListener(): AddImageAsyncTask.Listener {
        return object : AddImageAsyncTask.Listener {
            override fun onMaxAddImageCont(): Boolean {
                // Accepts one more image when there is no limit, or when count + 1 <= max. With
                // max 5: count 4 gives true, count 5 gives false.
                return mMaxImageCount == 0 || mMaxImageCount >= mNVImageList.count + 1
            }

            override fun onAddImageSizeCheck(filePath: String): Boolean {
                val file = File(filePath)

                // The sum is a Long because file.length() is Long. With the default limit,
                // 15,000,000 bytes already used plus a 800,000 byte file gives 15,800,000, which
                // is more than 15,728,640, so it is refused.
                val fileSizeTotal = mCurrentTotalImageSize + mNVImageList.totalImageSize + file.length()
                return fileSizeTotal <= mMaxTotalImageSize
            }

            /**
             * Data is changed on the UI thread and this call waits until that is done. The empty
             * row is added first so the update can index it.
             */
            override fun onSetImageInfo(image: Bitmap, convertFilePath: String, originalFileName: String) {

                // Size and dimensions are read on the calling thread; only the list changes happen
                // on the UI thread.
                val imageInfo = NVImage.ImageInfo()
                val file = File(convertFilePath)
                imageInfo.convertFilePath = convertFilePath
                imageInfo.originalFileName = originalFileName
                imageInfo.width = image.width
                imageInfo.height = image.height
                imageInfo.fileSize = file.length().toInt()

                // The calling thread waits until the UI thread has changed the lists. countDown in
                // finally releases the wait even if the update throws.
                val done = CountDownLatch(1)
                mActivity.runOnUiThread(object : Runnable {
                    override fun run() {
                        try {
                            if (mType == TYPE_IMAGE) {
                                // Create Unique Keycode
                                val keycode = mNVImageList.uniqueKeycode
                                imageInfo.keycode = keycode
                            }

                            mNVImageList.add(imageInfo)

                            // An empty row is added before the update, because
                            // updateListItemImageInfo reads mListItemImageInfo[position].
                            val item = ListItem4Text()
                            mListItemImageInfo.add(item)

                            // The new image is last in both lists, so its index is count - 1.
                            val position = mNVImageList.count - 1
                            updateListItemImageInfo(position, false)
                        } finally {
                            done.countDown()
                        }
                    }
                })
                done.await()
            }

            override fun onResult(result: Int) {
                // 0 means success; any other code goes to the listener to be shown.
                if (result != 0) {
                    mListener.onErrorMessage(result)
                }
            }
        }
    }

    /**
     * Create Runtime Permission Handler.
     */
    private fun createRuntimePermissionHandler() {
        // Built only once. All three callbacks do nothing, so the result only shows up through
        // hasPermission on the next tap.
        if (mRuntimePermission == null) {
            val listener: RequestPermissionListener = object : RequestPermissionListener {
                override fun didDenyPermission(permission: String) {
                    /* nop */
                }

                override fun didAllowPermission(permission: String) {
                    /* nop */
                }

                override fun didRejectPermission(permission: String) {
                    /* nop */
                }
            }
            mRuntimePermission = RuntimePermissionHandler(mActivity, listener)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Passes the result to the handler; on API levels below 23 the handler is null and nothing
        // happens.
        mRuntimePermission?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun getRecyclerViewSimpleCallBack(): ItemTouchHelper.SimpleCallback {

        // The zero flags passed here are not used, because getMovementFlags is overridden.
        return object : ItemTouchHelper.SimpleCallback(0, 0) {

            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                val dragFlags = if (mEnableDragSwap) ItemTouchHelper.UP or ItemTouchHelper.DOWN else 0
                val swipeFlags = if (mEnableSwipeDelete) ItemTouchHelper.LEFT else 0
                return ItemTouchHelper.SimpleCallback.makeMovementFlags(dragFlags, swipeFlags)
            }

            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                                target: RecyclerView.ViewHolder): Boolean {
                // Row is moved
                val sourcePosition = viewHolder.adapterPosition
                val targetPosition = target.adapterPosition

                // Rows of different view types are not swapped; nothing changes, but the method
                // still returns true.
                if (viewHolder.itemViewType != target.itemViewType) {
                    return true
                }

                // Moves by deleting and then inserting. Moving 0 to 2 in [A,B,C] gives [B,C] and
                // then [B,C,A]; the row models and the adapter get the same move.
                val imageInfo = mNVImageList.get(sourcePosition)
                mNVImageList.delete(sourcePosition)
                mNVImageList.add(targetPosition, imageInfo!!)

                mListItemImageInfo.add(targetPosition, mListItemImageInfo.removeAt(sourcePosition))
                viewAdapter.move(sourcePosition, targetPosition)

                return true
            }

            /**
             * Clears the pressed look that startDragging set once the drag or swipe ends.
             */
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                endDragging(viewHolder)
            }

            /**
             * Deletes by the adapter position, which matches the index in both lists.
             */
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {
                // Row is swiped from recycler
                val id = viewHolder.adapterPosition
                deleteListItemImageInfo(id)
            }
        }
    }

    /**
     * Has no effect unless drag is enabled; the row stays pressed until clearView calls
     * endDragging.
     */
    fun startDragging(viewHolder: RecyclerView.ViewHolder) {
        if (mEnableDragSwap) {
            itemTouchHelper.startDrag(viewHolder)
            viewHolder.itemView.isPressed = true
        }
    }

    fun endDragging(viewHolder: RecyclerView.ViewHolder) {
        viewHolder.itemView.isPressed = false
    }

    /**
     * Holds an activity result so it can be handled in onResume.
     */
    private class ActivityResult(val requestCode: Int, val resultCode: Int, val data: Intent?)
}
