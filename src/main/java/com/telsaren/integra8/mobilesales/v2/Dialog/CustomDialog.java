/*
 * Shows one product's details in a modal dialog and lets the user enter an order quantity and a
 * free-of-charge (FOC) quantity for the current visit, previews the discounted line total, and
 * saves the line to a temporary order table. The constructor keeps the product fields and default
 * discount values. onCreate binds the views, then either restores a stored row for the visit and
 * product or takes discount types from the special discount table. Each edit of the quantity field
 * calls calculateAmount, which reads the shared discount fields and type strings. Done calls
 * addOrUpdateDB to add, update or delete the row and then closes the dialog; Close only closes it.
 */
package com.telsaren.integra8.mobilesales.v2.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderTemporary.OrderTemporary;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderTemporary.OrderTemporaryDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSpecialDiscount.SpecialDiscount;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSpecialDiscount.SpecialDiscountDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.SharedPrf.SharedPrefStartVisitALLid;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CustomDialog extends Dialog {

    Context mContext;
    Typeface fontThSarabun, fontThSarabunBold;

    private TextView toolbar_title;

    /**
     * Labels and fields found in setLayout; tv0 to tv9 and the tvDis labels only get a typeface.
     */
    TextView tvName, tvId, tvDesc, tvUnit,tvUnitValue, tvUnitPriceValue, tvAvailableValue,
            tv1Quan, tv1Disc, tv2FOC, tv2Disc, tv3Disc,
            tv0, tv1, tv2,tv3,tv4,
            tv5, tv7, tv9,
            tvDis1, tvDis2, tvDis3,
            tvDone,
            btnClose
            ;


    ImageView img1disc, img2disc, img3disc;


    EditText ed1, ed2, ed4, ed6,
            edDis1,edDis2, edDis3;

    TextView ed3, ed8TotalAmount, ttUnitPrice, ttAvailable;


    /**
     * getQuantity is the quantity text shared by the quantity watcher and calculateAmount; the two
     * remaining strings are read from the fields when Done is tapped.
     */
    String getQuantity, getFOCremaining, getQuanRemaining;

    /**
     * getDisc1 is re-read from edDis1 on every recalculation, while getDisc2 and getDisc3 keep
     * their constructor values unless a stored row replaces them in onCreate.
     */
    double getDisc1, getDisc2, getDisc3;


    /**
     * Discount types are "amount" or "percent"; all three default to "amount" until a stored row
     * or special discount row replaces them.
     */
    String chkDisc1 = "amount";
    String chkDisc2 = "amount";
    String chkDisc3 = "amount";

    OrderTemporaryDatabaseHelper mDBOrderTemp;
    SpecialDiscountDatabaseHelper mDBSpacDisc;
    /**
     * Together with prodCode, idSvst selects the temporary order row this dialog reads and writes.
     */
    int idSvst = 0;

    String inTxt;
    String prodName, prodCode, prodDesc, prodPrice, prodAvaiQty, prodUnit, newId;

    SharedPreferences sharedprefStartVisit;
    public static final String myprefStartVisit = "myprefStartVisit";
    SharedPrefStartVisitALLid shrPrfStartVisit;
    /**
     * Read from shared preferences in onCreate and passed into each new row by dbAdd, so dbAdd
     * depends on onCreate having run.
     */
    int newIdNoSV;

    /**
     * Each discount string must parse as a double, since Double.valueOf throws
     * NumberFormatException on empty or non-numeric text; prodPrice is parsed later, in
     * calculateAmount.
     */
    public CustomDialog(Context context,
                        String inTxt,
                        String prodName, String prodCode, String prodDesc, String prodPrice, String prodAvaiQty, String prodUnit,
                        String disc1, String disc2, String disc3, int idSvst,
                        String newId) {
        super(context, R.style.custom_dialog_theme);
        mContext        = context;

        this.inTxt      = inTxt;
        this.prodName   = prodName;
        this.prodCode   = prodCode;
        this.prodDesc   = prodDesc;
        this.prodPrice  = prodPrice;
        this.prodAvaiQty = prodAvaiQty;
        this.prodUnit = prodUnit;
        this.getDisc1 = Double.valueOf(disc1);
        this.getDisc2 = Double.valueOf(disc2);
        this.getDisc3 = Double.valueOf(disc3);
        this.idSvst                 = idSvst;
        this.newId                  = newId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this must
        // stay above setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.detail_plan_productdetail2);

        // Binds every view field; it must run before any line below touches a view.
        setLayout();

        // Keeps the soft keyboard hidden when the dialog first opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        mDBOrderTemp = new OrderTemporaryDatabaseHelper(mContext);
        mDBSpacDisc  = new SpecialDiscountDatabaseHelper(mContext);

        // The result chooses between restoring a stored row (positive) and starting with empty
        // fields.
        int chkDbOrderId = mDBOrderTemp.updateOrderTempOrNot(idSvst, prodCode);

        sharedprefStartVisit = mContext.getSharedPreferences(myprefStartVisit, Context.MODE_PRIVATE);
        shrPrfStartVisit = new SharedPrefStartVisitALLid(sharedprefStartVisit, mContext);
        newIdNoSV = shrPrfStartVisit.getNewIdNoSV();

        if (chkDbOrderId > 0) {
            List<OrderTemporary> listRegular, listFoc;
            // The last argument selects regular rows (0) or FOC rows (1); listRegular.get(0) below
            // requires at least one regular row when the check above was positive.
            listRegular = mDBOrderTemp.getListOrderTempListBySearchIdandCode(idSvst, prodCode, 0);
            listFoc = mDBOrderTemp.getListOrderTempListBySearchIdandCode(idSvst, prodCode, 1);
            // Stays empty when there is no FOC row, so the FOC field shows blank instead of 0.
            String focVal = "";
            getQuantity = String.valueOf(listRegular.get(0).getQuantity());
            if (listFoc.size() > 0) {
                focVal = String.valueOf(listFoc.get(0).getFoc());
            }

            // All three discounts are restored from the stored row.
            getDisc1 = listRegular.get(0).getDispercent1();
            getDisc2 = listRegular.get(0).getDispercent2();
            getDisc3 = listRegular.get(0).getDispercent3();

            ed4.setText(getQuantity);
            ed6.setText(focVal);
            edDis1.setText(String.valueOf(getDisc1));
            edDis2.setText(String.valueOf(getDisc2));
            edDis3.setText(String.valueOf(getDisc3));

            // The stored types must be non-null, because a switch on a null String throws
            // NullPointerException in calculateAmount and setImgDisc.
            chkDisc1 = listRegular.get(0).getDispercent1type();
            chkDisc2 = listRegular.get(0).getDispercent2type();
            chkDisc3 = listRegular.get(0).getDispercent3type();

            // Runs after the types above are set, since the total depends on them; the icons that
            // follow only show each type.
            calculateAmount();
            setImgDisc(chkDisc1, img1disc);
            setImgDisc(chkDisc2, img2disc);
            setImgDisc(chkDisc3, img3disc);
        } else {
            List<SpecialDiscount> listSpaacDisc = new ArrayList<>();
            // Only the first matching special discount row is used, and only its types; the
            // discount values stay those given to the constructor.
            listSpaacDisc = mDBSpacDisc.getListSpecialDiscountByAcctAndProd(newId, prodCode);
            if (listSpaacDisc.size() > 0) {
                chkDisc1 = listSpaacDisc.get(0).getDis1Type(); // inherit from Special Discount
                chkDisc2 = listSpaacDisc.get(0).getDis2Type(); // inherit from Special Discount
                chkDisc3 = listSpaacDisc.get(0).getDis3Type(); // inherit from Special Discount
            }
            setImgDisc(chkDisc1, img1disc);
            setImgDisc(chkDisc2, img2disc);
            setImgDisc(chkDisc3, img3disc);

            // No calculateAmount call in this branch, so the total field keeps its layout text
            // until a quantity is typed.
            ed4.setText("");
            ed6.setText("");
            edDis1.setText(String.valueOf(getDisc1));
            edDis2.setText(String.valueOf(getDisc2));
            edDis3.setText(String.valueOf(getDisc3));
        }

        setEditTextVisible();
        btnClose = findViewById(R.id.btnClose);
        btnClose.setTypeface(fontThSarabunBold);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomDialog.this.dismiss();
            }
        });

        // Saving runs before dismiss, so the row reflects the fields as they are at the moment
        // Done is tapped.
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addOrUpdateDB();
                CustomDialog.this.dismiss();
            }
        });

        tvName.setText(prodName);
        tvId.setText(prodCode);
        // prodDesc must be non-null; an empty description shows a fixed placeholder.
        if (prodDesc.length() == 0) {
            tvDesc.setText("No description.");
        } else {
            tvDesc.setText(prodDesc);
        }

        tvUnitPriceValue.setText(prodPrice);
        tvAvailableValue.setText(prodAvaiQty);
        tvUnitValue.setText(prodUnit);

        /**
         * Quantity
         */
        ed4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Stores the raw text in the shared field before validation, so calculateAmount
                // sees the latest value.
                getQuantity = editable.toString();
                if (getQuantity.length() > 0) {
                    try {
                        // Parsed only to check the text is a whole number; text such as "3.5" or
                        // "-" is logged and the shown total is left unchanged.
                        int num = Integer.parseInt(getQuantity);
                        Log.i("", num + " is a number");
                        calculateAmount();
                    } catch (NumberFormatException e) {
                        Log.i("", getQuantity + " is not a number");
                    }
                } else if (getQuantity.length() == 0) {
                    // Clearing the field recalculates with the quantity treated as "0".
                    calculateAmount();
                }
            }
        });
    }

    /**
     * Loads both fonts from assets and binds every view from the layout set in onCreate, applying
     * a font to each label and field.
     */
    private void setLayout() {

        fontThSarabun = Typeface.createFromAsset(mContext.getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBold = Typeface.createFromAsset(mContext.getAssets(), "fonts/THSarabunBold.ttf");

        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setTypeface(fontThSarabunBold);

        img1disc = findViewById(R.id.img1disc);
        img2disc = findViewById(R.id.img2disc);
        img3disc = findViewById(R.id.img3disc);

        tvDone = this.findViewById(R.id.toolbar_done);
        tvDone.setTypeface(fontThSarabunBold);

        tvName = this.findViewById(R.id.tvProductName);
        tvId = (TextView) this.findViewById(R.id.tvProductId);
        tvDesc = (TextView) this.findViewById(R.id.tvProductDescription);
        tvName.setTypeface(fontThSarabunBold);
        tvId.setTypeface(fontThSarabun);
        tvDesc.setTypeface(fontThSarabunBold);
        tvUnit = (TextView) this.findViewById(R.id.tvUnit);
        tvUnitValue = (TextView) this.findViewById(R.id.tvUnitValue);
        tvUnit.setTypeface(fontThSarabunBold);
        tvUnitValue.setTypeface(fontThSarabunBold);

        tv1Quan = (TextView) this.findViewById(R.id.tv1Quan);
        tv2FOC = (TextView) this.findViewById(R.id.tv2FOC);
        tv1Disc = (TextView) this.findViewById(R.id.tv1Disc);
        tv2Disc = (TextView) this.findViewById(R.id.tv2Disc);
        tv3Disc = (TextView) this.findViewById(R.id.tv3Disc);
        tv1Quan.setTypeface(fontThSarabunBold);
        tv2FOC.setTypeface(fontThSarabunBold);
        tv1Disc.setTypeface(fontThSarabunBold);
        tv2Disc.setTypeface(fontThSarabunBold);
        tv3Disc.setTypeface(fontThSarabunBold);

        ttUnitPrice = (TextView) this.findViewById(R.id.tvUnitPrice);
        tvUnitPriceValue = (TextView) this.findViewById(R.id.tvUnitPriceValue);
        ttAvailable = (TextView) this.findViewById(R.id.tvAvailable);
        tvAvailableValue = (TextView) this.findViewById(R.id.tvAvailableValue);
        ttUnitPrice.setTypeface(fontThSarabunBold);
        tvUnitPriceValue.setTypeface(fontThSarabunBold);
        ttAvailable.setTypeface(fontThSarabunBold);
        tvAvailableValue.setTypeface(fontThSarabunBold);

        tv0 = (TextView) this.findViewById(R.id.tv0);
        tv1 = (TextView) this.findViewById(R.id.tv1);
        tv2 = (TextView) this.findViewById(R.id.tv2);
        tv3 = (TextView) this.findViewById(R.id.tv3);
        tv4 = (TextView) this.findViewById(R.id.tv4);
        tv5 = (TextView) this.findViewById(R.id.tv5);
        tv7 = (TextView) this.findViewById(R.id.tv7);
        tv9 = (TextView) this.findViewById(R.id.tv9);
        tvDis1 = findViewById(R.id.tvDis1);
        tvDis2 = findViewById(R.id.tvDis2);
        tvDis3 = findViewById(R.id.tvDis3);
        tv0.setTypeface(fontThSarabunBold);
        tv1.setTypeface(fontThSarabunBold);
        tv2.setTypeface(fontThSarabunBold);
        tv3.setTypeface(fontThSarabunBold);
        tv4.setTypeface(fontThSarabunBold);
        tv5.setTypeface(fontThSarabunBold);
        tv7.setTypeface(fontThSarabunBold);
        tv9.setTypeface(fontThSarabunBold);
        tvDis1.setTypeface(fontThSarabunBold);
        tvDis2.setTypeface(fontThSarabunBold);
        tvDis3.setTypeface(fontThSarabunBold);

        ed1 = (EditText) this.findViewById(R.id.ed1);
        ed2 = (EditText) this.findViewById(R.id.ed2);
        ed3 = (TextView) this.findViewById(R.id.ed3);
        ed4 = (EditText) this.findViewById(R.id.ed4);
        ed6 = (EditText) this.findViewById(R.id.ed6);
        ed8TotalAmount = (TextView) this.findViewById(R.id.ed8);

        edDis1 = (EditText ) this.findViewById(R.id.edDis1);
        edDis2 = (EditText ) this.findViewById(R.id.edDis2);
        edDis3 = (EditText ) this.findViewById(R.id.edDis3);

        ed1.setTypeface(fontThSarabunBold);
        ed2.setTypeface(fontThSarabunBold);
        ed3.setTypeface(fontThSarabunBold);
        ed4.setTypeface(fontThSarabunBold);
        ed6.setTypeface(fontThSarabunBold);
        ed8TotalAmount.setTypeface(fontThSarabunBold);

        edDis1.setTypeface(fontThSarabunBold);
        edDis2.setTypeface(fontThSarabunBold);
        edDis3.setTypeface(fontThSarabunBold);
    }

    /**
     * Computes the line total from unit price, quantity and three chained discounts and shows it
     * in the total field. Example: price 100, quantity 3, discount 1 of 10 percent gives (100 -
     * 10) * 3 = 270; discount 2 of 5 amount gives 265; discount 3 of 10 percent gives 238.5, shown
     * as "238.50".
     */
    void calculateAmount() {
        // Disables the discount fields again on every recalculation.
        setEditTextVisible();

        // An empty first discount field counts as zero; any other text must parse as a double.
        if (edDis1.getText().toString().length() == 0) {
            getDisc1 = 0.0d;
        } else {
            getDisc1 = Double.valueOf(edDis1.getText().toString());
        }

        if (getQuantity.length() == 0) {
            getQuantity = "0";
        }

        // prodPrice must parse as a double or this throws NumberFormatException.
        double unitPrice = Double.valueOf(prodPrice);
        double qty = getQuantity != null ? Double.valueOf(getQuantity) : 0;
        double total = 0.0;
        double disc1 = 0.0;

        // The first discount applies per unit before multiplying by quantity; a type other than
        // the two cases leaves the total at 0.
        switch (chkDisc1) {
            case "amount":
                total = (unitPrice - getDisc1) * qty;
                break;
            case "percent":
                disc1 = (getDisc1/100) * unitPrice;
                total = (unitPrice - disc1) * qty;
                break;
        }

        // A zero second or third discount skips its step; an "amount" here is taken once off the
        // whole line, not per unit.
        if (getDisc2 != 0.0) {
            switch (chkDisc2) {
                case "amount":
                    total -= getDisc2;
                    break;
                case "percent":
                    // Percent steps compound on the already discounted total, so 10 percent twice
                    // removes 19 percent, not 20.
                    total = total * (1 - getDisc2 / 100);
                    break;
            }
        }

        if (getDisc3 != 0.0) {
            switch (chkDisc3) {
                case "amount":
                    total -= getDisc3;
                    break;
                case "percent":
                    total = total * (1 - getDisc3 / 100);
                    break;
            }
        }
        // Shows at least two and at most four decimal places, e.g. 238.5 becomes "238.50".
        DecimalFormat df2 = new DecimalFormat("0.00##");
        ed8TotalAmount.setText(String.valueOf(df2.format(total)));
    }



    /**
     * Disables the three discount fields, so their values come only from the constructor or a
     * stored row; called from onCreate and from every calculateAmount.
     */
    void setEditTextVisible () {
        edDis1.setEnabled(false);
        edDis2.setEnabled(false);
        edDis3.setEnabled(false);
    }

    /**
     * If no row exists (negative result) and a quantity is entered, a row is added; with no
     * quantity nothing is stored. If a row exists and a quantity is entered, the row is updated.
     * If a row exists and the quantity is empty, the row is deleted, which removes the product
     * from the order.
     */
    void addOrUpdateDB() {
        // get listRegular not FOC
        mDBOrderTemp.getListOrderTempListBySearchIdandCode(idSvst, prodCode,0);
        // check whether this product is already stored for the visit
        int chkDbOrderId = mDBOrderTemp.updateOrderTempOrNot(idSvst, prodCode);

        // Both values are read at tap time; an empty quantity here decides between skipping the
        // save and deleting the row.
        getQuanRemaining = ed4.getText().toString();
        getFOCremaining = ed6.getText().toString();

        // A negative result means no stored row for this visit and product.
        if (chkDbOrderId < 0 && getQuanRemaining.length() != 0) {
            dbAdd(idSvst, prodCode,
                    ed4.getText().toString(), getQuanRemaining,
                    ed6.getText().toString(), getFOCremaining,
                    edDis1.getText().toString(), edDis2.getText().toString(), edDis3.getText().toString(),
                    chkDisc1, chkDisc2, chkDisc3
            );
        } else if (chkDbOrderId >= 0 && getQuanRemaining.length() != 0) { // has data in DB
            // Uses the type strings currently held in the fields, which may come from a stored row
            // or the special discount table.
            dbUpdate(idSvst, prodCode,
                    ed4.getText().toString(), getQuanRemaining,
                    ed6.getText().toString(), getFOCremaining,
                    edDis1.getText().toString(), edDis2.getText().toString(), edDis3.getText().toString(),
                    chkDisc1, chkDisc2, chkDisc3
            );
        } else if (chkDbOrderId >= 0 && getQuanRemaining.length() == 0) { // has data in DB
            // An empty quantity on an existing row removes the whole line, FOC included.
            dbDeleteRow(idSvst, prodCode);
        }
    }

    /**
     * Empty quantity or FOC text becomes 0 and empty discount text becomes "0" before parsing;
     * non-numeric text throws. The quantity and FOC values are each passed twice, and the
     * remaining arguments are fixed values plus newIdNoSV.
     */
    void dbAdd(int idSvst, String prodCode, String quantity, String quanRemain, String foc, String remainFoc,
               String disc1, String disc2, String disc3,
               String chkDisc1, String chkDisc2, String chkDisc3) {
        int quan = quantity.length() == 0 ? 0 : Integer.valueOf(quantity);
        int focQty = foc.length() == 0 ? 0 : Integer.valueOf(foc);
        String disc1Val = disc1.length() == 0 ? "0": disc1;
        String disc2Val = disc2.length() == 0 ? "0": disc2;
        String disc3Val = disc3.length() == 0 ? "0": disc3;
        double disc1Put = Double.valueOf(disc1Val);
        double disc2Put = Double.valueOf(disc2Val);
        double disc3Put = Double.valueOf(disc3Val);
        String dispercent1Id, dstypeIs;
        dispercent1Id = "group"; dstypeIs = "type";
        String accId, addId;
        accId = "accId"; addId = "addId";

        // Uses the field idSvst; addOrUpdateDB passes the same value as the parameter.
        mDBOrderTemp.addOrderTemp(this.idSvst, prodCode, quan, quan, focQty, focQty,
                disc1Put, disc2Put,disc3Put, chkDisc1, chkDisc2, chkDisc3,
                0, dispercent1Id, dstypeIs, 0,
                "", accId, addId, newIdNoSV);
    }

    /**
     * Parses the fields the same way as dbAdd and overwrites the row matched by visit and product
     * code with the new quantity, FOC, discount values and types.
     */
    void dbUpdate(int idSvst, String prodCode, String quantity, String quanRemain, String foc, String remainFoc,
                  String disc1, String disc2, String disc3,
                  String chkDisc1, String chkDisc2, String chkDisc3) {
        int quan = quantity.length() == 0 ? 0 : Integer.valueOf(quantity);
        int focQty = foc.length() == 0 ? 0 : Integer.valueOf(foc);
        String disc1Val = disc1.length() == 0 ? "0": disc1;
        String disc2Val = disc2.length() == 0 ? "0": disc2;
        String disc3Val = disc3.length() == 0 ? "0": disc3;
        double disc1Put = Double.valueOf(disc1Val);
        double disc2Put = Double.valueOf(disc2Val);
        double disc3Put = Double.valueOf(disc3Val);

        mDBOrderTemp.updateOrderTempId(this.idSvst, prodCode, quan, quan, focQty, focQty,
                disc1Put, disc2Put, disc3Put, chkDisc1, chkDisc2, chkDisc3);
    }

    /**
     * Removes the stored row for this visit and product.
     */
    void dbDeleteRow(int idSvst, String prodCode) {
        mDBOrderTemp.deleteOrderTempRow(idSvst, prodCode);
    }

    /**
     * Shows a money or percent icon for a discount type; any other string leaves the image
     * unchanged, and a null type throws NullPointerException.
     */
    void setImgDisc(String chkType, ImageView img) {
        switch (chkType) {
            case "amount":
                img.setImageResource(R.drawable.ic_prod_money);
                break;
            case "percent":
                img.setImageResource(R.drawable.ic_prod_percent);
                break;
        }
    }
}
