/*
 * Models a picture-list reply: BaseBean's fields plus a DataBean whose content list holds
 * ContentData entries. Either data or content may be null when the reply lacks it, so callers
 * check each level before iterating.
 */
package com.dorberia.wirelesscamera.http.bean;

import java.util.ArrayList;

public class PictureBean extends BaseBean {

    /**
     * Null when the response carried no data.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * One page of a camera's pictures and videos.
     */
    public static class DataBean {

        private ArrayList<ContentData> content;

        public ArrayList<ContentData> getContent() {
            return content;
        }

        public void setContent(ArrayList<ContentData> content) {
            this.content = content;
        }
    }
}
