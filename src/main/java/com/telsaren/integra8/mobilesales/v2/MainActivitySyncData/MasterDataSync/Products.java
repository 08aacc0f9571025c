/*
 * Turns a JSON array of product records into a set of parallel lists, where position i in every
 * list describes the i-th product object of the array. The constructor does all the work in one
 * pass. Each scalar field is read with optString and passed through one of the shared Check
 * helpers before it is appended. The group, category and brand sub-records are taken in string
 * form, handed to GetJSONObject and wrapped in their own model objects. Callers then read whole
 * columns through the getters and line them up by index.
 */
package com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.MasterDataSync;

import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckBooleanNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckDoubleNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckIntNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.CheckNull;
import com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.GetJSONObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Products {

    CheckNull chk;
    CheckDoubleNull chkDouble;
    CheckIntNull chkInt;
    CheckBooleanNull chkBool;
    GetJSONObject getJSONObject;

    /**
     * Each raw list below holds one column of product data. All of them, including the three model
     * lists, are appended together inside the loop, so the same index refers to the same product
     * across them.
     */
    private ArrayList uom;
    private ArrayList unitPrice;
    private ArrayList productGroupId;
    List<ProductGroup> productGroupList;
    private ArrayList productCategoryId;
    List<ProductCategory> productCategoryList;
    private ArrayList productBrandId;
    List<ProductBrand> productBrandList;
    private ArrayList name;
    private ArrayList id;
    private ArrayList description;
    private ArrayList code;
    private ArrayList barcode;
    private ArrayList availableQty;
    private ArrayList tax;
    private ArrayList isVatInclude;


    /**
     * An empty array leaves every list empty but non-null, because all lists are created before
     * the loop starts.
     */
    public Products(JSONArray JsonArray) {

        try {
            chk = new CheckNull();
            chkDouble = new CheckDoubleNull();
            chkInt = new CheckIntNull();
            chkBool = new CheckBooleanNull();
            getJSONObject = new GetJSONObject();
            productGroupList = new ArrayList<ProductGroup>();
            productCategoryList = new ArrayList<ProductCategory>();
            productBrandList = new ArrayList<ProductBrand>();

            uom = new ArrayList();
            unitPrice = new ArrayList();
            productGroupId = new ArrayList();
            productCategoryId = new ArrayList();
            productBrandId = new ArrayList();
            name = new ArrayList();
            id = new ArrayList();
            description = new ArrayList();
            code = new ArrayList();
            barcode = new ArrayList();
            availableQty = new ArrayList();
            tax = new ArrayList();
            isVatInclude = new ArrayList();



            // optString returns an empty string for a missing key, so a product lacking a field
            // still adds an entry to that column and the indices stay aligned.
            for (int i = 0; i < JsonArray.length(); i++) {
                JSONObject explrObject = JsonArray.getJSONObject(i);
                uom.add(chk.CheckNull(explrObject.optString("uom")));
                unitPrice.add(chkDouble.CheckDoubleNull(explrObject.optString("unitPrice")));
                productGroupId.add(chk.CheckNull(explrObject.optString("productGroupId")));

                // The nested productGroup value is taken as its string form and handed to
                // GetJSONObject, whose result builds the ProductGroup. Category and brand below
                // follow the same path.
                ProductGroup productGroup = new ProductGroup(getJSONObject.GetJSONObject(explrObject.optString("productGroup")));
                productGroupList.add(productGroup);

                productCategoryId.add(chk.CheckNull(explrObject.optString("productCategoryId")));

                ProductCategory productCategory = new ProductCategory(getJSONObject.GetJSONObject(explrObject.optString("productCategory")));
                productCategoryList.add(productCategory);

                productBrandId.add(chk.CheckNull(explrObject.optString("productBrandId")));

                ProductBrand productBrand = new ProductBrand(getJSONObject.GetJSONObject(explrObject.optString("productBrand")));
                productBrandList.add(productBrand);


                name.add(chk.CheckNull(explrObject.optString("name")));

                id.add(chk.CheckNull(explrObject.optString("id")));

                description.add(chk.CheckNull(explrObject.optString("description")));
                code.add(chk.CheckNull(explrObject.optString("code")));
                barcode.add(chk.CheckNull(explrObject.optString("barcode")));
                availableQty.add(chkInt.CheckIntNull(explrObject.optString("availableQty")));
                tax.add(chkInt.CheckIntNull(explrObject.optString("tax")));
                // The JSON key read here is isVatIncluded, while the field and getter use the name
                // isVatInclude.
                isVatInclude.add(chkBool.CheckBooleanNull(explrObject.optString("isVatIncluded")));
            }

        }  catch (JSONException e) {
            // A JSONException ends the loop early. The lists keep whatever entries were added
            // before it, and the object is still constructed instead of the error reaching the
            // caller.
            e.printStackTrace();
        }

    }

    /**
     * Each getter hands out the live list itself, so any change a caller makes also shows up in
     * this object.
     */
    public ArrayList getUom() {
        return uom;
    }

    public ArrayList getUnitPrice() {
        return unitPrice;
    }


    public ArrayList getProductGroupId() {
        return productGroupId;
    }

    public List<ProductGroup> getProductGroupList() {
        return productGroupList;
    }

    public ArrayList getProductCategoryId() {
        return productCategoryId;
    }

    public List<ProductCategory> getProductCategoryList() {
        return productCategoryList;
    }

    public ArrayList getProductBrandId() {
        return productBrandId;
    }

    public List<ProductBrand> getProductBrandList() {
        return productBrandList;
    }

    public ArrayList getName() {
        return name;
    }

    public ArrayList getId() {
        return id;
    }

    public ArrayList getDescription() {
        return description;
    }

    public ArrayList getCode() {
        return code;
    }

    public ArrayList getBarcode() {
        return barcode;
    }

    public ArrayList getAvailableQty() {
        return availableQty;
    }

    public ArrayList getTax() {
        return tax;
    }

    public ArrayList getIsVatInclude() {
        return isVatInclude;
    }
}
