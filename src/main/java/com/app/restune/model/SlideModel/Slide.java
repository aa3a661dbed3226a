/*
 * One gallery slide as Gson reads it: an image path and an active value. id has no getter.
 */
package com.app.restune.model.SlideModel;

public class Slide {
    private int id;
    private String image;
    private int active;

    public String getImage() {
        return image;
    }

    public int getActive() {
        return active;
    }
}
