/*
 * Sends the library's login, registration, licence and service requests asynchronously, then
 * reports each outcome to a listener the caller passes in. Each method builds a RestInterface
 * client through RestService for a base URL, either a LibConfig constant or the header held by an
 * InfoModel, and enqueues one call. Each callback path then calls a single listener method. On
 * success it passes the parsed result and an empty message; on an HTTP error it passes null and
 * text built from the status code and error body; on a transport failure it passes null and the
 * exception text. No state is kept here, so any token or auth string one call yields must be
 * passed by the caller into the next.
 */
package com.zalreza.loginlibrary.helper;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.zalreza.loginlibrary.app.LibConfig;
import com.zalreza.loginlibrary.model.CodeModel;
import com.zalreza.loginlibrary.model.CompanyModel;
import com.zalreza.loginlibrary.model.InfoModel;
import com.zalreza.loginlibrary.model.LicenceModel;
import com.zalreza.loginlibrary.model.LiveServerModel;
import com.zalreza.loginlibrary.model.LoginModel;
import com.zalreza.loginlibrary.model.RegisterModel;
import com.zalreza.loginlibrary.model.ServiceModel;
import com.zalreza.loginlibrary.model.TokenModel;
import com.zalreza.loginlibrary.model.TryRegisterResponseModel;
import com.zalreza.loginlibrary.model.UserModel;
import com.zalreza.loginlibrary.rest.service.RestInterface;
import com.zalreza.loginlibrary.rest.service.RestService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConnectionHelper {
    /**
     * The username and password go through LibHelper.stringToBase64 before they are sent, while
     * the grant type is sent unchanged. The listener also gets the HTTP status as an int.
     */
    public static void loginBackOffice(UserModel userModel, RegisterInterface response) {
        RestInterface retrofit = RestService.get(LibConfig.WEB_LOGIN_HEADER, RestInterface.class);
        Call<TokenModel> service = retrofit.loginBackOffice(true, userModel.getGrant_type(), LibHelper.stringToBase64(userModel.getUsername()), LibHelper.stringToBase64(userModel.getPassword()));
        service.enqueue(new Callback<TokenModel>() {
            @Override
            public void onResponse(Call<TokenModel> call, Response<TokenModel> res) {
                if (res.isSuccessful()) {
                    TokenModel tokenModel = res.body();
                    // A successful status with no body still reports the status code and an empty
                    // message, so only a null token shows that nothing usable came back.
                    if (tokenModel != null) {
                        response.loginResponse(tokenModel, res.code(), "");
                    } else {
                        response.loginResponse(null, res.code(), "");
                    }
                } else {
                    try {
                        // Reading the error body can throw, and the catch then reports the
                        // exception text under the same status code.
                        String error = res.errorBody().string();
                        response.loginResponse(null, res.code(), error);
                    } catch (Exception e) {
                        response.loginResponse(null, res.code(), e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<TokenModel> call, Throwable t) {
                // Code 0 stands for a transport failure, since no HTTP status exists in that case;
                // any real response reports its actual status.
                response.loginResponse(null, 0, t.getMessage());
            }
        });
    }

    /**
     * Sends the grant type, code and token held in the CodeModel to the same auth base URL as
     * loginBackOffice. Results reach doubleAuthResponse under the same conventions: a TokenModel
     * or null, the int status, and 0 when the request never got a response.
     */
    public static void loginDoubleAuth(CodeModel code, RegisterInterface response) {
        RestInterface retrofit = RestService.get(LibConfig.WEB_LOGIN_HEADER, RestInterface.class);
        Call<TokenModel> service = retrofit.doubleAuth(code.getGrant_type(), code.getCode(), code.getToken());
        service.enqueue(new Callback<TokenModel>() {
            @Override
            public void onResponse(Call<TokenModel> call, Response<TokenModel> res) {
                if (res.isSuccessful()) {
                    TokenModel tokenModel = res.body();
                    if (tokenModel != null) {
                        response.doubleAuthResponse(tokenModel, res.code(), "");
                    } else {
                        response.doubleAuthResponse(null, res.code(), "");
                    }
                } else {

                    try {
                        String error = res.errorBody().string();
                        response.doubleAuthResponse(null, res.code(), error);
                    } catch (Exception e) {
                        response.doubleAuthResponse(null, res.code(), e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<TokenModel> call, Throwable t) {
                response.doubleAuthResponse(null, 0, t.getMessage());
            }
        });
    }

    public static void getCompanies(String auth, RegisterInterface response) {
        RestInterface retrofit = RestService.get(LibConfig.WEB_HEADER, RestInterface.class);
        // The auth string goes to subscriptions unchanged, so any scheme prefix it needs must
        // already be part of it.
        Call<CompanyModel> service = retrofit.subscriptions(auth);
        service.enqueue(new Callback<CompanyModel>() {
            @Override
            public void onResponse(Call<CompanyModel> call, Response<CompanyModel> res) {
                if (res.isSuccessful()) {
                    CompanyModel companyModel = res.body();
                    // Success needs both a body and a non-null customer list. Otherwise the
                    // message is only the status as text: a 200 with no customers gives "200".
                    if (companyModel != null && companyModel.getCustomers() != null) {
                        response.getCompaniesResponse(companyModel, "");
                    } else {
                        response.getCompaniesResponse(null, res.code() + "");
                    }
                } else {
                    try {
                        String error = res.errorBody().string();
                        // Status and body are joined with " - ": a 401 whose body reads "denied"
                        // gives "401 - denied".
                        response.getCompaniesResponse(null, res.code() + " - " + error);
                    } catch (Exception e) {
                        response.getCompaniesResponse(null, res.code() + " - " + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<CompanyModel> call, Throwable t) {
                // Transport failures carry no status prefix, so a message of that form cannot be
                // told apart by its code.
                response.getCompaniesResponse(null, t.getMessage());
            }
        });
    }

    public static void tryRegisterBackOffice(String token, String customerCode, String lang, RegisterModel registerModel, RegisterInterface response) {
        Gson gson = new Gson();
        // Gson names the JSON fields after the RegisterModel fields and, by default, leaves out
        // fields that are null.
        String json = gson.toJson(registerModel);
        // OkHttp encodes the string as UTF-8 when the media type names no charset, as this one
        // does not.
        RequestBody body = RequestBody.create(MediaType.parse(LibConfig.CONTENT_TYPE_JSON), json);
        RestInterface retrofit = RestService.get(LibConfig.WEB_HEADER, RestInterface.class);
        Call<TryRegisterResponseModel> service = retrofit.tryRegister(token, customerCode, lang, body);
        service.enqueue(new Callback<TryRegisterResponseModel>() {
            @Override
            public void onResponse(Call<TryRegisterResponseModel> call, Response<TryRegisterResponseModel> res) {
                if (res.isSuccessful()) {
                    TryRegisterResponseModel tryRegisterResponseModel = res.body();
                    // When the server reports success false, or sends no body, the listener gets
                    // null with an empty message, the same message as on success. Callers must
                    // therefore check the response for null.
                    if (tryRegisterResponseModel != null && tryRegisterResponseModel.getSuccess()) {
                        // Only the inner response string reaches the listener; the success flag
                        // and the wrapper object go no further.
                        response.tryRegisterBackOfficeResponse(tryRegisterResponseModel.getResponse(), "");
                    } else {
                        response.tryRegisterBackOfficeResponse(null, "");
                    }

                } else {
                    try {
                        String error = res.errorBody().string();
                        response.tryRegisterBackOfficeResponse(null, res.code() + " - " + error);
                    } catch (Exception e) {
                        response.tryRegisterBackOfficeResponse(null, res.code() + " - " + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<TryRegisterResponseModel> call, Throwable t) {
                response.tryRegisterBackOfficeResponse(null, t.getMessage());
            }
        });
    }

    /**
     * Sends the same Gson-built JSON body as tryRegisterBackOffice and adds deviceName. It does
     * not check a success flag.
     */
    public static void registerBackOffice(String token, String customerCode, String lang, String deviceName, RegisterModel registerModel, RegisterInterface response) {
        Gson gson = new Gson();
        String json = gson.toJson(registerModel);
        RequestBody body = RequestBody.create(MediaType.parse(LibConfig.CONTENT_TYPE_JSON), json);
        RestInterface retrofit = RestService.get(LibConfig.WEB_HEADER, RestInterface.class);
        Call<String> service = retrofit.register(token, customerCode, lang, deviceName, body);
        service.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> res) {
                if (res.isSuccessful()) {
                    // Any 2xx status is forwarded with the raw body string, which may be null, and
                    // an empty message.
                    response.registerBackOfficeResponse(res.body(), "");
                } else {
                    try {
                        String error = res.errorBody().string();
                        response.registerBackOfficeResponse(null, res.code() + " - " + error);
                    } catch (Exception e) {
                        response.registerBackOfficeResponse(null, res.code() + " - " + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                response.registerBackOfficeResponse(null, t.getMessage());
            }
        });
    }

    public static void loginLive(InfoModel infoModel, UserModel userModel, LiveInterface response) {
        RestInterface retrofit = RestService.get(infoModel.getHeader(), RestInterface.class);
        // The service GUID from the InfoModel travels inside the JSON body next to the
        // credentials. The password is sent as given, not Base64-encoded as in loginBackOffice.
        LoginModel loginModel = new LoginModel(userModel.getUsername(), userModel.getPassword(), infoModel.getServiceGuid());
        Gson gson = new Gson();
        String json = gson.toJson(loginModel);
        RequestBody body = RequestBody.create(MediaType.parse(LibConfig.CONTENT_TYPE_JSON), json);
        // The content type is passed both as an explicit argument and as the media type of the
        // body.
        Call<LiveServerModel> liveServerModelCall = retrofit.loginLive(LibConfig.CONTENT_TYPE_JSON, body);
        liveServerModelCall.enqueue(new Callback<LiveServerModel>() {
            @Override
            public void onResponse(@NonNull Call<LiveServerModel> call, @NonNull Response<LiveServerModel> res) {
                if (res.isSuccessful()) {
                    LiveServerModel liveServerModel = res.body();
                    if (liveServerModel != null) {
                        response.loginLiveResponse(liveServerModel, "");
                    } else {
                        // A 2xx status with no body becomes an error whose message is the status
                        // code followed by a fixed suffix.
                        response.loginLiveResponse(null, res.code() + " -  response error");
                    }
                } else {
                    try {
                        response.loginLiveResponse(null, res.code() + " - " + res.errorBody().string());
                    } catch (Exception e) {
                        response.loginLiveResponse(null, res.code() + " - " + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<LiveServerModel> call, @NonNull Throwable t) {
                response.loginLiveResponse(null, t.getMessage());
            }
        });
    }

    public static void getLicencesLive(InfoModel infoModel, LiveInterface response) {
        RestInterface retrofit = RestService.get(infoModel.getHeader(), RestInterface.class);
        // The live token from the InfoModel authorizes the request, and the encoded content type
        // is passed with it.
        Call<List<LicenceModel>> service = retrofit.getLicencesLive(infoModel.getLiveToken(), LibConfig.CONTENT_TYPE_ENCODED);
        service.enqueue(new Callback<List<LicenceModel>>() {
            @Override
            public void onResponse(@NonNull Call<List<LicenceModel>> call, @NonNull Response<List<LicenceModel>> res) {
                if (res.isSuccessful()) {
                    // The licence list is wrapped in a new LiveServerModel that carries the same
                    // live token, with every other field null. Unlike the other methods, a 2xx
                    // status with no body still yields a non-null model, one whose list is null,
                    // and an empty message.
                    LiveServerModel liveServerModel = new LiveServerModel(infoModel.getLiveToken(), null, null, null, null, null, res.body());
                    response.licencesLiveResponse(liveServerModel, "");
                } else {
                    try {
                        response.licencesLiveResponse(null, res.code() + " - " + res.errorBody().string());
                    } catch (Exception e) {
                        response.licencesLiveResponse(null, res.code() + " - " + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<LicenceModel>> call, @NonNull Throwable t) {
                response.licencesLiveResponse(null, t.getMessage());
            }
        });
    }

    public static void getLicences(String header, LicencesInterface response) {
        RestInterface retrofit = RestService.get(header, RestInterface.class);
        // No credentials are sent; the only input is the base URL the caller passes in.
        Call<List<LicenceModel>> licenceService = retrofit.getLicences();
        licenceService.enqueue(new Callback<List<LicenceModel>>() {
            @Override
            public void onResponse(@NonNull Call<List<LicenceModel>> call, @NonNull Response<List<LicenceModel>> res) {
                if (res.isSuccessful()) {
                    List<LicenceModel> licences = res.body();
                    if (licences != null) {
                        response.licencesResponse(licences, "");
                    } else {
                        // Here a null body on a 2xx status becomes an error, with a message such
                        // as "204 - response error".
                        response.licencesResponse(null, res.code() + " - response error");
                    }
                } else {
                    try {
                        response.licencesResponse(null, res.code() + " - " + res.errorBody().string());
                    } catch (Exception e) {
                        response.licencesResponse(null, res.code() + " - " + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<LicenceModel>> call, @NonNull Throwable t) {
                response.licencesResponse(null, t.getMessage());
            }
        });
    }

    public static void getServices(String header, ServicesInterface response) {
        RestInterface retrofit = RestService.get(header, RestInterface.class);
        // Follows the same pattern as getLicences for the service list, with the same "response
        // error" text for a null body.
        Call<List<ServiceModel>> serviceModelCall = retrofit.getServices();
        serviceModelCall.enqueue(new Callback<List<ServiceModel>>() {
            @Override
            public void onResponse(@NonNull Call<List<ServiceModel>> call, @NonNull Response<List<ServiceModel>> res) {
                if (res.isSuccessful()) {
                    List<ServiceModel> services = res.body();
                    if (services != null) {
                        response.servicesResponse(services, "");
                    } else {
                        response.servicesResponse(null, res.code() + " - response error");
                    }
                } else {
                    try {
                        response.servicesResponse(null, res.code() + " - " + res.errorBody().string());
                    } catch (Exception e) {
                        response.servicesResponse(null, res.code() + " - " + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<ServiceModel>> call, @NonNull Throwable t) {
                response.servicesResponse(null, t.getMessage());
            }
        });
    }

    public static void login(InfoModel infoModel, UserModel userModel, LoginInterface response) {
        RestInterface retrofit = RestService.get(infoModel.getHeader(), RestInterface.class);
        // The credentials are encoded with encodeFormValue so that their characters cannot split
        // the form; grant_type is fixed as "password".
        RequestBody body = RequestBody.create(MediaType.parse(LibConfig.CONTENT_TYPE_ENCODED), "username=" + encodeFormValue(userModel.getUsername()) + "&password=" + encodeFormValue(userModel.getPassword()) + "&grant_type=password");
        // The collection and service GUIDs from the InfoModel are sent as separate arguments, not
        // inside the form body.
        Call<TokenModel> login = retrofit.login(LibConfig.CONTENT_TYPE_ENCODED, infoModel.getCollectionGuid(), infoModel.getServiceGuid(), body);
        login.enqueue(new Callback<TokenModel>() {
            @Override
            public void onResponse(@NonNull Call<TokenModel> call, @NonNull Response<TokenModel> res) {
                if (res.isSuccessful()) {
                    TokenModel tokenModel = res.body();
                    if (tokenModel != null) {
                        // Only the token string reaches the listener; the rest of the TokenModel
                        // is dropped.
                        response.loginResponse(tokenModel.getToken(), "");
                    } else {
                        response.loginResponse(null, res.code() + " - error on response");
                    }
                } else {
                    try {
                        // The error body is read as JSON and its error_description field is shown:
                        // a 400 whose body is {"error_description":"bad"} gives "400 - bad". A
                        // body that is not JSON, or has no such field, throws a JSONException, and
                        // its message is used instead.
                        JSONObject error = new JSONObject(res.errorBody().string());
                        response.loginResponse(null, res.code() + " - " + error.getString("error_description"));
                    } catch (Exception e) {
                        response.loginResponse(null, res.code() + " - " + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<TokenModel> call, @NonNull Throwable t) {
                response.loginResponse(null, t.getMessage());
            }
        });
    }

    public static void loginAsLive(InfoModel infoModel, UserModel userModel, LoginInterface response) {
        RestInterface retrofit = RestService.get(infoModel.getHeader(), RestInterface.class);
        RequestBody body = RequestBody.create(MediaType.parse(LibConfig.CONTENT_TYPE_ENCODED), "username=" + encodeFormValue(userModel.getUsername()) + "&password=" + encodeFormValue(userModel.getPassword()) + "&grant_type=password");
        // Builds the same form body as login, adds the token held in the InfoModel as the first
        // argument, and sends the licence GUID along with the collection and service GUIDs.
        // Responses are handled as in login, including the error_description lookup.
        Call<TokenModel> login = retrofit.loginAsLive(infoModel.getToken(), LibConfig.CONTENT_TYPE_ENCODED, infoModel.getCollectionGuid(), infoModel.getLicenceGuid(), infoModel.getServiceGuid(), body);
        login.enqueue(new Callback<TokenModel>() {
            @Override
            public void onResponse(@NonNull Call<TokenModel> call, @NonNull Response<TokenModel> res) {
                if (res.isSuccessful()) {
                    TokenModel tokenModel = res.body();
                    if (tokenModel != null) {
                        response.loginResponse(tokenModel.getToken(), "");
                    } else {
                        response.loginResponse(null, res.code() + " - error on response");
                    }
                } else {
                    try {
                        JSONObject error = new JSONObject(res.errorBody().string());
                        response.loginResponse(null, res.code() + " - " + error.getString("error_description"));
                    } catch (Exception e) {
                        response.loginResponse(null, res.code() + " - " + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<TokenModel> call, @NonNull Throwable t) {
                response.loginResponse(null, t.getMessage());
            }
        });
    }

    // Encodes a value for a form-urlencoded body so that '&', '=' or '+' cannot alter the fields.
    private static String encodeFormValue(String value) {
        try {
            // String.valueOf turns a null into the text "null", which is then sent as a literal
            // value. URLEncoder encodes a space as '+' and '&' as %26: "a b&c" becomes "a+b%26c".
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this fallback only returns the value
            // unencoded if that lookup fails.
            return String.valueOf(value);
        }
    }

    /**
     * The token is null on every failure path and the message is empty on success; login and
     * loginAsLive both report here.
     */
    public interface LoginInterface {
        void loginResponse(String token, String message);
    }

    public interface ServicesInterface {
        void servicesResponse(List<ServiceModel> services, String message);
    }

    public interface LicencesInterface {
        void licencesResponse(List<LicenceModel> licences, String message);
    }

    /**
     * loginLive reports to loginLiveResponse and getLicencesLive to licencesLiveResponse, so an
     * implementation must handle both even if it starts only one call.
     */
    public interface LiveInterface {
        void licencesLiveResponse(LiveServerModel liveServerModel, String message);

        void loginLiveResponse(LiveServerModel liveServerModel, String message);
    }

    /**
     * Gathers the five callbacks for the five back-office methods, so an implementation must
     * define all of them. Only loginResponse and doubleAuthResponse receive the HTTP status, with
     * 0 meaning the request got no response.
     */
    public interface RegisterInterface {

        void registerBackOfficeResponse(String response, String message);

        void tryRegisterBackOfficeResponse(String response, String message);

        void loginResponse(TokenModel tokenModel, int code, String message);

        void doubleAuthResponse(TokenModel tokenModel, int code, String message);

        void getCompaniesResponse(CompanyModel companyModel, String message);


    }

}
