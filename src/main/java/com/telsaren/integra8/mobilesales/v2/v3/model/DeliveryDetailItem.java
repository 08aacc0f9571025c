/*
 * Delivery list row for one product line, holding price, quantity, up to three typed discounts and
 * tax. calculateDiscount must run after those inputs are set, because it alone fills discount,
 * total, subtotal and vat. The getters then report those results, but report zero for FOC lines.
 */
package com.telsaren.integra8.mobilesales.v2.v3.model;

public class DeliveryDetailItem extends ProductItem {

    private String name;
    private String code;
    private float price;
    private long quantity;
    private long ordered;
    private float discount;
    private float vat = 0;
    private float subtotal;
    private float total;
    private float tax;
    private float discount1;
    private float discount2;
    private float discount3;
    private String discountType1;
    private String discountType2;
    private String discountType3;
    private boolean foc;
    private boolean vatInclude;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public long getOrdered() {
        return ordered;
    }

    public void setOrdered(long ordered) {
        this.ordered = ordered;
    }

    public long getQuantity() {
        return quantity;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    public float getDiscount1() {
        return discount1;
    }

    public void setDiscount1(float discount1) {
        this.discount1 = discount1;
    }

    public float getDiscount2() {
        return discount2;
    }

    public void setDiscount2(float discount2) {
        this.discount2 = discount2;
    }

    public float getDiscount3() {
        return discount3;
    }

    public void setDiscount3(float discount3) {
        this.discount3 = discount3;
    }

    public String getDiscountType1() {
        return discountType1;
    }

    public void setDiscountType1(String discountType1) {
        this.discountType1 = discountType1;
    }

    public String getDiscountType2() {
        return discountType2;
    }

    public void setDiscountType2(String discountType2) {
        this.discountType2 = discountType2;
    }

    public String getDiscountType3() {
        return discountType3;
    }

    public void setDiscountType3(String discountType3) {
        this.discountType3 = discountType3;
    }

    public boolean isFoc() {
        return foc;
    }

    public void setFoc(boolean foc) {
        this.foc = foc;
    }

    public float getTax() {
        return tax;
    }

    public void setTax(float tax) {
        this.tax = tax;
    }

    public void setVatInclude(boolean vatInclude) {
        this.vatInclude = vatInclude;
    }

    public float getDiscount() {
        // For FOC lines the discount, subtotal, total and vat getters all report 0, while the
        // stored values stay unchanged.
        return !foc ? discount : 0;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public float getSubtotal() {
        return !foc ? subtotal : 0;
    }

    public float getTotal() {
        return !foc ? total : 0;
    }

    public void setSubtotal(float subtotal) {
        this.subtotal = subtotal;
    }

    public float getVat() {
        return !foc ? vat : 0;
    }

    public void setVat(float vat) {
        this.vat = vat;
    }

    public void calculateDiscount(){
        // Resets before summing, so repeated calls do not stack discounts; each later discount
        // sees the ones before it through this field.
        this.discount = 0;
        if(discount1 > 0) {
            this.discount += getDiscount(discountType1, discount1);
        }
        if(discount2 > 0) {
            this.discount += getDiscount(discountType2, discount2);
        }
        if(discount3 > 0) {
            this.discount += getDiscount(discountType3, discount3);
        }
        // Example: quantity 2, price 100, discount1 10 percent then discount2 5 amount gives 20
        // then 10, so the total is 200 - 30 = 170.
        this.total = (quantity * price) - this.discount;
        if(vatInclude) {
            if(getTax() > 0) {
                // Backs tax out of a gross total: 170 with tax 7 gives a subtotal of 158.88 and a
                // vat of 11.12.
                this.subtotal = ((total * 100) / (100 + getTax()));
            } else {
                // A tax of 0 or below falls back to dividing by 107, which gives the same result
                // as a tax of 7.
                this.subtotal = ((total * 100) / 107);
            }
            vat = total - subtotal;
        } else {
            // Price is net here, so tax is added on top: 170 with tax 7 gives a vat of 11.9 and a
            // total of 181.9.
            subtotal = total;
            this.vat = (subtotal * (getTax() / 100));
            this.total = subtotal + this.vat;
        }
    }

    // Any type other than "amount" is treated as a percentage of the remaining amount
    private float getDiscount(String type, float value) {
        // The type must be non-null whenever its matching discount is positive, because a switch
        // on a null String throws NullPointerException.
        switch (type) {
            case "amount": {
                // An amount is per unit, so it is multiplied by quantity: 5 with quantity 2 gives
                // 10.
                return (value * quantity);
            }
            case "percent":
            default: {
                // The base is the gross amount minus the discount summed so far, so the order of
                // discount1, discount2 and discount3 changes the result.
                return ((quantity * price) - discount) * (value / 100);
            }
        }
    }

    @Override
    public int getRowType() {
        // Fixed code, so a value given to setRowType has no effect on this row.
        return DELIVERY;
    }
}
