/*
 * Carries one bill collection record as a plain mutable object: each private field has one getter
 * and one setter that copy the value in or out with no checks or conversion. Unset fields keep
 * Java defaults: null for strings, false for flags and 0 for numbers.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBBillcollection;

/**
 * No constructor is declared, so the implicit no-argument one is used and fields are filled one
 * setter at a time.
 */
public class BillCollection
{
    private String idAcct;
    private String idAddr;
    /**
     * Flag getters keep the is prefix while setters drop it (isSync and setSync), the JavaBeans
     * pattern for boolean properties named sync, new, submit and deleted.
     */
    private boolean isSync;
    private boolean isNew;
    private boolean isSubmit;
    private boolean isDeleted;
    private String sfdc_number;
    /**
     * Held as a long, while remitDate is an int; each keeps whatever number the caller set, with
     * no range enforced here.
     */
    private long createDate;
    private long documentDate;
    private String billStatus;
    private int idNoSvst;
    /**
     * The numeric id is separate from the string idServer; neither setter touches the other.
     */
    private int id;
    private int svstid;
    private String payment;
    private String chcknum;
    /**
     * A double, so a decimal amount such as 0.1 is held as the nearest binary value, not exactly.
     */
    private double totalreceive;
    private String remark;
    private String image;
    private String idServer;
    private int remitDate;
    private String bankBranch;
    private String bank;
    private String refNumber;


    public String getIdAcct() {
        return idAcct;
    }

    public void setIdAcct(String idAcct) {
        this.idAcct = idAcct;
    }

    public String getIdAddr() {
        return idAddr;
    }

    public void setIdAddr(String idAddr) {
        this.idAddr = idAddr;
    }

    public boolean isSync() {
        return isSync;
    }

    public void setSync(boolean sync) {
        isSync = sync;
    }

    public boolean isNew() {
        return isNew;
    }

    /**
     * The parameter is named aNew because new is a Java keyword and cannot be used as a name.
     */
    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public boolean isSubmit() {
        return isSubmit;
    }

    public void setSubmit(boolean submit) {
        isSubmit = submit;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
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

    public long getDocumentDate() {
        return documentDate;
    }

    public void setDocumentDate(long documentDate) {
        this.documentDate = documentDate;
    }

    public String getBillStatus() {
        return billStatus;
    }

    public void setBillStatus(String billStatus) {
        this.billStatus = billStatus;
    }

    public int getIdNoSvst() {
        return idNoSvst;
    }

    public void setIdNoSvst(int idNoSvst) {
        this.idNoSvst = idNoSvst;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSvstid() {
        return svstid;
    }

    public void setSvstid(int svstid) {
        this.svstid = svstid;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getChcknum() {
        return chcknum;
    }

    public void setChcknum(String chcknum) {
        this.chcknum = chcknum;
    }

    public double getTotalreceive() {
        return totalreceive;
    }

    public void setTotalreceive(double totalreceive) {
        this.totalreceive = totalreceive;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIdServer() {
        return idServer;
    }

    public void setIdServer(String idServer) {
        this.idServer = idServer;
    }

    public int getRemitDate() {
        return remitDate;
    }

    /**
     * Takes an int, unlike the long setters for createDate and documentDate, so the caller must
     * narrow a long value before passing it.
     */
    public void setRemitDate(int remitDate) {
        this.remitDate = remitDate;
    }

    public String getBankBranch() {
        return bankBranch;
    }

    public void setBankBranch(String bankBranch) {
        this.bankBranch = bankBranch;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getRefNumber() {
        return refNumber;
    }

    public void setRefNumber(String refNumber) {
        this.refNumber = refNumber;
    }
}
