/*
 * Holds one Image row: an int id, a path, an int type, a String parentId and a desc. Only path and
 * desc can be read back. Each setter stores its value unchanged.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBImage;

/**
 * Image row of the Image table.
 */
public class Image {

    private int id;
    private String path;
    private int type;
    /**
     * A String, so it can hold a String id such as Account.getId or Contact.getId without
     * conversion.
     */
    private String parentId;
    private String desc;

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
