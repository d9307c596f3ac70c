/*
 * A holder of three strings. Each starts as an empty string, so the getters return an empty string
 * until a value is set. The label has a setter but no getter here.
 */
package com.epson.tmutility.demonstration.samplereceipt;

/**
 * One pattern of the sample receipt definition file: its label, and the names of its preview
 * image and of its command file.
 */
public class FixedFormReceiptData {
	private String mLabel = "";
	private String mImageFile = "";
	private String mCommandFile = "";

	public void setLabel(String label) {
		mLabel = label;
	}

	public String getImageFile() {
		return mImageFile;
	}

	public void setImageFile(String imageFile) {
		mImageFile = imageFile;
	}

	public String getCommandFile() {
		return mCommandFile;
	}

	public void setCommandFile(String commandFile) {
		mCommandFile = commandFile;
	}
}
