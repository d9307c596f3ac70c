/*
 * Holds print forwarding settings as a JSON object plus an ordered list of Candidate entries, each
 * exposing a string map through getCandidateInfo. Callers set both the JSON object and the list
 * before using the put, add, update or isEqual methods. isEqual checks the JSON values first, then
 * checks the candidates unless forwarding is "OFF".
 */
package com.epson.tmutility.printerSettings.intelligent.printforwarding;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * プリント代行出力設定用データを扱うJavaBeans。
 *
 */
public class TMiPrintForwardingData {

	/**
	 * Key names for the settings JSON. isEqual reads KEY_PRINT_FORWARDING to decide whether
	 * candidates are compared.
	 */
	public static final String KEY_PRINT_FORWARDING = "PrintForwarding";
	public static final String KEY_PRINT_MESSAGE = "PrintMessage";
	public static final String KEY_ALERT_MESSAGE = "AlertMessage";
	public static final String KEY_MESSAGE_POSITION = "MessagePosition";
	public static final String KEY_MESSAGE_ATTRS = "MessageAttrs";
	public static final String KEY_CANDIDATE_PRIMARY = "Primary";
	public static final String KEY_CANDIDATE_SECONDARY = "Secondary";
	public static final String KEY_CANDIDATE_TERTIALY = "Tertiary";
	public static final String KEY_RETRY_INTERVAL = "RetryInterval";
	public static final String KEY_RETRY_COUNT = "RetryCount";

	public static final int NUM_CANDIDATE1 = 1;
	public static final int NUM_CANDIDATE2 = 2;
	public static final int NUM_CANDIDATE3 = 3;
	public static final int NUM_CANDIDATE4 = 4;
	public static final int NUM_CANDIDATE5 = 5;
	public static final int NUM_CANDIDATE6 = 6;
	public static final int NUM_CANDIDATE7 = 7;
	public static final int NUM_CANDIDATE8 = 8;
	public static final int NUM_CANDIDATE9 = 9;
	public static final int NUM_CANDIDATE10 = 10;
	public static final int NUM_CANDIDATE11 = 11;
	public static final int NUM_CANDIDATE12 = 12;
	public static final int NUM_CANDIDATE13 = 13;
	public static final int NUM_CANDIDATE14 = 14;
	public static final int NUM_CANDIDATE15 = 15;
	public static final int NUM_CANDIDATE16 = 16;
	public static final int NUM_CANDIDATE17 = 17;
	public static final int NUM_CANDIDATE18 = 18;
	public static final int NUM_CANDIDATE19 = 19;
	public static final int NUM_CANDIDATE20 = 20;
	public static final int NUM_CANDIDATE21 = 21;

	private JSONObject mPrintForwardingDataJSON = null;

	private ArrayList<Candidate> mCandidateArray = null;

	public JSONObject getPrintForwardingDataJSON() {
		return mPrintForwardingDataJSON;
	}

	public void setPrintForwardingDataJSON(JSONObject json) {
		mPrintForwardingDataJSON = json;
	}

	/**
	 * Any JSONException from the put is discarded, so the caller gets no signal that the value was
	 * not stored.
	 */
	public void putPrintForwardingDataJSON(String key, String value) {
		try {
			mPrintForwardingDataJSON.put(key, value);
		} catch (JSONException e) { }
	}

	public ArrayList<Candidate> getCandidateArray() {
		return mCandidateArray;
	}

	public void setCandidateArray(ArrayList<Candidate> candidateArray) {
		mCandidateArray = candidateArray;
	}

	public void addCandidateArray(Candidate candidate) {
		mCandidateArray.add(candidate);
	}

	/**
	 * Replaces the entry at an existing index of the list; it does not append.
	 */
	public void updateCandidateArray(int posision, Candidate candidate) {
		mCandidateArray.set(posision, candidate);
	}

	/**
	 * The comparison runs one way, driven by compareData's keys and candidates. Entries present
	 * only in this object are not checked.
	 */
	public boolean isEqual(TMiPrintForwardingData compareData) {
		JSONObject compareDataJSON = compareData.getPrintForwardingDataJSON();
		Iterator<String> it = compareDataJSON.keys();
		while(it.hasNext()) {
			String keyName = it.next();
			try {
				// If this object lacks a key that compareData has, get throws, and the catch
				// returns false.
				if (!compareDataJSON.get(keyName).equals(mPrintForwardingDataJSON.get(keyName))) {
					return false;
				}
			} catch (JSONException e) {
				return false;
			}
		}
		try {
			// If compareData has no KEY_PRINT_FORWARDING value, get throws and the method returns
			// false.
			if (!"OFF".equals(compareData.getPrintForwardingDataJSON().get(KEY_PRINT_FORWARDING))) {
				ArrayList<Candidate> candidateArray = compareData.getCandidateArray();
				// Candidates are matched by index. For example, if compareData has 2 candidates
				// and this object has 3, only indexes 0 and 1 are checked. If the counts are
				// reversed, index 2 returns false.
				for (int i = 0; i < candidateArray.size(); i++) {
					if (i >= mCandidateArray.size()) {
						return false;
					}
					Map<String, String> candidateInfo = candidateArray.get(i).getCandidateInfo();
					Iterator<Map.Entry<String, String>> itr = candidateInfo.entrySet().iterator();
					while (itr.hasNext()) {
						Map.Entry<String, String> entry = itr.next();
						String key = entry.getKey();
						// A key missing from this candidate's map gives null, which never equals
						// the value.
						if (!entry.getValue().equals(mCandidateArray.get(i).getCandidateInfo().get(key))) {
							return false;
						}
				    }
				}
			}
		} catch (JSONException e) {
			return false;
		}
		return true;
	}

}
