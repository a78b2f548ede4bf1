/*
 * Fetches a token from release/token, sending only the auth json as unit. Gson places the reply's
 * token key into Data.token.
 */
package com.caltevia.service.release;

import com.caltevia.job.JobApplication;
import com.caltevia.service.base.BaseResult;
import com.google.gson.annotations.SerializedName;

/**
 * @Description: 生成Token
 */
public class Token extends BaseResult<Token.Data> {

    public static final String URL = "release/token";

    public Object unit;

    @Override
    protected void inputValue() throws Exception {

        json.put("unit", JobApplication.getInstance().getAuthJson());
    }

    @Override
    protected String getUrl() {
        return URL;
    }

    public static class Data {
        @SerializedName("token")
        public String token;
    }
}
