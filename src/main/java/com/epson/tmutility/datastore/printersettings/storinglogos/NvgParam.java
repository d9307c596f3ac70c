/*
 * Mutable holder pairing an image file path with the two bytes byKC1 and byKC2; LogoSettingData
 * fills only the bytes from the printer's active key codes, leaving the path empty.
 */
package com.epson.tmutility.datastore.printersettings.storinglogos;

public class NvgParam {
    String lpstrImgFilePath = "";
    byte byKC1 = 0;
    byte byKC2 = 0;

    public String getLpstrImgFilePath() {
        return lpstrImgFilePath;
    }

    public void setLpstrImgFilePath(String lpstrImgFilePath) {
        this.lpstrImgFilePath = lpstrImgFilePath;
    }

    public byte getByKC1() {
        return byKC1;
    }

    public void setByKC1(byte byKC1) {
        this.byKC1 = byKC1;
    }

    public byte getByKC2() {
        return byKC2;
    }

    public void setByKC2(byte byKC2) {
        this.byKC2 = byKC2;
    }
}
