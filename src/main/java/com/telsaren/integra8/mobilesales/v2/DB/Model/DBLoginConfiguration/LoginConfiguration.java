/*
 * Holds one LoginConfiguration row: the consumer key and secret, service name and service type,
 * plus a write-only int id. The last four fields share their names and types with fields of
 * Authentication. Values are stored and returned unchanged.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBLoginConfiguration;

/**
 * Login configuration row of the LoginConfiguration table.
 */
public class LoginConfiguration {

    private int id;
    private String conKey;
    private String conSecret;
    private String serviceName;
    private int serviceType;

    public void setId(int id) {
        this.id = id;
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

    public String getServiceName() {
        return serviceName;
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
}
