/*
 * Uploads one image file to the "upload/uploadImage" endpoint and keeps the server's reply on this
 * same object. execute calls inputValue to fill the inherited json body with the auth JSON, then
 * posts it with the file through CHttpRequest. On success it copies code, msg and data from the
 * parsed result, so callers then read data.imgurl.
 */
package com.caltevia.service.upload;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;
import com.caltevia.utils.BHJLog;
import com.caltevia.utils.CHttpRequest;
import com.google.gson.annotations.SerializedName;

import java.io.File;

/**
 * 上传图片
 * 
 */
public class UploadImage extends BaseResult<UploadImage.Data> {
    /** 接口地址 */
    public static final String URL = "upload/uploadImage";
    /** 图片文件对象 */
    public File image;

    public Object unit;

    @Override
    protected void inputValue() throws Exception {
        json.put("unit", JobApplication.getInstance().getAuthJson());
    }

    @Override
    protected String getUrl() {
        return URL;
    }

    @Override
    public void execute() {
        try {
            inputValue();
            // Set image before calling execute; the call returns a parsed UploadImage or null.
            UploadImage result = CHttpRequest.HttpPostImage(getUrl(), json.toString(), image, this);

            // On a null or failed reply the fields of this object keep their previous values, and
            // the error text is only logged.
            if (result == null || !result.getStatus()) {
                BHJLog.Debug(this.getErrorMsg());
                return;
            }

            this.code = result.code;
            this.msg = result.msg;
            this.data = result.data;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class Data {
        @SerializedName("imgurl")
        public String imgurl;
    }
}
