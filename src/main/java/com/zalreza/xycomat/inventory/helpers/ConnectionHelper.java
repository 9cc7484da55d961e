/*
 * Wraps the inventory REST calls and reports each result to a caller-supplied listener. Most
 * static methods build an InventoryInterface from the user's header, send the user's collection
 * and licence identifiers, token, app version code and live token, and queue the call with enqueue
 * so the result arrives later in a callback. Reads go through getData, and writes serialize a
 * request model into a JsonData body for setData. Each response body is cast with JsonService into
 * a model and passed to one of the nested listener interfaces, with HTTP errors reported as "code
 * - message". Some successful paths also write local state: inventories and drafts through
 * StorageHelper, and server version and permissions through PrefsHelper. Two calls use
 * RestInterface instead, registering a messaging token and querying a mobile licence state without
 * the user's credentials.
 */
package com.zalreza.xycomat.inventory.helpers;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.gson.Gson;
import com.zalreza.loginlibrary.app.LibConfig;
import com.zalreza.loginlibrary.model.FirebaseRegTokenModel;
import com.zalreza.loginlibrary.model.MobileLicenceStateModel;
import com.zalreza.loginlibrary.rest.json.JsonData;
import com.zalreza.loginlibrary.rest.json.JsonService;
import com.zalreza.loginlibrary.rest.service.RestInterface;
import com.zalreza.loginlibrary.rest.service.RestService;
import com.zalreza.xycomat.inventory.data.Inventory;
import com.zalreza.xycomat.inventory.data.User;
import com.zalreza.xycomat.inventory.rest.model.DetailModel;
import com.zalreza.xycomat.inventory.rest.model.DetailsModel;
import com.zalreza.xycomat.inventory.rest.model.DraftResponse;
import com.zalreza.xycomat.inventory.rest.model.EndBatchesRequestModel;
import com.zalreza.xycomat.inventory.rest.model.EndBatchesResponseModel;
import com.zalreza.xycomat.inventory.rest.model.FinalizeInventoryRequestModel;
import com.zalreza.xycomat.inventory.rest.model.FinalizeInventoryResponseModel;
import com.zalreza.xycomat.inventory.rest.model.InventoriesModel;
import com.zalreza.xycomat.inventory.rest.model.InventoryOfflineModel;
import com.zalreza.xycomat.inventory.rest.model.ItemModel;
import com.zalreza.xycomat.inventory.rest.model.ItemPhysicalResponseModel;
import com.zalreza.xycomat.inventory.rest.model.ItemRealResponseModel;
import com.zalreza.xycomat.inventory.rest.model.ItemResponse;
import com.zalreza.xycomat.inventory.rest.model.ItemSearchModel;
import com.zalreza.xycomat.inventory.rest.model.ServerItemResponse;
import com.zalreza.xycomat.inventory.rest.service.InventoryInterface;

import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConnectionHelper {
    /**
     * Static, so it is shared by every instance; each constructor call overwrites it with the
     * newest context.
     */
    static Context _context;
    /**
     * Created by the first getInstance call and then reused.
     */
    static ConnectionHelper instance;

    /**
     * Receives the result of getInvList; count is the number of inventories in the parsed
     * response, and 0 on every failure path.
     */
    public interface GetInvInterface {
        void getInvListResponse(boolean success, Integer count, String errorMessage);
    }

    /**
     * state is the HTTP status code when the server answered, or -2 when the request failed before
     * any response; itemModel is null on every error path.
     */
    public interface GetItemInterface {
        void getItemResponse(int state, ItemModel itemModel, String errorMessage);
    }

    /**
     * Uses the same state convention as GetItemInterface: HTTP status code, or -2 when no response
     * arrived.
     */
    public interface SearchItemInterface {
        void getItemsByDesignationResponse(int state, List<ItemSearchModel> item, String errorMessage);
    }

    /**
     * state is the server's own response value on success, and -1 for an unparseable body, an HTTP
     * error or a transport failure.
     */
    public interface SendItemInterface {
        void sendItemResponse(int state, String errorMessage);
    }

    /**
     * Shared by finalizeInventory and endBatches, which each call only their own method; -1 marks
     * any client-side or HTTP failure.
     */
    public interface RealInventoryInterface {
        void finalizeInventoryResponse(int state, String errorMessage);

        void endBatchesResponse(int state, String errorMessage);
    }

    public ConnectionHelper(Context context) {
        _context = context;
    }

    /**
     * Only the first call constructs the helper, so the context passed in later calls is ignored
     * and the first one is kept.
     */
    public static ConnectionHelper getInstance(Context context) {
        if (instance == null)
            instance = new ConnectionHelper(context);
        return instance;
    }

    /**
     * Stored inventories are cleared before the request is queued, so this runs whatever the
     * outcome of the request.
     */
    public static void getInvList(Context context, User user, GetInvInterface listener) {
        StorageHelper.clearInventories();
        InventoryInterface connection = RestService.get(user.getHeader(), InventoryInterface.class);
        // The URL comes from UrlHelper with the live token, and the same live token is also passed
        // as the last argument.
        Call<JsonNode> call = connection.getData(UrlHelper.getInvList(user.getLiveToken()),
                user.getCollectionGuid(), user.getLicenceGuid(), user.getToken(), ArrayHelper.getVersionCode(context), user.getLiveToken());
        call.enqueue(new Callback<JsonNode>() {
            @Override
            public void onResponse(Call<JsonNode> call, Response<JsonNode> response) {
                if (response.isSuccessful()) {
                    // JsonService.cast returns null when the body cannot be mapped; that case is
                    // handled by the else branch below.
                    InventoriesModel inv = (InventoriesModel) JsonService.cast(response.body(), InventoriesModel.class);
                    if (inv != null) {
                        // The server version is recorded before the inventories are saved, on
                        // every parsed response.
                        PrefsHelper.getInstance(context).setServerVersion(inv.getApiVersion());
                        if (inv.getPerms() != null) {
                            // Permissions are updated only when the response carries them, so
                            // earlier stored permissions remain otherwise.
                            PrefsHelper.getInstance(context).updateInventoryPermissions(inv.getPerms());
                        }
                        StorageHelper.saveInventories(inv, user.username);
                        // The reported count comes from the parsed model; a response whose
                        // inventory list is null would throw here.
                        listener.getInvListResponse(true, inv.getInventories().size(), "");
                    } else {
                        // The flag is still true here, so callers must check the message as well
                        // to detect an unparseable body.
                        listener.getInvListResponse(true, 0, "unknown error");
                    }
                } else {
                    if (null != response.message()) {
                        // For example, status 500 with message "Server Error" gives "500 - Server
                        // Error".
                        listener.getInvListResponse(false, 0, response.code() + " - " + response.message());
                    } else {
                        listener.getInvListResponse(false, 0, response.code() + " - unknown error");
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonNode> call, Throwable t) {
                // The throwable is not included, so network and parsing failures give the same
                // fixed message.
                listener.getInvListResponse(false, 0, "Failure - unknown error");
            }
        });
    }

    /**
     * Fetches the gap details for inventory invKey; the detail list is passed on unchanged and is
     * null on every error path.
     */
    public static void getInvGap(Context context, User user, int invKey, GetInvGapInterface listener) {
        InventoryInterface connection = RestService.get(user.getHeader(), InventoryInterface.class);
        Call<JsonNode> call = connection.getData(UrlHelper.getInvGap(user.getLiveToken(), invKey),
                user.getCollectionGuid(), user.getLicenceGuid(), user.getToken(), ArrayHelper.getVersionCode(context), user.getLiveToken());
        call.enqueue(new Callback<JsonNode>() {
            @Override
            public void onResponse(Call<JsonNode> call, Response<JsonNode> response) {
                if (response.isSuccessful()) {
                    DetailsModel details = (DetailsModel) JsonService.cast(response.body(), DetailsModel.class);
                    if (details != null) {
                        // The state is the HTTP code here, not a value from the body, so a
                        // successful call usually reports 200.
                        listener.getInvGapResponse(response.code(), details.getDetails(), "");
                    } else {
                        listener.getInvGapResponse(response.code(), null, "unknown error");
                    }
                } else {
                    if (null != response.message()) {
                        listener.getInvGapResponse(response.code(), null, response.code() + " - " + response.message());
                    } else {
                        listener.getInvGapResponse(response.code(), null, response.code() + " - unknown error");
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonNode> call, Throwable t) {
                // -2 separates a transport failure from HTTP codes, which are never negative.
                listener.getInvGapResponse(-2, null, "Failure - unknown error");
            }
        });
    }

    public static void getItem(Context context, User user, String barCode, Inventory inventory, GetItemInterface listener) {
        String url;
        // Inventory type 0 selects the physical item URL; any other type, for example 1, selects
        // the getItemReel URL.
        if (inventory.getType() == 0)
            url = UrlHelper.getItemPhy(user.getLiveToken(), barCode, inventory.getKey());
        else url = UrlHelper.getItemReel(user.getLiveToken(), barCode, inventory.getKey());
        InventoryInterface connection = RestService.get(user.getHeader(), InventoryInterface.class);
        Call<JsonNode> call = connection.getData(url, user.getCollectionGuid(), user.getLicenceGuid(), user.getToken(), ArrayHelper.getVersionCode(context), user.getLiveToken());
        call.enqueue(new Callback<JsonNode>() {
            @Override
            public void onResponse(Call<JsonNode> call, Response<JsonNode> response) {
                if (response.isSuccessful()) {
                    ItemResponse item = (ItemResponse) JsonService.cast(response.body(), ItemResponse.class);
                    // Both the wrapper and its item model must be present; a body without an item
                    // model is reported like an unparseable one.
                    if (item != null && item.getItemModel() != null) {
                        if (item.getPermissions() != null) {
                            // Like getInvList, permissions from the item response replace stored
                            // ones only when present.
                            PrefsHelper.getInstance(context).updateInventoryPermissions(item.getPermissions());
                        }
                        listener.getItemResponse(response.code(), item.getItemModel(), "");
                    } else {
                        listener.getItemResponse(response.code(), null, "unknown error");
                    }
                } else {
                    if (null != response.message()) {
                        listener.getItemResponse(response.code(), null, response.code() + " - " + response.message());
                    } else {
                        listener.getItemResponse(response.code(), null, response.code() + " - unknown error");
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonNode> call, Throwable t) {
                listener.getItemResponse(-2, null, "Failure - unknown error");
            }
        });
    }

    public static void getItemsByDesignation(Context context, User user,
                                             String designation, SearchItemInterface listener) {

        // The designation text is handed to UrlHelper as given; any encoding for the URL happens
        // there.
        String url = UrlHelper.getItemsByDesignation(user.getLiveToken(), designation);
        InventoryInterface connection = RestService.get(user.getHeader(), InventoryInterface.class);
        Call<JsonNode> call = connection.getData(url, user.getCollectionGuid(),
                user.getLicenceGuid(), user.getToken(),
                ArrayHelper.getVersionCode(context), user.getLiveToken());
        call.enqueue(new Callback<JsonNode>() {
            @Override
            public void onResponse(Call<JsonNode> call, Response<JsonNode> response) {
                if (response.isSuccessful()) {
                    // The body is expected to be a JSON array, so it is cast to an array type
                    // rather than a wrapper model.
                    ItemSearchModel[] items = (ItemSearchModel[]) JsonService.cast(response.body(), ItemSearchModel[].class);
                    if (items != null) {
                        // Arrays.asList returns a fixed-size list backed by the array, so
                        // listeners must not add or remove elements.
                        listener.getItemsByDesignationResponse(response.code(), Arrays.asList(items), "");
                    } else {
                        listener.getItemsByDesignationResponse(response.code(), null, "unknown error");
                    }
                } else {
                    if (null != response.message()) {
                        listener.getItemsByDesignationResponse(response.code(), null,
                                response.code() + " - " + response.message());
                    } else {
                        listener.getItemsByDesignationResponse(response.code(), null,
                                response.code() + " - unknown error");
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonNode> call, Throwable t) {
                listener.getItemsByDesignationResponse(-2, null, "Failure - unknown error");
            }
        });

    }

    /**
     * Sends one physical count for an item; the request model is serialized into the body before
     * the call is built.
     */
    public static void sendItemPhysical(Context context, User user, ItemPhysicalResponseModel itemPhysicalResponseModel, SendItemInterface listener) {
        String url = UrlHelper.sendItemPhy(user.getLiveToken());
        JsonData body = JsonService.serialize(itemPhysicalResponseModel);
        InventoryInterface connection = RestService.get(user.getHeader(), InventoryInterface.class);
        Call<JsonNode> call = connection.setData(url, user.getCollectionGuid(), user.getLicenceGuid(), user.getToken(), ArrayHelper.getVersionCode(context), user.getLiveToken(), body);
        call.enqueue(new Callback<JsonNode>() {
            @Override
            public void onResponse(Call<JsonNode> call, Response<JsonNode> response) {
                if (response.isSuccessful()) {
                    ServerItemResponse serverItemResponse = (ServerItemResponse) JsonService.cast(response.body(), ServerItemResponse.class);
                    if (serverItemResponse != null) {
                        // On success the server's response value and message are forwarded, so a
                        // non-empty message can arrive with a successful state.
                        listener.sendItemResponse(serverItemResponse.getResponse(), serverItemResponse.getMessage());
                    } else
                        listener.sendItemResponse(-1, "unknown error");
                } else {
                    if (null != response.message()) {
                        // HTTP failures collapse to state -1, so the status code survives only
                        // inside the message text, e.g. "404 - Not Found".
                        listener.sendItemResponse(-1, response.code() + " - " + response.message());
                    } else {
                        listener.sendItemResponse(-1, response.code() + " - unknown error");
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonNode> call, Throwable t) {
                listener.sendItemResponse(-1, "Failure - unknown error");
            }
        });

    }

    /**
     * Follows sendItemPhysical step by step, differing only in the URL and the request model type.
     */
    public static void sendItemReal(Context context, User user, ItemRealResponseModel itemRealResponseModel, SendItemInterface listener) {
        String url = UrlHelper.sendItemReel(user.getLiveToken());
        JsonData body = JsonService.serialize(itemRealResponseModel);
        InventoryInterface connection = RestService.get(user.getHeader(), InventoryInterface.class);
        Call<JsonNode> call = connection.setData(url, user.getCollectionGuid(), user.getLicenceGuid(), user.getToken(), ArrayHelper.getVersionCode(context), user.getLiveToken(), body);
        call.enqueue(new Callback<JsonNode>() {
            @Override
            public void onResponse(Call<JsonNode> call, Response<JsonNode> response) {
                if (response.isSuccessful()) {
                    ServerItemResponse serverItemResponse = (ServerItemResponse) JsonService.cast(response.body(), ServerItemResponse.class);
                    if (serverItemResponse != null) {
                        listener.sendItemResponse(serverItemResponse.getResponse(), serverItemResponse.getMessage());
                    } else
                        listener.sendItemResponse(-1, "unknown error");
                } else {
                    if (null != response.message()) {
                        listener.sendItemResponse(-1, response.code() + " - " + response.message());
                    } else {
                        listener.sendItemResponse(-1, response.code() + " - unknown error");
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonNode> call, Throwable t) {
                listener.sendItemResponse(-1, "Failure - unknown error");
            }
        });
    }

    /**
     * Posts the finalize request and reports through finalizeInventoryResponse only;
     * endBatchesResponse is never called from here.
     */
    public static void finalizeInventory(Context context, User user, FinalizeInventoryRequestModel finalizeInventoryRequestModel, RealInventoryInterface listener) {
        String url = UrlHelper.finalizeInventory(user.getLiveToken());
        JsonData body = JsonService.serialize(finalizeInventoryRequestModel);
        InventoryInterface connection = RestService.get(user.getHeader(), InventoryInterface.class);
        Call<JsonNode> call = connection.setData(url, user.getCollectionGuid(), user.getLicenceGuid(), user.getToken(), ArrayHelper.getVersionCode(context), user.getLiveToken(), body);
        call.enqueue(new Callback<JsonNode>() {
            @Override
            public void onResponse(Call<JsonNode> call, Response<JsonNode> response) {
                if (response.isSuccessful()) {
                    FinalizeInventoryResponseModel finalizeResponse = (FinalizeInventoryResponseModel) JsonService.cast(response.body(), FinalizeInventoryResponseModel.class);
                    if (finalizeResponse != null) {
                        // The state comes from the response body, so a 200 reply can still carry a
                        // state the server uses to reject the request.
                        listener.finalizeInventoryResponse(finalizeResponse.getState(), finalizeResponse.getMessage());
                    } else
                        listener.finalizeInventoryResponse(-1, "unknown error");
                } else {
                    if (null != response.message()) {
                        listener.finalizeInventoryResponse(-1, response.code() + " - " + response.message());
                    } else {
                        listener.finalizeInventoryResponse(-1, response.code() + " - unknown error");
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonNode> call, Throwable t) {
                listener.finalizeInventoryResponse(-1, "Failure - unknown error");
            }
        });
    }

    /**
     * Posts the end-batches request and reports through endBatchesResponse only, with the same
     * mapping as finalizeInventory.
     */
    public static void endBatches(Context context, User user, EndBatchesRequestModel endBatchesRequestModel, RealInventoryInterface listener) {
        String url = UrlHelper.endBatches(user.getLiveToken());
        JsonData body = JsonService.serialize(endBatchesRequestModel);
        InventoryInterface connection = RestService.get(user.getHeader(), InventoryInterface.class);
        Call<JsonNode> call = connection.setData(url, user.getCollectionGuid(), user.getLicenceGuid(), user.getToken(), ArrayHelper.getVersionCode(context), user.getLiveToken(), body);
        call.enqueue(new Callback<JsonNode>() {
            @Override
            public void onResponse(Call<JsonNode> call, Response<JsonNode> response) {
                if (response.isSuccessful()) {
                    EndBatchesResponseModel endBatchesResponse = (EndBatchesResponseModel) JsonService.cast(response.body(), EndBatchesResponseModel.class);
                    if (endBatchesResponse != null) {
                        // As in finalizeInventory, the body's own state and message are forwarded
                        // unchanged.
                        listener.endBatchesResponse(endBatchesResponse.getState(), endBatchesResponse.getMessage());
                    } else
                        listener.endBatchesResponse(-1, "unknown error");
                } else {
                    if (null != response.message()) {
                        listener.endBatchesResponse(-1, response.code() + " - " + response.message());
                    } else {
                        listener.endBatchesResponse(-1, response.code() + " - unknown error");
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonNode> call, Throwable t) {
                listener.endBatchesResponse(-1, "Failure - unknown error");
            }
        });
    }

    /**
     * success is true whenever the server answered with a success code, even if the body could not
     * be parsed.
     */
    public interface SendDraftInterface {
        void sendDraftResponse(boolean success, String errorMessage);
    }

    /**
     * Groups the results of syncFCMToken and getMobileLicenceState; each method calls only its own
     * callback.
     */
    public interface SyncFCMInterface {
        void syncFCMTokenResponse(boolean success, String errorMessage);

        void getMobileLicenceStateResponse(MobileLicenceStateModel mobileLicenceStateModel);
    }

    /**
     * state is the HTTP status code, or -2 when the request failed with no response.
     */
    public interface GetInvGapInterface {
        void getInvGapResponse(int state, List<DetailModel> details, String errorMessage);
    }

    /**
     * Registers the messaging token for the mobile licence with the licence service. This call
     * uses a fixed base URL and no user header. listener may be null.
     */
    public static void syncFCMToken(String mobileLicenceGuid, String fcmToken, SyncFCMInterface listener) {
        // The model is built from the token and licence identifier and turned into JSON with Gson,
        // not JsonService.
        FirebaseRegTokenModel firebaseRegTokenModel = new FirebaseRegTokenModel(fcmToken, mobileLicenceGuid);
        String json = new Gson().toJson(firebaseRegTokenModel);
        // The body is built by hand with the library's JSON content type, since RestInterface
        // takes a raw RequestBody.
        RequestBody body = RequestBody.create(MediaType.parse(LibConfig.CONTENT_TYPE_JSON), json);
        RestInterface restInterface = RestService.get(LibConfig.WEB_HEADER, RestInterface.class);
        // The call returns Void, so a success is judged only from the HTTP status.
        Call<Void> call = restInterface.updateFCMToken(body);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Every branch checks listener for null because callers may pass none.
                if (response.isSuccessful()) {
                    if (listener != null)
                        listener.syncFCMTokenResponse(true, "");
                } else if (null != response.message()) {
                    // Both non-success branches report the same empty message, so the server's
                    // message is not passed on.
                    if (listener != null)
                        listener.syncFCMTokenResponse(false, "");
                } else {
                    if (listener != null)
                        listener.syncFCMTokenResponse(false, "");
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Only a transport failure forwards a message, which is the throwable's own
                // message and may be null.
                if (listener != null)
                    listener.syncFCMTokenResponse(false, t.getMessage());
            }
        });
    }

    /**
     * Queries the licence state by licence name against a fixed base URL given here, with no user
     * credentials or version code.
     */
    public static void getMobileLicenceState(String licenceName, SyncFCMInterface listener) {
        RestInterface restInterface = RestService.get("https://api.vendor.example/api/", RestInterface.class);
        Call<MobileLicenceStateModel> call = restInterface.getLicenceState(licenceName);
        call.enqueue(new Callback<MobileLicenceStateModel>() {
            @Override
            public void onResponse(Call<MobileLicenceStateModel> call, Response<MobileLicenceStateModel> response) {
                if (response.isSuccessful()) {
                    // The body is passed as is; for a success code Retrofit may still give a null
                    // body, so listeners should check for null.
                    if (listener != null)
                        listener.getMobileLicenceStateResponse(response.body());
                } else if (null != response.message()) {
                    // Every failure path reports null, so callers cannot tell an HTTP error from a
                    // transport failure.
                    if (listener != null)
                        listener.getMobileLicenceStateResponse(null);
                } else {
                    if (listener != null)
                        listener.getMobileLicenceStateResponse(null);
                }
            }

            @Override
            public void onFailure(Call<MobileLicenceStateModel> call, Throwable t) {
                if (listener != null)
                    listener.getMobileLicenceStateResponse(null);
            }
        });
    }

    /**
     * Uploads an offline inventory draft; on success the local draft records for this user are
     * updated from the reply.
     */
    public static void sendDraft(Context context, User user, InventoryOfflineModel inv, SendDraftInterface listener) {
        JsonData body = JsonService.serialize(inv);
        InventoryInterface connection = RestService.get(user.getHeader(), InventoryInterface.class);
        Call<JsonNode> call = connection.setData(UrlHelper.sendDraft(user.getLiveToken()),
                user.getCollectionGuid(), user.getLicenceGuid(), user.getToken(),
                ArrayHelper.getVersionCode(context), user.getLiveToken(), body);
        call.enqueue(new Callback<JsonNode>() {
            @Override
            public void onResponse(Call<JsonNode> call, Response<JsonNode> response) {
                if (response.isSuccessful()) {
                    DraftResponse draftResponse = (DraftResponse) JsonService.cast(response.body(), DraftResponse.class);
                    if (draftResponse != null) {
                        // Drafts are updated only when the reply lists at least one; an empty or
                        // missing list skips this step.
                        if (draftResponse.getListDraftModel() != null && draftResponse.getListDraftModel().size() > 0) {
                            StorageHelper.updateDrafts(user.username, draftResponse.getListDraftModel());
                        }
                        // Runs for every parsed reply, after any per-draft update, so the waiting
                        // drafts are updated even when the list was empty.
                        StorageHelper.updateAllWaitingDrafts(user.username);
                        listener.sendDraftResponse(true, "");
                    } else {
                        // The body could not be parsed, so no local drafts are touched, yet
                        // success is reported as true with this message.
                        listener.sendDraftResponse(true, "unknown error");
                    }
                } else {
                    if (null != response.message()) {
                        // For example, status 401 with message "Unauthorized" gives "401 -
                        // Unauthorized".
                        listener.sendDraftResponse(false, response.code() + " - " + response.message());
                    } else {
                        listener.sendDraftResponse(false, response.code() + " - unknown error");
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonNode> call, Throwable t) {
                // As in the other calls, the throwable's details are dropped in favour of a fixed
                // message.
                listener.sendDraftResponse(false, "Failure - unknown error");
            }
        });
    }
}
