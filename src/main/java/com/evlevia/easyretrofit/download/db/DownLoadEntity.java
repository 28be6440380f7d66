package com.evlevia.easyretrofit.download.db;

/**
 * One download: where from, and the full path of the file to write.
 */
public class DownLoadEntity {

    public String url;

    public String saveName;

    public DownLoadEntity() {
    }
}
