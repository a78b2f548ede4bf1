/*
 * A ViewPager subclass that adds no behavior; it has only the XML-inflation constructor, so it
 * can't be built in code from a Context alone.
 */
package com.frame.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 广告条和引导页用的ViewPager
 */
public class AdvViewPager extends ViewPager
{
	public AdvViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
