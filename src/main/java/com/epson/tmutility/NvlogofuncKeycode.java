/*
 * Holds the two key code bytes, first and second character, with plain getters and setters and no
 * validation.
 */
package com.epson.tmutility;

public class NvlogofuncKeycode {

	private byte byKC1;		  				// Keycode 1st Character
	private byte byKC2;		  				// Keycode 2nd Character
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
}
