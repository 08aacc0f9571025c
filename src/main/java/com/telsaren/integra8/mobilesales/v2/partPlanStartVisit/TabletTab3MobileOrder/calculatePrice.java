/*
 * Works out a product's unit price and its discounted line total for an order screen, shows them
 * in Android views, and keeps the results in fields for the getters. The two longer constructors
 * open the product-detail shared preferences and then call setSpecialPrice. That method sets price
 * from a special-price row matching newId, the product code and the stored quantity, or else from
 * the product's unit price. Four check methods then apply up to three discount stages, each
 * "percent" or "amount", to that price (or to a price passed in) times a quantity. Each formats
 * the total and records the rates, types and total for getDiscDB1..3, getDiscDBType1..3 and
 * getPrice. Methods that read shrPrfProductDetail or ed8TotalAmount need one of the longer
 * constructors, because only those set these fields.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab3MobileOrder;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProduct.Product;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProduct.ProductDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSpecialDiscount.SpecialDiscount;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSpecialDiscount.SpecialDiscountDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSpecialPrice.SpecialPrice;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSpecialPrice.SpecialPriceDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBTradePromotion.TradePromotionDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefProductDetail;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Holds pricing state for one product line: the id and product name bound at construction, the
 * unit price found for them, the last discount rates and types applied, and the last total as text
 * and as a number. Every check method reads the same price field, so setSpecialPrice must run
 * before any total is computed from price.
 */
public class calculatePrice {
    private String TAG = calculatePrice.class.getSimpleName();
    private Context mContext;
    ProductDatabaseHelper dbProduct;
    SpecialPriceDatabaseHelper dbSpecialPrice;
    TradePromotionDatabaseHelper dbTradePromotion;
    SpecialDiscountDatabaseHelper dbSpecialDisc;
    /**
     * Only checkSpecDiscCannotEdit writes this field. If its product lookup finds no rows, the
     * value from an earlier call is kept and used again. checkSpecDisc uses a local of the same
     * name and leaves this field alone.
     */
    SpecialDiscount spd;
    /**
     * Turns the formatted total strings back into doubles for totalPriceDouble and the return
     * values, so the stored number comes from the same text that is shown.
     */
    ConvertDatatype conv;

    /**
     * Both lists are filled by setSpecialPrice, and only their first element is read.
     */
    List<Product> lsProduct;
    List<SpecialPrice> spp;

    /**
     * Name of the private preferences file that both longer constructors open; the order quantity
     * is read from it under the key "odrt_quantity".
     */
    public static final String myprefProductDetail = "myprefProductDetail";
    SharedPreferences sharedprefProductDetail;
    SharedPrefProductDetail shrPrfProductDetail;


    /**
     * Unit price that checkSpecDiscCannotEdit, checkSpecDiscCanEdit and checkSpecDisc all use as
     * their base. It stays 0 after the one-argument constructor, or when the product search
     * returns no rows.
     */
    double price = 0;
    String newProdName = "";
    /**
     * newId is the first key passed to both the special-price lookup and the special-discount
     * lookup.
     */
    private String newId, prodCode;

    /**
     * Creates only the database helpers and the converter. It does not open preferences or look up
     * a price, so price stays 0. setSpecialPrice, checkSpecDiscCannotEdit and setTotalAmount need
     * a longer constructor instead.
     */
    public calculatePrice(Context context) {
        this.mContext = context;

        dbProduct = new ProductDatabaseHelper(mContext);
        dbSpecialPrice = new SpecialPriceDatabaseHelper(mContext);
        dbTradePromotion = new TradePromotionDatabaseHelper(mContext);
        dbSpecialDisc = new SpecialDiscountDatabaseHelper(mContext);

        conv = new ConvertDatatype();
    }


    /**
     * Same as the constructor below, but with no unit-price view. tvUnitPriceValue stays null, so
     * setSpecialPrice sets only the price field. The preferences must be opened before
     * setSpecialPrice runs, because it reads the quantity from them.
     */
    public calculatePrice(Context context, String newId, String prodCode, String newProdName, TextView ed8TotalAmount) {
        this.mContext = context;
        this.newId = newId;
        this.prodCode = prodCode;
        this.newProdName = newProdName;
        this.ed8TotalAmount = ed8TotalAmount;
        dbProduct = new ProductDatabaseHelper(mContext);
        dbSpecialPrice = new SpecialPriceDatabaseHelper(mContext);
        dbTradePromotion = new TradePromotionDatabaseHelper(mContext);
        dbSpecialDisc = new SpecialDiscountDatabaseHelper(mContext);
        sharedprefProductDetail = mContext.getSharedPreferences(myprefProductDetail, Context.MODE_PRIVATE);
        shrPrfProductDetail = new SharedPrefProductDetail(sharedprefProductDetail, mContext);
        conv = new ConvertDatatype();

        // Called last because it needs newProdName, newId and shrPrfProductDetail, which are all
        // assigned above.
        setSpecialPrice();
    }


    /**
     * tvUnitPriceValue may be null and is checked before each use. ed8TotalAmount is written only
     * by setTotalAmount.
     */
    TextView tvUnitPriceValue, ed8TotalAmount;


    /**
     * Binds the product and both views, then looks up the price at once, so price is ready before
     * any check method is called.
     */
    public calculatePrice(Context context, String newId, String prodCode, String newProdName, TextView tvUnitPriceValue, TextView ed8TotalAmount) {
        this.mContext = context;
        this.newId = newId;
        this.prodCode = prodCode;
        this.newProdName = newProdName;
        this.tvUnitPriceValue = tvUnitPriceValue;
        this.ed8TotalAmount = ed8TotalAmount;
        dbProduct = new ProductDatabaseHelper(mContext);
        dbSpecialPrice = new SpecialPriceDatabaseHelper(mContext);
        dbTradePromotion = new TradePromotionDatabaseHelper(mContext);
        dbSpecialDisc = new SpecialDiscountDatabaseHelper(mContext);
        sharedprefProductDetail = mContext.getSharedPreferences(myprefProductDetail, Context.MODE_PRIVATE);
        shrPrfProductDetail = new SharedPrefProductDetail(sharedprefProductDetail, mContext);
        conv = new ConvertDatatype();

        setSpecialPrice();
    }

    /**
     * Searches products by name and takes the first match's code. It then fetches special prices
     * for newId, that code and the stored quantity. If at least one row comes back, the first
     * row's price becomes price and is shown in tvUnitPriceValue when that view exists. Otherwise
     * the product's own unit price is used. Example: quantity 12 with a first special row of 45.5
     * gives price 45.5 and view text "45.5"; with no rows, price becomes the product's unit price.
     * If no product matches, price keeps its previous value.
     */
    private void setSpecialPrice() {
        // The quantity stored in preferences chooses the special-price tier, so it must be saved
        // before this constructor runs for the tier to match the order.
        int qty = shrPrfProductDetail.getInt("odrt_quantity");

        lsProduct = dbProduct.getProductListBySearchProdName(newProdName);
        if (lsProduct != null && lsProduct.size() > 0) {
            // Only the first returned row is used, so the row order returned by the helper decides
            // which special price wins.
            spp = dbSpecialPrice.getListSpecialPrice(newId, lsProduct.get(0).getCode(), qty);
            if (spp != null) {
                if (spp.size() > 0) {
                    if (tvUnitPriceValue != null) {
                        if (spp != null && spp.size() > 0) {
                            tvUnitPriceValue.setText(String.valueOf(spp.get(0).getPrice()));
                        }
                    }
                    price = spp.get(0).getPrice();
                } else {
                    // On this fallback the unit-price view is left as it was; only a special-price
                    // row writes to it.
                    price = lsProduct.get(0).getUnitprice();

                    if (tvUnitPriceValue != null) {
                        if (spp != null && spp.size() > 0) {
                            tvUnitPriceValue.setText(String.valueOf(spp.get(0).getPrice()));
                        }
                    }
                }
            } else {
                // A null list is handled the same way as an empty one: the product's unit price is
                // used.
                price = lsProduct.get(0).getUnitprice();

                if (tvUnitPriceValue != null) {
                    if (spp != null && spp.size() > 0) {
                        tvUnitPriceValue.setText(String.valueOf(spp.get(0).getPrice()));
                    }
                }

            }
        }

    }


    /**
     * Last applied rates and their types. They start at 0 and "percent" and are read through the
     * getters after a check method runs. Every check method can overwrite them.
     */
    private double discDB1 = 0, discDB2 = 0, discDB3 = 0;
    private String discDBType1 = "percent", discDBType2 = "percent", discDBType3 = "percent";
    /**
     * totalPrice is the last formatted total from the special-discount methods. totalPriceDouble
     * is its numeric form and is what getPrice returns.
     */
    String totalPrice = "";
    double totalPriceDouble = 0;

    /**
     * Reads the quantity from preferences, looks up the product by name, and loads the
     * special-discount tier for newId, the product code and that quantity into spd. When fromLoad
     * is false it fills the three rate fields and icons and chains the discounts into the total.
     * Example: price 100, qty 10, 10% then 5% then amount 2 gives 900, then 855, then 855 − 2×10 =
     * 835, shown as "835.00".
     */
    void checkSpecDiscCannotEdit(String newProdName, EditText tv1, ImageView img1, EditText tv2, ImageView img2, EditText tv3, ImageView img3, TextView tvTotal, boolean fromLoad) {
        int qty = shrPrfProductDetail.getInt("odrt_quantity");
        //cal special price

        List<Product> listProduct = dbProduct.getProductListBySearchProdName(newProdName);
        // With no matching product, spd keeps its earlier value.
        if (listProduct.size() > 0)
            spd = dbSpecialDisc.getSpecialDiscount(newId, listProduct.get(0).getCode(), qty);

        // When fromLoad is true, only spd is refreshed; no views, rate fields or totals change.
        if (!fromLoad) {
            // No matching tier (null) or a purchase quantity of 0 or less means no special
            // discount applies, so only the undiscounted total is shown.
            if (spd != null && spd.getPurchaseQty() > 0) {
                // Each stage builds on the total left by the one before it. A type string other
                // than exactly "percent" or "amount" leaves that stage's total at 0, and later
                // stages then work from 0. A null type string makes the switch throw
                // NullPointerException.
                double amtDis1 = 0, totalAfterDis1 = 0, amtDis2 = 0, totalAfterDis2 = 0, amtDis3 = 0, totalAfterDis3 = 0;


                //set discount 1
                switch (spd.getDis1Type()) {
                    case "percent":
                        // Stage 1 updates the views and fields only for a rate above 0. At a rate
                        // of 0, the else branch still carries price × qty forward so that stages 2
                        // and 3 have a base to work from.
                        if (spd.getDis1Rate() > 0) {
                            tv1.setText(String.valueOf(spd.getDis1Rate()));
                            img1.setImageResource(R.drawable.ic_percentage);
                            // The percent comes off the unit price before multiplying by quantity,
                            // e.g. 100 at 10% gives 10 off per unit, so (100 − 10) × 10 = 900.
                            amtDis1 = price * (spd.getDis1Rate() / 100);
                            totalAfterDis1 = (price - amtDis1) * qty;
                            totalPrice = setFormatDouble(totalAfterDis1);
                            discDB1 = spd.getDis1Rate();
                            discDBType1 = "percent";
                            if (tvTotal != null) {
                                tvTotal.setText(totalPrice);
                            }
                            // Parsing the formatted string, rather than storing totalAfterDis1,
                            // keeps the stored number at the same two or three decimals that the
                            // view shows.
                            totalPriceDouble = conv.convString2double_noComma_round(totalPrice);
                        } else {
                            amtDis1 = spd.getDis1Rate();
                            totalAfterDis1 = (price - amtDis1) * qty;
                        }
                        break;
                    // An amount is taken off each unit, e.g. price 100, rate 15, qty 10 gives (100
                    // − 15) × 10 = 850.
                    case "amount":
                        if (spd.getDis1Rate() > 0) {
                            tv1.setText(String.valueOf(spd.getDis1Rate()));
                            img1.setImageResource(R.drawable.bath_icon);
                            amtDis1 = spd.getDis1Rate();
                            totalAfterDis1 = (price - amtDis1) * qty;
                            totalPrice = setFormatDouble(totalAfterDis1);
                            discDB1 = spd.getDis1Rate();
                            discDBType1 = "amount";
                            if (tvTotal != null) {
                                tvTotal.setText(totalPrice);
                            }
                            totalPriceDouble = conv.convString2double_noComma_round(totalPrice);
                        } else {
                            amtDis1 = spd.getDis1Rate();
                            totalAfterDis1 = (price - amtDis1) * qty;
                        }
                        break;
                }
                //set discount 2
                switch (spd.getDis2Type()) {
                    case "percent":
                        // Unlike stage 1, stages 2 and 3 accept a rate of 0. The field then still
                        // shows the rate, and the type and total are recorded.
                        if (spd.getDis2Rate() >= 0) {
                            tv2.setText(String.valueOf(spd.getDis2Rate()));
                            img2.setImageResource(R.drawable.ic_percentage);
                            // The percent applies to the whole line total after stage 1, e.g. 900
                            // at 5% gives 45 off, leaving 855.
                            amtDis2 = totalAfterDis1 * (spd.getDis2Rate() / 100);
                            totalAfterDis2 = (totalAfterDis1 - amtDis2);
                            totalPrice = setFormatDouble(totalAfterDis2);
                            discDB2 = spd.getDis2Rate();
                            discDBType2 = "percent";
                            if (tvTotal != null) {
                                tvTotal.setText(totalPrice);
                            }
                            totalPriceDouble = conv.convString2double_noComma_round(totalPrice);
                        }

                        break;
                    case "amount":
                        if (spd.getDis2Rate() >= 0) {
                            tv2.setText(String.valueOf(spd.getDis2Rate()));
                            img2.setImageResource(R.drawable.baht_icon);
                            amtDis2 = spd.getDis2Rate();
                            // The amount is per unit, so it is multiplied by the quantity: 900 − 2
                            // × 10 = 880.
                            totalAfterDis2 = totalAfterDis1 - amtDis2 * qty;
                            totalPrice = setFormatDouble(totalAfterDis2);
                            discDB2 = spd.getDis2Rate();
                            discDBType2 = "amount";
                            if (tvTotal != null) {
                                tvTotal.setText(totalPrice);
                            }
                            totalPriceDouble = conv.convString2double_noComma_round(totalPrice);
                        }
                        break;
                }
                //set discount 3
                switch (spd.getDis3Type()) {
                    case "percent":
                        if (spd.getDis3Rate() >= 0) {
                            tv3.setText(String.valueOf(spd.getDis3Rate()));
                            img3.setImageResource(R.drawable.ic_percentage);
                            // The percent applies to the stage-2 line total, e.g. 855 at 10% takes
                            // off 85.5, leaving 769.5.
                            amtDis3 = totalAfterDis2 * (spd.getDis3Rate() / 100);
                            totalAfterDis3 = (totalAfterDis2 - amtDis3);
                            totalPrice = setFormatDouble(totalAfterDis3);
                            discDB3 = spd.getDis3Rate();
                            discDBType3 = "percent";
                            if (tvTotal != null) {
                                tvTotal.setText(totalPrice);
                            }
                            totalPriceDouble = conv.convString2double_noComma_round(totalPrice);
                        }
                        break;
                    case "amount":
                        if (spd.getDis3Rate() >= 0) {
                            tv3.setText(String.valueOf(spd.getDis3Rate()));
                            img3.setImageResource(R.drawable.baht_icon);
                            amtDis3 = spd.getDis3Rate();
                            // Per-unit amount times quantity is taken off the stage-2 total, the
                            // same way as in stage 2.
                            totalAfterDis3 = totalAfterDis2 - amtDis3 * qty;
                            totalPrice = setFormatDouble(totalAfterDis3);
                            discDB3 = spd.getDis3Rate();
                            discDBType3 = "amount";
                            if (tvTotal != null) {
                                tvTotal.setText(totalPrice);
                            }
                            totalPriceDouble = conv.convString2double_noComma_round(totalPrice);
                        }
                        break;
                }
            } else {
                // With no tier, or a purchase quantity of 0 or less, the first field gets the hint
                // "0" when the rate is 0 or spd is null. Otherwise it shows the tier's rate,
                // though that rate is not applied to the total.
                if (spd == null || spd.getDis1Rate() == 0)
                    tv1.setHint("0");
                else
                    tv1.setText(String.valueOf(spd.getDis1Rate()));
                img1.setImageResource(R.drawable.baht_icon);
                // The plain total is quantity × unit price, e.g. 3 × 25.5 gives "76.50".
                String totalAfterDis = setFormatDouble(qty * price);
                if (tvTotal != null) {
                    tvTotal.setText(totalAfterDis);
                }
                totalPriceDouble = conv.convString2double_noComma_round(totalAfterDis);
            }
        }
    }

    /**
     * Applies rates and types that the caller supplies, together with an explicit quantity, to the
     * price field. It shows the total in tvTotal and returns it as a double. All stages work per
     * unit before multiplying by qty: price 100, qty 10, 10%, 5%, amount 2 gives amounts 10, 4.5
     * and 2, so (100 − 10 − 4.5 − 2) × 10 = 835. That matches the chained result of
     * checkSpecDiscCannotEdit for the same inputs. It returns 0, and changes nothing, when
     * cannotEditTxt is false.
     */
    public double checkSpecDiscCanEdit(String newProdName, double discDB1, String discDBType1, double discDB2, String discDBType2, double discDB3, String discDBType3, TextView tvTotal, int qty, boolean cannotEditTxt) {
        //cal special price
        List<Product> listProduct = dbProduct.getProductListBySearchProdName(newProdName);

        // Starts at "0", so the return value is 0 unless some stage writes a total.
        String totalAfterDisP = "0";
        if (cannotEditTxt) {
            if (qty > 0) {
                // When all three rates are 0 the types are ignored and the result is qty × price.
                // The rate fields and totalPriceDouble are not updated on this path.
                if (discDB1 == 0 && discDB2 == 0 && discDB3 == 0) {
                    totalAfterDisP = setFormatDouble(qty * price);
                    if (tvTotal != null) {
                        tvTotal.setText(totalAfterDisP);
                    }
                } else {
                    double amtDis1 = 0, totalAfterDis1 = 0, amtDis2 = 0, totalAfterDis2 = 0, amtDis3 = 0, totalAfterDis3 = 0;

                    // Only "percent" and "amount" match; any other type skips stage 1, leaving
                    // amtDis1 at 0.
                    switch (discDBType1) {
                        case "percent":
                            // A rate of 0 is accepted here and gives the full price times qty. A
                            // negative rate resets the running text to "0" and leaves amtDis1 at
                            // 0, so later stages start from the full price.
                            if (discDB1 >= 0) {
                                amtDis1 = price * (discDB1 / 100);
                                totalAfterDis1 = (price - amtDis1) * qty;
                                totalAfterDisP = setFormatDouble(totalAfterDis1);
                                this.discDB1 = discDB1;
                                this.discDBType1 = "percent";
                                if (tvTotal != null) {
                                    tvTotal.setText(totalAfterDisP);
                                }

                                totalPriceDouble = conv.convString2double_noComma_round(totalAfterDisP);

                            } else {
                                totalAfterDisP = "0";
                            }
                            break;
                        case "amount":
                            if (discDB1 >= 0) {
                                amtDis1 = discDB1;
                                totalAfterDis1 = (price - amtDis1) * qty;
                                totalAfterDisP = setFormatDouble(totalAfterDis1);
                                this.discDB1 = discDB1;
                                this.discDBType1 = "amount";
                                if (tvTotal != null) {
                                    tvTotal.setText(totalAfterDisP);
                                }
                                totalPriceDouble = conv.convString2double_noComma_round(totalAfterDisP);
                            } else {
                                totalAfterDisP = "0";
                            }
                            break;
                    }

                    switch (discDBType2) {
                        case "percent":
                            if (discDB2 > 0) {
                                // The percent of stage 2 applies to the unit price after stage 1,
                                // e.g. (100 − 10) × 5% = 4.5 per unit.
                                amtDis2 = (price - amtDis1) * (discDB2 / 100);
                                totalAfterDis2 = (price - amtDis1 - amtDis2) * qty;
                                totalAfterDisP = setFormatDouble(totalAfterDis2);
                                this.discDB2 = discDB2;
                                this.discDBType2 = "percent";
                                if (tvTotal != null) {
                                    tvTotal.setText(totalAfterDisP);
                                }
                                totalPriceDouble = conv.convString2double_noComma_round(totalAfterDisP);
                            }
                            // These lines run even when the rate is 0. The field and type are then
                            // still recorded, and the view is rewritten with the stage-1 total.
                            this.discDB2 = discDB2;
                            this.discDBType2 = "percent";
                            if (tvTotal != null) {
                                tvTotal.setText(totalAfterDisP);
                            }

                            break;
                        case "amount":
                            if (discDB2 > 0) {
                                amtDis2 = discDB2;
                                totalAfterDis2 = (price - amtDis1 - amtDis2) * qty;
                                totalAfterDisP = setFormatDouble(totalAfterDis2);
                                this.discDB2 = discDB2;
                                this.discDBType2 = "amount";
                                if (tvTotal != null) {
                                    tvTotal.setText(totalAfterDisP);
                                }
                                totalPriceDouble = conv.convString2double_noComma_round(totalAfterDisP);
                            }
                            this.discDB2 = discDB2;
                            this.discDBType2 = "amount";
                            if (tvTotal != null) {
                                tvTotal.setText(totalAfterDisP);
                            }
                            break;
                    }
                    // Stage 3 follows the same per-unit pattern, with its percent taken from the
                    // price left after stages 1 and 2.
                    switch (discDBType3) {
                        case "percent":
                            if (discDB3 > 0) {
                                // For example, (100 − 10 − 4.5) × 10% = 8.55 off per unit.
                                amtDis3 = (price - amtDis1 - amtDis2) * (discDB3 / 100);
                                totalAfterDis3 = (price - amtDis1 - amtDis2 - amtDis3) * qty;
                                totalAfterDisP = setFormatDouble(totalAfterDis3);
                                this.discDB3 = discDB3;
                                this.discDBType3 = "percent";
                                if (tvTotal != null) {
                                    tvTotal.setText(totalAfterDisP);
                                }
                                totalPriceDouble = conv.convString2double_noComma_round(totalAfterDisP);
                            }
                            this.discDB3 = discDB3;
                            this.discDBType3 = "percent";
                            if (tvTotal != null) {
                                tvTotal.setText(totalAfterDisP);
                            }
                            break;
                        case "amount":
                            if (discDB3 > 0) {
                                amtDis3 = discDB3;
                                totalAfterDis3 = (price - amtDis1 - amtDis2 - amtDis3) * qty;
                                totalAfterDisP = setFormatDouble(totalAfterDis3);
                                this.discDB3 = discDB3;
                                this.discDBType3 = "amount";
                                if (tvTotal != null) {
                                    tvTotal.setText(totalAfterDisP);
                                }
                                totalPriceDouble = conv.convString2double_noComma_round(totalAfterDisP);
                            }
                            this.discDB3 = discDB3;
                            this.discDBType3 = "amount";
                            if (tvTotal != null) {
                                tvTotal.setText(totalAfterDisP);
                            }
                            break;
                    }
                }
            } else {
                // A quantity of 0 or less shows "0" and returns 0; no rate or type fields change.
                if (tvTotal != null) {
                    tvTotal.setText("0");
                }
            }
        }

        // The value is parsed from the formatted text, so the returned number matches what tvTotal
        // shows.
        return conv.convString2double_noComma_round(totalAfterDisP);
    }

    /**
     * Same stages and rules as checkSpecDiscCanEdit, but it works from priceSF instead of the
     * price field. Its result therefore does not depend on what setSpecialPrice found. Example:
     * priceSF 50, qty 4, amount 5 and then 10% gives (50 − 5 − 4.5) × 4 = 162.
     */
    public double checkSpecDiscSFid(String newProdName, double discDB1, String discDBType1, double discDB2, String discDBType2, double discDB3, String discDBType3, TextView tvTotal, int qty, boolean cannotEditTxt, double priceSF) {
        //cal special price
        List<Product> listProduct = dbProduct.getProductListBySearchProdName(newProdName);

        String totalAfterDisP = "0";
        if (cannotEditTxt) {
            if (qty > 0) {
                if (discDB1 == 0 && discDB2 == 0 && discDB3 == 0) {
                    // Without discounts the total is qty × priceSF, e.g. 4 × 50 gives "200.00".
                    totalAfterDisP = setFormatDouble(qty * priceSF);
                    if (tvTotal != null) {
                        tvTotal.setText(totalAfterDisP);
                    }
                } else {
                    double amtDis1 = 0, totalAfterDis1 = 0, amtDis2 = 0, totalAfterDis2 = 0, amtDis3 = 0, totalAfterDis3 = 0;

                    switch (discDBType1) {
                        case "percent":
                            if (discDB1 >= 0) {
                                amtDis1 = priceSF * (discDB1 / 100);
                                totalAfterDis1 = (priceSF - amtDis1) * qty;
                                totalAfterDisP = setFormatDouble(totalAfterDis1);
                                this.discDB1 = discDB1;
                                this.discDBType1 = "percent";
                                if (tvTotal != null) {
                                    tvTotal.setText(totalAfterDisP);
                                }

                                totalPriceDouble = conv.convString2double_noComma_round(totalAfterDisP);

                            } else {
                                totalAfterDisP = "0";
                            }
                            break;
                        case "amount":
                            if (discDB1 >= 0) {
                                amtDis1 = discDB1;
                                totalAfterDis1 = (priceSF - amtDis1) * qty;
                                totalAfterDisP = setFormatDouble(totalAfterDis1);
                                this.discDB1 = discDB1;
                                this.discDBType1 = "amount";
                                if (tvTotal != null) {
                                    tvTotal.setText(totalAfterDisP);
                                }
                                totalPriceDouble = conv.convString2double_noComma_round(totalAfterDisP);
                            } else {
                                totalAfterDisP = "0";
                            }
                            break;
                    }

                    switch (discDBType2) {
                        case "percent":
                            if (discDB2 > 0) {
                                // Percent of the per-unit price after stage 1, e.g. (50 − 5) × 10%
                                // = 4.5.
                                amtDis2 = (priceSF - amtDis1) * (discDB2 / 100);
                                totalAfterDis2 = (priceSF - amtDis1 - amtDis2) * qty;
                                totalAfterDisP = setFormatDouble(totalAfterDis2);
                                this.discDB2 = discDB2;
                                this.discDBType2 = "percent";
                                if (tvTotal != null) {
                                    tvTotal.setText(totalAfterDisP);
                                }
                                totalPriceDouble = conv.convString2double_noComma_round(totalAfterDisP);
                            }
                            this.discDB2 = discDB2;
                            this.discDBType2 = "percent";
                            if (tvTotal != null) {
                                tvTotal.setText(totalAfterDisP);
                            }

                            break;
                        case "amount":
                            if (discDB2 > 0) {
                                amtDis2 = discDB2;
                                totalAfterDis2 = (priceSF - amtDis1 - amtDis2) * qty;
                                totalAfterDisP = setFormatDouble(totalAfterDis2);
                                this.discDB2 = discDB2;
                                this.discDBType2 = "amount";
                                if (tvTotal != null) {
                                    tvTotal.setText(totalAfterDisP);
                                }
                                totalPriceDouble = conv.convString2double_noComma_round(totalAfterDisP);
                            }
                            this.discDB2 = discDB2;
                            this.discDBType2 = "amount";
                            if (tvTotal != null) {
                                tvTotal.setText(totalAfterDisP);
                            }
                            break;
                    }
                    switch (discDBType3) {
                        case "percent":
                            if (discDB3 > 0) {
                                // Stage 3's percent applies to priceSF less the first two per-unit
                                // amounts.
                                amtDis3 = (priceSF - amtDis1 - amtDis2) * (discDB3 / 100);
                                totalAfterDis3 = (priceSF - amtDis1 - amtDis2 - amtDis3) * qty;
                                totalAfterDisP = setFormatDouble(totalAfterDis3);
                                this.discDB3 = discDB3;
                                this.discDBType3 = "percent";
                                if (tvTotal != null) {
                                    tvTotal.setText(totalAfterDisP);
                                }
                                totalPriceDouble = conv.convString2double_noComma_round(totalAfterDisP);
                            }
                            this.discDB3 = discDB3;
                            this.discDBType3 = "percent";
                            if (tvTotal != null) {
                                tvTotal.setText(totalAfterDisP);
                            }
                            break;
                        case "amount":
                            if (discDB3 > 0) {
                                amtDis3 = discDB3;
                                totalAfterDis3 = (priceSF - amtDis1 - amtDis2 - amtDis3) * qty;
                                totalAfterDisP = setFormatDouble(totalAfterDis3);
                                this.discDB3 = discDB3;
                                this.discDBType3 = "amount";
                                if (tvTotal != null) {
                                    tvTotal.setText(totalAfterDisP);
                                }
                                totalPriceDouble = conv.convString2double_noComma_round(totalAfterDisP);
                            }
                            this.discDB3 = discDB3;
                            this.discDBType3 = "amount";
                            if (tvTotal != null) {
                                tvTotal.setText(totalAfterDisP);
                            }
                            break;
                    }
                }
            } else {
                // With a quantity of 0 or less the view shows "0" and the method returns 0.
                if (tvTotal != null) {
                    tvTotal.setText("0");
                }
            }
        }

        return conv.convString2double_noComma_round(totalAfterDisP);
    }


    /**
     * Same display and chaining as checkSpecDiscCannotEdit with fromLoad false. The differences
     * are that the quantity comes from the caller rather than from preferences, and the tier is
     * held in a local, so the spd field is not changed. The product search must return at least
     * one row, because get(0) is called on it directly and an empty list throws
     * IndexOutOfBoundsException.
     */
    void checkSpecDisc(String newProdName, EditText tv1, ImageView img1, EditText tv2, ImageView img2, EditText tv3, ImageView img3, TextView tvTotal, int qty) {
        //cal special price
        List<Product> listProduct = dbProduct.getProductListBySearchProdName(newProdName);

        // The qty argument picks the discount tier, so a change in quantity can select a different
        // tier or none.
        SpecialDiscount spd = dbSpecialDisc.getSpecialDiscount(newId, listProduct.get(0).getCode(), qty);

        // No matching tier (null) or a purchase quantity of 0 or less means no special discount,
        // so only qty × price is shown.
        if (spd != null && spd.getPurchaseQty() > 0) {
            double amtDis1 = 0, totalAfterDis1 = 0, amtDis2 = 0, totalAfterDis2 = 0, amtDis3 = 0, totalAfterDis3 = 0;


            //set discount 1
            switch (spd.getDis1Type()) {
                // As in checkSpecDiscCannotEdit, stage 1 needs a rate above 0 to update the views
                // and fields. At a rate of 0 it only carries price × qty forward.
                case "percent":
                    if (spd.getDis1Rate() > 0) {
                        tv1.setText(String.valueOf(spd.getDis1Rate()));
                        img1.setImageResource(R.drawable.ic_percentage);
                        amtDis1 = price * (spd.getDis1Rate() / 100);
                        totalAfterDis1 = (price - amtDis1) * qty;
                        totalPrice = setFormatDouble(totalAfterDis1);
                        discDB1 = spd.getDis1Rate();
                        discDBType1 = "percent";
                        if (tvTotal != null) {
                            tvTotal.setText(totalPrice);
                        }
                        totalPriceDouble = conv.convString2double_noComma_round(totalPrice);
                    } else {
                        amtDis1 = spd.getDis1Rate();
                        totalAfterDis1 = (price - amtDis1) * qty;
                    }
                    break;
                case "amount":
                    if (spd.getDis1Rate() > 0) {
                        tv1.setText(String.valueOf(spd.getDis1Rate()));
                        img1.setImageResource(R.drawable.bath_icon);
                        amtDis1 = spd.getDis1Rate();
                        totalAfterDis1 = (price - amtDis1) * qty;
                        totalPrice = setFormatDouble(totalAfterDis1);
                        discDB1 = spd.getDis1Rate();
                        discDBType1 = "amount";
                        if (tvTotal != null) {
                            tvTotal.setText(totalPrice);
                        }
                        totalPriceDouble = conv.convString2double_noComma_round(totalPrice);
                    } else {
                        amtDis1 = spd.getDis1Rate();
                        totalAfterDis1 = (price - amtDis1) * qty;
                    }
                    break;
            }
            //set discount 2
            switch (spd.getDis2Type()) {
                case "percent":
                    if (spd.getDis2Rate() >= 0) {
                        tv2.setText(String.valueOf(spd.getDis2Rate()));
                        img2.setImageResource(R.drawable.ic_percentage);
                        // Percent of the whole stage-1 line total, e.g. 900 at 5% leaves 855.
                        amtDis2 = totalAfterDis1 * (spd.getDis2Rate() / 100);
                        totalAfterDis2 = (totalAfterDis1 - amtDis2);
                        totalPrice = setFormatDouble(totalAfterDis2);
                        discDB2 = spd.getDis2Rate();
                        discDBType2 = "percent";
                        if (tvTotal != null) {
                            tvTotal.setText(totalPrice);
                        }
                        totalPriceDouble = conv.convString2double_noComma_round(totalPrice);
                    }

                    break;
                case "amount":
                    if (spd.getDis2Rate() >= 0) {
                        tv2.setText(String.valueOf(spd.getDis2Rate()));
                        img2.setImageResource(R.drawable.baht_icon);
                        amtDis2 = spd.getDis2Rate();
                        // The per-unit amount is multiplied by qty before it is subtracted from
                        // the stage-1 total.
                        totalAfterDis2 = totalAfterDis1 - amtDis2 * qty;
                        totalPrice = setFormatDouble(totalAfterDis2);
                        discDB2 = spd.getDis2Rate();
                        discDBType2 = "amount";
                        if (tvTotal != null) {
                            tvTotal.setText(totalPrice);
                        }
                        totalPriceDouble = conv.convString2double_noComma_round(totalPrice);
                    }
                    break;
            }
            //set discount 3
            switch (spd.getDis3Type()) {
                case "percent":
                    if (spd.getDis3Rate() >= 0) {
                        tv3.setText(String.valueOf(spd.getDis3Rate()));
                        img3.setImageResource(R.drawable.ic_percentage);
                        // Percent of the stage-2 line total.
                        amtDis3 = totalAfterDis2 * (spd.getDis3Rate() / 100);
                        totalAfterDis3 = (totalAfterDis2 - amtDis3);
                        totalPrice = setFormatDouble(totalAfterDis3);
                        discDB3 = spd.getDis3Rate();
                        discDBType3 = "percent";
                        if (tvTotal != null) {
                            tvTotal.setText(totalPrice);
                        }
                        totalPriceDouble = conv.convString2double_noComma_round(totalPrice);
                    }
                    break;
                case "amount":
                    if (spd.getDis3Rate() >= 0) {
                        tv3.setText(String.valueOf(spd.getDis3Rate()));
                        img3.setImageResource(R.drawable.baht_icon);
                        amtDis3 = spd.getDis3Rate();
                        // The per-unit amount times qty is taken off the stage-2 total.
                        totalAfterDis3 = totalAfterDis2 - amtDis3 * qty;
                        totalPrice = setFormatDouble(totalAfterDis3);
                        discDB3 = spd.getDis3Rate();
                        discDBType3 = "amount";
                        if (tvTotal != null) {
                            tvTotal.setText(totalPrice);
                        }
                        totalPriceDouble = conv.convString2double_noComma_round(totalPrice);
                    }
                    break;
            }
        } else {
            // When no discount applies, the first field shows the hint "0" or the tier's rate, and
            // the total is qty × price.
            if (spd == null || spd.getDis1Rate() == 0)
                tv1.setHint("0");
            else
                tv1.setText(String.valueOf(spd.getDis1Rate()));
            img1.setImageResource(R.drawable.baht_icon);
            String totalAfterDis = setFormatDouble(qty * price);
            if (tvTotal != null) {
                tvTotal.setText(totalAfterDis);
            }
            totalPriceDouble = conv.convString2double_noComma_round(totalAfterDis);
        }
    }


    /**
     * Formats with grouping and two to three decimals, using the device's default locale symbols,
     * e.g. 855 gives "855.00" and 1234.5678 gives "1,234.568". The check methods parse this text
     * back, so it decides the stored precision.
     */
    String setFormatDouble(double dd) {
        String im = new DecimalFormat("#,##0.00#").format(dd);
        return im;
    }

    /**
     * The rate getters return the rates last written by a check method, or 0 before any has run.
     */
    public double getDiscDB1() {
        return discDB1;
    }

    public double getDiscDB2() {
        return discDB2;
    }

    public double getDiscDB3() {
        return discDB3;
    }

    /**
     * The type getters return "percent" or "amount", starting at "percent".
     */
    public String getDiscDBType1() {
        return discDBType1;
    }

    public String getDiscDBType2() {
        return discDBType2;
    }

    public String getDiscDBType3() {
        return discDBType3;
    }

    /**
     * Returns the last line total stored by a check method, not the unit price. It is 0 before any
     * total has been computed.
     */
    public double getPrice() {
        return totalPriceDouble;
    }


    /**
     * Formats the given amount into ed8TotalAmount, which only the two longer constructors set.
     */
    public void setTotalAmount(double totalAmount) {
        ed8TotalAmount.setText(setFormatDouble(totalAmount));
    }
}
