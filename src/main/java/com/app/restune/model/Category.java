/*
 * A restaurant's category as Gson reads it: id under its own name, and the English and Arabic
 * names from the JSON keys name_en and name_ar.
 */
package com.app.restune.model;

import com.google.gson.annotations.SerializedName;

public class Category {
    private int id;
    @SerializedName("name_en")
    private String nameEn;
    @SerializedName("name_ar")
    private String nameAr;

    public int getId() {
        return id;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getNameAr() {
        return nameAr;
    }

    public void setNameAr(String nameAr) {
        this.nameAr = nameAr;
    }
}
