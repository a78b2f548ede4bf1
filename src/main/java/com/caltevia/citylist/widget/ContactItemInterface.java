package com.caltevia.citylist.widget;

/**
 * getItemForIndex is the key ContactItemComparator sorts items by.
 */
public interface ContactItemInterface {

	/**
	 * 返回ID值
	 * 用于定位当前条目ID值
	 * @return
	 */
	public int getDisplayInfoID();
	
	/**
	 * 返回显示信息
	 * @return
	 */
	public String getDisplayInfo();
	
	/**
	 * 返回用于首字母检索筛选的信息
	 * @return
	 */
	public String getItemForIndex();
}
