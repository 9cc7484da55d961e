/*
 * Rewrites every HTTP response body into plain JSON before converters see it. It reads the whole
 * body and unwraps a JsonData envelope when one parses. When the response carries the header
 * encrypted: true, it decrypts the message, then gunzips it if Original-Content-Encoding is gzip.
 * The result replaces the body under the JSON content type, while status and headers are kept.
 */
package com.zalreza.loginlibrary.rest.service;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalreza.loginlibrary.app.LibConfig;
import com.zalreza.loginlibrary.helper.CompressionService;
import com.zalreza.loginlibrary.helper.EncryptionService;
import com.zalreza.loginlibrary.rest.json.JsonData;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RestInterceptor implements Interceptor {
    private static final String ENCODING_UTF_8 = "UTF-8";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        ResponseBody body = originalResponse.body();
        StringBuilder data = new StringBuilder();
        char[] temp = new char[8 * 1024];
        int byteCount;
        // Reads the body as characters in 8 KB chunks until end of stream, so the whole response
        // is held in memory.
        while ((byteCount = body.charStream().read(temp, 0, temp.length)) != -1) {
            data.append(temp, 0, byteCount);
        }
        if (data.toString().length() == 0) {
            return originalResponse;
        }
        String jsonResult = null;
        ObjectMapper objectMapper = new ObjectMapper();
        // Unwrap the JsonData envelope when present, otherwise use the raw body
        try{
            JsonData jsonData = objectMapper.readValue(data.toString(), JsonData.class);
            jsonResult = jsonData.getMessage();
        }catch(Exception e){
            jsonResult = data.toString();
        }
        // Header values must equal true and gzip exactly, case included, since compareTo is zero
        // only for identical strings.
        if (originalResponse.header("encrypted") != null && originalResponse.header("encrypted").compareTo("true") == 0) {
            byte[] decrypted = EncryptionService.decryptByte(jsonResult);
            if (originalResponse.header("Original-Content-Encoding") != null && originalResponse.header("Original-Content-Encoding").compareTo("gzip") == 0) {
                try {
                    jsonResult = CompressionService.decompressByte(decrypted);
                }
                catch (Exception e) {
                    // Turns any decompression error into the IOException below, which OkHttp hands
                    // to the caller as a failed call.
                    jsonResult = null;
                }
                if (jsonResult == null) {
                    throw new IOException("The answer could not be decompressed");
                }
            }else{
                jsonResult = new String(decrypted, ENCODING_UTF_8);
            }
        }
        ResponseBody newBody = ResponseBody.create(MediaType.parse(LibConfig.CONTENT_TYPE_JSON), jsonResult);
        return originalResponse.newBuilder()
                .body(newBody)
                .build();
    }
}
