/*
 * Builds a delivery detail screen from one mixed list of ProductItem rows: information, summary,
 * delivery items and their header, and invoices and their header. Each item's getRowType picks
 * both the layout and the holder. Callers fill the list with addItem or addItems, then change it
 * in place through updateDeliveryDate and updateDiscount. Each of those two methods finds the
 * first row of its model class. The DeliveryDetailListener reaches only the information row, and
 * only when that row's holder is created.
 */
package com.telsaren.integra8.mobilesales.v2.v3.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telsaren.integra8.mobilesales.v2.DB.Model.DBInvoice.Invoice;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.v3.holder.DeliveryDetailHolder;
import com.telsaren.integra8.mobilesales.v2.v3.holder.DeliveryDetailSummaryHolder;
import com.telsaren.integra8.mobilesales.v2.v3.holder.DeliveryInformationHolder;
import com.telsaren.integra8.mobilesales.v2.v3.holder.DeliveryInvoiceHeaderHolder;
import com.telsaren.integra8.mobilesales.v2.v3.holder.DeliveryInvoiceHolder;
import com.telsaren.integra8.mobilesales.v2.v3.holder.EmptyViewHolder;
import com.telsaren.integra8.mobilesales.v2.v3.inf.DeliveryDetailListener;
import com.telsaren.integra8.mobilesales.v2.v3.inf.ProductItemSection;
import com.telsaren.integra8.mobilesales.v2.v3.model.DeliveryDetailInformation;
import com.telsaren.integra8.mobilesales.v2.v3.model.DeliveryDetailItem;
import com.telsaren.integra8.mobilesales.v2.v3.model.DeliveryDetailSummary;
import com.telsaren.integra8.mobilesales.v2.v3.model.ProductItem;

import java.util.ArrayList;
import java.util.List;

public class DeliveryDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<ProductItem> items = new ArrayList<>();
    /**
     * Passed to DeliveryInformationHolder in its constructor, so it must be set before that row's
     * holder is created. Setting it later does not reach holders already made.
     */
    private DeliveryDetailListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ProductItemSection.INFORMATION: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_information, parent, false);
                return new DeliveryInformationHolder(view, listener);
            }
            case ProductItemSection.SUMMARY: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_delivery_detail_summary, parent, false);
                return new DeliveryDetailSummaryHolder(view);
            }
            case ProductItemSection.DELIVERY_HEADER: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_detail_header, parent, false);
                return new EmptyViewHolder(view);
            }
            case ProductItemSection.DELIVERY: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_delivery_item, parent, false);
                return new DeliveryDetailHolder(view);
            }
            case ProductItemSection.INVOICE_HEADER: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_invoice_header, parent, false);
                return new DeliveryInvoiceHeaderHolder(view);
            }
            case ProductItemSection.INVOICE: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_invoice, parent, false);
                return new DeliveryInvoiceHolder(view);
            }
            // Any row type not listed here, such as an unknown value from getRowType, gets a blank
            // row_empty row instead of an exception.
            default:
                return new EmptyViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_empty, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductItem productItem = items.get(position);
        // Switches on the holder's view type, which getItemViewType gave for this same position,
        // so each holder cast matches what onCreateViewHolder built. The model casts rely on each
        // row type coming only from its matching model class. Both header types and unknown types
        // fall to default and bind nothing.
        switch (holder.getItemViewType()) {
            case ProductItemSection.INFORMATION: {
                ((DeliveryInformationHolder) holder).updateView((DeliveryDetailInformation) productItem);
                break;
            }
            case ProductItemSection.SUMMARY: {
                ((DeliveryDetailSummaryHolder) holder).updateView((DeliveryDetailSummary) productItem);
                break;
            }
            case ProductItemSection.DELIVERY: {
                ((DeliveryDetailHolder) holder).updateView((DeliveryDetailItem) productItem);
                break;
            }
            case ProductItemSection.INVOICE: {
                ((DeliveryInvoiceHolder) holder).updateView((Invoice) productItem);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The item's own row type doubles as the RecyclerView view type, so holders are recycled only
     * among rows of the same kind.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getRowType();
    }

    /**
     * Appends without notifying the RecyclerView; the caller refreshes.
     */
    public void addItem(ProductItem item) {
        items.add(item);
    }

    public void addItems(List<? extends ProductItem> items) {
        this.items.addAll(items);
    }

    public void setDeliveryDetailListener(DeliveryDetailListener listener) {
        this.listener = listener;
    }

    public void clear() {
        items.clear();
    }

    /**
     * Sets the date on the first DeliveryDetailInformation only, then stops. No notification is
     * sent, so the new date shows once that row is bound again.
     */
    public void updateDeliveryDate(String date) {
        for (ProductItem item : items) {
            if (item instanceof DeliveryDetailInformation) {
                DeliveryDetailInformation information = (DeliveryDetailInformation) item;
                information.setDeliveryDate(date);
                break;
            }
        }
    }

    /**
     * Applies the discount type and rate to the first DeliveryDetailSummary, recalculates it,
     * redraws only that row and returns the new total. For example, with the summary at index 4,
     * only position 4 is redrawn. When no summary row exists, nothing changes and 0 is returned.
     */
    public double updateDiscount(String type, double value) {
        for (int i = 0; i < items.size(); i++) {
            ProductItem item = items.get(i);
            if (item instanceof DeliveryDetailSummary) {
                DeliveryDetailSummary summary = (DeliveryDetailSummary) item;
                summary.setDiscountRate(value);
                summary.setDiscountType(type);
                summary.calculateSummary();
                notifyItemChanged(i);
                return summary.getTotal();
            }
        }
        return 0;
    }
}
