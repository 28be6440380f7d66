/*
 * Response wrapper whose data field holds a list of AuthorizeContentData entries, next to the
 * fields inherited from BaseBean.
 */
package com.dorberia.wirelesscamera.http.bean;

import java.util.ArrayList;

public class AuthorizeBean extends BaseBean{

    private ArrayList<AuthorizeContentData> data;

    public ArrayList<AuthorizeContentData> getData() {
        return data;
    }

    public void setData(ArrayList<AuthorizeContentData> data) {
        this.data = data;
    }


}
