/*
 * Reads product, brand, category, purchase, order and feedback rows from an encrypted SQLCipher
 * database and turns each result row into a ProductFeedBack_DBaaa. Each public list method follows
 * the same sequence: build the SQL as an inner subquery that joins and aliases columns, with an
 * outer WHERE over those aliases; call openDatabase; walk the cursor from first row to after-last,
 * mapping columns by position; then close the cursor and call closeDatabase. The open handle
 * mDatabase is the only state the methods share, and each query closes it, so every call stands
 * alone. The column positions read in each loop must match the SELECT list order of that query.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBaaa;

import android.content.Context;
import android.database.Cursor;

import com.telsaren.integra8.mobilesales.v2.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class ProductFeedBackFOC_DBHelper extends SQLiteOpenHelper {
    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";
    public static final String DBNAME = "datatwo.sqlite";
    public static final String DBTABLE = "NoSalesVisit";
    /**
     * openDatabase refreshes dbPath2 on every call, but sets dbpass only when it opens a new
     * handle.
     */
    public String dbpass;
    public String dbPath2;
    private Context mContext;
    /**
     * Non-null only between openDatabase and closeDatabase; each query method reads it directly
     * right after opening.
     */
    private SQLiteDatabase mDatabase;
    private String TAG = ProductFeedBackFOC_DBHelper.class.getSimpleName();

    public ProductFeedBackFOC_DBHelper(Context context) {
        super(context, DBNAME, null, 1);
        this.mContext = context;
    }

    /**
     * onCreate and onUpgrade are empty; the shown query methods open the file by path in
     * openDatabase instead of through this helper's database getters, so these callbacks take no
     * part in them.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Reuses a handle that is already open; otherwise it loads the SQLCipher native libraries,
     * which must happen before the open call, then opens the file read-write with the password
     * from the string resource.
     */
    public void openDatabase() {
        File dbFile = mContext.getDatabasePath(DBNAME);
        dbPath2 = dbFile.getPath();
        if (mDatabase != null && mDatabase.isOpen()) {
            return;
        }
        dbpass = mContext.getString(R.string.db_password);
        SQLiteDatabase.loadLibs(mContext);

        mDatabase = SQLiteDatabase.openDatabase(dbPath2, dbpass, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Setting mDatabase to null makes the next openDatabase open a fresh handle instead of
     * returning early on a closed one; super.close() also releases anything the base helper holds.
     */
    public void closeDatabase() {
        if (mDatabase != null) {
            mDatabase.close();
            mDatabase = null;
        }
        super.close();
    }


    /**
     * Lists purchased products for account acctId, optionally filtered by a substring of product
     * name, code or brand name. A null searchString throws, and an empty one applies only the
     * account filter.
     */
    public List<ProductFeedBack_DBaaa> getListPurchasedProductFeedBack(String acctId, String searchString) {

        List<ProductFeedBack_DBaaa> listProductFeedBack = new ArrayList<>();
        StringBuilder full_query = new StringBuilder();
        full_query.append("SELECT * FROM ( SELECT   " +
                " \nProductBrand.pdbr_name as nameprodbrd," +
                "\nProductBrand.pdbr_color_code," +
                "\nProduct.prod_name as prodName," +
                "\nProduct.prod_code as prodCode," +
                "\nProduct.prod_pdbr_id," +
                "\nProductBrand.pdbr_id as searchId," +
                "\nPurchasedProduct.purc_acct_id as searchIdAcct," +
                "\nPurchasedProduct.purc_prod_code " +
                "\nFROM PurchasedProduct " +
                "\nleft join Product on PurchasedProduct.purc_prod_code = Product.prod_code " +
                "\nleft join ProductBrand on Product.prod_pdbr_id = ProductBrand.pdbr_id" +
                "\nORDER BY nameprodbrd ASC )\n");
        String[] args;
        // Example: searchString "cola" gives pattern "%cola%" and args {acctId, "%cola%",
        // "%cola%", "%cola%"}, matching that account's rows whose product name, code or brand name
        // contains "cola"; any % or _ the caller passes also act as LIKE wildcards.
        if (searchString.toString().length() > 0) {
            full_query.append(" WHERE searchIdAcct = ? and ( prodName LIKE ? or " +
                    "prodCode LIKE ?  or nameprodbrd LIKE ? ) ;");
            String pattern = "%" + searchString + "%";
            args = new String[]{String.valueOf(acctId), pattern, pattern, pattern};
        } else {
            // The outer query filters on aliases defined inside the subquery, so this clause must
            // come after the closing parenthesis; the "\n" already appended separates the two.
            full_query.append("WHERE searchIdAcct=?;");
            args = new String[]{String.valueOf(acctId)};
        }
        openDatabase();
        Cursor crsr = mDatabase.rawQuery(full_query.toString(), args);
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned; the same holds for every loop below.
        crsr.moveToFirst();
        ProductFeedBack_DBaaa feedBack = null;
        while (!crsr.isAfterLast()) {

            feedBack = new ProductFeedBack_DBaaa();
            // Positions 0 to 4 follow the inner SELECT order: brand name, brand color, product
            // name, product code, then the product's brand id.
            feedBack.setNameProdBrand(crsr.getString(0));
            feedBack.setColorProdBrand(crsr.getString(1));
            feedBack.setNameProd(crsr.getString(2));
            feedBack.setCodeProd(crsr.getString(3));
            feedBack.setIdProdBrand(crsr.getString(4));

            listProductFeedBack.add(feedBack);
            crsr.moveToNext();
        }
        crsr.close();
        closeDatabase();
        return listProductFeedBack;
    }


    

    /**
     * Returns one row per brand id, ordered by brand name. Because the grouping runs over Product
     * left-joined to ProductBrand, products with no matching brand collapse into one row whose
     * brand columns are null. The category columns come from one of each group's rows, so the
     * category name held by each result belongs to a single product of that brand.
     */
    public List<ProductFeedBack_DBaaa> getListProductBrandFeedBack() {
        List<ProductFeedBack_DBaaa> listProductFeedBack = new ArrayList<>();

        openDatabase();
        String full_query = "";
        full_query = "SELECT * FROM ( SELECT   " +
                " \nProductBrand.pdbr_name as nameprodbrd," +
                "\nProductBrand.pdbr_color_code," +
                "\nProduct.prod_name," +
                "\nProduct.prod_code as codeProd," +
                "\nProduct.prod_pdbr_id," +
                "\nProductBrand.pdbr_id as searchId," +
                "\n\t\t\t\t\t\t\t\t\t\tProduct.prod_pdct_id as prdcatid," +
                "\n\t\t\t\t\t\t\t\t\t\tProductCategory.pdct_id as prdcat_id," +
                "\n\t\t\t\t\t\t\t\t\t\tProductCategory.pdct_pdbr_id as prdcat_brd_id," +
                "\n\t\t\t\t\t\t\t\t\t\tProductCategory.pdct_name as prdcat_name" +
                "\nFROM Product " +
                "\nleft join ProductBrand on Product.prod_pdbr_id = ProductBrand.pdbr_id" +
                "\nleft join ProductCategory on prdcatid = prdcat_id\n Group by searchId)" +
                "\n ORDER BY nameprodbrd ASC ";
        // No arguments are passed because this query has no placeholders.
        Cursor crsr = mDatabase.rawQuery(full_query, null);
        crsr.moveToFirst();
        while (!crsr.isAfterLast()) {

            ProductFeedBack_DBaaa productBrand = cursorToProductFeedBack(crsr);
            listProductFeedBack.add(productBrand);
            crsr.moveToNext();
        }
        crsr.close();
        closeDatabase();
        return listProductFeedBack;
    }

    /**
     * prod_brd selects the brand through searchId, and strCat must be non-null. svstId and
     * nosvstId restrict which OrderTemporary rows attach to each product, so the quantity belongs
     * to that pair of ids. The outer query returns at most 20 rows.
     */
    public List<ProductFeedBack_DBaaa> getListProductFeedBack(String prod_brd, String strCat, int svstId, int nosvstId, String acctId) {

        // with a category: products of that category; without: one row per category
        String orderBy = "";
        String q = "";
        String[] args;
        if (strCat.length() > 0) {
            q += " and  searchIdCat = ? ";
            orderBy = " Order By codeProd ASC ";
            // Bind order follows the placeholders: the brand id for searchId, then the category id
            // only when the category clause was added.
            args = new String[]{String.valueOf(prod_brd), strCat};
        } else {
            orderBy = " Order By nameCat ASC ";
            q += " Group by searchIdCat ";
            args = new String[]{String.valueOf(prod_brd)};

        }
        List<ProductFeedBack_DBaaa> listProductFeedBack = new ArrayList<>();
        openDatabase();
        String full_query = "";
        // The two visit ids are written into the join text as integers, while the brand and
        // category values go through placeholders.
        full_query = "SELECT * FROM ( SELECT    " +
                "\nProductBrand.pdbr_name as nameprodbrd," +
                "\nProductBrand.pdbr_color_code," +
                "\nProduct.prod_name as nameProd," +
                "\nProduct.prod_code as codeProd," +
                "\nProduct.prod_pdbr_id," +
                "\nProductBrand.pdbr_id as searchId," +
                "\n\t\t\t\t\t\t\t\t\t\tOrderTemporary.odrt_quantity," +
                "OrderTemporary.odrt_svst_id as idSvst," +
                "OrderTemporary.odrt_nosvst_id as idNosvst,\t\t\t\t\t\t\t\t\t\t " +
                "ProductCategory.pdct_id as searchIdCat," +
                "\n\t\t\t\t\t\t\t\t\t\t ProductCategory.pdct_name as nameCat " +
                "\nFROM Product " +
                "\nleft join ProductBrand on Product.prod_pdbr_id = ProductBrand.pdbr_id" +
                "\nleft join ProductCategory on Product.prod_pdct_id = ProductCategory.pdct_id" +
                "\n Left join OrderTemporary on Product.prod_code = OrderTemporary.odrt_prod_code " +
                "and (idSvst = " + svstId + " and idNosvst = " + nosvstId + " ) ORDER BY nameprodbrd ASC )" +
                "\n WHERE searchId=? " + q + orderBy + "  limit 20;";
        Cursor crsr = mDatabase.rawQuery(full_query, args);
        crsr.moveToFirst();
        while (!crsr.isAfterLast()) {

            ProductFeedBack_DBaaa feedBack = new ProductFeedBack_DBaaa();
            feedBack.setNameProdBrand(crsr.getString(0));
            feedBack.setColorProdBrand(crsr.getString(1));
            feedBack.setNameProd(crsr.getString(2));
            feedBack.setCodeProd(crsr.getString(3));
            feedBack.setIdProdBrand(crsr.getString(4));
            // A product with no matching order row has a null quantity and gets qty 0. A missing
            // category id or name becomes "" rather than null, so callers can compare these fields
            // without null checks.
            if (!crsr.isNull(6)) {
                feedBack.setQty(crsr.getInt(6));
            } else {
                feedBack.setQty(0);
            }
            if (!crsr.isNull(9)) {
                feedBack.setIdProdCat(crsr.getString(9));
            } else {
                feedBack.setIdProdCat("");
            }
            if (!crsr.isNull(10)) {
                feedBack.setNameProdCat(crsr.getString(10));
            } else {
                feedBack.setNameProdCat("");
            }
            listProductFeedBack.add(feedBack);
            crsr.moveToNext();
        }
        crsr.close();
        closeDatabase();
        return listProductFeedBack;
    }


    /**
     * groupFilter is appended inside the OrderTemporary join condition, so it limits which order
     * rows attach, not which products are listed. The returned text ends with the closed subquery,
     * ready for an outer WHERE.
     */
    String getQueryProductFeedBack(String groupFilter,int idSvst,int idNosvst) {
        // Callers read position 6 as odrt_is_foc and position 8 as pdfb_feedback. Feedback rows
        // join on the visit id and product code only, while order rows also match the nosvst id
        // and the optional group filter.
        String sqlQuery = "SELECT * FROM ( SELECT   " +
                " \nProductBrand.pdbr_name as nameprodbrd," +
                "\nProductBrand.pdbr_color_code," +
                "\nProduct.prod_name as nameProd," +
                "\nProduct.prod_code as codeProd," +
                "\nProduct.prod_pdbr_id," +
                "\nProductBrand.pdbr_id as searchId," +
                "\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tOrderTemporary.odrt_is_foc," +
                "\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tOrderTemporary.odrt_svst_id," +
                "\n\t\t\t\t\t\t\t\t\t\t\t\t\tProductFeedback.pdfb_feedback," +
                "\n\t\t\t\t\t\t\t\t\t\t\t\t\tProductFeedback.pdfb_prod_code as feedProdCode,OrderTemporary.odrt_group as prodGroup" +
                "\nFROM Product " +
                "\nleft join ProductBrand on Product.prod_pdbr_id = ProductBrand.pdbr_id" +
                "\n\t\t\t\t\t\t\t\t\t\t   LEFT JOIN ProductFeedback on ProductFeedback.pdfb_svst_id = "+idSvst+"  and feedProdCode = codeProd" +
                "\n\t\t\t\t\t\t\t\t\t\t   LEFT JOIN OrderTemporary ON OrderTemporary.odrt_prod_code = Product.prod_code  " +
                "and OrderTemporary.odrt_svst_id = "+idSvst+" and OrderTemporary.odrt_nosvst_id = "+idNosvst+groupFilter+" ORDER BY nameprodbrd ASC )\n";
        return sqlQuery;
    }

    /**
     * Lists products of brand prod_brd whose name or code contains q, skipping the product whose
     * code equals productFocCode, sorted by code. Each result carries its FOC flag and its
     * feedback value for visit svstId.
     */
    public List<ProductFeedBack_DBaaa> getListProductFeedBack(String prod_brd, int svstId, int nosvstId, String productFocCode, int pageIndex, String q) {

        String groupFilter = "";
        // bind values in the order their placeholders appear in the query
        List<String> args = new ArrayList<>();
        // The group placeholder sits inside the subquery, ahead of the outer WHERE, so its value
        // must be added to args first.
        if (!"".equals(productFocCode)) {
            groupFilter = " and prodGroup = ? ";
            args.add(String.valueOf(productFocCode));
        }
        List<ProductFeedBack_DBaaa> listProductFeedBack = new ArrayList<>();
        openDatabase();
        String full_query = getQueryProductFeedBack(groupFilter,svstId,nosvstId) +
                " WHERE searchId=? " + " " +
                "and  codeProd != ? " + " " +
                "and ( nameProd LIKE ? " +
                "or codeProd LIKE ?) " +
                "Order By codeProd ASC ";
        // Example: productFocCode "P01" and q "ab" give args {"P01", prod_brd, "P01", "%ab%",
        // "%ab%"}; with productFocCode "" the list is {prod_brd, "", "%ab%", "%ab%"}. An empty q
        // gives "%%", which matches any non-null name or code.
        String pattern = "%" + q + "%";
        args.add(String.valueOf(prod_brd));
        // productFocCode is also bound to "codeProd != ?". When productFocCode is empty, this compares against "".
        args.add(String.valueOf(productFocCode));
        args.add(pattern);
        args.add(pattern);
        Cursor crsr = mDatabase.rawQuery(full_query, args.toArray(new String[0]));
        crsr.moveToFirst();
        while (!crsr.isAfterLast()) {

            ProductFeedBack_DBaaa feedBack = new ProductFeedBack_DBaaa();
            feedBack.setNameProdBrand(crsr.getString(0));
            feedBack.setColorProdBrand(crsr.getString(1));
            feedBack.setNameProd(crsr.getString(2));
            feedBack.setCodeProd(crsr.getString(3));
            feedBack.setIdProdBrand(crsr.getString(4));
            feedBack.setIsFOC(crsr.getInt(6));
            // When no feedback row exists for this visit and product, column 8 is null and maps to
            // 0.
            if(!crsr.isNull(8)){
                feedBack.setProdFeedback(crsr.getInt(8));
            }else {
                feedBack.setProdFeedback(0);
            }
            listProductFeedBack.add(feedBack);
            crsr.moveToNext();
        }
        crsr.close();
        closeDatabase();
        return listProductFeedBack;
    }

    /**
     * Called only from getListProductBrandFeedBack, whose SELECT puts the category name at
     * position 9; these indices do not fit the column layouts of the other queries.
     */
    private ProductFeedBack_DBaaa cursorToProductFeedBack(Cursor cursor) {
        ProductFeedBack_DBaaa feedBack = new ProductFeedBack_DBaaa();
        feedBack.setNameProdBrand(cursor.getString(0));
        feedBack.setColorProdBrand(cursor.getString(1));
        feedBack.setNameProd(cursor.getString(2));
        feedBack.setCodeProd(cursor.getString(3));
        feedBack.setIdProdBrand(cursor.getString(4));
        feedBack.setNameProdCat(cursor.getString(9));
        return feedBack;
    }

}
