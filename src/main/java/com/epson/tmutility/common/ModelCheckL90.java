package com.epson.tmutility.common;

public class ModelCheckL90 {

	/**
	 * @param printer PrinterInfo
	 * @return true if the printer is a TM-L90 with an Appalachian 2 or 3 firmware
	 */
	public boolean isSupportPrinter(PrinterInfo printer) {
		// The comparison is exact, so only the plain name "TM-L90" qualifies.
		if (printer.realPrinterName().equals(Constants.PRINTER_NAME_L90)) {
			String fwVersion = printer.firmWareVersion();
			if (isAppalachian2(fwVersion) || isAppalachian3(fwVersion)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @param firmwareVersion FirmwareVersion
	 * @return 対応=true/ 非対応=false
	 */
	public boolean isAppalachian2(String firmwareVersion) {

		// Both suffix checks are needed: a version ending "NLT" does not end with "NL", so "xNL"
		// is Appalachian 2 and "xNLT" is Appalachian 3.
		if (firmwareVersion.endsWith("NL")) {
			return true;
		}
		return false;
	}

	/**
	 * @param firmwareVersion FirmwareVersion
	 * @return 対応=true/ 非対応=false
	 */
	public boolean isAppalachian3(String firmwareVersion) {

		if (firmwareVersion.endsWith("NLT")) {
			return true;
		}
		return false;
	}
}
