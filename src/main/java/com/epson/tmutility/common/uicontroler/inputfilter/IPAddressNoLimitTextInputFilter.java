package com.epson.tmutility.common.uicontroler.inputfilter;

/**
 * <b>範囲制限なしのIPアドレス用入力フィルター</b><br>
 * Accepts any address of the nnn.nnn.nnn.nnn form, including those that IPAddressTextInputFilter
 * refuses (0.x.x.x, 224.0.0.0 and above, x.x.x.255), as the IP filter ranges need. This is the
 * check that NetworksettingsIPAddressTextInputFilter makes.
 */
public class IPAddressNoLimitTextInputFilter extends NetworksettingsIPAddressTextInputFilter {
}
