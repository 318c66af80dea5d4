/*
 * File and stream helpers that share one copy loop. writeFile and readFileContent convert with
 * UTF-8 and close their own stream; readAll gathers a whole stream in memory; copy moves bytes in
 * 4 KB chunks until end of stream. copy and readAll leave closing their streams to the caller.
 */
package com.dalneno.themedxb.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * Writes content as UTF-8, making the folders on the way.
     */
    public static void writeFile(String path, String content, boolean append) throws IOException {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            // mkdirs' result is ignored; if the folders can't be made, the FileOutputStream below
            // throws FileNotFoundException.
            dir.mkdirs();
        }
        // append false truncates an existing file; true adds to its end.
        OutputStream out = new FileOutputStream(file, append);
        try {
            out.write(content.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    public static String readFileContent(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            return new String(readAll(in), "UTF-8");
        } finally {
            in.close();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toByteArray();
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[4096];
        int len;
        // Only -1 ends the loop; a read of 0 bytes just repeats.
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
    }
}
