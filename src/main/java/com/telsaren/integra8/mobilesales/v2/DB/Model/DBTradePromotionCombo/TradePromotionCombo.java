/*
 * Holds one combo trade promotion for an account. Setters store values unchanged, with no checks,
 * and nothing here reads them back; unset strings stay null and the flags stay false.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBTradePromotionCombo;

/**
 * Combo trade promotion row of the TradePromotionCombo table.
 */
public class TradePromotionCombo {

    private String id;
    private String acctId;
    private String acctNumber;
    /**
     * setActive and setTotal write isActive and isTotal; the two flags are independent.
     */
    private boolean isActive;
    private boolean isTotal;
    /**
     * startDate, endDate and recordCreateDate are strings, so this class neither parses nor
     * compares them.
     */
    private String startDate;
    private String endDate;
    private String recordCreateDate;
    private String externalId;

    public void setId(String id) {
        this.id = id;
    }

    public void setAcctId(String acctId) {
        this.acctId = acctId;
    }

    public void setAcctNumber(String acctNumber) {
        this.acctNumber = acctNumber;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setTotal(boolean total) {
        isTotal = total;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setRecordCreateDate(String recordCreateDate) {
        this.recordCreateDate = recordCreateDate;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }
}
