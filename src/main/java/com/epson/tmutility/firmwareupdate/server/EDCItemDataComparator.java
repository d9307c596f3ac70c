/*
 * Orders EDCItemData by version in the reverse of FirmwareVersionController.compareVersion, so a
 * sort puts first the version that compareVersion ranks higher.
 */
package com.epson.tmutility.firmwareupdate.server;

import com.epson.tmutility.firmwareupdate.common.FirmwareVersionController;

import java.util.Comparator;

class EDCItemDataComparator implements Comparator<EDCItemData>
{
    @Override
    public int compare(EDCItemData data1, EDCItemData data2)
    {
        int result = FirmwareVersionController.compareVersion(data1.getVersion(), data2.getVersion());
        // Only the sign matters: any negative result becomes 1, any positive one becomes -1, and 0
        // stays 0.
        if (result < 0)
        {
            result = 1;
        }
        else if (result > 0)
        {
            result = -1;
        }
        return result;
    }
}
