package com.solvomex.activity.widget;

/**
 * One choice shown by TagListView. Java so that callers may use both tag.setId(i) and tag.id = i.
 */
public class Tag {

    private int id;
    private boolean checked;
    private String title = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
