/*
 * Holds one order header as a plain mutable record: identifiers, dates stored as long values,
 * bill-to and ship-to references with their names, discount values, remarks and flags. Every field
 * is set and read through getters and setters that do no checking. Because the class extends
 * ProductItem and overrides getRowType, a header can be placed wherever ProductItem values are
 * used. A nullable submit flag gives three states. Four error methods report which required header
 * fields are still missing, so callers can check them before the order goes further.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBOrderHeader;

import com.telsaren.integra8.mobilesales.v2.v3.model.ProductItem;

public class OrderHeader extends ProductItem {

    private long id;
    private int idSvst;
    private int idNoSvst;
    private long documentDate;
    private long delivDate; //required
    private double totalAmount;

    private String poNumber;
    private String internalRemarks;
    private String idBill;
    private String idShip;
    private String addName;

    private String setDiff;
    private String billName;
    private String shipName;

    private double discPercent;
    private double discRate;
    private String discType;
    private String remark;

    private String idServer;
    private String acct_id;
    private String addr_id;

    private String sfdc_number;
    private long createDate;
    private String acctName;
    private String visitServerId;
    private boolean isNew;
    private boolean isSync;
    /**
     * Checked by isDeliveryModeError, which flags null and the empty string but accepts a blank
     * string such as a single space.
     */
    private String deliveryMode; //required
    /**
     * Three-state flag: null means no submit decision has been recorded, false means recorded but
     * not submitted, and true means submitted; the boxed Boolean is what lets null stand apart
     * from false.
     */
    private Boolean submit = null;

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Null-safe: the null check runs first, so unboxing never happens on null, and null and false
     * both give false.
     */
    public boolean isSubmit() {
        return submit != null && submit;
    }

    /**
     * True for any non-null value, so setSubmit(false) makes isCreated true while isSubmit stays
     * false; only setSubmit(null) returns it to false.
     */
    public boolean isCreated() {
        return submit != null;
    }

    /**
     * Takes a boxed Boolean so callers can pass null to clear the state that isCreated and
     * isSubmit read.
     */
    public void setSubmit(Boolean submit) {
        this.submit = submit;
    }

    public long getDocumentDate() {
        return documentDate;
    }

    public void setDocumentDate(long documentDate) {
        this.documentDate = documentDate;
    }

    public int getIdNoSvst() {
        return idNoSvst;
    }

    public void setIdNoSvst(int idNoSvst) {
        this.idNoSvst = idNoSvst;
    }

    public String getDeliveryMode() {
        return deliveryMode;
    }

    public void setDeliveryMode(String deliveryMode) {
        this.deliveryMode = deliveryMode;
    }

    public String getAcctName() {
        return acctName;
    }

    public void setAcctName(String acctName) {
        this.acctName = acctName;
    }

    public String getAddName() {
        return addName;
    }

    public void setAddName(String addName) {
        this.addName = addName;
    }

    public String getSetDiff() {
        return setDiff;
    }

    public void setSetDiff(String setDiff) {
        this.setDiff = setDiff;
    }

    public String getBillName() {
        return billName;
    }

    public void setBillName(String billName) {
        this.billName = billName;
    }

    public String getShipName() {
        return shipName;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
    }

    public double getDiscRate() {
        return discRate;
    }

    public void setDiscRate(double discRate) {
        this.discRate = discRate;
    }

    public String getDiscType() {
        return discType;
    }

    public void setDiscType(String discType) {
        this.discType = discType;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getIdSvst() {
        return idSvst;
    }

    public void setIdSvst(int idSvst) {
        this.idSvst = idSvst;
    }

    public String getIdBill() {
        return idBill;
    }

    public void setIdBill(String idBill) {
        this.idBill = idBill;
    }

    public String getIdShip() {
        return idShip;
    }

    public void setIdShip(String idShip) {
        this.idShip = idShip;
    }

    public double getDiscPercent() {
        return discPercent;
    }

    public void setDiscPercent(double discPercent) {
        this.discPercent = discPercent;
    }

    public long getDelivDate() {
        return delivDate;
    }

    public void setDelivDate(long delivDate) {
        this.delivDate = delivDate;
    }

    public String getPoNumber() {
        return poNumber;
    }

    public void setPoNumber(String poNumber) {
        this.poNumber = poNumber;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getInternalRemarks() {
        return internalRemarks;
    }

    public void setInternalRemarks(String internalRemarks) {
        this.internalRemarks = internalRemarks;
    }

    public boolean isSync() {
        return isSync;
    }

    public void setIsSync(boolean isSync) {
        this.isSync = isSync;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public String getIdServer() {
        return idServer;
    }

    public void setIdServer(String idServer) {
        this.idServer = idServer;
    }

    public String getAcct_id() {
        return acct_id;
    }

    public void setAcct_id(String acct_id) {
        this.acct_id = acct_id;
    }

    public String getAddr_id() {
        return addr_id;
    }

    public void setAddr_id(String addr_id) {
        this.addr_id = addr_id;
    }

    public String getSfdc_number() {
        return sfdc_number;
    }

    public void setSfdc_number(String sfdc_number) {
        this.sfdc_number = sfdc_number;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getVisitServerId() {
        return visitServerId;
    }

    public void setVisitServerId(String visitServerId) {
        this.visitServerId = visitServerId;
    }

    /**
     * True when idBill is null or exactly empty; there is no trimming, so a value such as " "
     * counts as present.
     */
    public boolean isBillToAddressError() {
        return idBill == null || idBill.equals("");
    }

    /**
     * Same rule as the bill-to check, applied to idShip.
     */
    public boolean isShipToAddressError() {
        return idShip == null || idShip.equals("");
    }

    public boolean isDeliveryModeError() {
        return deliveryMode == null || deliveryMode.equals("");
    }

    /**
     * Only exactly 0, the default of an unset long, counts as missing; any other value passes,
     * even a negative one.
     */
    public boolean isDeliveryDateError() {
        return delivDate == 0;
    }

    /**
     * Fixes the row type at 20 for every instance, whatever its fields hold.
     */
    @Override
    public int getRowType() {
        return 20;
    }
}
