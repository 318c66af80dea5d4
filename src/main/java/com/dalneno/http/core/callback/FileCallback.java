/*
 * Turns a download response into a File on disk. parseResponse runs saveFile on OkHttp's thread
 * and wraps the result in an HttpResult with status 0 or -1, and onResponse hands the first item
 * to the single-file hook. While the body is written, each chunk posts onProgress through Corgi's
 * delivery executor. The temp file is named fileName plus getTempSuffix and is renamed to fileName
 * once the stream ends.
 */
package com.dalneno.http.core.callback;

import android.util.Log;

import com.dalneno.http.Corgi;
import com.dalneno.http.core.HttpResult;
import com.dalneno.http.core.RequestCall;
import com.dalneno.http.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

import okhttp3.Response;

/**
 * Downloads the body to dir/fileName through a .temp file. A partial temp file left by an earlier
 * attempt is appended to when the server answers 206 to the caller's Range header; a whole body
 * (200) is written over it.
 */
public abstract class FileCallback extends Callback<File> {

    private String dir;
    private String fileName;

    public FileCallback(String dir, String fileName) {
        this.dir = dir;
        this.fileName = fileName;
    }

    @Override
    public HttpResult<File> parseResponse(RequestCall requestCall, Response response, String tag) throws Exception {
        // saveFile may return null, and HttpResult.add still stores it, so getData holds one entry
        // either way and onResponse passes null on failure.
        File file = saveFile(response, tag);
        HttpResult<File> result = new HttpResult<File>();
        result.add(file);

        if (file != null) {
            result.statusCode = 0;
            result.resultMsg = "success";
        } else {
            result.statusCode = -1;
            result.resultMsg = "failed";
        }
        return result;
    }

    @Override
    public void onResponse(HttpResult<File> result, String tag) {
        onResponse(result.getData().get(0), tag);
    }

    /**
     * Returns null when the body length is unknown (-1), returns an existing target file without
     * reading the body, and otherwise returns the file after the temp file is renamed.
     */
    private File saveFile(Response response, final String tag) throws IOException {

        InputStream is = null;
        RandomAccessFile oSavedFile = null;
        byte[] buf = new byte[2048];

        File file = null;
        try {
            is = response.body().byteStream();
            long total = response.body().contentLength();
            // Without a Content-Length neither the progress total nor the already-complete check
            // can be computed, so nothing is written.
            if (total == -1) {
                return null;
            }
            File filedir = new File(dir);
            if (!filedir.exists()) {
                filedir.mkdirs();
            }
            file = new File(dir, fileName);
            if (file.exists()) {
                return file;
            }
            File tempFile = new File(dir, fileName + getTempSuffix());
            if (!tempFile.exists()) {
                tempFile.createNewFile();
            }
            oSavedFile = new RandomAccessFile(tempFile, "rw");
            // sum starts at the bytes already in the temp file from an earlier attempt.
            long sum = tempFile.length();
            boolean partial = response.code() == HttpURLConnection.HTTP_PARTIAL;
            //如果已下载字节数和文件总长度相等，则不重复下载
            if (!partial && total == sum) {
                // E.g. 1000 bytes on disk and a 1000-byte 200 body: the temp file is renamed and
                // the body is left unread.
                FileUtil.renameFile(tempFile, file.getAbsolutePath());
                return file;
            }
            // A whole body replaces what the temp file held.
            if (!partial) {
                sum = 0;
                oSavedFile.setLength(0);
            }
            // The progress total is the existing temp length plus contentLength, e.g. 300 bytes on
            // disk and a 700-byte 206 body give 1000.
            final long finalTotal = sum + total;
            // Writing starts at sum, which is the end of the temp file for a 206 and offset 0
            // after truncation for a 200.
            oSavedFile.seek(sum);
            int len;

            // Each pass reads at most 2048 bytes and posts a progress runnable with its own final
            // copy of sum, because the loop keeps changing sum.
            while ((len = is.read(buf)) != -1) {
                sum += len;
                oSavedFile.write(buf, 0, len);
                final long finalSum = sum;
                Log.e("http-lib", "parse response:" + finalSum + ",total:" + finalTotal);
                Corgi.getInstance().getDelivery().execute(new Runnable() {
                    @Override
                    public void run() {
                        onProgress(finalSum, finalTotal, tag);
                    }
                });
            }

            // The rename happens only after the whole stream was read; an IOException mid-stream
            // propagates and leaves the temp file in place for a later partial request.
            FileUtil.renameFile(tempFile, file.getAbsolutePath());
        } finally {
            // Errors while closing are ignored so they don't replace an earlier exception or the
            // returned file.
            try {
                response.body().close();
                if (is != null) is.close();
                if (oSavedFile != null) oSavedFile.close();
            } catch (IOException e) {
            }
        }
        return file;
    }

    public static String getTempSuffix() {
        return ".temp";
    }
}
