package com.almelia.medical.health.owgapp.domain;

import java.util.Calendar;

/**
 * An article with Chinese and English title and content, dated by year, month (1-based, as
 * written: 6 is June) and day of month.
 */
public class Article {
    private final String title;
    private final String titleEn;
    private final Calendar date;
    private final String content;
    private final String contentEn;

    public Article(String title, String titleEn, int year, int month, int date, String content, String contentEn) {
        this.title = title;
        this.titleEn = titleEn;
        this.date = Calendar.getInstance();
        this.date.clear();
        // Calendar counts months from 0.
        this.date.set(year, month - 1, date);
        this.content = content;
        this.contentEn = contentEn;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public Calendar getDate() {
        return date;
    }

    public String getContent() {
        return content;
    }

    public String getContentEn() {
        return contentEn;
    }
}
