/*
 * A mutable holder for one group's id, name, phone, address and description, with a getter and
 * setter for each and no checks. Strings not yet set stay null and id stays 0.
 */
package com.app.nairan.model;

public class World_Group_Model {

    private int id;
    private String name;
    private String tel;
    private String address;
    private String description;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
