/*
 * Restricts host-name text to ASCII letters, digits and hyphens, one character at a time.
 * checkTextFormat then checks only the first character, and what it allows depends on the
 * enableLongDeviceName flag given to the constructor; the constructor also passes the maximum
 * length to the base class.
 */
package com.epson.tmutility.common.uicontroler.inputfilter;

public class HostNameTextInputFilter extends AbstractTextInputFilter {

	private static final String BASE_PERMIT_TEXT = "0-9a-zA-Z"; //$NON-NLS-1$
	private static final String HOSTNAME_BONJOURNAME_PERMIT_TEXT = "-"; //$NON-NLS-1$
	protected boolean enableLongDeviceName = false;


	public HostNameTextInputFilter(int maxLen, boolean enableLongDeviceName) {
		super();
		setTextLength(maxLen);
		this.enableLongDeviceName = enableLongDeviceName;
	}


	@Override
	protected boolean checkInputText(String inputText) {
		boolean enable = true;
		// The bracket class becomes [0-9a-zA-Z-], where the trailing hyphen is a literal. For
		// example, "a-b" passes and "a_b" fails at '_'.
		String permitText = String.format("[%s]", BASE_PERMIT_TEXT + HOSTNAME_BONJOURNAME_PERMIT_TEXT); //$NON-NLS-1$
		for(int index = 0; index < inputText.length(); index ++) {
			String text = inputText.substring(index, index+1);
			if( ! text.matches(permitText) ) {
				enable = false;
				break;
			}
		}
		return enable;
	}


	@Override
	protected boolean checkTextFormat(String inputText) {
		String permitText = String.format("[%s]", BASE_PERMIT_TEXT); //$NON-NLS-1$
		// Only the first character is tested. With the flag set, "1host" passes; without it the
		// first character must be a letter, so "1host" fails and "host1" passes.
		String text = inputText.substring(0, 1);
		if( enableLongDeviceName ){
			if( ! text.matches(permitText) ){
				return false;
			}
		}else{
			permitText = "[a-zA-Z]"; //$NON-NLS-1$
			if( ! text.matches(permitText) ){
				return false;
			}
		}
		return true;
	}


}
