/*
 * Declares the HTTP endpoints that RestService.get turns into a Retrofit proxy; each method
 * returns a Call that the caller runs synchronously or enqueues. Responses pass through
 * RestInterceptor, so Jackson converts decrypted, unwrapped JSON into the model types. Endpoints
 * cover back-office, live and direct token logins, a second-factor code, licence and service
 * lists, push-token updates, subscriptions and licence registration.
 */
package com.zalreza.loginlibrary.rest.service;

import com.zalreza.loginlibrary.model.CompanyModel;
import com.zalreza.loginlibrary.model.LicenceModel;
import com.zalreza.loginlibrary.model.LiveServerModel;
import com.zalreza.loginlibrary.model.MobileLicenceStateModel;
import com.zalreza.loginlibrary.model.ServiceModel;
import com.zalreza.loginlibrary.model.TokenModel;
import com.zalreza.loginlibrary.model.TryRegisterResponseModel;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface RestInterface {

    /**
     * Header names shared by several endpoints; changing a value changes what the server receives
     * on each of them.
     */
    public static final String WEB_AUTHORIZ = "Authorization";
    public static final String DEVICE_NAME = "DeviceName";
    public static final String CUSTOMER_CODE = "CustomerCode";
    public static final String LANGUAGE = "Lang";
    public static final String ENCODED64 = "encoded64";


    @GET("api/httpservices")
    Call<List<ServiceModel>> getServices();

    /**
     * Sends grant_type, userName and password as form fields. The encoded64 header carries the
     * Boolean's text, and Retrofit omits a header whose value is null.
     */
    @FormUrlEncoded
    @POST("tokendesktop")
    Call<TokenModel> loginBackOffice(@Header(ENCODED64) Boolean isEncoded64,
                                     @Field("grant_type") String grantType,
                                     @Field("userName") String login,
                                     @Field("password") String password);

    /**
     * Content-Type is passed per call while the RequestBody is sent as built, so the caller
     * chooses both.
     */
    @POST("api/Client/Auth")
    Call<LiveServerModel> loginLive(@Header("Content-Type") String content_type,
                                    @Body RequestBody jsonData);

    @GET("api/Client/Licences")
    Call<List<LicenceModel>> getLicencesLive(@Header(value = "LiveToken") String liveToken, @Header(value = "Content-Type") String content_type);

    /**
     * The target path travels as the url query parameter, and the live token, collection, licence
     * and service GUIDs go in headers rather than in the body.
     */
    @POST("api/live?url=/token")
    Call<TokenModel> loginAsLive(@Header(value = "LiveToken") String liveToken,
                                 @Header(value = "Content-Type") String content_type,
                                 @Header(value = "collectionguid") String collectionGuid,
                                 @Header(value = "licenceguid") String licenceGuid,
                                 @Header(value = "serviceguid") String serviceGuid,
                                 @Body RequestBody jsonData);

    @GET("api/Licences")
    Call<List<LicenceModel>> getLicences();

    @POST("token")
    Call<TokenModel> login(@Header("Content-Type") String content_type,
                           @Header("collectionguid") String collectionGuid,
                           @Header("serviceguid") String serviceGuid,
                           @Body RequestBody jsonData);

    /**
     * Posts the second-factor code together with a token as form fields, returning a TokenModel
     * like the login calls.
     */
    @FormUrlEncoded
    @POST("codemobile")
    Call<TokenModel> doubleAuth(@Field("grant_type") String grantType,
                                @Field("Code") String code,
                                @Field("Token") String token);

    @POST("mobileapps/UpdateFirebaseRegToken")
    Call<Void> updateFCMToken(@Body RequestBody tokens);

    /**
     * The auth value is sent verbatim as the Authorization header, so any scheme prefix must
     * already be part of it.
     */
    @GET("subscription/GetDataOffline/XYL")
    Call<CompanyModel> subscriptions(@Header(value = WEB_AUTHORIZ) String auth);

    @POST("mobilelicenceautoregister/requestregistration")
    Call<TryRegisterResponseModel> tryRegister(@Header(value = WEB_AUTHORIZ) String auth,
                                               @Header(value = CUSTOMER_CODE) String customerCode,
                                               @Header(value = LANGUAGE) String lang,
                                               @Body RequestBody jsonData);

    /**
     * The GUID replaces the path segment and Retrofit URL-encodes it, so reserved characters in it
     * cannot change the path.
     */
    @GET("mobilelicence/state/{mobileLicenceGUID}")
    Call<MobileLicenceStateModel> getLicenceState(@Path("mobileLicenceGUID") String mobileLicenceGuid);

    /**
     * Takes the same headers as tryRegister plus DeviceName, but the answer is read as a plain
     * String instead of a model.
     */
    @POST("mobilelicenceregister/requestregistration")
    Call<String> register(@Header(value = WEB_AUTHORIZ) String auth,
                          @Header(value = CUSTOMER_CODE) String customerCode,
                          @Header(value = LANGUAGE) String lang,
                          @Header(value = DEVICE_NAME) String deviceName,
                          @Body RequestBody jsonData);

}
