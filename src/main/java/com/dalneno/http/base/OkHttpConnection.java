/*
 * Sends a JSON body by HTTP POST through the shared OkHttp client, or takes a Response that has
 * already been executed, and turns the reply into a ServerResultHeader. The ResultCode,
 * ResultMessage and BodyEncryptType response headers are read first. The encrypt type then selects
 * how the body is decoded: as plain text, as a stream that may be gzipped, or as a gzipped hex
 * string that is DES-decrypted. One ServerResultHeader is kept per connection and rewritten by
 * each call, so a header missing from a reply leaves the value from an earlier reply in place.
 * parseResponse also hands the decoded JSON to the registered data converters.
 */
package com.dalneno.http.base;

import android.content.Context;
import android.text.TextUtils;

import com.dalneno.http.Corgi;
import com.dalneno.http.core.HttpResult;
import com.dalneno.http.core.IDataConverter;
import com.dalneno.http.des.DESProtocol;
import com.dalneno.http.model.ServerResultHeader;
import com.dalneno.http.util.ApmUtil;
import com.dalneno.http.util.Util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPInputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.util.CharArrayBuffer;

/**
 * 服务端返回的都是json字符串
 */
public class OkHttpConnection {

    /**
     * These are response header names for the server's own status, message and body encoding, kept
     * apart from the HTTP status code.
     */
    public static final String RESULT_CODE = "ResultCode";
    public static final String RESULT_MESSAGE = "ResultMessage";
    public static final String BODY_ENCRYPT_TYPE = "BodyEncryptType";
    private String mUrl;

    /**
     * This charset is used both to URL-decode ResultMessage and to turn the body bytes into text.
     */
    private String mEncoding = "UTF-8";
    /**
     * Every request fills this object in place, and getResponseAsResultPost returns this same
     * instance rather than a new one.
     */
    private ServerResultHeader mResult = new ServerResultHeader();

    public OkHttpConnection() {
        this("");
    }

    public OkHttpConnection(String url) {
        this(url, "UTF-8");
    }

    public OkHttpConnection(String url, String encoding) {
        // The URL passes through Util.utf8URLencode once here, so every request made by this
        // instance uses that form.
        mUrl = Util.utf8URLencode(url);
        mEncoding = encoding;
    }

    private int getShort(byte[] buffer, int index) {

        // Reads two bytes as an unsigned little-endian 16-bit value: the byte at index is the low
        // half and the next byte the high half. Masking each byte with 0xff stops a negative byte
        // from sign-extending into the upper bits. The buffer must hold at least index + 2 bytes.
        return buffer[index] & 0xff | (buffer[index + 1] & 0xff) << 8;
    }

    private static String parse(final ResponseBody responseBody, final InputStream instream, String defcharset)
            throws IOException {
        // Reads the whole stream as text in the given charset. When the entity reports an unknown
        // length (-1), the buffer starts at 4096 chars and grows as text is appended.
        if (responseBody == null) {
            throw new IllegalArgumentException("HTTP entity may not be null");
        }

        String charset = defcharset;

        String result = "";

        // A null stream yields the empty string rather than an error.
        if (instream == null) {
            return result;
        }
        // A length above Integer.MAX_VALUE cannot size an array, so it is rejected before the int
        // cast below could overflow.
        if (responseBody.contentLength() > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("HTTP entity too large to be buffered in memory");
        }
        int i = (int) responseBody.contentLength();
        if (i < 0) {
            i = 4096;
        }

        // If the charset is unsupported, this constructor throws UnsupportedEncodingException
        // before any byte is read, so getGZipResponseString can retry on the same stream.
        Reader reader = new InputStreamReader(instream, charset);
        CharArrayBuffer buffer = new CharArrayBuffer(i);
        try {
            char[] tmp = new char[1024];
            int l;
            while ((l = reader.read(tmp)) != -1) {
                buffer.append(tmp, 0, l);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } catch (Error e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the reader also closes the stream it wraps, including a GZIPInputStream.
            reader.close();
        }
        result = buffer.toString();
        return result;

    }

    /**
     * 用于处理post请求下，服务器返回json字符串的问题 本函数将做Http post，web返回，读求返回body，读取head里的ResultCode,ResultMessage。 同时按BodyEncryptType解压或DES解密得到json格式字符串。
     */
    public ServerResultHeader getResponseAsResultPost(Context context, final HashMap<String, String> header,
                                                      final String content, boolean requestGZipped) {
        // The flag is cleared first because mResult is reused across calls. It is set again on a
        // non-2xx status or an IOException.
        mResult.setbNetworkProblem(false);
        Response response = null;
        int retCode = 0;
        int useTime = -1;
        Request request = null;
        OkHttpClient okClient = Corgi.getInstance().getOkHttpClient();
        // A derived client is built for this call so the gzip request interceptor applies only
        // here and the shared client is left as it was.
        if (requestGZipped) {
            okClient = okClient.newBuilder().addInterceptor(new GzipRequestInterceptor()).build();
        }
        Request.Builder builder = new Request.Builder().url(mUrl);
        // Every entry of header becomes a request header. addHeader keeps repeated names instead
        // of replacing them.
        Iterator<String> it = header.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            String value = header.get(key);
            builder.addHeader(key, value);
        }
        // The body is always sent as text/json in UTF-8, whatever mEncoding holds.
        RequestBody body = RequestBody.create(MediaType.parse("text/json; charset=utf-8"), content);
        builder.post(body);
        try {
            request = builder.build();
            response = okClient.newCall(request).execute();
            // Timing starts after execute returns, so useTime covers only reading the headers and
            // decoding the body, not the network round trip. It stays -1 if an IOException occurs.
            long startMi = System.currentTimeMillis();
            retCode = response.code();

            if (response.isSuccessful()) {
                readResponseHeader(response);
                // The encrypt type is read after readResponseHeader, so this reply's own header
                // decides how its body is decoded.
                handleResponseBody(response, mResult.getBodyEncryptType());
            } else {
                mResult.setbNetworkProblem(true);
            }
            useTime = (int) (System.currentTimeMillis() - startMi);
        } catch (IOException e) {
            e.printStackTrace();
            mResult.setbNetworkProblem(true);
            // The exception is mapped to a code for the APM report, since there is no HTTP status
            // to report.
            retCode = ApmUtil.getCodeByException(e);
        } finally {
            if (response != null) {
                // Closing the body here releases the connection even when the body was never read,
                // as happens for an error status.
                response.body().close();
            }
        }
        // Every call is reported, including failed ones where response is still null.
        ApmUtil.submit(context, response, request, useTime, retCode);
        return mResult;
    }

    public <T> HttpResult<T> parseResponse(String methodName, Response response) throws IOException {
        // The header values are copied before the success check, so the result code and message
        // are filled even for a non-2xx reply.
        readResponseHeader(response);
        HttpResult<T> tempResult = new HttpResult<>();
        tempResult.statusCode = mResult.getResultCode();
        tempResult.resultMsg = mResult.getResultMessage();
        if (response.isSuccessful()) {
            handleResponseBody(response, mResult.getBodyEncryptType());
            boolean fetchSuccessful = false;
            List<IDataConverter> converters = Corgi.getInstance().getDataConverterList();
            if (converters != null && converters.size() > 0) {
                // Converters are tried in list order. The first one that returns true wins, and
                // the later ones are not called.
                for (IDataConverter converter : converters) {
                    if (converter.convert(tempResult, mResult.getResponseJson(), Util.getInNumberByUrl(methodName),
                            methodName)) {
                        fetchSuccessful = true;
                        break;
                    }
                }
            }

            if (!fetchSuccessful) {// 没有转换成功，则将原始数据封装进去
                tempResult.originJson = mResult.getResponseJson();
            }
        }
        return tempResult;
    }

    private void handleResponseBody(Response response, int bodyEncryptType) throws IOException {
        // Type 0 is a plain body, 1 is a body read through getGZipResponseString, and 2 is a
        // gzip-read hex string that is DES-decrypted. Any other value leaves the response JSON as
        // it was before.
        switch (bodyEncryptType) {
            case 0:
                mResult.setResponseJson(response.body().string());
                break;
            case 1:
                mResult.setResponseJson(getGZipResponseString(response.body()));
                break;
            case 2:
                String gzipResult = getGZipResponseString(response.body());
                if (!TextUtils.isEmpty(gzipResult)) {
                    try {
                        // The hex text becomes bytes, is decrypted, and is decoded with the
                        // platform default charset. On failure the error is only logged, and
                        // mResult keeps its earlier JSON.
                        byte[] json = DESProtocol.decryptDES(DESProtocol.hexStringToBytes(gzipResult));
                        mResult.setResponseJson(new String(json));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // An empty string is stored as it is, and decryption is skipped.
                    mResult.setResponseJson(gzipResult);
                }
                break;
        }
    }

    private void readResponseHeader(Response response) {
        // Each header is applied only when it is present and non-empty; otherwise the field keeps
        // its earlier value.
        String tempCodeStr = response.header(RESULT_CODE);
        if (!TextUtils.isEmpty(tempCodeStr)) {
            mResult.setResultCode(Util.strToInt(tempCodeStr));
        }
        String message = response.header(RESULT_MESSAGE);
        if (!TextUtils.isEmpty(message)) {
            try {
                // The message arrives URL-encoded. If mEncoding is unknown to the platform, the
                // raw header text is kept instead.
                mResult.setResultMessage(URLDecoder.decode(message, mEncoding));
            } catch (UnsupportedEncodingException e) {
                mResult.setResultMessage(message);
                e.printStackTrace();
            }
        }
        String bodyEncryptType = response.header(BODY_ENCRYPT_TYPE);
        if (!TextUtils.isEmpty(bodyEncryptType)) {
            mResult.setBodyEncryptType(Util.strToInt(bodyEncryptType));
        }
    }


    /**
     * 用于处理GZIP读取返回的数据
     */
    private String getGZipResponseString(final ResponseBody responseBody) throws IOException {
        // Peeks at the first two bytes of the data itself, not at Content-Encoding, to decide
        // whether the body is gzip. It then decodes either the decompressed bytes or the raw bytes
        // as text.
        InputStream is = null;
        String result = "";
        BufferedInputStream bin = null;

        try {
            is = responseBody.byteStream();
            bin = new BufferedInputStream(is);
            byte[] header = new byte[2];
            int headResult = 0;

            /**
             * The below read will block until at least one byte of data is available.
             * 下面的read调用会至少获取1个字节，否则将一直block 
             */
            bin.mark(2);
            // read may return fewer than two bytes. If only one arrives, header[1] stays 0 and the
            // gzip check cannot match.
            headResult = bin.read(header);
            // Rewinding to the mark set just before the read means GZIPInputStream or parse still
            // sees the first two bytes.
            bin.reset();

            int headerData = getShort(header, 0);
            /**
             * Gzip流 的前两个字节是 0x1f 0x8b，按小端读出为 0x8b1f
             */
            if (headResult != -1 && headerData == 0x8b1f) {
                is = new GZIPInputStream(bin);
            } else {
                is = bin;
            }

            result = parse(responseBody, is, mEncoding);

        } catch (UnsupportedEncodingException e) {
            // Retries with ISO-8859-1, which every Java platform supports. The first attempt
            // failed in the reader constructor, so no bytes have been consumed yet.
            result = parse(responseBody, is, "ISO-8859-1");
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } catch (Error e) {
            e.printStackTrace();
            throw e;
        } finally {
            // is may be the GZIPInputStream or bin itself. Closing both is harmless, because
            // closing an already closed stream has no effect.
            if (is != null) {
                is.close();
            }
            if (bin != null) {
                bin.close();
            }
        }

        return result;
    }
}
