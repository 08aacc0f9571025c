/*
 * A list adapter for an order-entry screen that shows three kinds of rows: section headers,
 * sub-section headers and product entry rows. Each entry row fills its on-shelf and in-stock
 * counts from the inventory table and its quantity, FOC and amount from the temporary order table,
 * both keyed by newIdSV and the product code. Typing on-shelf or in-stock writes inventory rows
 * through addChkShelf or updateChkShelf. Typing a quantity writes order rows through dbAdd or
 * dbUpdate, recomputes the line amount with calculateAmount, can delete the order row, and then
 * calls updateHeader to refresh the three total views passed in. Per-position string arrays cache
 * each row's values so that recycled row views can be refilled from them.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab3order;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBInventory.Inventory;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBInventory.InventoryDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderTemporary.OrderTemporary;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderTemporary.OrderTemporaryDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBSpecialDiscount.SpecialDiscountDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBTradePromotion.TradePromotion;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBTradePromotion.TradePromotionDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.Dialog.CustomDialog;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.SinglePage.ItemSinglePage.EntryItemSinglePage;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.SinglePage.ItemSinglePage.ItemSinglePage;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.SinglePage.ItemSinglePage.SectionItemSinglePage;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.SinglePage.ItemSinglePage.SubSectionItemSinglePage;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.SinglePage.Watcher;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Rows are kept in one ArrayList; getItemViewType maps each item to view type 0, 1 or 2, and
 * getView builds the matching row.
 */
public class EntryAdapterSinglePage5new extends ArrayAdapter<ItemSinglePage> {

    int countChgQuan = 0;
    int positionIndex;
    int keepIndexHeader;

    /**
     * Header views for the FOC, quantity and amount totals of the whole order; only updateHeader
     * writes to them.
     */
    TextView tvFOC, tvQty, tvAmount;
    String keepName, headerName;
    /**
     * Backing rows. The per-position arrays below are sized from the list given to the
     * constructor, and refresh replaces this list without resizing them.
     */
    private ArrayList<ItemSinglePage> items;
    /**
     * Scratch references to the row being bound; getView and getItemViewType overwrite them on
     * every call.
     */
    ItemSinglePage currentItem;
    EntryItemSinglePage entryItem;
    SectionItemSinglePage sectionItem;
    SubSectionItemSinglePage subSectionItem;
    ArrayList arrProductCode = new ArrayList();
    HashMap<Integer, String> mapALLIndPrdName = new HashMap<>();
    HashMap<Integer, String> mapALLIndColor = new HashMap<>();
    private ArrayList<Integer> arrOnShelfNew = new ArrayList<>();
    boolean ignoreNextTextChange;
    private LayoutInflater viewInflater;
    private boolean mim = false;
    /**
     * Values left over from the last price parse in inflateEntry and the last calculateAmount
     * call; nothing else reads them in this class.
     */
    private double getPrice;
    private double getQuan;
    private int getStock;
    private int getShelf;
    private double getDisc1;
    private Context context;

    /**
     * Static, so every adapter and holder shares one pair; getView and each holder constructor
     * load them again from the assets.
     */
    static Typeface fontThSarabunSt, fontThSarabunBoldSt;

    /**
     * Per-row caches indexed by list position (ViewHolderItem2.ref). They hold the text as typed,
     * and an empty string means the row has no value.
     */
    private String[] arrTempOnShelf, arrTempInStock, arrTempQuantity, arrTempFOC, arrTempAmount, arrTempProdCode, arrTempQuanRemain, arrTempFOCRemain;
    private String[] arrTempDis1Type, arrTempDis2Type, arrTempDis3Type, arrTempDis1Rate, arrTempDis2Rate, arrTempDis3Rate;
    /**
     * Unit price of each row, parsed from the part of the price text before "/".
     */
    private Double[] arrTempGetPrice;

    Watcher watcher;
    private LayoutInflater inflater;
    ImageView img;
    InventoryDatabaseHelper mDBinvent;
    LinearLayout lnColorSectionHeader;
    SpecialDiscountDatabaseHelper mDBSpacDisc;
    TextView ss_name_product;
    TradePromotionDatabaseHelper mDBTradeProm;

    /**
     * Key of the current visit for every inventory and order-row read and write; newId is passed
     * as the first argument of the trade-promotion lookup and to CustomDialog.
     */
    int newIdSV;
    OrderTemporaryDatabaseHelper mDBOrderTemp;
    String newId;
    InventoryDatabaseHelper mDBChkShelf;

    int countChg = 0;
    int getOrderTempSize = 0;

    int indexHeaderVisible;
    int intHeader;

    /**
     * Stores the header views and visit keys, opens the four database helpers and allocates every
     * cache array at items.size(). A list with no items gives zero-length arrays.
     */
    public EntryAdapterSinglePage5new(Context context, TextView headerFoc, TextView headerQty, TextView headerAmount, ArrayList<ItemSinglePage> items, ArrayList<Integer> arrOnShelfNew, int newIdSV, String newId) {
        super(context, 0, items);
        this.newId = newId;
        this.context = context;
        this.tvFOC = headerFoc;
        this.tvQty = headerQty;
        this.tvAmount = headerAmount;
        this.items = items;
        this.newIdSV = newIdSV;
        this.mDBOrderTemp = new OrderTemporaryDatabaseHelper(context);
        this.mDBChkShelf = new InventoryDatabaseHelper(context);
        this.mDBSpacDisc = new SpecialDiscountDatabaseHelper(context);
        this.mDBTradeProm = new TradePromotionDatabaseHelper(context);

        this.arrTempOnShelf = new String[items.size()];
        this.arrTempInStock = new String[items.size()];
        this.arrTempQuantity = new String[items.size()];
        this.arrTempFOC = new String[items.size()];
        this.arrTempAmount = new String[items.size()];
        this.arrTempGetPrice = new Double[items.size()];
        this.arrTempProdCode = new String[items.size()];

        this.arrTempQuanRemain = new String[items.size()];
        this.arrTempFOCRemain = new String[items.size()];

        this.arrTempDis1Rate = new String[items.size()];
        this.arrTempDis2Rate = new String[items.size()];
        this.arrTempDis3Rate = new String[items.size()];

        this.arrTempDis1Type = new String[items.size()];
        this.arrTempDis2Type = new String[items.size()];
        this.arrTempDis3Type = new String[items.size()];
    }

    /**
     * Swaps in a new list and asks the view to redraw; the cache arrays keep their original
     * length.
     */
    public void refresh(ArrayList<ItemSinglePage> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.items.size();
    }

    /**
     * Maps each item to a view type: a section that is not a sub-section gives 0, a sub-section
     * that is not a section gives 1, and every other combination gives 2, an entry row. The value
     * must stay below getViewTypeCount, which returns 3. It also sets currentItem as a side
     * effect.
     */
    public int getItemViewType(int i) {
        this.currentItem = this.items.get(i);
        if (this.currentItem.isSection() && !this.currentItem.isSubSection()) {
            return 0;
        }
        return (this.currentItem.isSection() || !this.currentItem.isSubSection()) ? 2 : 1;
    }

    /**
     * Runs for each visible row. It reloads both fonts and calls updateHeader, which queries the
     * order table, so the header totals are recomputed every time a row is drawn.
     */
    public View getView(int i, View view, ViewGroup viewGroup) {
        fontThSarabunSt = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBoldSt = Typeface.createFromAsset(getContext().getAssets(), "fonts/THSarabunBold.ttf");
        this.mDBinvent = new InventoryDatabaseHelper(this.context);
        updateHeader();

        currentItem = items.get(i);
        positionIndex = i;

        switch (this.getItemViewType(i)) {

            case 0:
                // Records the position of the most recently drawn section header.
                indexHeaderVisible = i;
                sectionItem = (SectionItemSinglePage) currentItem;
                view = inflateSectionView(view, viewGroup, sectionItem, null);
                break;

            case 1:
                subSectionItem = (SubSectionItemSinglePage) currentItem;
                view = inflateSubSectionView(view, viewGroup, subSectionItem);
                break;
            case 2:
                entryItem = (EntryItemSinglePage) currentItem;
                view = inflateEntry(view, viewGroup, entryItem, i);
                break;
        }
        return view;
    }

    /**
     * Reuses the holder stored in the view tag when the list recycles a row. Otherwise it inflates
     * the section layout and stores a new holder there. Each call then copies the section's eight
     * text values into the holder's views.
     */
    private View inflateSectionView(View view, ViewGroup viewGroup, SectionItemSinglePage sectionItemSinglePage, final String str) {
        ViewHolderItem viewHolderItem;
        if (view == null) {
            LayoutInflater from = LayoutInflater.from(this.context);
            view = from.inflate(R.layout.section_activity_product_hor, viewGroup, false);
            viewHolderItem = new ViewHolderItem(view, this.context);
            view.setTag(viewHolderItem);
        } else {
            viewHolderItem = (ViewHolderItem) view.getTag();
        }


        viewHolderItem.sName.setText(sectionItemSinglePage.getName());
        viewHolderItem.sAvail.setText(sectionItemSinglePage.getAvail());
        viewHolderItem.sOnshelf.setText(sectionItemSinglePage.getOnshelf());
        viewHolderItem.sInstock.setText(sectionItemSinglePage.getInstock());
        viewHolderItem.sQty.setText(sectionItemSinglePage.getQty());
        viewHolderItem.sFoc.setText(sectionItemSinglePage.getFoc());
        viewHolderItem.sDis1.setText(sectionItemSinglePage.getDiscount());
        viewHolderItem.sAmount.setText(sectionItemSinglePage.getAmount());
        String color = sectionItemSinglePage.getColor();
        if (color != "NULL") {
            sectionItemSinglePage.getColor();
        }


        return view;
    }

    /**
     * Same recycling pattern as the section rows, showing only the sub-section name.
     */
    private View inflateSubSectionView(View view, ViewGroup viewGroup, SubSectionItemSinglePage subSectionItemSinglePage) {
        ViewHolderItemSubSection viewHolderItemSubSection;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.sub_section_activity_product_hor, viewGroup, false);
            viewHolderItemSubSection = new ViewHolderItemSubSection(view, this.context);
            view.setTag(viewHolderItemSubSection);
        } else {
            viewHolderItemSubSection = (ViewHolderItemSubSection) view.getTag();
        }
        viewHolderItemSubSection.sName.setText(subSectionItemSinglePage.getName());

        String color = subSectionItemSinglePage.getColor();
        if (color != "NULL") {
            subSectionItemSinglePage.getColor();
        }

        return view;
    }

    /**
     * Binds one product row. The text watchers are detached first, so the setText calls below do
     * not fire a recycled row's watchers and write this row's values into the database. The
     * watchers are attached again at the end with ref set to the new position.
     */
    private View inflateEntry(View view, ViewGroup viewGroup, final EntryItemSinglePage entryItemSinglePage, final int i) {

        ViewHolderItem2 viewHolderItem;
        if (view == null) {
            LayoutInflater from = LayoutInflater.from(this.context);
            view = from.inflate(R.layout.entry_activity_product_hor, viewGroup, false);
            viewHolderItem = new ViewHolderItem2(view, context);
            view.setTag(viewHolderItem);
        } else {
            viewHolderItem = (ViewHolderItem2) view.getTag();
        }
        viewHolderItem.ref = i;
        viewHolderItem.onshelf.removeTextChangedListener(viewHolderItem.onshelfWatcher);
        viewHolderItem.instock.removeTextChangedListener(viewHolderItem.instockWatcher);
        viewHolderItem.qty.removeTextChangedListener(viewHolderItem.qtyWatcher);
        viewHolderItem.foc.removeTextChangedListener(viewHolderItem.focWatcher);

        if (entryItemSinglePage != null) {

            final String prodName = entryItemSinglePage.name;
            final String prodCode = entryItemSinglePage.codeItem;
            final String prodDesc = entryItemSinglePage.prodDesc;
            final String prodPrice = entryItemSinglePage.unitPrice;
            final String prodAvaiQty = entryItemSinglePage.availQty;
            final String prodUnit = entryItemSinglePage.uom;
            final String prodRef = entryItemSinglePage.codeItem;


            // Seeds the caches from the item. The shelf and stock values are replaced just below
            // with what the inventory table holds.
            arrTempOnShelf[viewHolderItem.ref] = entryItemSinglePage.getInvShelf;
            arrTempInStock[viewHolderItem.ref] = entryItemSinglePage.getInvStock;
            arrTempDis1Rate[viewHolderItem.ref] = entryItemSinglePage.getDisc1rate;
            arrTempDis2Rate[viewHolderItem.ref] = entryItemSinglePage.getDisc2rate;
            arrTempDis3Rate[viewHolderItem.ref] = entryItemSinglePage.getDisc3rate;
            arrTempDis1Type[viewHolderItem.ref] = entryItemSinglePage.getDisc1type;
            arrTempDis2Type[viewHolderItem.ref] = entryItemSinglePage.getDisc2type;
            arrTempDis3Type[viewHolderItem.ref] = entryItemSinglePage.getDisc3type;

            viewHolderItem.tvName.setText(entryItemSinglePage.name);
            viewHolderItem.tvNumber.setText(entryItemSinglePage.number);
            viewHolderItem.tvAvail.setText(entryItemSinglePage.availQty);
            viewHolderItem.price.setText(entryItemSinglePage.price);
            viewHolderItem.onshelf.setPadding(0, 0, 5, 0);
            viewHolderItem.instock.setPadding(0, 0, 5, 0);

            arrTempProdCode[viewHolderItem.ref] = prodCode;
            // The price text is expected as "unit/uom", so "12.50/BOX" caches 12.5. Text without a
            // leading number makes Double.valueOf throw.
            String[] getUnitPriceAndUOM = entryItemSinglePage.price.split("/");
            arrTempGetPrice[viewHolderItem.ref] = Double.valueOf(getUnitPriceAndUOM[0]);

            ///////////CHECK ON SHELF & STOCK

            if (mDBChkShelf.checkInventoryHaveOrNot(newIdSV, arrTempProdCode[viewHolderItem.ref]) > 0) {
                // If the visit has an inventory row for this product, the first row's shelf and
                // stock numbers are shown; otherwise both fields start empty.
                List<Inventory> getInventoryList = mDBChkShelf.getInventoryListByIdSvstAndProdCode(newIdSV, arrTempProdCode[viewHolderItem.ref]);
                arrTempOnShelf[i] = String.valueOf(getInventoryList.get(0).getShelf());
                arrTempInStock[i] = String.valueOf(getInventoryList.get(0).getStock());
            } else {
                arrTempOnShelf[i] = "";
                arrTempInStock[i] = "";
            }

            ///////////CHECK QUANTITY
            if (mDBOrderTemp.updateOrderTempOrNot(newIdSV, arrTempProdCode[viewHolderItem.ref]) > 0) {

                // Mode 0 gives the quantity row and mode 1 the FOC row. The FOC field stays empty
                // when there is no FOC row.
                List<OrderTemporary> getListQty = mDBOrderTemp.getListOrderTempListBySearchIdandCode(newIdSV, arrTempProdCode[viewHolderItem.ref], 0);
                List<OrderTemporary> getListFoc = mDBOrderTemp.getListOrderTempListBySearchIdandCode(newIdSV, arrTempProdCode[viewHolderItem.ref], 1);

                arrTempQuantity[i] = String.valueOf(getListQty.get(0).getQuantity());

                if (getListFoc.size() > 0) {
                    arrTempFOC[i] = String.valueOf(getListFoc.get(0).getFoc());
                } else {
                    arrTempFOC[i] = "";
                }
                String[] getUnitPriceAndUOM1 = entryItemSinglePage.price.split("/");

                double getPrice = Double.valueOf(getUnitPriceAndUOM1[0]);
                String getUOM = getUnitPriceAndUOM1[1];

                this.getPrice = getPrice;

                // Here the stored first discount is subtracted per unit as in calculateAmount:
                // amount type with price 12.5, discount 2.5, quantity 4 gives 40.0.
                double getDisc = Double.valueOf(getListQty.get(0).getDispercent1());
                // With the percent type, price 12.5, discount 10 and quantity 4, each unit costs
                // 12.5 - 1.25 = 11.25, which gives 45.0.
                double getAmount = "percent".equals(arrTempDis1Type[i])
                        ? (getPrice - ((getDisc / 100) * getPrice)) * Double.valueOf(getListQty.get(0).getQuantity())
                        : (getPrice - getDisc) * Double.valueOf(getListQty.get(0).getQuantity());
                // Stored unformatted, so the row shows text such as "45.0"; only the header total
                // goes through DecimalFormat.
                arrTempAmount[i] = String.valueOf(getAmount);


            } else {
                // No order row for this product, so quantity, FOC and amount all start empty.
                arrTempQuantity[i] = "";
                arrTempFOC[i] = "";
                arrTempAmount[i] = "";
            }

            viewHolderItem.onshelf.setText(arrTempOnShelf[i]);
            viewHolderItem.instock.setText(arrTempInStock[i]);

            viewHolderItem.qty.setText(arrTempQuantity[i]);
            viewHolderItem.foc.setText(arrTempFOC[i]);
            // FOC is read-only here; its values come from the trade-promotion rows that dbAdd
            // writes and are shown when the row is drawn.
            viewHolderItem.foc.setEnabled(false);

            ////SHOW DISCOUNT
            if ("0".equals(arrTempDis1Rate[viewHolderItem.ref])) {
                viewHolderItem.dis1.setText("");
                viewHolderItem.dis1.setBackground(context.getResources().getDrawable(R.drawable.round_edit_disable));
            } else {
                viewHolderItem.dis1.setText(arrTempDis1Rate[viewHolderItem.ref]);
                viewHolderItem.dis1.setBackground(context.getResources().getDrawable(R.drawable.round_edit));
            }
            viewHolderItem.dis1.setEnabled(false);

            // Only "percent" gets the percent icon; "amount" and every other value get the money
            // icon. A switch on a String calls hashCode, so the discount type must not be null
            // here.
            switch (arrTempDis1Type[i]) {
                case "amount":
                    viewHolderItem.imgDis.setImageResource(R.drawable.ic_prod_money);
                    break;
                case "percent":
                    viewHolderItem.imgDis.setImageResource(R.drawable.ic_prod_percent);
                    break;
                default:
                    viewHolderItem.imgDis.setImageResource(R.drawable.ic_prod_money);
            }

            viewHolderItem.amount.setText(arrTempAmount[i]);

            // Opens the product dialog with this row's details, its three discount rates and the
            // visit keys. The values are captured when the row is bound, and the rates are read
            // from the caches at click time.
            viewHolderItem.imgPen.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CustomDialog r = new CustomDialog(EntryAdapterSinglePage5new.this.context, "MaMim", prodName, prodCode, prodDesc, prodPrice, prodAvaiQty, prodUnit,
                            arrTempDis1Rate[viewHolderItem.ref],
                            arrTempDis2Rate[viewHolderItem.ref],
                            arrTempDis3Rate[viewHolderItem.ref],
                            newIdSV, newId);
                    r.show();
                }
            });

            viewHolderItem.amount.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Shows the cached amount again before the same dialog opens.
                    viewHolderItem.amount.setText(arrTempAmount[viewHolderItem.ref]);
                    CustomDialog r = new CustomDialog(EntryAdapterSinglePage5new.this.context, "MaMim", prodName, prodCode, prodDesc, prodPrice, prodAvaiQty, prodUnit,
                            arrTempDis1Rate[viewHolderItem.ref],
                            arrTempDis2Rate[viewHolderItem.ref],
                            arrTempDis3Rate[viewHolderItem.ref],
                            newIdSV, newId
                    );


                    r.show();
                }
            });

            viewHolderItem.foc.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Recomputes the amount from the cached quantity, price and first discount,
                    // then shows it.
                    calculateAmount(viewHolderItem.ref);
                    viewHolderItem.amount.setText(arrTempAmount[viewHolderItem.ref]);
                }
            });


            // onTextChanged keeps the cache current while the user types; afterTextChanged decides
            // whether to write to the inventory table.
            viewHolderItem.onshelf.addTextChangedListener(viewHolderItem.onshelfWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    viewHolderItem.onshelf.setCursorVisible(true);
                    arrTempOnShelf[viewHolderItem.ref] = s.toString();
                }

                @Override
                public void afterTextChanged(final Editable editable) {
                    arrTempOnShelf[viewHolderItem.ref] = editable.toString();
                    // Clearing the field stores "0" in the cache and writes nothing; a later write
                    // from the in-stock field then saves this shelf count as 0.
                    if (arrTempOnShelf[viewHolderItem.ref].length() == 0) {
                        arrTempOnShelf[viewHolderItem.ref] = "0";
                    } else if (arrTempOnShelf[viewHolderItem.ref].length() > 0) {

                        int idSv = newIdSV;
                        // An inventory row is inserted when the first query finds none. It is
                        // updated only when both queries return rows.
                        List<Inventory> chkInventory = mDBChkShelf.getInventoryListByIdSvstAndProdCode(newIdSV, arrTempProdCode[viewHolderItem.ref]);
                        List<Inventory> searchChk = mDBChkShelf.checkInventoryHaveOrNotReturnList(newIdSV, arrTempProdCode[viewHolderItem.ref]);

                        if (chkInventory.size() == 0) {
                            // addChkShelf and updateChkShelf write both the shelf and the stock
                            // cache, so an edit in either field saves the pair.
                            addChkShelf(idSv, arrTempProdCode[viewHolderItem.ref], viewHolderItem.ref);
                        } else if (searchChk.size() > 0 && chkInventory.size() > 0) {
                            updateChkShelf(idSv, arrTempProdCode[viewHolderItem.ref], viewHolderItem.ref);
                        }
                    }
                }
            });

            // Mirrors the on-shelf watcher for the in-stock field, using the same insert-or-update
            // rule on the shared inventory row.
            viewHolderItem.instock.addTextChangedListener(viewHolderItem.instockWatcher = new TextWatcher() {

                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    viewHolderItem.instock.setCursorVisible(true);
                    arrTempInStock[viewHolderItem.ref] = charSequence.toString();
                }

                public void afterTextChanged(final Editable editable) {
                    arrTempInStock[viewHolderItem.ref] = editable.toString();
                    if (arrTempInStock[viewHolderItem.ref].length() == 0) {
                        arrTempInStock[viewHolderItem.ref] = "0";
                    } else if (arrTempInStock[viewHolderItem.ref].length() > 0) {

                        int idSv = newIdSV;
                        List<Inventory> chkInventory = mDBChkShelf.getInventoryListByIdSvstAndProdCode(newIdSV, arrTempProdCode[viewHolderItem.ref]);
                        List<Inventory> searchChk = mDBChkShelf.checkInventoryHaveOrNotReturnList(newIdSV, arrTempProdCode[viewHolderItem.ref]);

                        if (chkInventory.size() == 0) {
                            addChkShelf(idSv, arrTempProdCode[viewHolderItem.ref], viewHolderItem.ref);
                        } else if (searchChk.size() > 0 && chkInventory.size() > 0) {
                            updateChkShelf(idSv, arrTempProdCode[viewHolderItem.ref], viewHolderItem.ref);
                        }
                    }
                }
            });


            // Quantity edits drive the order row, the line amount and the header totals.
            viewHolderItem.qty.addTextChangedListener(viewHolderItem.qtyWatcher = new TextWatcher() {

                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    viewHolderItem.qty.setCursorVisible(true);
                    arrTempQuantity[viewHolderItem.ref] = charSequence.toString();
                }

                public void afterTextChanged(final Editable editable) {
                    arrTempQuantity[viewHolderItem.ref] = editable.toString();

                    if (arrTempQuantity[viewHolderItem.ref].length() > 0) {

                        int idSv = newIdSV;
                        // Both checks use this product's code, because prodRef and the cached
                        // product code both come from codeItem.
                        List<OrderTemporary> chkOrderTemp = mDBOrderTemp.getListOrderTempListBySearchIdandCode(newIdSV, arrTempProdCode[viewHolderItem.ref], 0);
                        int checkOrder = mDBOrderTemp.updateOrderTempOrNot(newIdSV, prodRef);

                        // Inserts only when updateOrderTempOrNot returns a negative value and no
                        // quantity row exists. It updates only when the value is zero or more and
                        // a row exists; any other combination writes nothing.
                        if (checkOrder < 0 && arrTempQuantity[viewHolderItem.ref].length() > 0 && chkOrderTemp.size() == 0) {
                            dbAdd(idSv, arrTempProdCode[viewHolderItem.ref], arrTempQuantity[viewHolderItem.ref], arrTempQuanRemain[viewHolderItem.ref], arrTempFOC[viewHolderItem.ref], arrTempFOCRemain[viewHolderItem.ref],
                                    arrTempDis1Rate[viewHolderItem.ref], arrTempDis2Rate[viewHolderItem.ref], arrTempDis3Rate[viewHolderItem.ref],
                                    arrTempDis1Type[viewHolderItem.ref], arrTempDis2Type[viewHolderItem.ref], arrTempDis3Type[viewHolderItem.ref]);

                            if (arrTempQuantity[viewHolderItem.ref].length() != 0) {
                                calculateAmount(viewHolderItem.ref);
                            }

                        } else if (checkOrder >= 0 && arrTempQuantity[viewHolderItem.ref].length() > 0 && chkOrderTemp.size() > 0) {
                            // dbUpdate passes the cached FOC text as it stands, so an update does
                            // not look up the trade promotion again.
                            dbUpdate(idSv, arrTempProdCode[viewHolderItem.ref], arrTempQuantity[viewHolderItem.ref], arrTempQuanRemain[viewHolderItem.ref], arrTempFOC[viewHolderItem.ref], arrTempFOCRemain[viewHolderItem.ref],
                                    arrTempDis1Rate[viewHolderItem.ref], arrTempDis2Rate[viewHolderItem.ref], arrTempDis3Rate[viewHolderItem.ref],
                                    arrTempDis1Type[viewHolderItem.ref], arrTempDis2Type[viewHolderItem.ref], arrTempDis3Type[viewHolderItem.ref]);

                            if (arrTempQuantity[viewHolderItem.ref].length() != 0) {
                                calculateAmount(viewHolderItem.ref);
                            }
                        }
                    }

                    if (mDBOrderTemp.updateOrderTempOrNot(newIdSV, arrTempProdCode[viewHolderItem.ref]) >= 0) {
                        // The order row is deleted only when on-shelf, in-stock, quantity and FOC
                        // are all empty strings. A field cleared earlier holds "0" in its cache,
                        // so it keeps the row.
                        if (arrTempOnShelf[viewHolderItem.ref].length() == 0 &&
                                arrTempInStock[viewHolderItem.ref].length() == 0 &&
                                arrTempQuantity[viewHolderItem.ref].length() == 0 &&
                                arrTempFOC[viewHolderItem.ref].length() == 0) {
                            dbDeleteRow(newIdSV, arrTempProdCode[viewHolderItem.ref]);
                        }
                    }

                    // Refreshes the totals after every quantity change, whether or not a database
                    // write happened.
                    updateHeader();
                }
            });

            // The FOC watcher does nothing, but it is stored in the holder so that a recycled row
            // can detach it like the others.
            viewHolderItem.foc.addTextChangedListener(viewHolderItem.focWatcher = new TextWatcher() {
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                public void afterTextChanged(final Editable editable) {

                }
            });

            //////////ADJUST VIEWHOLDERITEM2 PADDING

            viewHolderItem.qty.setPadding(0, 0, 5, 0);
            viewHolderItem.foc.setPadding(0, 0, 5, 0);
            viewHolderItem.dis1.setPadding(0, 0, 5, 0);
        }

        return view;
    }

    /**
     * Holder for section rows. Its constructor reloads the shared static fonts, looks up the eight
     * section text views and sets the regular font on each.
     */
    static class ViewHolderItem {
        TextView sName, sAvail, sOnshelf, sInstock, sQty, sFoc, sDis1, sAmount;
        LinearLayout lnColorSection;

        public ViewHolderItem(View v, Context context) {
            fontThSarabunSt = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabun.ttf");
            fontThSarabunBoldSt = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabunBold.ttf");

            sName = (TextView) v.findViewById(R.id.session_purchased_product);

            sAvail = (TextView) v.findViewById(R.id.session_qty_price_unit);
            sOnshelf = (TextView) v.findViewById(R.id.session_onshelf);
            sInstock = (TextView) v.findViewById(R.id.session_instock);
            sQty = (TextView) v.findViewById(R.id.session_quantity);
            sFoc = (TextView) v.findViewById(R.id.session_foc);
            sDis1 = (TextView) v.findViewById(R.id.session_discount1);
            sAmount = (TextView) v.findViewById(R.id.session_amount);
            lnColorSection = (LinearLayout) v.findViewById(R.id.lnColorSection);

            sName.setTypeface(fontThSarabunSt);
            sAvail.setTypeface(fontThSarabunSt);
            sOnshelf.setTypeface(fontThSarabunSt);
            sInstock.setTypeface(fontThSarabunSt);
            sQty.setTypeface(fontThSarabunSt);
            sFoc.setTypeface(fontThSarabunSt);
            sDis1.setTypeface(fontThSarabunSt);
            sAmount.setTypeface(fontThSarabunSt);
        }
    }

    /**
     * Holder for entry rows. ref is the position the view shows now, and the watchers set in
     * inflateEntry read it, so after recycling they update the new row's caches. The four watcher
     * fields keep the current listeners so they can be detached.
     */
    static class ViewHolderItem2 {
        TextView tvName, tvNumber, tvAvail, price, amount;
        EditText onshelf, instock, qty, foc, dis1;
        ImageView imgPen, imgDis, imgPromDeal;
        int ref;
        TextWatcher onshelfWatcher, instockWatcher, qtyWatcher, focWatcher;

        public ViewHolderItem2(View v, Context context) {

            fontThSarabunSt = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabun.ttf");
            fontThSarabunBoldSt = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabunBold.ttf");

            tvName = (TextView) v.findViewById(R.id.title_name);
            tvNumber = (TextView) v.findViewById(R.id.title_number);
            imgPromDeal = (ImageView) v.findViewById(R.id.imgPromDeal);
            tvAvail = (TextView) v.findViewById(R.id.availQty);
            price = (TextView) v.findViewById(R.id.price);
            onshelf = (EditText) v.findViewById(R.id.edit_text_onshelf);
            instock = (EditText) v.findViewById(R.id.edit_text_instock);
            qty = (EditText) v.findViewById(R.id.edit_text_quantity);
            foc = (EditText) v.findViewById(R.id.edit_text_foc);
            dis1 = (EditText) v.findViewById(R.id.edit_text_discount1);
            imgDis = (ImageView) v.findViewById(R.id.imgDis);
            amount = (TextView) v.findViewById(R.id.tv_amount_value);
            imgPen = (ImageView) v.findViewById(R.id.imgPen);

            tvName.setTypeface(fontThSarabunSt);
            tvNumber.setTypeface(fontThSarabunSt);
            tvAvail.setTypeface(fontThSarabunSt);
            price.setTypeface(fontThSarabunSt);
            onshelf.setTypeface(fontThSarabunSt);
            instock.setTypeface(fontThSarabunSt);
            qty.setTypeface(fontThSarabunSt);
            foc.setTypeface(fontThSarabunSt);
            dis1.setTypeface(fontThSarabunSt);
            amount.setTypeface(fontThSarabunSt);
        }
    }

    /**
     * Holder for sub-section rows; only the name view gets the regular font.
     */
    static class ViewHolderItemSubSection {
        TextView sName;

        public ViewHolderItemSubSection(View v, Context context) {
            fontThSarabunSt = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabun.ttf");
            fontThSarabunBoldSt = Typeface.createFromAsset(context.getAssets(), "fonts/THSarabunBold.ttf");

            sName = (TextView) v.findViewById(R.id.session_purchased_product);

            sName.setTypeface(fontThSarabunSt);
        }
    }

    /**
     * Inserts the quantity row for this visit, passing the parsed quantity twice and the three
     * discount rates as doubles; each rate string must be numeric or Double.valueOf throws. It
     * then looks up a trade promotion for newId, the product and the quantity. When one is found,
     * its FOC, cast to int, is inserted as a separate FOC row, also passed twice; 2.0 becomes 2.
     */
    void dbAdd(int idSv, String prodCode, String quan, String quanRemain, String foc, String focRemain, String disc1, String disc2, String disc3, String disc1type, String disc2type, String disc3type) {
        int getIdSv = newIdSV;
        int quantity = 0, focQty = 0;

        if (quan.length() == 0) {
            quantity = 0;
        } else {
            quantity = Integer.valueOf(quan);
        }

        if (foc.length() != 0) {
            focQty = Integer.valueOf(foc);
        }
        mDBOrderTemp.addOrderTempQuantity(getIdSv, prodCode, quantity, quantity, Double.valueOf(disc1), Double.valueOf(disc2), Double.valueOf(disc3), disc1type, disc2type, disc3type);

        /////////////////SEARCH TRADE PROMOTION
        TradePromotion getTradeProm = new TradePromotion();
        // Integer.valueOf needs a non-empty number here; the quantity watcher calls this method
        // only after checking that the text is non-empty.
        getTradeProm = mDBTradeProm.getTradePromotionByAcctId(newId, prodCode, Integer.valueOf(quan));

        if (getTradeProm != null) {
            int getFoc = (int) getTradeProm.getFoc();
            mDBOrderTemp.addOrderTempFOC(getIdSv, prodCode, getFoc, getFoc, Double.valueOf(disc1), Double.valueOf(disc2), Double.valueOf(disc3), disc1type, disc2type, disc3type);
        }
    }

    /**
     * Rewrites the existing order row with the parsed quantity and FOC, each passed twice, plus
     * the three discount rates and types. Empty quantity or FOC text becomes 0.
     */
    void dbUpdate(int idSv, String prodCode, String quan, String quanRemain, String foc, String focRemain, String disc1, String disc2, String disc3, String disc1type, String disc2type, String disc3type) {
        int getIdSv = newIdSV;
        int quantity = 0, focQty = 0;

        if (quan.length() == 0) {
            quantity = 0;
        } else {
            quantity = Integer.valueOf(quan);
        }

        if (foc.length() == 0) {
            focQty = 0;
        } else {
            focQty = Integer.valueOf(foc);
        }

        mDBOrderTemp.updateOrderTempId(getIdSv, prodCode, quantity, quantity, focQty, focQty, Double.valueOf(disc1), Double.valueOf(disc2), Double.valueOf(disc3), disc1type, disc2type, disc3type);

    }

    void dbDeleteRow(int idSv, String prodCode) {
        mDBOrderTemp.deleteOrderTempRow(idSv, prodCode);
    }

    /**
     * Parses the cached stock and shelf text for position i, with empty text as 0, and inserts one
     * inventory row with an empty last argument. Text that is not an integer makes Integer.valueOf
     * throw.
     */
    void addChkShelf(int idSv, String prodCode, int i) {

        int getChkStock, getChkOnShelf;

        if (arrTempInStock[i].length() == 0) {
            getChkStock = 0;
        } else {
            getChkStock = Integer.valueOf(arrTempInStock[i]);
        }

        if (arrTempOnShelf[i].length() == 0) {
            getChkOnShelf = 0;
        } else {
            getChkOnShelf = Integer.valueOf(arrTempOnShelf[i]);
        }

        mDBChkShelf.addInventory(idSv, prodCode, getChkStock, getChkOnShelf, "");
    }

    /**
     * Same parsing as addChkShelf, but it updates the existing inventory row for the visit and
     * product.
     */
    void updateChkShelf(int idSv, String prodCode, int i) {

        int getChkStock, getChkOnShelf;

        if (arrTempInStock[i].length() == 0) {
            getChkStock = 0;
        } else {
            getChkStock = Integer.valueOf(arrTempInStock[i]);
        }

        if (arrTempOnShelf[i].length() == 0) {
            getChkOnShelf = 0;
        } else {
            getChkOnShelf = Integer.valueOf(arrTempOnShelf[i]);
        }

        mDBChkShelf.updateInventory(idSv, prodCode, getChkStock, getChkOnShelf, "");
    }

    /**
     * Reads the amount, FOC and quantity totals for the visit from the order table and writes them
     * to the header views.
     */
    void updateHeader() {
        double getSumAmount = 0;
        int getSumFOC = 0, getSumQty = 0;
        int getIdSv = newIdSV;

        getSumAmount = mDBOrderTemp.getCountAmount(getIdSv);
        getSumFOC = mDBOrderTemp.getCountFOC(getIdSv);
        getSumQty = mDBOrderTemp.getCountQty(getIdSv);

        // At least two and at most four decimals, with no grouping: 1234.5 shows as "1234.50" and
        // 3.14159 as "3.1416".
        String pattern = "0.00##";
        DecimalFormat df = new DecimalFormat(pattern);
        String output = df.format(getSumAmount);

        tvAmount.setText(String.valueOf(output));
        tvFOC.setText(String.valueOf(getSumFOC));
        tvQty.setText(String.valueOf(getSumQty));
    }


    /**
     * Does nothing when the cached quantity is empty. It uses the first discount rate cached from
     * the item, not the rate stored in the order row.
     */
    void calculateAmount(int ref) {

        if (arrTempQuantity[ref].length() > 0) {
            getDisc1 = Double.valueOf(arrTempDis1Rate[ref]);
            double getPrice = arrTempGetPrice[ref];
            getQuan = Double.valueOf(arrTempQuantity[ref]);

            double getAmount = 0;

            // With price 20, rate 15 and quantity 3, "percent" gives (20 - 3) * 3 = 51.0, while
            // "amount" and any other type give (20 - 15) * 3 = 15.0.
            switch (arrTempDis1Type[ref]) {

                case "amount":
                    getAmount = (getPrice - getDisc1) * getQuan;
                    break;
                case "percent":
                    getAmount = (getPrice - ((Double.valueOf(getDisc1) / 100) * getPrice)) * getQuan;
                    break;
                default:
                    getAmount = (getPrice - getDisc1) * getQuan;
            }

            arrTempAmount[ref] = String.valueOf(getAmount);
        }
    }

    /**
     * Three row layouts, matching the values 0, 1 and 2 returned by getItemViewType, so the list
     * recycles each layout only for rows of its own type.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }
}
