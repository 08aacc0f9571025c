/*
 * Holds one Authentication row: token fields from the login response, the login name and password,
 * and the service and consumer settings. Each setter stores its argument unchanged. Several fields
 * have a setter but no getter here, so once set they cannot be read back through this class.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBAuthentication;

/**
 * Login session row of the Authentication table.
 */
public class Authentication {

    private String accessToken;
    private String id;
    private String instanceURL;
    /**
     * Kept as the raw String it was set with. Nothing here parses it into a number or a date.
     */
    private String issuedAt;
    private String signature;
    private String tokenType;
    private String username;
    private String password;
    private String serviceName;
    /**
     * serviceType, serviceName, conKey and conSecret have the same names and types as the fields
     * of LoginConfiguration. No method here copies values from one class to the other, so a caller
     * must move each field across itself.
     */
    private int serviceType;
    private String conKey;
    private String conSecret;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInstanceURL() {
        return instanceURL;
    }

    public void setInstanceURL(String instanceURL) {
        this.instanceURL = instanceURL;
    }

    public void setIssuedAt(String issuedAt) {
        this.issuedAt = issuedAt;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public String getConKey() {
        return conKey;
    }

    public void setConKey(String conKey) {
        this.conKey = conKey;
    }

    public String getConSecret() {
        return conSecret;
    }

    public void setConSecret(String conSecret) {
        this.conSecret = conSecret;
    }
}
