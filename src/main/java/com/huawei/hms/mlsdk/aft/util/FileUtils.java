package com.huawei.hms.mlsdk.aft.util;

import android.net.Uri;

import com.huawei.hms.mlsdk.common.MLApplication;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

/**
 * File Utils
 *
 */
public final class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * Close errors are logged and swallowed, so they never replace the caller's result.
     */
    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        }
        catch (IOException e) {
            AftLogger.error(TAG, "IOException");
        }
    }

    /**
     * copy uri to file
     *
     * @param sourcePath uri
     * @param destPath audio file
     * @return true  copy file successful
     */
    public static boolean copyUriToFile(String sourcePath, String destPath) {
        // Only the destination is checked as a path. The source is parsed as a content URI.
        if (sourcePath == null || isIllegalPath(destPath)) {
            return false;
        }

        int bytesRead;
        InputStream source = null;
        FileOutputStream destination = null;
        // 1 MiB copy buffer.
        byte[] buffer = new byte[1048576];
        try {
            source = MLApplication.getInstance()
                .getAppContext()
                .getContentResolver()
                .openInputStream(Uri.parse(sourcePath));
            // The destination is created or truncated before the first byte is read.
            destination = openOutputStreamSafely(new File(destPath), false);
            while (source != null && (bytesRead = source.read(buffer)) >= 0) {
                destination.write(buffer, 0, bytesRead);
            }
            return true;
        }
        catch (IOException e) {
            return false;
        }
        finally {
            closeQuietly(source);
            closeQuietly(destination);
        }
    }

    /**
     * delete file
     *
     * @param file file
     * @return true  delete file successfully
     */
    public static boolean deleteQuietly(File file) {
        // The directory's contents are removed first, with errors only logged. The delete is
        // attempted anyway and returns false if anything remains.
        if (file == null) {
            return false;
        }
        try {
            if (file.isDirectory()) {
                cleanDirectory(file);
            }
        }
        catch (Exception ignored) {
            AftLogger.error(TAG, "e:" + ignored.getMessage());
        }
        try {
            return file.delete();
        }
        catch (Exception ignored) {
            return false;
        }
    }

    /**
     * make sure to delete file
     *
     * @param file file
     * @throws IOException IOException
     */
    public static void forceDelete(File file) throws IOException {
        if (file.isDirectory()) {
            deleteDirectory(file);
        }
        else {
            // Existence is recorded before deleting, so a missing file (FileNotFoundException) can
            // be told apart from one that cannot be deleted.
            boolean filePresent = file.exists();
            if (!file.delete()) {
                if (!filePresent) {
                    throw new FileNotFoundException("File does not exist: " + file);
                }
                String message = "Unable to delete file: " + file;
                throw new IOException(message);
            }
        }
    }

    /**
     * Open an input stream after checking that the path is legal and the file is a readable regular file.
     *
     * @param file file
     * @return FileInputStream
     * @throws IOException IOException
     */
    public static FileInputStream openFileInputStream(File file) throws IOException {
        // The stream is opened on the same canonical string that was checked.
        String pathName = file.getCanonicalPath();

        if (isIllegalPath(pathName)) {
            throw new IOException("File path illegal");
        }
        if (!file.exists()) {
            throw new FileNotFoundException("File '" + file + "' does not exist");
        }
        if (file.isDirectory()) {
            throw new IOException("File '" + file + "' exists but is a directory");
        }
        if (!file.canRead()) {
            throw new IOException("File '" + file + "' cannot be read");
        }

        return new FileInputStream(pathName);
    }

    /**
     * read file bytes
     *
     * @param file file
     * @return bytes
     * @throws IOException IOException
     */
    public static byte[] readFileBytes(File file) throws IOException {
        // readFully throws if fewer than length() bytes arrive. The try-with-resources closes the
        // stream either way.
        try (FileInputStream inputStream = openFileInputStream(file)) {
            return readFully(inputStream, file.length());
        }
    }

    /**
     * read file bytes without path checks
     *
     * @param filePath file path
     * @return bytes, or null if the file cannot be opened
     */
    public static byte[] readFileBytesFromPath(String filePath) {
        // Returns null when the file cannot be opened or read.
        byte[] localFileBytes = null;
        File file = new File(filePath);
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            localFileBytes = new byte[(int) file.length()];
            int read = fileInputStream.read(localFileBytes);
            if (read == -1) {
                localFileBytes = new byte[0];
                return localFileBytes;
            }
        }
        catch (FileNotFoundException e) {
            AftLogger.error(TAG, "e:" + e.getMessage());
        }
        catch (IOException e) {
            AftLogger.error(TAG, "e:" + e.getMessage());
            localFileBytes = null;
        }
        finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                }
                catch (IOException e) {
                    AftLogger.error(TAG, "e:" + e.getMessage());
                }
            }
        }
        return localFileBytes;
    }

    /**
     * get file name without the extension
     *
     * @param fileName file name
     * @return name
     */
    public static String removeExtension(String fileName) {
        if (fileName == null) {
            return null;
        }
        // Only a dot after the last '/' counts, e.g. "a/b.tar.gz" gives "a/b.tar", while
        // "dir.v2/file" is returned unchanged.
        int separatorPosition = indexOfExtensionDot(fileName);
        if (separatorPosition == -1) {
            return fileName;
        }
        else {
            return fileName.substring(0, separatorPosition);
        }
    }

    /**
     * make directory
     *
     * @param filePath file path
     * @return 0  success, -1  failure
     */
    public static int makeDirectories(String filePath) {
        File newFolder = new File(filePath);

        // An existing path is deleted first, so the directory is always recreated empty. Returns
        // -1 if mkdirs fails.
        if (newFolder.exists()) {
            deleteQuietly(newFolder);
        }
        boolean mkdirsSuccess = newFolder.mkdirs();
        return mkdirsSuccess ? 0 : -1;
    }

    public static String getFileName(final String fileName) {
        if (fileName == null) {
            return null;
        }
        // Only '/' separates segments, e.g. "a/b.txt" gives "b.txt". Without a separator the index
        // is -1, so the whole name is returned.
        return fileName.substring(lastSeparatorIndex(fileName) + 1);
    }

    /**
     * copy file to local
     *
     * @param sourcePath path
     * @param destPath path
     * @return true  copy successfully
     */
    public static boolean copyFile(String sourcePath, String destPath) {
        if (sourcePath == null || isIllegalPath(destPath)) {
            return false;
        }

        // An existing destination is deleted and recreated, returning false if either step fails.
        // An IOException from createNewFile is only logged, and copying continues.
        File distFile = new File(destPath);
        if (distFile.exists()) {
            if (!distFile.delete()) {
                return false;
            }
        }
        try {
            if (!distFile.createNewFile()) {
                return false;
            }
        }
        catch (IOException ignored) {
            AftLogger.error(TAG, "e:" + ignored.getMessage());
        }
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inChannel = new FileInputStream(sourcePath).getChannel();
            outChannel = openOutputStreamSafely(distFile, false).getChannel();
            long transferSize = inChannel.transferTo(0, inChannel.size(), outChannel);
            // A size of zero or less is only logged, so copying an empty source still returns
            // true.
            if (transferSize <= 0) {
                AftLogger.warn(TAG, "copyFileToLocal transferTo size is :" + transferSize);
            }
        }
        catch (FileNotFoundException e) {
            AftLogger.error(TAG, "e:" + e.getMessage());
            closeQuietly(inChannel);
            return false;
        }
        catch (IOException e) {
            AftLogger.error(TAG, "e:" + e.getMessage());
            closeQuietly(inChannel);
            closeQuietly(outChannel);
            return false;
        }
        try {
            inChannel.close();
            outChannel.close();
        }
        catch (IOException e) {
            AftLogger.error(TAG, "e:" + e.getMessage());
        }

        return true;
    }

    /**
     * Rejects null and any path containing these substrings. "./" also matches every "../" and any
     * segment ending in a dot, e.g. "v1./x".
     */
    public static boolean isIllegalPath(String path) {
        return path == null || path.contains("../")
            || path.contains("./")
            || path.contains("%00") || path.contains(
            ".\\.\\");
    }

    /**
     * file index
     *
     * @param fileName file name
     * @return index
     */
    public static int indexOfExtensionDot(String fileName) {
        if (fileName == null) {
            return -1;
        }
        int extensionPosition = fileName.lastIndexOf('.');
        // A dot before the last '/' is not an extension, e.g. "a.b/c" has '/' at 3 and the dot at
        // 1, giving -1.
        if (lastSeparatorIndex(fileName) > extensionPosition) {
            return -1;
        }
        return extensionPosition;
    }

    public static int lastSeparatorIndex(String fileName) {
        if (fileName == null) {
            return -1;
        }
        return fileName.lastIndexOf('/');
    }

    /**
     * delete all the file in the dir
     *
     * @param directory dir
     * @throws IOException IOException
     */
    public static void deleteDirectory(File directory) throws IOException {
        if (!directory.exists()) {
            return;
        }
        cleanDirectory(directory);
        if (!directory.delete()) {
            String message = "Unable to delete directory " + directory + ".";
            throw new IOException(message);
        }
    }

    /**
     * get file type
     *
     * @param filename file name
     * @return type
     */
    public static String getExtension(String filename) {
        // No extension gives "" and null gives null, e.g. "x.tar.gz" gives "gz".
        if (filename == null) {
            return null;
        }
        int index = indexOfExtensionDot(filename);
        if (index == -1) {
            return "";
        }
        else {
            return filename.substring(index + 1);
        }
    }

    /**
     * A missing path or a non-directory throws the unchecked IllegalArgumentException. Only a null
     * listing throws IOException.
     */
    private static File[] listFilesOrThrow(File directory) throws IOException {
        if (!directory.exists()) {
            String message = directory + " does not exist";
            throw new IllegalArgumentException(message);
        }

        if (!directory.isDirectory()) {
            String message = directory + " is not a directory";
            throw new IllegalArgumentException(message);
        }

        File[] files = directory.listFiles();
        if (files == null) {
            throw new IOException("Failed to list contents of " + directory);
        }
        return files;
    }

    /**
     * Opens a {@link FileOutputStream} for the specified file, checking and
     * creating the parent directory if it does not exist.
     *
     * @param file the file to open for output, must not be {@code null}
     * @param isAppend true to append.
     * @return a new {@link FileOutputStream} for the specified file
     * @throws IOException if the path is illegal
     * @throws IOException if the file object is a directory
     * @throws IOException if the file cannot be written to
     * @throws IOException if a parent directory needs creating but that fails
     */
    public static FileOutputStream openOutputStreamSafely(File file, boolean isAppend) throws IOException {
        // The check runs on the canonical path. An existing file must be a writable non-directory;
        // otherwise the parent directory is created.
        String pathName = file.getCanonicalPath();

        if (isIllegalPath(pathName)) {
            throw new IOException("File path illegal");
        }

        if (file.exists()) {
            if (file.isDirectory()) {
                throw new IOException("File '" + file + "' exists but is a directory");
            }
            if (!file.canWrite()) {
                throw new IOException("File '" + file + "' cannot be written to");
            }
        }
        else {
            File parent = file.getParentFile();
            // mkdirs returns false when the parent already exists, so isDirectory keeps an
            // existing parent from being treated as a failure.
            if (parent != null && !parent.mkdirs() && !parent.isDirectory()) {
                throw new IOException("Directory '" + parent + "' could not be created");
            }
        }
        return new FileOutputStream(pathName, isAppend);
    }

    /**
     * Reads exactly the specified number of bytes from the input.
     *
     * @param input the Stream to read from, must not be null
     * @param size the number of bytes to read, must be greater than or
     * equal to 0
     * @return byte[] the array containing the read bytes
     * @throws IOException if the end of the stream is reached before size bytes are read
     */
    public static byte[] readFully(InputStream input, long size) throws IOException {
        // Sizes above Integer.MAX_VALUE are rejected before the cast, which would otherwise wrap
        // to a negative number.
        if (size > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("Size cannot be greater than Integer max value: " + size);
        }

        return readFully(input, (int) size);
    }

    /**
     * Reads exactly the specified number of bytes from the input.
     *
     * @param input the Stream to read from, must not be null
     * @param size the number of bytes to read, must be greater than or
     * equal to 0
     * @return byte[] the array containing the read bytes
     * @throws IOException if the end of the stream is reached before size bytes are read
     */
    public static byte[] readFully(InputStream input, int size) throws IOException {
        if (size < 0) {
            throw new IllegalArgumentException("Size must be equal or greater than zero: " + size);
        }
        if (size == 0) {
            return new byte[0];
        }

        byte[] buffer = new byte[size];
        int offset = 0;
        int read;

        // read may return fewer bytes than asked for, so the loop continues until size is reached
        // or the stream ends.
        while (offset < size && (read = input.read(buffer, offset, size - offset)) != -1)
        {
            offset += read;
        }
        if (offset != size) {
            throw new IOException("Unexpected read size. current: " + offset + ", expected: " + size);
        }
        return buffer;
    }

    /**
     * Cleans a directory without deleting it.
     *
     * @param directory directory to clean
     * @throws IOException in case cleaning is unsuccessful
     */
    public static void cleanDirectory(File directory) throws IOException {
        // Keeps deleting the remaining entries after a failure and rethrows only the last
        // exception.
        IOException exception = null;
        for (File file : listFilesOrThrow(directory)) {
            try {
                forceDelete(file);
            }
            catch (IOException ioe) {
                exception = ioe;
            }
        }
        if (exception != null) {
            throw exception;
        }
    }
}
