/*
 * Names each kind of managed fragment as an enum constant, so code can select a fragment by type.
 */
package com.caltevia.fragment;

/**
 * 所有管理的fragment的类型
 * 
 * */
public enum FragmentType {
	Index, Message, PersonCenter, Publish, SearchResult, FeedBackCenter, Fav, MyPublish, Trade, TradePause, TradeFinish, TradeHandle, Objection,
	ServiceNotify, // 服务通知
	SendHireDetail, // 需求详情
	ReceiveHire, // 服务商接单
	ReceiveApply, // 申请通知
	ApplyHire
// 申请接单
}
