/*
 * Checks the envelope layer in both directions. Answers go through a RestInterceptor alone, using
 * a hand-built chain whose proceed returns a prepared response, and the test compares the body
 * that comes out. Requests are checked by decrypting the message that JsonService.serialize
 * produces. The cases cover an encrypted envelope, an encrypted gzip envelope, a plain envelope,
 * an unencrypted JSON body and an empty body.
 */
package com.zalreza.loginlibrary;

import static org.junit.Assert.assertEquals;

import com.zalreza.loginlibrary.helper.EncryptionService;
import com.zalreza.loginlibrary.rest.json.JsonData;
import com.zalreza.loginlibrary.rest.json.JsonService;
import com.zalreza.loginlibrary.rest.service.RestInterceptor;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** L8: answers unwrapped from JsonData, decrypted and un-gzipped by their headers; requests wrapped the same way. */
public class EnvelopeTest {
    private static final String JSON = "{\"Reponse\":1,\"Message\":\"Saved é\"}";

    /**
     * Builds a 200 response with the given body and, only when the argument is not null, the
     * encrypted and Original-Content-Encoding headers. It runs that response through a fresh
     * RestInterceptor and returns the body text that comes out, so each assertion sees just the
     * interceptor's own work on the answer.
     */
    private static String through(String body, String encrypted, String encoding) throws Exception {
        Request request = new Request.Builder().url("http://127.0.0.1/api").build();
        Response.Builder response = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), body));
        if (encrypted != null) response.header("encrypted", encrypted);
        if (encoding != null) response.header("Original-Content-Encoding", encoding);
        Response answer = response.build();
        // The chain returns the prepared response whatever request it gets. The connection, call
        // and timeout members play no part in these cases and return neutral values.
        return new RestInterceptor().intercept(new Interceptor.Chain() {
            public Request request() { return request; }
            public Response proceed(Request r) { return answer; }
            public Connection connection() { return null; }
            public Call call() { return null; }
            public int connectTimeoutMillis() { return 0; }
            public Interceptor.Chain withConnectTimeout(int t, TimeUnit u) { return this; }
            public int readTimeoutMillis() { return 0; }
            public Interceptor.Chain withReadTimeout(int t, TimeUnit u) { return this; }
            public int writeTimeoutMillis() { return 0; }
            public Interceptor.Chain withWriteTimeout(int t, TimeUnit u) { return this; }
        }).body().string();
    }

    /**
     * Puts the text into the Message field of a JSON object, the envelope shape the interceptor
     * unwraps; the text is inserted as is, without escaping.
     */
    private static String envelope(String message) {
        return "{\"Message\":\"" + message + "\"}";
    }

    @Test
    public void unwrapsEncryptedGzipPlainAndEmptyAnswers() throws Exception {
        // Encrypted JSON inside an envelope marked encrypted must come back as the original JSON,
        // its two-byte character included.
        assertEquals(JSON, through(envelope(EncryptionService.encrypt(JSON)), "true", null));

        // the second text has a two-byte character across each 32-byte read
        for (String text : new String[]{JSON, "{\"Message\":\"x" + "é".repeat(40) + "\"}"}) {
            // The text is gzipped first and the result encrypted, so the interceptor must decrypt
            // before inflating; closing the stream through try-with-resources writes the gzip
            // trailer before toByteArray reads the bytes.
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write(text.getBytes(StandardCharsets.UTF_8));
            }
            assertEquals(text, through(envelope(EncryptionService.encryptByte(zipped.toByteArray())), "true", "gzip"));
        }

        // no encrypted header: an envelope is only unwrapped, anything else passes as it came
        assertEquals("plain", through(envelope("plain"), null, null));
        // An encrypted header of false leaves even a bare JSON body exactly as it came.
        assertEquals(JSON, through(JSON, "false", null));
        // An empty body with both headers set must give an empty body, not a failure.
        assertEquals("", through("", "true", "gzip"));
    }

    @Test
    public void wrapsRequestsInAnEncryptedEnvelope() {
        // The CodeModel's three values must reappear, once decrypted, under the keys token, code
        // and grant_type in that order; serializing null gives a JsonData whose message is null.
        JsonData data = JsonService.serialize(new com.zalreza.loginlibrary.model.CodeModel("t", "123456", "password"));
        assertEquals("{\"token\":\"t\",\"code\":\"123456\",\"grant_type\":\"password\"}", EncryptionService.decrypt(data.getMessage()));
        assertEquals(null, JsonService.serialize(null).getMessage());
    }
}
