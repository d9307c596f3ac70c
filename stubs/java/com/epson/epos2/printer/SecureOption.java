// Stand-in for the printer SDK's secure-connection options; the stand-in printer has no TLS channel to use them on.
package com.epson.epos2.printer;

public class SecureOption {
    public SecureOption(String password, boolean doVerification) {
    }
}
