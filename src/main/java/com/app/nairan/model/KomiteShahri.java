/*
 * Holds one komiteh row's id, name and phone; tel can be set but has no getter, so only id and
 * name are read back.
 */
package com.app.nairan.model;

public class KomiteShahri {

    private int id;
    private String name;
    private String tel;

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

    public void setTel(String tel) {
        this.tel = tel;
    }
}
