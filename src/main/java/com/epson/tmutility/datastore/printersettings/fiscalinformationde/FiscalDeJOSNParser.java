/*
 * Builds a JSON request for a fiscal storage device and reads fields back out of its JSON reply,
 * with one JSONObject holding first the request and later the response. A caller runs initRequest,
 * then setRequestFunction and setRequestInput, and takes the text from getRequest. After
 * setResponse replaces that object with the parsed reply, getResponseResult and getResponseOutput
 * read from it. The private put, get and getJSONObject helpers swallow JSONException and treat a
 * null object as nothing to do, so failures come back as false or null rather than throwing.
 */
package com.epson.tmutility.datastore.printersettings.fiscalinformationde;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FiscalDeJOSNParser {

    /**
     * Static, so every instance of the parser shares and overwrites the same request or response
     * object.
     */
    private static JSONObject    mJson = null;

    public FiscalDeJOSNParser()
    {
    }


    public void initRequest(boolean compress)
    {
        // Any earlier request or response held in the shared object is discarded here.
        mJson = new JSONObject();

        JSONObject storage = new JSONObject();
        put(storage, "type", "TSE");
        put(storage, "vendor", "TSE1");
        put(mJson, "storage", storage);

        JSONObject compressJson = new JSONObject();
        put(compressJson, "required", compress);
        // With compress false the type key is still written, holding an empty string rather than
        // being absent.
        put(compressJson, "type", compress ? "zip_deflate" : "");
        put(mJson, "compress", compressJson);
    }

    public void setRequestFunction(String function)
    {
        // Before initRequest has run mJson is null, and put then does nothing and returns false.
        put(mJson, "function", function);
    }

    public void setRequestInput(String key, Object object)
    {
        if (mJson == null) {
            return;
        }

        JSONObject jsonInput;
        // An existing input object is reused, so repeated calls add keys to one object; if "input"
        // holds something that is not an object, jsonInput stays null and the puts below do
        // nothing.
        if (mJson.has("input")) {
            jsonInput = null;
            try {
                jsonInput = mJson.getJSONObject("input");
            } catch (JSONException e) {
            }
        } else {
            jsonInput = new JSONObject();
        }

        // A null value adds no key, but the input object, possibly empty, is still attached to the
        // request.
        if (object != null) {
            put(jsonInput, key, object);
        }

        put(mJson, "input", jsonInput);
    }

    public String getRequest(){
        if(mJson == null)
            return "";
        else
            return mJson.toString();
    }


    public void setResponse(String jsonData)
    {
        try {
            // If the text does not parse, mJson keeps whatever it held before, such as the last
            // request.
            mJson = new JSONObject(jsonData);
        }
        catch (JSONException e){
        }
    }

    public String getResponseResult()
    {
        // Throws ClassCastException if "result" is present but is not a string; returns null if it
        // is absent.
        return (String)get(mJson, "result");
    }

    public Object getResponseOutput(String path)
    {
        Object object = null;
        JSONObject jsonOutput = getJSONObject(mJson, "output");
        if (jsonOutput == null) {
            return null;
        }

        // Splits the path at each slash: "a/b/c" gives ["a","b","c"], where the first two name
        // nested objects under output and the last is the key read from the innermost one.
        ArrayList<String> pathList = new ArrayList<>();
        int start = 0;
        int pos = path.indexOf('/', start);
        while(-1 != pos) {
            pathList.add(path.substring(start, pos));
            start = pos + 1;

            pos = path.indexOf('/', start);
        }

        pathList.add(path.substring(start));
        // A missing intermediate key ends the walk, and the method then returns null.
        for (int i = 0; i < pathList.size() - 1; i ++) {
            if (!jsonOutput.has(pathList.get(i))) {
                jsonOutput = null;
                break;
            }
            jsonOutput = getJSONObject(jsonOutput, pathList.get(i));
        }

        if (jsonOutput != null) {
            object = get(jsonOutput, pathList.get(pathList.size() - 1));
        }

        return object;
    }

    private boolean put(JSONObject json, String key, Object object)
    {
        if (json == null) {
            return false;
        }

        try {
            json.put(key, object);
        }catch(JSONException e){
            return false;
        }
        return true;
    }

    private Object get(JSONObject json, String key)
    {
        Object object = null;
        if (json == null) {
            return null;
        }

        try {
            if (json.has(key)) {
                object = json.get(key);
            }
        } catch (JSONException e) {
        }

        return object;
    }

    private JSONObject getJSONObject(JSONObject json, String key)
    {
        JSONObject object = null;
        if (json == null) {
            return null;
        }

        try {
            if (json.has(key)) {
                object = json.getJSONObject(key);
            }
        } catch (JSONException e) {
        }

        return object;
    }
}
