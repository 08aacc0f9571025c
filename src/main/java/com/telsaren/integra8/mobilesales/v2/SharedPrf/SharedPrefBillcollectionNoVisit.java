/*
 * Keeps the state of a bill-collection entry in a SharedPreferences file: a mode flag, ids,
 * customer name, address id, number, time, tag and home flag, and payment details such as amount,
 * payment type, bank, branch, cheque number, reference and remark. Most values have their own
 * setter and getter, each committing at once, while setALLid writes ten of them in a single
 * commit. Stored key names do not always match the method names, so any direct reader of the file
 * must use the keys shown here. Getters return 0 or "" for keys never written.
 */
package com.telsaren.integra8.mobilesales.v2.SharedPrf;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefBillcollectionNoVisit{
    Context mContext;
    /**
     * Static, so every instance reads and writes the file passed to the most recent constructor.
     */
    public static SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;

    public SharedPrefBillcollectionNoVisit(SharedPreferences sharePref, Context context) {
        sharedpreferences = sharePref;
        mContext = context;
    }

    public int getUseThisMode(){
        int useThisMode = sharedpreferences.getInt("useThisMode", 0);
        return useThisMode;
    }

    public String getAmtRecv(){
        // The amount is kept as text exactly as given; no number parsing happens here.
        String getAmtRecv = sharedpreferences.getString("getAmtRecv", "");
        return getAmtRecv;
    }

    public String getPaymentType(){
        // The key is "getPayType", the same one setPaymentType writes.
        String getPaymentType = sharedpreferences.getString("getPayType", "");
        return getPaymentType;
    }

    public String getBank(){
        String getBank = sharedpreferences.getString("getBank", "");
        return getBank;
    }

    public String getBankBranch(){
        String getBankBranch = sharedpreferences.getString("getBankBranch", "");
        return getBankBranch;
    }

    public String getChqNum(){
        String getChqNum = sharedpreferences.getString("getChqNum", "");
        return getChqNum;
    }

    public String getRefNum(){
        String getRefNum = sharedpreferences.getString("getRefNum", "");
        return getRefNum;
    }

    public String getRemark(){
        String getRemark = sharedpreferences.getString("getRemark", "");
        return getRemark;
    }

    /**
     * Same key as the first argument of setALLid, so either call sets the mode read by
     * getUseThisMode.
     */
    public void setUseThisMode(int useThisMode){
        editor = sharedpreferences.edit();
        editor.putInt("useThisMode", useThisMode);
        editor.commit();
    }

    /**
     * Read back by getSizeBillCollect, which gives 0 when no count was saved.
     */
    public void setSizeBillCollect(int size){
        editor = sharedpreferences.edit();
        editor.putInt("sizeBillCollect", size);
        editor.commit();
    }

    /**
     * Reads "delTime"; the text form lives separately under "delTimeStr", and setTime and
     * setTimeStr each update only their own key.
     */
    public int getTime(){
        int delTime = sharedpreferences.getInt("delTime", 0);
        return delTime;
    }

    /**
     * In this class only setALLid writes isHome; 0 is returned when it was never set.
     */
    public int getIsHome(){
        int isHome = sharedpreferences.getInt("isHome", 0);
        return isHome;
    }

    public String getTimeStr(){
        String delTimeStr = sharedpreferences.getString("delTimeStr", "");
        return delTimeStr;
    }

    /**
     * Writes the mode, both numeric ids, the string id, name, address id, number, time, tag and
     * home flag in one commit, so they change together. The address id goes to "newIdAdd" and the
     * tag to "getTag", the same keys getNewIdAddr and getTag read. The payment fields are left
     * untouched.
     */
    public void setALLid(int UseThisMode, int newIdNoSV, int newIdSV, String newId, String newName, String newIdAddr, String newNumber,
                         String newTime, String tag, int home) {
        editor = sharedpreferences.edit();
        editor.putInt("useThisMode", UseThisMode);
        editor.putInt("newIdNoSV", newIdNoSV);
        editor.putInt("newIdSV", newIdSV);
        editor.putString("newId", newId);
        editor.putString("newName", newName);
        editor.putString("newIdAdd", newIdAddr);
        editor.putString("newNumber", newNumber);
        editor.putString("newTime", newTime);
        editor.putString("getTag", tag);
        editor.putInt("isHome", home);
        editor.commit();
    }

    /**
     * Also written by setALLid; whichever call runs last sets the value getNewIdNoSV returns.
     */
    public void setNewIdNoSV(int newIdNoSV){
        editor = sharedpreferences.edit();
        editor.putInt("newIdNoSV", newIdNoSV);
        editor.commit();
    }

    public void setNewIdSV(int newIdSV){
        editor = sharedpreferences.edit();
        editor.putInt("newIdSV", newIdSV);
        editor.commit();
    }

    public void setAmtRecv(String getAmtRecv){
        editor = sharedpreferences.edit();
        editor.putString("getAmtRecv", getAmtRecv);
        editor.commit();
    }

    public void setPaymentType(String getPayType){
        editor = sharedpreferences.edit();
        editor.putString("getPayType", getPayType);
        editor.commit();
    }

    public void setBank(String getBank){
        editor = sharedpreferences.edit();
        editor.putString("getBank", getBank);
        editor.commit();
    }

    public void setBankBranch(String getBankBranch){
        editor = sharedpreferences.edit();
        editor.putString("getBankBranch", getBankBranch);
        editor.commit();
    }

    public void setChqNum(String getChqNum){
        editor = sharedpreferences.edit();
        editor.putString("getChqNum", getChqNum);
        editor.commit();
    }

    public void setRefNum(String getRefNum){
        editor = sharedpreferences.edit();
        editor.putString("getRefNum", getRefNum);
        editor.commit();
    }

    public void setRemark(String getRemark){
        editor = sharedpreferences.edit();
        editor.putString("getRemark", getRemark);
        editor.commit();
    }

    public void setTime(int delTime){
        editor = sharedpreferences.edit();
        editor.putInt("delTime", delTime);
        editor.commit();
    }

    public void setTimeStr(String delTimeStr){
        editor = sharedpreferences.edit();
        editor.putString("delTimeStr", delTimeStr);
        editor.commit();
    }

    /**
     * Shares the key "getTag" with setALLid, so whichever runs last wins.
     */
    public void setTag(String getTag) {
        editor = sharedpreferences.edit();
        editor.putString("getTag", getTag);
        editor.commit();
    }

    public void setInfoAddressCustomer(String ifoAddrCust) {
        editor = sharedpreferences.edit();
        editor.putString("InfoAddressCustomer", ifoAddrCust);
        editor.commit();
    }

    public String getTag(){
        String getTag = sharedpreferences.getString("getTag", "");
        return getTag;
    }

    public String getOrderNoVisit() {
        String getTag = sharedpreferences.getString("orderNoVisit", "");
        return getTag;
    }

    public int getNewIdNoSV(){
        int newIdNoSV = sharedpreferences.getInt("newIdNoSV", 0);
        return newIdNoSV;
    }

    public int getNewIdSV(){
        int newIdSV = sharedpreferences.getInt("newIdSV", 0);
        return newIdSV;
    }

    public int getSizeBillCollect(){
        int sizeBillCollect = sharedpreferences.getInt("sizeBillCollect", 0);
        return sizeBillCollect;
    }

    public String getNewId(){
        String newId = sharedpreferences.getString("newId", "");
        return newId;
    }

    public String getNewTime(){
        String newTime = sharedpreferences.getString("newTime", "");
        return newTime;
    }

    public String getNewName(){
        String newName = sharedpreferences.getString("newName", "");
        return newName;
    }

    public String getNewIdAddr(){
        // The key is "newIdAdd", matching what setALLid writes.
        String newIdAddr = sharedpreferences.getString("newIdAdd", "");
        return newIdAddr;
    }

    public String getNewNumber(){
        String newNumber = sharedpreferences.getString("newNumber", "");
        return newNumber;
    }

    /**
     * Empties the file, so every getter here falls back to 0 or "".
     */
    public void ClearPref() {
        editor = sharedpreferences.edit();
        editor.clear().commit();
    }
}
