package com.zalreza.loginlibrary.rest.service;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Builds a new Retrofit per call but reuses one OkHttpClient, so every service shares the
 * interceptor and timeouts. className must be an interface; the proxy returned is of its type.
 */
public class RestService {
    public static String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    static OkHttpClient client = null;

    public static <T> T get(String urlService, Class<T> className) {
        Retrofit restAdapter = new Retrofit.Builder()
                .baseUrl(urlService)
                .client(getClient())
                .addConverterFactory(JacksonConverterFactory.create(new ObjectMapper().setDateFormat(new SimpleDateFormat(DATE_FORMAT)))).build();

        return restAdapter.create(className);
    }

    /**
     * The client is created lazily on first use. The read timeout is ten times the connect timeout
     * to allow for slow responses.
     */
    static OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new RestInterceptor())
                    .readTimeout(300, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }
}
