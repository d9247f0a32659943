package com.ixsatix.okscreen.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * File helpers: media type by extension, the local cache path of a media address, sizes and deletion.
 */
public class FileUtil {

    public static boolean isImage(String path) {
        String ext = getExtension(path);
        return ext.equals(".jpg") || ext.equals(".jpeg") || ext.equals(".png") || ext.equals(".bmp") || ext.equals(".webp");
    }

    public static boolean isGif(String path) {
        return getExtension(path).equals(".gif");
    }

    /**
     * Default dir + "/media/" + (size_ when size > 0) + md5 of the url + the url's extension; null url gives null.
     */
    public static String getLocalPath(String url, int size) {
        if (url == null) {
            return null;
        }
        String name = (size > 0 ? size + "_" : "") + md5(url) + getExtension(Uri.parse(url).getPath());
        return StoragePaths.getDefaultDir() + "/media/" + name;
    }

    /** bytes of a file, or of everything under a folder; 0 when missing */
    public static long getFileSize(String path) {
        return path == null ? 0 : sizeOf(new File(path));
    }

    /**
     * Deletes a file, or everything inside a folder (the folder stays). True when nothing is left.
     */
    public static boolean deleteFiles(Context context, String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (file.isDirectory()) {
            boolean success = true;
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    success &= deleteRecursively(child);
                }
            }
            return success;
        }
        return !file.exists() || file.delete();
    }

    private static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    private static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot).toLowerCase(Locale.US);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }
}
