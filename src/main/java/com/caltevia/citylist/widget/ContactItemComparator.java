package com.caltevia.citylist.widget;

import java.util.Comparator;

/**
 * 首字母比较类
 */
public class ContactItemComparator implements Comparator<ContactItemInterface> {

	@Override
	public int compare(ContactItemInterface lhs, ContactItemInterface rhs) {
		// If either key is null, the result is -1, whichever side holds the null.
		if((lhs.getItemForIndex()!=null)&&(rhs.getItemForIndex()!=null)){
			return lhs.getItemForIndex().compareTo(rhs.getItemForIndex());
		}else{
			return -1;
		}
	}

}
