package com.app.nairan.model;

/**
 * One phone book row: a komiteh's name and its phone number.
 */
public class PhoneBookContact {
    public String desc;
    public String tel;
}
