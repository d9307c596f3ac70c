/*
 * Loads the layout definitions from the bundled asset dmd/LayoutInfo.json and serves them by
 * command number. load parses the file into mJsonObj, then calls loadLayoutInfo for ids 1, 2, 3
 * and so on until one is missing, and keeps each result in mLayoutInfoList. Each field is read
 * through getString, which resolves a slash-separated path with getJSONObj and takes the "val"
 * (and optional "opt") strings from the object it reaches. The to* converters map those strings to
 * the integer codes in the companion, and getLayoutInfo searches the finished list.
 */
package com.epson.tmutility.printersettings.dmdutility.layout

import android.content.Context

import java.io.IOException

import org.json.JSONException
import org.json.JSONObject

class LayoutInfoManager {

    /**
     * The private KEY_ strings are path segments within the JSON. The public integers are the
     * codes that the to* converters return, and -1 marks any unrecognised string.
     */
    companion object {
        private const val KEY_LAYOUT = "Layout"
        private const val KEY_COMMAND = "command"
        private const val KEY_LAYOUT_MODE = "LayoutMode"
        private const val KEY_IMAGE = "image"
        private const val KEY_ORIENTATION = "orientation"
        /**
         * This shares its text with KEY_SPLIT. Window entries are therefore read as "split" plus a
         * 1-based index nested under the split entry, for example Layout1/split/split1.
         */
        private const val KEY_WINDOW_TYPE = "split"
        private const val KEY_SPLIT = "split"
        private const val KEY_RATE = "rate"
        private const val KEY_TEXT = "text"
        private const val KEY_COLUMN = "column"
        private const val KEY_ROW = "row"
        private const val KEY_IMAGE_SIZE = "image_size"
        private const val KEY_VAL = "val"
        private const val KEY_OPT = "opt"

        const val layoutMode_Fix = 0
        const val layoutMode_Standard = 1

        const val orientation_Landscape = 0
        const val orientation_Portrait = 1

        const val splitType_FullScreen = 0
        const val splitType_UpDown = 1
        const val splitType_LeftRight = 2
        const val splitType_Center = 3

        const val windowType_Text = 0
        const val windowType_Image = 1
        const val windowType_Free = 2


    }

    /**
     * This stays null until load parses the asset. While it is null, getJSONObj returns null for
     * every path, so every getString call fails.
     */
    private var mJsonObj: JSONObject? = null
    /**
     * Only load assigns this list, so load must run before getLayoutInfo reads it.
     */
    private lateinit var mLayoutInfoList: ArrayList<LayoutInfo>

    fun load(context: Context) {
        try {
            context.resources.assets.open("dmd/LayoutInfo.json").use { stream ->
                val size = stream.available()
                val buffer = ByteArray(size)
                stream.read(buffer)

                val strData = String(buffer)

                mLayoutInfoList = ArrayList()

                mJsonObj = JSONObject(strData)
                // Ids must be consecutive from 1. The first id with no command entry ends the
                // loop, so a gap hides every layout after it.
                var id = 1
                while (true) {
                    val info = loadLayoutInfo(id) ?: break
                    mLayoutInfoList.add(info)
                    id++
                }
            }
        } catch (e: IOException) {

        } catch (e: JSONException) {

        }
    }

    /**
     * This is a linear scan that returns the first layout whose command matches, or null when none
     * does.
     */
    fun getLayoutInfo(command: Int): LayoutInfo? {
        var retLayoutInfo: LayoutInfo? = null
        for (layoutInfo in mLayoutInfoList) {
            if (layoutInfo.command == command) {
                retLayoutInfo = layoutInfo
                break
            }
        }
        return retLayoutInfo
    }

    /**
     * The path must lead to an object that holds "val" and may hold "opt". Both out slots are
     * reset to "" first, so after a failure the caller sees empty strings. It returns true only
     * when "val" was read.
     */
    private fun getString(key: String, value: Array<String>, opt: Array<String>?): Boolean {
        val jsonObj = getJSONObj(key)
        value[0] = ""
        if (opt != null) {
            opt[0] = ""
        }

        return if (jsonObj != null) {
            try {
                value[0] = jsonObj.getString(KEY_VAL)
                if (opt != null) {
                    if (jsonObj.has(KEY_OPT)) {
                        opt[0] = jsonObj.getString(KEY_OPT)
                    }
                }
                true
            } catch (e: JSONException) {
                e.printStackTrace()
                false
            }
        } else {
            false
        }
    }

    /**
     * Trailing empty segments are dropped, so "Layout1/" becomes ["Layout1"] and "Layout1/command"
     * becomes ["Layout1", "command"]. Empty segments in the middle are kept and take part in the
     * lookup.
     */
    private fun getJSONObj(key: String): JSONObject? {
        val tmpKeyArray = key.split("/").let {
            it.lastIndex.downTo(0).forEach { i ->
                if (it[i].isNotEmpty()) {
                    return@let it.subList(0, i+1)
                }
            }
            emptyList<String>()
        }
        val keyArray: ArrayList<String> = ArrayList()
        keyArray.addAll(tmpKeyArray)
        return getJSONObj(keyArray)
    }

    /**
     * Each key descends one level from the root. An empty list returns the root itself. A missing
     * key, a value that is not an object, or a null root all give null.
     */
    private fun getJSONObj(keyArray: ArrayList<String>): JSONObject? {

        var jsonObj = mJsonObj
        for (key in keyArray) {
            try {
                jsonObj = if (jsonObj!!.has(key)) {
                    jsonObj.getJSONObject(key)
                } else {
                    return null
                }
            } catch (e: JSONException) {
                return null
            } catch (e: NullPointerException) {
                return null
            }
        }
        return jsonObj
    }

    /**
     * Each field is read only if the one before it succeeded. Once the command is read, the result
     * is non-null even if later reads fail, and those fields keep their defaults. The same value
     * and opt slots are reused by every getString call.
     */
    private fun loadLayoutInfo(id: Int): LayoutInfo? {
        val keyLayout = "${KEY_LAYOUT}${id}/"
        var result: LayoutInfo? = null
        val value = arrayOf("")
        val opt = arrayOf("")

        if (getString(keyLayout + KEY_COMMAND, value, opt)) {
            val layout = LayoutInfo().apply {
                this.id = id
                command = value[0].toInt()
            }
            result = layout

            if (getString(keyLayout + KEY_LAYOUT_MODE, value, opt)) {
                layout.mode = toLayoutMode(value[0])

                if (getString(keyLayout + KEY_IMAGE, value, opt)) {
                    layout.image = value[0]

                    if (getString(keyLayout + KEY_ORIENTATION, value, opt)) {
                        layout.orientation = toOrientation(value[0])

                        val keySplit = keyLayout + KEY_SPLIT
                        if (getString(keySplit, value, opt)) {
                            layout.split.type = toSplitType(value[0])

                            // The rate is optional and stays 0 when it is absent.
                            if (getString(keySplit + "/" + KEY_RATE, value, opt)) {
                                layout.split.rate = value[0].toInt()
                            }

                            val windowTypeList = ArrayList<Int>()

                            // Window types are collected from index 1 upward and stop at the first
                            // missing index. The array is sized to that count and may be empty.
                            run breakLayout@{
                                var i = 1
                                while (true) {
                                    if (getString("$keySplit/" + KEY_WINDOW_TYPE + i, value, opt)) {
                                        windowTypeList.add(toWindowType(value[0]))
                                    } else {
                                        return@breakLayout
                                    }
                                    i++
                                }
                            }
                            layout.split.windowType = IntArray(windowTypeList.size)
                            for (i in 0 .. windowTypeList.size-1) {
                                layout.split.windowType[i] = windowTypeList[i]
                            }

                            val keyText = keyLayout + KEY_TEXT
                            if (getString("$keyText/$KEY_COLUMN", value, opt)) {
                                layout.text.column = value[0].toInt()
                                // Only the column and row entries use "opt". When it is empty,
                                // columnMax or rowMax stays 0.
                                if (opt[0].isNotEmpty()) {
                                    layout.text.columnMax = opt[0].toInt()
                                }
                            }
                            if (getString("$keyText/$KEY_ROW", value, opt)) {
                                layout.text.row = value[0].toInt()
                                if (opt[0].isNotEmpty()) {
                                    layout.text.rowMax = opt[0].toInt()
                                }
                            }
                            if (getString("$keyLayout$KEY_IMAGE_SIZE", value, opt)) {
                                layout.imageSize = value[0]
                            }
                        }

                    }

                }

            }

        }

        return result

    }

    /**
     * Matching is exact and case-sensitive, so "standard" maps to -1. The other converters below
     * follow the same rule.
     */
    private fun toLayoutMode(value: String): Int {
        return when {
            value.compareTo("Standard") == 0 -> layoutMode_Standard
            value.compareTo("Fix") == 0 -> layoutMode_Fix
            else -> -1
        }
    }

    private fun toOrientation(value: String): Int {
        return when {
            value.compareTo("Landscape") == 0 -> orientation_Landscape
            value.compareTo("Portrait") == 0 -> orientation_Portrait
            else -> -1
        }
    }

    private fun toSplitType(value: String): Int {
        return when {
            value.compareTo("FullScreen") == 0 -> splitType_FullScreen
            value.compareTo("UpDown") == 0 -> splitType_UpDown
            value.compareTo("LeftRight") == 0 -> splitType_LeftRight
            value.compareTo("Center") == 0 -> splitType_Center
            else -> -1
        }
    }

    private fun toWindowType(value: String): Int {
        return when {
            value.compareTo("Text") == 0 -> windowType_Text
            value.compareTo("Image") == 0 -> windowType_Image
            value.compareTo("Free") == 0 -> windowType_Free
            else -> -1
        }
    }

    /**
     * The -1 defaults mark codes that were never read from the JSON.
     */
    class LayoutInfo {

        var id: Int = 0
        var command: Int = -1

        var mode: Int = -1
        var image: String = ""
        var orientation: Int = -1

        var split: Split = Split()
        var text: Text = Text()

        var imageSize: String = ""

        class Split {
            var type: Int = -1
            var rate: Int = 0
            /**
             * This is assigned only when the split entry exists. Reading it for a layout without a
             * split throws UninitializedPropertyAccessException.
             */
            lateinit var windowType: IntArray
        }

        class Text {
            var column: Int = 0
            var columnMax: Int = 0
            var row: Int = 0
            var rowMax: Int = 0
        }

    }
}
