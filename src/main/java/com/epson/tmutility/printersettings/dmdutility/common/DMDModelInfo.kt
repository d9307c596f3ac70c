/*
 * Loads a per-model JSON description from the app assets and answers slash-separated key lookups
 * against it. load must succeed first, because it fills the cached text. Each getString call
 * parses that text again, and getJSONObj walks the nested objects for the key path. getString then
 * reads the "val" and optional "opt" entries of the object reached.
 */
package com.epson.tmutility.printersettings.dmdutility.common

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.io.Serializable

class DMDModelInfo : IDMDModelInfo, Serializable {
    private var mModelInfo = ""

    /**
     * value and opt act as one-slot out parameters. The result is true once "val" is read, and
     * opt[0] is written only when the object also has "opt".
     */
    override fun getString(key: String, value: Array<String>, opt: Array<String>?):Boolean {
        val jsonObj = getJSONObj(key)
        var ret = false
        if (jsonObj != null) {
            try {
                value[0] = jsonObj.getString("val")
                ret = true
                if (opt != null) {
                    if (jsonObj.has("opt")) {
                        opt[0] = jsonObj.getString("opt")
                    }
                }
                ret = true
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
        return ret
    }

    fun load(context: Context, modelName: String): Boolean {
        var modelName = modelName
        var ret = false
        // Only the part before the first slash names the file, so "ABC/2" reads
        // dmd/ModelInfo_ABC.json.
        val index = modelName.indexOf("/")
        if (-1 != index) {
            modelName = modelName.substring(0, index)
        }
        val folder = "dmd"
        val fName = "$folder/ModelInfo_$modelName"
        val jsonName = "$fName.json"
        // Cleared before reading, so a failed load keeps no earlier model's data and later lookups
        // return false.
        mModelInfo = ""
        val stream: java.io.InputStream
        try {
            stream = context.resources.assets.open(jsonName)
            val b = ByteArray(stream.available())

            stream.read(b)
            stream.close()

            mModelInfo = String(b)
            ret = true
        } catch (e: IOException) {
            // missing model file: report failure through the return value
        }

        return ret
    }


    private fun getJSONObj(key: String): JSONObject? {
       var keyItems = key.split("/")

        // Trailing empty segments from a final slash are dropped, so "a/b/" walks the same path as
        // "a/b".
        keyItems = keyItems.dropLastWhile { it.isEmpty() }

        val keyArray = ArrayList<String>()
        keyArray.addAll(keyItems)

        return getJSONObj(keyArray)
    }

    private fun getJSONObj(keyArray: ArrayList<String>): JSONObject? {
        var jsonObj: JSONObject? = null
        if (mModelInfo.length == 0) {
            return null
        }
        try {
            jsonObj = JSONObject(mModelInfo)
        } catch (e: JSONException) {
            return jsonObj
        }

        try {
            // A missing segment ends the walk and returns the object reached so far rather than
            // null.
            for (keyName in keyArray) {
                if (!jsonObj!!.has(keyName)) {
                    return jsonObj
                }
                jsonObj = jsonObj.getJSONObject(keyName)
            }
        } catch (e: JSONException) {
            return null

        } catch (e: NullPointerException) {
            return null
        }

        return jsonObj
    }


}
