/*
 * Builds the key paths for the required function group under Setting: the group key, plus
 * FirmwareAlert and SecurityAlert keys that append their own names to it. No values are converted
 * here.
 */
package com.epson.tmutility.library.json.setting;

import com.epson.tmutility.library.json.JSONKey;

// & JSON Key for "RequiredFunction"
public class JSONKeyRequiredFunction {

  public static String getKey(){
    String key;
    key = JSONKeySetting.getKey() + JSONKey.getSeparator() + "RequiredFunction";
    return key;
  }

    //********************************
    // FirmwareAlert
    //********************************
    public static class FirmwareAlert{

    public static String getKey(){
        String key;
        // Gives Setting, RequiredFunction, FirmwareAlert joined by the separator.
        key = JSONKeyRequiredFunction.getKey() + JSONKey.getSeparator() + "FirmwareAlert";
        return key;
      }
    }
    //********************************
    // SecurityAlert
    //********************************
    public static class SecurityAlert{

        public static String getKey(){
            String key;
            key = JSONKeyRequiredFunction.getKey() + JSONKey.getSeparator() + "SecurityAlert";
            return key;
          }
        }

}
