/*
 * Carries one result row of the plan queries in PlanTodayTomorrowPastDatabaseHelper. Each row is a
 * sales visit together with its address and account names and numbers, the planned time as epoch
 * seconds and as a local date-time string, and a day label. It also holds the visit type, the
 * submitted, deleted, sync and visit flag columns, and the server id. The helper fills every field
 * by column position, substituting 0, "-" and "" when the planned time, the time string or the
 * server id is NULL.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBaaa;

public class PlanTodayTomorrowPast {

    private String idAcct;
    private int idSvst;
    private String idAddr;
    private String nameAcct;
    private String nameAddr;
    private String number;
    /**
     * Seconds since the Unix epoch, as the SQL reads it with 'unixepoch'; set to 0 when the column
     * is NULL.
     */
    private int planInTime;
    /**
     * Local date-time text produced by SQLite datetime(), or "-" when NULL.
     */
    private String planInTimeStr;
    /**
     * One of 'today', 'tomorrow', 'future' or 'past' as computed by the SQL CASE, or null when the
     * getQueryPlans CASE matches no branch.
     */
    private String whatDay;
    /**
     * The svst_type column; each query keeps only rows whose type is '1' or '2', or '1' or '0',
     * depending on the method.
     */
    private int type;
    private int isSubmitted;
    private int isDeleted;
    private int isSync;
    private int isVisit;
    /**
     * The svst_server_id column, set to "" when it is NULL.
     */
    private String serverId;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsSync() {
        return isSync;
    }

    public void setIsSync(int isSync) {
        this.isSync = isSync;
    }

    public int getIsVisit() {
        return isVisit;
    }

    public void setIsVisit(int isVisit) {
        this.isVisit = isVisit;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public int getIsSubmitted() {
        return isSubmitted;
    }

    public void setIsSubmitted(int isSubmitted) {
        this.isSubmitted = isSubmitted;
    }

    public int getPlanInTime() {
        return planInTime;
    }

    public void setPlanInTime(int planInTime) {
        this.planInTime = planInTime;
    }

    public String getPlanInTimeStr() {
        return planInTimeStr;
    }

    public void setPlanInTimeStr(String planInTimeStr) {
        this.planInTimeStr = planInTimeStr;
    }

    public String getWhatDay() {
        return whatDay;
    }

    public void setWhatDay(String whatDay) {
        this.whatDay = whatDay;
    }

    public int getIdSvst() {
        return idSvst;
    }

    public void setIdSvst(int idSvst) {
        this.idSvst = idSvst;
    }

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

    public String getNameAcct() {
        return nameAcct;
    }

    public void setNameAcct(String nameAcct) {
        this.nameAcct = nameAcct;
    }

    public String getNameAddr() {
        return nameAddr;
    }

    public void setNameAddr(String nameAddr) {
        this.nameAddr = nameAddr;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
