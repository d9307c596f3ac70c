package com.epson.tmutility;

/**
 * Holds the two key-code bytes, the position and the line count for one logo. All start at zero.
 */
public class LogoSetting {

	private byte byKC1;		  				// Keycode 1st Character
	private byte byKC2;		  				// Keycode 2nd Character
	private int  nPosition;					// Position of the logo image
	private byte byDeleteLines;				// Tear-off paper num
	
	public byte getByKC1() {
		return byKC1;
	}
	public void setByKC1(byte byKC1) {
		this.byKC1 = byKC1;
	}
	public byte getByKC2() {
		return byKC2;
	}
	public void setByKC2(byte byKC2) {
		this.byKC2 = byKC2;
	}
	public int getnPosition() {
		return nPosition;
	}
	public void setnPosition(int nPosition) {
		this.nPosition = nPosition;
	}
	public byte getByDeleteLines() {
		return byDeleteLines;
	}
	public void setByDeleteLines(byte byDeleteLines) {
		this.byDeleteLines = byDeleteLines;
	}

}
