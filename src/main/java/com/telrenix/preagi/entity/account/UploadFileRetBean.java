/*
 * Describes a file after upload: id, name, size, dimensions, storage path and URL, category, type,
 * MD5 hash, storage kind, video length, status and a title image.
 */
package com.telrenix.preagi.entity.account;

import com.telrenix.preagi.entity.BaseBean;

public class UploadFileRetBean extends BaseBean {

    public String id;
    public String name;
    public String fileSize;
    /**
     * width is a String while height is an int, so code using both sizes must parse width first.
     */
    public String width;
    public int height;
    public String path;
    public String requestId;
    public String url;
    public int categoryId;
    public String fileType;
    public String fileMd5;
    public String storageType;
    public long fileVideoTime;
    public int status;
    public String titleImgPath;
    public String titleImgUrl;

    public UploadFileRetBean() {
    }

}
