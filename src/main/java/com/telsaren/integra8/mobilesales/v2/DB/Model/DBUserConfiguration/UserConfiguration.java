/*
 * Carries one user configuration row between UserConfigurationDatabaseHelper and its callers: an
 * int id, eight boolean permission flags and ten strings. Each field sits behind a plain getter
 * and setter, with no checks and no links between fields. The helper's reader fills every field
 * except foc_multiple, so an object built there always reports false for that flag.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBUserConfiguration;

public class UserConfiguration {
    /**
     * Mirrors uscf_id, which the helper reads from column position 0 and uses as the row key in
     * updateUserConf.
     */
    private int id;
    /**
     * The helper sets each flag from an integer column being exactly 1, so a stored 0 or any other
     * number arrives as false. A new object starts with every flag false.
     */
    private boolean visit_past, edit_today, edit_foc, edit_disc, cre_new_acct, cre_new_addr, locat_service, foc_multiple;
    /**
     * server_id and org_id are kept as strings because the helper reads them with getString. Every
     * string field starts null until it is set.
     */
    private String username, org_name, email, first_name, last_name, nick_name, title_name, position, server_id, org_id;

    /**
     * Neither cursorToUserConfiguration nor addUserConf nor updateUserConf touches this flag, so
     * its value comes only from callers that set it themselves.
     */
    public boolean isFoc_multiple() {
        return foc_multiple;
    }

    public void setFoc_multiple(boolean foc_multiple) {
        this.foc_multiple = foc_multiple;
    }

    public boolean isCre_new_addr() {
        return cre_new_addr;
    }

    public void setCre_new_addr(boolean cre_new_addr) {
        this.cre_new_addr = cre_new_addr;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isVisit_past() {
        return visit_past;
    }

    public void setVisit_past(boolean visit_past) {
        this.visit_past = visit_past;
    }

    public boolean isEdit_today() {
        return edit_today;
    }

    public void setEdit_today(boolean edit_today) {
        this.edit_today = edit_today;
    }

    public boolean isEdit_foc() {
        return edit_foc;
    }

    public void setEdit_foc(boolean edit_foc) {
        this.edit_foc = edit_foc;
    }

    public boolean isEdit_disc() {
        return edit_disc;
    }

    public void setEdit_disc(boolean edit_disc) {
        this.edit_disc = edit_disc;
    }

    public boolean isCre_new_acct() {
        return cre_new_acct;
    }

    public void setCre_new_acct(boolean cre_new_acct) {
        this.cre_new_acct = cre_new_acct;
    }

    public boolean isLocat_service() {
        return locat_service;
    }

    public void setLocat_service(boolean locat_service) {
        this.locat_service = locat_service;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getTitle_name() {
        return title_name;
    }

    public void setTitle_name(String title_name) {
        this.title_name = title_name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getOrg_id() {
        return org_id;
    }

    public void setOrg_id(String org_id) {
        this.org_id = org_id;
    }
}
