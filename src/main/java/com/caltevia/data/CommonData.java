package com.caltevia.data;

import com.caltevia.service.base.CityList;
import com.caltevia.service.base.TypeList;

import java.util.List;

/**
 * 基础数据：启动时从本地缓存和服务器加载，未加载时为null
 */
public class CommonData {

	/** 省 */
	public static List<CityList.Data> Province;

	/** 市 */
	public static List<CityList.Data> City;

	/** 区 */
	public static List<CityList.Data> Zone;

	/** 学历 */
	public static List<TypeList.Data> Degrees;

	/** 行业 */
	public static List<TypeList.Data> Industry;

	/** 需求一级分类 */
	public static List<TypeList.Data> Need_Level1;

	/** 需求二级分类 */
	public static List<TypeList.Data> Need_Level2;

	/** 服务时间 */
	public static List<TypeList.Data> Service;

	/** 精通语种 */
	public static String[] Language = { "英语", "日语", "韩语", "法语", "德语", "俄语", "西班牙语", "其他" };

	/** 分页大小 */
	public static int PageSize = 10;
}
