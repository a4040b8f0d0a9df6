/*
 * Hashes a file's full contents with MessageDigest, reading up to 8192 bytes at a time.
 * computeFileMd5 returns raw MD5 bytes and signals any failure, missing file, directory or empty
 * file with an empty array. computeFileDigest takes MD5, SHA-1 or SHA-256 and returns lowercase
 * hex: null on failure, and an empty string when nothing was read. Both get the algorithm name
 * from algorithmName.
 */
package com.huawei.hms.mlsdk.aft.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileHashUtils {
    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static byte[] computeFileMd5(File file) {
        String algorithm = algorithmName(DigestAlgorithm.MD5);
        if (TextUtils.isEmpty(algorithm)) {
            AftLogger.logError("SignatureUtils", "type undefined");
            return new byte[0];
        } else {
            MessageDigest digest;
            try {
                digest = MessageDigest.getInstance(algorithm);
            } catch (NoSuchAlgorithmException e) {
                return new byte[0];
            }

            boolean hasData = false;
            byte[] buffer = new byte[8192];
            // Null, missing, directory and zero-length files are rejected before anything is
            // opened. The stream is only opened after these checks pass.
            if (file != null && file.exists() && !file.isDirectory() && file.length() > 0L) {
                FileInputStream stream;
                try {
                    stream = FileUtils.openFileInputStream(file);
                } catch (IOException e) {
                    AftLogger.logError("SignatureUtils", "getFileSignature, file not existed!");
                    return new byte[0];
                }

                int read;
                try {
                    // read returns -1 at end of stream, which ends the loop. hasData records
                    // whether any bytes reached the digest, so a file that reads as empty despite
                    // the length check still yields an empty result.
                    while ((read = stream.read(buffer)) > 0) {
                        digest.update(buffer, 0, read);
                        hasData = true;
                    }

                    if (hasData) {
                        return digest.digest();
                    }

                    AftLogger.logError("SignatureUtils", "file is empty!");
                } catch (IOException e) {
                    AftLogger.logError("SignatureUtils", "Unable to process file for ");
                    return new byte[0];
                } finally {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        AftLogger.logError("SignatureUtils", "Exception on closing inputstream:");
                    }

                }

                // Reached only after an empty read, once the stream has been closed.
                return new byte[0];
            } else {
                AftLogger.logError("SignatureUtils", "getFileSignature filePath not exist");
                return new byte[0];
            }
        }
    }

    /**
     * Unlike computeFileMd5, failures give null while an empty read gives an empty string, so
     * callers can tell the two apart. A 20000-byte file is fed to the digest in reads of up to
     * 8192 bytes each.
     */
    public static String computeFileDigest(File file, FileHashUtils.DigestAlgorithm type) {
        String algorithm = algorithmName(type);
        if (TextUtils.isEmpty(algorithm)) {
            AftLogger.logError("SignatureUtils", "type undefined");
            return null;
        } else {
            MessageDigest digest;
            try {
                digest = MessageDigest.getInstance(algorithm);
            } catch (NoSuchAlgorithmException e) {
                return null;
            }

            boolean hasData = false;
            byte[] buffer = new byte[8192];
            if (file != null && file.exists() && !file.isDirectory() && file.length() > 0L) {
                FileInputStream stream;
                try {
                    // FileNotFoundException is caught before the broader IOException, so a file
                    // that cannot be opened gets its own log line.
                    stream = FileUtils.openFileInputStream(file);
                } catch (FileNotFoundException e) {
                    AftLogger.logError("SignatureUtils", "getFileSignature, file not existed!");
                    return null;
                } catch (IOException e) {
                    AftLogger.logError("SignatureUtils", "getFileSignature : " + e.getMessage());
                    return null;
                }

                int read;
                try {
                    while ((read = stream.read(buffer)) > 0) {
                        digest.update(buffer, 0, read);
                        hasData = true;
                    }

                    if (hasData) {
                        return bytesToHex(digest.digest());
                    }

                    AftLogger.logError("SignatureUtils", "file is empty!");
                    return "";
                } catch (IOException e) {
                    AftLogger.logError("SignatureUtils", "Unable to process file for ");
                    return null;
                } finally {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        AftLogger.logError("SignatureUtils", "Exception on closing inputstream:");
                    }

                }
            } else {
                AftLogger.logError("SignatureUtils", "getFileSignature filePath not exist");
                return null;
            }
        }
    }

    /**
     * Each byte becomes two lowercase characters, high nibble first. The masks with 240 and 15 act
     * on the byte promoted to int, so a negative byte such as -1 (0xFF) yields ff instead of a
     * negative index. 0x0A yields 0a.
     */
    private static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        } else {
            int capacity = bytes.length * 2;
            StringBuilder builder = new StringBuilder(capacity);
            byte[] data = bytes;
            int length = bytes.length;

            for (int index = 0; index < length; ++index) {
                byte value = data[index];
                char high = HEX_DIGITS[(value & 240) >> 4];
                char low = HEX_DIGITS[value & 15];
                builder.append(high);
                builder.append(low);
            }

            return builder.toString();
        }
    }

    /**
     * Maps each enum constant to its standard MessageDigest name. The default branch leaves the
     * empty string, which both callers treat as an undefined type.
     */
    private static String algorithmName(FileHashUtils.DigestAlgorithm type) {
        String name = "";
        switch (type) {
            case MD5:
                name = "MD5";
                break;
            case SHA1:
                name = "SHA-1";
                break;
            case SHA256:
                name = "SHA-256";
                break;
            default:
                AftLogger.logError("SignatureUtils", "default ");
        }

        return name;
    }

    public static enum DigestAlgorithm {
        MD5,
        SHA1,
        SHA256
    }
}
