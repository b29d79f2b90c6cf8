package com.renrilin.stepward.module.main.bean;

/** One tab of the main screen, as the backend's tab list gives it. */
public class MainTabBean {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
