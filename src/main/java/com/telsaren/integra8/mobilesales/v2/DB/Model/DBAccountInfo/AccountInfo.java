/*
 * Holds one AccountInfo row. Only setters are declared, and each stores its argument unchanged.
 * The ints default to 0 and value defaults to null.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBAccountInfo;

/**
 * One row of the AccountInfo table.
 */
public class AccountInfo {

    private int id;
    /**
     * An int here, unlike the String acctid of Address and the String id of Account.
     */
    private int acctid;
    private int type;
    private String value;

    public void setId(int id) {
        this.id = id;
    }

    public void setAcctid(int acctid) {
        this.acctid = acctid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
