/*
 * Requests a page of published requirements from release/releaseReqList, with optional type,
 * status and publishflg filters, and expects a list of Data entries back.
 */
package com.caltevia.service.release;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReleaseReqList extends BaseResult<List<ReleaseReqList.Data>> {

    public static final String URL = "release/releaseReqList";

    public int startIndex;
    public int size;

    /**
     * The default of -1 marks the type filter as unset; because the test is greater than -1, type
     * 0 is still sent as a filter.
     */
    public int type = -1;
    public int status;
    public int publishflg;
    public Object unit;

    @Override
    protected void inputValue() throws Exception {

        json.put("startIndex", startIndex);
        json.put("size", size);

        json.put("unit", JobApplication.getInstance().getAuthJson());
        // 筛选条件仅在设置时提交
        if (type > -1)
            json.put("type", type);
        // Status and publishflg treat 0 as unset: a value of 0 omits the key, while for example 2
        // sends "status": 2.
        if (status > 0) {
            json.put("status", status);
        }
        if (publishflg > 0) {
            json.put("publishflg", publishflg);
        }
    }

    @Override
    protected String getUrl() {
        return URL;
    }

    public static class Data {
        @SerializedName("projectId")
        public int projectId;
        @SerializedName("title")
        public String title;
        @SerializedName("imgurl")
        public String imgurl;
        @SerializedName("audit")
        public int audit;
        @SerializedName("creatTime")
        public String creatTime;
    }
}
