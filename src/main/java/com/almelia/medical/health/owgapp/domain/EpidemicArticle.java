/*
 * Extends Article with a Drawable image. The title pair, the date parts and the content pair go to
 * Article's constructor, and the image is kept here for list rows and detail screens.
 */
package com.almelia.medical.health.owgapp.domain;

import android.graphics.drawable.Drawable;

public class EpidemicArticle extends Article {

    Drawable image;

    public Drawable getImage() {
        return image;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }

    public EpidemicArticle(String title, String titleEn, Drawable image, int year, int month, int date, String content, String contentEn){
        super(title, titleEn, year, month, date, content, contentEn);
        this.image = image;
    }
}
