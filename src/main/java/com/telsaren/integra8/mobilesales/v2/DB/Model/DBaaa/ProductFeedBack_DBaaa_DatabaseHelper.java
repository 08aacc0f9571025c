/*
 * Reads product, brand, category and temporary-order rows from an encrypted SQLCipher database
 * file and turns each result row into a ProductFeedBack_DBaaa object. Every public query method
 * follows the same order: openDatabase loads the native libraries and opens the file into the
 * shared mDatabase field, the method runs one raw SELECT, walks the cursor from the first row to
 * past the last, then closes the cursor and calls closeDatabase, which drops mDatabase so the next
 * call reopens it. Rows are read by column position, so each method's reading code depends on the
 * exact order of columns in its own SELECT list. The paged methods load countLimit times 20 rows
 * from the start rather than a window.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBaaa;

import android.content.Context;
import android.database.Cursor;

import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Extends SQLiteOpenHelper only for the name and version given to its constructor; the queries
 * open the file themselves through openDatabase instead of the helper's getters.
 */
public class ProductFeedBack_DBaaa_DatabaseHelper extends SQLiteOpenHelper {

    // Database Info
    public static final String DBNAME = "datatwo.sqlite";
    public static final String DBTABLE = "NoSalesVisit";
    /**
     * Both are filled by openDatabase: the path on every call, and the password only when a new
     * connection is opened.
     */
    public String dbPath2,dbpass;
    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";

    private Context mContext;
    /**
     * Shared by all query methods; it is null between calls because each method ends with
     * closeDatabase.
     */
    private SQLiteDatabase mDatabase;
    private String TAG = ProductFeedBack_DBaaa_DatabaseHelper.class.getSimpleName();
    /**
     * Version 1 and a null cursor factory are passed to the helper; nothing is opened here.
     */
    public ProductFeedBack_DBaaa_DatabaseHelper(Context context) {
        super(context, DBNAME, null, 1);
        this.mContext = context;
    }

    public void openDatabase() {

        // The path comes from the app's standard databases folder for DBNAME, not from DBLOCATION,
        // and is recomputed even when the connection is reused.
        dbPath2 = mContext.getDatabasePath(DBNAME).getPath();
        // An already open connection is kept, so repeated calls share one handle.
        if (mDatabase != null && mDatabase.isOpen()) {
            return;
        } else {
            dbpass = mContext.getString(R.string.db_password);
            // The native SQLCipher libraries have to be loaded before openDatabase is called.
            SQLiteDatabase.loadLibs(mContext);
            // Opens the existing file read-write with the password from the string resource; no
            // create flag is passed.
            mDatabase = SQLiteDatabase.openDatabase(dbPath2, dbpass, null, SQLiteDatabase.OPEN_READWRITE);
            return;
        }
    }

    public void closeDatabase() {

        // Setting the field to null makes the next openDatabase call reconnect; super.close then
        // closes anything the helper itself opened.
        if (mDatabase != null) {
            mDatabase.close();
            mDatabase = null;
        }
        super.close();
    }

    /**
     * Lists purchased products of account idAcct, joined to product, brand and any OrderTemporary
     * row of the visit pair idSvst/idNosvst, at most 20 rows sorted by brand name; keyword must be
     * non-null, and only a non-empty keyword adds grouping by product code.
     */
    public List<ProductFeedBack_DBaaa> getListPurchasedProductFeedBack(String idAcct, String keyword,int idSvst,int idNosvst) {
        List<ProductFeedBack_DBaaa> productFeedBackList = new ArrayList<>();

        String query ="";
        List<String> args = new ArrayList<>();

        openDatabase();
        if(keyword.toString().length() > 0){
            String searchquery = keyword;
            String [] keysearch =   searchquery.split(" ");


            // The fragment continues the ON clause of the OrderTemporary join, closes the inner
            // SELECT and opens the outer WHERE, so it only parses when appended after the join
            // text below; the int visit ids go in as text while idAcct is bound.
            query =  "   (OrderTemporary.odrt_svst_id = "+idSvst+"  AND OrderTemporary.odrt_nosvst_id= "+idNosvst+") group by prodCode   ORDER BY nameprodbrd ASC ) WHERE searchIdAcct = ? and (";
            args.add(String.valueOf(idAcct));
            // every word of the keyword must match name, code or brand
            for(int i = 0;i<keysearch.length;i++){


                // Each word adds three placeholders bound to that same word: for keyword "red can"
                // args become idAcct, red, red, red, can, can, can, seven values for seven ?
                // marks. Two spaces in a row give an empty word, whose LIKE '%%' matches any
                // non-null value.
                query = query + "( prodName LIKE '%' || ? || '%' or prodCode LIKE '%' || ? || '%'" +
                        "  or nameprodbrd LIKE '%' || ? || '%' ) ";
                args.add(keysearch[i]);
                args.add(keysearch[i]);
                args.add(keysearch[i]);

                // Words are joined with AND, and the last one closes the bracket opened after
                // searchIdAcct = ?.
                if (i < keysearch.length - 1) {
                    query = query+"AND ";
                }else{
                    query = query+ ") ";
                }
            }


        }else{
            // Without a keyword there is no group by, so a product appears once for each joined
            // row that matches.
            query =  "   (OrderTemporary.odrt_svst_id = "+idSvst+"  AND OrderTemporary.odrt_nosvst_id= "+idNosvst+") ORDER BY nameprodbrd ASC )\n" +
                    "WHERE searchIdAcct=? ";
            args.add(String.valueOf(idAcct));

        }


        // The inner columns are listed in the order the loop reads them; odrt_quantity is the
        // ninth, index 8.
        String selectQuery = "SELECT * FROM ( SELECT    \n" +
                "ProductBrand.pdbr_name as nameprodbrd,\n" +
                "ProductBrand.pdbr_color_code,\n" +
                "Product.prod_name as prodName,\n" +
                "Product.prod_code as prodCode,\n" +
                "Product.prod_pdbr_id,\n" +
                "ProductBrand.pdbr_id as searchId,\n" +
                "PurchasedProduct.purc_acct_id as searchIdAcct,\n" +
                "PurchasedProduct.purc_prod_code,OrderTemporary.odrt_quantity \n" +
                "FROM PurchasedProduct \n" +
                "left join Product on PurchasedProduct.purc_prod_code = Product.prod_code \n" +
                "left join ProductBrand on Product.prod_pdbr_id = ProductBrand.pdbr_id\n" +
                "Left join OrderTemporary on Product.prod_code = OrderTemporary.odrt_prod_code and " +
                query+" limit 20; ";


        // args.toArray binds values in the order the ? marks appear in the final text.
        Cursor cursor = mDatabase.rawQuery(selectQuery,args.toArray(new String[0]));
        cursor.moveToFirst();
        // On an empty result moveToFirst leaves the cursor past the end, so the loop is skipped
        // and an empty list is returned.
        while(!cursor.isAfterLast())
        {
            ProductFeedBack_DBaaa productFeedBack = new ProductFeedBack_DBaaa();
            productFeedBack.setNameProdBrand(cursor.getString(0));
            productFeedBack.setColorProdBrand(cursor.getString(1));
            productFeedBack.setNameProd(cursor.getString(2));
            productFeedBack.setCodeProd(cursor.getString(3));
            productFeedBack.setIdProdBrand(cursor.getString(4));
            // Index 8 is odrt_quantity, which is null when the product has no OrderTemporary row
            // for this visit pair.
            productFeedBack.setQty(cursor.getInt(8));
            productFeedBackList.add(productFeedBack);
            cursor.moveToNext();
        }

        cursor.close();
        closeDatabase();

        return productFeedBackList;
    }

    /**
     * Returns one row per brand id over all products, active or not, sorted by brand name; the
     * product and category values come from whichever row SQLite keeps for each group.
     */
    public List<ProductFeedBack_DBaaa> getListProductBrandFeedBackQry03() {

        List<ProductFeedBack_DBaaa> productFeedBackList = new ArrayList<>();

        openDatabase();


        String selectQuery = "SELECT * FROM ( SELECT    \n" +
                "ProductBrand.pdbr_name as nameprodbrd,\n" +
                "ProductBrand.pdbr_color_code,\n" +
                "Product.prod_name,\n" +
                "Product.prod_code as codeProd,\n" +
                "Product.prod_pdbr_id,\n" +
                "ProductBrand.pdbr_id as searchId,\n" +
                "\t\t\t\t\t\t\t\t\t\tProduct.prod_pdct_id as prdcatid,\n" +
                "\t\t\t\t\t\t\t\t\t\tProductCategory.pdct_id as prdcat_id,\n" +
                "\t\t\t\t\t\t\t\t\t\tProductCategory.pdct_pdbr_id as prdcat_brd_id,\n" +
                "\t\t\t\t\t\t\t\t\t\tProductCategory.pdct_name as prdcat_name\n" +
                "FROM Product \n" +
                "left join ProductBrand on Product.prod_pdbr_id = ProductBrand.pdbr_id\n" +
                "left join ProductCategory on prdcatid = prdcat_id\n" +
                " Group by searchId)\n" +
                " ORDER BY nameprodbrd ASC ";


        Cursor cursor = mDatabase.rawQuery(selectQuery,null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast())
        {
            // cursorToProductFeedBack reads index 9, which in this query's column list is
            // prdcat_name.
            ProductFeedBack_DBaaa productFeedBack = cursorToProductFeedBack(cursor);
            productFeedBackList.add(productFeedBack);
            cursor.moveToNext();
        }

        cursor.close();
        closeDatabase();

        return productFeedBackList;
    }

    public List<ProductFeedBack_DBaaa> getListProductFeedBackLoadMoreQry05(String idPrBrand,String idPrCat,int sevisi,int nosevisi,String keyword,int countLimit) {


        List<ProductFeedBack_DBaaa> productFeedBackList = new ArrayList<>();


        String query = "";
        List<String> args = new ArrayList<>();
        // idPrBrand is always the first bound value, because searchId=? comes before the category
        // clause in the text.
        args.add(String.valueOf(idPrBrand));

        String groupby = "";
        String orderby = "";
        // with a category: its products; without: one row per category
        if(idPrCat.length() > 0){
            // Example: idPrBrand "5" with idPrCat "12" binds 5 then 12; with idPrCat "" only 5 is
            // bound and no second ? is added. idPrCat must be non-null.
            query =  " and  searchIdCat = ? ";
            args.add(idPrCat);
            orderby = " Order By nameProd ASC ";
            groupby = " Group by codeProd ";
        }else{

            groupby = " Group by searchIdCat ";
            orderby = " Order By nameCat ASC ";


        }

        openDatabase();


        // countLimit is the number of pages of 20 rows to load
        String selectQuery = "SELECT * FROM ( SELECT    \n" +
                "ProductBrand.pdbr_name as nameprodbrd,\n" +
                "ProductBrand.pdbr_color_code,\n" +
                "Product.prod_name as nameProd,\n" +
                "Product.prod_code as codeProd,\n" +
                "Product.prod_pdbr_id,\n" +
                "ProductBrand.pdbr_id as searchId,\n" +
                "\t\t\t\t\t\t\t\t\t\tOrderTemporary.odrt_quantity,OrderTemporary.odrt_svst_id as idSvst,OrderTemporary.odrt_nosvst_id as idNosvst," +
                "\t\t\t\t\t\t\t\t\t\t " +
                "ProductCategory.pdct_id as searchIdCat," +
                "\n\t\t\t\t\t\t\t\t\t\t ProductCategory.pdct_name as nameCat, " +
                "\t\t\t\t\t\t\t\t\t\t Product.prod_is_active as prodActive\n"+
                "FROM Product \n" +
                "left join ProductBrand on Product.prod_pdbr_id = ProductBrand.pdbr_id\n" +
                "left join ProductCategory on Product.prod_pdct_id = ProductCategory.pdct_id\n" +
                " Left join OrderTemporary on Product.prod_code = OrderTemporary.odrt_prod_code and (idSvst = "+sevisi+" and idNosvst = "+nosevisi+" ) ORDER BY nameprodbrd ASC )\n"+
                " WHERE prodActive is 1 and searchId=? " +query+
                groupby+
                orderby+
                "  limit " +
                countLimit*20+
                ";";


        // The limit has no offset, so countLimit 3 returns rows 1 to 60 again, including the 40 a
        // call with 2 already returned; countLimit 0 gives limit 0 and an empty list.
        Cursor cursor = mDatabase.rawQuery(selectQuery,args.toArray(new String[0]));
        cursor.moveToFirst();
        while(!cursor.isAfterLast())
        {
            ProductFeedBack_DBaaa productFeedBack = new ProductFeedBack_DBaaa();

            productFeedBack.setNameProdBrand(cursor.getString(0));
            productFeedBack.setColorProdBrand(cursor.getString(1));
            productFeedBack.setNameProd(cursor.getString(2));
            productFeedBack.setCodeProd(cursor.getString(3));
            productFeedBack.setIdProdBrand(cursor.getString(4));
            // Index 6 is odrt_quantity, null without an OrderTemporary row for this visit pair, in
            // which case 0 is stored.
            if(!cursor.isNull(6)){
                productFeedBack.setQty(cursor.getInt(6));
            }else{
                productFeedBack.setQty(0);
            }

            // Indices 9 and 10 are the category id and name; products without a category get empty
            // strings instead of null.
            if(!cursor.isNull(9)){
                productFeedBack.setIdProdCat(cursor.getString(9));
            }else{
                productFeedBack.setIdProdCat("");
            }
            if(!cursor.isNull(10)){
                productFeedBack.setNameProdCat(cursor.getString(10));
            }else{
                productFeedBack.setNameProdCat("");
            }
            productFeedBackList.add(productFeedBack);
            cursor.moveToNext();
        }

        cursor.close();
        closeDatabase();

        return productFeedBackList;
    }

    /**
     * Unlike getListPurchasedProductFeedBack, the keyword is not split, so "red can" must appear
     * as one piece. Rows come one per product code, sorted by product name, and countLimit 2 gives
     * limit 40.
     */
    public List<ProductFeedBack_DBaaa> getListProductFeedBackQry08(String idPrBrand,String keyword,int svisi,int nosvisi,int countLimit) {

        List<ProductFeedBack_DBaaa> productFeedBackList = new ArrayList<>();

        openDatabase();

        List<String> args = new ArrayList<>();
        // Three copies fill the three ? marks of the keyword branch and the brand branch has one;
        // the same length test picks the WHERE text below, so the number of values matches the
        // placeholders.
        if(keyword.toString().length() > 0){
            args.add(keyword);
            args.add(keyword);
            args.add(keyword);
        }else{
            args.add(String.valueOf(idPrBrand));
        }


        // a keyword searches all active products, otherwise the brand's products are listed
        String selectQuery = "SELECT * FROM ( SELECT    \n" +
                "ProductBrand.pdbr_name as nameprodbrd,\n" +
                "ProductBrand.pdbr_color_code,\n" +
                "Product.prod_name as nameProd,\n" +
                "Product.prod_code as codeProd,\n" +
                "Product.prod_pdbr_id,\n" +
                "ProductBrand.pdbr_id as searchId,\n" +
                "\t\t\t\t\t\t\t\t\t\tOrderTemporary.odrt_quantity,OrderTemporary.odrt_svst_id as idSvst,OrderTemporary.odrt_nosvst_id as idNosvst,  " +
                "\t\t\t\t\t\t\t\t\t\t Product.prod_is_active as prodActive\n"+
                "\n" +
                "FROM Product \n" +
                "left join ProductBrand on Product.prod_pdbr_id = ProductBrand.pdbr_id\n" +
                "Left join OrderTemporary on Product.prod_code = OrderTemporary.odrt_prod_code and (idSvst = "+svisi+" and idNosvst = "+nosvisi+" ) group by codeProd ORDER BY nameProd ASC )\n"+
                        (keyword.toString().length() > 0? " WHERE prodActive is 1 and ( nameProd LIKE '%' || ? || '%' or codeProd LIKE '%' || ? || '%' " +
                        " or nameprodbrd LIKE '%' || ? || '%' )   limit "+
                        countLimit*20+
                        " ;" :" WHERE prodActive is 1 and searchId=? limit "+countLimit*20+" ;");




        Cursor cursor = mDatabase.rawQuery(selectQuery,args.toArray(new String[0]));
        cursor.moveToFirst();
        while(!cursor.isAfterLast())
        {
            ProductFeedBack_DBaaa productFeedBack = new ProductFeedBack_DBaaa();

            productFeedBack.setNameProdBrand(cursor.getString(0));
            productFeedBack.setColorProdBrand(cursor.getString(1));
            productFeedBack.setNameProd(cursor.getString(2));
            productFeedBack.setCodeProd(cursor.getString(3));
            productFeedBack.setIdProdBrand(cursor.getString(4));
            // A null quantity, meaning no temporary order row for this visit pair, becomes 0.
            if(!cursor.isNull(6)){
                productFeedBack.setQty(cursor.getInt(6));
            }else{
                productFeedBack.setQty(0);
            }
            productFeedBackList.add(productFeedBack);
            cursor.moveToNext();
        }

        cursor.close();
        closeDatabase();

        return productFeedBackList;
    }



    /**
     * groupFlag sets the grouping. A non-empty value, or null, gives one row per brand name,
     * while "" returns every product. Results are sorted by brand name.
     */
    public List<ProductFeedBack_DBaaa> getListProductFeedBackQry09(String idbrand, int limit,String groupFlag) {

        List<ProductFeedBack_DBaaa> productFeedBackList = new ArrayList<>();

        openDatabase();


        // There is no WHERE and no limit: every product joins its brand and category, inactive
        // ones included, and grouping by brand name merges brands that share a name.
        String selectQuery = "SELECT * FROM ( SELECT    \n" +
                "ProductBrand.pdbr_name as nameprodbrd,\n" +
                "ProductBrand.pdbr_color_code,\n" +
                "Product.prod_name as nameProd,\n" +
                "Product.prod_code as codeProd,\n" +
                "Product.prod_pdbr_id,\n" +
                "ProductBrand.pdbr_id as searchId,\n" +
                "\t\t\t\t\t\t\t\t\t\t  Product.prod_pdct_id,\n" +
                "\t\t\t\t\t\t\t\t\t\t  ProductCategory.pdct_name\n" +
                "FROM Product \n" +
                "left join ProductBrand on Product.prod_pdbr_id = ProductBrand.pdbr_id\n" +
                "left join ProductCategory on Product.prod_pdct_id = ProductCategory.pdct_id\n" +
                ""+(!"".equals(groupFlag) ? " Group by nameprodbrd\n" :"" )+
                "ORDER BY nameprodbrd ASC )\n" ;



        Cursor cursor = mDatabase.rawQuery(selectQuery,null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast())
        {
            ProductFeedBack_DBaaa productFeedBack = new ProductFeedBack_DBaaa();

            productFeedBack.setNameProdBrand(cursor.getString(0));
            productFeedBack.setColorProdBrand(cursor.getString(1));
            productFeedBack.setNameProd(cursor.getString(2));
            productFeedBack.setCodeProd(cursor.getString(3));
            productFeedBack.setIdProdBrand(cursor.getString(4));
            // Index 7 is pdct_name; index 6, the category id, is not read.
            productFeedBack.setNameProdCat(cursor.getString(7));
            productFeedBackList.add(productFeedBack);
            cursor.moveToNext();
        }

        cursor.close();
        closeDatabase();

        return productFeedBackList;
    }
    /**
     * Reads positions 0 to 4 and 9, so it fits only column lists laid out like
     * getListProductBrandFeedBackQry03's, where 9 is the category name.
     */
    private ProductFeedBack_DBaaa cursorToProductFeedBack(Cursor cursor) {


        ProductFeedBack_DBaaa productFeedBack = new ProductFeedBack_DBaaa();
        productFeedBack.setNameProdBrand(cursor.getString(0));
        productFeedBack.setColorProdBrand(cursor.getString(1));

        productFeedBack.setNameProd(cursor.getString(2));
        productFeedBack.setCodeProd(cursor.getString(3));
        productFeedBack.setIdProdBrand(cursor.getString(4));

        productFeedBack.setNameProdCat(cursor.getString(9));
        return productFeedBack;
    }

    /**
     * Both callbacks are empty: this class's queries open the file through openDatabase rather
     * than the helper's getters, so nothing here creates or migrates tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

}
