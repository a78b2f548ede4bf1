/*
 * Requests one page of part listings from release/releasePartList, sending startIndex, size and
 * the auth json as unit, and expects a list of Data entries back.
 */
package com.caltevia.service.release;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReleasePartList extends BaseResult<List<ReleasePartList.Data>> {

    public static final String URL = "release/releasePartList";

    public int startIndex;
    public int size;

    public Object unit;

    @Override
    protected void inputValue() throws Exception {

        json.put("startIndex", startIndex);
        json.put("size", size);

        json.put("unit", JobApplication.getInstance().getAuthJson());
    }

    @Override
    protected String getUrl() {
        return URL;
    }

    /**
     * Holds one listing from the reply; Gson fills each field from the JSON key named in its
     * SerializedName.
     */
    public static class Data {
        @SerializedName("provideId")
        public int provideId;
        @SerializedName("title")
        public String title;
        @SerializedName("imgurl")
        public String imgurl;
        @SerializedName("type")
        public int type;
        @SerializedName("audit")
        public int audit;
    }
}
