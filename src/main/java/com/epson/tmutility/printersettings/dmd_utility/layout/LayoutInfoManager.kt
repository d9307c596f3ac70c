/*
 * Reads the bundled asset dmd/LayoutInfo.json and turns its numbered Layout1, Layout2, ... entries
 * into LayoutInfo objects that callers look up by command number. load must run first: it parses
 * the text into mJsonObj, then calls loadLayoutInfo with rising indexes until one returns null.
 * loadLayoutInfo reads each setting through getString, which resolves a slash-separated path with
 * getJSONObj. getString expects the final object to hold its value under "val" and an optional
 * second value under "opt". Text labels from the file are mapped to the int constants below, with
 * -1 for any label not listed.
 */
package com.epson.tmutility.printerSettings.dmd_utility.layout

import android.content.Context
import android.content.res.AssetManager
import android.content.res.Resources
import java.io.IOException
import java.io.InputStream
import org.json.JSONException
import org.json.JSONObject

class LayoutInfoManager {
    /**
     * The public int constants are the values stored in LayoutInfo fields, and the private KEY_
     * names are the JSON names read. KEY_WINDOW_TYPE and KEY_SPLIT are both "split", so window
     * entries are named split1, split2, ... inside the split object.
     */
    companion object {
        const val windowType_Text = 0
        const val windowType_Image = 1
        const val windowType_Free = 2
        private const val KEY_WINDOW_TYPE = "split"
        const val splitType_FullScreen = 0
        const val splitType_UpDown = 1
        const val splitType_LeftRight = 2
        const val splitType_Center = 3
        private const val KEY_RATE = "rate"
        private const val KEY_ROW = "row"
        private const val KEY_COLUMN = "column"
        private const val KEY_SPLIT = "split"
        private const val KEY_ORIENTATION = "orientation"
        const val orientation_Landscape = 0
        const val orientation_Portrait = 1
        private const val KEY_IMAGE = "image"
        private const val KEY_LAYOUT_MODE = "LayoutMode"
        const val layoutMode_Fix = 0
        const val layoutMode_Standard = 1
        private const val KEY_COMMAND = "command"
        private const val KEY_LAYOUT = "Layout"
        private const val KEY_IMAGE_SIZE = "image_size"
        private const val KEY_TEXT = "text"
        private const val KEY_VAL = "val"
        private const val KEY_OPT = "opt"
    }

    /**
     * Created and filled by load; being lateinit, it must exist before getLayoutInfo is called.
     */
    private lateinit var mLayoutInfoList:ArrayList<LayoutInfo>
    /**
     * Root of the parsed file; while it is null, getJSONObj returns null for every path.
     */
    private var mJsonObj: JSONObject? = null
    fun load(context: Context){
        try {
            //ファイルの読み込み
            val resources: Resources = context.resources
            val assetManager: AssetManager = resources.assets
            val inputStream: InputStream = assetManager.open("dmd/LayoutInfo.json")
            // The whole asset is read into one buffer sized by available() and decoded as UTF-8 by
            // String(ByteArray).
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            inputStream.close()
            val json = String(buffer)

            mLayoutInfoList = ArrayList<LayoutInfo>()
            mJsonObj = JSONObject(json)
            // Layouts are numbered from 1, and the scan stops at the first index whose command
            // cannot be read, so a gap in numbering hides every later layout.
            var layoutIndex = 1
            while (true){
                val layout = loadLayoutInfo(layoutIndex) ?: break
                mLayoutInfoList.add(layout)
                layoutIndex += 1
            }
        } catch (ignored: IOException) {
        } catch (e: JSONException) {
        }
    }

    /**
     * Returns the first layout whose command equals the argument, so with duplicate commands the
     * lowest-numbered layout wins; null when none matches.
     */
    fun getLayoutInfo(command: Int):LayoutInfo? {
        return mLayoutInfoList.firstOrNull { it.command == command }
    }

    /**
     * Copies "val" from the object at key into value[0] and, when opt is given and the object has
     * "opt", copies that into opt[0]. Both slots are cleared to empty first, so a missing opt
     * leaves opt[0] empty, which callers test with isNotEmpty. One-element arrays serve as
     * out-parameters; returns false when the path or "val" is missing.
     */
    private fun getString(key: String, value: Array<String>, opt: Array<String>?): Boolean {
        var ret = false
        val json = getJSONObj(key)
        value[0] = ""
        opt?.set(0,"")
        if (json != null) {
            try {
                value[0] = json.getString(KEY_VAL)
                if(opt!=null){
                    if(json.has(KEY_OPT)){
                        opt[0] = json.getString(KEY_OPT)
                    }
                }
                ret = true
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        return ret
    }

    private fun getJSONObj(key: String): JSONObject? {
        // Splits "Layout1/text/column" into [Layout1, text, column]; empty segments left by a
        // trailing slash are dropped.
        val ary = key.split("/").dropLastWhile { it.isEmpty() }
        return getJSONObj(ArrayList(ary))
    }

    /**
     * Walks down from the root one key at a time and returns the object at the end. Returns null
     * if any key is missing, the root is null, or a value on the path is not a JSON object
     * (getJSONObject throws).
     */
    private fun getJSONObj(keyArray: ArrayList<String>): JSONObject? {
        var ret: JSONObject? = mJsonObj
        try {
            for (key in keyArray) {
                // Thrown so that a never-parsed root shares the null exit below.
                if(ret == null){
                    throw NullPointerException()
                }
                ret = if (ret.has(key)) {
                    ret.getJSONObject(key)
                } else {
                    null
                }
                if (ret == null) {
                    break
                }
            }
        } catch (e: JSONException) {
            return null
        } catch (e: NullPointerException) {
            return null
        }

        return ret
    }

    /**
     * Builds the LayoutInfo for LayoutN from paths such as Layout2/command. Returns null only when
     * command is missing, which ends load's scan.
     */
    private fun loadLayoutInfo(id:Int): LayoutInfo? {
        var ret: LayoutInfo? = null

        val base: String = KEY_LAYOUT + id + "/"

        var key: String
        val ary_cmd = arrayOf("")
        val ary_mode = arrayOf("")
        val ary_img = arrayOf("")
        val ary_orientation = arrayOf("")
        val ary_text_column = arrayOf("")
        val ary_text_column_opt = arrayOf("")
        val ary_text_row = arrayOf("")
        val ary_text_row_opt = arrayOf("")
        val ary_image_size = arrayOf("")

        // Runs once and exists so that break can leave at any required key. Once command is read
        // the object exists, so a later missing LayoutMode, image, orientation or split returns it
        // with the remaining fields at their defaults.
        while (true) {

            key = "$base$KEY_COMMAND"
            if (!getString(key, ary_cmd, null)) {
                break
            }

            ret = LayoutInfo()

            ret.id = id
            // The command text must be a decimal integer such as "3".
            ret.command = ary_cmd[0].toInt()

            // LayoutMode
            key = base + KEY_LAYOUT_MODE
            if (!getString(key, ary_mode, null)) {
                break
            }
            ret.mode = toLayoutMode(ary_mode[0])

            // Image
            key = base + KEY_IMAGE
            if (!getString(key, ary_img, null)) {
                break
            }
            ret.image = ary_img[0]

            // orientation
            key = base + KEY_ORIENTATION
            if (!getString(key, ary_orientation, null)) {
                break
            }
            ret.orientation = toOrientation(ary_orientation[0])

            // split
            key = base + KEY_SPLIT
            // ary_img is reused as scratch for split, rate and the window entries, since image has
            // already been copied out.
            if (!getString(key, ary_img, null)) {
                break
            }
            ret.split.type = toSplitType(ary_img[0])

            // rate
            key = base + KEY_SPLIT + "/" + KEY_RATE
            // rate is optional; without it, split.rate stays 0.
            if (getString(key, ary_img, null)) {
                ret.split.rate = ary_img[0].toInt()
            }

            // split
            val splitArray = ArrayList<Int>()
            // Reads split1, split2, ... under split until one is missing. For example, split1 =
            // Text and split2 = Image give windowType [0, 1], and no entries give an empty array.
            var i = 1
            while (true) {
                key = base + KEY_SPLIT + "/" + KEY_WINDOW_TYPE + i
                if (!getString(key, ary_img, null)) {
                    break
                }
                splitArray.add(toWindowType(ary_img[0]))
                i += 1
            }
            ret.split.windowType = IntArray(splitArray.size)
            for ((index,it) in splitArray.withIndex()){
                ret.split.windowType[index] = it
            }

            // text
            // カラム
            key = base + KEY_TEXT + "/" + KEY_COLUMN
            // val sets the count and a non-empty opt sets the maximum; both stay 0 when the object
            // is absent. The row block below follows the same pattern.
            if (getString(key, ary_text_column, ary_text_column_opt)) {
                ret.text.column = ary_text_column[0].toInt()
                if(ary_text_column_opt[0].isNotEmpty()){
                    ret.text.columnMax = ary_text_column_opt[0].toInt()
                }
            }
            // 行
            key = base + KEY_TEXT + "/" + KEY_ROW
            if (getString(key, ary_text_row, ary_text_row_opt)) {
                ret.text.row = ary_text_row[0].toInt()
                if(ary_text_row_opt[0].isNotEmpty()){
                    ret.text.rowMax = ary_text_row_opt[0].toInt()
                }
            }

            // image_size
            key = base + KEY_IMAGE_SIZE
            if (getString(key, ary_image_size, null)) {
                ret.imageSize = ary_image_size[0]
            }

            break
        }

        return ret
    }

    /**
     * Exact, case-sensitive match on the file's label; anything else yields -1, the same value
     * LayoutInfo uses for unset. The other converters below work the same way.
     */
    private fun toLayoutMode(value:String):Int{
        return when {
            value.compareTo("Standard") == 0 -> { layoutMode_Standard }
            value.compareTo("Fix") == 0 -> { layoutMode_Fix }
            else -> -1
        }
    }

    private fun toOrientation(value:String):Int{
        return when {
            value.compareTo("Landscape") == 0 -> { orientation_Landscape }
            value.compareTo("Portrait") == 0 -> { orientation_Portrait }
            else -> -1
        }
    }

    private fun toSplitType(value:String):Int{
        return when {
            value.compareTo("FullScreen") == 0 -> { splitType_FullScreen }
            value.compareTo("UpDown") == 0 -> { splitType_UpDown }
            value.compareTo("LeftRight") == 0 -> { splitType_LeftRight }
            value.compareTo("Center") == 0 -> { splitType_Center }
            else -> -1
        }
    }

    private fun toWindowType(value:String):Int{
        return when {
            value.compareTo("Text") == 0 -> { windowType_Text }
            value.compareTo("Image") == 0 -> { windowType_Image }
            value.compareTo("Free") == 0 -> { windowType_Free }
            else -> -1
        }
    }

    /**
     * Holder for one layout; -1 in command, mode, orientation and split.type means not set or
     * unrecognised.
     */
    class LayoutInfo {
        var id:Int = 0
        var command:Int = -1
        var mode:Int = -1
        var image:String = ""
        var orientation:Int = -1
        var split: Split = Split()
        var text: Text = Text()
        var imageSize:String = ""

        class Split {
            var type:Int = -1
            var rate: Int = 0
            /**
             * Assigned by loadLayoutInfo only after the split key is read, so a layout returned
             * early leaves it uninitialised.
             */
            lateinit var windowType:IntArray
        }

        class Text {
            var column:Int = 0
            var columnMax:Int = 0
            var row:Int = 0
            var rowMax:Int = 0
        }
    }
}
