/*
 * An Article whose Chinese and English titles are built from the version string, so "2.0" gives
 * "Version 2.0 major updates".
 */
package com.almelia.medical.health.owgapp.domain;

public class VersionArticle extends Article {
    public VersionArticle(String version, int year, int month, int date, String content, String contentEn){
        super("口岸传染病风险预警平台 " + version + "主要更新",
                "Version " + version + " major updates", year, month, date, content, contentEn);
    }
}
