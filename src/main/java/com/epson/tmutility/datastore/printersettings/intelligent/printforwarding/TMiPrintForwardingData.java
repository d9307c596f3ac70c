/*
 * Holds print-forwarding settings as a JSONObject plus an ordered list of Candidate maps, and
 * decides whether two such holders match. Both fields start as null, so setPrintForwardingDataJSON
 * and setCandidateArray must run before the put, add, update or isEqual methods touch them.
 * isEqual checks the JSON entries first. It then checks candidates position by position, unless
 * the forwarding switch reads OFF.
 */
package com.epson.tmutility.datastore.printersettings.intelligent.printforwarding;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TMiPrintForwardingData {
	public static final String KEY_PRINT_FORWARDING = "PrintForwarding";
	public static final String KEY_CANDIDATE_PRIMARY = "Primary";
	public static final String KEY_CANDIDATE_SECONDARY = "Secondary";
	public static final String KEY_CANDIDATE_TERTIALY = "Tertiary";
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
	public static final String KEY_RETRY_INTERVAL = "RetryInterval";
	public static final String KEY_RETRY_COUNT = "RetryCount";
	public static final String KEY_ALERT_MESSAGE = "AlertMessage";
	public static final String KEY_PRINT_MESSAGE = "PrintMessage";
	public static final String KEY_MESSAGE_ATTRS = "MessageAttrs";
	public static final String KEY_MESSAGE_POSITION = "MessagePosition";

	private JSONObject mPrintForwardingDataJSON = null;
	private ArrayList<Candidate>  mCandidateArray = null;

	public JSONObject getPrintForwardingDataJSON() {
		return mPrintForwardingDataJSON;
	}

	public void setPrintForwardingDataJSON(JSONObject obj) {
		mPrintForwardingDataJSON = obj;
	};

	/**
	 * A JSONException from put is swallowed, and the object is left as it was.
	 */
	public void putPrintForwardingDataJSON(String key, String val) {
		try {
			mPrintForwardingDataJSON.put(key, val);
		} catch (JSONException e) {
		}
	}

	public ArrayList<Candidate> getCandidateArray() {
		return mCandidateArray;
	}

	public void setCandidateArray(ArrayList<Candidate> arrayList) {
		mCandidateArray = arrayList;
	}

	public void addCandidateArray(Candidate obj) {
		mCandidateArray.add(obj);
	}

	/**
	 * num is a zero-based list index, so it must be below the current size or ArrayList.set
	 * throws.
	 */
	public void updateCandidateArray(int num, Candidate obj) {
		mCandidateArray.set(num, obj);
	}

	/**
	 * Every key in the argument's JSON must map to an equal value here. A key missing here makes
	 * get throw, and the result is false.
	 */
	public boolean isEqual(TMiPrintForwardingData itemData) {
		JSONObject checkObj = itemData.getPrintForwardingDataJSON();
		Iterator<String> iter = checkObj.keys();
		while (iter.hasNext()) {
			String key = iter.next();
			try {
				if (!checkObj.get(key).equals(mPrintForwardingDataJSON.get(key))) {
					return false;
				}
			} catch (JSONException e) {
				return false;
			}
		}
		//左記の比較以降に、PrintForwardingがOFFであるかONであるかで処理を分岐させる
		try {
			// Candidates matter only while forwarding is on. When the argument's value is the
			// string OFF, the lists are never compared, so differing candidates still give true.
			if (!"OFF".equals(itemData.getPrintForwardingDataJSON().get(KEY_PRINT_FORWARDING))) {
				ArrayList<Candidate> candidateArray = itemData.getCandidateArray();
				// Pairs candidates by index, so this object's list must be at least as long as the
				// argument's. For example, argument [{a=1}] against this [{a=1, b=2}] gives true,
				// because only the argument's entries are checked.
				for (int i = 0; i < candidateArray.size(); i++) {
					Iterator<?> iter2 = candidateArray.get(i).getCandidateInfo().entrySet().iterator();
					while (iter2.hasNext()) {
						@SuppressWarnings("rawtypes")
						Map.Entry entry = (Map.Entry)iter2.next();
						String key = (String)entry.getKey();
						String val = (String)entry.getValue();
						// A key missing from this candidate gives null from get, which equals no
						// string, so the method returns false.
						if (!val.equals(mCandidateArray.get(i).getCandidateInfo().get(key))) {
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
