/*
 * Stores product rows in an encrypted SQLCipher database and reads them back. Sync data enters the
 * Product table as JSON batches or as single rows, and screens get it back as Product objects,
 * single column values or lists of names and ids. Every open passes the key held in dbpass, so
 * that field must be set before any method runs. The shared-handle methods fetch mDatabase through
 * openDatabase; the readers and the two batch writers close it again, while the single-row writers
 * and hasProduct leave it open. The three queries joined with OrderDetail take their own handle
 * and close it themselves.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBProduct;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBKeyMessage.KeyMessageDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckBooleanNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckDoubleNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckIntNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.GetArray;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.GetJSONArray;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.v3.inf.ProductItemSection;
import com.telsaren.integra8.mobilesales.v2.v3.model.ProductBrandCategory;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;
import net.sqlcipher.database.SQLiteStatement;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps one cached handle in mDatabase that the shared-handle methods reuse. A method that ends
 * with closeDatabase resets that field to null, so the next openDatabase call fetches a fresh
 * handle.
 */
public class ProductDatabaseHelper extends SQLiteOpenHelper {


    /**
     * Name of the database file the helper opens. onCreate builds nothing, so the Product table
     * has to be present in this file already.
     */
    public static final String DBNAME="datatwo.sqlite";
    public static final String DBTABLE="Product";

    /**
     * These names are used by the ContentValues writers and by the name lookups in getProducts.
     * The positional readers instead assume that code, name, description, available quantity, unit
     * price, uom and barcode sit at indices 0 to 6 of a SELECT *.
     */
    public static final String COLUMN_CODE = "prod_code", COLUMN_NAME = "prod_name", COLUMN_DESCRIPTION = "prod_description", COLUMN_AVAI_QUANTITY = "prod_available_quantity", COLUMN_UNIT_PRICE = "prod_unit_price",
    COLUMN_UOM = "prod_uom", COLUMN_BARCODE = "prod_barcode", COLUMN_IS_ACTIVE = "prod_is_active";

    /**
     * The positional readers take brand, category and group ids from indices 7, 8 and 9 and tax
     * from index 10. The VAT flag and the active flag are always looked up by name.
     */
    public static final String COLUMN_PDBR_ID = "prod_pdbr_id", COLUMN_PDCT_ID = "prod_pdct_id", COLUMN_PDGR_ID = "prod_pdgr_id", COLUMN_TAX = "prod_tax", COLUMN_IS_INCLUDE = "prod_is_vat_incld";

    private Context mContext;
    /**
     * Shared handle set by openDatabase and cleared by closeDatabase. Methods that skip a second
     * getWritableDatabase call rely on openDatabase having filled it.
     */
    private SQLiteDatabase mDatabase;
    public static final String DBLOCATION="/data/data/com.telsaren.integra8.mobilesales.v2/databases/";
    private static final String TAG = "beznnz";
    private GetArray getArray;
    private KeyMessageDatabaseHelper keyMsgDBHelper;
    private ArrayList keyMsgs;
    /**
     * Key handed to getWritableDatabase on every open, including the three joined queries that
     * open their own handle.
     */
    public String  dbpass;
    public String dbPath2;

    public ProductDatabaseHelper(Context c){
        // The schema version comes from the db_version integer resource. onUpgrade is empty, so
        // raising that number changes no table.
        super(c,DBNAME,null,c.getResources().getInteger(R.integer.db_version));
        mContext = c;
    }

    /**opening the database*/

   @SuppressWarnings("static-access")
    public void openDatabase(){
        // Readers use this writable handle too; there is no separate read-only path.
        mDatabase=this.getWritableDatabase(dbpass);
    }
    /**closing the database*/
    public void closeDatabase(){
        // The null check lets closeDatabase run twice in a row, or before any open, without
        // touching a missing handle.
        if (mDatabase!=null){
            mDatabase.close();
        }
        // super.close() closes the helper's own cached database as well. Clearing the field
        // afterwards makes later methods fetch a new handle instead of using a closed one.
        super.close();
        mDatabase=null;
    }

    /**
     * No tables are created here. Queries only work when the file already holds Product, and
     * getProducts also expects ProductBrand, ProductCategory, ProductGroup, OrderDetail and
     * PurchasedProduct.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    /**
     * Left empty, so a version change alters neither data nor schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    /**Adding New product*/
    public void addProduct(String prodCode,
                           String prodName,
                           String prodDesc,
                           int avaiQty,
                           double unitprice,
                           String prodUom,
                           String prodbarcode,
                           String prodBrandID,
                           String prodCatId,
                           String prodGrId,
                           double prodTax,
                           boolean vatInclude)
    {
        // Plain insert of one row. prod_is_active is not set, so that column takes whatever
        // default the table defines, and the handle stays open afterwards.
        openDatabase();
        mDatabase=this.getWritableDatabase(dbpass);
        ContentValues productcontent = new ContentValues();
        productcontent.put(COLUMN_CODE,prodCode);
        productcontent.put(COLUMN_NAME,prodName);
        productcontent.put(COLUMN_DESCRIPTION,prodDesc);
        productcontent.put(COLUMN_AVAI_QUANTITY,avaiQty);
        productcontent.put(COLUMN_UNIT_PRICE,unitprice);
        productcontent.put(COLUMN_UOM,prodUom);
        productcontent.put(COLUMN_BARCODE,prodbarcode);
        productcontent.put(COLUMN_PDBR_ID,prodBrandID);
        productcontent.put(COLUMN_PDCT_ID,prodCatId);
        productcontent.put(COLUMN_PDGR_ID,prodGrId);
        productcontent.put(COLUMN_TAX,prodTax);
        // The boolean goes in through ContentValues; every reader turns it back into a flag by
        // comparing the stored integer with 1.
        productcontent.put(COLUMN_IS_INCLUDE,vatInclude);
        mDatabase.insert(DBTABLE,null,productcontent);

    }

    /**check product Id*/
    public Boolean hasProduct(String code){
        openDatabase();
        Boolean getCode = false;
        mDatabase=this.getWritableDatabase(dbpass);
        // Exact match on the code; the value is bound as a parameter rather than concatenated into
        // the SQL.
        Cursor prodcode= mDatabase.rawQuery("SELECT * FROM Product WHERE prod_code=?",new String[]{String.valueOf(code)});
        prodcode.moveToFirst();

        // Any row at all sets the result to true, so duplicates make no difference. An empty
        // cursor leaves false. The handle is not closed here.
        while (!prodcode.isAfterLast()){

            getCode = true;

            prodcode.moveToNext();

        }

        prodcode.close();

        return getCode;

    }

    /**Update Product*/

    public void updateProduct(String prodCode,
                              String prodName,
                              String prodDesc,
                              int avaiQty,
                              double unitprice,
                              String prodUom,
                              String prodbarcode,
                              String prodBrandID,
                              String prodCatId,
                              String prodGrId,
                              double prodTax,
                              boolean vatInclude)
    {
        openDatabase();
        mDatabase=this.getWritableDatabase(dbpass);
        ContentValues productcontent=new ContentValues();
        // The code is left out of the values, so the key column is never rewritten and
        // prod_is_active is untouched. Every row with that code is updated; when none matches, the
        // table stays as it was.
        productcontent.put(COLUMN_NAME,prodName);
        productcontent.put(COLUMN_DESCRIPTION,prodDesc);
        productcontent.put(COLUMN_AVAI_QUANTITY,avaiQty);
        productcontent.put(COLUMN_UNIT_PRICE,unitprice);
        productcontent.put(COLUMN_UOM,prodUom);
        productcontent.put(COLUMN_BARCODE,prodbarcode);
        productcontent.put(COLUMN_PDBR_ID,prodBrandID);
        productcontent.put(COLUMN_PDCT_ID,prodCatId);
        productcontent.put(COLUMN_PDGR_ID,prodGrId);
        productcontent.put(COLUMN_TAX,prodTax);
        productcontent.put(COLUMN_IS_INCLUDE,vatInclude);

        mDatabase.update(DBTABLE,productcontent,"prod_code = ?",new String[]{String.valueOf(prodCode)});

    }

    /**Insert and Update Product(Insert OR Replace)*/

    public void insertupdateProduct(String prodCode,
                                 String prodName,
                                 String prodDesc,
                                 double avaiqty,
                                 double unitPrice,
                                 String prodUom,

                                 String prodbarcode,
                                 String prodBrandID,
                                 String prodCatId,
                                 String prodGrId,
                                 double prodTax,
                                 boolean isVatInclude,
                                 boolean isActive)
    {
        CheckNull checkNull = new CheckNull();
        CheckIntNull checkintNull = new CheckIntNull();
        CheckBooleanNull checkBooleanNull = new CheckBooleanNull();
        CheckDoubleNull checkdoubleNull = new CheckDoubleNull();

        openDatabase();
        mDatabase=this.getWritableDatabase(dbpass);

        // INSERT OR REPLACE adds the row, or replaces an existing row that clashes on a unique key
        // of the table. Every value is sent as text: numbers through CheckDoubleNull and string
        // concatenation, flags as "1" or "0".
        Cursor productcontent=mDatabase.rawQuery("INSERT OR REPLACE INTO Product (prod_code,prod_name,prod_description,prod_available_quantity,prod_unit_price," +
                "prod_uom,prod_barcode,prod_pdbr_id,prod_pdct_id,prod_pdgr_id,prod_tax,prod_is_vat_incld,prod_is_active ) values (?,?,?,?,?,?,?,?,?,?,?,?,?)",new String[]{
                                checkNull.CheckNull(prodCode),
                                checkNull.CheckNull(prodName),
                                checkNull.CheckNull(prodDesc),
                                ""+checkdoubleNull.CheckDoubleNull( avaiqty+""),
                                ""+checkdoubleNull.CheckDoubleNull( unitPrice+""),
                                checkNull.CheckNull(prodUom),
                                checkNull.CheckNull(prodbarcode),
                                checkNull.CheckNull(prodBrandID),
                                checkNull.CheckNull(prodCatId),
                                checkNull.CheckNull(prodGrId),
                                ""+ checkdoubleNull.CheckDoubleNull(prodTax+""),
                                        checkBooleanNull.CheckBooleanNull(isVatInclude+"")?"1":"0",
                                        checkBooleanNull.CheckBooleanNull(isActive+"")?"1":"0"});
        // rawQuery only prepares the statement; stepping the cursor is what runs the insert.
        // close() then releases the cursor.
        productcontent.moveToFirst();

        productcontent.close();

    }



    /**Update and Insert Product(Replace)*/

    public void replaceupdateProduct(String prodCode,
                                    String prodName,
                                    String prodDesc,
                                     double avaiqty,
                                     double unitPrice,
                                    String prodUom,
                                    String prodbarcode,
                                    String prodBrandID,
                                    String prodCatId,
                                    String prodGrId,
                                    double prodTax,
                                    boolean isVatInclude,
                                    boolean isActive)
    {
        CheckNull checkNull = new CheckNull();
        CheckIntNull checkintNull = new CheckIntNull();
        CheckBooleanNull checkBooleanNull = new CheckBooleanNull();
        CheckDoubleNull checkdoubleNull = new CheckDoubleNull();

        openDatabase();
        mDatabase=this.getWritableDatabase(dbpass);

        // Same statement as insertupdateProduct, but the text values and numbers are bound exactly
        // as passed. Only the two flags go through CheckBooleanNull before becoming "1" or "0".
        Cursor productcontent=mDatabase.rawQuery("INSERT OR REPLACE INTO Product (prod_code,prod_name,prod_description,prod_available_quantity,prod_unit_price," +
                "prod_uom,prod_barcode,prod_pdbr_id,prod_pdct_id,prod_pdgr_id,prod_tax,prod_is_vat_incld,prod_is_active ) values (?,?,?,?,?,?,?,?,?,?,?,?,?)",new String[]{
                prodCode,
                prodName,
                prodDesc,
                avaiqty+"",
                unitPrice+"",
                prodUom,
                prodbarcode,
                prodBrandID,
                prodCatId,
                prodGrId,
                prodTax+"",checkBooleanNull.CheckBooleanNull(isVatInclude+"")?"1":"0",
                checkBooleanNull.CheckBooleanNull(isActive+"")?"1":"0"})
                ;
        // As above, moving the cursor executes the statement, and closing it frees the cursor.
        productcontent.moveToFirst();

        productcontent.close();

    }

    /**to get array from sync data */
    public void replaceProduct(JSONArray data){
        // Applies a whole JSON array from sync in one transaction. The finally block closes the
        // database whether the loop finishes or throws.
        CheckNull checkNull = new CheckNull();
        CheckIntNull checkintNull = new CheckIntNull();
        CheckBooleanNull checkBooleanNull = new CheckBooleanNull();
        CheckDoubleNull checkdoubleNull = new CheckDoubleNull();

        try {
            openDatabase();
            mDatabase=this.getWritableDatabase(dbpass);
            getArray = new GetArray();
            keyMsgDBHelper = new KeyMessageDatabaseHelper(mContext);
            // Rows become visible together only once setTransactionSuccessful and endTransaction
            // run after the loop.
            mDatabase.beginTransaction();
            for (int i = 0; i < data.length(); i++) {
                // Each object's keys map onto the Product columns: code, name, description,
                // availableQty, unitPrice, uom, barcode, productBrandId, productCategoryId,
                // productGroupId, tax, isVatIncluded and isActive. optString gives "" for a
                // missing key before CheckNull sees it.
                JSONObject c = data.optJSONObject(i);
                    Cursor productcontent = mDatabase.rawQuery("INSERT OR REPLACE INTO Product (prod_code,prod_name,prod_description,prod_available_quantity,prod_unit_price," +
                            "prod_uom,prod_barcode,prod_pdbr_id,prod_pdct_id,prod_pdgr_id,prod_tax,prod_is_vat_incld,prod_is_active ) values (?,?,?,?,?,?,?,?,?,?,?,?,?)", new String[]{
                                    checkNull.CheckNull(c.optString("code")),
                                    checkNull.CheckNull(c.optString("name")),
                                    checkNull.CheckNull(c.optString("description")),
                                    "" + checkdoubleNull.CheckDoubleNull(c.optString("availableQty")),
                                    "" + checkdoubleNull.CheckDoubleNull(c.optString("unitPrice")),
                                    checkNull.CheckNull(c.optString("uom")),
                                    checkNull.CheckNull(c.optString("barcode")),
                                    checkNull.CheckNull(c.optString("productBrandId")),
                                    checkNull.CheckNull(c.optString("productCategoryId")),
                                    checkNull.CheckNull(c.optString("productGroupId")),
                                    "" + checkdoubleNull.CheckDoubleNull(c.optString("tax")),
                                    checkBooleanNull.CheckBooleanNull("" + c.optString("isVatIncluded")) ? "1" : "0",
                                    checkBooleanNull.CheckBooleanNull("" + c.optString("isActive")) ? "1" : "0"});
                    // Stepping the cursor executes this row's insert; closing it straight away
                    // keeps only one cursor open per iteration.
                    productcontent.moveToFirst();
                    productcontent.close();
            }
            mDatabase.setTransactionSuccessful();
            mDatabase.endTransaction();

        }finally{closeDatabase();}

    }


    /**Insert Product from Json Array*/
    public void insertProduct(String string)
    {
            CheckNull checkNull = new CheckNull();
            CheckIntNull checkintNull = new CheckIntNull();
            CheckBooleanNull checkBooleanNull = new CheckBooleanNull();
            CheckDoubleNull checkdoubleNull = new CheckDoubleNull();
            // Takes the sync payload as raw text; GetJSONArray turns it into the array that the
            // loop below walks.
            GetJSONArray getJSONArray =new GetJSONArray();

        // Any exception from parsing or inserting is caught and only printed; the caller gets no
        // signal that the import stopped. The transaction is then ended without success, so no
        // row of the import is kept, and the database is closed.
        try{
            JSONArray productArray = getJSONArray.GetJSONArray(string);

            openDatabase();
            mDatabase=this.getWritableDatabase(dbpass);
            mDatabase.beginTransaction();
            String queryString = "INSERT OR REPLACE INTO Product ( prod_code,prod_name,prod_description,prod_available_quantity,prod_unit_price," +
                    "prod_uom,prod_barcode,prod_pdbr_id,prod_pdct_id,prod_pdgr_id,prod_tax,prod_is_vat_incld,prod_is_active ) VALUES " +
                    "(?,?,?,?,?,?,?,?,?,?,?,?,?)";

            // Compiled once and reused for every row, so each iteration only rebinds values
            // instead of preparing new SQL.
            SQLiteStatement prodStatement=mDatabase.compileStatement(queryString);

            for (int i = 0; i < productArray.length(); i++){

                // Each element is rebuilt from its string form. An element that is not JSON object
                // text throws, which ends the whole import through the catch below.
                JSONObject row = new JSONObject(productArray.get(i).toString());

                    // The 13 strings follow the placeholder order of queryString. Here
                    // availableQty goes through CheckIntNull, whereas replaceProduct passes it
                    // through CheckDoubleNull; flags become "1" or "0".
                    String[] productcontent = new String[]{

                            checkNull.CheckNull(row.optString("code")),
                            checkNull.CheckNull(row.optString("name")),
                            checkNull.CheckNull(row.optString("description")),
                            "" + checkintNull.CheckIntNull("" + row.optString("availableQty")),
                            "" + checkdoubleNull.CheckDoubleNull("" + row.optString("unitPrice")),
                            checkNull.CheckNull(row.optString("uom")),
                            checkNull.CheckNull(row.optString("barcode")),
                            checkNull.CheckNull(row.optString("productBrandId")),
                            checkNull.CheckNull(row.optString("productCategoryId")),
                            checkNull.CheckNull(row.optString("productGroupId")),
                            "" + checkdoubleNull.CheckDoubleNull("" + row.optString("tax")),
                            checkBooleanNull.CheckBooleanNull("" + row.optString("isVatIncluded")) ? "1" : "0",
                            checkBooleanNull.CheckBooleanNull("" + row.optString("isActive")) ? "1" : "0"
                    };

                    // Equal to the 13 placeholders, so each index from 1 to 13 is bound exactly
                    // once.
                    int cols = productcontent.length;

                    // bind values from the last column back to the first (1-based indices)
                    for (int z = cols; z != 0; z--) {
                        prodStatement.bindString(z, productcontent[z - 1]);
                    }
                    // clearBindings after each execute stops a value from this row carrying over
                    // into the next one.
                    prodStatement.execute();
                    prodStatement.clearBindings();
            }

            // Reached only after every row has executed, so a partial import is never marked as
            // successful.
            mDatabase.setTransactionSuccessful();
        }catch(Exception e){e.printStackTrace();}
        finally{
            // inTransaction guards the case where the failure happened before beginTransaction,
            // for example while parsing, when there is no transaction to end.
            if (mDatabase != null && mDatabase.inTransaction()) mDatabase.endTransaction();
            closeDatabase();
        }

    }



    /**Delete Product*/
    public void removeAll()
    {
        openDatabase();
        mDatabase=this.getWritableDatabase(dbpass);
        // A null where-clause deletes every row of Product.
        mDatabase.delete("Product", null, null);
        closeDatabase();
    }

    public List<Product> getListProduct() {
        List<Product> product = new ArrayList<Product>();
        openDatabase();
        mDatabase=this.getWritableDatabase(dbpass);
        // SELECT * returns the table's own column order, which cursorToProduct depends on.
        Cursor productItems = mDatabase.rawQuery("SELECT * FROM " + DBTABLE, null );
        productItems.moveToFirst();
        while (!productItems.isAfterLast()) {
            Product proditem = cursorToProduct(productItems);
            product.add(proditem);
            productItems.moveToNext();
        }
        // Make sure to close the cursor
        productItems.close();
        closeDatabase();
        return product;
    }



    /**
     * Reads columns by position 0 to 10. Quantity is taken with getInt, so a stored 2.5 would come
     * back as 2.
     */
    private Product cursorToProduct(Cursor cursor) {
        Product productClass = new Product();
        productClass.setCode(cursor.getString(0));
        productClass.setName(cursor.getString(1));
        productClass.setDescription(cursor.getString(2));
        productClass.setAvailablequantity(cursor.getInt(3));
        productClass.setUnitprice(cursor.getDouble(4));
        productClass.setUom(cursor.getString(5));
        productClass.setBarcode(cursor.getString(6));
        productClass.setIdPdbr(cursor.getString(7));
        productClass.setIdPdct(cursor.getString(8));
        productClass.setIdPdgr(cursor.getString(9));
        productClass.setTax(cursor.getDouble(10));
        // The flags are looked up by name; any stored value other than 1, including null (read as
        // 0), gives false.
        productClass.setVatInclude(cursor.getInt(cursor.getColumnIndex(COLUMN_IS_INCLUDE))==1);
        productClass.setActive(cursor.getInt(cursor.getColumnIndex(COLUMN_IS_ACTIVE))==1);
        return productClass;
    }
    /**
     * Matches the name exactly with = rather than LIKE, and returns every product that carries
     * that name.
     */
    public List<Product> getProductListBySearchProdName(String name){
        List<Product> lisProduct = new ArrayList<Product>();
        openDatabase();
        String querySearch = "SELECT * FROM Product WHERE prod_name= ?";
        // Uses mDatabase as filled by openDatabase, without a second getWritableDatabase call.
        Cursor productSearch = mDatabase.rawQuery(querySearch, new String[]{String.valueOf(name)});
        productSearch.moveToFirst();
        while (!productSearch.isAfterLast()) {
            Product productClass = cursorToProduct(productSearch);
            lisProduct.add(productClass);
            productSearch.moveToNext();
        }
        // Make sure to close the cursor
        productSearch.close();
        closeDatabase();
        return lisProduct;

    }
    /**
     * Returns the product name at position 1 of the current row.
     */
    private String cursorToProductSearchByIdListname(Cursor cursor) {

        String name = cursor.getString(1);
        return  name;
    }
    /**
     * Collects the category id (position 8) of every product whose brand id equals Id. There is
     * one entry per product, so repeated ids and null ids both appear.
     */
    public List<String> getProductCatIdListBySearchBrandId(String Id){
        openDatabase();
        List<String> lisProduct = new ArrayList<String>();

        String querySearch = "SELECT * FROM Product WHERE prod_pdbr_id= ?";
        Cursor productSearch = mDatabase.rawQuery(querySearch, new String[]{String.valueOf(Id)});
        productSearch.moveToFirst();
        while (!productSearch.isAfterLast()) {
            String productClass = cursorToProductSearchByIdList(productSearch);
            lisProduct.add(productClass);
            productSearch.moveToNext();
        }
        // Make sure to close the cursor
        productSearch.close();
        closeDatabase();
        return lisProduct;
    }
    private String cursorToProductSearchByIdList(Cursor cursor) {

        String name = cursor.getString(8);
        return  name;
    }
    /**
     * Returns the names (position 1) of all products whose category id equals Id.
     */
    public List<String> getProductGroupIdListBySearchCatId(String Id){
        openDatabase();
        List<String> lisProduct = new ArrayList<String>();

        String querySearch = "SELECT * FROM Product WHERE prod_pdct_id= ?";
        Cursor productSearch = mDatabase.rawQuery(querySearch, new String[]{String.valueOf(Id)});
        productSearch.moveToFirst();
        while (!productSearch.isAfterLast()) {
            String productClass = cursorToProductCatSearchByIdList(productSearch);
            lisProduct.add(productClass);
            productSearch.moveToNext();
        }
        // Make sure to close the cursor
        productSearch.close();
        closeDatabase();
        return lisProduct;
    }
    private String cursorToProductCatSearchByIdList(Cursor cursor) {

        String name = cursor.getString(1);
        return  name;
    }

    /**
     * Returns full Product objects for the category through its own mapper, which reads the same
     * positions as cursorToProduct.
     */
    public List<Product> getProductCodeListBySearchCatId(String Id){
        openDatabase();
        List<Product> lisProduct = new ArrayList<Product>();

        String querySearch = "SELECT * FROM Product WHERE prod_pdct_id= ?";
        Cursor productSearch = mDatabase.rawQuery(querySearch, new String[]{String.valueOf(Id)});
        productSearch.moveToFirst();
        while (!productSearch.isAfterLast()) {
            Product productClass = cursorToProductCodeSearchByIdList(productSearch);
            lisProduct.add(productClass);
            productSearch.moveToNext();
        }
        // Make sure to close the cursor
        productSearch.close();
        closeDatabase();
        return lisProduct;
    }
    private Product cursorToProductCodeSearchByIdList(Cursor cursor) {
        Product productClass = new Product();
        productClass.setCode(cursor.getString(0));
        productClass.setName(cursor.getString(1));
        productClass.setDescription(cursor.getString(2));
        productClass.setAvailablequantity(cursor.getInt(3));
        productClass.setUnitprice(cursor.getDouble(4));
        productClass.setUom(cursor.getString(5));
        productClass.setBarcode(cursor.getString(6));
        productClass.setIdPdbr(cursor.getString(7));
        productClass.setIdPdct(cursor.getString(8));
        productClass.setIdPdgr(cursor.getString(9));
        productClass.setTax(cursor.getDouble(10));
        // Wrapping the comparison in a Boolean gives the same value as the bare comparison used in
        // cursorToProduct.
        productClass.setVatInclude(new Boolean(cursor.getInt(cursor.getColumnIndex(COLUMN_IS_INCLUDE))==1));
        productClass.setActive(new Boolean(cursor.getInt(cursor.getColumnIndex(COLUMN_IS_ACTIVE))==1));

        return productClass;
    }

    /**
     * Same query and mapping as getProductCodeListBySearchCatId: every product whose category id
     * equals Id.
     */
    public List<Product> getProductOBJECTListBySearchCatId(String Id){
        openDatabase();
        List<Product> lisProduct = new ArrayList<Product>();

        String querySearch = "SELECT * FROM Product WHERE prod_pdct_id= ?";
        Cursor productSearch = mDatabase.rawQuery(querySearch, new String[]{String.valueOf(Id)});
        productSearch.moveToFirst();
        while (!productSearch.isAfterLast()) {
            Product productClass = cursorToProductOBJECTSearchByIdList(productSearch);
            lisProduct.add(productClass);
            productSearch.moveToNext();
        }
        // Make sure to close the cursor
        productSearch.close();
        closeDatabase();
        return lisProduct;
    }
    private Product cursorToProductOBJECTSearchByIdList(Cursor cursor) {
        Product productClass = new Product();
        productClass.setCode(cursor.getString(0));
        productClass.setName(cursor.getString(1));
        productClass.setDescription(cursor.getString(2));
        productClass.setAvailablequantity(cursor.getInt(3));
        productClass.setUnitprice(cursor.getDouble(4));
        productClass.setUom(cursor.getString(5));
        productClass.setBarcode(cursor.getString(6));
        productClass.setIdPdbr(cursor.getString(7));
        productClass.setIdPdct(cursor.getString(8));
        productClass.setIdPdgr(cursor.getString(9));
        productClass.setTax(cursor.getDouble(10));
        productClass.setVatInclude(cursor.getInt(cursor.getColumnIndex(COLUMN_IS_INCLUDE))==1);
        productClass.setActive(cursor.getInt(cursor.getColumnIndex(COLUMN_IS_ACTIVE))==1);

        return productClass;
    }
    /**
     * Filters on the category column prod_pdct_id and returns the names of the matching products.
     */
    public List<String> getProductNameCatListBySearchGrpId(String Id){
        openDatabase();
        List<String> lisProduct = new ArrayList<String>();

        String querySearch = "SELECT * FROM Product WHERE prod_pdct_id= ?";
        Cursor productSearch = mDatabase.rawQuery(querySearch, new String[]{String.valueOf(Id)});
        productSearch.moveToFirst();
        while (!productSearch.isAfterLast()) {
            String productClass = cursorToProductGrpSearchByIdList(productSearch);
            lisProduct.add(productClass);
            productSearch.moveToNext();
        }
        // Make sure to close the cursor
        productSearch.close();
        closeDatabase();
        return lisProduct;
    }
    private String cursorToProductGrpSearchByIdList(Cursor cursor) {

        String name = cursor.getString(1);
        return  name;
    }
    /**
     * Returns the names of products in the given group, each prefixed with five spaces; "Soap"
     * becomes "     Soap".
     */
    public List<String> getProductIdListString(String productGroupId) {

        openDatabase();
        List<String> lisProductidString = new ArrayList<String>();

        String querySearch = "SELECT * FROM Product WHERE prod_pdgr_id= ?";
        Cursor productSearch = mDatabase.rawQuery(querySearch, new String[]{String.valueOf(productGroupId)});
        productSearch.moveToFirst();
        while (!productSearch.isAfterLast()) {
            String productClass = cursorToProductSearchByIdListString(productSearch);
            lisProductidString.add("     "+productClass);
            productSearch.moveToNext();
        }
        // Make sure to close the cursor
        productSearch.close();
        closeDatabase();
        return lisProductidString;
    }

    private String cursorToProductSearchByIdListString(Cursor cursor) {

        String name = cursor.getString(1);
        return name;
    }



    /**
     * With a negative position the loop never runs and the result stays " ".
     */
    public String getProductNameBrand(String Id,int position) {

        openDatabase();
        String da = " ";
        String querySearch = "SELECT * FROM Product WHERE prod_pdbr_id= ?";
        Cursor productSearch = mDatabase.rawQuery(querySearch, new String[]{String.valueOf(Id)});
        productSearch.moveToFirst();
        // Steps through the rows up to index position and keeps column 7 (the brand id) of the last
        // row reached.
        // With 3 matching rows and position 5 the third row's value is returned; with no rows the
        // result stays " ". position is 0-based, so 0 gives the first row.
        for (int i = 0; i <= position; i++) {
            if (!productSearch.isAfterLast()) {
                da = productSearch.getString(7);
                productSearch.moveToNext();

            }
        }
        // Make sure to close the cursor
        productSearch.close();
        closeDatabase();
        return da;
    }


    /**
     * Same stepping as getProductNameBrand, filtered on category; a negative position returns " ".
     */
    public String getProductNameCategory(String Id,int position) {

        openDatabase();
        String da = " ";
        String querySearch = "SELECT * FROM Product WHERE prod_pdct_id= ?";
        Cursor productSearch = mDatabase.rawQuery(querySearch, new String[]{String.valueOf(Id)});
        productSearch.moveToFirst();
        for (int i = 0; i <= position; i++) {
            // Keeps column 8 (the category id) of the row at index position, or of the last row
            // when there are fewer rows.
            if (!productSearch.isAfterLast()) {
                da = productSearch.getString(8);
                productSearch.moveToNext();

            }
        }
        // Make sure to close the cursor
        productSearch.close();
        closeDatabase();
        return da;
    }
    /**
     * Same stepping filtered on group and reading position 9; with no matching rows the result is
     * " ".
     */
    public String getProductNameGroup(String Id,int position) {

        openDatabase();
        String da = " ";
        String querySearch = "SELECT * FROM Product WHERE prod_pdgr_id= ?";
        Cursor productSearch = mDatabase.rawQuery(querySearch, new String[]{String.valueOf(Id)});
        productSearch.moveToFirst();
        for (int i = 0; i <= position; i++) {
            // Keeps column 9 (the group id) of the row at index position, or of the last row when
            // there are fewer rows.
            if (!productSearch.isAfterLast()) {
                 da = productSearch.getString(9);
                productSearch.moveToNext();

            }
        }
        // Make sure to close the cursor
        productSearch.close();
        closeDatabase();
        return da;
    }
    /**
     * Names of every product in query order; a null name is added as null.
     */
    public List<String> getListProductListString() {

        List<String> lisProductString = new ArrayList<String>();
        openDatabase();


        String querySearch = "SELECT * FROM Product";
        Cursor productSearch = mDatabase.rawQuery(querySearch, null);
        productSearch.moveToFirst();
        while (!productSearch.isAfterLast()) {
            String productClass = cursorToProductListString(productSearch);
            lisProductString.add(productClass);
            productSearch.moveToNext();
        }

        // Make sure to close the cursor
        productSearch.close();
        closeDatabase();
        return lisProductString;
    }


    private String cursorToProductListString(Cursor course) {
        String productlist = course.getString(1);
        return productlist;
    }
    /**
     * Brand id of every product. Rows whose brand id is null are skipped, and the rest keep one
     * entry per product, so ids repeat.
     */
    public List<String> getListProductListBrandString() {

        List<String> lisProductBrandString = new ArrayList<String>();
        openDatabase();


        String querySearch = "SELECT * FROM Product";
        Cursor productSearch = mDatabase.rawQuery(querySearch, null);
        productSearch.moveToFirst();
        while (!productSearch.isAfterLast()) {
            String productClass = cursorToProductListBrandString(productSearch);
// getString on a null column already returned null above; this check keeps that null out of the
// list.
if(!productSearch.isNull(7)){
            lisProductBrandString.add(productClass);}
            productSearch.moveToNext();
        }

        // Make sure to close the cursor
        productSearch.close();
        closeDatabase();
        return lisProductBrandString;
    }


    private String cursorToProductListBrandString(Cursor course) {
        String productbrandlist = course.getString(7);
        return productbrandlist;
    }

    /**
     * Category id of every product, skipping nulls and keeping repeats.
     */
    public List<String> getListProductListCatString() {

        List<String> lisProductCatString = new ArrayList<String>();
        openDatabase();


        String querySearch = "SELECT * FROM Product";
        Cursor productSearch = mDatabase.rawQuery(querySearch, null);
        productSearch.moveToFirst();
        while (!productSearch.isAfterLast()) {
            String productClass = cursorToProductListCatString(productSearch);
            if(!productSearch.isNull(8)){//prod_pdct_id column
            lisProductCatString.add(productClass);}
            productSearch.moveToNext();
        }

        // Make sure to close the cursor
        productSearch.close();
        closeDatabase();
        return lisProductCatString;
    }


    private String cursorToProductListCatString(Cursor course) {
        String productbrandlist = course.getString(8);
        return productbrandlist;
    }


    /**
     * Group id of every product, skipping nulls and keeping repeats.
     */
    public List<String> getListProductListGrpString() {

        List<String> lisProductGrpString = new ArrayList<String>();
        openDatabase();


        String querySearch = "SELECT * FROM Product";
        Cursor productSearch = mDatabase.rawQuery(querySearch, null);
        productSearch.moveToFirst();
        while (!productSearch.isAfterLast()) {
            String productClass = cursorToProductListGrpString(productSearch);
            if(!productSearch.isNull(9)){
            lisProductGrpString.add(productClass);}
            productSearch.moveToNext();
        }

        // Make sure to close the cursor
        productSearch.close();
        closeDatabase();
        return lisProductGrpString;
    }


    private String cursorToProductListGrpString(Cursor course) {
        String productbrandlist = course.getString(9);
        return productbrandlist;
    }

    /**
     * Walks all rows of the group and keeps the brand id of the last one. If no product has that
     * group, the result is " ".
     */
    public String getProductBrandIDBySearchGrpId(String Id) {


        openDatabase();
        String da = " ";
        String querySearch = "SELECT * FROM Product WHERE prod_pdgr_id= ?";
        Cursor productSearch = mDatabase.rawQuery(querySearch, new String[]{String.valueOf(Id)});
        productSearch.moveToFirst();
        while (!productSearch.isAfterLast()) {
            da = productSearch.getString(7);
            productSearch.moveToNext();

        }
        // Make sure to close the cursor
        productSearch.close();
        closeDatabase();
        return da;
    }
    /**
     * Like getProductBrandIDBySearchGrpId, but keeps the category id (position 8) of the last
     * matching row.
     */
    public String getProductCatIDBySearchGrpId(String Id) {


        openDatabase();
        String da = " ";
        String querySearch = "SELECT * FROM Product WHERE prod_pdgr_id= ?";
        Cursor productSearch = mDatabase.rawQuery(querySearch, new String[]{String.valueOf(Id)});
        productSearch.moveToFirst();
        while (!productSearch.isAfterLast()) {
            da = productSearch.getString(8);
            productSearch.moveToNext();

        }
        // Make sure to close the cursor
        productSearch.close();
        closeDatabase();
        return da;
    }

    /**
     * Returns the code of the last product whose name equals Id exactly, or " " when none matches.
     */
    public String getProductDetailidBySearchName(String Id) {


        openDatabase();
        String da = " ";
        String querySearch = "SELECT * FROM Product WHERE prod_name= ?";
        Cursor productSearch = mDatabase.rawQuery(querySearch, new String[]{String.valueOf(Id)});
        productSearch.moveToFirst();
        while (!productSearch.isAfterLast()) {
            da = productSearch.getString(0);
            productSearch.moveToNext();

        }
        // Make sure to close the cursor
        productSearch.close();
        closeDatabase();
        return da;
    }



    /**
     * Because the filter is on the name, the result is the argument itself when any product has
     * that name, and " " otherwise.
     */
    public String getProductDetailnameBySearchName(String Id) {


        openDatabase();
        String da = " ";
        String querySearch = "SELECT * FROM Product WHERE prod_name= ?";
        Cursor productSearch = mDatabase.rawQuery(querySearch, new String[]{String.valueOf(Id)});
        productSearch.moveToFirst();
        while (!productSearch.isAfterLast()) {
            da = productSearch.getString(1);
            productSearch.moveToNext();

        }
        // Make sure to close the cursor
        productSearch.close();
        closeDatabase();
        return da;
    }

    /**
     * Description of the last product with that exact name, or " " when none matches.
     */
    public String getProductDetaildesBySearchName(String Id) {


        openDatabase();
        String da = " ";
        String querySearch = "SELECT * FROM Product WHERE prod_name= ?";
        Cursor productSearch = mDatabase.rawQuery(querySearch, new String[]{String.valueOf(Id)});
        productSearch.moveToFirst();
        while (!productSearch.isAfterLast()) {
            da = productSearch.getString(2);
            productSearch.moveToNext();

        }
        // Make sure to close the cursor
        productSearch.close();
        closeDatabase();
        return da;
    }


    /**
     * Returns "Get" when at least one row has this code and "" when none does. Note the empty
     * default here, unlike the " " used by the other lookups.
     */
    public String checkCodeOrNot(String Id) {


        openDatabase();
        String da = "";
        String querySearch = "SELECT * FROM Product WHERE prod_code= ?";
        Cursor productSearch = mDatabase.rawQuery(querySearch, new String[]{String.valueOf(Id)});
        productSearch.moveToFirst();
        while (!productSearch.isAfterLast()) {
             productSearch.getString(0);
            productSearch.moveToNext();
            da="Get";
        }
        // Make sure to close the cursor
        productSearch.close();
        closeDatabase();
        return da;
    }





    /**
     * Name of the last product with this code, or " " when none matches.
     */
    public String getNameBySearchId(String Id) {


        openDatabase();
        String da = " ";
        String querySearch = "SELECT * FROM Product WHERE prod_code= ?";
        Cursor productSearch = mDatabase.rawQuery(querySearch, new String[]{String.valueOf(Id)});
        productSearch.moveToFirst();
        while (!productSearch.isAfterLast()) {
            da = productSearch.getString(1);
            productSearch.moveToNext();

        }
        // Make sure to close the cursor
        productSearch.close();
        closeDatabase();
        return da;
    }

    /**
     * All three ids must match. The name of the last matching row is returned, or " " if none
     * matches.
     */
    public String getNameByGroup(String Brand_Id,String Cat_Id,String Grp_Id) {

        openDatabase();
        String da = " ";

        String querySearch = "SELECT * FROM Product WHERE prod_pdbr_id= ?"+ " AND "+"prod_pdct_id= ?"+ " AND "+"prod_pdgr_id= ?";
        Cursor productSearch = mDatabase.rawQuery(querySearch, new String[]{String.valueOf(Brand_Id), String.valueOf(Cat_Id), String.valueOf(Grp_Id)});
        productSearch.moveToFirst();
        while (!productSearch.isAfterLast()) {
            da = productSearch.getString(1);
            productSearch.moveToNext();

        }
        // Make sure to close the cursor
        productSearch.close();
        closeDatabase();
        return da;
    }

    /**
     * Full Product objects for every product matching the brand, category and group ids together.
     */
    public List<Product> getListProductListByBrCatGr(String Brand_Id,String Cat_Id,String Grp_Id) {
        List<Product> product = new ArrayList<Product>();
        openDatabase();


        String querySearch = "SELECT * FROM Product WHERE prod_pdbr_id= ?"+ " AND "+"prod_pdct_id= ?"+ " AND "+"prod_pdgr_id= ?";
        Cursor productItems = mDatabase.rawQuery(querySearch, new String[]{String.valueOf(Brand_Id), String.valueOf(Cat_Id), String.valueOf(Grp_Id)} );
        productItems.moveToFirst();
        while (!productItems.isAfterLast()) {
            Product proditem = cursorToProduct(productItems);
            product.add(proditem);
            productItems.moveToNext();
        }
        // Make sure to close the cursor
        productItems.close();
        closeDatabase();
        return product;
    }

    /**
     * Code of the last product whose name equals Id exactly, or " " when none matches.
     */
    public String getCodeBySearchName(String Id) {


        openDatabase();
        String da = " ";
        String querySearch = "SELECT * FROM Product WHERE prod_name= ?";
        Cursor productSearch = mDatabase.rawQuery(querySearch, new String[]{String.valueOf(Id)});
        productSearch.moveToFirst();
        while (!productSearch.isAfterLast()) {
            da = productSearch.getString(0);
            productSearch.moveToNext();

        }
        // Make sure to close the cursor
        productSearch.close();
        closeDatabase();
        return da;
    }

    /**
     * Every product with this code, as a list; an unknown code gives an empty list.
     */
    public List<Product> getListProductListBySearchCode(String Id) {
        List<Product> product = new ArrayList<Product>();
        openDatabase();


        String querySearch = "SELECT * FROM Product WHERE prod_code= ?";
        Cursor productItems = mDatabase.rawQuery(querySearch, new String[]{String.valueOf(Id)} );
        productItems.moveToFirst();
        while (!productItems.isAfterLast()) {
            Product proditem = cursorToProduct(productItems);
            product.add(proditem);
            productItems.moveToNext();
        }
        // Make sure to close the cursor
        productItems.close();
        closeDatabase();
        return product;
    }

    /**
     * An unknown code returns a new, empty Product rather than null. If several rows share the
     * code, the last one wins.
     */
    public Product getProductByProdCode(String prodCode) {
        Product product = new Product();
        openDatabase();

        String querySearch = "SELECT * FROM Product WHERE prod_code= ?";
        Cursor productItems = mDatabase.rawQuery(querySearch, new String[]{String.valueOf(prodCode)} );
        productItems.moveToFirst();
        while (!productItems.isAfterLast()) {
            product = cursorToProduct(productItems);
            productItems.moveToNext();
        }
        // Make sure to close the cursor
        productItems.close();
        closeDatabase();
        return product;
    }

    public ArrayList<ProductBrandCategory> getProducts(String accountId, String searchString, long svisitId, long nosvisitId, long orderId) {
        // Lists products with brand, category and group names joined in, plus the amounts already
        // on the given order. The SUM over CASE splits each product's order lines: lines of 3 paid
        // and 1 free give quantity 3 and foc 1. A product without lines yields 0 for both, since
        // the CASE falls to ELSE 0.
        ArrayList<ProductBrandCategory> productList = new ArrayList<>();

        // Select all SQL query
        String selectQuery = "SELECT " +
                "p.*" +
                ", pb.pdbr_name" +
                ", pb.pdbr_color_code" +
                ", pc.pdct_name" +
                ", pg.pdgr_name" +
                ", SUM(CASE WHEN ordt_is_foc = 0 THEN ordt_quantity ELSE 0 END) as quantity" +
                ", SUM(CASE WHEN ordt_is_foc = 1 THEN ordt_quantity ELSE 0 END) as foc" +
                " FROM Product as p " +
                "INNER JOIN ProductBrand as pb ON p.prod_pdbr_id == pb.pdbr_id " +
                "INNER JOIN ProductCategory as pc ON p.prod_pdct_id == pc.pdct_id " +
                "INNER JOIN ProductGroup as pg ON p.prod_pdgr_id == pg.pdgr_id " +
                "LEFT JOIN OrderDetail as od ON prod_code == ordt_prod_code AND ordt_acct_id = ? AND ordt_svst_id = " + svisitId + " AND ordt_nosvst_id = " + nosvisitId + " AND ordt_ordr_id = " + orderId + " " +
                (searchString.length() > 0 ? "WHERE p.prod_name LIKE ? OR p.prod_code LIKE ? " : "") +
                "AND p.prod_code NOT IN " +
                "( SELECT purc_prod_code FROM PurchasedProduct WHERE purc_acct_id == ? ) " +
                "GROUP BY prod_code " +
                "ORDER BY pb.pdbr_name, pc.pdct_name, p.prod_name";

        // arguments in the order of the placeholders above
        ArrayList<String> selectArgs = new ArrayList<>();
        // Arguments follow the placeholder order of the query. First comes the account for
        // OrderDetail, then, only when searching, two LIKE patterns, and last the account for the
        // PurchasedProduct subquery. "tea" becomes "%tea%", matching names or codes that contain
        // it. The visit and order ids are written straight into the SQL as numbers.
        selectArgs.add(String.valueOf(accountId));
        if (searchString.length() > 0) {
            selectArgs.add("%" + searchString + "%");
            selectArgs.add("%" + searchString + "%");
        }
        selectArgs.add(String.valueOf(accountId));

        // Uses a local handle instead of mDatabase and closes it at the end.
        SQLiteDatabase db = this.getWritableDatabase(dbpass);
        Cursor cursor = db.rawQuery(selectQuery, selectArgs.toArray(new String[0]));
        // looping through all rows and adding to list
        cursor.moveToFirst();
        // Stepping back before the first row lets the while (moveToNext()) loop start at row one.
        // An empty result never enters the loop.
        cursor.moveToPrevious();
        ProductBrandCategory productBrandCategory;
        while (cursor.moveToNext()) {
            productBrandCategory = new ProductBrandCategory(ProductItemSection.PRODUCT);
            // Columns are found by name because the join adds columns after p.*, and the brand,
            // category and group names are only reachable that way.
            productBrandCategory.setBrandId(cursor.getString(cursor.getColumnIndex(COLUMN_PDBR_ID)));
            productBrandCategory.setBrandName(cursor.getString(cursor.getColumnIndex("pdbr_name")));
            productBrandCategory.setBrandColor(cursor.getString(cursor.getColumnIndex("pdbr_color_code")));
            productBrandCategory.setCategoryId(cursor.getString(cursor.getColumnIndex(COLUMN_PDCT_ID)));
            productBrandCategory.setCategoryName(cursor.getString(cursor.getColumnIndex("pdct_name")));
            productBrandCategory.setGroupName(cursor.getString(cursor.getColumnIndex("pdgr_name")));
            productBrandCategory.setCode(cursor.getString(cursor.getColumnIndex(COLUMN_CODE)));
            productBrandCategory.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
            productBrandCategory.setDescription(cursor.getString(cursor.getColumnIndex(COLUMN_DESCRIPTION)));
            productBrandCategory.setAvailable(cursor.getInt(cursor.getColumnIndex(COLUMN_AVAI_QUANTITY)));
            // Price and tax are read as float here, while cursorToProduct reads them as double.
            productBrandCategory.setPrice(cursor.getFloat(cursor.getColumnIndex(COLUMN_UNIT_PRICE)));
            productBrandCategory.setUom(cursor.getString(cursor.getColumnIndex(COLUMN_UOM)));
            productBrandCategory.setBarcode(cursor.getString(cursor.getColumnIndex(COLUMN_BARCODE)));
            productBrandCategory.setTax(cursor.getFloat(cursor.getColumnIndex(COLUMN_TAX)));
            // Flags count as true only when the stored value is 1.
            productBrandCategory.setIncludeVat(cursor.getShort(cursor.getColumnIndex(COLUMN_IS_INCLUDE)) == 1);
            productBrandCategory.setActive(cursor.getShort(cursor.getColumnIndex(COLUMN_IS_ACTIVE)) == 1);
            // Filled from the two SUM aliases; both are 0 when the product has no lines on this
            // order.
            productBrandCategory.setOrderQuantity(cursor.getInt(cursor.getColumnIndex("quantity")));
            productBrandCategory.setFoc(cursor.getInt(cursor.getColumnIndex("foc")));
            productList.add(productBrandCategory);
        }

        // Close cursor
        cursor.close();

        db.close();
        return productList;
    }

    /**
     * Restricted by the inner join to products that appear in PurchasedProduct for the account.
     * Order quantities are added the same way as in getProducts.
     */
    public ArrayList<Product> getPurchasedProducts(String accountId, String searchString, long svisitId, long nosvisitId, long orderId) {
        ArrayList<Product> productList = new ArrayList<>();
        String selectQuery = "SELECT p.*" +
                ", SUM(CASE WHEN ordt_is_foc = 0 THEN ordt_quantity ELSE 0 END) as quantity" +
                ", SUM(CASE WHEN ordt_is_foc = 1 THEN ordt_quantity ELSE 0 END) as foc" +
                " FROM Product as p " +
                "INNER JOIN PurchasedProduct as pp ON pp.purc_prod_code == p.prod_code AND pp.purc_acct_id == ? " +
                "LEFT JOIN OrderDetail as od ON prod_code == ordt_prod_code AND ordt_acct_id = ? AND ordt_svst_id = " + svisitId + " AND ordt_nosvst_id = " + nosvisitId + " AND ordt_ordr_id = " + orderId + " " +
                (searchString.length() > 0 ? "WHERE p.prod_name LIKE ? OR p.prod_code LIKE ? " : "") +
                "GROUP BY p.prod_code";

        // arguments in the order of the placeholders above
        ArrayList<String> selectArgs = new ArrayList<>();
        // The first account id fills pp.purc_acct_id and the second fills ordt_acct_id; the LIKE
        // patterns follow only when searching.
        selectArgs.add(String.valueOf(accountId));
        selectArgs.add(String.valueOf(accountId));
        if (searchString.length() > 0) {
            selectArgs.add("%" + searchString + "%");
            selectArgs.add("%" + searchString + "%");
        }

        SQLiteDatabase db = this.getWritableDatabase(dbpass);
        Cursor cursor = db.rawQuery(selectQuery, selectArgs.toArray(new String[0]));

        // looping through all rows and adding to list
        cursor.moveToFirst();
        cursor.moveToPrevious();
        Product product;
        while (cursor.moveToNext()) {
            // p.* comes first in the select list, so positions 0 to 10 still line up with
            // cursorToProduct. The two sums are then read by name.
            product = cursorToProduct(cursor);
            product.setOrderQuantity(cursor.getInt(cursor.getColumnIndex("quantity")));
            product.setFoc(cursor.getInt(cursor.getColumnIndex("foc")));
            // Tags each row as a purchased product for the list that displays it.
            product.setRowType(ProductItemSection.PURCHASED_PRODUCT);
            productList.add(product);
        }

        // Close cursor
        cursor.close();

        db.close();
        return productList;
    }

    /**
     * The inner join keeps only products that have at least one OrderDetail line for orderId,
     * whatever the account or visit. The free and paid amounts are summed per product.
     */
    public ArrayList<Product> getOrderedProducts(long orderId, String search) {
        ArrayList<Product> productList = new ArrayList<>();

        String selectQuery = "SELECT " + DBTABLE + ".*" +
                ", SUM(CASE WHEN ordt_is_foc = 0 THEN ordt_quantity ELSE 0 END) as quantity" +
                ", SUM(CASE WHEN ordt_is_foc = 1 THEN ordt_quantity ELSE 0 END) as foc" +
                " FROM " + DBTABLE +
                " INNER JOIN OrderDetail ON ordt_prod_code = " + COLUMN_CODE + " AND ordt_ordr_id = " + orderId + " " +
                (search.length() > 0 ? "WHERE prod_name LIKE ? OR prod_code LIKE ? " : "") +
                "GROUP BY " + COLUMN_CODE;
        // Without a search the query has no placeholders, so null is passed instead of an argument
        // array.
        String[] selectArgs = search.length() > 0 ? new String[]{"%" + search + "%", "%" + search + "%"} : null;

        SQLiteDatabase db = this.getWritableDatabase(dbpass);
        Cursor cursor = db.rawQuery(selectQuery, selectArgs);
        // looping through all rows and adding to list
        cursor.moveToFirst();
        Product product;
        while (!cursor.isAfterLast()) {
            product = cursorToProduct(cursor);
            product.setOrderQuantity(cursor.getInt(cursor.getColumnIndex("quantity")));
            product.setFoc(cursor.getInt(cursor.getColumnIndex("foc")));
            // Tags each row as ordered for the list that displays it.
            product.setRowType(ProductItemSection.ORDERED);
            productList.add(product);
            cursor.moveToNext();
        }

        // Close cursor
        cursor.close();

        // Closes the handle fetched in this method, not through closeDatabase.
        db.close();
        return productList;
    }

    /**
     * Same lookup as getProductByProdCode: an empty Product when nothing matches, and the last row
     * when several do.
     */
    public Product getProductDetail(String productCode) {
        Product product = new Product();
        openDatabase();


        String querySearch = "SELECT * FROM Product WHERE prod_code = ?";
        Cursor productItems = mDatabase.rawQuery(querySearch, new String[]{String.valueOf(productCode)} );
        productItems.moveToFirst();
        while (!productItems.isAfterLast()) {
            product = cursorToProduct(productItems);
            productItems.moveToNext();
        }
        // Make sure to close the cursor
        productItems.close();
        closeDatabase();
        return product;
    }


}
