package com.epson.tmutility.accessories;

public class InterfaceType {

	/**
	 * Converts an interface type index into a device type.
	 * @param interfaceType interface type index
	 * @return device type, or -1 if unknown
	 */
	public static int convDevType(int interfaceType) {

		// Only indexes 0 to 2 map to a device type; any other value gives -1.
		switch (interfaceType) {
		case 0:
			return 257;
		case 1:
			return 258;
		case 2:
			return 259;
		default:
			return -1;
		}
	}
}
