package com.epson.tmutility.printerSettings.intelligent.printforwarding;

import java.util.HashMap;

/**
 * Holds candidate key/value pairs in a map supplied by the caller.
 */
public class Candidate {
	private HashMap<String, String> mCandidateInfo;
	
	public HashMap<String, String> getCandidateInfo() {
		return mCandidateInfo;
	}
	public void setCandidateInfo(HashMap<String, String> candidateInfo) {
		this.mCandidateInfo = candidateInfo;
	}
	/**
	 * Associate the obtained values with the key, and store in the Map(mCandidateInfo).
	 */
	public void putCandidateInfoMap(String key, String value) {
		// No map is created here, so setCandidateInfo must be called first.
		mCandidateInfo.put(key, value);
	}
}
