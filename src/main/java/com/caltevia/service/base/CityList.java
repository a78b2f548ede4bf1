package com.caltevia.service.base;

import com.caltevia.job.JobApplication;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONException;

public class CityList extends BaseResult<List<CityList.Data>> {

    public static class Data {

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("parentId")
    public int parentId;
    }

	public static final String URL = "base/cityList";

	@Override
	protected String getUrl() {
		return URL;
	}

    /**
     * Levels 1, 2 and 3 fetch provinces, cities and zones; each caches only on success.
     */
    public static List<Data> getProvinceData() {
        try {
            CityList r = new CityList();
            // CityList has no inputValue of its own, so this level is the whole request body.
            r.json.put("level", 1);
            r.execute();
            if (r.getStatus()) {
                // Stores the raw response text, not the parsed list, under this key.
                JobApplication.getDBHelper().saveCommonData("CommonData.Province", r.responseJson);
            }

            // Null on any failure, since execute clears data when code is not 0.
            return r.data;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<Data> getCityData() {
        try {
            CityList r = new CityList();
            r.json.put("level", 2);
            r.execute();
            if (r.getStatus()) {
                JobApplication.getDBHelper().saveCommonData("CommonData.City", r.responseJson);
            }

            return r.data;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<Data> getZoneData() {
        try {
            CityList r = new CityList();
            r.json.put("level", 3);
            r.execute();
            if (r.getStatus()) {
                JobApplication.getDBHelper().saveCommonData("CommonData.Zone", r.responseJson);
            }

            return r.data;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
