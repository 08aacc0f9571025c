/*
 * Shows one sales history entry in a RecyclerView row: invoice number, invoice date, ordered
 * quantity and free-of-charge quantity. ButterKnife fills the four text fields from the row
 * layout, and updateView copies a ProductDetailSalesHistory into them.
 */
package com.telsaren.integra8.mobilesales.v2.v3.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsaren.integra8.mobilesales.v2.AboutTime.ClassifiedTime;
import com.telsaren.integra8.mobilesales.v2.R;
import com.telsaren.integra8.mobilesales.v2.v3.model.ProductDetailSalesHistory;

public class ProductDetailSalesHistoryViewHolder extends RecyclerView.ViewHolder{
    /**
     * The layout ids come from product rows, so each field's name, not its id, says what it shows.
     */
    @BindView(R.id.product_name) TextView txtInvoiceNumber;
    @BindView(R.id.product_id) TextView txtInvoiceDate;
    @BindView(R.id.quantity) TextView txtInvoiceOrder;
    @BindView(R.id.foc_quantity) TextView txtInvoiceFoc;
    ClassifiedTime classifiedTime;
    public ProductDetailSalesHistoryViewHolder(View itemView){
        super(itemView);
        ButterKnife.bind(this, itemView);
        // One ClassifiedTime per holder is created here and reused for every date this row
        // formats.
        classifiedTime = new ClassifiedTime();
    }

    public void updateView(ProductDetailSalesHistory productDetailSalesHistory){
        txtInvoiceNumber.setText("Invoice #"+productDetailSalesHistory.getInvoiceNumber());
        // The stored date is parsed as an int before formatting, so a value that is not a whole
        // number in int range throws NumberFormatException and the row is not filled.
        txtInvoiceDate.setText("Invoice Date : "+classifiedTime.getFormatDateBigDecimal(Integer.parseInt(productDetailSalesHistory.getInvoiceDate())));
        txtInvoiceOrder.setText(productDetailSalesHistory.getOrders());
        // A missing free-of-charge value is shown as 0 rather than passed to setText as null.
        if (productDetailSalesHistory.getFoc()== null){
            txtInvoiceFoc.setText(String.valueOf(0));
        }else {
            txtInvoiceFoc.setText(productDetailSalesHistory.getFoc());
        }

    }
}
