/*
 * Turns an EFX firmware package into plain firmware data in three stages. efxToZip rebuilds a
 * single-entry ZIP from the bytes after a UTF-16LE "DSC_PDATA" marker, and zipToCtyptedRcx
 * inflates the first entry of such a ZIP. cryptedRcxToRcx then decrypts that encrypted data with
 * AES-CBC. The ZIP rebuild walks the archive byte by byte at fixed ZIP-format offsets, copying
 * each byte out while reading the little-endian length fields that locate the next record.
 * Decryption reads a salt from the stream head, derives a password from a serial number, and
 * builds the key and IV from chained MD5 digests. Every public method reports failure as false or
 * an empty string and closes the streams it is given.
 */
package com.epson.tmutility.firmwareupdate.common;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * EFXデータからZIPデータを取り出し、暗号化されたRCXデータを復号するクラスです。
 *
 */
public class EfxExtractor {
    /**
     * Offsets and widths from the ZIP layout: the local header has its size field at 18 and its
     * name length at 26, followed by the extra-field length. The central directory header has
     * name, extra and comment lengths at 28, 30 and 32, with a 46-byte fixed part. The end record
     * has its comment length at 20. Multi-byte fields are read little-endian.
     */
    private static final int CentralDir_filenameOffset = 46;
    private static final int CentralDir_filenameLengthOffset = 28;
    private static final int CentralDir_filenameLengthLength = 2;
    private static final int CentralDir_filecommentLengthOffset = 32;
    private static final int CentralDir_filecommentLengthLength = 2;
    private static final int CentralDir_expandedFieldLengthLength = 2;
    private static final int EndOfCentralDir_filecommentLengthOffset = 20;
    private static final int EndOfCentralDir_filecommentLengthLength = 2;
    private static final int LocalFile_filesizeOffset = 18;
    private static final int LocalFile_filesizeLength = 4;
    private static final int LocalFile_filenameLengthOffset = 26;
    private static final int LocalFile_filenameLengthLength = 2;
    private static final int LocalFile_expandedFieldLengthLength = 2;

    /**
     * One-megabyte chunk for bulk copies; each call allocates its own buffer.
     */
    private static final int BUFFER_SIZE = 1024 * 1024;

    /**
     * The letters DSC_PDATA in UTF-16LE, each ASCII byte followed by a zero, 18 bytes in all; the
     * ZIP local header is expected right after the last byte.
     */
    private static final byte[] DSC_PDATA = {
            (byte)'D', 0,(byte)'S', 0,(byte)'C', 0,(byte)'_', 0,(byte)'P', 0,
            (byte)'D', 0,(byte)'A', 0,(byte)'T', 0,(byte)'A', 0
    };
    
    // デフォルトコンストラクタを使用不可とします。
    private EfxExtractor(){} 
    
    /**
     * PdataのStart 待ち
     * @param in 入力ストリーム
     * @return true:成功
     */
    private static boolean findZipStart(InputStream in) {

        // Index of the next marker byte to match; any mismatch resets it to 0, so the scan stops
        // only after 18 consecutive matching bytes.
        int p = 0;
        try {
        	int b;
        	
        	while( ( b = in.read() ) != -1) {
        		if((byte)(b & 0xff) == DSC_PDATA[p]) {
       				p++;
       				if(p>=DSC_PDATA.length)
       					break;
        		}else {
        			p = 0;
        		}
        	}
        } catch (IOException e) {
        	e.printStackTrace();
        	return false;
        }
        // Reached both after a full match and when the stream ends; only an IOException yields
        // false.
        return true;
    }

    /**
     * ローカルファイルヘッダを取得
     * @param in 入力ストリーム
     * @param out zipデータを出力
     * @return ローカルファイルヘッダバイナリ
     */
    private static byte[] getLocalFileHeaderWithCopying(InputStream in, OutputStream out) {
    	// Collects the whole local header in memory because efxToZip needs its size field; on
    	// early end of stream nothing is written to out, since the copy happens only after the
    	// full header is read.
    	try(ByteArrayOutputStream os = new ByteArrayOutputStream()){
    		// Fixed bytes up to the name-length field, starting with the header signature.
    		for(int i=0;i<LocalFile_filenameLengthOffset;i++) {
                int read;
    			if((read=in.read()) == -1)
    				return new byte[0];
    			os.write(read);
    		}
    		long filenameLength = 0;
    		for(int i=0;i<LocalFile_filenameLengthLength;i++) {
    			int read;
    			if((read=in.read()) == -1)
    				return new byte[0];
    			os.write(read);
    			// Little-endian accumulation: bytes 0x0C, 0x00 give 12.
    			filenameLength += ((read & 0xff) << (i * 8));
    		}
    		long expandedFieldLength = 0;
    		for(int i=0;i<LocalFile_expandedFieldLengthLength;i++) {
    			int read;
    			if((read=in.read()) == -1)
    				return new byte[0];
    			os.write(read);
    			expandedFieldLength += ((read & 0xff) << (i * 8));
    		}

    		// Name and extra field follow the 30 fixed bytes; e.g. name length 12 and extra 0 give
    		// a 42-byte header.
    		for(long i=0;i<filenameLength + expandedFieldLength;i++) {
    			int read;
    			if((read=in.read()) == -1)
    				return new byte[0];
    			os.write(read);
    		}
    		byte[] data = os.toByteArray();
    		os.close();
    		// Written only once complete, so a truncated header leaves out untouched.
    		out.write(data);

    		return data;
    	}catch(IOException e) {
        	e.printStackTrace();
            return new byte[0];
    	}
    }

    /**
     * セントラルディレクトリのファイルヘッダをコピーします。
     * @param in 入力ストリーム
     * @param out 出力ストリーム
     * @return true 成功
     */
    private static boolean copyCentralDirectoryFileHeader(InputStream in, OutputStream out) {
    	try {
    		// Copies one central directory header byte by byte as it reads, so out may already
    		// hold a partial header when false is returned.
    		for(int i=0; i<CentralDir_filenameLengthOffset; i++) {
    			int read;
    			if((read = in.read()) == -1)
    				return false;
    			out.write(read);
    		}
    		long filenameLength = 0;
    		for(int i=0;i<CentralDir_filenameLengthLength;i++) {
    			int read;
    			if((read = in.read()) == -1)
    				return false;
    			out.write(read);
    			filenameLength += ((read & 0xff) << (i * 8));
    		}
    		long expandedFieldLength = 0;
    		for(int i=0;i<CentralDir_expandedFieldLengthLength;i++) {
    			int read;
    			if((read = in.read()) == -1)
    				return false;
    			out.write(read);
    			expandedFieldLength += ((read & 0xff) << (i * 8));
    		}
    		long fileCommentLength = 0;
    		for(int i=0;i<CentralDir_filecommentLengthLength;i++) {
    			int read;
    			if((read = in.read()) == -1)
    				return false;
    			out.write(read);
    			fileCommentLength += ((read & 0xff) << (i * 8));
    		}
    		// Copies the remaining fixed fields, offsets 34 up to 46, unchanged.
    		for(long i=CentralDir_filecommentLengthOffset + CentralDir_filecommentLengthLength;
    			i < CentralDir_filenameOffset; i++) {
    			int read;
    			if((read = in.read()) == -1)
    				return false;
    			out.write(read);
    		}
    		// Variable tail; for name 12, extra 0, comment 0 the header totals 46 + 12 = 58 bytes.
    		for(long i=0;i<filenameLength + expandedFieldLength + fileCommentLength;i++) {
    			int read;
    			if((read = in.read()) == -1)
    				return false;
    			out.write(read);
    		}
    		return true;
    	} catch (IOException e) {
    		e.printStackTrace();
    		return false;
    	}
    }

    /**
     * central directory end をコピーします。
     * @param in 入力ストリーム
     * @param out 出力ストリーム
     * @return true:成功
     */
    private static boolean copyEndOfCentralDirectory(InputStream in, OutputStream out) {
    	try {
    		// Copies the 22-byte fixed end record (20 bytes, then the 2-byte comment length) and
    		// then the archive comment itself.
    		for(int i=0;i<EndOfCentralDir_filecommentLengthOffset;i++) {
    			int read;
    			if( (read = in.read()) == -1)
    				return false;
    			out.write(read);
    		}
    		long fileCommentLength = 0;
    		for(int i=0;i<EndOfCentralDir_filecommentLengthLength;i++) {
    			int read;
    			if( (read = in.read()) == -1)
    				return false;
    			out.write(read);
    			fileCommentLength += ((read & 0xff) << (i * 8));
    		}
    		for(long i=0;i<fileCommentLength;i++) {
    			int read;
    			if((read = in.read()) == -1)
    				return false;
    			out.write(read);
    		}
    		return true;
    	}catch(IOException e) {
    		e.printStackTrace();
    		return false;
    	}
    }

    /**
     * EFXデータからZIPデータを取り出します
     * @param in 　efxデータ
     * @param out zip データ
     * @return true:成功
     */
	public static boolean efxToZip(InputStream in, OutputStream out) {
    	// The finally block closes these wrappers, which also closes the caller's in and out.
    	BufferedInputStream bin = new BufferedInputStream(in );
    	BufferedOutputStream bos = new BufferedOutputStream(out );
        try {
            // PDATAを探しています
            if(!findZipStart(bin))
            	return false;

            // ローカルファイルをコピーしながらヘッダ部分を保存します。
            byte[] header = getLocalFileHeaderWithCopying(bin, bos);
            // Empty means the stream ended inside the header or an I/O error occurred.
            if(header.length == 0)
            	return false;
            // バイナリの長さを得ます
            long fileSize = 0;

            if(header.length < LocalFile_filesizeOffset + LocalFile_filesizeLength)
            	return false;
            for (int i = 0; i < LocalFile_filesizeLength; i++) {
                // Little-endian 4-byte field at offset 18, the compressed size in the ZIP local
                // header, giving how many raw entry bytes to copy next.
                fileSize += ((header[i + LocalFile_filesizeOffset] & 0xff) << (i * 8));
            }
         // ZIPのデータをコピー                       
            try {
                byte[] buffer = new byte[BUFFER_SIZE];
                int totalCopied = 0;
                // Copies exactly fileSize bytes in chunks of at most BUFFER_SIZE; e.g. 2,500,000
                // bytes go as 1,048,576 + 1,048,576 + 402,848.
                while(totalCopied < fileSize) {
                    int result =
                    		bin.read(buffer, 0, Math.min(BUFFER_SIZE, (int)(fileSize - totalCopied)));
                    // A stream ending before fileSize bytes gives false.
                    if(result == -1)
                        return false;
                    bos.write(buffer, 0, result);
                    totalCopied += result;
                }
            }catch(IOException e2) {
                e2.printStackTrace();
                return false;
            }

         // センターファイルヘッダをコピーします
            if(!copyCentralDirectoryFileHeader(bin, bos))
            	return false;
         // センターファイルヘッダ END をコピーします。
            if(!copyEndOfCentralDirectory(bin, bos))
            	return false;
            // Reached after one local entry, the central header expected directly after its data,
            // and the end record; bytes after the end record stay unread.
            return true;
        }finally {
        	try {
				// Runs on every return path, including the early false returns.
				bin.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
        	try {
        		bos.close();
        	} catch (IOException e) {
        		e.printStackTrace();
        	}
    	}
    }

	/**
	 * 電子サインデータ内のファイル名を取り出します。
	 * @param inZip 電子サインデータ
	 * @return ファイル名
	 */
    public static String getUnzippedFilename(InputStream inZip){
    	// Closing zipIn in finally also closes the caller's inZip.
    	ZipInputStream zipIn = new ZipInputStream(new BufferedInputStream(inZip));
    	String filename = "";
    	try {
            try {
                ZipEntry entry = zipIn.getNextEntry();
                // getNextEntry returns null when there is no entry; the resulting
                // NullPointerException is caught so "" is returned.
                filename = entry.getName();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NullPointerException e){
            	// エントリが無い場合は空文字を返します
            }
    	}finally {
        	try {
        		zipIn.close();
        	} catch (IOException e) {
        		e.printStackTrace();
        		// A failed close discards a name already read.
        		filename = "";
        	}
        };
        return filename;
    }
    
    /**
     * ZIPデータに含まれる暗号化された RCXデータを取り出します。
     * @param inZip ZIPデータ
     * @param out 暗号化されたRCXデータ
     * @return true:成功
     */
    public static boolean zipToCtyptedRcx(InputStream inZip, OutputStream out) {
    	// Only the first entry is read, and ZipInputStream inflates it, so out receives its
    	// uncompressed bytes.
    	ZipInputStream zipIn = new ZipInputStream(new BufferedInputStream(inZip));
    	BufferedOutputStream bos = new BufferedOutputStream(out);
    	try {
            // ストリームの先頭のエントリを取得
            zipIn.getNextEntry();
            try {
                byte[] buffer = new byte[BUFFER_SIZE];
                int result;
                // read returns -1 at the end of the current entry, so later entries are never
                // copied.
                while( (result = zipIn.read(buffer)) != -1) {
                	bos.write(buffer, 0, result );
                }
                return true;
            } catch (IOException e2) {
                e2.printStackTrace();
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
        	try {
        		zipIn.close();
        	} catch (IOException e) {
        		e.printStackTrace();
        	}
        	try {
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			};
        }
    }
    /**
     * AESのパスコードをテキストから作成するためのシーザー暗号
     * @param text 暗号化するテキスト
     * @return 暗号化されたテキスト
     */
    private static String caesar(String text) {
        // Shifts each character down one code point; e.g. "A1" becomes "@0".
        char[] c = text.toCharArray();
        for(int i=0; i<c.length;i++) {
                c[i]--;
                // Values at or below 25 after the shift wrap to the top: 25 becomes 126 and 0
                // becomes 101.
                if(c[i] <=(char)25) {
                        c[i] = (char)(126 - (25 - c[i])); // << 元 '~'
                }
        }
        return String.valueOf(c);
    }

    /**
     * AES用のパスワードを作成します。
     * @param serialNo SC暗号化されたRCXファイルに記載されたシリアル番号
     * @return AES用パスワード
     */
    private static String createPassword(String serialNo) {
        String caesarText = caesar(serialNo);
        StringBuilder passPhrase = new StringBuilder();
        // Pairs one prefix character with one shifted serial character per position. A
        // 10-character serial gives a 20-character password, while longer serials use only their
        // first 14 characters, the prefix length.
        int passwordLen = Math.min(14,serialNo.length());

        String prefix = "GjsnxbsfVqebuf";
        for(int i=0;i<passwordLen;i++) {
            passPhrase.append(prefix.charAt(i));
            passPhrase.append(caesarText.charAt(i));
        }
        return passPhrase.toString();
    }

    /**
     * SC暗号化されたRCXファイルからソルト（salt）を取得します
     * @param in SC暗号化されたRCXファイル
     * @return salt
     */
    private static byte[] getSalt(InputStream in){
        // The first 8 bytes are read and discarded unchecked, and the next 8 are the salt. Both
        // reads consume the caller's stream, leaving it at the ciphertext. A read returning fewer
        // than 8 bytes gives an empty array.
        byte[] openSsl = new byte[8];
        byte[] salt = new byte[8];
		try {
			if( in.read(openSsl, 0, 8) != 8)
			    return new byte[0];
			if( in.read(salt, 0, 8) != 8)
			    return new byte[0];
	    } catch (IOException e) {
	        e.printStackTrace();
	        return new byte[0];
	    }
		return salt;
    }
    /**
     * AES暗号化のKeyを作成します。
     * @param password AESのパスワード
     * @param salt SC暗号化されたRCXファイルからソルト（salt）
     * @return Key バイト配列(32byte)
     */
    private static byte[] createKey(String password, byte[] salt) {
        try {
            // ASCIIテキストのbyte[]取得
            byte[] passwordBytes = password.getBytes(StandardCharsets.US_ASCII);
            // Chain of digests: D1 = MD5(password + salt), then D2 = MD5(D1 + password + salt).
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] preBuffer = new byte[passwordBytes.length + salt.length];
            System.arraycopy(passwordBytes, 0, preBuffer, 0, passwordBytes.length);
            System.arraycopy(salt, 0, preBuffer, passwordBytes.length, salt.length);
            byte[] md5 = digest.digest(preBuffer);
            preBuffer = new byte[md5.length + passwordBytes.length + salt.length];
            System.arraycopy(md5, 0, preBuffer, 0, md5.length);
            System.arraycopy(passwordBytes, 0, preBuffer, md5.length, passwordBytes.length);
            System.arraycopy(salt, 0, preBuffer, md5.length + passwordBytes.length, salt.length);
            byte[] md5Second = digest.digest(preBuffer);
            // 1回目と2回目のMD5を連結したものをKeyとします
            byte[] key = new byte[md5.length + md5Second.length];
            // D1 followed by D2 gives 32 bytes, selecting AES-256.
            System.arraycopy(md5, 0, key, 0, md5.length);
            System.arraycopy(md5Second, 0, key, md5.length, md5Second.length);
            return key;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return new byte[0];
        }
    }
    /**
     * AES暗号化のiVを作成します。
     * @param password AES用パスワード
     * @param salt SC暗号化されたRCXファイルからソルト（salt）
     * @return iv バイト配列(16byte)
     */
    private static byte[] createIv(String password, byte[] salt) {
        // 前回のMD5＋パスワード＋ソルトのMD5を3回目まで求めます
        try {
            // Recomputes D1 and D2 exactly as createKey does, then D3 = MD5(D2 + password + salt).
            // Key and IV therefore match only when both get the same password and salt.
            byte[] passwordBytes = password.getBytes(StandardCharsets.US_ASCII);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] preBuffer = new byte[passwordBytes.length + salt.length];
            System.arraycopy(passwordBytes, 0, preBuffer, 0, passwordBytes.length);
            System.arraycopy(salt, 0, preBuffer, passwordBytes.length, salt.length);
            byte[] md5 = digest.digest(preBuffer);
            preBuffer = new byte[md5.length + passwordBytes.length + salt.length];
            System.arraycopy(md5, 0, preBuffer, 0, md5.length);
            System.arraycopy(passwordBytes, 0, preBuffer, md5.length, passwordBytes.length);
            System.arraycopy(salt, 0, preBuffer, md5.length + passwordBytes.length, salt.length);
            md5 = digest.digest(preBuffer);
            preBuffer = new byte[md5.length + passwordBytes.length + salt.length];
            System.arraycopy(md5, 0, preBuffer, 0, md5.length);
            System.arraycopy(passwordBytes, 0, preBuffer, md5.length, passwordBytes.length);
            System.arraycopy(salt, 0, preBuffer, md5.length + passwordBytes.length, salt.length);
            // Only D3 is returned; its 16 bytes equal the AES block size.
            md5 = digest.digest(preBuffer);
            return md5;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return new byte[0];
        }
    }

    /**
     * SC暗号化されたRCXファイルを暗号化を解除してRCXファイルにします。
     * @param in SC暗号化されたRCXファイル
     * @param out RCXデータ
     * @param serialNo SC暗号化されたRCXファイルに記載されたシリアル番号
     * @return true:成功
     */
    public static boolean cryptedRcxToRcx(InputStream in, OutputStream out, String serialNo){
        try {
			// getSalt must consume the 16 leading bytes of in before the cipher stream wraps it,
			// so decryption starts at the first ciphertext byte.
			String password = createPassword(serialNo);
			byte[] salt = getSalt(in);
	        Cipher cipher  = Cipher.getInstance("AES/CBC/PKCS5Padding");
	        // The IV spec takes the first getBlockSize() bytes, 16 for AES, of createIv's result.
	        cipher.init(Cipher.DECRYPT_MODE,
	                new SecretKeySpec(createKey(password, salt), "AES"),
	                new IvParameterSpec(createIv(password, salt), 0, cipher.getBlockSize())
	        );
	    	// Closing cipherIs in finally also closes in, and closing bos closes out.
	    	CipherInputStream cipherIs = new CipherInputStream(new BufferedInputStream(in), cipher);
	    	byte[] buffer = new byte[BUFFER_SIZE];
	    	int len;
	    	BufferedOutputStream bos = new BufferedOutputStream(out);
	    	boolean result = true;

	        try {
	        	while( ( len = cipherIs.read(buffer) ) != -1 ) {
	                    bos.write(buffer,0,len);
	                }
	        }catch(IOException e) {
	        	e.printStackTrace();
	        	result = false;
	        }finally {
	        	try {
					// A failing close turns the result into false.
					cipherIs.close();
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
					result = false;
				}
	        }
	        return result;

		} catch (NoSuchAlgorithmException e) {
	            e.printStackTrace();
	            return false;
		} catch (NoSuchPaddingException e) {
	            e.printStackTrace();
	            return false;
		} catch (InvalidAlgorithmParameterException e) {
	            e.printStackTrace();
	            return false;
		} catch (InvalidKeyException e) {
	            e.printStackTrace();
	            return false;
		}
    }
}
