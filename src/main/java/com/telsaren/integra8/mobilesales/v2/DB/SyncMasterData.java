/*
 * Writes the master data and product parts of a sync into a local SQLite database opened through
 * SQLCipher. asyncTMasterData takes one JSON response and works through it section by section:
 * visit target, summary, sales target, pick lists, user configuration, promotions with their
 * criteria, details and benefits, product brands with their categories and groups, and shipping
 * company addresses. Each section is bound into a statement compiled once at the start.
 * asyncTGETProductInfo upserts products together with their nested group and category. Both
 * methods open the database with the passphrase in dbpass, run every write in one transaction, and
 * close the database in finally, so dbpass must be set before either is called.
 */
package com.telsaren.integra8.mobilesales.v2.DB;

import android.content.Context;
import android.util.Log;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPickList.PickListDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProductBrand.ProductBrandDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProductCategory.ProductCategoryDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProductGroup.ProductGroupDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPromotion.PromotionDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPromotionCriteria.PromotionCriteriaDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBTarget.TargetDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBUserConfiguration.UserConfigurationDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBVisitTarget.VisitTargetDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.AccountInfoSync.AddressSync;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckBooleanNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckDoubleNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckIntNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.GetArray;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.GetJSONArray;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.GetJSONObject;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.MasterDataSync.ProductBrands;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.MasterDataSync.Promotions;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.MasterDataSync.UserConfig;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.MasterDataSync.VisitTarget;
import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;
import net.sqlcipher.database.SQLiteStatement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the SQLCipher open helper, so getWritableDatabase takes a passphrase. mDatabase holds
 * the single open handle: openDatabase sets it and closeDatabase clears it. Two calls running at
 * once on one instance would share that handle, and the first to finish would close it under the
 * other.
 */
public class SyncMasterData extends SQLiteOpenHelper {

    /**
     * dbpass is the passphrase given to every getWritableDatabase call in this class. Nothing here
     * assigns it, so the caller must set it before any method opens the database.
     */
    public String dbpass, dbPath2;
    /**
     * Holds the plst_type value for the pick list group being written. On a fresh instance
     * asyncTMasterData assigns types as follows: visit activities 1, relations to owner 2, brand
     * names 3, market pops 4, display locations 5, market activities 6, return reasons 7,
     * competitors 8, channels 9, banks 10 and delivery modes 11. The counter ends at 12. It is
     * never reset, so a second call on the same instance continues numbering from 12.
     */
    private int picklistType = 1;
    /**
     * The open database for the method that is running. closeDatabase sets it back to null, so it
     * is null between calls.
     */
    private SQLiteDatabase mDatabase;
    /**
     * These converters are shared by every call. They take the text that optString returns for a
     * key and give back a JSONObject, a list of strings or a JSONArray, which the sections below
     * read.
     */
    private GetJSONObject getJSONObject = new GetJSONObject();
    private GetArray getArray = new GetArray();
    private GetJSONArray getJSONArray = new GetJSONArray();

    /**
     * The file name passed to the helper. Every statement in this class reads and writes this one
     * database file.
     */
    public static final String DBNAME = "datatwo.sqlite";

    public SyncMasterData(Context context) {
        // The schema version comes from the integer resource db_version. Changing that resource is
        // what makes the helper run onUpgrade when it next opens the database.
        super(context, DBNAME, null, context.getResources().getInteger(R.integer.db_version));

        VisitTargetDatabaseHelper visitTargetDatabaseHelper = new VisitTargetDatabaseHelper(context);
        TargetDatabaseHelper targetDatabaseHelper = new TargetDatabaseHelper(context);
        PickListDatabaseHelper pickListDatabaseHelper = new PickListDatabaseHelper(context);
        UserConfigurationDatabaseHelper userConfigurationDatabaseHelper = new UserConfigurationDatabaseHelper(context);
        PromotionDatabaseHelper promotionDatabaseHelper = new PromotionDatabaseHelper(context);
        PromotionCriteriaDatabaseHelper promotionCriteriaDatabaseHelper = new PromotionCriteriaDatabaseHelper(context);
        ProductBrandDatabaseHelper productBrandDatabaseHelper = new ProductBrandDatabaseHelper(context);
        ProductGroupDatabaseHelper productGroupDatabaseHelper = new ProductGroupDatabaseHelper(context);
        ProductCategoryDatabaseHelper productCategoryDatabaseHelper = new ProductCategoryDatabaseHelper(context);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Writes one master data response in a single transaction. Any exception inside the try is
     * printed and passed on to the caller, and the rest of the response is not written.
     */
    public void asyncTMasterData(JSONObject jsonObject) throws JSONException {
        Log.i("Start", "test");
        try {
            VisitTarget vt2;

            CheckNull checkNull = new CheckNull();
            CheckIntNull checkIntNull = new CheckIntNull();
            CheckBooleanNull checkBooleanNull = new CheckBooleanNull();
            CheckDoubleNull checkDoubleNull = new CheckDoubleNull();

            // openDatabase and the next line both open through the same helper with dbpass. The
            // resulting handle stays in mDatabase until the finally block closes it.
            openDatabase();
            mDatabase = getWritableDatabase(dbpass);

            // Every write below belongs to this transaction. If an exception stops the method
            // before setTransactionSuccessful, endTransaction in finally rolls back every row
            // already written. A response is therefore stored in full or not at all.
            mDatabase.beginTransaction();

            // Each statement is compiled once and reused. Every use calls clearBindings, binds all
            // placeholders and then calls executeInsert. Because this is INSERT OR REPLACE, a key
            // conflict replaces the existing row, so syncing the same visit target id again
            // overwrites it.
            SQLiteStatement visit_target_stmt =
                    mDatabase.compileStatement("INSERT OR REPLACE INTO VisitTarget " +
                            "(vtg_id,vtg_bill_to_actual,vtg_bill_to_target,vtg_ship_to_actual," +
                            "vtg_ship_to_target,vtg_unplanned_actual,vtg_planned_actual,vtg_total_target) " +
                            "values (?,?,?,?,?,?,?,?)");

            // This is a plain INSERT, as are the pick list, user configuration, promotion and
            // promotion criteria statements. Each call adds rows instead of replacing them. Any
            // constraint failure throws and rolls back the whole response.
            SQLiteStatement summary_stmt =
                    mDatabase.compileStatement("INSERT INTO Summary " +
                            "(sum_with_visit,sum_with_order) " +
                            "values (?,?)");

            // Upserts the top-level sales target into Target, with six columns in the order bound
            // below.
            SQLiteStatement target_stmt =
                    mDatabase.compileStatement("INSERT OR REPLACE INTO Target " +
                            "(targ_id,targ_quantity_actual,targ_quantity_target,targ_sales_actual,targ_sales_target,targ_type ) " +
                            "values (?,?,?,?,?,?)");

            // Each pick list row pairs the current picklistType with one string value. Every pick
            // list section in this method shares this one statement.
            SQLiteStatement pick_list_stmt =
                    mDatabase.compileStatement("INSERT INTO PickList " +
                            "(plst_type,plst_value ) " +
                            "values (?,?)");

            // The five permission flags and the address flag are stored as 1 or 0, and the user's
            // text fields are stored as strings. The org id comes from a different part of the
            // response.
            SQLiteStatement user_config_stmt =
                    mDatabase.compileStatement("INSERT INTO UserConfiguration " +
                            "(uscf_can_visit_past,uscf_can_edit_today,uscf_can_edit_foc," +
                            "uscf_can_edit_discount,uscf_can_create_new_acct,uscf_username,uscf_org_name," +
                            "uscf_email,uscf_first_name,uscf_can_create_new_address,uscf_org_id) " +
                            "values (?,?,?,?,?,?,?,?,?,?,?)");

            // prom_type, the eleventh value, is derived from the promotion's criteria further
            // down. prom_is_highlight, the twelfth, is stored as 1 or 0.
            SQLiteStatement promotion_stmt =
                    mDatabase.compileStatement("INSERT INTO Promotion " +
                            "(prom_id,prom_name,prom_number,prom_description,prom_record_name,prom_start_date," +
                            "prom_end_date,prom_pdbr_id,prom_pdct_id,prom_pdgr_id,prom_type,prom_is_highlight) " +
                            "values (?,?,?,?,?,?,?,?,?,?,?,?)");

            // A criterion links to its promotion through prcr_prom_id. Detail and benefit rows,
            // compiled next, link to their criterion through prcd_prcr_id and prcb_prcr_id.
            SQLiteStatement promotion_criteria_stmt =
                    mDatabase.compileStatement("INSERT INTO PromotionCriteria " +
                            "(prcr_id,prcr_prom_id,prcr_type,prcr_amount_qty,prcr_criteria_number) " +
                            "values (?,?,?,?,?)");

            SQLiteStatement promotion_criteria_detail_stmt =
                    mDatabase.compileStatement("INSERT INTO PromotionCriteriaDetail " +
                            "(prcd_id,prcd_prcr_id,prcd_prod_code,prcd_type,prcd_amount_qty,prcd_uom) " +
                            "values (?,?,?,?,?,?)");

            SQLiteStatement promotion_criteria_benefit_stmt =
                    mDatabase.compileStatement("INSERT INTO PromotionCriteriaBenefit " +
                            "(prcb_id,prcb_prcr_id,prcb_prod_code,prcb_type,prcb_amount_qty,prcb_uom) " +
                            "values (?,?,?,?,?,?)");

            // Uses the same SQL as target_stmt against the Target table. It writes the targets
            // nested under brands and categories, while target_stmt writes the top-level sales
            // target.
            SQLiteStatement product_brand_target_stmt =
                    mDatabase.compileStatement("INSERT OR REPLACE INTO Target " +
                            "(targ_id,targ_quantity_actual,targ_quantity_target,targ_sales_actual,targ_sales_target,targ_type ) " +
                            "values (?,?,?,?,?,?)");

            // Each brand, category and group row stores its parent id and the id of its Target
            // row. Categories point to a brand, groups point to a category.
            SQLiteStatement product_brand_stmt =
                    mDatabase.compileStatement("INSERT OR REPLACE INTO ProductBrand " +
                            "(pdbr_id,pdbr_name,pdbr_color_code,pdbr_targ_id ) " +
                            "values (?,?,?,?)");

            SQLiteStatement product_category_stmt =
                    mDatabase.compileStatement("INSERT OR REPLACE INTO ProductCategory " +
                            "(pdct_id,pdct_pdbr_id,pdct_name,pdct_targ_id ) " +
                            "values (?,?,?,?)");

            SQLiteStatement product_group_stmt =
                    mDatabase.compileStatement("INSERT OR REPLACE INTO ProductGroup " +
                            "(pdgr_id,pdgr_pdct_id,pdgr_name,pdgr_targ_id ) " +
                            "values (?,?,?,?)");

            // Used only for shipping companies. The 29 placeholders follow the column list in
            // order, and the bindings below must stay in that same order.
            SQLiteStatement address_stmt =
                    mDatabase.compileStatement("INSERT OR REPLACE INTO Address " +
                            "(addr_id,addr_name,addr_street," +
                            "addr_addr_line1,addr_addr_line2," +
                            "addr_sub_district,addr_state,addr_city," +
                            "addr_country,addr_postal_code,addr_email," +
                            "addr_fax,addr_mobile,addr_phone1," +
                            "addr_phone2,addr_latitude,addr_longitude," +
                            "addr_image,addr_type,addr_acct_id," +
                            "addr_is_new,addr_is_sync,addr_province," +
                            "addr_district,addr_ext_id,addr_website," +
                            "addr_img_modified_time,addr_note,addr_is_active ) " +
                            "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

            // When "visitTarget" is absent, optString returns an empty string to the converter.
            // What VisitTarget then holds depends on its own constructor.
            vt2 = new VisitTarget(getJSONObject.GetJSONObject(jsonObject.optString("visitTarget")));

            // A visit target row is written only when its id is non-empty. An empty id leaves
            // VisitTarget untouched.
            if (!vt2.getId().equals("")) {
                visit_target_stmt.clearBindings();
                visit_target_stmt.bindString(1, vt2.getId());
                visit_target_stmt.bindLong(2, vt2.getBillToActual());
                visit_target_stmt.bindLong(3, vt2.getBillToTarget());
                visit_target_stmt.bindLong(4, vt2.getShipToActual());
                visit_target_stmt.bindLong(5, vt2.getShipToTarget());
                visit_target_stmt.bindLong(6, vt2.getUnplannedActual());
                visit_target_stmt.bindLong(7, vt2.getPlannedActual());
                visit_target_stmt.bindLong(8, vt2.getTotalTarget());
                visit_target_stmt.executeInsert();
            }

            // The summary block runs only when "summary" is a JSON object.
            if (jsonObject.optJSONObject("summary") != null) {
                // The summary text is parsed here for logging and reading. The condition below
                // parses it a second time to check its size.
                JSONObject job = getJSONObject.GetJSONObject(jsonObject.optString("summary"));
                Log.i("TAG", job.optString("numAccountsWithVisit"));

                // An empty object {} has length 0, so no summary row is written even though the
                // outer check passed.
                if (getJSONObject.GetJSONObject(jsonObject.optString("summary")).length() > 0) {
                    summary_stmt.clearBindings();
                    // Both counts are read as text and passed through CheckIntNull before being
                    // bound as integers.
                    summary_stmt.bindLong(1, checkIntNull.CheckIntNull(job.optString("numAccountsWithVisit")));
                    summary_stmt.bindLong(2, checkIntNull.CheckIntNull(job.optString("numAccountsWithOrder")));
                    summary_stmt.executeInsert();
                }
            }

            // When "salesTarget" is absent, the converter receives an empty string. The length
            // check below then decides whether a row is written.
            JSONObject new_target = getJSONObject.GetJSONObject(jsonObject.optString("salesTarget"));

            Log.i("Target", new_target.toString());

            // A Target row is written only when the parsed target has at least one key.
            if (new_target.length() > 0) {
                target_stmt.clearBindings();
                target_stmt.bindString(1, checkNull.CheckNull(new_target.optString("id")));
                target_stmt.bindLong(2, checkIntNull.CheckIntNull(new_target.optString("quantityActual")));
                target_stmt.bindLong(3, checkIntNull.CheckIntNull(new_target.optString("quantityTarget")));
                target_stmt.bindDouble(4, checkDoubleNull.CheckDoubleNull(new_target.optString("salesActual")));
                target_stmt.bindDouble(5, checkDoubleNull.CheckDoubleNull(new_target.optString("salesTarget")));
                target_stmt.bindLong(6, checkIntNull.CheckIntNull(new_target.optString("targetType")));
                target_stmt.executeInsert();
            }

            //Vsit Activities

            ArrayList<String> visit_activities = getArray.GetArray(jsonObject.optString("visitActivities"));
            // Each activity string becomes one pick list row, with type 1 on a fresh instance. An
            // empty or missing array writes nothing, but the counter below still advances.
            for (int x = 0; x < visit_activities.size(); x++) {
                pick_list_stmt.clearBindings();
                pick_list_stmt.bindLong(1, picklistType);
                pick_list_stmt.bindString(2, visit_activities.get(x).toString());
                pick_list_stmt.executeInsert();
            }

            // The counter advances after each group, so a type number depends on the group's
            // position. Adding, removing or reordering a section, or one of these increments,
            // shifts the type of every group after it.
            picklistType++;

            // The user configuration row is written every time, with no check, even when
            // "userConfig" is missing from the response.
            UserConfig uc = new UserConfig(getJSONObject.GetJSONObject(jsonObject.optString("userConfig")));

            user_config_stmt.clearBindings();
            // Each getter's value is turned into text with + "" and passed through
            // CheckBooleanNull, and the result is stored as 1 or 0.
            user_config_stmt.bindLong(1, checkBooleanNull.CheckBooleanNull(uc.getCanVisitPastPlans() + "") ? 1 : 0);
            user_config_stmt.bindLong(2, checkBooleanNull.CheckBooleanNull(uc.getCanEditTodaysPlans() + "") ? 1 : 0);
            user_config_stmt.bindLong(3, checkBooleanNull.CheckBooleanNull(uc.getCanEditFOC() + "") ? 1 : 0);
            user_config_stmt.bindLong(4, checkBooleanNull.CheckBooleanNull(uc.getCanEditDiscount() + "") ? 1 : 0);
            user_config_stmt.bindLong(5, checkBooleanNull.CheckBooleanNull(uc.getCanCreateNewAccount() + "") ? 1 : 0);
            user_config_stmt.bindString(6, checkNull.CheckNull(uc.getUserName()));
            user_config_stmt.bindString(7, checkNull.CheckNull(uc.getOrganizeName()));
            user_config_stmt.bindString(8, checkNull.CheckNull(uc.getEmail()));
            user_config_stmt.bindString(9, checkNull.CheckNull(uc.getName()));
            user_config_stmt.bindLong(10, checkBooleanNull.CheckBooleanNull(uc.getCanCreateNewAddress() + "") ? 1 : 0);
            // orgId is read from the top level of the response, not from userConfig. optString
            // gives an empty string when the key is missing.
            user_config_stmt.bindString(11, jsonObject.optString("orgId"));
            user_config_stmt.executeInsert();

            //Relation To Owner

            ArrayList<String> relationsToOwner = getArray.GetArray(jsonObject.optString("relationsToOwner"));
            // Relations to owner are written as type 2 on a fresh instance.
            for (int x1 = 0; x1 < relationsToOwner.size(); x1++) {
                pick_list_stmt.clearBindings();
                pick_list_stmt.bindLong(1, picklistType);
                pick_list_stmt.bindString(2, relationsToOwner.get(x1)
                        .toString());
                pick_list_stmt.executeInsert();
            }

            picklistType++;

            //Promotion

            Promotions promotions = new Promotions(getJSONArray.GetJSONArray(jsonObject.optString("promotions")));
            // Promotions keeps parallel lists indexed by x2. getId, getName, getCriteriasList and
            // the other getters must each have an entry at every index. Otherwise get throws and
            // the whole sync rolls back.
            for (int x2 = 0; x2 < promotions.getId().size(); x2++) {

                // prom_type depends on the first criterion's evaluation type and on how many
                // criteria there are. Product with one criterion gives 1, and Product with more
                // gives 2. Basket with one gives 3, and Basket with more gives 4. Any other type
                // gives 0. For example, two criteria with the first marked "Basket" give 4. The
                // evaluation type list needs at least one entry for get(0).
                int prom_type = 0;

                if (promotions.getCriteriasList().get(x2)
                        .getEvaluationType()
                        .get(0)
                        .equals("Product")) {
                    if (promotions.getCriteriasList().get(x2).getId().size() == 1) {
                        prom_type = 1;
                    } else {
                        prom_type = 2;
                    }
                } else if (promotions.getCriteriasList().get(x2)
                        .getEvaluationType().get(0).equals("Basket")) {
                    if (promotions.getCriteriasList().get(x2).getId().size() == 1) {
                        prom_type = 3;
                    } else {
                        prom_type = 4;
                    }
                }

                promotion_stmt.clearBindings();
                promotion_stmt.bindString(1, promotions.getId().get(x2).toString());
                promotion_stmt.bindString(2, promotions.getName().get(x2).toString());
                promotion_stmt.bindString(3, promotions.getPromotionNumber().get(x2).toString());
                promotion_stmt.bindString(4, promotions.getDescription().get(x2).toString());
                promotion_stmt.bindString(5, promotions.getRecordTypeName().get(x2).toString());
                promotion_stmt.bindString(6, promotions.getStartDate().get(x2).toString());
                promotion_stmt.bindString(7, promotions.getEndDate().get(x2).toString());
                promotion_stmt.bindString(8, promotions.getProductBrandId().get(x2).toString());
                // prom_pdct_id and prom_pdgr_id are always stored empty. Only the brand id is
                // filled in from the response.
                promotion_stmt.bindString(9, "");
                promotion_stmt.bindString(10, "");
                promotion_stmt.bindLong(11, prom_type);
                // Boolean.parseBoolean returns true only for the text "true" in any letter case.
                // Every other value gives 0.
                promotion_stmt.bindLong(12, Boolean.parseBoolean(promotions.getIsHighlight().get(x2).toString()) ? 1 : 0);
                promotion_stmt.executeInsert();

                //Promotion Criteria

                for (int x3 = 0; x3 < promotions.getCriteriasList().get(x2).getId().size(); x3++) {
                    int crit_type = 0;
                    if (promotions.getCriteriasList().get(x2).getCriteriaType().get(x3)
                            .toString()
                            .equals("Quantity")) {
                        crit_type = 2;
                    }

                    promotion_criteria_stmt.clearBindings();
                    promotion_criteria_stmt.bindString(1, promotions.getCriteriasList().get(x2).getId().get(x3).toString());
                    // The criterion links to its parent by the promotion id at the same index x2.
                    promotion_criteria_stmt.bindString(2, promotions.getId().get(x2).toString());
                    promotion_criteria_stmt.bindLong(3, crit_type);
                    promotion_criteria_stmt.bindDouble(4, promotions.getCriteriasList().get(x2).getAmountOrQty().get(x3));
                    promotion_criteria_stmt.bindString(5, promotions.getCriteriasList().get(x2).getCriteriaNumber().get(x3).toString());
                    promotion_criteria_stmt.executeInsert();

                    //Promotion Criteria Details

                    for (int x4 = 0; x4 < promotions.getCriteriasList().get(x2).getCriteriaDetailsList().get(x3).getId().size(); x4++) {
                        int crit_det_type = 0;
                        if (promotions.getCriteriasList().get(x2).getCriteriaDetailsList().get(x3).getCriteriaType()
                                .get(x4).equals("Quantity")) {
                            crit_det_type = 2;
                        }

                        promotion_criteria_detail_stmt.clearBindings();
                        promotion_criteria_detail_stmt.bindString(1, promotions.getCriteriasList().get(x2).getCriteriaDetailsList().get(x3).getId().get(x4).toString());
                        // A detail links to the criterion id, not to the promotion id.
                        promotion_criteria_detail_stmt.bindString(2, promotions.getCriteriasList().get(x2).getId().get(x3).toString());
                        promotion_criteria_detail_stmt.bindString(3, promotions.getCriteriasList().get(x2).getCriteriaDetailsList().get(x3).getProductCode().get(x4).toString());
                        promotion_criteria_detail_stmt.bindLong(4, crit_det_type);
                        // The amount is read as text and parsed with Double.parseDouble. Text that
                        // is not a number throws NumberFormatException, which rolls back the
                        // entire response.
                        promotion_criteria_detail_stmt.bindDouble(5, Double.parseDouble(promotions.getCriteriasList().get(x2).getCriteriaDetailsList().get(x3).getAmountOrQty().get(x4).toString()));
                        promotion_criteria_detail_stmt.bindString(6, promotions.getCriteriasList().get(x2).getCriteriaDetailsList().get(x3).getUom().get(x4).toString());
                        promotion_criteria_detail_stmt.executeInsert();
                    }

                    //Promotion Criteria Benefit

                    for (int x5 = 0; x5 < promotions.getCriteriasList().get(x2).getBenefitDetailsList().get(x3).getId().size(); x5++) {
                        int crit_ben_type = 0;
                        if (promotions.getCriteriasList().get(x2).getBenefitDetailsList().get(x3).getBenefitType()
                                .get(x5).equals("Quantity")) {
                            crit_ben_type = 2;
                        }

                        promotion_criteria_benefit_stmt.clearBindings();
                        promotion_criteria_benefit_stmt.bindString(1, promotions.getCriteriasList().get(x2).getBenefitDetailsList().get(x3).getId().get(x5).toString());
                        promotion_criteria_benefit_stmt.bindString(2, promotions.getCriteriasList().get(x2).getId().get(x3).toString());
                        promotion_criteria_benefit_stmt.bindString(3, promotions.getCriteriasList().get(x2).getBenefitDetailsList().get(x3).getProductCode().get(x5).toString());
                        promotion_criteria_benefit_stmt.bindLong(4, crit_ben_type);
                        promotion_criteria_benefit_stmt.bindDouble(5, Double.parseDouble(promotions.getCriteriasList().get(x2).getBenefitDetailsList().get(x3).getAmountOrQty().get(x5).toString()));
                        promotion_criteria_benefit_stmt.bindString(6, promotions.getCriteriasList().get(x2).getBenefitDetailsList().get(x3).getUom().get(x5).toString());
                        promotion_criteria_benefit_stmt.executeInsert();
                    }
                }
            }

            //Product Brand

            ProductBrands productBrands = new ProductBrands(getJSONArray.GetJSONArray(jsonObject.optString("productBrands")));

            //Pick List

            for (int x6 = 0; x6 < productBrands.getId().size(); x6++) {
                pick_list_stmt.clearBindings();
                pick_list_stmt.bindLong(1, picklistType);
                pick_list_stmt.bindString(2, productBrands.getName().get(x6).toString());
                pick_list_stmt.executeInsert();
            }

            //Target

            for (int x6 = 0; x6 < productBrands.getId().size(); x6++) {
                // A brand and its target are written only when the brand id is non-empty. The
                // categories loop below sits outside this check, so the categories of a brand with
                // an empty id are still processed.
                if (!productBrands.getId().get(x6).toString().equals("")) {
                    // pdbr_targ_id stays empty when the brand's target id is empty. For example, a
                    // target id of "" gives a brand row with an empty pdbr_targ_id and no Target
                    // row.
                    String pdbr_targ_id = "";
                    if (!productBrands.getTarget().get(x6).getId().equals("")) {
                        // The Target row is written just before the brand that links to it, inside
                        // the same transaction.
                        pdbr_targ_id = productBrands.getTarget().get(x6).getId();

                        product_brand_target_stmt.clearBindings();
                        product_brand_target_stmt.bindString(1, checkNull.CheckNull(productBrands.getTarget().get(x6).getId()));
                        // Each numeric getter is turned into text with + "" and converted back
                        // through CheckIntNull or CheckDoubleNull before binding.
                        product_brand_target_stmt.bindLong(2, checkIntNull.CheckIntNull(productBrands.getTarget().get(x6).getQuantityActual() + ""));
                        product_brand_target_stmt.bindLong(3, checkIntNull.CheckIntNull(productBrands.getTarget().get(x6).getQuantityTarget() + ""));
                        product_brand_target_stmt.bindDouble(4, checkDoubleNull.CheckDoubleNull(productBrands.getTarget().get(x6).getSalesActual() + ""));
                        product_brand_target_stmt.bindDouble(5, checkDoubleNull.CheckDoubleNull(productBrands.getTarget().get(x6).getSalesTarget() + ""));
                        product_brand_target_stmt.bindLong(6, checkIntNull.CheckIntNull(productBrands.getTarget().get(x6).getType() + ""));
                        product_brand_target_stmt.executeInsert();
                    }

                    //Product Brand

                    product_brand_stmt.clearBindings();
                    product_brand_stmt.bindString(1, checkNull.CheckNull(productBrands.getId().get(x6).toString()));
                    product_brand_stmt.bindString(2, checkNull.CheckNull(productBrands.getName().get(x6).toString()));
                    product_brand_stmt.bindString(3, checkNull.CheckNull(productBrands.getColorCode().get(x6).toString()));
                    product_brand_stmt.bindString(4, checkNull.CheckNull(pdbr_targ_id));
                    product_brand_stmt.executeInsert();
                }

                //ProductCategories
                for (int x7 = 0; x7 < productBrands.getProductCategoriesList().get(x6).getId().size(); x7++) {
                    if (!productBrands.getProductCategoriesList().get(x6).getId().get(x7).toString().equals("")) {
                        String pdct_targ_id = "";
                        if (!productBrands.getProductCategoriesList().get(x6).getTarget().get(x7).getId().equals("")) {
                            pdct_targ_id = productBrands.getProductCategoriesList().get(x6).getTarget().get(x7).getId();

                            product_brand_target_stmt.clearBindings();
                            product_brand_target_stmt.bindString(1, checkNull.CheckNull(productBrands.getProductCategoriesList().get(x6).getTarget().get(x7).getId()));
                            product_brand_target_stmt.bindLong(2, checkIntNull.CheckIntNull(productBrands.getProductCategoriesList().get(x6).getTarget().get(x7).getQuantityActual() + ""));
                            product_brand_target_stmt.bindLong(3, checkIntNull.CheckIntNull(productBrands.getProductCategoriesList().get(x6).getTarget().get(x7).getQuantityTarget() + ""));
                            product_brand_target_stmt.bindDouble(4, checkDoubleNull.CheckDoubleNull(productBrands.getProductCategoriesList().get(x6).getTarget().get(x7).getSalesActual() + ""));
                            product_brand_target_stmt.bindDouble(5, checkDoubleNull.CheckDoubleNull(productBrands.getProductCategoriesList().get(x6).getTarget().get(x7).getSalesTarget() + ""));
                            product_brand_target_stmt.bindLong(6, checkIntNull.CheckIntNull(productBrands.getProductCategoriesList().get(x6).getTarget().get(x7).getType() + ""));
                            product_brand_target_stmt.executeInsert();
                        }


                        //Product Category

                        product_category_stmt.clearBindings();
                        product_category_stmt.bindString(1, productBrands.getProductCategoriesList().get(x6).getId().get(x7).toString());
                        // The category's pdct_pdbr_id is the id of brand x6.
                        product_category_stmt.bindString(2, checkNull.CheckNull(productBrands.getId().get(x6).toString()));
                        product_category_stmt.bindString(3, productBrands.getProductCategoriesList().get(x6).getName().get(x7).toString());
                        // pdct_targ_id is empty when the category has no target id.
                        product_category_stmt.bindString(4, pdct_targ_id);
                        product_category_stmt.executeInsert();
                    }

                    //Product Groups

                    for (int x8 = 0; x8 < productBrands.getProductCategoriesList().get(x6).getProductGroupsList().get(x7).getId().size(); x8++) {
                        if (!productBrands.getProductCategoriesList().get(x6).getProductGroupsList().get(x7).getId().get(x8).toString().equals("")) {
                            product_group_stmt.clearBindings();
                            product_group_stmt.bindString(1, productBrands.getProductCategoriesList().get(x6).getProductGroupsList().get(x7).getId().get(x8).toString());
                            // The group's parent comes from its own getParentId, not from the id
                            // of the category being looped over.
                            product_group_stmt.bindString(2, productBrands.getProductCategoriesList().get(x6).getProductGroupsList().get(x7).getParentId().get(x8).toString());
                            product_group_stmt.bindString(3, productBrands.getProductCategoriesList().get(x6).getProductGroupsList().get(x7).getName().get(x8).toString());
                            // The group's target id is stored as it is, but no Target row is
                            // written for groups. getProductGroupsTargetList needs an entry for
                            // each group index.
                            product_group_stmt.bindString(4, productBrands.getProductCategoriesList().get(x6).getProductGroupsList().get(x7).getProductGroupsTargetList().get(x8).getId());
                            product_group_stmt.executeInsert();
                        }
                    }
                }
            }

            //Market Pops

            picklistType++;
            // Market pops get type 4 on a fresh instance.
            ArrayList<String> marketPops = getArray.GetArray(jsonObject.optString("marketPops"));
            for (int x9 = 0; x9 < marketPops.size(); x9++) {
                pick_list_stmt.clearBindings();
                pick_list_stmt.bindLong(1, picklistType);
                pick_list_stmt.bindString(2, marketPops.get(x9)
                        .toString());
                pick_list_stmt.executeInsert();
            }

            picklistType++;

            //Market Display Locations

            ArrayList<String> marketDisplayLocations = getArray.GetArray(jsonObject.optString("marketDisplayLocations"));
            // Display locations get type 5. The next sections follow the same pattern, with types
            // 6 through 11 on a fresh instance.
            for (int x10 = 0; x10 < marketDisplayLocations.size(); x10++) {
                pick_list_stmt.clearBindings();
                pick_list_stmt.bindLong(1, picklistType);
                pick_list_stmt.bindString(2, marketDisplayLocations.get(x10)
                        .toString());
                pick_list_stmt.executeInsert();
            }

            picklistType++;

            //Market Activities

            ArrayList<String> marketActivities = getArray.GetArray(jsonObject.optString("marketActivities"));
            for (int x11 = 0; x11 < marketActivities.size(); x11++) {
                pick_list_stmt.clearBindings();
                pick_list_stmt.bindLong(1, picklistType);
                pick_list_stmt.bindString(2, marketActivities.get(x11)
                        .toString());
                pick_list_stmt.executeInsert();
            }

            picklistType++;

            //Good Return

            ArrayList<String> goodsReturnReasons = getArray.GetArray(jsonObject.optString("goodsReturnReasons"));
            for (int x12 = 0; x12 < goodsReturnReasons.size(); x12++) {
                pick_list_stmt.clearBindings();
                pick_list_stmt.bindLong(1, picklistType);
                pick_list_stmt.bindString(2, goodsReturnReasons.get(x12)
                        .toString());
                pick_list_stmt.executeInsert();
            }

            picklistType++;

            //Competitors

            ArrayList<String> competitors = getArray.GetArray(jsonObject.optString("competitors"));
            for (int x13 = 0; x13 < competitors.size(); x13++) {
                pick_list_stmt.clearBindings();
                pick_list_stmt.bindLong(1, picklistType);
                pick_list_stmt.bindString(2, competitors.get(x13)
                        .toString());
                pick_list_stmt.executeInsert();
            }

            picklistType++;

            //Channels

            ArrayList<String> channels = getArray.GetArray(jsonObject.optString("channels"));
            for (int x14 = 0; x14 < channels.size(); x14++) {
                pick_list_stmt.clearBindings();
                pick_list_stmt.bindLong(1, picklistType);
                pick_list_stmt.bindString(2, channels.get(x14)
                        .toString());
                pick_list_stmt.executeInsert();
            }

            picklistType++;

            //Banks

            ArrayList<String> banks = getArray.GetArray(jsonObject.optString("banks"));
            for (int x15 = 0; x15 < banks.size(); x15++) {
                pick_list_stmt.clearBindings();
                pick_list_stmt.bindLong(1, picklistType);
                pick_list_stmt.bindString(2, banks.get(x15)
                        .toString());
                pick_list_stmt.executeInsert();
            }

            picklistType++;

            // Delivery modes are the last pick list group, with type 11 on a fresh instance.
            ArrayList<String> deliveryModes = getArray.GetArray(jsonObject.optString("deliveryModes"));
            for (int x16 = 0; x16 < deliveryModes.size(); x16++) {
                pick_list_stmt.clearBindings();
                pick_list_stmt.bindLong(1, picklistType);
                pick_list_stmt.bindString(2, deliveryModes.get(x16)
                        .toString());
                pick_list_stmt.executeInsert();
            }

            //Shipping Company

            picklistType++;

            // optJSONArray is non-null only when "shippingCompanies" is a JSON array. A missing
            // value, or any other type, skips every address row.
            if (jsonObject.optJSONArray("shippingCompanies") != null) {
                JSONArray shipping_array = getJSONArray.GetJSONArray(jsonObject.optString("shippingCompanies"));
                for (int x16 = 0; x16 < shipping_array.length(); x16++) {
                    // optJSONObject returns null for an element that is not an object, and that
                    // null is passed to AddressSync unchanged.
                    JSONObject json_shipping = shipping_array.optJSONObject(x16);
                    AddressSync address = new AddressSync(json_shipping);

                    address_stmt.clearBindings();
                    // Street, state, city, country, account id and external id are bound as empty
                    // strings. addr_type is fixed at 5, addr_is_new at 0 and addr_is_sync at 1.
                    address_stmt.bindString(1, address.getId());
                    address_stmt.bindString(2, address.getName());
                    address_stmt.bindString(3, "");
                    address_stmt.bindString(4, address.getAddressLine1());
                    address_stmt.bindString(5, address.getAddressLine2());
                    address_stmt.bindString(6, address.getSubDistrict());
                    address_stmt.bindString(7, "");
                    address_stmt.bindString(8, "");
                    address_stmt.bindString(9, "");
                    address_stmt.bindString(10, address.getPostalCode());
                    address_stmt.bindString(11, address.getEmail());
                    address_stmt.bindString(12, address.getFax());
                    address_stmt.bindString(13, address.getMobile());
                    address_stmt.bindString(14, address.getPhone1());
                    address_stmt.bindString(15, address.getPhone2());
                    // Latitude and longitude are bound as doubles, the image modified time as a
                    // long, and the active flag as 1 or 0.
                    address_stmt.bindDouble(16, address.getLatitude());
                    address_stmt.bindDouble(17, address.getLongtitude());
                    address_stmt.bindString(18, address.getImage());
                    address_stmt.bindLong(19, 5);
                    address_stmt.bindString(20, "");
                    address_stmt.bindLong(21, 0);
                    address_stmt.bindLong(22, 1);
                    address_stmt.bindString(23, address.getProvince());
                    address_stmt.bindString(24, address.getDistrict());
                    address_stmt.bindString(25, "");
                    address_stmt.bindString(26, address.getWebsite());
                    address_stmt.bindLong(27, address.getImgModifiedTime());
                    address_stmt.bindString(28, address.getNote());
                    address_stmt.bindLong(29, address.isActive() ? 1 : 0);
                    address_stmt.executeInsert();
                }
            }

            // This line is reached only when every section above finished without an exception. It
            // marks the transaction so that endTransaction commits instead of rolling back.
            mDatabase.setTransactionSuccessful();

        } catch (Exception e) {
            // After printing the stack trace, the same exception object is rethrown, so the caller
            // sees the original failure. The finally block still runs first.
            e.printStackTrace();
            throw e;
        } finally {
            // The inTransaction check skips endTransaction when no transaction is open. mDatabase
            // can also be null here if opening failed after an earlier closeDatabase had cleared
            // it.
            if (mDatabase != null && mDatabase.inTransaction()) {
                mDatabase.endTransaction();
            }
            // Closes both the handle and the helper and sets mDatabase to null, so every call ends
            // with the database closed, whether it succeeded or failed.
            closeDatabase();
            Log.i("tests", "tests");
        }

    }




    /**
     * Upserts each product in the array, then its productGroup and productCategory when they are
     * non-empty, all in one transaction. There is no catch block. An exception skips
     * setTransactionSuccessful, so finally rolls back the writes, closes the database and lets the
     * exception reach the caller. A null array fails at length() inside the try and is handled the
     * same way.
     */
    public void asyncTGETProductInfo(JSONArray array) {
        CheckNull checkNull = new CheckNull();
        CheckBooleanNull checkBooleanNull = new CheckBooleanNull();
        CheckDoubleNull checkDoubleNull = new CheckDoubleNull();

        openDatabase();
        mDatabase = getWritableDatabase(dbpass);

        mDatabase.beginTransaction();
        try {

        // On a key conflict the later row replaces the earlier one, so when a product appears
        // twice in one array, the values from its last occurrence are stored.
        SQLiteStatement product_stmt =
                mDatabase.compileStatement("INSERT OR REPLACE INTO Product " +
                        "(prod_code,prod_name,prod_description," +
                        "prod_available_quantity,prod_unit_price,prod_uom," +
                        "prod_barcode,prod_pdbr_id,prod_pdct_id," +
                        "prod_pdgr_id,prod_tax,prod_is_vat_incld,prod_is_active ) " +
                        "values (?,?,?,?,?,?,?,?,?,?,?,?,?)");

        SQLiteStatement product_group_stmt =
                mDatabase.compileStatement("INSERT OR REPLACE INTO ProductGroup " +
                        "(pdgr_id,pdgr_pdct_id,pdgr_name,pdgr_targ_id ) " +
                        "values (?,?,?,?)");

        SQLiteStatement product_category_stmt =
                mDatabase.compileStatement("INSERT OR REPLACE INTO ProductCategory " +
                        "(pdct_id,pdct_pdbr_id,pdct_name,pdct_targ_id ) " +
                        "values (?,?,?,?)");

        SQLiteStatement product_brand_stmt =
                mDatabase.compileStatement("INSERT OR REPLACE INTO ProductBrand " +
                        "(pdbr_id,pdbr_name,pdbr_color_code,pdbr_targ_id ) " +
                        "values (?,?,?,?)");


        for (int x = 0; x < array.length(); x++) {
            // optJSONObject returns null for an entry that is not an object. The optString calls
            // below then throw, rolling back the whole array.
            JSONObject object = array.optJSONObject(x);

            product_stmt.clearBindings();
            product_stmt.bindString(1, checkNull.CheckNull(object.optString("code")));
            product_stmt.bindString(2, checkNull.CheckNull(object.optString("name")));
            product_stmt.bindString(3, checkNull.CheckNull(object.optString("description")));
            // The available quantity, unit price and tax are read as text and converted through
            // CheckDoubleNull before being bound as doubles.
            product_stmt.bindDouble(4, checkDoubleNull.CheckDoubleNull(object.optString("availableQty")));
            product_stmt.bindDouble(5, checkDoubleNull.CheckDoubleNull(object.optString("unitPrice")));
            product_stmt.bindString(6, checkNull.CheckNull(object.optString("uom")));
            product_stmt.bindString(7, checkNull.CheckNull(object.optString("barcode")));
            product_stmt.bindString(8, checkNull.CheckNull(object.optString("productBrandId")));
            product_stmt.bindString(9, checkNull.CheckNull(object.optString("productCategoryId")));
            product_stmt.bindString(10, checkNull.CheckNull(object.optString("productGroupId")));
            product_stmt.bindDouble(11, checkDoubleNull.CheckDoubleNull(object.optString("tax")));
            // The VAT-included and active flags are read as text, passed through CheckBooleanNull
            // and stored as 1 or 0.
            product_stmt.bindLong(12, checkBooleanNull.CheckBooleanNull(object.optString("isVatIncluded")+"" ) ? 1 : 0);
            product_stmt.bindLong(13, checkBooleanNull.CheckBooleanNull(object.optString("isActive")+"") ? 1 : 0);
            product_stmt.executeInsert();

            //Product Group
            if(getJSONObject.GetJSONObject(object.optString("productGroup")).length()>0) {
                product_group_stmt.clearBindings();
                product_group_stmt.bindString(1, checkNull.CheckNull(object.optJSONObject("productGroup").optString("id")));
                product_group_stmt.bindString(2, checkNull.CheckNull(object.optJSONObject("productGroup").optString("parentId")));
                product_group_stmt.bindString(3, checkNull.CheckNull(object.optJSONObject("productGroup").optString("name")));
                // The group's target value is stored as its optString text. No Target row is
                // written on this path.
                product_group_stmt.bindString(4, checkNull.CheckNull(object.optJSONObject("productGroup").optString("target")));
                product_group_stmt.executeInsert();
            }

            //Product Category
            if(getJSONObject.GetJSONObject(object.optString("productCategory")).length()>0) {
                product_category_stmt.clearBindings();
                product_category_stmt.bindString(1, checkNull.CheckNull(object.optJSONObject("productCategory").optString("id")));
                // The category's brand link comes from the product's productBrandId, not from the
                // category object.
                product_category_stmt.bindString(2, checkNull.CheckNull(object.optString("productBrandId")));
                product_category_stmt.bindString(3, checkNull.CheckNull(object.optJSONObject("productCategory").optString("name")));
                product_category_stmt.bindString(4, checkNull.CheckNull(object.optJSONObject("productCategory").optString("target")));
                product_category_stmt.executeInsert();
            }


        }

        // This line is reached only after every product has been written, and it marks the
        // transaction for commit.
        mDatabase.setTransactionSuccessful();
        } finally {
            // endTransaction always runs here. It commits when the transaction was marked
            // successful and rolls back otherwise, and then the database is closed.
            mDatabase.endTransaction();
            closeDatabase();
        }

    }

    /**
     * Opens a writable database with dbpass, or returns the one the helper already has open, and
     * stores it in mDatabase.
     */
    public void openDatabase() {
        mDatabase = getWritableDatabase(dbpass);
    }

    /**
     * Closes the handle if one is set, then the helper itself, and finally sets mDatabase to null.
     * When nothing is open, the handle close is skipped and only the helper's close runs.
     */
    public void closeDatabase() {
        if (mDatabase != null) {
            mDatabase.close();
        }
        close();
        mDatabase = null;
    }

}
