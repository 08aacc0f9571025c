/*
 * Holds one KeyMessage row: an int id, a prodCode, an int keyIndex and the message text. Only
 * keyIndex and message can be read back.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBKeyMessage;

/**
 * Key message row of the KeyMessage table.
 */
public class KeyMessage {

    private int id;
    private String prodCode;
    /**
     * A plain int that defaults to 0. Nothing here checks its range or keeps it unique.
     */
    private int keyIndex;
    private String message;

    public void setId(int id) {
        this.id = id;
    }

    public void setProdCode(String prodCode) {
        this.prodCode = prodCode;
    }

    public int getKeyIndex() {
        return keyIndex;
    }

    public void setKeyIndex(int keyIndex) {
        this.keyIndex = keyIndex;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
