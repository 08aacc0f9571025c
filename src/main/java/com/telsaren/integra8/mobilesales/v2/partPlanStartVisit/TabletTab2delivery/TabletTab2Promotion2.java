package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery;

import android.app.FragmentManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProduct.Product;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProduct.ProductDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPromotion.Promotion;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPromotion.PromotionDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPromotionCriteria.PromotionCriteriaDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPromotionCriteriaBenefit.PromotionCriteriaBenefit;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPromotionCriteriaBenefit.PromotionCriteriaBenefitDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPromotionCriteriaDetail.PromotionCriteriaDetail;
import com.telsaren.integra8.mobilesales.v2.DB.Model.DBPromotionCriteriaDetail.PromotionCriteriaDetailDatabaseHelper;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.adapters.adapter.ListPromotionAdaper;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.ItemPromotionDetail.EntryAdapterPromotionDetail;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.ItemPromotionDetail.EntryItemPromotionDetail;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.ItemPromotionDetail.ItemPromotionDetail;
import com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab2delivery.ItemPromotionDetail.SectionItemPromotionDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Promotion list opened from the order's product list. It shows every promotion held in the
 * Promotion table (brand and promotion id); tapping one lists below it the products the promotion
 * asks for ("Criteria") and the products it gives ("Benefit"), with price, unit and quantity.
 * <p>
 * The older product list (Tab2FragmentALL3EditProductList) opens it with "getName"/"getNumber" and a
 * back stack entry named "xyz", so back pops that entry. The v3 product list (ProductFragment) adds
 * it over itself without a back stack entry and with "account_name"/"account_number", so back
 * removes this fragment.
 */
public class TabletTab2Promotion2 extends android.app.Fragment {

    private static final String BACK_STACK_NAME = "xyz";

    ListView lvPromotion, lvPromotionDetail;
    LinearLayout LnLeft;
    ImageView goBack;
    TextView tvgoBack, toolbar_title, tvCustomerName, tvCustomerNumber;
    private Typeface fontThSarabun, fontThSarabunBold;
    private Bundle mArguments;

    PromotionDatabaseHelper mDBPromotion;
    PromotionCriteriaDatabaseHelper mDBPromotionCriteria;
    PromotionCriteriaDetailDatabaseHelper mDBPromotionCriteriaDetail;
    PromotionCriteriaBenefitDatabaseHelper mDBPromotionCriteriaBenefit;
    ProductDatabaseHelper mDBProduct;

    List<Promotion> mPromotionList = new ArrayList<>();
    ArrayList<ItemPromotionDetail> itemsDetail = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_2promotion2, container, false);
        fontThSarabun = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabun.ttf");
        fontThSarabunBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/THSarabunBold.ttf");

        mArguments = getArguments();
        if (mArguments == null) {
            mArguments = new Bundle();
        }

        toolbar_title = (TextView) view.findViewById(R.id.toolbar_title);
        toolbar_title.setTypeface(fontThSarabunBold);
        tvCustomerName = (TextView) view.findViewById(R.id.tv_customername);
        tvCustomerName.setTypeface(fontThSarabunBold);
        tvCustomerNumber = (TextView) view.findViewById(R.id.tv_customernumber);
        tvCustomerNumber.setTypeface(fontThSarabun);
        // The older list passes getName/getNumber, the v3 list account_name/account_number.
        tvCustomerName.setText(mArguments.containsKey("getName") ? mArguments.getString("getName") : mArguments.getString("account_name"));
        tvCustomerNumber.setText(mArguments.containsKey("getNumber") ? mArguments.getString("getNumber") : mArguments.getString("account_number"));

        tvgoBack = (TextView) view.findViewById(R.id.tvgoBack);
        tvgoBack.setTypeface(fontThSarabunBold);
        goBack = (ImageView) view.findViewById(R.id.goBack);
        LnLeft = (LinearLayout) view.findViewById(R.id.LnLeft);
        LnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvgoBack.setTextColor(getResources().getColor(R.color.custom_btn_pressed_orange));
                goBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_onclick));
                goBack();
            }
        });

        mDBPromotion = new PromotionDatabaseHelper(getActivity());
        mDBPromotionCriteria = new PromotionCriteriaDatabaseHelper(getActivity());
        mDBPromotionCriteriaDetail = new PromotionCriteriaDetailDatabaseHelper(getActivity());
        mDBPromotionCriteriaBenefit = new PromotionCriteriaBenefitDatabaseHelper(getActivity());
        mDBProduct = new ProductDatabaseHelper(getActivity());

        lvPromotion = (ListView) view.findViewById(R.id.listview_promotion);
        lvPromotionDetail = (ListView) view.findViewById(R.id.listview_promotion_detail);

        mPromotionList = mDBPromotion.getListPromotionList();
        lvPromotion.setAdapter(new ListPromotionAdaper(getActivity(), mPromotionList));
        lvPromotion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showPromotionDetail(mPromotionList.get(position).getId());
            }
        });

        return view;
    }

    /**
     * Fills the lower list with the criteria and benefit products of one promotion. A criteria or
     * benefit row belongs to the promotion whose id its criteria (prcr) row carries.
     */
    void showPromotionDetail(String promotionId) {
        itemsDetail.clear();

        itemsDetail.add(new SectionItemPromotionDetail("Criteria"));
        for (PromotionCriteriaDetail criteriaDetail : mDBPromotionCriteriaDetail.getListPromotionCriteriaDetail()) {
            if (promotionId.equals(mDBPromotionCriteria.getPromotionIdByCriteriaId(criteriaDetail.getIdPrcr()))) {
                itemsDetail.add(productRow(criteriaDetail.getProdCode(), criteriaDetail.getUom(), criteriaDetail.getAmountQty()));
            }
        }

        itemsDetail.add(new SectionItemPromotionDetail("Benefit"));
        for (PromotionCriteriaBenefit criteriaBenefit : mDBPromotionCriteriaBenefit.getListPromotionCriteriaBenefit()) {
            if (promotionId.equals(mDBPromotionCriteria.getPromotionIdByCriteriaId(criteriaBenefit.getIdPrcr()))) {
                itemsDetail.add(productRow(criteriaBenefit.getProdCode(), criteriaBenefit.getUom(), criteriaBenefit.getAmountQty()));
            }
        }

        lvPromotionDetail.setAdapter(new EntryAdapterPromotionDetail(getActivity(), itemsDetail));
    }

    /**
     * One product row: the product's name and unit price from the Product table (the code stands in
     * for the name when the product is not there), the unit the promotion names or else the
     * product's own, the quantity, and price times quantity.
     */
    private EntryItemPromotionDetail productRow(String prodCode, String uom, double quantity) {
        Product product = mDBProduct.getProductDetail(prodCode);
        String name = product.getName() != null ? product.getName() : prodCode;
        String unit = (uom != null && uom.length() > 0) ? uom : product.getUom();
        double price = product.getUnitprice();
        return new EntryItemPromotionDetail(name, "", prodCode, price, unit, quantity, price * quantity);
    }

    private void goBack() {
        FragmentManager fragmentManager = getFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        if (count > 0 && BACK_STACK_NAME.equals(fragmentManager.getBackStackEntryAt(count - 1).getName())) {
            fragmentManager.popBackStack();
        } else {
            fragmentManager.beginTransaction().remove(this).commit();
        }
    }
}
