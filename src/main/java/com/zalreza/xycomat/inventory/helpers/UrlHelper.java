/*
 * Builds relative API paths for each server call, choosing between a direct path and the same path
 * wrapped as the url value of /api/live. Every method uses liveUrl only in a null test: null gives
 * the direct path and any other value the wrapped one. The liveUrl value itself never appears in
 * the result. Query parameters are appended to the chosen path. In the wrapped form, characters
 * that would split the inner query are encoded, so they reach the inner path rather than
 * /api/live.
 */
package com.zalreza.xycomat.inventory.helpers;

import java.net.URLEncoder;

public class UrlHelper {

    public static String PING_LINK_LOCAL = "/api/ping";
    /**
     * Each _LIVE constant is its _LOCAL path placed after url= of /api/live. It is built once at
     * class initialization from the field above it, so each pair must stay declared in this order.
     */
    public static String PING_LINK_LIVE = "/api/live?url=" + PING_LINK_LOCAL;
    public static String GET_INV_LIST_LINK_LOCAL = "/api/init";
    public static String GET_INV_LIST_LINK_LIVE = "/api/live?url=" + GET_INV_LIST_LINK_LOCAL;
    public static String GET_INV_GAP_LINK_LOCAL = "/api/inventaire/physique/ecart";
    public static String GET_INV_GAP_LINK_LIVE = "/api/live?url=" + GET_INV_GAP_LINK_LOCAL;
    public static String GET_ITEM_REEL_LINK_LOCAL = "/api/inventaire/reel/item";
    public static String GET_ITEM_REEL_LINK_LIVE = "/api/live?url=" + GET_ITEM_REEL_LINK_LOCAL;
    public static String GET_ITEM_PHY_LINK_LOCAL = "/api/inventaire/physique/item";
    public static String GET_ITEM_PHY_LINK_LIVE = "/api/live?url=" + GET_ITEM_PHY_LINK_LOCAL;
    public static String GET_ITEMS_BY_DESIGNATION_PHY_LINK_LOCAL = "/api/inventaire/item";
    public static String GET_ITEMS_BY_DESIGNATION_PHY_LINK_LIVE = "/api/live?url=" + GET_ITEMS_BY_DESIGNATION_PHY_LINK_LOCAL;
    public static String SEND_ITEM_REEL_LINK_LOCAL = "/api/inventaire/reel";
    public static String SEND_ITEM_REEL_LINK_LIVE = "/api/live?url=" + SEND_ITEM_REEL_LINK_LOCAL;
    public static String SEND_ITEM_PHY_LINK_LOCAL = "/api/inventaire/physique/online";
    public static String SEND_ITEM_PHY_LINK_LIVE = "/api/live?url=" + SEND_ITEM_PHY_LINK_LOCAL;
    public static String SEND_ITEM_DRAFT_LINK_LOCAL = "/api/inventaire/physique/offline";
    public static String SEND_ITEM_DRAFT_LINK_LIVE = "/api/live?url=" + SEND_ITEM_DRAFT_LINK_LOCAL;
    public static String END_BATCHES_LINK_LOCAL = "/api/inventaire/reel/finlot";
    public static String END_BATCHES_LINK_LIVE = "/api/live?url=" + END_BATCHES_LINK_LOCAL;
    public static String FINALIZE_INVENTORY_LINK_LOCAL = "/api/inventaire/reel/cloture";
    public static String FINALIZE_INVENTORY_LINK_LIVE = "/api/live?url=" + FINALIZE_INVENTORY_LINK_LOCAL;

    public static String ping(String liveUrl) {
        if (liveUrl == null)
            return PING_LINK_LOCAL;
        return PING_LINK_LIVE;
    }
    public static String getInvList(String liveUrl) {
        if (liveUrl == null)
            return GET_INV_LIST_LINK_LOCAL;
        return GET_INV_LIST_LINK_LIVE;
    }
    /**
     * The single parameter needs no encoding in the live form. With key 7 the result is
     * /api/live?url=/api/inventaire/physique/ecart?cleInventaire=7, and with no & in it, the whole
     * inner path stays the url value.
     */
    public static String getInvGap(String liveUrl, int inventoryKey) {
        if (liveUrl == null)
            return GET_INV_GAP_LINK_LOCAL + "?cleInventaire=" + inventoryKey;
        return GET_INV_GAP_LINK_LIVE + "?cleInventaire=" + inventoryKey;
    }
    /**
     * Code A1 and key 7 give /api/inventaire/reel/item?code=A1&cleInventaire=7 locally. Live, they
     * give /api/live?url=/api/inventaire/reel/item?code=A1%26cleInventaire%3D7. The encoded & and
     * = keep the key inside the url value instead of making it a second parameter of /api/live.
     */
    public static String getItemReel(String liveUrl, String code, int inventoryKey) {
        if (liveUrl == null)
            return GET_ITEM_REEL_LINK_LOCAL + "?code=" + code + "&cleInventaire=" + inventoryKey;
        try {
            return GET_ITEM_REEL_LINK_LIVE + "?code=" + code +
                    URLEncoder.encode("&cleInventaire=", "UTF-8") + inventoryKey;
        } catch (Exception ex) {
            return GET_ITEM_REEL_LINK_LIVE + "?code=" + code + "&cleInventaire=" + inventoryKey;
        }
    }
    /**
     * Same scheme as getItemReel, against the physical item path.
     */
    public static String getItemPhy(String liveUrl, String code, int inventoryKey) {
        if (liveUrl == null)
            return GET_ITEM_PHY_LINK_LOCAL + "?code=" + code + "&cleInventaire=" + inventoryKey;
        try {
            return GET_ITEM_PHY_LINK_LIVE + "?code=" + code +
                    URLEncoder.encode("&cleInventaire=", "UTF-8") + inventoryKey;
        } catch (Exception ex) {
            return GET_ITEM_PHY_LINK_LIVE + "?code=" + code + "&cleInventaire=" + inventoryKey;
        }
    }
    /**
     * The designation is encoded as a query value, and once more inside the url value of
     * /api/live, so "&", "#", "+" or a space stay part of it.
     */
    public static String getItemsByDesignation(String liveUrl, String designation) {
        if (liveUrl == null)
            return GET_ITEMS_BY_DESIGNATION_PHY_LINK_LOCAL + "?designation=" + encode(designation);
        // A designation "a b" becomes "a+b" locally. Live it becomes "a%2Bb", which /api/live
        // decodes to "a+b" for the inner path, where it is decoded again to "a b".
        return GET_ITEMS_BY_DESIGNATION_PHY_LINK_LIVE + "?designation=" + encode(encode(designation));
    }

    // UTF-8 is always supported by Java, so the unencoded value is only a fallback for the checked
    // exception.
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception ex) {
            return value;
        }
    }
    /**
     * The send, end and finalize paths carry no query string, so only the null test of liveUrl
     * decides their form.
     */
    public static String sendItemReel(String liveUrl) {
        if (liveUrl == null)
            return SEND_ITEM_REEL_LINK_LOCAL;
        return SEND_ITEM_REEL_LINK_LIVE;
    }
    public static String sendItemPhy(String liveUrl) {
        if (liveUrl == null)
            return SEND_ITEM_PHY_LINK_LOCAL;
        return SEND_ITEM_PHY_LINK_LIVE;
    }
    public static String sendDraft(String liveUrl) {
        if (liveUrl == null)
            return SEND_ITEM_DRAFT_LINK_LOCAL;
        return SEND_ITEM_DRAFT_LINK_LIVE;
    }
    public static String endBatches(String liveUrl) {
        if (liveUrl == null)
            return END_BATCHES_LINK_LOCAL;
        return END_BATCHES_LINK_LIVE;
    }
    public static String finalizeInventory(String liveUrl) {
        if (liveUrl == null)
            return FINALIZE_INVENTORY_LINK_LOCAL;
        return FINALIZE_INVENTORY_LINK_LIVE;
    }
}
