package com.caltevia.citylist.widget;

import java.util.Comparator;

/**
 * 首字母比较类
 */
public class ContactItemComparator implements Comparator<ContactItemInterface> {

	@Override
	public int compare(ContactItemInterface lhs, ContactItemInterface rhs) {
		// An item with a null key sorts before one with a key; two null keys are equal.
		if((lhs.getItemForIndex()!=null)&&(rhs.getItemForIndex()!=null)){
			return lhs.getItemForIndex().compareTo(rhs.getItemForIndex());
		}else{
			return lhs.getItemForIndex()==rhs.getItemForIndex() ? 0 : lhs.getItemForIndex()==null ? -1 : 1;
		}
	}

}
