/*
 * Holds the IPv4 settings of one printer: the acquisition mode, a static address with mask and
 * gateway, link-local and ARP/ping choices, and an address-print choice with a visibility flag.
 * isEqual compares another instance field by field and uses the argument's acquisition mode to
 * pick which fields matter. The visibility flag is only stored and takes no part in the
 * comparison.
 */
package com.epson.tmutility.datastore.printersettings.network.ipaddress;

public class TMiIPAddressData {
    private String mAcquireSelect  = null;
    private String mIpAddress      = null;
    private String mSubnetMask     = null;
    private String mDefaultGateway = null;
    private String mApipaSelect = null;
    private String mArpPlusPingSelect = null;
    private String mIpAddressPrintSelect = null;
    private boolean mIpAddressPrintVisible = false;
    public String getAcquireSelect() {
        return mAcquireSelect;
    }

    public void setAcquireSelect(String acquireSelect) {
        mAcquireSelect = acquireSelect;
    }

    public String getIpAddress() {
        return mIpAddress;
    }

    public void setIpAddress(String IpAddress) {
        mIpAddress = IpAddress;
    }

    public String getSubnetMask() {
        return mSubnetMask;
    }

    public void setSubnetMask(String SubnetMask) {
        mSubnetMask = SubnetMask;
    }

    public String getDefaultGateway() {
        return mDefaultGateway;
    }

    public void setDefaultGateway(String DefaultGateway) {
        mDefaultGateway = DefaultGateway;
    }
    public String getApipaSelect() {
        return mApipaSelect;
    }
    public void setApipaSelect(String ApipaSelect) {
        mApipaSelect = ApipaSelect;
    }
    public String getArpPlusPingSelect() {
        return mArpPlusPingSelect;
    }
    public void setArpPlusPingSelect(String mArpPlusPingSelect) {
        this.mArpPlusPingSelect = mArpPlusPingSelect;
    }
    public String getIpAddressPrintSelect() {
        return mIpAddressPrintSelect;
    }
    public void setIpAddressPrintSelect(String mIpAddressPrinterSelect) {
        this.mIpAddressPrintSelect = mIpAddressPrinterSelect;
    }
    public boolean isIpAddressPrintVisible() {
        return mIpAddressPrintVisible;
    }
    public void setIpAddressPrinterVisible(boolean ipAddressPrintVisible) {
        this.mIpAddressPrintVisible = ipAddressPrintVisible;
    }
    public boolean isEqual(TMiIPAddressData newtmiipaddressdata) {
        if ( !newtmiipaddressdata.getAcquireSelect().equals(getAcquireSelect()) ) {
            return false;
        }

        // The ARP/ping choice is compared only when the argument has one, so a side that never
        // reports it cannot cause a mismatch.
        if (newtmiipaddressdata.getArpPlusPingSelect() != null) {
            if ( !newtmiipaddressdata.getArpPlusPingSelect().equals(getArpPlusPingSelect()) ) {
                return false;
            }
        }

        // Any mode other than "Auto" is treated as static, and address, mask and gateway are
        // compared instead. The fields checked for the chosen mode must be non-null on the
        // argument.
        if ( newtmiipaddressdata.getAcquireSelect().equals("Auto") ) {
            if ( !newtmiipaddressdata.getApipaSelect().equals(getApipaSelect()) ) {
                return false;
            }
            if ( !newtmiipaddressdata.getIpAddressPrintSelect().equals(getIpAddressPrintSelect()) ) {
                return false;
            }
        } else {
            if ( !newtmiipaddressdata.getIpAddress().equals(getIpAddress()) ) {
                return false;
            }

            if ( !newtmiipaddressdata.getSubnetMask().equals(getSubnetMask()) ) {
                return false;
            }

            if ( !newtmiipaddressdata.getDefaultGateway().equals(getDefaultGateway()) ) {
                return false;
            }
        }

        return true;
    }
}
