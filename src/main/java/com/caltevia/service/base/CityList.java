/*
 * Fetches a flat list of entries with id, name and parent id from the city-list endpoint for one
 * level, 1, 2 or 3. Each static getter builds a fresh request, puts only level into json, runs it,
 * and on success stores the raw response text through the application's database helper under its
 * own key before returning the parsed list.
 */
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

    public static List<Data> getProvinceData() {
        try {
            CityList request = new CityList();
            // With no inputValue override, level is the whole request body.
            request.json.put("level", 1);
            request.execute();
            if (request.getStatus()) {
                JobApplication.getDBHelper().saveCommonData("CommonData.Province", request.responseJson);
            }

            // On failure execute has already set data to null, so null is returned and nothing is
            // stored.
            return request.data;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when putting level into json throws.
        return null;
    }

    public static List<Data> getCityData() {
        try {
            CityList request = new CityList();
            request.json.put("level", 2);
            request.execute();
            if (request.getStatus()) {
                JobApplication.getDBHelper().saveCommonData("CommonData.City", request.responseJson);
            }

            return request.data;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<Data> getZoneData() {
        try {
            CityList request = new CityList();
            request.json.put("level", 3);
            request.execute();
            if (request.getStatus()) {
                JobApplication.getDBHelper().saveCommonData("CommonData.Zone", request.responseJson);
            }

            return request.data;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
