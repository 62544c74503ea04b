/*
 * Computes a hex digest of a file's contents, with sha1Of as the SHA-1 shortcut. digestFile
 * streams the file through a MessageDigest in large chunks, then turns the result into lowercase
 * hex through toHexString, bytesToHex and appendHexByte, which write two characters per byte from
 * HEX_DIGITS. A missing file, an unknown algorithm or any read error gives null, and the stream
 * and its channel are closed in finally.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileDigest {

    public static char[] HEX_DIGITS = new char[16];

    static {
        HEX_DIGITS[0] = '0';
        HEX_DIGITS[1] = '1';
        HEX_DIGITS[2] = '2';
        HEX_DIGITS[3] = '3';
        HEX_DIGITS[4] = '4';
        HEX_DIGITS[5] = '5';
        HEX_DIGITS[6] = '6';
        HEX_DIGITS[7] = '7';
        HEX_DIGITS[8] = '8';
        HEX_DIGITS[9] = '9';
        HEX_DIGITS[10] = 'a';
        HEX_DIGITS[11] = 'b';
        HEX_DIGITS[12] = 'c';
        HEX_DIGITS[13] = 'd';
        HEX_DIGITS[14] = 'e';
        HEX_DIGITS[15] = 'f';
    }

    /**
     * The masks pick the high and low four bits and also drop the sign extension of the promoted
     * byte, so -1 (0xff) gives "ff" and 10 gives "0a".
     */
    public static void appendHexByte(byte b, StringBuffer buf) {
        char[] digits = HEX_DIGITS;
        char high = digits[(b & 240) >> 4];
        char low = digits[b & 15];
        buf.append(high);
        buf.append(low);
    }

    /**
     * Writes len bytes from start, two characters each, so the result is 2*len long; start+len
     * must not pass the array's end.
     */
    public static String bytesToHex(byte[] bytes, int start, int len) {
        StringBuffer buf = new StringBuffer(len * 2);
        int end = start + len;
        for (int i = start; i < end; i++) {
            appendHexByte(bytes[i], buf);
        }
        return buf.toString();
    }

    public static String digestFile(String filePath, String algorithm) {
        FileChannel ch = null;
        FileInputStream in = null;
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                return null;
            }
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            in = new FileInputStream(file);
            ch = in.getChannel();
            byte[] buffer;
            long size = file.length();
            // files of 200 MB or more are read with a 10 MB buffer, smaller ones with a 5 MB buffer
            if (size >= 209715200) {
                buffer = new byte[10485760];
            } else {
                buffer = new byte[5242880];
            }
            while (true) {
                int read = in.read(buffer);
                // read returns -1 at end of file; any result of 0 or less ends the loop and
                // finishes the digest.
                if (read > 0) {
                    messageDigest.update(buffer, 0, read);
                } else {
                    String sha1;
                    if (AppConfig.INSTANCE.isDebug()) {
                        // digest() runs once, after the last chunk; for SHA-1 it yields 20 bytes,
                        // so 40 hex characters.
                        sha1 = toHexString(messageDigest.digest());
                        String formatSize = FileSizeFormatter.INSTANCE.format(file.length());
                        filePath = filePath + "  size:" + formatSize + "  sha1:" + sha1;
                    } else {
                        sha1 = toHexString(messageDigest.digest());
                    }
                    return sha1;
                }
            }
        } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
            algorithm = algorithm + " 编码出错！";
            return null;
        } catch (UnsupportedEncodingException urlEncodeException) {
            return null;
        } catch (Exception ex) {
            filePath = "获取异常" + ex.getMessage();
            ex.printStackTrace();
            return null;
        } finally {
            // Closed in finally so that early returns and caught exceptions still release the
            // file; a failure while closing is only printed.
            try {
                if (ch != null) {
                    ch.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    public static String toHexString(byte[] bytes) {
        return bytesToHex(bytes, 0, bytes.length);
    }

    /**
     * SHA-1 of the file as 40 lowercase hex characters, or null on the same failures as
     * digestFile.
     */
    public static String sha1Of(String filePath) {
        return digestFile(filePath, "SHA-1");
    }
}
