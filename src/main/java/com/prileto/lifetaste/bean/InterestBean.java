/*
 * Holder for a text item with a selected flag.
 */
package com.prileto.lifetaste.bean;

public class InterestBean {

    private boolean IsSelect;
    private String Text;

    /**
     * Named isChecked and setChecked, but backed by the field IsSelect.
     */
    public boolean isChecked() {
        return IsSelect;
    }

    public void setChecked(boolean checked) {
        IsSelect = checked;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }
}
