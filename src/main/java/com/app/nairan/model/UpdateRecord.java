/*
 * One tbl_local_up entry. Update_Task1 reads its id and version to compare with the server's list,
 * while updateDateTime and title can only be set.
 */
package com.app.nairan.model;

public class UpdateRecord {

    private int id;
    private int version;
    private String updateDateTime;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setUpdateDateTime(String updateDateTime) {
        this.updateDateTime = updateDateTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
