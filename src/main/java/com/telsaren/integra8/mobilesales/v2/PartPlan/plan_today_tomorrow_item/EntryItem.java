/*
 * Holds the data for one non-section row as public mutable fields. Each constructor fills a
 * different group of fields and leaves the rest at Java defaults: null for String and boxed Double
 * fields, 0 or 0.0 for primitives. isSection always returns false. Readers must know which
 * constructor built an item, since every other field stays unset.
 */
package com.telsaren.integra8.mobilesales.v2.PartPlan.plan_today_tomorrow_item;

public class EntryItem implements Item {

    public String title;
    public String subtitle;
    public String time;
    public int chkSubmit, chkVisitted, type, sync;
    public double sumInvoice, getTotal;
    public int selectInv;
    /**
     * KEY and idInv have package access, so only classes in this package can read them directly.
     */
    String KEY, idInv;

    public String reason;
    public double prodRetQty;

    public String prodName, prodCode, discType1, discType2, discType3;
    /**
     * These boxed Doubles stay null unless the fourteen-argument product constructor sets them.
     * Unboxing one from an item built another way throws NullPointerException.
     */
    public Double prodPrice, disc1, disc2, disc3, prodPercentDisc;
    public int getQTYfoc, hasFOC, diffQTY, lineNum, orderTempID;

    public String name, billTo, shipTo;

    public int idNoSvst, isSync;
    public String sf, dueDate, delivDate, docDate, POnumber, postingDate;
    public Double tvRemain;
    public int tvSub = 0;
    public String setDeliverALL, total;

    /**
     * Leaves time null, which the list adapter calls length() on.
     */
    public EntryItem(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    /**
     * chkSubmit, chkVisitted and type stay 0. The adapter therefore treats such an item as type 0
     * with chkSubmit 0 and shows "(Unplanned : Visited)" whenever time is non-empty.
     */
    public EntryItem(String title, String subtitle, String time) {
        this.title = title;
        this.subtitle = subtitle;
        this.time = time;
    }

    public EntryItem(String title, String subtitle, String time, int chkSubmit, int chkVisitted, int type, int sync) {
        this.title = title;
        this.subtitle = subtitle;
        this.time = time;
        this.chkSubmit = chkSubmit;
        this.chkVisitted = chkVisitted;
        this.type = type;
        this.sync = sync;
    }


    /**
     * The start and end arguments are stored as postingDate and dueDate.
     */
    public EntryItem(String title, double sumInvoice, double getTotal, int selectInv, String KEY, String idInv, String start, String end) {
        this.title = title;
        this.sumInvoice = sumInvoice;
        this.getTotal = getTotal;
        this.selectInv = selectInv;
        this.KEY = KEY;
        this.idInv = idInv;
        this.postingDate = start;
        this.dueDate = end;
    }

    /**
     * Same as the eight-argument form, but it leaves selectInv at 0 and both dates null.
     */
    public EntryItem(String title, double sumInvoice, double getTotal, String KEY, String idInv) {
        this.title = title;
        this.sumInvoice = sumInvoice;
        this.getTotal = getTotal;
        this.KEY = KEY;
        this.idInv = idInv;
    }


    public EntryItem(String reason, double prodRetQty) {
        this.reason = reason;
        this.prodRetQty = prodRetQty;
    }


    /**
     * getQTYfoc stays 0 here. The six-argument form sets getQTYfoc but leaves hasFOC, the
     * discounts and setDeliverALL unset.
     */
    public EntryItem(String prodName, String prodCode, Double prodPrice, int hasFOC, Double disc1, Double disc2, Double disc3, String discType1, String discType2, String discType3, int diffQTY, int orderTempID, int lineNum, String setDeliverALL) {
        this.prodName = prodName;
        this.prodCode = prodCode;
        this.prodPrice = prodPrice;
        this.hasFOC = hasFOC;
        this.disc1 = disc1;
        this.disc2 = disc2;
        this.disc3 = disc3;
        this.discType1 = discType1;
        this.discType2 = discType2;
        this.discType3 = discType3;
        this.diffQTY = diffQTY;
        this.orderTempID = orderTempID;
        this.lineNum = lineNum;
        this.setDeliverALL = setDeliverALL;
    }

    public EntryItem(String prodName, String prodCode, Double prodPrice, int getQTYfoc, int orderTempID, int lineNum) {
        this.prodName = prodName;
        this.prodCode = prodCode;
        this.prodPrice = prodPrice;
        this.getQTYfoc = getQTYfoc;
        this.orderTempID = orderTempID;
        this.lineNum = lineNum;
    }

    public EntryItem(String sf, String name, String delivDate, String docDate, int idNoSvst, int isSync, String POnumber) {
        this.sf = sf;
        this.name = name;
        this.delivDate = delivDate;
        this.docDate = docDate;
        this.idNoSvst = idNoSvst;
        this.isSync = isSync;
        this.POnumber = POnumber;
    }

    /**
     * Superset of the seven-argument constructor that also sets billTo and shipTo, which the
     * shorter form leaves null.
     */
    public EntryItem(String sf, String name, String billTo, String shipTo, String delivDate, String docDate, int idNoSvst, int isSync, String POnumber) {
        this.sf = sf;
        this.name = name;
        this.billTo = billTo;
        this.shipTo = shipTo;
        this.delivDate = delivDate;
        this.docDate = docDate;
        this.idNoSvst = idNoSvst;
        this.isSync = isSync;
        this.POnumber = POnumber;
    }

    @Override
    public boolean isSection() {
        return false;
    }

}
