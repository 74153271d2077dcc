package com.example.marketcommercial.model;

/**
 * One stored market click: the package it was made for, the time in epoch ms as text, and the
 * place it came from.
 */
public class ClickMarketUser {
    private String pkgname;
    /**
     * Text, not a number: the tests store System.currentTimeMillis() + "" here and expect installs
     * within 10 minutes of it to count.
     */
    private String time;
    private String type;

    public ClickMarketUser(String pkgname, String time, String type) {
        this.pkgname = pkgname;
        this.time = time;
        this.type = type;
    }

    public String getPkgname() {
        return pkgname;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }
}
