package com.zalreza.xycomat.inventory.rest.service;

import com.fasterxml.jackson.databind.JsonNode;
import com.zalreza.loginlibrary.rest.json.JsonData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The inventory server's calls. url is a path from UrlHelper, resolved against the user's header;
 * a null header value (no live token on a local server) is not sent.
 */
public interface InventoryInterface {

    String COLLECTION_GUID = "collectionguid";
    String LICENCE_GUID = "licenceguid";
    String AUTHORIZATION = "Authorization";
    String VERSION_CODE = "VersionCode";
    String LIVE_TOKEN = "LiveToken";

    @GET
    Call<JsonNode> getData(@Url String url,
                           @Header(COLLECTION_GUID) String collectionGuid,
                           @Header(LICENCE_GUID) String licenceGuid,
                           @Header(AUTHORIZATION) String token,
                           @Header(VERSION_CODE) int versionCode,
                           @Header(LIVE_TOKEN) String liveToken);

    @POST
    Call<JsonNode> setData(@Url String url,
                           @Header(COLLECTION_GUID) String collectionGuid,
                           @Header(LICENCE_GUID) String licenceGuid,
                           @Header(AUTHORIZATION) String token,
                           @Header(VERSION_CODE) int versionCode,
                           @Header(LIVE_TOKEN) String liveToken,
                           @Body JsonData body);
}
