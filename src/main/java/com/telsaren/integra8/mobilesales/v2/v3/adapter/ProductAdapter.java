/*
 * Drives a product browsing list made of mixed rows: promotion banner, segment selector, search
 * box, headers, brand and category groups, and product lines. Each ProductItem's getRowType
 * chooses the layout in onCreateViewHolder and the binding in onBindViewHolder. Taps are forwarded
 * to an OnProductAdapterClickListener, and search text goes to a SearchView.OnQueryTextListener.
 * Items are appended with add and dropped with clearItems, and neither notifies the RecyclerView.
 */
package com.telsaren.integra8.mobilesales.v2.v3.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBProduct.Product;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.v3.holder.HeaderRowViewHolder;
import com.telsaren.integra8.mobilesales.v2.v3.holder.ProductViewHolder;
import com.telsaren.integra8.mobilesales.v2.v3.holder.PromotionRowViewHolder;
import com.telsaren.integra8.mobilesales.v2.v3.holder.SearchViewHolder;
import com.telsaren.integra8.mobilesales.v2.v3.holder.SegmentViewHolder;
import com.telsaren.integra8.mobilesales.v2.v3.inf.OnProductAdapterClickListener;
import com.telsaren.integra8.mobilesales.v2.v3.inf.ProductItemSection;
import com.telsaren.integra8.mobilesales.v2.v3.model.ProductBrandCategory;
import com.telsaren.integra8.mobilesales.v2.v3.model.ProductItem;
import com.telsaren.integra8.mobilesales.v2.v3.model.SearchProductItem;

import java.util.ArrayList;

public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<ProductItem> items = new ArrayList<>();
    /**
     * Read at tap time for promotion and product rows, so it can be set or replaced whenever
     * needed. The segment row instead receives it at bind time. When it is null, taps on the rows
     * that check it do nothing.
     */
    private OnProductAdapterClickListener clickListener;
    /**
     * Attached to the search row's SearchView during binding, so a later change reaches that view
     * only when the row is bound again.
     */
    private SearchView.OnQueryTextListener listener;

    public void setOnQueryTextListener(SearchView.OnQueryTextListener listener) {
        this.listener = listener;
    }

    public void setOnProductAdapterClickListener(OnProductAdapterClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ProductItemSection.PROMOTION: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_promotion_product, parent, false);
                return new PromotionRowViewHolder(view);
            }
            case ProductItemSection.SEGMENT: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_segment_product, parent, false);
                return new SegmentViewHolder(view);
            }
            case ProductItemSection.SEARCH: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_search_product, parent, false);
                return new SearchViewHolder(view);
            }
            // Plain headers and brand or category group headers share the row_header layout and
            // HeaderRowViewHolder; only the update call in onBindViewHolder differs.
            case ProductItemSection.HEADER:
            case ProductItemSection.PRODUCT_BRAND:
            case ProductItemSection.PRODUCT_CATEGORY: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_header, parent, false);
                return new HeaderRowViewHolder(view);
            }
            // Delivery rows use their own layout with a PromotionRowViewHolder. onBindViewHolder
            // has no case for them, so they show the inflated layout unchanged and get no click
            // handler.
            case ProductItemSection.DELIVERY: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_delivery_product, parent, false);
                return new PromotionRowViewHolder(view);
            }
            // PRODUCT, PURCHASED_PRODUCT, ORDERED and any other unlisted type land here on
            // row_product with ProductViewHolder. The ProductViewHolder casts in onBindViewHolder
            // rely on this.
            default: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_product, parent, false);
                return new ProductViewHolder(view);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ProductItem item = items.get(position);
        // Switches on the item's row type, which is the same value getItemViewType returned, so
        // each cast below matches the holder made for that type.
        switch (item.getRowType()) {
            case ProductItemSection.PROMOTION: {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onPromotionClick();
                        }
                    }
                });
                break;
            }
            case ProductItemSection.SEGMENT: {
                ((SegmentViewHolder) holder).updateView(clickListener);
                break;
            }
            case ProductItemSection.SEARCH: {
                SearchProductItem searchItem = (SearchProductItem) item;
                SearchViewHolder searchViewHolder = (SearchViewHolder) holder;
                if (searchItem.isFocus()) {
                    searchViewHolder.searchView.requestFocus();
                }
                // Passing false restores the saved text without submitting it as a query.
                searchViewHolder.searchView.setQuery(searchItem.getSearch(), false);
                searchViewHolder.searchView.setOnQueryTextListener(listener);
                break;
            }
            case ProductItemSection.HEADER: {
                ((HeaderRowViewHolder) holder).updateHeader(item);
                break;
            }
            case ProductItemSection.PRODUCT_BRAND:
            case ProductItemSection.PRODUCT_CATEGORY: {
                ((HeaderRowViewHolder) holder).updateView((ProductBrandCategory) item);
                break;
            }
            // Purchased and ordered rows bind and click the same way. Each tap reports the Product
            // captured at this bind, so a recycled row reports the product it now shows.
            case ProductItemSection.PURCHASED_PRODUCT: {
                final Product product = (Product) item;
                ((ProductViewHolder) holder).updateView(product);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener != null) {
                            clickListener.onProductClick(product);
                        }
                    }
                });
                break;
            }
            case ProductItemSection.PRODUCT: {
                final ProductBrandCategory category = (ProductBrandCategory) item;
                ((ProductViewHolder) holder).updateView(category, position);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener != null) {
                            clickListener.onProductBrandCategoryClick(category);
                        }
                    }
                });
                break;
            }
            case ProductItemSection.ORDERED: {
                final Product product = (Product) item;
                ((ProductViewHolder) holder).updateView(product);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener != null) {
                            clickListener.onProductClick(product);
                        }
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getRowType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void add(ProductItem item) {
        items.add(item);
    }

    public void add(ArrayList<? extends ProductItem> items) {
        this.items.addAll(items);
    }

    /**
     * Swaps in a fresh list instead of clearing the old one. The RecyclerView is not notified, so
     * the caller refreshes before the list is next laid out.
     */
    public void clearItems() {
        items = new ArrayList<>();
    }
}
