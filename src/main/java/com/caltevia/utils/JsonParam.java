/*
 * Holds one key and its typed value for JsonCreater to serialize.
 */
package com.caltevia.utils;

public class JsonParam<T> {
	
	public JsonParam(String key,T value)
	{
		this.key = key;
		this.value = value;
	}
    public String key;
    public T value;
}
