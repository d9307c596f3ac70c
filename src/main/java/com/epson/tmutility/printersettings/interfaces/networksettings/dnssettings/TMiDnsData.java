package com.epson.tmutility.printerSettings.interfaces.networksettings.dnssettings;

import java.util.ArrayList;

/**
 * This class is DNS setting data.
 */
public class TMiDnsData {

	/** Acquire server address automatic select */
	private String mAcquireServerAddrAutoSelect = null;

	/** Server address index limit */
	private String mServerAddrIndexIntSpec = null;

	/** Server address list */
	private ArrayList<String> mServerAddrList = null;

	/** Acquire automatic select */
	private String mAcquireAutoSelect = null;

	/** Host name */
	private String mHost = null;

	/** Domain name */
	private String mDomain = null;

	/** DDNS select */
	private String mDdnsSelect = null;

	/**
	 * Returns acquire server address automatic select.
	 * @return Acquire server address automatic select.
	 */
	public String getAcquireServerAddrAutoSelect() {
		return mAcquireServerAddrAutoSelect;
	}

	/**
	 * Set acquire server address automatic select.
	 * @param mAcquireServerAddrAutoSelect Enable or Disable.
	 */
	public void setAcquireServerAddrAutoSelect(String mAcquireServerAddrAutoSelect) {
		this.mAcquireServerAddrAutoSelect = mAcquireServerAddrAutoSelect;
	}

	/**
	 * Returns Server address index limit.
	 * @return Server address index limit.
	 */
	public String getServerAddrIndexIntSpec() {
		return mServerAddrIndexIntSpec;
	}

	/**
	 * Set Server address index limit.
	 * @param mServerAddrIndexIntSpec Server address index limit.
	 */
	public void setServerAddrIndexIntSpec(String mServerAddrIndexIntSpec) {
		this.mServerAddrIndexIntSpec = mServerAddrIndexIntSpec;
	}

	/**
	 * Returns List of server addresses.
	 * @return List of server addresses.
	 */
	public ArrayList<String> getServerAddrList() {
		// Returns the stored list itself, and the activity changes its entries in place through
		// it.
		return mServerAddrList;
	}

	/**
	 * Set List of server addresses.
	 * @param mServerAddrList List of server addresses.
	 */
	public void setServerAddrList(ArrayList<String> mServerAddrList) {
		this.mServerAddrList = mServerAddrList;
	}

	/**
	 * Returns Acquire Automatic Select.
	 * @return Acquire Automatic Select.
	 */
	public String getAcquireAutoSelect() {
		return mAcquireAutoSelect;
	}

	/**
	 * Set Acquire Automatic Select.
	 * @param mAcquireAutoSelect Acquire Automatic Select.
	 */
	public void setAcquireAutoSelect(String mAcquireAutoSelect) {
		this.mAcquireAutoSelect = mAcquireAutoSelect;
	}

	/**
	 * Returns Host Name.
	 * @return Host Name.
	 */
	public String getHost() {
		return mHost;
	}

	/**
	 * Set Host Name.
	 * @param mHost Host Name.
	 */
	public void setHost(String mHost) {
		this.mHost = mHost;
	}

	/**
	 * Returns Domain Name.
	 * @return Domain Name.
	 */
	public String getDomain() {
		return mDomain;
	}

	/**
	 * Set Domain Name.
	 * @param mDomain Domain Name.
	 */
	public void setDomain(String mDomain) {
		this.mDomain = mDomain;
	}

	/**
	 * Returns DDNS select.
	 * @return DDNS select.
	 */
	public String getDdnsSelect() {
		return mDdnsSelect;
	}

	/**
	 * Set DDNS select.
	 * @param mDdnsSelect DDNS select.
	 */
	public void setDdnsSelect(String mDdnsSelect) {
		this.mDdnsSelect = mDdnsSelect;
	}

	/**
	 * Compare DNS setting data.
	 * @param dnsData TMiDnsData compare data.
	 * @return true: are equal, false: are not equal.
	 */
	public boolean isEqual(TMiDnsData dnsData) {

		// Compare acquire server address automatic select
		if (!dnsData.getAcquireServerAddrAutoSelect()
				.equals(getAcquireServerAddrAutoSelect())) {
			// The mode is compared first, and once both agree the argument's mode alone decides
			// which values follow. Getters are called on the argument, so a null there throws,
			// while a null on this side gives false.
			return false;
		}

		// Is disable server addresses auto setting
		if (dnsData.getAcquireServerAddrAutoSelect().equals("Disable")) {

			// Addresses count only in manual ("Disable") mode, and exactly entries 0 to 2 are
			// compared, so both lists need at least three.
			ArrayList<String> compareList = dnsData.getServerAddrList();
			ArrayList<String> objectList = getServerAddrList();

			// Compare Server Addresses 1
			if (!compareList.get(0).equals(objectList.get(0))) {
				return false;
			}

			// Compare Server Addresses 2
			if (!compareList.get(1).equals(objectList.get(1))) {
				return false;
			}

			// Compare Server Addresses 3
			if (!compareList.get(2).equals(objectList.get(2))) {
				return false;
			}
		}

		// Compare acquire automatic select
		if (!dnsData.getAcquireAutoSelect().equals(getAcquireAutoSelect())) {
			// Host and domain are compared only when this mode is "Disable". In Auto mode,
			// differing values still count as equal.
			return false;
		}

		// Is disable Host Name and DN auto setting
		if (dnsData.getAcquireAutoSelect().equals("Disable")) {

			// Compare Host Name
			if (!dnsData.getHost().equals(getHost())) {
				return false;
			}

			// Compare Domain Name
			if (!dnsData.getDomain().equals(getDomain())) {
				return false;
			}
		}

		// Compare DDNS select
		if (!dnsData.getDdnsSelect().equals(getDdnsSelect())) {
			return false;
		}

		// The DDNS select is compared in every mode.
		return true;
	}
}
