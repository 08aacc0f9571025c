/*
 * Computes a line's net price after up to three chained discounts and keeps the results as
 * formatted strings and as a double. calculate3steps applies the first discount to the unit price.
 * partCalculate then takes the line total and applies the second and third discounts in turn.
 * After that the caller reads getDiscount, getNetPrice or getNetPriceDouble. Separately, net
 * amounts can be registered per id and summed with getNetPriceDoubleAll.
 */
package com.telsaren.integra8.mobilesales.v2.Library;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CalDiscount {

    private String TAG = CalDiscount.class.getSimpleName();

    private String discount;
    private String netPrice;
    private String totalNetPrice;
    private double netPriceDouble;
    private double netPriceDoubleAll;
    private double totalDiscount;
    private List<Integer> ids = new ArrayList<>();
    private List<Double> value = new ArrayList<>();



    public void calculate3steps(double qty,double price,double d1,String d1Mode
            ,double d2,String d2Mode
            ,double d3,String d3Mode
            ,int disMode){

        // Any disMode other than 0 skips every discount step and leaves net at 0, so the discount
        // reported is the whole qty * price.
        double net = 0;

        if(disMode == 0) { //disMode: Calculate Discount Mode
            // Modes must match the exact strings "amount" and "percent". Any other value means no
            // discount at that step, and a null mode throws NullPointerException.
            switch (d1Mode) {

                case "amount":
                    //ส่วนลด 1
                    net = partCalculate(qty,price - d1,d2,d2Mode,d3,d3Mode);
                    break;
                case "percent":
                    //ค่าคำนวน 1
                    net = partCalculate(qty,price * ((100 - d1) / 100),d2,d2Mode,d3,d3Mode);
                    break;
                default:
                    net = partCalculate(qty,price,d2,d2Mode,d3,d3Mode);
                    break;
            }
        }


        // Example: qty 2, price 100, d1 10 percent, d2 5 amount and d3 10 percent give a unit
        // price of 90 and a total of 180. Subtracting 5 * 2 gives 170, and taking off 10 percent
        // gives 153, so the discount is 47.00 and the net is 153.00.
        setDiscount(((qty*price)-net));
        setNetPrice(net);
        setNetPriceDouble(net);


    }


    // Applies the second and third discounts to the line total; amount discounts are per unit
    private double partCalculate(double qty,double price,double discmax1,String mode1,double discmax2,String mode2){

        // Both steps use the same mode rules as the first step. A mode that is neither "amount"
        // nor "percent" leaves the running total unchanged.
        double net = 0;
        switch (mode1){

            case "amount":

                //ค่าคำนวน 2
                net = calDiscAmount(price*qty, (discmax1*qty));

                break;
            case "percent":

                //ค่าคำนวน 2
                net = calDiscPercent(price*qty, discmax1);

                break;
            default:
                //ค่าคำนวน 2       ขั้นๆ
                net = price*qty;

                break;
        }


        switch (mode2){

            case "amount":

                //ค่าคำนวน 2
                net = calDiscAmount(net, (discmax2*qty));

                break;
            case "percent":

                //ค่าคำนวน 2
                net = calDiscPercent(net, (discmax2));

                break;
            default:
                //ค่าคำนวน 2       ขั้นๆ
                net = net;

                break;
        }

        return net;

    }

    private double calDiscAmount(double price,double d1){
        double net;
        // No lower bound is applied, so an amount above the price gives a negative net.
        net = price - d1;
        return net;
    }

    private double calDiscPercent(double price,double d1){

        double net;
        // Removes d1 percent of price; for example, 200 with 10 gives 180.
        net = price - ((d1/100)*price);
        return net;
    }


    public void setNetPriceDoubleAll(double a,Integer id){

        // Only the first value for an id is kept, and later calls with the same id are ignored.
        // This keeps ids and value parallel by index.
        if(!(ids.contains(id))){
            ids.add(id);
            value.add(a);
        }

    }

    public double getNetPriceDoubleAll(){
        double fNet = 0.00;
        // Sums every registered value, and returns 0 when none is registered.
        for(int i = 0 ; i < value.size() ; i++){
            fNet+=value.get(i);
        }
        netPriceDoubleAll = fNet;
        return netPriceDoubleAll;
    }


    private void setNetPriceDouble(double netPriceDouble) {
        this.netPriceDouble = netPriceDouble;
    }

    public double getNetPriceDouble() {
        return netPriceDouble;
    }

    private void setDiscount(double discount) {
        // Formats with grouping and two to three decimals, rounding half-even, so 1234.5678
        // becomes 1,234.568.
        this.discount =  String.valueOf(new DecimalFormat("#,##0.00#").format(discount));
    }

    public String getDiscount() {
        return discount;
    }

    private void setNetPrice(double netPrice) {
        this.netPrice =  String.valueOf(new DecimalFormat("#,##0.00#").format(netPrice));
        // Also updates the double, so getNetPriceDouble matches the formatted string.
        this.netPriceDouble = netPrice;
    }

    public String getNetPrice() {
        return netPrice;
    }

}
