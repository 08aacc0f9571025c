/*
 * Holds one ImageToSync row with snake_case fields, and the accessor names follow the same form,
 * as in getParent_id and setModify_time. Every field except is_sync has a getter and setter that
 * store and return the value unchanged.
 */
package com.telsaren.integra8.mobilesales.v2.DB.Model.DBImageToSync;

/**
 * Image waiting to be sent to the server, one row of the ImageToSync table.
 */
public class ImageToSync {

    private int id;
    private String parent_id;
    private int type;
    private String image;
    /**
     * An int, while the image times in Account, Address and Contact are longs. A value copied from
     * those fields must fit in int range, or the cast to int will change it.
     */
    private int modify_time;
    /**
     * Defaults to false and only has a setter here.
     */
    private boolean is_sync;
    private String description;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getModify_time() {
        return modify_time;
    }

    public void setModify_time(int modify_time) {
        this.modify_time = modify_time;
    }

    public void setIs_sync(boolean is_sync) {
        this.is_sync = is_sync;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
