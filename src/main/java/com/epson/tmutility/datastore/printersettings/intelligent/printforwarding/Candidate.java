/*
 * Wraps a string-to-string map for one forwarding candidate; setCandidateInfo must supply the map
 * before putCandidateInfoMap writes to it.
 */
package com.epson.tmutility.datastore.printersettings.intelligent.printforwarding;

import java.util.HashMap;

public class Candidate {
	private HashMap<String,String> mCandidateInfo;

	public HashMap<String, String> getCandidateInfo() {
		return mCandidateInfo;
	}

	public void setCandidateInfo(HashMap<String, String> obj) {
		mCandidateInfo = obj;
	}

	public void putCandidateInfoMap(String key, String val) {
		mCandidateInfo.put(key, val);
	}
}
