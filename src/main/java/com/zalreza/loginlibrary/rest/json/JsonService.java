/*
 * Converts objects to and from JSON with one shared Jackson mapper. serialize also encrypts the
 * JSON and wraps it in a JsonData message, while deserialize parses text as given without
 * decrypting. Failures print a stack trace and yield an empty JsonData or null rather than
 * throwing.
 */
package com.zalreza.loginlibrary.rest.json;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.zalreza.loginlibrary.helper.EncryptionService;

import java.io.IOException;
import java.text.SimpleDateFormat;

public class JsonService {
    public static String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * Dates use DATE_FORMAT, unknown JSON fields are ignored, and enums are written as their
     * ordinal index rather than their name.
     */
    private static ObjectMapper objectMapper = new ObjectMapper()
            .setDateFormat(new SimpleDateFormat(DATE_FORMAT))
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(SerializationFeature.WRITE_ENUMS_USING_INDEX, true);

    public static JsonData serialize(Object object) {
        JsonData jsonData = new JsonData();

        if (object != null) {
            try {
                String json = objectMapper.writeValueAsString(object);
                jsonData.setMessage(EncryptionService.encrypt(json));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return jsonData;
    }

    public static <T> Object deserialize(Object object, Class<T> className) {
        Object result = null;

        if (object != null) {
            try {
                result = objectMapper.readValue(object.toString(), className);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static <T> Object cast(Object object, Class<T> className) {
        Object result = null;

        try {
            // Uses a fresh default mapper, so unlike deserialize, unknown fields make parsing fail
            // and the method returns null; a null object becomes the text "null".
            result = new ObjectMapper().readValue(String.valueOf(object), className);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
