/*
 * Holds a user's token, numeric id, names, linked social account fields, rank, points and stage.
 */
package com.caltevia.jsonbean;

public class EUserInfo {
	public String Token;
	public int UID;
	public String UserName;
	public String Wechat;
	public String Sina;
	public String WechatNick;
	public String SinaNick;
	public String IMEI;
	public int Rank;
	public int LastMailID;
	public int RankPoint;
	public int Stage;
}
