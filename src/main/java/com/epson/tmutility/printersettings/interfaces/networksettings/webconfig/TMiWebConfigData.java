package com.epson.tmutility.printerSettings.interfaces.networksettings.webconfig;

public class TMiWebConfigData {
	/**
	 * Web Config.
	 */
	private String mWebConfig = null;
	
	/**
	 * Get Web Config.
	 * @return String
	 */
	String getWebConfig() {
		return this.mWebConfig;
	}
	
	/**
	 * Set Web Config.
	 * @param webConfig Web Config.
	 */
	void setWebConfig(final String webConfig) {
		this.mWebConfig = webConfig;
	}
	
	/**
	 * Whether the Web Config of the argument data is same as own data or not.
	 * An empty value in the argument data counts as same.
	 */
	private boolean isEqualWebConfig(final TMiWebConfigData data) {
		// The check is one-sided. An empty value in the argument passes whatever this object
		// holds, so a.isEqual(b) and b.isEqual(a) can differ.
		if ("".equals(data.getWebConfig())) {
			return true;
		} else if (data.getWebConfig() == null ? this.mWebConfig != null : !data.getWebConfig().equals(this.mWebConfig)) {
			return false;
		}
		return true;
	}

	/**
	 * Compare a argument data with own data.
	 * Whether the argument data is same as own data or not.
	 * @param data Compared data.
	 * @return boolean
	 */
	public boolean isEqual(final TMiWebConfigData data) {
		// Web Config is the only field compared, so this result is exactly isEqualWebConfig's.
		if (!isEqualWebConfig(data)) {
			return false;
		}
		return true;
	}

	public void onClick(final boolean isNetworkClick) {
		return;
	}
	
}
