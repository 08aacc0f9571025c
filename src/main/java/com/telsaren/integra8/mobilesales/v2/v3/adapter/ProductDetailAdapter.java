/*
 * Renders a product detail screen from mixed ProductItem rows: product information, a FOC header
 * and create-FOC row, trade promotions with a header, and sales history with a header. Rows are
 * chosen by getRowType against ProductDetailSection constants. The information and create-FOC rows
 * also need the first UserConfiguration from addUserConfiguration. Their holders also need the
 * OnDoneProductDetailSection callback from setData, which they receive when created. Trade
 * promotion quantities are later changed in place by FOC product code, and the information model
 * can be read back with getProductDetailInfo.
 */
package com.telsaren.integra8.mobilesales.v2.v3.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBUserConfiguration.UserConfiguration;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.v3.holder.EmptyViewHolder;
import com.telsaren.integra8.mobilesales.v2.v3.holder.ProductDetailCreateFocViewHolder;
import com.telsaren.integra8.mobilesales.v2.v3.holder.ProductDetailFocHeaderViewHolder;
import com.telsaren.integra8.mobilesales.v2.v3.holder.ProductDetailInformationViewHolder;
import com.telsaren.integra8.mobilesales.v2.v3.holder.ProductDetailSalesHistoryHeaderViewHolder;
import com.telsaren.integra8.mobilesales.v2.v3.holder.ProductDetailSalesHistoryViewHolder;
import com.telsaren.integra8.mobilesales.v2.v3.holder.ProductDetailTradePromotionHeaderViewHolder;
import com.telsaren.integra8.mobilesales.v2.v3.holder.ProductDetailTradePromotionsViewHolder;
import com.telsaren.integra8.mobilesales.v2.v3.inf.OnDoneProductDetailSection;
import com.telsaren.integra8.mobilesales.v2.v3.inf.ProductDetailSection;
import com.telsaren.integra8.mobilesales.v2.v3.model.ProductDetailCreateFoc;
import com.telsaren.integra8.mobilesales.v2.v3.model.ProductDetailInfo;
import com.telsaren.integra8.mobilesales.v2.v3.model.ProductDetailSalesHistory;
import com.telsaren.integra8.mobilesales.v2.v3.model.ProductDetailTradePromotion;
import com.telsaren.integra8.mobilesales.v2.v3.model.ProductItem;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<ProductItem> items = new ArrayList<>();
    /**
     * Only element 0 is ever read. It must hold at least one entry before an information or
     * create-FOC row is bound, because get(0) on an empty list throws IndexOutOfBoundsException.
     */
    private ArrayList<UserConfiguration> userConfig = new ArrayList<>();
    /**
     * Holds the most recently created holder of its type; each new holder of that type replaces
     * the reference.
     */
    private ProductDetailInformationViewHolder productDetailInformationViewHolder;
    private ProductDetailCreateFocViewHolder productDetailCreateFoc;
    /**
     * Given to holders in their constructors, so setData must run before the information and
     * create-FOC rows are first created. Holders made earlier keep the value they were built with.
     */
    private OnDoneProductDetailSection onDoneProductDetailSection;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ProductDetailSection.PRODUCT_DETAIL_INFORMATION: {
                setData(onDoneProductDetailSection);
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_product_detail_information, parent, false);
                productDetailInformationViewHolder = new ProductDetailInformationViewHolder(view, onDoneProductDetailSection);
                return productDetailInformationViewHolder;
            }
            case ProductDetailSection.FOC_HEADER: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_product_detail_foc_header, parent, false);
                return new ProductDetailFocHeaderViewHolder(view);
            }
            case ProductDetailSection.CREATE_FOC: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_product_detail_create_foc, parent, false);
                productDetailCreateFoc = new ProductDetailCreateFocViewHolder(view, onDoneProductDetailSection);
                return productDetailCreateFoc;
            }
            case ProductDetailSection.TRADE_PROMOTION_HEADER: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_trade_promotion_header, parent, false);
                return new ProductDetailTradePromotionHeaderViewHolder(view);
            }
            case ProductDetailSection.TRADE_PROMOTION: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_trade_promotion, parent, false);
                return new ProductDetailTradePromotionsViewHolder(view);
            }
            case ProductDetailSection.SALES_HISTORY_HEADER: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_product_detail_saleshistory_header, parent, false);
                return new ProductDetailSalesHistoryHeaderViewHolder(view);
            }
            case ProductDetailSection.SALES_HISTORY: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_product_detail_saleshistory, parent, false);
                return new ProductDetailSalesHistoryViewHolder(view);
            }
            default: {
                return new EmptyViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_empty, parent, false));
            }
        }
    }

    /**
     * Stores the callback; it reaches only holders created after this call.
     */
    public void setData(OnDoneProductDetailSection onDoneProductDetailSection) {
        this.onDoneProductDetailSection = onDoneProductDetailSection;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ProductItem item = items.get(position);
        // Switches on the holder's view type, so each cast matches the holder built in
        // onCreateViewHolder. The three header types and unknown types bind nothing.
        switch (holder.getItemViewType()) {
            case ProductDetailSection.PRODUCT_DETAIL_INFORMATION: {
                // The information and create-FOC rows both read the same first configuration
                // entry.
                UserConfiguration userConfiguration = userConfig.get(0);
                ((ProductDetailInformationViewHolder) holder).updateView((ProductDetailInfo) item, userConfiguration);
                break;
            }
            case ProductDetailSection.CREATE_FOC: {
                UserConfiguration userConfiguration = userConfig.get(0);
                ((ProductDetailCreateFocViewHolder) holder).updateView(userConfiguration, (ProductDetailCreateFoc) item);
                break;
            }
            case ProductDetailSection.TRADE_PROMOTION: {
                ((ProductDetailTradePromotionsViewHolder) holder).updateView((ProductDetailTradePromotion) item);
                break;
            }
            case ProductDetailSection.SALES_HISTORY: {
                ((ProductDetailSalesHistoryViewHolder) holder).updateView((ProductDetailSalesHistory) item);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Empties the rows but keeps userConfig and the stored holders. No notification is sent.
     */
    public void clearItem() {
        items.clear();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getRowType();
    }

    public void addItem(ProductItem item) {
        items.add(item);
    }

    /**
     * Appends, so repeated calls accumulate while index 0 keeps the first configuration ever
     * added.
     */
    public void addUserConfiguration(List<UserConfiguration> userConfig) {
        this.userConfig.addAll(userConfig);
    }

    public void addItems(List<? extends ProductItem> item) {
        items.addAll(item);
    }

    /**
     * Finds the first trade promotion whose FOC code equals productCodeFoc, sets its quantity and
     * redraws only that row. Because equals is called on each promotion's own code, every
     * promotion checked before the match needs a non-null code. With no match, nothing changes.
     */
    public void addQuantityTradPromotion(int quantity, String productCodeFoc) {
        for (int i = 0; i < items.size(); i++) {
            ProductItem item = items.get(i);
            if (item instanceof ProductDetailTradePromotion) {
                ProductDetailTradePromotion promotion = (ProductDetailTradePromotion) item;
                if (promotion.getProductCodeFOC().equals(productCodeFoc)) {
                    promotion.setQuantity(quantity);
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * Returns the first ProductDetailInfo in row order, or null when the list holds none, for
     * example after clearItem.
     */
    public ProductDetailInfo getProductDetailInfo(){
        for (int i = 0; i < items.size(); i++) {
            ProductItem item = items.get(i);
            if (item instanceof ProductDetailInfo) {
                return (ProductDetailInfo)item;
            }
        }
        return null;
    }
}
