/*
 * Converts the printer's PrintForwarding settings between the JSON read from the device, a
 * TMiPrintForwardingData model and the JSON sent back. createData follows the
 * Setting/PrintForwarding path and copies that node. It moves the CandidateList entries into a
 * list of Candidate string maps and passes MessageAttrs through TMiUtil.convertToHexString.
 * createSettingData rebuilds the node from the model, createCompareData feeds that result back
 * through createData, and createCloneData copies a model. The class keeps no state of its own, and
 * its interface command and JSON-setting methods return fixed values.
 */
package com.epson.tmutility.engine.intelligent.printforwarding;

import android.content.Context;

import com.epson.tmutility.datastore.printersettings.common.JSONData;
import com.epson.tmutility.datastore.printersettings.intelligent.printforwarding.Candidate;
import com.epson.tmutility.datastore.printersettings.intelligent.printforwarding.TMiPrintForwardingData;
import com.epson.tmutility.printersettings.common.TMiSettingSenderAtOnceInterface;
import com.epson.tmutility.printersettings.common.TMiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiPrintFowardingEngine implements TMiSettingSenderAtOnceInterface {

    /**
     * Number of registration device
     */
    private static final int CANDIDATE_LIST_MAX = 21;

    /**
     * Print Forwarding node.
     */
    private static final String KEY_NODE_PRINT_FORWARDING = "PrintForwarding";

    /**
     * Candidate List node.
     */
    private static final String KEY_CANDIDATE_LIST = "CandidateList";

    /**
     * Candidate node.
     */
    private static final String KEY_CANDIDATE = "Candidate";


    @Override
    public int getSettingCommand(ArrayList<Byte> byteArrayList) {
        return 0;
    }

    @Override
    public int getCustomerDisplaySettingCommand(ArrayList<Byte> doubleByteArrayList) {
        return 0;
    }

    @Override
    public JSONObject createJSONSettingData() {
        return null;
    }

    /**
     * @param   data
     * @return  TMiPrintForwardingData
     */
    public TMiPrintForwardingData createData(JSONData data) {
        // Null input gives null rather than an exception, and so does a missing PrintForwarding
        // node below.
        if (data == null) {
            return null;
        }

        //---------- Get PrintForwarding Data JSONObject ----------
        ArrayList<String> keyArray = new ArrayList<>();
        keyArray.add("Setting");
        keyArray.add(KEY_NODE_PRINT_FORWARDING);

        JSONObject printForwardingDataJSON = data.getJSONObj(keyArray);
        if (printForwardingDataJSON == null) {
            return null;
        }

        //---------- Get Candidate List JSONObject ----------
        JSONObject candidateListDataJSON = new JSONObject();
        // The list is only looked up when the node has it; otherwise the empty placeholder stays
        // unread, because the candidate loop below runs only when the copy also has the key.
        if (printForwardingDataJSON.has(KEY_CANDIDATE_LIST)) {
            keyArray.add(KEY_CANDIDATE_LIST);
            candidateListDataJSON = data.getJSONObj(keyArray);
            if (candidateListDataJSON == null) {
                return null;
            }
            // Puts the path back to Setting/PrintForwarding.
            keyArray.remove(KEY_CANDIDATE_LIST);
        }

        //---------- Create TMiPrintForwardingData ----------
        TMiPrintForwardingData tmiPrintForwardingData = new TMiPrintForwardingData();
        try {
            // The copy made through toString lets CandidateList be removed and MessageAttrs be
            // replaced without changing the object held by the JSONData.
            JSONObject cloneJSONObject = new JSONObject(printForwardingDataJSON.toString());
            if (cloneJSONObject.has(KEY_CANDIDATE_LIST)) {
                // The stored JSON keeps only the plain settings, and the candidates live in the
                // candidate array until createSettingData puts them back under CandidateList.
                cloneJSONObject.remove(KEY_CANDIDATE_LIST);
                tmiPrintForwardingData.setCandidateArray(new ArrayList<Candidate>());
                // Keys are one-based: index 1 reads "Candidate1" and index 21 reads "Candidate21".
                for (int index = 1; index <= CANDIDATE_LIST_MAX; index++) {
                    JSONObject candidateDataJSON = candidateListDataJSON.getJSONObject(KEY_CANDIDATE + index);
                    Candidate candidate = new Candidate();
                    candidate.setCandidateInfo(new HashMap<String, String>());
                    Iterator<String> keys = candidateDataJSON.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = (String) candidateDataJSON.get(key);
                        candidate.getCandidateInfo().put(key, value);
                    }
                    tmiPrintForwardingData.addCandidateArray(candidate);
                }
            }
            // The JSON must be stored before the MessageAttrs step, because that step reads the
            // value back through the model.
            tmiPrintForwardingData.setPrintForwardingDataJSON(cloneJSONObject);

            // The message attributes are only present when the message settings are included.
            if (cloneJSONObject.has("MessageAttrs")) {
                tmiPrintForwardingData.putPrintForwardingDataJSON("MessageAttrs", TMiUtil.convertToHexString((String) tmiPrintForwardingData.getPrintForwardingDataJSON().get("MessageAttrs")));
            }

        } catch (JSONException e) {
            // Any JSON error, such as a missing candidate, yields null, so callers never get a
            // partly filled model.
            return null;
        }

        return tmiPrintForwardingData;
    }

    /**
     * Create registration information.
     * @param   data
     * @return  Registration information
     */
    public JSONObject createSettingData(TMiPrintForwardingData data) {

        JSONObject resultJSONObject = new JSONObject();

        try {
            JSONObject printForwardingDataJSON;
            // When the value is "OFF", only that one key is sent and the candidates and all other
            // settings are left out.
            String printForwardingStatus = (String) data.getPrintForwardingDataJSON().get("PrintForwarding");
            // If setting is OFF
            if (printForwardingStatus.equals("OFF")) {
                printForwardingDataJSON = new JSONObject();
                printForwardingDataJSON.put("PrintForwarding", printForwardingStatus);
            } else {
                // Create Candidate JSONObject
                JSONObject candidatesJSONObject = new JSONObject();
                // Candidates are renumbered by list position, so index 0 becomes "Candidate1"; the
                // order of the list decides the keys.
                for (int index = 0; index < data.getCandidateArray().size(); index++) {
                    JSONObject candidateJSONObject = new JSONObject();
                    Candidate candidate = data.getCandidateArray().get(index);

                    for (Map.Entry<String, String> entry: candidate.getCandidateInfo().entrySet()) {
                        candidateJSONObject.put(entry.getKey(), entry.getValue());
                    }
                    candidatesJSONObject.put(KEY_CANDIDATE + (index + 1), candidateJSONObject);
                }

                String printMessage = (String) data.getPrintForwardingDataJSON().get("PrintMessage");
                // The model's JSON is copied so that the message keys removed below stay in the
                // model for later editing.
                printForwardingDataJSON = new JSONObject(data.getPrintForwardingDataJSON().toString());

                // Removes the message keys when PrintMessage is OFF.
                if (printMessage.equals("OFF")) {
                    printForwardingDataJSON.remove("AlertMessage");
                    printForwardingDataJSON.remove("MessageAttrs");
                    printForwardingDataJSON.remove("MessagePosition");
                }

                // Restores the CandidateList that createData removed from the stored JSON.
                printForwardingDataJSON.put(KEY_CANDIDATE_LIST, candidatesJSONObject);
            }

            // The result is wrapped under PrintForwarding, the same node shape that createData
            // expects under Setting.
            resultJSONObject.put(KEY_NODE_PRINT_FORWARDING, printForwardingDataJSON);

        } catch (JSONException e) {
            return null;
        }

        return resultJSONObject;
    }

    /**
     * Comparison data creation.
     * @param   data
     * @return  Comparison data
     */
    public TMiPrintForwardingData createCompareData(TMiPrintForwardingData data) {

        // Wrapping the setting JSON under "Setting" lets createData read it through its usual
        // path. The comparison data therefore has the same OFF pruning and candidate renumbering
        // as the data that would be sent. With forwarding OFF, the result has no CandidateList, so
        // createData sets no candidate array.
        JSONObject printForwardingJSONObject = createSettingData(data);

        JSONObject compareJSONObject = new JSONObject();
        try {
            compareJSONObject.put("Setting", printForwardingJSONObject);
        } catch (JSONException e) {
            return null;
        }

        JSONData jsonData = new JSONData();
        jsonData.setJSONObj(compareJSONObject);
        return createData(jsonData);
    }


    /**
     * Create a clone of the data.
     * @param   data
     * @return  Clone of the data
     */
    public TMiPrintForwardingData createCloneData(TMiPrintForwardingData data) {
        TMiPrintForwardingData cloneData = new TMiPrintForwardingData();
        JSONObject printForwardingDataJSON = null;
        try {
            // The JSON is copied through its string form, so edits to the clone's settings do not
            // reach the source.
            printForwardingDataJSON = new JSONObject(data.getPrintForwardingDataJSON().toString());
        } catch (JSONException e) {
            return null;
        }
        cloneData.setPrintForwardingDataJSON(printForwardingDataJSON);

        ArrayList<Candidate> candidateArray = new ArrayList<>();
        ArrayList<Candidate> sourceCandidateArray = data.getCandidateArray();
        for (int index = 0; index < sourceCandidateArray.size(); index++) {
            Candidate candidate = new Candidate();
            // Each candidate map is copied into a new HashMap, so changing a cloned candidate
            // leaves the source candidate unchanged.
            candidate.setCandidateInfo(new HashMap<String, String>(sourceCandidateArray.get(index).getCandidateInfo()));
            candidateArray.add(candidate);
        }
        cloneData.setCandidateArray(candidateArray);

        return cloneData;
    }

    @Override
    public void updateJSONSettingData(JSONObject jsonObject) {
    }

    @Override
    public boolean isSameUserSelectedSettings() {
        return false;
    }

    @Override
    public int getCurrentPrinterInfomation(Context context) {
        return 0;
    }
}
