/*
 * Stateless static helpers for renaming files, formatting byte counts and splitting
 * slash-separated paths.
 */
package com.dalneno.http.util;

import java.io.File;
import java.math.BigDecimal;

public class FileUtil {
    /**
     * 重命名成功返回 true
     */
    public static boolean renameFile(File file, String newFilePath) {
        File newFile = new File(newFilePath);
        if (newFile.exists()) {
            return false;
        }
        return file.renameTo(newFile);
    }

    /**
     * 字节 ---> KB, MB
     */
    public static String bytes2kb(long bytes) {
        BigDecimal filesize = new BigDecimal(bytes);
        BigDecimal megabyte = new BigDecimal(1024 * 1024);
        // Megabytes are tried first, rounding up to two decimals, and only values above 1 use MB.
        // So 1572864 bytes gives "1.5MB", while 1048576 gives exactly 1 and falls through to
        // "1024.0KB".
        float returnValue = filesize.divide(megabyte, 2, BigDecimal.ROUND_UP)
                .floatValue();
        if (returnValue > 1)
            return (returnValue + "MB");
        BigDecimal kilobyte = new BigDecimal(1024);
        returnValue = filesize.divide(kilobyte, 2, BigDecimal.ROUND_UP)
                .floatValue();
        return (returnValue + "KB");
    }

    /**
     * 获取文件的上级目录
     */
    public static String getDir(String filePath) {
        // With no slash the index is -1, so getDir returns "" and getName returns the whole
        // string; "/a/b.txt" gives "/a/" and "b.txt".
        int index = filePath.lastIndexOf("/");
        return filePath.substring(0, index + 1);
    }

    /**
     * 获取文件名字
     */
    public static String getName(String filePath) {
        int index = filePath.lastIndexOf("/");
        return filePath.substring(index + 1);
    }

}
