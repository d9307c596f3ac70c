/*
 * Static helpers for a printer-settings JSON document and for protecting a network password stored
 * inside it. The JSON helpers read fixed paths such as PrinterSpec.Product.SerialNo. The add
 * methods rebuild the top level and the Setting object into new JSONObjects with one extra child,
 * and fall back to the input on any JSONException. encodeData and decodeData share one passphrase:
 * generateCipherKeys chains the passphrase and a salt through MD5 into an AES key and IV, and
 * isSaltedData recognises the salted layout that encodeData writes. The remaining methods convert
 * user-typed numbers to hex, map a language name to an area code, split strings and hash with
 * SHA-256.
 */
package com.epson.tmutility.printerSettings.intelligent;

import android.content.Context;

import com.epson.tmutility.commons.TMUtilityApplication;
import com.epson.tmutility.data.JSONData;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

public class TMiUtil {

    /**
     * Prefixes for convertToHexString. The bare prefix keeps hex input as typed, and the
     * zero-padded ones pad parsed values to four digits when they fit, e.g. 15 becomes 0x000F and
     * 255 becomes 0x00FF.
     */
    final static private String STR_ADD_BASE = "0x";
    final static private String STR_ADD_2ZEROS = "0x00";
    final static private String STR_ADD_3ZEROS = "0x000";
    final static private String MESSAGE_DIGEST_SHA256 = "SHA-256";
    /**
     * Passphrase fed into both key-derivation methods; changing it makes every string produced
     * earlier by encodeData undecodable.
     */
    final static private String PASSWORD = "U2KncRXxQ61YX+oIm3MYb0DTXnihTfXgZUBGbJHbLWn=";
    final static private String CIPHER_KEY = "key";
    final static private String CIPHER_IV = "iv";
    /**
     * Salt length in bytes. It also equals the byte length of SALT_HEADER (8), which encodeData
     * relies on when it sizes its buffer with SALT_SIZE for the header.
     */
    final static private int SALT_SIZE = 8;
    final static private String SALT_HEADER = "Salted__";
    final static private String CIPHER_ALGORITHM = "AES";
    final static private String CIPHER_METHOD = "AES/CBC/PKCS5Padding";
    final static private String DIGEST_METHOD_MD5 = "MD5";

    /**
     * Names of the node that addNwPasswordNodeToJSONObject places under Setting to hold the
     * encrypted password.
     */
    final static private String KEY_NODE_NW_CSAUTH = "NwCSAuth";
    final static private String KEY_NODE_NW_PASSWORD = "Password";

    /**
     * Returns the top-level FormatName string, or null when the key is absent, because get throws
     * JSONException then.
     */
    public static String getFormatName(JSONData document){
        String str = null;
        try {
            JSONObject obj = document.getJSONObj();
            str = (String)obj.get("FormatName");
        } catch (JSONException e) {
            return str;
        }
        return str;
    }

    /**
     * Same lookup as getFormatName for the top-level Rev key, giving null when it is missing.
     */
    public static String getRevision(JSONData data){
        String rev = null;
        try{
            JSONObject obj = data.getJSONObj();
            rev = (String)obj.get("Rev");
        }catch (JSONException e){
            return rev;
        }
        return rev;
    }

    public static String changeJSONObjectToString(JSONObject jsonvalue){
        return jsonvalue.toString();
    }

    public static byte[] changeJStringToByteArray(String jstring){
        return jstring.getBytes();
    }

    /**
     * Mutates and returns the same object, leaving at most the one specified key. Keys are copied
     * to a list first so that nothing is removed while the keys iterator is still live. If
     * specifiedName is absent, the object ends up empty.
     */
    public static JSONObject removeExceptSpecifiedNode(String specifiedName, JSONObject jsonObject) {
        ArrayList<String> deleteList = new ArrayList<>();
        Iterator keys = jsonObject.keys();
        while(keys.hasNext()){
            deleteList.add((String)keys.next());
        }
        for(int cnt = 0; cnt < deleteList.size(); cnt++){
            String name = deleteList.get(cnt);
            if(specifiedName.equals(name)) {
                // DO NOTHING
            }else{
                jsonObject.remove(name);
            }
        }
        return jsonObject;
    }

    /**
     * Base64-decodes the text and hands the bytes to the byte overload, so the text must be in the
     * form encodeData returns.
     */
    public static String decodeData(String encryptedMessage){
        byte[] encryptedData = org.apache.commons.codec.binary.Base64.decodeBase64(encryptedMessage.getBytes());
        return decodeData(encryptedData);
    }

    public static String decodeData(byte[] encryptedData){

        // Works on a copy so the caller's array is never changed when the header and salt are cut
        // off below.
        byte[] dataToDecrypted = Arrays.copyOf(encryptedData, encryptedData.length);

        HashMap<String, byte[]> cipherKeys;
        // Salted layout: bytes 0-7 are the header, bytes 8-15 the salt and the rest ciphertext, so
        // 32 decoded bytes leave 16 bytes of ciphertext. Data without the header is decrypted
        // whole, with keys derived from the passphrase alone.
        if(isSaltedData(dataToDecrypted)){
            byte[] salt = Arrays.copyOfRange(dataToDecrypted, SALT_HEADER.length(), SALT_HEADER.length() + SALT_SIZE);
            dataToDecrypted = Arrays.copyOfRange(dataToDecrypted, SALT_HEADER.length() + SALT_SIZE, dataToDecrypted.length);
            cipherKeys = generateCipherKeys(PASSWORD, salt);
        }else{
            cipherKeys = generateCipherKeysNoSalt(PASSWORD);
        }

        // Null here means the passphrase was empty or MD5 was unavailable.
        if (cipherKeys == null) {
            return null;
        }

        SecretKeySpec secretKeySpec = new SecretKeySpec(cipherKeys.get(CIPHER_KEY), CIPHER_ALGORITHM);

        String decryptedMessage = null;

        // Any cipher failure, such as a wrong key producing bad padding or ciphertext that is not
        // a multiple of 16 bytes, is swallowed and the method returns null.
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_METHOD);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(cipherKeys.get(CIPHER_IV)));
            byte[] momo = cipher.doFinal(dataToDecrypted);
            decryptedMessage = new String(momo, "UTF-8");
        } catch (NoSuchAlgorithmException e) {
        } catch (NoSuchPaddingException e) {
        } catch (InvalidKeyException e) {
        } catch (InvalidAlgorithmParameterException e) {
        } catch (IllegalBlockSizeException e) {
        } catch (BadPaddingException e) {
        } catch (UnsupportedEncodingException e) {
        }
        return decryptedMessage;
    }

    public static String encodeData(String dataToEncrypt){
        // A fresh random salt per call means encoding the same text twice gives different outputs;
        // both still decode through the salted branch of decodeData.
        byte[] salt = getRandomSalt();
        HashMap<String, byte[]> cipherKeys = generateCipherKeys(PASSWORD, salt);
        if(cipherKeys == null){
            return null;
        }
        SecretKeySpec secretKeySpec = new SecretKeySpec(cipherKeys.get(CIPHER_KEY), CIPHER_ALGORITHM);
        String encryptedMessage = null;
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_METHOD);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(cipherKeys.get(CIPHER_IV)));
            byte[] encryptedData = cipher.doFinal(dataToEncrypt.getBytes());

            // The buffer holds header, salt and ciphertext. Example: a 5-byte password pads to 16
            // bytes of ciphertext, giving 8+8+16 = 32 bytes, which Base64 turns into 44
            // characters.
            ByteBuffer saltedData = ByteBuffer.allocate(SALT_SIZE + salt.length + encryptedData.length);
            saltedData.put(SALT_HEADER.getBytes());
            saltedData.put(salt);
            saltedData.put(encryptedData);

            byte[] enc2 = org.apache.commons.codec.binary.Base64.encodeBase64(saltedData.array());
            encryptedMessage = new String(enc2, "UTF-8");
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException | UnsupportedEncodingException e) {
        }
        // Stays null if any cipher step threw.
        return encryptedMessage;
    }

    /**
     * Reads PrinterSpec.Product.SerialNo. Any missing level yields an empty string rather than
     * null, unlike getFormatName.
     */
    public static String getSerialNoFromJSONObject(JSONObject jsonObject){
        String serialNo = "";
        JSONObject ps;
        try {
            ps = (JSONObject) jsonObject.get("PrinterSpec");
            JSONObject pd = ps.getJSONObject("Product");
            serialNo = (String) pd.get("SerialNo");
        }catch (JSONException e){
            return serialNo;
        }
        return serialNo;
    }

    /**
     * Same lookup under PrinterSpec.Spec.Language, giving an empty string when any level is
     * missing.
     */
    public static String getLanguageFromJSONObject(JSONObject jsonObject){
        String lang = "";
        JSONObject ps;
        try {
            ps = (JSONObject) jsonObject.get("PrinterSpec");
            JSONObject pd = ps.getJSONObject("Spec");
            lang = (String) pd.get("Language");
        }catch (JSONException e){
            return lang;
        }
        return lang;
    }

    /**
     * Builds a shallow copy of the top level and then replaces PrinterSpec with an object holding
     * only Product.SerialNo, so any other PrinterSpec content is dropped from the result. The
     * input object itself is not modified.
     */
    public static JSONObject setSerialNoNodeToJSONObject(JSONObject jsonObject, String serialNo){
        String keyPrinterSpec = "PrinterSpec";
        String keyProduct = "Product";
        String keySerialNo = "SerialNo";
        String key;
        Object value;
        JSONObject returnObject = new JSONObject();
        try {
            JSONObject o = new JSONObject();
            o.put(keySerialNo, serialNo);
            JSONObject o2 = new JSONObject();
            o2.put(keyProduct, o);
            Iterator<String> keys = jsonObject.keys();
            while(keys.hasNext()) {
                key = keys.next();
                value = jsonObject.get(key);
                returnObject.put(key, value);
            }
            returnObject.put(keyPrinterSpec, o2);
        } catch (JSONException e) {
            return jsonObject;
        }
        return returnObject;
    }

    public static JSONObject addNwPasswordNodeToJSONObject(JSONObject jsonSettings,Context context) {
        JSONObject ComponentSettings = new JSONObject();
        // The password is read from the application's settings store, so the context's application
        // must be a TMUtilityApplication for the cast to succeed.
        TMUtilityApplication callbackCS = (TMUtilityApplication)context.getApplicationContext();
        String nwPassword  = callbackCS.getPrinterSettingStore().getNwPassword();
        // An empty stored password leaves the settings untouched, so no NwCSAuth node is added.
        if (nwPassword.equals("")){
            return jsonSettings;
        }
        JSONObject nwCSAuth = new JSONObject();
        try {
            // The password is stored encrypted and Base64-encoded by encodeData, in the form
            // decodeData reverses.
            nwCSAuth.put(KEY_NODE_NW_PASSWORD,encodeData(nwPassword));
        } catch (JSONException e) {
            return jsonSettings;
        }

        jsonSettings = addNodeToJSONSettingNode(jsonSettings,KEY_NODE_NW_CSAUTH,nwCSAuth);

        return jsonSettings;
    }

    /**
     * Returns a new top-level object whose Setting child is a copy with addNodeName added; an
     * existing child of that name is overwritten. Without a Setting key, the result is just a copy
     * with nothing added. If Setting is not an object, getJSONObject throws and the original is
     * returned.
     */
    public static JSONObject addNodeToJSONSettingNode(JSONObject jsonTarget, String addNodeName, JSONObject addNodeValue){
        JSONObject jsonReturnObject = new JSONObject();

        try {
            Iterator keys = jsonTarget.keys();
            while (keys.hasNext()) {
                String eachKey = (String) keys.next();
                if (eachKey.equals("Setting")) {
                    JSONObject jsonObject = jsonTarget.getJSONObject("Setting");
                    Iterator eachSetting = jsonObject.keys();
                    JSONObject jsonUpdateSetting = new JSONObject();
                    while (eachSetting.hasNext()) {
                        String eachSettingKey = (String) eachSetting.next();
                        jsonUpdateSetting.put(eachSettingKey, jsonObject.get(eachSettingKey));
                    }
                    jsonUpdateSetting.put(addNodeName, addNodeValue);
                    jsonReturnObject.put("Setting", jsonUpdateSetting);

                } else {
                    Object obj = jsonTarget.get(eachKey);
                    jsonReturnObject.put(eachKey, obj);
                }
            }
        }catch(JSONException e){
            return jsonTarget;
        }
        return jsonReturnObject;
    }

    //json内の投入したい位置に更新値を追加する関数

    public static JSONObject addNodeToTargetJSONNode(JSONObject jsonTarget,String targetName,String addNodeName,JSONObject addNodeValue){
        // Uses the same copy pattern as addNodeToJSONSettingNode one level deeper: only
        // Setting.targetName gets addNodeName added, and its siblings are copied by reference. If
        // targetName is missing under Setting, the result is a copy with nothing added.
        JSONObject jsonReturnObject = new JSONObject();
        try {
            Iterator eachSettingFirst = jsonTarget.keys();
            while(eachSettingFirst.hasNext()) {
                String nameFirst = (String) eachSettingFirst.next();
                if(nameFirst.equals("Setting")) {
                    JSONObject jsonObject = jsonTarget.getJSONObject("Setting");
                    Iterator eachSettingSecond = jsonObject.keys();
                    JSONObject jsonUpdateSetting = new JSONObject();
                    while(eachSettingSecond.hasNext()) {
                        String nameSecond = (String) eachSettingSecond.next();
                        if(nameSecond.equals(targetName)){
                            JSONObject jsonObject1 = jsonObject.getJSONObject(nameSecond);
                            Iterator eachSettingThird = jsonObject1.keys();
                            JSONObject jsonUpdateSecondSetting = new JSONObject();
                            while(eachSettingThird.hasNext()) {
                                String nameThird = (String) eachSettingThird.next();
                                jsonUpdateSecondSetting.put(nameThird, jsonObject1.get(nameThird));
                            }
                            jsonUpdateSecondSetting.put(addNodeName, addNodeValue);
                            jsonUpdateSetting.put(nameSecond, jsonUpdateSecondSetting);
                        }else {
                            jsonUpdateSetting.put(nameSecond, jsonObject.get(nameSecond));
                        }
                    }
                    jsonReturnObject.put("Setting", jsonUpdateSetting);
                }else{
                    jsonReturnObject.put(nameFirst, jsonTarget.get(nameFirst));
                }
            }
        }catch(JSONException e){
            return jsonTarget;
        }
        return jsonReturnObject;
    }

    //json内の投入したい位置に更新値を追加する関数

    public static JSONObject addValueToTargetJSONNode(JSONObject jsonTarget,String targetName,String addValueName,String addValue){
        // Works like addNodeToTargetJSONNode, but the added child is a plain string value rather
        // than an object.
        JSONObject jsonReturnObject = new JSONObject();
        try {
            Iterator eachSettingFirst = jsonTarget.keys();
            while(eachSettingFirst.hasNext()) {
                String nameFirst = (String) eachSettingFirst.next();
                if(nameFirst.equals("Setting")) {
                    JSONObject jsonObject = jsonTarget.getJSONObject("Setting");
                    Iterator eachSettingSecond = jsonObject.keys();
                    JSONObject jsonUpdateSetting = new JSONObject();
                    while(eachSettingSecond.hasNext()) {
                        String nameSecond = (String) eachSettingSecond.next();
                        if(nameSecond.equals(targetName)){
                            JSONObject jsonObject1 = jsonObject.getJSONObject(nameSecond);
                            Iterator eachSettingThird = jsonObject1.keys();
                            JSONObject jsonUpdateSecondSetting = new JSONObject();
                            while(eachSettingThird.hasNext()) {
                                String nameThird = (String) eachSettingThird.next();
                                jsonUpdateSecondSetting.put(nameThird, jsonObject1.get(nameThird));
                            }
                            jsonUpdateSecondSetting.put(addValueName, addValue);
                            jsonUpdateSetting.put(nameSecond, jsonUpdateSecondSetting);
                        }else {
                            jsonUpdateSetting.put(nameSecond, jsonObject.get(nameSecond));
                        }
                    }
                    jsonReturnObject.put("Setting", jsonUpdateSetting);
                }else{
                    jsonReturnObject.put(nameFirst, jsonTarget.get(nameFirst));
                }
            }
        }catch(JSONException e){
            return jsonTarget;
        }
        return jsonReturnObject;
    }

    /**
     * Eight random bytes from SecureRandom, used as the per-message salt.
     */
    private static byte[] getRandomSalt() {
        byte[] seed = new byte[SALT_SIZE];
        SecureRandom rnd = new SecureRandom();
        rnd.nextBytes(seed);
        return seed;
    }

    /**
     * Derives the key and IV by chaining MD5 over password P and salt S: D1 = MD5(P+S), D2 =
     * MD5(D1+P+S), key = D1+D2, and IV = D3 = MD5(D2+P+S). Returns null on an empty password or
     * when MD5 is unavailable.
     */
    private static HashMap<String, byte[]> generateCipherKeys(String password, byte[] salt){
        HashMap<String, byte[]> cipherKeys = new HashMap<>();
        if("".equals(password)){
            return null;
        }
        byte[] passwordBytes = password.getBytes();
        byte[] k = null;
        byte[] i = null;

        ByteBuffer byteBuffer = ByteBuffer.allocate(passwordBytes.length + salt.length);
        byteBuffer.put(passwordBytes);
        byteBuffer.put(salt);
        byte[] digest1 = convertToMD5(byteBuffer.array());
        if(digest1 == null){
            return null;
        }
        byteBuffer = ByteBuffer.allocate(digest1.length + passwordBytes.length + salt.length);
        byteBuffer.put(digest1);
        byteBuffer.put(passwordBytes);
        byteBuffer.put(salt);
        byte[] digest2 = convertToMD5(byteBuffer.array());
        if(digest2 == null){
            return null;
        }
        // Two 16-byte digests give a 32-byte key, so the cipher runs as AES-256; the 16-byte D3
        // matches the AES block size needed for the IV.
        byteBuffer = ByteBuffer.allocate(digest1.length + digest2.length);
        byteBuffer.put(digest1);
        byteBuffer.put(digest2);
        k = byteBuffer.array();
        cipherKeys.put(CIPHER_KEY, k);

        byteBuffer = ByteBuffer.allocate(digest2.length + passwordBytes.length + salt.length);
        byteBuffer.put(digest2);
        byteBuffer.put(passwordBytes);
        byteBuffer.put(salt);
        byte[] digest3 = convertToMD5(byteBuffer.array());
        if(digest3 == null){
            return null;
        }
        i = digest3;
        cipherKeys.put(CIPHER_IV, i);
        return cipherKeys;
    }

    /**
     * Runs the same chain as generateCipherKeys with the salt left out, for data that lacks the
     * salted header.
     */
    private static HashMap<String, byte[]> generateCipherKeysNoSalt(String password){
        HashMap<String, byte[]> cipherKeys = new HashMap<>();
        if("".equals(password)){
            return null;
        }

        byte[] passwordBytes = password.getBytes();
        byte[] k = null;
        byte[] i = null;

        ByteBuffer byteBuffer = ByteBuffer.allocate(passwordBytes.length);
        byteBuffer.put(passwordBytes);
        byte[] digest1 = convertToMD5(byteBuffer.array());
        if(digest1 == null){
            return null;
        }
        byteBuffer = ByteBuffer.allocate(digest1.length + passwordBytes.length);
        byteBuffer.put(digest1);
        byteBuffer.put(passwordBytes);
        byte[] digest2 = convertToMD5(byteBuffer.array());
        if(digest2 == null){
            return null;
        }
        byteBuffer = ByteBuffer.allocate(digest1.length + digest2.length);
        byteBuffer.put(digest1);
        byteBuffer.put(digest2);
        k = byteBuffer.array();
        cipherKeys.put(CIPHER_KEY, k);

        byteBuffer = ByteBuffer.allocate(digest2.length + passwordBytes.length);
        byteBuffer.put(digest2);
        byteBuffer.put(passwordBytes);
        byte[] digest3 = convertToMD5(byteBuffer.array());
        if(digest3 == null){
            return null;
        }
        i = digest3;
        cipherKeys.put(CIPHER_IV, i);
        return cipherKeys;
    }

    /**
     * Returns the 16-byte MD5 digest, or null for null input or when the algorithm cannot be
     * obtained. Callers treat null as a failure of key derivation.
     */
    private static byte[] convertToMD5(byte[] target){
        byte[] digest;
        if(target == null){
            return null;
        }
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance(DIGEST_METHOD_MD5);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        messageDigest.update(target);
        digest = messageDigest.digest();
        return digest;
    }

    /**
     * Compares the first eight bytes with the header text. For input shorter than eight bytes,
     * copyOfRange pads with zero bytes, so the comparison fails and the data counts as unsalted.
     */
    private static boolean isSaltedData(byte[] data){
        if(data == null){
            return false;
        }

        byte [] header;
        header  = Arrays.copyOfRange(data, 0, SALT_HEADER.length());
        String headerString = null;
        try {
            headerString = new String(header, 0, header.length, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return false;
        }
        if(headerString.equals(SALT_HEADER)){
            return true;
        }else{
            return false;
        }
    }
    /**
     * 【概要】
     * ユーザーが入力した値16進数表記に変換する。
     * 【引数】
     * value : 16、10、8進数文字列
     * 【特記事項】
     * ・"0x数値"表記の時はそのまま返す。
     * ・先頭が"0"の時は8進数とみなし、16進数になおして返す
     * 　ただしコンピータ側は16進は"0x"、10進はそのまま、
     * 　8進はC言語のプログラムに合わせて先頭"0"で入力しているため
     * 　そろえるために"0"一文字の時は10進とみなし返す
     * ・"0"、記号以外の文字で始まっている時は10進とみなし、16進になおして返す
     */
    public static String convertToHexString(String value){
        // Examples: "7" gives 0x0007, "0x1f" gives 0x1F, "017" is octal 15 and gives 0x000F, and
        // "255" gives 0x00FF.
        if(value == null){
            return null;
        }

        try {
            // A single character is always read as decimal, so "0" gives 0x0000 instead of being
            // taken as an octal prefix.
            if(value.length() == 1) {
                int i = Integer.parseInt(value, 10);
                value = STR_ADD_3ZEROS + Integer.toHexString(i).toUpperCase(Locale.ENGLISH);
            }else if(value.substring(0, 2).equals(STR_ADD_BASE)){
            //16進数表記
                value = STR_ADD_BASE + value.substring(2, value.length()).toUpperCase(Locale.ENGLISH);
            }else if(value.substring(0, 1).equals("0")){
            //8進数表記
                int i = Integer.parseInt(value, 8);
                // Values below 16 have one hex digit and get three zeros; larger ones get two, so
                // 16 to 255 come out as four digits.
                if(i<16) {
                    value = STR_ADD_3ZEROS + Integer.toHexString(i).toUpperCase(Locale.ENGLISH);
                }else{
                    value = STR_ADD_2ZEROS + Integer.toHexString(i).toUpperCase(Locale.ENGLISH);
                }
            }else{
            //10進数表記
                int i = Integer.parseInt(value, 10);
                if(i<16) {
                    value = STR_ADD_3ZEROS + Integer.toHexString(i).toUpperCase(Locale.ENGLISH);
                }else{
                    value = STR_ADD_2ZEROS + Integer.toHexString(i).toUpperCase(Locale.ENGLISH);
                }
            }
        }catch(NumberFormatException | StringIndexOutOfBoundsException e){
            // Empty input fails substring(0, 2) and non-numeric text fails parseInt; both end up
            // here as 0x0000.
            value = STR_ADD_BASE + "0000";
        }
        return value;
    }

    /**
     * 【概要】
     * 使用可能言語情報から国情報の文字列を取り出す。
     * 【引数】
     * language : 使用可能言語情報です。
     * 【特記事項】
     * ・正しく取れなかった場合は「WW」を返す。
     */
    public static String getAreaString(String language){
        String countrycode ="";
        // Matching is exact and case-sensitive; both GB encodings map to SC.
        if(language.equals("KANJI JAPANESE")){
            countrycode = "JP";
        }else if(language.equals("CHINA GB18030")){
            countrycode = "SC";
        }else if(language.equals("CHINA GB2312")){
            countrycode = "SC";
        }else if(language.equals("TAIWAN BIG-5")){
            countrycode = "TC";
        }else if(language.equals("THAI 1 PASS")){
            countrycode = "SA";
        }else if(language.equals("KOREA C-5601C")){
            countrycode = "KO";
        }else{
            countrycode = "WW";
        }
        return countrycode;
    }
    /**
     * 【概要】
     * カンマ区切りの文字列をArrayListに格納して返す。
     * 【引数】
     * value : カンマ区切りの文字列です。
     */
    public static ArrayList<String> convertCommaSeparatedStringToArrayList(String value) {
        // Splits on every comma and keeps empty pieces: "a,,b" gives [a, , b], "a," gives [a, ],
        // and an empty string gives one empty element. The loop stops once indexOf finds no
        // further comma and token is set to -1.
        int token = 0;
        int token_next;
        ArrayList<String> splittedStrArray = new ArrayList<String>();
        while (token != (-1)) {
            token_next = value.indexOf(",", token);
            if (token_next != (-1)) {
                splittedStrArray.add(value.substring(token, token_next));
                token = token_next + 1;
            }else {
                splittedStrArray.add(value.substring(token, value.length()));
                token = token_next;
            }
        }
        return splittedStrArray;
    }
    /**
     * 【概要】
     * ピリオド区切りの文字列をArrayListに格納して返す。
     * 【引数】
     * value : ピリオド区切りの文字列です。
     */
    public static ArrayList<String> convertPeriodSeparatedStringToArrayList(String value) {
        // Splits on periods the same way as the comma version, e.g. "1.2.3" gives [1, 2, 3].
        int token = 0;
        int token_next;
        ArrayList<String> splittedStrArray = new ArrayList<String>();
        while (token != (-1)) {
            token_next = value.indexOf(".", token);
            if (token_next != (-1)) {
                splittedStrArray.add(value.substring(token, token_next));
                token = token_next + 1;
            }else {
                splittedStrArray.add(value.substring(token, value.length()));
                token = token_next;
            }
        }
        return splittedStrArray;
    }

    /**
     *
     * 【概要】
     * 生成された文字列からハッシュ値を生成し、返す
     * 【引数】
     * target : 文字列
     */

    public static String convertEncryptedHashValue(String target){
        // Returns the SHA-256 digest as 64 lowercase hex characters, two per byte via %02x, or
        // null if SHA-256 is unavailable.
        MessageDigest sha = null;
        //SHA-256でハッシュ生成
        try {
            sha = MessageDigest.getInstance(MESSAGE_DIGEST_SHA256);
        } catch (NoSuchAlgorithmException e) {

            e.printStackTrace();
        }
        if(sha != null) {
            sha.update(target.getBytes());
            StringBuilder sb1 = new StringBuilder();
            for (byte b: sha.digest()) {
                sb1.append(String.format("%02x", b));
            }
            return sb1.toString();
        }
            return null;
    }
}
