/*
 * Holds the name-resolution settings of one printer: how server addresses are acquired, a list of
 * server entries, how host and domain names are acquired, the names themselves, a dynamic-update
 * choice, and length limits for the names. isEqual compares a second instance in stages. It first
 * checks the address acquisition and dynamic-update choices, then the server list, and then the
 * naming fields. duplicate builds a copy with a fresh list container. The length limits are
 * carried and copied but take no part in the comparison.
 */
package com.epson.tmutility.datastore.printersettings.network.dns;

import java.util.ArrayList;

public class TMiDnsData {
    /**
     * isEqual reads the server list only when this value is "Enable".
     */
    private String mAcquiringServerAddress      = null;
    /**
     * duplicate always passes this list to the ArrayList copy constructor, so it must be non-null
     * before a copy is made.
     */
    private ArrayList<DnsServerData> mServerAddressList = null;

    /**
     * When the argument holds null here, isEqual uses the two separate acquisition fields below
     * instead of this combined one.
     */
    private String mAcquiringHostNameAndDomainName = null;
    private String mAcquiringHostName               = null;
    private String mAcquiringDomainName             = null;
    private String mHostName                      = null;
    private String mDomainName                    = null;
    private String mDdnsSelect       = null;

    /**
     * The four name length limits default to 0 and are only stored and copied; nothing in this
     * class checks a name against them.
     */
    private int mHostNameLengthMin              = 0;
    private int mHostNameLengthMax              = 0;
    private int mDomainNameLengthMin            = 0;
    private int mDomainNameLengthMax            = 0;


    public String getAcquiringServerAddress() {
        return mAcquiringServerAddress;
    }

    public void setAcquiringServerAddress(String acquiringServerAddress) {
        mAcquiringServerAddress = acquiringServerAddress;
    }


    public ArrayList<DnsServerData> getServerAddressList() {
        return mServerAddressList;
    }

    public void setServerAddressList(ArrayList<DnsServerData> ServerAddressList) {
        mServerAddressList = ServerAddressList;
    }


    public String getAcquiringHostNameAndDomainName() {
        return mAcquiringHostNameAndDomainName;
    }

    public void setAcquiringHostNameAndDomainName(String AcquiringHostNameAndDomainName) {
        mAcquiringHostNameAndDomainName = AcquiringHostNameAndDomainName;
    }


    public String getAcquiringHostName() {
        return mAcquiringHostName;
    }

    public void setAcquiringHostName(String AcquiringHostName) {
        mAcquiringHostName = AcquiringHostName;
    }


    public String getAcquiringDomainName() {
        return mAcquiringDomainName;
    }

    public void setAcquiringDomainName(String acquiringDomainName) {
        mAcquiringDomainName = acquiringDomainName;
    }


    public String getHostName() {
        return mHostName;
    }

    public void setHostName(String HostName) {
        mHostName = HostName;
    }


    public String getDomainName() {
        return mDomainName;
    }

    public void setDomainName(String domainName) {
        mDomainName = domainName;
    }


    public String getDdnsSelect() {
        return mDdnsSelect;
    }

    public void setDdnsSelect(String ddnsSelect) {
        mDdnsSelect = ddnsSelect;
    }

    public int getDomainNameLengthMin() {
        return mDomainNameLengthMin;
    }

    public void setDomainNameLengthMin(int domainNameLengthMin) {
        mDomainNameLengthMin = domainNameLengthMin;
    }


    public int getDomainNameLengthMax() {
        return mDomainNameLengthMax;
    }

    public void setDomainNameLengthMax(int domainNameLengthMax) {
        mDomainNameLengthMax = domainNameLengthMax;
    }

    public int getHostNameLengthMin() {
        return mHostNameLengthMin;
    }

    public void setHostNameLengthMin(int hostNameLengthMin) {
        mHostNameLengthMin = hostNameLengthMin;
    }


    public int getHostNameLengthMax() {
        return mHostNameLengthMax;
    }

    public void setHostNameLengthMax(int hostNameLengthMax) {
        mHostNameLengthMax = hostNameLengthMax;
    }


    /**
     * The first flag covers the acquisition, dynamic-update and server-list checks. The second
     * covers the naming fields and runs only while the first still holds. For example, if both
     * sides have address acquisition "Disable", the same dynamic-update value, and combined
     * acquisition "Enable", the result is true without reading the host or domain names.
     */
    public boolean isEqual(TMiDnsData newtmidnsdata) {
        boolean DnsServerSettingsFalg = false;
        boolean DdnsSettingsFalg = true;
        // The argument's acquisition and dynamic-update values must be non-null because equals is
        // called on them, and any difference here ends the comparison at once.
        if ( !newtmidnsdata.getAcquiringServerAddress().equals(mAcquiringServerAddress) ||
             !newtmidnsdata.getDdnsSelect().equals(getDdnsSelect()) ) {
            return false;
        } else {
            DnsServerSettingsFalg = true;
        }

        if ( DnsServerSettingsFalg ) {
            if (mAcquiringServerAddress.equals("Enable")) {
                ArrayList<DnsServerData> ServerAddressList = newtmidnsdata.getServerAddressList();
                // Walks by index over this object's list, so the argument's list must have at
                // least as many entries; any extra entries on the argument are never read.
                for (int i = 0; i < mServerAddressList.size(); i++) {
                    if (!ServerAddressList.get(i).equals(mServerAddressList.get(i))) {
                        DnsServerSettingsFalg = false;
                        break;
                    }
                }
            }
        }

        if ( DnsServerSettingsFalg ) {
            // A non-null combined setting on the argument selects this path, where the host and
            // domain names matter only when the setting is "Disable".
            if ( newtmidnsdata.getAcquiringHostNameAndDomainName() != null ) {
                if ( !newtmidnsdata.getAcquiringHostNameAndDomainName().equals(mAcquiringHostNameAndDomainName) ) {
                    DdnsSettingsFalg = false;
                }

                // Example: both sides are "Disable" with equal host names but different domain
                // names, so the second flag turns false and the method returns false.
                if ( DdnsSettingsFalg && newtmidnsdata.getAcquiringHostNameAndDomainName().equals("Disable") ) {
                    if ( !newtmidnsdata.getHostName().equals(mHostName) ) {
                        DdnsSettingsFalg = false;
                    } else if ( !newtmidnsdata.getDomainName().equals(mDomainName) ) {
                        DdnsSettingsFalg = false;
                    }
                }
            } else {
                // On the separate path, host acquisition must match first and then domain
                // acquisition. The domain name is compared only when domain acquisition is
                // "Manual", and the host name itself is not compared on this path.
                if ( !newtmidnsdata.getAcquiringHostName().equals(mAcquiringHostName) ) {
                    DdnsSettingsFalg = false;
                }

                if ( DdnsSettingsFalg ) {
                    if ( !newtmidnsdata.getAcquiringDomainName().equals(mAcquiringDomainName) ) {
                        DdnsSettingsFalg = false;
                    }

                    if ( DdnsSettingsFalg && newtmidnsdata.getAcquiringDomainName().equals("Manual") ) {
                        if ( !newtmidnsdata.getDomainName().equals(mDomainName) ) {
                            DdnsSettingsFalg = false;
                        }
                    }
                }
            }
        }
        return DnsServerSettingsFalg && DdnsSettingsFalg;
    }


    /**
     * Copies every field into a new object. The server list gets a new ArrayList holding the same
     * entry objects, so adding or removing entries in the copy leaves the original list untouched,
     * but changing an entry's address is seen through both lists.
     */
    public static TMiDnsData duplicate(TMiDnsData tmidnsdata) {
        TMiDnsData dnsdata = new TMiDnsData();
        dnsdata.setAcquiringServerAddress(tmidnsdata.getAcquiringServerAddress());
        dnsdata.setServerAddressList(new ArrayList<DnsServerData>(tmidnsdata.getServerAddressList()));

        dnsdata.setAcquiringHostNameAndDomainName( tmidnsdata.getAcquiringHostNameAndDomainName() );
        dnsdata.setAcquiringHostName(tmidnsdata.getAcquiringHostName());
        dnsdata.setAcquiringDomainName(tmidnsdata.getAcquiringDomainName());
        dnsdata.setHostName(tmidnsdata.getHostName());
        dnsdata.setDomainName(tmidnsdata.getDomainName());
        dnsdata.setDdnsSelect(tmidnsdata.getDdnsSelect());
        dnsdata.setHostNameLengthMin(tmidnsdata.getHostNameLengthMin());
        dnsdata.setHostNameLengthMax(tmidnsdata.getHostNameLengthMax());
        dnsdata.setDomainNameLengthMin(tmidnsdata.getDomainNameLengthMin());
        dnsdata.setDomainNameLengthMax(tmidnsdata.getDomainNameLengthMax());
        dnsdata.setDdnsSelect(tmidnsdata.getDdnsSelect());
        return dnsdata;

    }
}
