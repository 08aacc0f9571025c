/*
 * Reads product listings for order screens from an SQLCipher-encrypted local database and turns
 * joined rows into ProductOrderList objects. Each public query method follows the same cycle.
 * openDatabase opens the connection, a raw SQL query runs with bound parameters, a row mapper
 * copies each cursor row by column position, and then the cursor and connection are closed before
 * the list is returned. mDatabase is the only shared state, so every query leaves the helper
 * closed. The mappers read columns by index, so each query's SELECT order must match the mapper it
 * uses.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBaaa;

import android.content.Context;
import android.database.Cursor;

import com.telsaren.integra8.mobilesales.v2.R;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class ProductOrderListDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Same file name as the sqlite_sequence helper, so both helpers open the one encrypted
     * database file.
     */
    public static final String DBNAME = "datatwo.sqlite";
    public static final String DBTABLE = "SalesVisit";
    public static final String DBLOCATION = "/data/data/com.telsaren.integra8.mobilesales.v2/databases/";

    /**
     * Needed to resolve the database path and the password resource, and to load the native
     * libraries.
     */
    private Context mContext;
    /**
     * Null whenever closed: openDatabase and closeDatabase keep it either null or an open
     * connection, and every query reads through it.
     */
    private SQLiteDatabase mDatabase;
    /**
     * Recomputed on each openDatabase call, even when the connection is already open.
     */
    public String dbPath2;
    public String dbpass;

    public ProductOrderListDatabaseHelper(Context context) {
        // Version 1 is handed to the base helper, but openDatabase opens the file directly by
        // path, so the helper's create and upgrade path is not reached through these methods.
        super(context, DBNAME, null, 1);
        this.mContext = context;
    }

    public void openDatabase(){
        dbPath2 = mContext.getDatabasePath(DBNAME).getPath();

        // An open connection is reused, so calling openDatabase twice does not open a second one.
        if(mDatabase != null && mDatabase.isOpen()){
            return;
        }

        dbpass = mContext.getString(R.string.db_password);

        // The SQLCipher native libraries must be loaded before any encrypted database can be
        // opened.
        SQLiteDatabase.loadLibs(mContext);
        // OPEN_READWRITE carries no create flag, so the file must already exist at dbPath2 and the
        // password must match its key, or the open fails.
        mDatabase = SQLiteDatabase.openDatabase(dbPath2, dbpass, null , SQLiteDatabase.OPEN_READWRITE);
    }

    public void closeDatabase(){
        if(mDatabase!= null){
            mDatabase.close();
            // Clearing the field makes the next openDatabase see null and open a fresh connection.
            mDatabase = null;
        }

        // Also closes any connection the base helper itself holds.
        super.close();
    }

    /**
     * Returns the products one account has bought, matched from PurchasedProduct to Product by
     * product code.
     */
    public List<ProductOrderList> getListPurchasedProduct(String searchIdAcct){
        List<ProductOrderList> arrayList = new ArrayList<>();
        this.openDatabase();

        // Left joins keep purchase rows whose product, category, brand or group is missing, with
        // null in those columns. The account filter sits outside the subquery and uses its
        // searchIdAcct alias. Columns 0 to 8 follow the shared layout, price is at 9 and available
        // quantity at 14; cursorToProductOrderListPurch skips uom, group name and purchase code at
        // 10 to 13.
        String selectQuery = "SELECT * FROM ( SELECT    ProductBrand.pdbr_name as nameprodbrd,\n" +
                " ProductBrand.pdbr_color_code,\n" +
                " Product.prod_name,\n" +
                " Product.prod_code,\n" +
                " Product.prod_pdbr_id as idBrd,\n" +
                " Product.prod_pdct_id as idCatt,\n" +
                " ProductBrand.pdbr_id as searchIdProdBrnd,\n" +
                " ProductCategory.pdct_name,\n" +
                " Product.prod_description,\n" +
                " Product.prod_unit_price,\n" +
                " Product.prod_uom,\n" +
                " ProductGroup.pdgr_name,\n" +
                " PurchasedProduct.purc_acct_id as searchIdAcct,\n" +
                " PurchasedProduct.purc_prod_code, \n" +
                " Product.prod_available_quantity\n" +
                " FROM PurchasedProduct \n" +
                " left join Product on PurchasedProduct.purc_prod_code = Product.prod_code \n" +
                "\n" +
                "left join ProductCategory on Product.prod_pdct_id = ProductCategory.pdct_id\n" +
                "left join ProductBrand on Product.prod_pdbr_id = ProductBrand.pdbr_id\n" +
                "left join ProductGroup on Product.prod_pdgr_id = ProductGroup.pdgr_id\n" +
                "ORDER BY nameprodbrd ASC )\n" +
                "WHERE searchIdAcct=?;";
        // String.valueOf on a null String yields the text "null", which is bound and matches only
        // an account id equal to that text.
        Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(searchIdAcct)});

        // On an empty result, moveToFirst leaves the cursor after the last row, so the loop does
        // not run and an empty list comes back.
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            ProductOrderList pol = cursorToProductOrderListPurch(cursor);
            arrayList.add(pol);
            cursor.moveToNext();
        }

        cursor.close();
        // Closing here hands the caller a detached list and leaves the helper closed for the next
        // call.
        this.closeDatabase();

        return arrayList;
    }
    /**
     * Returns one entry per brand, drawn from the whole Product catalogue.
     */
    public List<ProductOrderList> getListProductOrderGETBrd(){
        List<ProductOrderList> arraylist = new ArrayList<>();
        this.openDatabase();

        // GROUP BY idBrd with bare columns makes SQLite return one row per brand id, taking the
        // other columns from one product of that brand. For example, three products of brand 5
        // collapse to a single entry, and products with no brand form one group with a null id.
        String selectQuery = "SELECT * FROM ( SELECT    \n" +
                "ProductBrand.pdbr_name as nameprodbrd,\n" +
                "ProductBrand.pdbr_color_code,\n" +
                "Product.prod_name,\n" +
                "Product.prod_code,\n" +
                "Product.prod_pdbr_id as idBrd,\n" +
                "Product.prod_pdct_id as idCatt,\n" +
                "ProductBrand.pdbr_id as searchIdProdBrnd,\n" +
                "ProductCategory.pdct_name,\n" +
                "Product.prod_description\n" +
                "\n" +
                "FROM Product\n" +
                "left join ProductCategory on Product.prod_pdct_id = ProductCategory.pdct_id\n" +
                "left join ProductBrand on Product.prod_pdbr_id = ProductBrand.pdbr_id\n" +
                "Order by ProductCategory.pdct_name\n" +
                " )\n" +
                " Group by idBrd";
        Cursor cursor = mDatabase.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            ProductOrderList productOrdeList = cursorToProductOrderList(cursor);
            arraylist.add(productOrdeList);
            cursor.moveToNext();
        }

        cursor.close();
        this.closeDatabase();
        return arraylist;
    }

    /**
     * Lists the categories that occur within one brand, one row per category.
     */
    public List<ProductOrderList> getListProductOrderGETGrpCatSearchIdBrnd(String searchIdBrnd){
        List<ProductOrderList> arrayList = new ArrayList<>();
        this.openDatabase();

        // Rows are filtered to the brand before grouping, so GROUP BY idCatt yields one row per
        // category inside that brand. The filter uses searchIdProdBrnd from ProductBrand, so
        // products without a matching brand row never match.
        String selectQuery = "SELECT * FROM ( SELECT    \n" +
                "ProductBrand.pdbr_name as nameprodbrd,\n" +
                "ProductBrand.pdbr_color_code,\n" +
                "Product.prod_name,\n" +
                "Product.prod_code,\n" +
                "Product.prod_pdbr_id as idBrd,\n" +
                "Product.prod_pdct_id as idCatt,\n" +
                "ProductBrand.pdbr_id as searchIdProdBrnd,\n" +
                "ProductCategory.pdct_name,\n" +
                "Product.prod_description\n" +
                "\n" +
                "FROM Product\n" +
                "left join ProductCategory on Product.prod_pdct_id = ProductCategory.pdct_id\n" +
                "left join ProductBrand on Product.prod_pdbr_id = ProductBrand.pdbr_id\n" +
                "Order by ProductCategory.pdct_name\n" +
                " )\n" +
                "WHERE searchIdProdBrnd=?  Group by idCatt";

        Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(searchIdBrnd)});

        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            ProductOrderList productOrderList = cursorToProductOrderList(cursor);
            arrayList.add(productOrderList);
            cursor.moveToNext();
        }

        cursor.close();
        this.closeDatabase();
        return arrayList;
    }

    /**
     * Lists every product in one category with its price, unit, group and stock.
     */
    public List<ProductOrderList> getListProductOrderSearchIdCat(String idCat, String keyword){
        List<ProductOrderList> arrayList = new ArrayList<>();
        this.openDatabase();

        // Columns 8 to 12 hold price, uom, group name, description and quantity, the layout
        // cursorToProductOrderList2 reads. There is no grouping, so each product in the category
        // gives one row.
        String selectQuery = "SELECT * FROM ( SELECT    \n" +
                "ProductBrand.pdbr_name as nameprodbrd,\n" +
                "ProductBrand.pdbr_color_code,\n" +
                "Product.prod_name,\n" +
                "Product.prod_code,\n" +
                "Product.prod_pdbr_id as idBrd,\n" +
                "Product.prod_pdct_id as idCatt,\n" +
                "ProductBrand.pdbr_id as searchIdProdBrnd,\n" +
                "ProductCategory.pdct_name,\n" +
                "Product.prod_unit_price,\n" +
                "Product.prod_uom,\n" +
                "ProductGroup.pdgr_name,\n" +
                "Product.prod_description,\n" +
                "Product.prod_available_quantity\n" +
                "\n" +
                "FROM Product\n" +
                "left join ProductCategory on Product.prod_pdct_id = ProductCategory.pdct_id\n" +
                "left join ProductBrand on Product.prod_pdbr_id = ProductBrand.pdbr_id\n" +
                "left join ProductGroup on Product.prod_pdgr_id = ProductGroup.pdgr_id\n" +
                "Order by ProductCategory.pdct_name\n" +
                " )\n" +
                "WHERE idCatt=?;";
        Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(idCat)});

        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            ProductOrderList productOrderList = cursorToProductOrderList2(cursor);
            arrayList.add(productOrderList);
            cursor.moveToNext();
        }

        cursor.close();
        this.closeDatabase();
        return arrayList;
    }

    /**
     * Same category listing as above, narrowed to products whose name, group name, unit price or
     * code contains the keyword.
     */
    public List<ProductOrderList> getListProductOrderSearchIdCatSearchView(String idCat, String Keyword){
        List<ProductOrderList> arrayList = new ArrayList<>();
        this.openDatabase();

        // The aliases on name, code, price and group let the outer WHERE refer to them; the column
        // order is unchanged, so cursorToProductOrderList2 still applies.
        String selectQuery = "SELECT * FROM ( SELECT    \n" +
                "ProductBrand.pdbr_name as nameprodbrd,\n" +
                "ProductBrand.pdbr_color_code,\n" +
                "Product.prod_name as testname,\n" +
                "Product.prod_code as testcode,\n" +
                "Product.prod_pdbr_id as idBrd,\n" +
                "Product.prod_pdct_id as idCatt,\n" +
                "ProductBrand.pdbr_id as searchIdProdBrnd,\n" +
                "ProductCategory.pdct_name,\n" +
                "Product.prod_unit_price as testUnitPrice,\n" +
                "Product.prod_uom,\n" +
                "ProductGroup.pdgr_name as testProdGroup,\n" +
                "Product.prod_description,\n" +
                "Product.prod_available_quantity\n" +
                "\n" +
                "FROM Product\n" +
                "left join ProductCategory on Product.prod_pdct_id = ProductCategory.pdct_id\n" +
                "left join ProductBrand on Product.prod_pdbr_id = ProductBrand.pdbr_id\n" +
                "left join ProductGroup on Product.prod_pdgr_id = ProductGroup.pdgr_id\n" +
                "Order by ProductCategory.pdct_name\n" +
                " )\n" +
                "WHERE idCatt=? and (testname LIKE ? or testProdGroup LIKE ? or testUnitPrice LIKE ? or testcode LIKE ?);";
        // Keyword "abc" becomes "%abc%". An empty keyword gives "%%", which matches any non-null
        // value, and a null keyword becomes "%null%". SQLite LIKE ignores ASCII case, and a % or _
        // inside the keyword acts as a wildcard. Price is compared as text, so keyword "2.5"
        // matches a price of 12.5.
        String likePattern = "%" + Keyword + "%";
        // The pattern is bound four times because each ? placeholder is filled by position.
        Cursor cursor = mDatabase.rawQuery(selectQuery,
                new String[]{String.valueOf(idCat), likePattern, likePattern, likePattern, likePattern});

        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            ProductOrderList productOrderList = cursorToProductOrderList2(cursor);
            arrayList.add(productOrderList);
            cursor.moveToNext();
        }

        cursor.close();
        this.closeDatabase();
        return  arrayList;
    }

    //map the current cursor row to a ProductOrderList
    private ProductOrderList cursorToProductOrderList(Cursor cursor) {
        // Reads columns 0 to 8 in the order shared by the two brand and category grouping queries;
        // price, unit, group and stock stay unset.
        ProductOrderList productOrderList = new ProductOrderList();
        productOrderList.setNameProdBrand(cursor.getString(0));
        productOrderList.setColorProdBrand(cursor.getString(1));
        productOrderList.setNameProd(cursor.getString(2));
        productOrderList.setCodeProd(cursor.getString(3));
        productOrderList.setIdProdBrand(cursor.getString(4));
        productOrderList.setIdProdCat(cursor.getString(5));
        productOrderList.setIdBrnd(cursor.getString(6));
        productOrderList.setNameCat(cursor.getString(7));
        productOrderList.setProdDesc(cursor.getString(8));

        return productOrderList;
    }

    /**
     * Reads the purchased-product layout: description at 8, unit price at 9 and available quantity
     * at 14.
     */
    private ProductOrderList cursorToProductOrderListPurch(Cursor cursor) {
        ProductOrderList productOrderList = new ProductOrderList();
        productOrderList.setNameProdBrand(cursor.getString(0));
        productOrderList.setColorProdBrand(cursor.getString(1));
        productOrderList.setNameProd(cursor.getString(2));
        productOrderList.setCodeProd(cursor.getString(3));
        productOrderList.setIdProdBrand(cursor.getString(4));
        productOrderList.setIdProdCat(cursor.getString(5));
        productOrderList.setIdBrnd(cursor.getString(6));
        productOrderList.setNameCat(cursor.getString(7));
        productOrderList.setProdDesc(cursor.getString(8));
        productOrderList.setUnitPrice(cursor.getDouble(9));
        productOrderList.setProdAvai(cursor.getInt(14));


        return productOrderList;
    }



    /**
     * Reads the layout with price at 8 through quantity at 12, which both category queries
     * produce.
     */
    private ProductOrderList cursorToProductOrderList2(Cursor cursor){
        ProductOrderList productOrderList = new ProductOrderList();
        productOrderList.setNameProdBrand(cursor.getString(0));
        productOrderList.setColorProdBrand(cursor.getString(1));
        productOrderList.setNameProd(cursor.getString(2));
        productOrderList.setCodeProd(cursor.getString(3));
        productOrderList.setIdProdBrand(cursor.getString(4));
        productOrderList.setIdProdCat(cursor.getString(5));
        productOrderList.setIdBrnd(cursor.getString(6));
        productOrderList.setNameCat(cursor.getString(7));
        productOrderList.setUnitPrice(cursor.getDouble(8));
        productOrderList.setUom(cursor.getString(9));
        productOrderList.setNameGroup(cursor.getString(10));
        productOrderList.setProdDesc(cursor.getString(11));
        productOrderList.setProdAvai(cursor.getInt(12));

        return productOrderList;
    }


    /**
     * Expects the 0 to 12 layout of cursorToProductOrderList2, followed by three discount rate and
     * type pairs at 13 to 18.
     */
    private ProductOrderList cursorToProductOrderSpecialDiscount(Cursor cursor){
        ProductOrderList productOrderList = new ProductOrderList();
        productOrderList.setNameProdBrand(cursor.getString(0));
        productOrderList.setColorProdBrand(cursor.getString(1));
        productOrderList.setNameProd(cursor.getString(2));
        productOrderList.setCodeProd(cursor.getString(3));
        productOrderList.setIdProdBrand(cursor.getString(4));
        productOrderList.setIdProdCat(cursor.getString(5));
        productOrderList.setIdBrnd(cursor.getString(6));
        productOrderList.setNameCat(cursor.getString(7));
        productOrderList.setUnitPrice(cursor.getDouble(8));
        productOrderList.setUom(cursor.getString(9));
        productOrderList.setNameGroup(cursor.getString(10));
        productOrderList.setProdDesc(cursor.getString(11));
        productOrderList.setProdAvai(cursor.getInt(12));

        productOrderList.setDis1Rate(cursor.getDouble(13));
        productOrderList.setDis1Type(cursor.getString(14));
        productOrderList.setDis2Rate(cursor.getDouble(15));
        productOrderList.setDis2Type(cursor.getString(16));
        productOrderList.setDis3Rate(cursor.getDouble(17));
        productOrderList.setDis3Type(cursor.getString(18));

        return productOrderList;
    }

    /**
     * Nothing is created here; openDatabase opens the existing file directly and does not route
     * through these callbacks.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {}

    /**
     * Does nothing, so a version change triggers no schema change.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {}
}
