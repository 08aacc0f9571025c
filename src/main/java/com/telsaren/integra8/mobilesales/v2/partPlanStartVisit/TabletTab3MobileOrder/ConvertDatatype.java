/*
 * String-to-number helpers for amounts written with thousands commas. The comma parsers drop every
 * comma, parse a double and round it to two decimals via round, and the int converters truncate
 * toward zero.
 */
package com.telsaren.integra8.mobilesales.v2.partPlanStartVisit.TabletTab3MobileOrder;

public class ConvertDatatype {

    public int convString2int(String str) {
        int so = 0;
        if (str != null && !str.equals("")) {
            // Example: "1,234.567" becomes 1234.57 here, and then truncates to 1234.
            if (str.contains(",")) {
                double val = convString2double(str);
                str = String.valueOf(val);
            }
            double tmp = new Double(str);
            so = ((Double) tmp).intValue();
        }
        return so;
    }

    public double convString2double(String str) {
        String strArray[] = str.split(",");
        StringBuilder target = new StringBuilder();
        for (String part : strArray) {
            target.append(part);
        }
        String targetStr = target.toString();
        // A lone "," splits into no parts, so the result is 0 instead of an exception.
        if (targetStr.isEmpty()) targetStr = "0";
        double val = Double.parseDouble(targetStr);
        return round(val);
    }

    public String checkStringNull(String str) {
        if (str == null || str.equals("") || str.equals(null)) str = "";
        return str;
    }

    public int convertString2Double2integer(String s) {
        int soInt = 0;
        // There is no comma handling: "12.9" gives 12, while "1,200" throws NumberFormatException.
        double tmp = new Double(s);
        soInt = ((Double) tmp).intValue();
        return soInt;
    }

    public double convString2double_noComma_round(String str) {
        String strArray[] = str.split(",");
        StringBuilder target = new StringBuilder();
        for (String part : strArray) {
            target.append(part);
        }
        String targetStr = target.toString();
        // There is no empty check here, so "" or "," throws NumberFormatException.
        double tmp = new Double(targetStr);
        Double val = round(tmp);
        return val;
    }

    public double roundDouble(double value) {
        int scale = (int) Math.pow(10, 2);
        return (double) Math.round(value * scale) / scale;
    }

    public static double round(double value) {
        int scale = (int) Math.pow(10, 2);
        // Scales by 100 and rounds half up: 3.14159 becomes 314.159, then 314, then 3.14.
        return (double) Math.round(value * scale) / scale;
    }
}
