/*
 * Static helpers that keep the app's local data in DBFlow tables: users, inventories and their
 * details from the server models, drafts of counted quantities for each user, and products with
 * their lots. The save methods copy fields from the rest models into table rows and call save. The
 * reads build where clauses or an OperatorGroup keyed by user. Draft state changes, draft deletes
 * and product and lot deletes are queued with async(). Saves, reads and table clears run on the
 * calling thread.
 */
package com.zalreza.xycomat.inventory.helpers;

import com.zalreza.loginlibrary.helper.EncryptionService;
import com.zalreza.xycomat.inventory.data.Detail;
import com.zalreza.xycomat.inventory.data.Draft;
import com.zalreza.xycomat.inventory.data.Draft_Table;
import com.zalreza.xycomat.inventory.data.Inventory;
import com.zalreza.xycomat.inventory.data.Inventory_Table;
import com.zalreza.xycomat.inventory.data.Lot;
import com.zalreza.xycomat.inventory.data.Lot_Table;
import com.zalreza.xycomat.inventory.data.Product;
import com.zalreza.xycomat.inventory.data.Product_Table;
import com.zalreza.xycomat.inventory.data.User;
import com.zalreza.xycomat.inventory.data.User_Table;
import com.zalreza.xycomat.inventory.rest.model.DetailModel;
import com.zalreza.xycomat.inventory.rest.model.DetailsModel;
import com.zalreza.xycomat.inventory.rest.model.DraftModel;
import com.zalreza.xycomat.inventory.rest.model.InventoriesModel;
import com.zalreza.xycomat.inventory.rest.model.InventoryModel;
import com.zalreza.xycomat.inventory.rest.model.LotModel;
import com.zalreza.xycomat.inventory.rest.model.ProductModel;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

public class StorageHelper {

    /**
     * Loads or creates the row through getUser, so a username never gets a second row. It then
     * overwrites every stored field with the given values and saves again.
     */
    public static void saveUser(String username, String token, String header, String serverUID, String collectionGuid, String licenceGuid, String liveToken) {
        User currentUser = StorageHelper.getUser(username);
        currentUser.setUsername(username);
        currentUser.setToken(token);
        currentUser.setHeader(header);
        currentUser.setServerUid(serverUID);
        currentUser.setCollectionGuid(collectionGuid);
        currentUser.setLicenceGuid(licenceGuid);
        currentUser.setLiveToken(liveToken);
        currentUser.save();
    }

    /**
     * A lookup has a side effect: a username with no row gets a new User holding only the
     * username, saved at once. The result is therefore never null.
     */
    public static User getUser(String username) {
        User user =SQLite.select().from(User.class).where(User_Table.username.eq(username)).querySingle();
        if(user==null)
        {
            user=new User();
            user.setUsername(username);
            user.save();
        }
        return user;
    }

    public static void deleteUser(User user) {
        user.delete();
    }

    /**
     * The row is matched by username alone, and its stored password field is passed through
     * EncryptionService.decrypt.
     */
    public static String getUserPassword(String username) {
        OperatorGroup operatorGroup= OperatorGroup.clause().and(User_Table.username.eq(username));
        User user=SQLite.select().from(User.class).where(operatorGroup).querySingle();
        return EncryptionService.decrypt(user.password);
    }


    /**
     * A null model or an empty list stores nothing. Each entry becomes a new Inventory tagged with
     * the given user. A null deposit is stored as an empty string and a null deposit key as 0, so
     * this method never writes null into those columns.
     */
    public static void saveInventories(InventoriesModel inventoriesModel, String user) {
        if (inventoriesModel != null && inventoriesModel.getInventories().size() > 0) {
            for (InventoryModel inventoryModel : inventoriesModel.getInventories()) {
                Inventory inventory = new Inventory();
                inventory.setKey(inventoryModel.getKey());
                inventory.setDesignation(inventoryModel.getDesignation());
                inventory.setColor(inventoryModel.getColor());
                inventory.setDeposit((inventoryModel.getDeposit()!=null)?inventoryModel.getDeposit():"");
                inventory.setDepositKey((inventoryModel.getDepositKey()!=null)?inventoryModel.getDepositKey():0);
                inventory.setUserRole(inventoryModel.getRole());
                inventory.setType(inventoryModel.getType());
                inventory.setUser(user);
                inventory.save();
            }
        }
    }

    public static Inventory getInventory(String user, int id)
    {
        // Both conditions must match, so an id that belongs to another user gives null from
        // querySingle.
        OperatorGroup operatorGroup= OperatorGroup.clause().and(Inventory_Table.user.eq(user));
        operatorGroup.and(Inventory_Table.id.eq(id));
        return SQLite.select().
                from(Inventory.class).
                where(operatorGroup)
                .querySingle();
    }

    public static List<Inventory> getInventories(String user, int type) {
        OperatorGroup operatorGroup= OperatorGroup.clause().and(Inventory_Table.user.eq(user));
        if (type == 0) {
           operatorGroup.and(Inventory_Table.type.eq(type));
        }
        return SQLite.select().
                from(Inventory.class).
                where(operatorGroup)
                .queryList();

    }

    /**
     * Deletes every Inventory row for all users, synchronously, unlike the async draft deletes
     * below.
     */
    public static void clearInventories() {
        Delete.table(Inventory.class);
    }

    /**
     * Uses the same null and empty guard as saveInventories. Only a null lot code is replaced, by
     * an empty string; the other fields are copied as they come.
     */
    public static void saveDetails(DetailsModel detailsModel) {
        if (detailsModel != null && detailsModel.getDetails().size() > 0) {
            for (DetailModel detailModel : detailsModel.getDetails()) {
                Detail detail = new Detail();
                detail.setLotCode((detailModel.getLotCode() != null) ? detailModel.getLotCode() : "");
                detail.setProductCode(detailModel.getProductCode());
                detail.setDesignation(detailModel.getDesignation());
                detail.setReference(detailModel.getReference());
                detail.setGap(detailModel.getGap());
                detail.setQuantityStock(detailModel.getQuantityStock());
                detail.setQuantity(detailModel.getQuantity());
                detail.setQuantity2(detailModel.getQuantity2());
                detail.setInventoryKey(detailModel.getInventoryKey());
                detail.save();
            }
        }
    }

    /**
     * Empties the whole Detail table, across every inventory key.
     */
    public static void clearDetails() {
        Delete.table(Detail.class);
    }

    /**
     * Quantities accumulate per user and code: an existing draft at 3.0 plus 2.0 becomes 5.0, and
     * a new draft starts at 0.0. The state is overwritten by the latest call. The quantity must not
     * be null, since unboxing it in the addition throws.
     */
    public static void saveDraft(String code, Double quantity, Integer state, String user)
    {
        Draft draft =SQLite.select().from(Draft.class).where(Draft_Table.code.eq(code)).and(Draft_Table.user.eq(user)).querySingle();
        if(draft==null)
        {
            draft=new Draft();
            draft.setQuantity(0.0);
        }
        draft.setCode(code);
        draft.setQuantity(draft.getQuantity()+quantity);
        draft.setState(state);
        draft.setUser(user);
        draft.save();
    }

    /**
     * Queues one async update per model. Only code and state are read from each model, so stored
     * quantities are left unchanged.
     */
    public static void updateDrafts(String user, List<DraftModel> drafts) {
        for(DraftModel draft : drafts) updateDraft(user, draft.getCode(),draft.getState());
    }

    public static void updateDraft(String user, String code, int state)
    {
        // in() with a single value matches like eq(). The update is queued with async(), so the
        // new state may not be visible yet when this returns. A code with no stored row is not
        // created here.
        SQLite.update(Draft.class).set(Draft_Table.state.eq(state)).where(Draft_Table.user.in(user)).and(Draft_Table.code.in(code)).async().execute();
    }

    public static void updateAllWaitingDrafts(String user)
    {
        // Moves each of the user's drafts in state 0 to state 5. That drops them from
        // getDrafts(user, true) and so from getDraftsModel.
        SQLite.update(Draft.class).set(Draft_Table.state.eq(5)).where(Draft_Table.user.in(user)).and(Draft_Table.state.eq(0)).async().execute();
    }

    public static List<Draft> getDrafts(String user, boolean unsentOnly) {
        OperatorGroup operatorGroup= OperatorGroup.clause().and(Draft_Table.user.eq(user));
        // With unsentOnly false, every state is returned, 5 included.
        if(unsentOnly)  operatorGroup.and(Draft_Table.state.notEq(5));
        return SQLite.select().from(Draft.class).where(operatorGroup).queryList();
    }

    /**
     * Built from the drafts not in state 5. Only code and quantity are copied, so DraftModel
     * carries no state.
     */
    public static List<DraftModel> getDraftsModel(String user)
    {
        List<DraftModel> draftModels=new ArrayList<>();
        List<Draft> drafts=getDrafts(user, true);
        for (Draft draft:drafts) {
            DraftModel draftModel=new DraftModel();
            draftModel.setCode(draft.code);
            draftModel.setQuantity(draft.getQuantity());
            draftModels.add(draftModel);
        }
        return  draftModels;
    }

    /**
     * The delete is queued async. A saveDraft for the same code made right after may still find
     * the old row and add to its quantity.
     */
    public static void deleteDraftByCode(String user, String code) {
        SQLite.delete(Draft.class).where(Draft_Table.user.in(user)).and(Draft_Table.code.in(code)).async().execute();
    }
    public static void deleteDraftByUser(String user) {
        SQLite.delete(Draft.class).where(Draft_Table.user.in(user)).async().execute();
    }

    /**
     * Deletes only the user's rows in the given state, while deleteDraftByStateOp deletes all the
     * others. With state 5, the first removes the state-5 drafts and the second keeps only them.
     */
    public static void deleteDraftByState(String user, int state) {
        SQLite.delete(Draft.class).where(Draft_Table.user.in(user)).and(Draft_Table.state.eq(state)).async().execute();
    }

    public static void deleteDraftByStateOp(String user, int state) {
        SQLite.delete(Draft.class).where(Draft_Table.user.in(user)).and(Draft_Table.state.notEq(state)).async().execute();
    }

    /**
     * Copies each server field into a new Product and saves it, without first looking up a row by
     * code.
     */
    public static void saveProduct(ProductModel m) {
        Product p = new Product();
        p.setCode(m.getCodeProduit());
        p.setKey(m.getCleProduit());
        p.setDesignation(m.getDesignation());
        p.setReference(m.getReference());
        p.setUnit(m.getUniteMesure());
        p.setColisageName(m.getNomColisage());
        p.setColisageCode(m.getCodeColisage());
        p.setColisageFactor(m.getFacteurColisage());
        p.save();
    }

    /**
     * Queued async; removes every Product with this code.
     */
    public static void deleteProduct(String code) {
        SQLite.delete(Product.class).where(Product_Table.code.in(code)).async().execute();
    }

    /**
     * Each lot is linked to its product through the given code, not a field of LotModel, and
     * starts with a new quantity of 0.0. getPpa() must not be null, since floatValue() is called
     * on it, and the price is narrowed to float.
     */
    public static void saveLots(List<LotModel> lots, String code) {
        for (LotModel lotModel : lots) {
            Lot lot = new Lot();
            lot.setCode(lotModel.getCodeLot());
            lot.setKey(lotModel.getCleLot());
            lot.setPpa(lotModel.getPpa().floatValue());
            lot.setDateExp(lotModel.getDateExp());
            lot.setNumber(lotModel.getNlot());
            lot.setQuantity(lotModel.getQuantite());
            lot.setNewQuantity(0.0);
            lot.setProductCode(code);
            lot.save();
        }

    }

    /**
     * Matches the lot's own code, not the product code. Lots are also not removed by
     * deleteProduct.
     */
    public static void deleteLot(String code) {
        SQLite.delete(Lot.class).where(Lot_Table.code.in(code)).async().execute();
    }

    public static void getLot(){

    }
    public static void getProduct(){
    }
}
