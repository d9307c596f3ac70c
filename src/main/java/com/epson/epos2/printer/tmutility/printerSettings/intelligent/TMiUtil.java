/*
 * Encrypts strings with AES in CBC mode under a fixed built-in password, decrypts them back, and
 * separately turns a string into a SHA-256 hex digest. encodeData draws a random 8-byte salt and
 * derives key and IV from password plus salt through generateCipherKeys. It then encrypts,
 * prefixes the result with the "Salted__" header and the salt, and Base64-encodes the whole.
 * decodeData checks raw bytes for that header with isSaltedData, rebuilds the same key and IV from
 * the stored salt (or from the password alone when no header is present), and decrypts. All
 * methods are static, share no mutable state and report every failure as a null return.
 */
package com.epson.epos2.printer.tmutility.printerSettings.intelligent;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class TMiUtil {
    private static final String CIPHER_ALGORITHM = "AES";
    private static final String CIPHER_METHOD = "AES/CBC/PKCS5Padding";
    /**
     * Used both as the salt length and as the header length, so the header and salt together take
     * 16 bytes ahead of the ciphertext.
     */
    private static final int SALT_SIZE = 8;
    private static final String SALT_HEADER = "Salted__";
    private static final String CIPHER_KEY = "key";
    private static final String CIPHER_IV = "iv";
    /**
     * Secret input to both key derivations; encodeData and decodeData must use the same value, so
     * changing it leaves previously stored data undecryptable.
     */
    private static final String PASSWORD = "U2KncRXxQ61YX+oIm3MYb0DTXnihTfXgZUBGbJHbLWn=";
    private static final String DIGEST_METHOD_MD5 = "MD5";
    private static final String MESSAGE_DIGEST_SHA256 = "SHA-256";

    /**
     * Expects raw bytes in the layout encodeData writes, so encodeData's Base64 text must be
     * decoded before it is passed here. Returns the UTF-8 plaintext, or null when key derivation
     * or decryption fails.
     */
    public static String decodeData(byte[] byte_encrypt_data) {
        //Step 1.Copy the cipher text.
        byte[] byte_overall_data = Arrays.copyOf(byte_encrypt_data, byte_encrypt_data.length);
        HashMap<String, byte[]> hmac;
        // Data starting with the header carries its own salt in bytes 8 to 15; anything else is
        // treated as unsalted ciphertext from offset 0.
        if (isSaltedData(byte_overall_data)) {
            //Step 2.Retrieve salt.
            byte[] byte_salt = Arrays.copyOfRange(byte_overall_data,
                    SALT_SIZE,
                    (SALT_SIZE) * 2);
            //Step 3.Retrieve cipher text.
            byte[] byte_enc_data_without_header = Arrays.copyOfRange(byte_overall_data,
                    SALT_SIZE * 2,
                    byte_overall_data.length);
            //Step 4.Generate KEY and IV.
            hmac = generateCipherKeys(PASSWORD, byte_salt);
            // From here on only the ciphertext after the 16-byte header and salt reaches the
            // cipher; passing the header too would break block alignment or padding.
            byte_overall_data = byte_enc_data_without_header;
        } else {
            //Generate KEY and IV.
            hmac = generateCipherKeysNoSalt(PASSWORD);
        }
        // Key derivation yields null only when MD5 is unavailable or the password is empty.
        if (hmac == null) {
            return null;
        }
        //Step 5.Make KeySpec.
        SecretKeySpec secretKeySpec = new SecretKeySpec(hmac.get(CIPHER_KEY), CIPHER_ALGORITHM);
        try {
            //Step 6.Get Cipher.
            Cipher cipher = Cipher.getInstance(CIPHER_METHOD);
            //Step 7.Initialize Cipher.
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(hmac.get(CIPHER_IV)));

            //Step 9.Cipher text.
            byte[] decrypt_data = cipher.doFinal(byte_overall_data);
            //Step 10.Make String.
            return new String(decrypt_data, "UTF-8");
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException | UnsupportedEncodingException e) {
            // Decryption failures yield null.
        }
        // Reached only after a caught exception; a wrong key usually surfaces as
        // BadPaddingException and ends up here.
        return null;
    }

    /**
     * Returns Base64 text of header, salt and ciphertext, or null for null input or any key or
     * cipher failure. A fresh salt per call means the same input encrypts differently each time.
     */
    public static String encodeData(String data) {
        if (data == null) {
            return null;
        }
        //Step 1.Get random salt.
        byte[] byte_salt = getRandomSalt();
        //Step 2.Generate KEY and IV.
        HashMap<String, byte[]> hmac = generateCipherKeys(PASSWORD, byte_salt);
        if (hmac == null) {
            return null;
        }
        //Step 3.Make KeySpec.
        SecretKeySpec secretKeySpec = new SecretKeySpec(hmac.get(CIPHER_KEY), CIPHER_ALGORITHM);
        //Step 4.Cipher text.
        byte[] byte_data;
        try {
            //Step 5.Get Cipher.
            Cipher cipher = Cipher.getInstance(CIPHER_METHOD);
            //Step 6.Initialize Cipher.
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(hmac.get(CIPHER_IV)));
            //Step 7.Cipher text.
            byte_data = cipher.doFinal(data.getBytes());
            //Step 8.Make data array (SALT_HEADER + Salt + CipherText).
            ByteBuffer save_data = ByteBuffer.allocate(SALT_SIZE + SALT_HEADER.length() + byte_data.length);
            // Example: a 5-byte input pads to one 16-byte block, so the buffer holds 8 + 8 + 16 =
            // 32 bytes.
            save_data.put(SALT_HEADER.getBytes());
            save_data.put(byte_salt);
            save_data.put(byte_data);

            //Step 9.Base64 encode.
            byte[] base64buf = Base64.encode(save_data.array(), Base64.DEFAULT);
            // Base64.DEFAULT wraps lines and ends the output with a newline, so 32 bytes become 44
            // characters plus line terminators.
            return new String(base64buf, "UTF-8");
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException | UnsupportedEncodingException e) {
            // Encryption failures yield null.
        }
        return null;
    }

    /**
     * Draws SALT_SIZE bytes from SecureRandom; each call yields a new salt, which encodeData
     * stores in its output.
     */
    private static byte[] getRandomSalt() {
        byte[] byte_salt = new byte[SALT_SIZE];
        SecureRandom random = new SecureRandom();
        random.nextBytes(byte_salt);
        return byte_salt;
    }

    /**
     * Chains MD5 digests: D1 = MD5(password + salt), D2 = MD5(D1 + password + salt), key = D1 + D2
     * (32 bytes, an AES-256 key), IV = MD5(D2 + password + salt) (16 bytes, one AES block).
     * Returns null for a null or empty password, a null salt, or any failed digest.
     */
    private static HashMap<String, byte[]> generateCipherKeys(String password, byte[] salt) {
        if (password == null || salt == null) {
            return null;
        }
        HashMap<String, byte[]> hmac = new HashMap<>();
        byte[] byte_key;
        byte[] byte_iv;
        if ("".equals(password)) {
            return null;
        } else {
            byte[] byte_password = password.getBytes();
            //MD5.
            ByteBuffer buffer_password_and_salt = ByteBuffer.allocate(byte_password.length + salt.length);
            buffer_password_and_salt.put(byte_password);
            buffer_password_and_salt.put(salt);
            // D1, the first 16 bytes of the key and the seed for D2.
            byte[] byte_low_hash = convertToMD5(buffer_password_and_salt.array());
            if (byte_low_hash == null) {
                return null;
            }
            ByteBuffer buffer_high_password_and_salt = ByteBuffer.allocate(byte_low_hash.length + byte_password.length + salt.length);
            buffer_high_password_and_salt.put(byte_low_hash);
            buffer_high_password_and_salt.put(byte_password);
            buffer_high_password_and_salt.put(salt);
            // D2 is built from D1, so the order of these digests cannot change without changing
            // every derived key.
            byte[] byte_high_hash = convertToMD5(buffer_high_password_and_salt.array());
            if (byte_high_hash == null) {
                return null;
            }
            //KEY.
            ByteBuffer buffer_hash_value = ByteBuffer.allocate(byte_low_hash.length + byte_high_hash.length);
            buffer_hash_value.put(byte_low_hash);
            buffer_hash_value.put(byte_high_hash);
            // Key is D1 followed by D2; the 32-byte length selects 256-bit AES in SecretKeySpec.
            byte_key = buffer_hash_value.array();
            hmac.put(CIPHER_KEY, byte_key);

            //IV.
            ByteBuffer buffer_high_password_and_salt_iv = ByteBuffer.allocate(byte_high_hash.length + byte_password.length + salt.length);
            buffer_high_password_and_salt_iv.put(byte_high_hash);
            buffer_high_password_and_salt_iv.put(byte_password);
            buffer_high_password_and_salt_iv.put(salt);
            // The IV digest starts from D2, not D1, so it differs from both halves of the key.
            byte_iv = convertToMD5(buffer_high_password_and_salt_iv.array());
            if (byte_iv == null) {
                return null;
            }
            hmac.put(CIPHER_IV, byte_iv);

            return hmac;
        }
    }

    /**
     * Same digest chain as generateCipherKeys with the salt left out of every input, so the key
     * and IV are fixed for a given password; used only for data lacking the salt header.
     */
    private static HashMap<String, byte[]> generateCipherKeysNoSalt(String password) {
        HashMap<String, byte[]> hmac = new HashMap<>();
        byte[] byte_key;
        byte[] byte_iv;
        if ("".equals(password)) {
            return null;
        } else {
            byte[] byte_password = password.getBytes();
            //MD5.
            ByteBuffer buffer_password_and_salt = ByteBuffer.allocate(byte_password.length);
            buffer_password_and_salt.put(byte_password);
            byte[] byte_low_hash = convertToMD5(buffer_password_and_salt.array());
            if (byte_low_hash == null) {
                return null;
            }
            ByteBuffer buffer_high_password_and_salt = ByteBuffer.allocate(byte_low_hash.length + byte_password.length);
            buffer_high_password_and_salt.put(byte_low_hash);
            buffer_high_password_and_salt.put(byte_password);
            byte[] byte_high_hash = convertToMD5(buffer_high_password_and_salt.array());
            if (byte_high_hash == null) {
                return null;
            }
            //KEY.
            ByteBuffer buffer_hash_value = ByteBuffer.allocate(byte_low_hash.length + byte_high_hash.length);
            buffer_hash_value.put(byte_low_hash);
            buffer_hash_value.put(byte_high_hash);
            byte_key = buffer_hash_value.array();
            hmac.put(CIPHER_KEY, byte_key);

            //IV.
            ByteBuffer buffer_high_password_and_salt_iv = ByteBuffer.allocate(byte_high_hash.length + byte_password.length);
            buffer_high_password_and_salt_iv.put(byte_high_hash);
            buffer_high_password_and_salt_iv.put(byte_password);
            byte_iv = convertToMD5(buffer_high_password_and_salt_iv.array());
            if (byte_iv == null) {
                return null;
            }
            hmac.put(CIPHER_IV, byte_iv);

            return hmac;
        }
    }

    /**
     * Returns the 16-byte MD5 digest of input, or null for null input or when the platform lacks
     * MD5.
     */
    private static byte[] convertToMD5(byte[] input) {
        if (input == null) {
            return null;
        }
        byte[] byte_hash_value;
        MessageDigest message_digest;
        try {
            message_digest = MessageDigest.getInstance(DIGEST_METHOD_MD5);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        message_digest.update(input);
        byte_hash_value = message_digest.digest();
        return byte_hash_value;
    }

    /**
     * True only when the first 8 bytes decode as UTF-8 to exactly "Salted__"; null input gives
     * false.
     */
    private static boolean isSaltedData(byte[] data) {
        if (data == null) {
            return false;
        }
        //Copy the header.
        byte[] byte_header = Arrays.copyOfRange(data, 0, SALT_SIZE);
        String str_header;
        try {
            str_header = new String(byte_header, 0, byte_header.length, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            return false;
        }
        if (str_header.equals(SALT_HEADER)) {
            return true;
        }
        return false;
    }

    /**
     * Hashes the string's bytes with SHA-256 and returns 64 lowercase hex characters, or null for
     * null input or when SHA-256 is unavailable (the stack trace is printed).
     */
    public static String convertEncryptedHashValue(String current_encrypted_password) {
        if (current_encrypted_password == null) {
            return null;
        }
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance(MESSAGE_DIGEST_SHA256);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        String hex = null;
        if (md != null) {
            md.update(current_encrypted_password.getBytes());
            StringBuilder builder = new StringBuilder();
            for (byte b : md.digest()) {
                // %02x on a Byte formats it as unsigned with two digits, so byte -1 becomes "ff"
                // and byte 10 becomes "0a".
                builder.append(String.format("%02x", b));
            }
            hex = builder.toString();
        }
        return hex;
    }
}
