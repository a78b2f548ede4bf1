/*
 * Collects key-value pairs in insertion order and serializes them as one JSON object whose
 * "stones" array holds a single-key object per pair. The AddParam overloads only append to
 * mParams, so the same key may appear several times.
 */
package com.caltevia.utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonCreater {

	public ArrayList<JsonParam> mParams = new ArrayList<JsonParam>();
	
	//add param
	public void AddParam(String key,int value)
	{
		mParams.add(new JsonParam(key, value));
	}
	
	public void AddParam(String key,boolean value)
	{
		mParams.add(new JsonParam(key, value));
	}
	
	public void AddParam(String key,String value)
	{
		mParams.add(new JsonParam(key, value));
	}
	
	public void AddParam(String key,double value)
	{
		mParams.add(new JsonParam(key, value));
	}
	
	public void AddParam(String key,long value)
	{
		mParams.add(new JsonParam(key, value));
	}
	
	public void AddParam(String key,Object value)
	{
		mParams.add(new JsonParam(key, value));
	}
	public ArrayList<JsonParam> GetParams()
	{
		return mParams;
	}
	/**
	 * 将params里添加的参数转成JSON字符串
	 * @return JSON字符串
	 */
	public String ToJson()
	{
		// An empty list returns null rather than an empty "stones" array.
		if (mParams == null || mParams.size() == 0)
		    return null;
		return ChangeArrayDateToJson(mParams);
	}
	
	/**
     * 将参数列表转换成 {"stones":[{key:value},...]} 形式的字符串
     * 
     * @param jsonList
     * @return
     */
    public String ChangeArrayDateToJson(ArrayList<JsonParam> jsonList) {
        try {
        	
            JSONArray array = new JSONArray();
            JSONObject object = new JSONObject();
            int length = jsonList.size();
            for (int i = 0; i < length; i++) {
            	JsonParam json = jsonList.get(i);
                JSONObject jObject = new JSONObject();
                // Each pair gets its own object, so AddParam("a", 1) followed by AddParam("b",
                // "x") yields {"stones":[{"a":1},{"b":"x"}]}. org.json removes a key put with a
                // null value, which leaves {} for that pair.
                jObject.put(json.key, json.value);
                array.put(jObject);
            }
            object.put("stones", array);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // A serialization failure is printed and reported as null, the same result as an empty
            // list.
            return null;
        }
    }
}
