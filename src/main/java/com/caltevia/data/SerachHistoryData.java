package com.caltevia.data;

/**
 * 检索历史（search_history表的一行）
 */
public class SerachHistoryData {

	public int id;

	/** 检索内容 */
	public String context;

	/** 0:找帮助 其他:找事做 */
	public int type;

	/** 检索次数 */
	public int searchtime;

	/** 更新时间 */
	public long updatetime;
}
