/*
 * An order from the API and, as a Room entity, a row of order_table. Gson fills it by field name,
 * since no field is renamed. Room stores each field in a column of the same name, reading and
 * writing through the getters and setters. Next to the order's own data it holds copies of its
 * restaurant's name, code, logo and address, in two languages, under the res_ fields.
 */
package com.app.restune.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * An order as the API sends it, and the row of order_table that keeps a tracked order (status 1
 * tracked, 2 ready, 3 cancelled).
 */
@Entity(tableName = "order_table")
public class Order {
    /**
     * The API's id is used as the key as it is, with no autoGenerate, so storing a second order
     * with the same id conflicts with the first row.
     */
    @PrimaryKey
    private int id;
    private int user_id;
    private int watched;
    private int cooking;
    private int force_history;
    private String number;
    /**
     * ready_at, created_at and updated_at are kept as the API's text and never parsed here.
     */
    private String ready_at;
    private String created_at;
    private String updated_at;
    private String hid;
    private int delete;
    private int status;
    private int res_id;
    private String res_name;
    private String res_name_ar;
    private String res_code;
    private String res_logo;
    private String res_address;
    private String res_address_ar;

    /**
     * Joins Restaurant.IMAGE_HOST and res_logo as strings, so host "h/" and logo "a.png" give
     * "h/a.png". IMAGE_HOST is set when ApiClient first builds the client, and a null part is
     * written as the text "null".
     */
    public String getResLogoUrl() {
        return Restaurant.IMAGE_HOST + res_logo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getWatched() {
        return watched;
    }

    public void setWatched(int watched) {
        this.watched = watched;
    }

    public int getCooking() {
        return cooking;
    }

    public void setCooking(int cooking) {
        this.cooking = cooking;
    }

    public int getForce_history() {
        return force_history;
    }

    public void setForce_history(int force_history) {
        this.force_history = force_history;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getReady_at() {
        return ready_at;
    }

    public void setReady_at(String ready_at) {
        this.ready_at = ready_at;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public int getDelete() {
        return delete;
    }

    public void setDelete(int delete) {
        this.delete = delete;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRes_id() {
        return res_id;
    }

    public void setRes_id(int res_id) {
        this.res_id = res_id;
    }

    public String getRes_name() {
        return res_name;
    }

    public void setRes_name(String res_name) {
        this.res_name = res_name;
    }

    public String getRes_name_ar() {
        return res_name_ar;
    }

    public void setRes_name_ar(String res_name_ar) {
        this.res_name_ar = res_name_ar;
    }

    public String getRes_code() {
        return res_code;
    }

    public void setRes_code(String res_code) {
        this.res_code = res_code;
    }

    public String getRes_logo() {
        return res_logo;
    }

    public void setRes_logo(String res_logo) {
        this.res_logo = res_logo;
    }

    public String getRes_address() {
        return res_address;
    }

    public void setRes_address(String res_address) {
        this.res_address = res_address;
    }

    public String getRes_address_ar() {
        return res_address_ar;
    }

    public void setRes_address_ar(String res_address_ar) {
        this.res_address_ar = res_address_ar;
    }

    /**
     * Shows only id, number, status and ready_at; the restaurant copies are left out.
     */
    @NonNull
    @Override
    public String toString() {
        return "Order{id=" + id + ", number=" + number + ", status=" + status + ", ready_at=" + ready_at + "}";
    }
}
