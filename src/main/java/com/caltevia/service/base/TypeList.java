/*
 * Requests category entries from the type-list endpoint; each entry carries id, level, name,
 * parent id and type. A request object can send type, id, parentId and level through inputValue,
 * while getTypeData turns that step off and sends only type and level.
 */
package com.caltevia.service.base;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONException;

public class TypeList extends BaseResult<List<TypeList.Data>> {

	public static class Data {

		@SerializedName("id")
		public int id;

		@SerializedName("level")
		public String level;

		@SerializedName("name")
		public String name;

		@SerializedName("parentId")
		public String parentId;

		@SerializedName("type")
		public String type;
	}

	/**
	 * Type_Degrees and Type_Need_Level2 share the value "2", so the constant name alone tells them
	 * apart.
	 */
	public static final String Type_Industry = "3";
	public static final String Type_Degrees = "2";
	public static final String Type_Need = "A";
	public static final String Type_Service = "T";
	public static final String Type_Need_Level1 = "1";
	public static final String Type_Need_Level2 = "2";

	public String type;
	public int id;
	public String parentId;
	public String level;
	public static final String URL = "base/typeList";

	@Override
	protected void inputValue() throws Exception {
		json.put("type", type);
		json.put("id", id);
		json.put("parentId", parentId);
		json.put("level", level);
	}

	@Override
	protected String getUrl() {
		return URL;
	}

	public static List<TypeList.Data> getTypeData(String type) {
		// With level null, org.json's put removes the key, so only type is sent.
		return getTypeData(type, null);
	}

	public static List<TypeList.Data> getTypeData(String type, String level) {
		try {
			TypeList request = new TypeList();
			request.bInputJson = false; // 只提交type和level
			request.json.put("type", type);
			request.json.put("level", level);
			request.execute();

			return request.data;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
