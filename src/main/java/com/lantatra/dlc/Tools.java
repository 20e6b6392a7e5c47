package com.lantatra.dlc;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import unnamed.DebugLog;

/**
 * Paths and file helpers of the DLC downloader.
 */
public class Tools {
    private static final String DLC_FOLDER = "dlc";

    /**
     * Root of the downloaded DLC files: "dlc" in the app's external files folder, or in its
     * internal files folder when no external storage is mounted.
     */
    public static File getExternalDLCPath(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, DLC_FOLDER);
    }

    public static byte[] fileToByteArray(File file) throws IOException {
        InputStream input = new FileInputStream(file);
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream((int) Math.max(0, file.length()));
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            return output.toByteArray();
        } finally {
            input.close();
        }
    }

    /**
     * MD5 of the bytes as lower-case hex, the form of the manifest's checksums.
     */
    public static String getChecksum(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16));
                hex.append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Renames when both paths are on the same file system, and copies then deletes otherwise.
     */
    public static void moveFile(File from, File to) {
        if (from.renameTo(to)) {
            return;
        }
        try {
            InputStream input = new FileInputStream(from);
            try {
                copyFile(input, to, true);
            } catch (IOException e) {
                to.delete();
                throw e;
            }
            from.delete();
        } catch (IOException e) {
            DebugLog.error("Can't move %s to %s. %s", from.getAbsolutePath(), to.getAbsolutePath(), e.getMessage());
        }
    }

    public static void copyFile(InputStream input, File to, boolean closeInput) throws IOException {
        OutputStream output;
        try {
            output = new FileOutputStream(to);
        } catch (IOException e) {
            if (closeInput) {
                input.close();
            }
            throw e;
        }
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
        } finally {
            output.close();
            if (closeInput) {
                input.close();
            }
        }
    }

    /**
     * The path of file below root, with "/" separators: "maps/a.bin" for root/maps/a.bin.
     */
    public static String getRelativePath(File file, File root) {
        String rootPath = root.getAbsolutePath();
        String path = file.getAbsolutePath();
        if (path.startsWith(rootPath + File.separator)) {
            path = path.substring(rootPath.length() + 1);
        }
        return path.replace(File.separatorChar, '/');
    }
}
