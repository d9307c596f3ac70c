/*
 * Encrypts and decrypts byte arrays and strings with AES in CBC mode, using a key and IV derived
 * by chained MD5 from the fixed password MIRIN, and also offers SHA-256 hex hashing and Base64
 * helpers. encrypt picks a random 8-byte salt, derives the key and IV through generateCipherKeys,
 * and writes the ASCII header, the salt and the ciphertext into one array. decrypt looks for that
 * header to decide whether to split off the salt or to derive keys without one. The string and
 * Base64 variants only wrap these two, so a failure at any stage comes back as null instead of an
 * exception, and no state is kept between calls.
 */
package com.epson.tmutility.library;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoLib {

    /**
     * Algorithm name for SecretKeySpec; the 32-byte key from generateCipherKeys makes this
     * AES-256.
     */
    private static final String CIPHER_ALGORITHM = "AES";
    /**
     * PKCS5 padding always adds 1 to 16 bytes, so the ciphertext is the input length rounded up to
     * the next multiple of 16: a 5-byte input gives 16 bytes and a 16-byte input gives 32.
     */
    private static final String CIPHER_METHOD = "AES/CBC/PKCS5Padding";
    private static final String DIGEST_METHOD_MD5 = "MD5";
    private static final String MESSAGE_DIGEST_SHA256 = "SHA-256";
    /**
     * Map keys that carry the derived key and IV from the generate methods to encrypt and decrypt.
     */
    private static final String CIPHER_KEY = "key";
    private static final String CIPHER_IV = "iv";
    /**
     * Eight ASCII bytes that open every result of encrypt and that decrypt uses to recognise
     * salted input; the salt follows directly after them.
     */
    private static final String SALT_HEADER = "Salted__";


    /**
     * Together with the 8-byte header this puts the ciphertext at byte offset 16 in salted data.
     */
    private static final int SALT_SIZE = 8;
    /**
     * Password for every key derivation; both generate methods return null when it is empty, which
     * would make every encrypt and decrypt return null.
     */
    private static final String MIRIN = "CRYPTO_PASSWORD_PLACEHOLDER";


    /**
     * Decrypt
     *
     * @param src Encrypted data
     * @return decrypted data
     */
    static public byte[] decrypt(byte[] src) {

        // Works on a copy, so stripping the header and salt never changes the caller's array.
        byte[] work = Arrays.copyOf(src, src.length);
        HashMap<String, byte[]> hash = null;

        // Example: a 32-byte salted input keeps bytes 8 to 15 as the salt and decrypts bytes 16 to
        // 31, while input without the header is decrypted whole with a key derived without salt.
        if (isSaltedData(work)) {
            byte[] slat = Arrays.copyOfRange(work, SALT_HEADER.length(),
                    (SALT_HEADER.length() + CryptoLib.SALT_SIZE));
            work = Arrays.copyOfRange(work,
                    (SALT_HEADER.length() + CryptoLib.SALT_SIZE), work.length);

            hash = generateCipherKeys(MIRIN, slat);
        } else {
            hash = generateCipherKeysNoSalt(MIRIN);
        }
        // Derivation fails only for an empty password or a missing MD5 digest.
        if (hash == null) {
            return null;
        }

        byte[] result = null;
        // A wrong key, bad padding or a length that is not a multiple of 16 makes doFinal throw,
        // and every such exception becomes null.
        try {
            SecretKeySpec skySpec = new SecretKeySpec(hash.get(CIPHER_KEY), CIPHER_ALGORITHM);
            Cipher cipher = Cipher.getInstance(CIPHER_METHOD);

            cipher.init(Cipher.DECRYPT_MODE, skySpec, new IvParameterSpec(hash.get(CIPHER_IV)));
            result = cipher.doFinal(work);
        } catch (Exception e) {
            return null;
        }

        return result;
    }

    /**
     * Decrypt
     *
     * @param src Encrypted data
     * @return Decrypted character string
     */
    static public String decryptToString(byte[] src) {
        byte[] decrypted = decrypt(src);
        if (decrypted == null) {
            return null;
        }
        // Decrypted bytes are read as UTF-8, and a null from decrypt is passed on as null.
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    /**
     * Decrypt
     *
     * @param str Encrypted character string
     * @return Decrypted character string
     */
    static public String decryptBase64ToString(String str) {
        byte[] dec = convertBase64ToData(str);
        if (dec == null) {
            return null;
        }
        return decryptToString(dec);
    }

    /**
     * Encrypt
     *
     * @param src Source data
     * @return Encrypted data
     */
    static public byte[] encrypt(byte[] src) {

        // A new salt on each call means the same input never encrypts to the same output twice, so
        // the salt has to be stored with the data for decrypt to rebuild the same key and IV.
        byte[] slat = getRandomSalt();

        HashMap<String, byte[]> hash = generateCipherKeys(MIRIN, slat);
        if (hash == null) {
            return null;
        }

        SecretKeySpec skySpec = new SecretKeySpec(hash.get(CIPHER_KEY), CIPHER_ALGORITHM);
        byte[] encrypted;
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_METHOD);
            cipher.init(Cipher.ENCRYPT_MODE, skySpec, new IvParameterSpec(hash.get(CIPHER_IV)));
            encrypted = cipher.doFinal(src);

        } catch (Exception e) {
            return null;
        }
        // Result length is 8 header bytes plus 8 salt bytes plus the ciphertext; a 5-byte input
        // therefore yields 32 bytes, whose first 16 are exactly what isSaltedData and decrypt
        // split off.
        ByteBuffer data = ByteBuffer.allocate(SALT_HEADER.length() + slat.length +
                encrypted.length);
        data.put(SALT_HEADER.getBytes());
        data.put(slat);
        data.put(encrypted);

        byte[] result = data.array();
        return result;
    }

    /**
     * Encrypt
     *
     * @param src Character string of the source
     * @return Encrypted data
     */
    static public byte[] encryptToData(String src) {
        // The string is encoded with the default charset, which is UTF-8 on Android and so matches
        // what decryptToString uses to read it back.
        return encrypt(src.getBytes());
    }

    /**
     * Encrypt
     *
     * @param src Character string of the source
     * @return Encrypted character string
     */
    static public String encryptToBase64(String src) {
        String result;
        byte[] encrypted = encryptToData(src);
        if (encrypted == null) {
            return null;
        }
        // NO_WRAP gives one line with no line breaks, and decryptBase64ToString decodes with the
        // same flag.
        result = convertDataToBase64(encrypted);

        return result;
    }

    /**
     * SHA-256 hash
     *
     * @param src Character string of the source
     * @return Hash as a hexadecimal character string
     */
    static public String getSHA256Hash(String src) {
        String result = null;
        try {
            MessageDigest digest = MessageDigest.getInstance(MESSAGE_DIGEST_SHA256);
            digest.update(src.getBytes());
            StringBuilder stringBuilder = new StringBuilder();
            // Each of the 32 digest bytes becomes two lower-case hex digits, so the result is
            // always 64 characters; %02x prints a negative byte in its unsigned form, so -1
            // becomes ff.
            for (byte b : digest.digest()) {
                stringBuilder.append(String.format("%02x", b));
            }

            result = stringBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        return result;
    }

    /**
     * Base64 to Data
     *
     * @param str Source data
     * @return byte array
     */
    static public byte[] convertBase64ToData(String str) {
        return Base64.decode(str.getBytes(), Base64.NO_WRAP);
    }

    /**
     * Data to Base64
     *
     * @param src Source data
     * @return Base64 character string
     */
    static public String convertDataToBase64(byte[] src) {
        return Base64.encodeToString(src, Base64.NO_WRAP);
    }

    /**
     * Get a salt at random
     *
     * @return salt
     */
    private static byte[] getRandomSalt() {
        byte[] salt = new byte[CryptoLib.SALT_SIZE];
        SecureRandom random = new SecureRandom();
        random.nextBytes(salt);

        return salt;
    }

    /**
     * Generate a key for encryption/decryption.
     * It integrate a parameters and generate Hash with MD5.
     *
     * @param password password
     * @param salt     salt
     * @return key joined by MD5 (has two key which are "key" and "iv")
     */
    private static HashMap<String, byte[]> generateCipherKeys(String password, byte[] salt) {

        HashMap<String, byte[]> result = new HashMap<>();

        byte[] work;
        byte[] hash1;
        byte[] hash2;
        byte[] pass;
        if (password.isEmpty()) {
            return null;
        }
        pass = password.getBytes();

        // hash1 is MD5 over the password bytes followed by the salt; with an 11-byte password this
        // input is 19 bytes.
        ByteBuffer b1 = ByteBuffer.allocate(pass.length + salt.length);
        b1.put(pass);
        b1.put(salt);
        hash1 = CryptoLib.convertToMD5(b1.array());
        if (hash1 == null) {
            return null;
        }

        // hash2 chains on hash1: MD5 over hash1, the password and the salt (35 bytes in the same
        // example).
        ByteBuffer b2 = ByteBuffer.allocate(hash1.length + pass.length + salt.length);
        b2.put(hash1);
        b2.put(pass);
        b2.put(salt);
        hash2 = convertToMD5(b2.array());
        if (hash2 == null) {
            return null;
        }

        // The key is hash1 followed by hash2, 32 bytes in all, which is what selects AES-256.
        ByteBuffer b3 = ByteBuffer.allocate(hash1.length + hash2.length);
        b3.put(hash1);
        b3.put(hash2);
        work = b3.array();
        result.put(CryptoLib.CIPHER_KEY, work);

        // The IV is MD5 over hash2, the password and the salt, which gives exactly the 16 bytes
        // that AES-CBC needs.
        ByteBuffer b4 = ByteBuffer.allocate(hash2.length + pass.length + salt.length);
        b4.put(hash2);
        b4.put(pass);
        b4.put(salt);
        work = convertToMD5(b4.array());
        if (work == null) {
            return null;
        }
        result.put(CryptoLib.CIPHER_IV, work);

        return result;
    }

    /**
     * Same chain as generateCipherKeys with the salt left out of every MD5 input, so key and IV
     * depend only on the password; only decrypt uses it, for data without the header.
     */
    private static HashMap<String, byte[]> generateCipherKeysNoSalt(String password) {

        HashMap<String, byte[]> result = new HashMap<>();

        byte[] work;
        byte[] hash1;
        byte[] hash2;
        byte[] pass;

        if (password.isEmpty()) {
            return null;
        }

        pass = password.getBytes();

        ByteBuffer b1 = ByteBuffer.allocate(pass.length);
        b1.put(pass);
        hash1 = CryptoLib.convertToMD5(b1.array());
        if (hash1 == null) {
            return null;
        }

        ByteBuffer b2 = ByteBuffer.allocate(hash1.length + pass.length);
        b2.put(hash1);
        b2.put(pass);
        hash2 = convertToMD5(b2.array());
        if (hash2 == null) {
            return null;
        }

        ByteBuffer b3 = ByteBuffer.allocate(hash1.length + hash2.length);
        b3.put(hash1);
        b3.put(hash2);
        work = b3.array();
        result.put(CryptoLib.CIPHER_KEY, work);

        ByteBuffer b4 = ByteBuffer.allocate(hash2.length + pass.length);
        b4.put(hash2);
        b4.put(pass);
        work = convertToMD5(b4.array());
        if (work == null) {
            return null;
        }
        result.put(CryptoLib.CIPHER_IV, work);

        return result;
    }

    /**
     * Convert to MD5
     *
     * @param data (byte array)
     * @return byte array (converted to MD5)
     */
    private static byte[] convertToMD5(byte[] data) {
        if (data == null) {
            return null;
        }

        MessageDigest digest = null;
        try {
            // An MD5 digest is always 16 bytes; this returns null only for null input or when the
            // algorithm is unavailable.
            digest = MessageDigest.getInstance(DIGEST_METHOD_MD5);
            digest.update(data);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        return digest.digest();
    }

    /**
     * Whether it is determined if data is arrangements with "salt".
     *
     * @param data Source data
     * @return true : Data is arrangements with "salt".<br>
     * false: Data is arrangements without "salt".<br>
     */
    private static boolean isSaltedData(byte[] data) {
        if (data == null) {
            return false;
        }
        // copyOfRange pads with zero bytes when data is shorter than 8, so short input is reported
        // as unsalted instead of throwing.
        String strHeader = new String(Arrays.copyOfRange(data, 0, SALT_HEADER.length()), StandardCharsets.UTF_8);
        return strHeader.equals(SALT_HEADER);
    }
}
