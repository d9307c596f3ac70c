/*
 * Keeps the physical-layer selection and the energy-efficiency setting of the wired port as
 * strings, and compares two such sets.
 */
package com.epson.tmutility.datastore.printersettings.network.ethernet;

public class TMiEthernetData {
    private String mPhyLayerSelect  = null;
    private String mEnergyEfficient = null;



    public String getPhyLayerSelect() {
        return mPhyLayerSelect;
    }

    public void setPhyLayerSelect(String phyLayerSelect) {
        mPhyLayerSelect = phyLayerSelect;
    }

    public String getEnergyEfficient() {
        return mEnergyEfficient;
    }
    public void setEnergyEfficient(String energyEfficient) {
        mEnergyEfficient = energyEfficient;
    }


    public boolean isEqual(TMiEthernetData newtmietherdata) {
        boolean matchFlg = true;

        // The initial true is overwritten here, so the result starts from the physical-layer
        // match, and this object's value must be non-null.
        matchFlg = mPhyLayerSelect.equals( newtmietherdata.getPhyLayerSelect());

        if (matchFlg) {
            // A null energy-efficiency value on this side skips the field, leaving the physical
            // layer alone to decide.
            if (mEnergyEfficient != null) {
                matchFlg = mEnergyEfficient.equals( newtmietherdata.getEnergyEfficient());
            }
        }

        return matchFlg;
    }
}
