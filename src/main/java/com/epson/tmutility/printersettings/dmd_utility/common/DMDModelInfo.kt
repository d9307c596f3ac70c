/*
 * Loads a model's JSON description from the app assets and answers lookups by slash-separated key
 * paths. load must succeed before getString returns anything; until then, or after a failed load,
 * the stored text is empty and every lookup returns false. Each lookup parses the whole JSON text
 * again, then walks the key path through nested objects to read "val" and, optionally, "opt".
 */
package com.epson.tmutility.printerSettings.dmd_utility.common

import android.content.Context
import java.io.IOException
import java.io.Serializable
import java.util.ArrayList
import org.json.JSONException
import org.json.JSONObject

class DMDModelInfo : IDMDModelInfo, Serializable {

    private var mModelInfo = ""

    /**
     * getString
     * @param key
     * @param value
     * @param opt
     * @return Get model information value
     */
    override fun getString(key: String, value: Array<String>, opt: Array<String>?): Boolean {
        val jsonObj = getJSONObj(key)
        var result = false
        if (jsonObj != null) {
            try {
                // The result becomes true once "val" is read. opt[0] is written only when the
                // caller passes an array and the object has "opt"; otherwise opt[0] keeps its
                // previous value.
                value[0] = jsonObj.getString("val")
                result = true
                if (opt != null && jsonObj.has("opt")) {
                    opt[0] = jsonObj.getString("opt")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return result
    }

    /**
     * load
     * @param context
     * @param modelName
     * @return Get model information from json file
     */
    fun load(context: Context, modelName: String):Boolean{

        var modelInfoFileName = ""
        //delete /
        var model = modelName
        // Only the part before the first "/" is kept, so "AB/CD" loads dmd/ModelInfo_AB.json.
        val sep = model.indexOf("/")
        if(-1 != sep){
            model = model.substring(0, sep)
        }
        modelInfoFileName = "dmd/ModelInfo_${model}.json"
        // Cleared first so that a failed load leaves no data from an earlier model.
        mModelInfo = ""
        try {
            val resource = context.getResources()
            val jsonFile =   resource.getAssets().open(modelInfoFileName)
            // The buffer is sized from available() and filled with a single read. The text is
            // decoded with the platform default charset.
            val fileSize = jsonFile.available()
            val buffer = ByteArray(fileSize)
            jsonFile.read(buffer)
            jsonFile.close()
            mModelInfo = String(buffer)
            return true

        } catch (e : IOException) {
        }
        return false
    }

    /**
     * getJSONObj
     * @param key
     * @return Get JSONObject
     */
    private fun getJSONObj(key: String): JSONObject?  {

        val keyArray = key.split("/")

        // Trailing empty segments are dropped, so "a/b/" becomes [a, b]; leading or inner empty
        // segments stay.
        return getJSONObj(ArrayList(keyArray.asReversed().dropWhile { it.isEmpty() }.asReversed()))

    }

    /**
     * getJSONObj
     * @param keyArray
     * @return Get JSONObject
     */
    private fun getJSONObj(keyArray: ArrayList<String>): JSONObject?  {

        if(mModelInfo.isEmpty()){
            return null
        }

        try{
            var json = JSONObject(mModelInfo)

            try{
                    keyArray.forEach {
                        if(!json.has(it)) {
                            // A missing key ends the walk and returns the object reached so far,
                            // not null. For "a/x" where only "a" exists, the object for "a" is
                            // returned, and getString then reads that object's "val".
                            return json
                        }
                        // If the value is not an object, this throws JSONException, which turns
                        // the whole lookup into null.
                        json = json.getJSONObject(it)
                    }
                    return  json
            } catch (e: JSONException) {
                return null
            }catch (e: NullPointerException) {
                return null
            }

        }catch (e: JSONException) {
            return null
        }

    }

}
