/*
 * Holds one user's permission flags and profile details, read once from a JSON object in the
 * constructor and exposed unchanged through getters.
 */
package com.telsaren.integra8.mobilesales.v2.MainActivitySyncData.MasterDataSync;

import org.json.JSONObject;

public class UserConfig {
    private Boolean canVisitPastPlans, canEditTodaysPlans, canEditFOC, canEditDiscount, canCreateNewAccount;
    private String userName, organizeName, name, email;
    private Boolean canCreateNewAddress;

    /**
     * optBoolean gives false for a missing or non-boolean key, so each flag defaults to false. The
     * Boolean fields are filled by autoboxing and are never null.
     */
    public UserConfig(JSONObject jsonObject) {
        canVisitPastPlans = jsonObject.optBoolean("canVisitPastPlans");
        canEditTodaysPlans = jsonObject.optBoolean("canEditTodaysPlans");
        canEditFOC = jsonObject.optBoolean("canEditFOC");
        canEditDiscount = jsonObject.optBoolean("canEditDiscount");
        canCreateNewAccount = jsonObject.optBoolean("canCreateNewAccount");
        // Missing string keys become empty strings rather than null. The JSON keys username and
        // organizationName are stored in userName and organizeName.
        userName = jsonObject.optString("username");
        organizeName = jsonObject.optString("organizationName");
        name = jsonObject.optString("name");
        email = jsonObject.optString("email");
        canCreateNewAddress = jsonObject.optBoolean("canCreateNewAddress");
    }

    public Boolean getCanVisitPastPlans() {
        return canVisitPastPlans;
    }

    public Boolean getCanEditTodaysPlans() {
        return canEditTodaysPlans;
    }

    public Boolean getCanEditFOC() {
        return canEditFOC;
    }

    public Boolean getCanEditDiscount() {
        return canEditDiscount;
    }

    public Boolean getCanCreateNewAccount() {
        return canCreateNewAccount;
    }

    public String getUserName() {
        return userName;
    }

    public String getOrganizeName() {
        return organizeName;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public Boolean getCanCreateNewAddress() {
        return canCreateNewAddress;
    }
}
