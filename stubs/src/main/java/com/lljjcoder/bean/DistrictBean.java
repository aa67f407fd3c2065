// Stand-in for the lljjcoder city picker's com.lljjcoder.bean.DistrictBean (a picked place's name).
package com.lljjcoder.bean;

public class DistrictBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
