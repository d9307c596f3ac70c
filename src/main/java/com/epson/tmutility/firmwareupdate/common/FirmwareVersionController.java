/*
 * Parses and compares firmware version strings of the form major.minor with an optional letter
 * suffix after the minor digits, called the destination. parseVersion splits a string into these
 * parts, and compareVersion orders two versions by number. checkUpdatableVersion uses both to
 * class an offered firmware as upgrade, downgrade, same version or different destination.
 * compareIntermediateVersion runs compareVersion over the comma-separated list held in
 * FwUpdateInfo.
 */
package com.epson.tmutility.firmwareupdate.common;

public class FirmwareVersionController {
    public static final int VersionUpTypeUpgrade = 0;
    public static final int VersionUpTypeDowngrade = 1;
    public static final int VersionUpTypeSameVersion = 2;
    public static final int VersionUpTypeDifferentDestination = 3;

    public static String getMajorVersion(String version) {
        String[] major = {""};
        parseVersion(version, major, null, null);
        return major[0];
    }
    /**
     * Returns the non-digit tail of the minor part, "E" for "2.05E", or an empty string when there
     * is none.
     */
    public static String getDestination(String version) {
        String[] destination = {""};
        parseVersion(version, null, null, destination);
        return destination[0];
    }

    /**
     * Compares the offered firmware's first version with the printer's current one; when they
     * match and a connected printer version is known, the offered second version is compared with
     * that, and any result other than same counts as an upgrade.
     */
    public static int checkUpdatableVersion(FwUpdateInfo info, FwUpdateInfo.FwInfo firmwareInfo) {
        int version_type = checkUpdatableVersion(firmwareInfo.version(), info.printerFirmwareVersion());
        if (version_type == VersionUpTypeSameVersion && !info.connectedPrinterFirmwareVersion().isEmpty()) {
            int version_type_next = checkUpdatableVersion(firmwareInfo.secondVersion(), info.connectedPrinterFirmwareVersion());
            if (version_type_next != VersionUpTypeSameVersion) {
                return VersionUpTypeUpgrade;
            }
        }

        return version_type;
    }
    /**
     * The first argument is the offered version and the second the one it replaces, so Downgrade
     * means the first is older: "2.05" against "2.10" gives compareVersion -1 and so Downgrade.
     */
    private static int checkUpdatableVersion(String printer, String server) {
        String[] major  = {""};
        String[] minor  = {""};
        String[] destination  = {""};
        String[] major_server = {""};
        String[] minor_server = {""};
        String[] destination_server = {""};

        printer = getFirmwareVersion(printer);
        server  = getFirmwareVersion(server);
        parseVersion(printer, major, minor, destination);
        parseVersion(server , major_server, minor_server, destination_server);

        // 仕向けが異なる
        if (0 != destination[0].compareTo(destination_server[0])) {
            // A mismatch only counts when both sides have a destination, so "2.05" against "2.10E"
            // falls through to the numeric comparison.
            if (!destination[0].isEmpty() && !destination_server[0].isEmpty()) {
                return VersionUpTypeDifferentDestination;
            }
        }

        // The destination is dropped here, so "2.05E" and "2.05" both rebuild as "2.05".
        String major_minor = String.format("%s.%s", major[0], minor[0]);
        String major_minor_server = String.format("%s.%s", major_server[0], minor_server[0]);

        int compare_result = compareVersion(major_minor, major_minor_server);
        if (compare_result == 0) {
            // 同じバージョン
            return VersionUpTypeSameVersion;
        } else if(compare_result < 0) {
            // ダウングレード
            return VersionUpTypeDowngrade;
        }

        return VersionUpTypeUpgrade;
    }

    /**
     * Returns 1 when the first version is higher, -1 when lower and 0 when equal, comparing majors
     * first and minors only on a tie: "3.00" against "2.99" gives 1.
     */
    public static int compareVersion(String server, String item) {
        String[] major1 = {""};
        String[] minor1 = {""};

        String[] major2 = {""};
        String[] minor2 = {""};

        server = getFirmwareVersion(server);
        item   = getFirmwareVersion(item);
        parseVersion(server, major1, minor1, null);
        parseVersion(item, major2, minor2, null);

        int major_result = 0;
        int m1 = 0, m2 = 0;
        // A non-numeric first major leaves both at 0, so only the minors decide; a non-numeric
        // second major leaves it at 0 against the parsed first.
        try {
            m1 = Integer.parseInt(major1[0]);
            m2 = Integer.parseInt(major2[0]);
        } catch(NumberFormatException e) {
            major_result = 0;
        }

        if (m1 == m2) {
            // A missing minor on either side makes equal majors count as the same version: "2"
            // against "2.10" gives 0.
            if (minor2[0].isEmpty() || minor1[0].isEmpty()) {
                return 0; // Major変更ないのでバージョン同じ判定
            }

            try {
                int n1 = Integer.parseInt(minor1[0]);
                int n2 = Integer.parseInt(minor2[0]);
                if (n1 == n2) {
                    return 0;
                } else if (n1 <= n2) {
                    return -1;
                } else {
                    return 1;
                }
            } catch(Exception e){
                return 0;
            }
        } else if (m1 > m2) {
            major_result = 1;
        } else {
            major_result = -1;
        }

        return major_result;
    }


    /**
     * Skips the first list entry and returns the first compareVersion result of 0 or 1 in list
     * order, else -1: with "a,2.10,2.05" and "2.07", 2.10 gives -1 and 2.05 returns 1.
     */
    public static int compareIntermediateVersion(String server, FwUpdateInfo info) {
        int result_transit = -1;
        String version_display_list = info.intermediateVersionList();

        String[] split = version_display_list.split(",");
        for (int i=1; i < split.length; i++) {
            int compare_transit = compareVersion(server, split[i]);
            if (compare_transit >= 0) {
                result_transit = compare_transit;
                break;
            }
        }
        return result_transit;
    }

    /**
     * Keeps the text before the first space; an empty input or one starting with a space gives an
     * empty string.
     */
    private static String getFirmwareVersion(String version) {
        String[] split = version.split(" ");
        return split.length >= 1 ? split[0]: "";
    }

    /**
     * The first dot-separated piece is the major, the leading digits of the second the minor and
     * the rest of that piece the destination, so "2.05E" gives "2", "05", "E"; later pieces are
     * ignored and a null array skips that output.
     */
    private static void parseVersion(String target, String[] major, String [] minor, String [] destination) {
        String version = "";
        String minors  = "";
        String dest    = "";

        String[] split = target.split("\\.");
        if (split.length >= 2) {
            // マイナー番号の数字に続く文字列を仕向けとする
            version = split[0];
            minors  = split[1];
            int digit_count = minors.length();

            int idx = -1;
            if (digit_count != 0) {
                for (int i=0; i<digit_count; i++) {
                    char ch = minors.charAt(i);
                    if ('0' <= ch && ch <= '9') {
                        continue;
                    }
                    idx = i;
                    break;
                }

                if (0 <= idx) {
                    dest   = minors.substring(idx);
                    minors = minors.substring(0, idx);
                }
            }

        } else if (split.length == 1){
            version = split[0];
        } else {
            // Reached only for input made of dots alone, which split turns into no pieces; it is
            // then read as 0.0.
            version = "0";
            minors  = "0";
        }

        if (null != major) {
            major[0] = version;
        }
        if (null != minor) {
            minor[0] = minors;
        }

        if (null != destination) {
            destination[0] = dest;
        }
    }
}
