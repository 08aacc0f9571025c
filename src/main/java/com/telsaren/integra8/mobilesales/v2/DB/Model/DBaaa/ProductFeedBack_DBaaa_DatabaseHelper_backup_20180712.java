/*
 * Reads products, brands, categories, purchase history, temporary-order quantities and product
 * feedback from an SQLCipher-encrypted SQLite file, and maps each result row into a
 * ProductFeedBack_DBaaa. Each public list method follows the same path: openDatabase opens or
 * reuses the shared mDatabase connection, the method builds a SQL string and a list of arguments
 * for its '?' placeholders, walks the cursor, and then closes both the cursor and the connection
 * through closeDatabase. Most queries wrap an inner SELECT in an outer SELECT * so the outer WHERE
 * can filter on column aliases such as searchId or codeProd. Integer visit ids are concatenated
 * into join conditions, while string inputs are bound as arguments. Cursor columns are read by
 * position, so editing a select list shifts the indices that the mapping code reads.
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
 * Passes DBNAME and schema version 1 to the SQLCipher open helper, but each query method here runs
 * on the connection that openDatabase opens by path and password, and the create and upgrade
 * callbacks below are empty.
 */
public class ProductFeedBack_DBaaa_DatabaseHelper_backup_20180712 extends SQLiteOpenHelper{
    private String TAG = ProductFeedBack_DBaaa_DatabaseHelper_backup_20180712.class.getSimpleName();
    /**
     * Given both to the helper constructor and to getDatabasePath, so both refer to the same file
     * in the app's database directory.
     */
    public static final String DBNAME = "datatwo.sqlite";
    public static final String DBTABLE = "NoSalesVisit";
    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";
    /**
     * Set again on each openDatabase call, even when the connection is already open.
     */
    public String dbPath2;
    /**
     * Read from string resources only when a new connection is about to be opened.
     */
    public String dbpass;
    private Context mContext;
    /**
     * Shared by openDatabase, the query methods and closeDatabase; when it is null or closed, the
     * next openDatabase opens a new connection.
     */
    private SQLiteDatabase mDatabase;

    public ProductFeedBack_DBaaa_DatabaseHelper_backup_20180712(Context context) {
        super(context,DBNAME,null,1 );
        this.mContext = context;
    }

    /**
     * A second call while the connection is open only refreshes dbPath2 and returns, so it does
     * not open a second handle.
     */
    public void openDatabase() {
        dbPath2 = mContext.getDatabasePath(DBNAME).getPath();
        if(mDatabase != null && mDatabase.isOpen()) {
            return;
        }

        dbpass = mContext.getString(R.string.db_password);
        // Loads SQLCipher's native libraries, which must happen before the encrypted open on the
        // next line.
        SQLiteDatabase.loadLibs(mContext);
        // Opens with OPEN_READWRITE and no create flag, so the file at dbPath2 must already exist,
        // and the resource password must match the file's key.
        mDatabase = SQLiteDatabase.openDatabase(dbPath2,dbpass,null,SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Can be called when nothing is open, because the null check skips the first step;
     * super.close() then closes any connection the helper itself holds.
     */
    public void closeDatabase() {
        if(mDatabase!=null) {
            mDatabase.close();
            // Clearing the field makes the next openDatabase see null and open a new connection
            // instead of reusing a closed handle.
            mDatabase = null;
        }
        super.close();
    }

    /**
     * Searches the products purchased by one account and attaches temporary-order quantities for
     * one svstId/nosvstId pair. filter must not be null. It is split on single spaces: each token
     * must match the product name, code or brand name, and the tokens are combined with AND. At
     * most 20 rows are returned.
     */
    public List<ProductFeedBack_DBaaa> getListPurchasedProductFeedBack(String acctId, String filter,int svstId, int nosvstId){
        List<ProductFeedBack_DBaaa> lstPfb = new ArrayList<>();
        openDatabase();

        List<String> args = new ArrayList<>();
        // Holds the tail of the SQL, from the rest of the OrderTemporary join condition to the end
        // of the outer WHERE; it is spliced into the query text below.
        String filter1 =" ";
        if (filter.toString().length()>0){
            // Two spaces in a row produce an empty token, whose pattern "%%" matches any non-null
            // value in the three columns.
            String[] tokens = filter.split(" ");
            // This fragment closes the OrderTemporary join condition, the inner subquery with its
            // GROUP BY and ORDER BY, and opens the outer WHERE. The "and (" opened here is closed
            // only by the ") " appended after the last token.
            filter1 = "   (OrderTemporary.odrt_svst_id = "+svstId+"  AND OrderTemporary.odrt_nosvst_id= "+nosvstId+") " +
                    "group by prodCode   ORDER BY nameprodbrd ASC ) WHERE searchIdAcct = ? and (";
            // acctId is added first because the searchIdAcct placeholder comes before every LIKE
            // placeholder in the final string.
            args.add(String.valueOf(acctId));
            // Example: filter "red cup" gives two token groups joined by AND, closed by ") ", and
            // seven args: acctId, then "%red%" three times, then "%cup%" three times.
            for (int i = 0; i < tokens.length; i++) {
                filter1 +="( prodName LIKE ?"
                        + " or prodCode LIKE ? "
                        + " or nameprodbrd LIKE ? ) ";
                // One pattern is bound three times, once for each LIKE placeholder in the group
                // just appended.
                String pattern = "%" + tokens[i] + "%";
                args.add(pattern);
                args.add(pattern);
                args.add(pattern);
                if (i < tokens.length - 1) {
                    // Insert "AND" statement, except in
                    // the last line of a loop.
                    filter1 += "AND ";
                } else {
                    filter1+=") ";
                }
            }
        } else {
            // Without a filter the inner query has no GROUP BY prodCode, so a product can appear
            // more than once when several joined rows match it.
            filter1 ="   (OrderTemporary.odrt_svst_id = "+svstId+"  AND OrderTemporary.odrt_nosvst_id= "+nosvstId+") " +
                    "ORDER BY nameprodbrd ASC )\n" +
                    "WHERE searchIdAcct=? ";
            args.add(String.valueOf(acctId));
        }


        // The outer SELECT * over the subquery lets the WHERE held in filter1 use the aliases
        // searchIdAcct, prodName, prodCode and nameprodbrd; limit 20 caps the rows.
        String sql = "SELECT * FROM ( SELECT    \n" +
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
                filter1 +
                " limit 20; ";

        // Columns by position: 0 brand name, 1 brand color, 2 product name, 3 code, 4 product
        // brand id, 8 odrt_quantity. Columns 5 to 7 are selected but not mapped.
        Cursor cursor = mDatabase.rawQuery(sql,args.toArray(new String[0]));
        // On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ProductFeedBack_DBaaa pfb = new ProductFeedBack_DBaaa();
            pfb.setNameProdBrand(cursor.getString(0));
            pfb.setColorProdBrand(cursor.getString(1));
            pfb.setNameProd(cursor.getString(2));
            pfb.setCodeProd(cursor.getString(3));
            pfb.setIdProdBrand(cursor.getString(4));
            pfb.setQty(cursor.getInt(8));
            lstPfb.add(pfb);
            cursor.moveToNext();
        }
        cursor.close();
        // The connection is closed at the end of the call, so none stays open between queries.
        closeDatabase();
        return lstPfb;
    }

    /**
     * Matches the whole filter as one substring against product name, code or brand name, with no
     * token split, no order quantities and no row limit. Example: "red cup" matches only text that
     * contains "red cup" as written. filter must not be null.
     */
    public List<ProductFeedBack_DBaaa> getListPurchasedProductFeedBack(String acctId, String filter){
        List<ProductFeedBack_DBaaa> lstPfb = new ArrayList<>();
        openDatabase();

        String sql = "SELECT * FROM ( SELECT    \n" +
                "ProductBrand.pdbr_name as nameprodbrd,\n" +
                "ProductBrand.pdbr_color_code,\n" +
                "Product.prod_name as prodName,\n" +
                "Product.prod_code as prodCode,\n" +
                "Product.prod_pdbr_id,\n" +
                "ProductBrand.pdbr_id as searchId,\n" +
                "PurchasedProduct.purc_acct_id as searchIdAcct,\n" +
                "PurchasedProduct.purc_prod_code \n" +
                "FROM PurchasedProduct \n" +
                "left join Product on PurchasedProduct.purc_prod_code = Product.prod_code \n" +
                "left join ProductBrand on Product.prod_pdbr_id = ProductBrand.pdbr_id\n" +
                "ORDER BY nameprodbrd ASC )\n";

        // The array length must match the placeholders: four with a filter (acctId, then three
        // patterns), one without.
        String[] args;
        if (filter.toString().length()>0){
            sql+= " WHERE searchIdAcct = ? and ( prodName LIKE ? or prodCode LIKE ? " +
                    " or nameprodbrd LIKE ? ) ;";
            String pattern = "%" + filter + "%";
            args = new String[]{String.valueOf(acctId), pattern, pattern, pattern};
        }else {
            sql+= "WHERE searchIdAcct=?;";
            args = new String[]{String.valueOf(acctId)};
        }


        Cursor cursor = mDatabase.rawQuery(sql,args);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ProductFeedBack_DBaaa pfb = new ProductFeedBack_DBaaa();
            pfb.setNameProdBrand(cursor.getString(0));
            pfb.setColorProdBrand(cursor.getString(1));
            pfb.setNameProd(cursor.getString(2));
            pfb.setCodeProd(cursor.getString(3));
            pfb.setIdProdBrand(cursor.getString(4));
            lstPfb.add(pfb);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return lstPfb;
    }

    /**
     * Has no parameters, so rawQuery gets null args. The inner GROUP BY searchId gives one row per
     * brand, sorted by brand name.
     */
    public List<ProductFeedBack_DBaaa> getListProductBrandFeedBack(){
        List<ProductFeedBack_DBaaa> lstPcd = new ArrayList<>();
        openDatabase();
        // Under GROUP BY searchId, the product and category columns of each row come from a single
        // product of that brand, and SQLite chooses which one.
        String sql = "SELECT * FROM ( SELECT    \n" +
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

        // Rows are mapped by cursorToProductFeedBack, whose column 9 is prdcat_name in this select
        // list.
        Cursor cursor = mDatabase.rawQuery(sql,null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
        ProductFeedBack_DBaaa pcd = cursorToProductFeedBack(cursor);
        lstPcd.add(pcd);
        cursor.moveToNext();
    }
        cursor.close();
        closeDatabase();
        return lstPcd;
    }

    /**
     * Lists the products of one brand with their category and the quantity ordered in one
     * svstId/nosvstId pair, capped at 20 rows. A non-empty catId restricts the list to that
     * category sorted by code. An empty catId gives one row per category, sorted by category name.
     */
    public List<ProductFeedBack_DBaaa> getListProductFeedBack(String brandId, String catId, int svstId, int nosvstId, String filter) {

        String where_filter = "";
        String order = "";
        String group = "";
        // brandId goes first and catId second, in the same order as the placeholders searchId=?
        // and searchIdCat = ?.
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(brandId));
        // catId must not be null, since length() is called on it.
        if (catId.length()>0){
            where_filter=" and  searchIdCat = ? ";
            args.add(catId);
            order = " Order By codeProd ASC ";
            group = "";
        } else {
            order = " Order By nameCat ASC ";
            // Example: catId "" gives "WHERE searchId=? Group by searchIdCat Order By nameCat ASC
            // limit 20" with one arg. catId "7" gives "WHERE searchId=? and searchIdCat = ? Order
            // By codeProd ASC limit 20" with two args.
            group = " Group by searchIdCat ";
        }

        List<ProductFeedBack_DBaaa> lstPd = new ArrayList<>();
        openDatabase();
        // svstId and nosvstId are concatenated into the OrderTemporary join condition; only
        // brandId and catId are bound as arguments.
        String sql ="SELECT * FROM ( SELECT    \n" +
                "ProductBrand.pdbr_name as nameprodbrd,\n" +
                "ProductBrand.pdbr_color_code,\n" +
                "Product.prod_name as nameProd,\n" +
                "Product.prod_code as codeProd,\n" +
                "Product.prod_pdbr_id,\n" +
                "ProductBrand.pdbr_id as searchId,\n" +
                "\t\t\t\t\t\t\t\t\t\tOrderTemporary.odrt_quantity,OrderTemporary.odrt_svst_id as idSvst,OrderTemporary.odrt_nosvst_id as idNosvst," +
                "\t\t\t\t\t\t\t\t\t\t ProductCategory.pdct_id as searchIdCat,\n" +
                "\t\t\t\t\t\t\t\t\t\t ProductCategory.pdct_name as nameCat \n" +
                "FROM Product \n" +
                "left join ProductBrand on Product.prod_pdbr_id = ProductBrand.pdbr_id\n" +
                "left join ProductCategory on Product.prod_pdct_id = ProductCategory.pdct_id\n" +
                " Left join OrderTemporary on Product.prod_code = OrderTemporary.odrt_prod_code and (idSvst = "+svstId+" and idNosvst = "+nosvstId+" ) ORDER BY nameprodbrd ASC )\n" +
                " WHERE searchId=? "+where_filter+group+
                order +
                "  limit 20;";

        Cursor cursor = mDatabase.rawQuery(sql,args.toArray(new String[0]));
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ProductFeedBack_DBaaa pfb = new ProductFeedBack_DBaaa();
            pfb.setNameProdBrand(cursor.getString(0));
            pfb.setColorProdBrand(cursor.getString(1));
            pfb.setNameProd(cursor.getString(2));
            pfb.setCodeProd(cursor.getString(3));
            pfb.setIdProdBrand(cursor.getString(4));
            // Columns 6, 9 and 10 are quantity, category id and category name. A product with no
            // matching order row gets quantity 0, and one with no category gets empty strings
            // instead of nulls.
            if (!cursor.isNull(6))
                pfb.setQty(cursor.getInt(6));
            else pfb.setQty(0);
            if (!cursor.isNull(9))
                pfb.setIdProdCat(cursor.getString(9));
            else pfb.setIdProdCat("");
            if (!cursor.isNull(10))
                pfb.setNameProdCat(cursor.getString(10));
            else pfb.setNameProdCat("");

            lstPd.add(pfb);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return lstPd;
    }

    /**
     * Works like the brand-and-category list above, but keeps only rows where prod_is_active is 1
     * and sets the limit to 20 × pageIndex from the first row, with no offset. Example: pageIndex
     * 3 gives limit 60, which is pages one to three together; pageIndex 0 gives limit 0 and no
     * rows.
     */
    public List<ProductFeedBack_DBaaa> getListProductFeedBackLoadMore(String brandId, String catId, int svstId, int nosvstId, String filter, int pageIndex) {

        String where_filter = "";
        String order = "";
        String group = "";
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(brandId));
        if (catId.length()>0){
            where_filter=" and  searchIdCat = ? ";
            args.add(catId);
            order = " Order By codeProd ASC ";
            group = "";
        } else {
            order = " Order By nameCat ASC ";
            group = " Group by searchIdCat ";
        }

        List<ProductFeedBack_DBaaa> lstPd = new ArrayList<>();
        openDatabase();
        // prodActive is appended as column 11, so indices 0 to 10 read below keep the same meaning
        // as in getListProductFeedBack.
        String sql ="SELECT * FROM ( SELECT    \n" +
                "ProductBrand.pdbr_name as nameprodbrd,\n" +
                "ProductBrand.pdbr_color_code,\n" +
                "Product.prod_name as nameProd,\n" +
                "Product.prod_code as codeProd,\n" +
                "Product.prod_pdbr_id,\n" +
                "ProductBrand.pdbr_id as searchId,\n" +
                "\t\t\t\t\t\t\t\t\t\tOrderTemporary.odrt_quantity,OrderTemporary.odrt_svst_id as idSvst,OrderTemporary.odrt_nosvst_id as idNosvst," +
                "\t\t\t\t\t\t\t\t\t\t ProductCategory.pdct_id as searchIdCat,\n" +
                "\t\t\t\t\t\t\t\t\t\t ProductCategory.pdct_name as nameCat, " +
                "\t\t\t\t\t\t\t\t\t\t Product.prod_is_active as prodActive\n" +
                "FROM Product \n" +
                "left join ProductBrand on Product.prod_pdbr_id = ProductBrand.pdbr_id\n" +
                "left join ProductCategory on Product.prod_pdct_id = ProductCategory.pdct_id\n" +
                " Left join OrderTemporary on Product.prod_code = OrderTemporary.odrt_prod_code and (idSvst = "+svstId+" and idNosvst = "+nosvstId+" ) ORDER BY nameprodbrd ASC )\n" +
                " WHERE prodActive is 1 and searchId=? "+where_filter+group+
                order +
                "  limit "+(20*pageIndex)+";";

        Cursor cursor = mDatabase.rawQuery(sql,args.toArray(new String[0]));
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ProductFeedBack_DBaaa pfb = new ProductFeedBack_DBaaa();
            pfb.setNameProdBrand(cursor.getString(0));
            pfb.setColorProdBrand(cursor.getString(1));
            pfb.setNameProd(cursor.getString(2));
            pfb.setCodeProd(cursor.getString(3));
            pfb.setIdProdBrand(cursor.getString(4));
            if (!cursor.isNull(6))
                pfb.setQty(cursor.getInt(6));
            else pfb.setQty(0);
            if (!cursor.isNull(9))
                pfb.setIdProdCat(cursor.getString(9));
            else pfb.setIdProdCat("");
            if (!cursor.isNull(10))
                pfb.setNameProdCat(cursor.getString(10));
            else pfb.setNameProdCat("");

            lstPd.add(pfb);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return lstPd;
    }

    /**
     * Returns the inner query for the FOC and feedback lists; the caller appends the outer WHERE.
     * Columns: 6 odrt_is_foc, 7 odrt_svst_id, 8 pdfb_feedback, 9 feedProdCode, 10 prodGroup.
     * productFocCode is inserted as raw text at the end of the OrderTemporary join condition.
     */
    String getQueryProductFeedBack(String productFocCode,int svst_id) {
        return      "SELECT * FROM ( SELECT    \n" +
                "ProductBrand.pdbr_name as nameprodbrd,\n" +
                "ProductBrand.pdbr_color_code,\n" +
                "Product.prod_name as nameProd,\n" +
                "Product.prod_code as codeProd,\n" +
                "Product.prod_pdbr_id,\n" +
                "ProductBrand.pdbr_id as searchId,\n" +
                "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tOrderTemporary.odrt_is_foc,\n" +
                "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tOrderTemporary.odrt_svst_id,\n" +
                "\t\t\t\t\t\t\t\t\t\t\t\t\tProductFeedback.pdfb_feedback,\n" +
                "\t\t\t\t\t\t\t\t\t\t\t\t\tProductFeedback.pdfb_prod_code as feedProdCode,OrderTemporary.odrt_group as prodGroup\n" +
                "FROM Product \n" +
                "left join ProductBrand on Product.prod_pdbr_id = ProductBrand.pdbr_id\n" +
                "\t\t\t\t\t\t\t\t\t\t   LEFT JOIN ProductFeedback on ProductFeedback.pdfb_svst_id = "+svst_id+"  and feedProdCode = codeProd\n" +
                "\t\t\t\t\t\t\t\t\t\t   LEFT JOIN OrderTemporary ON OrderTemporary.odrt_prod_code = Product.prod_code  and OrderTemporary.odrt_svst_id = "+svst_id+""+productFocCode+" ORDER BY nameprodbrd ASC )\n";
    }
    /**
     * Query untuk filter productBrand yang exist pada nosvst
     */

    String getQueryProductFeedBack(String productFocCode,int svst_id,int nosvst_id) {
        // Same select list and column positions as the two-argument overload; the OrderTemporary
        // join also matches odrt_nosvst_id.
        return      "SELECT * FROM ( SELECT    \n" +
                "ProductBrand.pdbr_name as nameprodbrd,\n" +
                "ProductBrand.pdbr_color_code,\n" +
                "Product.prod_name as nameProd,\n" +
                "Product.prod_code as codeProd,\n" +
                "Product.prod_pdbr_id,\n" +
                "ProductBrand.pdbr_id as searchId,\n" +
                "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tOrderTemporary.odrt_is_foc,\n" +
                "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tOrderTemporary.odrt_svst_id,\n" +
                "\t\t\t\t\t\t\t\t\t\t\t\t\tProductFeedback.pdfb_feedback,\n" +
                "\t\t\t\t\t\t\t\t\t\t\t\t\tProductFeedback.pdfb_prod_code as feedProdCode,OrderTemporary.odrt_group as prodGroup\n" +
                "FROM Product \n" +
                "left join ProductBrand on Product.prod_pdbr_id = ProductBrand.pdbr_id\n" +
                "\t\t\t\t\t\t\t\t\t\t   LEFT JOIN ProductFeedback on ProductFeedback.pdfb_svst_id = "+svst_id+"  and feedProdCode = codeProd\n" +
                "\t\t\t\t\t\t\t\t\t\t   LEFT JOIN OrderTemporary ON OrderTemporary.odrt_prod_code = Product.prod_code  and OrderTemporary.odrt_svst_id = "+svst_id+" and OrderTemporary.odrt_nosvst_id = "+nosvst_id+""+productFocCode+" ORDER BY nameprodbrd ASC )\n";
    }

    /**
     * Lists the products of brandId, excluding productFocCode itself, whose name or code contains
     * filter, together with their FOC flag and visit feedback. Results are sorted by code, with no
     * row limit.
     */
    public List<ProductFeedBack_DBaaa> getListProductFeedBack(String brandId, int svstId, int nosvstId, String productFocCode,int pageindex, String filter) {

        List<ProductFeedBack_DBaaa> lstPd = new ArrayList<>();
        openDatabase();

        List<String> args = new ArrayList<>();
        String groupFilter = "";
        // A non-empty productFocCode adds " and prodGroup = ? " inside the join of the inner
        // query, so its argument must come before every WHERE argument.
        if (!"".equals(productFocCode)){
            groupFilter = " and prodGroup = ? ";
            args.add(String.valueOf(productFocCode));
        }
        // Example: productFocCode "P1" and filter "ab" give args ["P1", brandId, "P1", "%ab%",
        // "%ab%"]. With productFocCode "", the first entry is dropped and "" is still bound to
        // codeProd != ?.
        String sql = getQueryProductFeedBack(groupFilter,svstId,nosvstId)
                +" WHERE searchId=? "+
                " and  codeProd != ? " +
                " and "+
                "( nameProd LIKE ? or codeProd LIKE ?)"+
                " Order By codeProd ASC ";
        String pattern = "%" + filter + "%";
        args.add(String.valueOf(brandId));
        // The same code is bound to codeProd != ?, which keeps the FOC product out of its own
        // list.
        args.add(String.valueOf(productFocCode));
        args.add(pattern);
        args.add(pattern);

        Cursor cursor = mDatabase.rawQuery(sql,args.toArray(new String[0]));
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ProductFeedBack_DBaaa pfb = new ProductFeedBack_DBaaa();
            pfb.setNameProdBrand(cursor.getString(0));
            pfb.setColorProdBrand(cursor.getString(1));
            pfb.setNameProd(cursor.getString(2));
            pfb.setCodeProd(cursor.getString(3));
            pfb.setIdProdBrand(cursor.getString(4));
            // Column 6 is odrt_is_foc and column 8 is pdfb_feedback; a product with no feedback
            // row gets feedback 0.
            pfb.setIsFOC(cursor.getInt(6));
            if (!cursor.isNull(8))
                pfb.setProdFeedback(cursor.getInt(8));
            else pfb.setProdFeedback(0);

            lstPd.add(pfb);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return lstPd;
    }

    /**
     * Matches on svstId only, with no nosvst condition and no ORDER BY. It also drops any product
     * code that appears in PurchasedProduct, whatever the account. Placeholders and arg order are
     * as in the overload above.
     */
    public List<ProductFeedBack_DBaaa> getListProductFeedBack(String brandId, int svstId, String productFocCode,int pageindex, String filter) {

        List<ProductFeedBack_DBaaa> lstPd = new ArrayList<>();
        openDatabase();

        List<String> args = new ArrayList<>();
        String groupFilter = "";
        if (!"".equals(productFocCode)){
            groupFilter = " and prodGroup = ? ";
            args.add(String.valueOf(productFocCode));
        }
        String sql = getQueryProductFeedBack(groupFilter,svstId)
                +" WHERE searchId=? "+
                " and  codeProd != ? " +
                " and "+
                "( nameProd LIKE ? or codeProd LIKE ?)"+
                " and codeProd not in ( select PurchasedProduct.purc_prod_code from PurchasedProduct) ";
        // The "not in" subquery over PurchasedProduct has no account condition, so a product
        // purchased under any account is excluded.
        String pattern = "%" + filter + "%";
        args.add(String.valueOf(brandId));
        args.add(String.valueOf(productFocCode));
        args.add(pattern);
        args.add(pattern);

        Cursor cursor = mDatabase.rawQuery(sql,args.toArray(new String[0]));
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ProductFeedBack_DBaaa pfb = new ProductFeedBack_DBaaa();
            pfb.setNameProdBrand(cursor.getString(0));
            pfb.setColorProdBrand(cursor.getString(1));
            pfb.setNameProd(cursor.getString(2));
            pfb.setCodeProd(cursor.getString(3));
            pfb.setIdProdBrand(cursor.getString(4));
            pfb.setIsFOC(cursor.getInt(6));
            if (!cursor.isNull(8))
                pfb.setProdFeedback(cursor.getInt(8));
            else pfb.setProdFeedback(0);

            lstPd.add(pfb);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return lstPd;
    }

    /**
     * Lists active products together with temporary-order quantities for the svstId/nosvstId pair,
     * with limit 20 × pageIndex. A non-empty filter searches across brands and does not bind
     * brandId; an empty filter lists the products of brandId. filter must not be null.
     */
    public List<ProductFeedBack_DBaaa> getListProductFeedBack(String brandId, String filter, int svstId, int nosvstId, int pageIndex) {
        List<ProductFeedBack_DBaaa> lstPd = new ArrayList<>();
        openDatabase();
        String sql = "SELECT * FROM ( SELECT    \n" +
                "ProductBrand.pdbr_name as nameprodbrd,\n" +
                "ProductBrand.pdbr_color_code,\n" +
                "Product.prod_name as nameProd,\n" +
                "Product.prod_code as codeProd,\n" +
                "Product.prod_pdbr_id,\n" +
                "ProductBrand.pdbr_id as searchId,\n" +
                "\t\t\t\t\t\t\t\t\t\tOrderTemporary.odrt_quantity,OrderTemporary.odrt_svst_id as idSvst,OrderTemporary.odrt_nosvst_id as idNosvst, " +
                " \t\t\t\t\t\t\t\t\t\t Product.prod_is_active as prodActive\n" +
                "\n" +
                "FROM Product \n" +
                "left join ProductBrand on Product.prod_pdbr_id = ProductBrand.pdbr_id\n" +
                "Left join OrderTemporary on Product.prod_code = OrderTemporary.odrt_prod_code and (idSvst = "+svstId+" and idNosvst = "+nosvstId+" )" +
        "ORDER BY nameprodbrd ASC )\n";
        String[] args;
        // Selects the placeholders: three LIKE patterns when filtering, and only searchId=? with
        // brandId otherwise.
        if (filter.toString().length() > 0)
        {
            sql += " WHERE prodActive is 1 and "+
                    "( nameProd LIKE ? or codeProd LIKE ? "
                    + " or nameprodbrd LIKE ? ) " +
                    "  limit "+ (20 * pageIndex)+" ;";
            String pattern = "%" + filter + "%";
            args = new String[]{pattern, pattern, pattern};
        }
        else
        {
            sql += " WHERE prodActive is 1 and searchId=? limit "+ (20 * pageIndex)+" ;";
            args = new String[]{String.valueOf(brandId)};
        }

        Cursor cursor = mDatabase.rawQuery(sql,args);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ProductFeedBack_DBaaa pfb = new ProductFeedBack_DBaaa();
            pfb.setNameProdBrand(cursor.getString(0));
            pfb.setColorProdBrand(cursor.getString(1));
            pfb.setNameProd(cursor.getString(2));
            pfb.setCodeProd(cursor.getString(3));
            pfb.setIdProdBrand(cursor.getString(4));
            // Column 6 is odrt_quantity; a product with no matching order row gets 0.
            if (!cursor.isNull(6))
                pfb.setQty(cursor.getInt(6));
            else pfb.setQty(0);

            lstPd.add(pfb);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return lstPd;
    }

    /**
     * Lists the products of brandId with their brand and category name;
     * groups by brand name when the filter is not empty.
     */

    public List<ProductFeedBack_DBaaa> getListProductFeedBack(String brandId, int svstId, String filter){
        // Only brandId is bound. Because GROUP BY nameprodbrd runs inside the subquery before the
        // outer searchId filter, a non-empty filter returns at most one row per brand name.
        List<ProductFeedBack_DBaaa> lstPcd = new ArrayList<>();
        openDatabase();
        String sql = "SELECT * FROM ( SELECT    \n" +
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
                (!"".equals(filter)?" Group by nameprodbrd\n":"")+
                "ORDER BY nameprodbrd ASC )\n WHERE searchId=? ";

        Cursor cursor = mDatabase.rawQuery(sql,new String[]{String.valueOf(brandId)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ProductFeedBack_DBaaa pcd = new ProductFeedBack_DBaaa();
            pcd.setNameProdBrand(cursor.getString(0));
            pcd.setColorProdBrand(cursor.getString(1));
            pcd.setNameProd(cursor.getString(2));
            pcd.setCodeProd(cursor.getString(3));
            pcd.setIdProdBrand(cursor.getString(4));
            // Column 7 is pdct_name; column 6, the category id, is not mapped.
            pcd.setNameProdCat(cursor.getString(7));
            lstPcd.add(pcd);
            cursor.moveToNext();
        }
        cursor.close();
        closeDatabase();
        return lstPcd;
    }

    /**
     * Maps columns 0 to 4 and reads column 9 as the category name, so it fits only select lists
     * where column 9 holds that name, as in getListProductBrandFeedBack.
     */
    private ProductFeedBack_DBaaa cursorToProductFeedBack(Cursor cursor) {
        ProductFeedBack_DBaaa pfb = new ProductFeedBack_DBaaa();
        pfb.setNameProdBrand(cursor.getString(0));
        pfb.setColorProdBrand(cursor.getString(1));
        pfb.setNameProd(cursor.getString(2));
        pfb.setCodeProd(cursor.getString(3));
        pfb.setIdProdBrand(cursor.getString(4));
        pfb.setNameProdCat(cursor.getString(9));
        return pfb;
    }

    /**
     * Creates no tables; the queries here read tables from the file that openDatabase opens
     * directly.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    /**
     * Empty, so a change of schema version runs no migration.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
