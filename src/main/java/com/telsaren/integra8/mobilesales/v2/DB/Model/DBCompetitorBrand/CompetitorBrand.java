/*
 * Holds one CompetitorBrand row: id and name, each with a getter and setter, plus pdgrId, which
 * only has a setter. All three are Strings stored as given.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBCompetitorBrand;

/**
 * Competitor brand row of the CompetitorBrand table.
 */
public class CompetitorBrand {

    private String id;
    private String name;
    private String pdgrId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPdgrId(String pdgrId) {
        this.pdgrId = pdgrId;
    }
}
