package com.epson.tmutility.firmwareupdate.versionselect;

import android.content.Context;

import com.epson.tmutility.common.modeldependent.printerconfiguration.PrinterConfiguration;
import com.epson.tmutility.firmwareupdate.common.FirmwareVersionController;
import com.epson.tmutility.firmwareupdate.common.FwUpdateInfo;
import com.epson.tmutility.firmwareupdate.common.UtilLocalEFXFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Static helpers for the version-select screen. The class holds no state, and every method reads
 * or changes the FwUpdateInfo it is given.
 */
public class FirmwareVersionSelectController {

    /**
     * Updates the version list based on the given FwUpdateInfo, list of FwInfo objects, and context.
     * This method manages the list of firmware versions by merging existing versions with new ones,
     * removing outdated versions, and deleting associated download files if necessary.
     *
     * @param fwUpdateInfo the main firmware update information containing the current list of firmware versions.
     * @param fwInfoList   the list of new or updated firmware information.
     * @param context      the context used for deleting files.
     */
    static void updateVersionList(FwUpdateInfo fwUpdateInfo, ArrayList<FwUpdateInfo.FwInfo> fwInfoList,
                                  Context context) {
        // Create a new list from the existing firmware info list
        List<FwUpdateInfo.FwInfo> currentList = new ArrayList<>(fwUpdateInfo.firmwareInfoList());
        // The merged list follows the order of fwInfoList, not the stored order. An empty
        // fwInfoList leaves the list empty and deletes every downloaded file.
        List<FwUpdateInfo.FwInfo> newList = new ArrayList<>();

        // Iterate over the provided fwInfoList to add or update versions
        for (FwUpdateInfo.FwInfo newFwInfo : fwInfoList) {
            // Each entry is a new FwInfo filled by copy(), so newList does not hold the objects
            // from either input list.
            FwUpdateInfo.FwInfo fwInfo = new FwUpdateInfo.FwInfo();
            boolean found = false;

            // Check if the new version already exists in the current list
            for (int i = 0; i < currentList.size(); i++) {
                FwUpdateInfo.FwInfo currentFwInfo = currentList.get(i);

                // If the versions match, copy the existing firmware info and remove it from the current list
                if (newFwInfo.firmwareVersion().compareTo(currentFwInfo.firmwareVersion()) == 0) {
                    // For a version already stored, the stored entry's data is kept in place of
                    // the server's.
                    fwInfo.copy(currentFwInfo);
                    // Removing the match leaves currentList with only the versions the server no
                    // longer lists. Those are the ones whose files are deleted below. If
                    // fwInfoList repeats a version, the first copy takes the stored data and later
                    // copies use the server data.
                    currentList.remove(i);
                    found = true;
                    break;
                }
            }
            if (!found) {
                // If not found in current list, use the new version
                fwInfo.copy(newFwInfo);
            }
            newList.add(fwInfo);
        }

        // Delete download files for any remaining old versions
        for (FwUpdateInfo.FwInfo currentFwInfo : currentList) {
            // Only entries flagged as downloaded have a file to delete.
            if (currentFwInfo.isDownload()) {
                deleteDownloadFile(context, currentFwInfo.fileName());
            }
        }

        // Update the firmware info list with the new list
        fwUpdateInfo.firmwareInfoList(newList);
    }

    /**
     * Returns the versions the user may pick, as a new LinkedList that shares its FwInfo objects
     * with the stored list. An entry whose compareIntermediateVersion result is 0 is always left
     * out. If the current firmware itself compares as 0, entries comparing below 0 are left out
     * too. firmwareInfoList() must not be null here.
     */
    public static List<FwUpdateInfo.FwInfo> getEnableVersionList(FwUpdateInfo fwUpdateInfo) {

        List<FwUpdateInfo.FwInfo> fwInfoList;

        fwInfoList = fwUpdateInfo.firmwareInfoList();

        List<FwUpdateInfo.FwInfo> enableList = new LinkedList<>();

        boolean isCurrentVer = false;

        int currentVersionCompareValue =
                FirmwareVersionController.compareIntermediateVersion(fwUpdateInfo.getFirmwareVersion(), fwUpdateInfo);
        if (currentVersionCompareValue == 0) {
            isCurrentVer = true;
        }

        for (FwUpdateInfo.FwInfo fwInfo : fwInfoList) {
            int compareValue =
                    FirmwareVersionController.compareIntermediateVersion(fwInfo.getFirmwareVersion(), fwUpdateInfo);
            if (compareValue == 0) {
                continue;
            }
            // Applies only when the current firmware sits at the intermediate point. Older entries
            // are then dropped as well.
            if (isCurrentVer && (compareValue < 0)) {
                continue;
            }
            enableList.add(fwInfo);
        }
        return enableList;
    }


    /**
     * Sets the update target version based on the user's choice in the version selection screen.
     * This method marks all available versions as not being updated and then sets the user-selected
     * version and any intermediate versions as targets for download.
     *
     * @param userChoiceVer the version chosen by the user for the update.
     * @param fwUpdateInfo  the main firmware update information.
     */
    static void setUpdateTarget(String userChoiceVer, FwUpdateInfo fwUpdateInfo) {
        // The stored FwInfo objects are changed in place. Nothing is copied.
        List<FwUpdateInfo.FwInfo> fwInfoList = fwUpdateInfo.firmwareInfoList();
        String intermediateVer = fwUpdateInfo.intermediateVersionList();

        // Mark all versions as not being updated initially
        for (FwUpdateInfo.FwInfo fwInfo : fwInfoList) {
            // Clears any earlier choice so that only this call's targets stay marked.
            fwInfo.updateTarget(false);
        }

        // Splitting is on bare commas with no trimming, e.g. "a,b" gives ["a","b"]. An empty
        // string gives [""], which is why intermediateVer.isEmpty() is checked before index 0 is
        // used.
        String[] intermediateVerList = intermediateVer.split(",");

        // Check if the user-selected version is the first intermediate version and that version
        // is greater than the printer's firmware version
        if (!intermediateVer.isEmpty()
                && (FirmwareVersionController.compareVersion(userChoiceVer, intermediateVerList[0]) == 0)
                && (FirmwareVersionController.compareVersion(intermediateVerList[0], fwUpdateInfo.printerFirmwareVersion()) > 0)) {
            // Every entry matching any intermediate version is marked, not only the chosen one, so
            // all of those steps get downloaded.
            for (FwUpdateInfo.FwInfo fwInfo : fwInfoList) {
                // Mark intermediate versions for download
                for (String pickVer : intermediateVerList) {
                    if (FirmwareVersionController.compareVersion(pickVer, fwInfo.getFirmwareVersion()) == 0) {
                        fwInfo.updateTarget(true);
                        break;
                    }
                }
            }
        } else {
            // Mark the user-selected version for download
            for (FwUpdateInfo.FwInfo fwInfo : fwInfoList) {
                // Only the first matching entry is marked. If nothing matches, no entry is a
                // target.
                if (FirmwareVersionController.compareVersion(userChoiceVer, fwInfo.getFirmwareVersion()) == 0) {
                    fwInfo.updateTarget(true);
                    break;
                }
            }
        }
    }

    /**
     * Checks if all necessary firmware updates for the currently selected versions have been successfully downloaded.
     *
     * @param fwUpdateInfo the {@link FwUpdateInfo} object that holds information about firmware updates.
     * @return true if all firmware updates have been downloaded successfully, false if any are missing.
     */
    static boolean checkFirmwareDownload(FwUpdateInfo fwUpdateInfo) {
        // An empty update list counts as fully downloaded and returns true.
        boolean result = true;

        List<FwUpdateInfo.FwInfo> fwInfoList = fwUpdateInfo.getUpdateFirmwareInfoList();
        for (FwUpdateInfo.FwInfo fwInfo : fwInfoList) {
            if (!fwInfo.isDownload()) {
                result = false;
                break; // Exit loop if any file is not downloaded
            }
        }

        return result;
    }

    /**
     * Updates the version list based on the firmware update type.
     * <p>
     * For update type "1", if the printer's firmware version is above the intermediate version and the
     * list contains the intermediate version, or if the printer's firmware version is not above the
     * intermediate version and the list does not contain it, all downloaded files are deleted and the
     * version list is cleared.
     * </p>
     *
     * @param context      The application context, used to delete downloaded files if necessary.
     * @param fwUpdateInfo An instance of {@link FwUpdateInfo} containing the firmware update details, including version info.
     * @return {@code true} if the version list is kept,
     * {@code false} if the version list was cleared and its downloaded files deleted.
     */
    static boolean updateCurrentVersionList(Context context, FwUpdateInfo fwUpdateInfo) {
        // Update types other than "1" always keep the list.
        boolean result = true;

        if ("1".equals(fwUpdateInfo.updateType())) {
            List<FwUpdateInfo.FwInfo> fwInfoList = fwUpdateInfo.firmwareInfoList();

            int isCurrentVer = FirmwareVersionController.compareIntermediateVersion(fwUpdateInfo.printerFirmwareVersion(), fwUpdateInfo);

            // Printer firmware compares above the intermediate point. The list is cleared only if
            // it still holds an intermediate entry.
            if (isCurrentVer > 0) {
                boolean matched = false;
                for (FwUpdateInfo.FwInfo fwInfo : fwInfoList) {
                    int compareValue = FirmwareVersionController.compareIntermediateVersion(fwInfo.version(), fwUpdateInfo);
                    if (compareValue == 0) {
                        matched = true;
                        break;
                    }
                }
                if (!matched) {
                    return true; // Keep the list if it contains no intermediate version
                }
            } else {
                // Printer firmware is at or below the intermediate point. The list is kept only if
                // it holds an intermediate entry.
                for (FwUpdateInfo.FwInfo fwInfo : fwInfoList) {
                    int compareValue = FirmwareVersionController.compareIntermediateVersion(fwInfo.version(), fwUpdateInfo);
                    if (compareValue == 0) {
                        return true; // No need to proceed if a matching version is found
                    }
                }
            }

            // Delete downloaded files and clear the list
            for (FwUpdateInfo.FwInfo fwInfo : fwInfoList) {
                if (fwInfo.isDownload()) {
                    deleteDownloadFile(context, fwInfo.fileName());
                }
            }
            // Once cleared, firmwareInfoList() is null. getEnableVersionList and setUpdateTarget
            // iterate it, so the list must be reloaded before they run.
            fwUpdateInfo.firmwareInfoList(null);
            result = false;
        }
        return result;
    }

    /**
     * Constructs an additional information string based on the update type and device configuration.
     * <p>
     * This method retrieves additional update information from the {@link FwUpdateInfo} instance and appends
     * specific configuration details from the {@link PrinterConfiguration}.
     * </p>
     *
     * @param fwUpdateInfo        An instance of {@link FwUpdateInfo} containing the firmware update details.
     * @param printerConfiguration An instance of {@link PrinterConfiguration} containing printer-specific configuration details.
     * @param dongleType          An integer representing the type of connected wireless dongle, if applicable.
     * @return A string containing additional information about the update.
     */
    static String makeAdditionalInfo(FwUpdateInfo fwUpdateInfo, PrinterConfiguration printerConfiguration, int dongleType) {
        String additionalInfo = "";

        AdditionalInfoPresenter additionalInfoPresenter = new AdditionalInfoPresenter();

        // Check if the update type is "1", which might represent an intermediate version.
        if ("1".equals(fwUpdateInfo.updateType())) {
            // Compare the current firmware version with the intermediate version list to determine the type of update.
            int isCompare = FirmwareVersionController.compareIntermediateVersion(fwUpdateInfo.getFirmwareVersion(), fwUpdateInfo);
            // Compare result 0 or below gives "AA", above 0 gives "AB". The dongle type and
            // configuration are not used for type "1".
            if (isCompare <= 0) {
                // Current version is less than or equal to the intermediate version, use type "AA".
                additionalInfo = "AA";
            } else {
                // Current version is higher than the intermediate version, use type "AB".
                additionalInfo = "AB";
            }
        } else {
            // Retrieve the type of WiFi dongle connected to print from the WiFi dongle list.
            additionalInfo = additionalInfoPresenter.getWiFiDongleType(fwUpdateInfo, dongleType);

            // Retrieve and append additional configuration details from the printer's configuration.
            String confName = fwUpdateInfo.jsonData().getJSONValue("UpdateInfo/E/8");
            // With an empty key, only the dongle type is returned. getJSONValue must not return
            // null, because isEmpty() is called on it.
            if (!confName.isEmpty()) {
                // Construct the configuration name based on the retrieved value.
                String additionalAdd = printerConfiguration.getFwUpdate("AdditionalInfo_" + confName);
                // Example: confName "X" looks up "AdditionalInfo_X". An empty result adds nothing.
                if (!additionalAdd.isEmpty()) {
                    // Append the retrieved additional information to the existing string.
                    additionalInfo += additionalAdd;
                }
            }
        }
        return additionalInfo;
    }

    /**
     * Checks the existence of a local EFX file related to the given product type.
     * <p>
     * This method attempts to locate an EFX file using the product type name first. If not found,
     * it tries to locate the file using the product name. The located file is stored in the
     * {@link FwUpdateInfo} object if the file is found.
     * </p>
     *
     * @param context      The application context, used for locating the file.
     * @param fwUpdateInfo An instance of {@link FwUpdateInfo} containing the firmware update details, including product information.
     * @return {@code true} if the EFX file is found, {@code false} otherwise.
     */
    static boolean checkLocalEFXFile(Context context, FwUpdateInfo fwUpdateInfo) {
        // Initialize the local EFX file to null in the firmware update information.
        fwUpdateInfo.localFile(null);

        // Retrieve the product type name from the JSON data.
        String efxFileName = fwUpdateInfo.jsonData().getJSONValue("PrinterSpec/Product/TypeName");

        // Create an instance of UtilLocalEFXFile to handle file operations.
        UtilLocalEFXFile utilLocalEFXFile = new UtilLocalEFXFile();

        // Attempt to get the EFX file based on the product type name.
        File file = utilLocalEFXFile.getEFUFile(context, efxFileName);
        // The product type name is tried first. The product name is tried only when that finds no
        // file.
        if (file == null) {
            // If no file is found with the product type name, try using the product name.
            efxFileName = fwUpdateInfo.jsonData().getJSONValue("PrinterSpec/Product/ProductName");
            file = utilLocalEFXFile.getEFUFile(context, efxFileName);
        }

        // If a file is found, store it in the firmware update information. It is the one version
        // listed and the update target, as local mode goes to the update screen without a version
        // choice; its version is the one that the printer reports after the update.
        if (file != null) {
            fwUpdateInfo.localFile(file);
            FwUpdateInfo.FwInfo fwInfo = new FwUpdateInfo.FwInfo();
            fwInfo.firmwareVersion(utilLocalEFXFile.getFirmwareVersion(file));
            fwInfo.updateTarget(true);
            fwUpdateInfo.firmwareInfoList(Collections.singletonList(fwInfo));
            return true;
        } else {
            // localFile stays null from the reset at the top of this method, so no file from an
            // earlier lookup survives a miss.
            return false;
        }
    }

    /**
     * Deletes a specified download file from the app's internal storage.
     *
     * @param context The application context used to access file operations.
     * @param fileName The name of the file to be deleted.
     */
    private static void deleteDownloadFile(Context context, String fileName) {
        // Attempt to delete the specified file from the app's internal storage.
        context.deleteFile(fileName);
    }
}
