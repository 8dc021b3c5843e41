package com.solvomex.activity.bean;

/**
 * @desc 版本更新
 */
public class SelectVersionBean {

	public String AddTime; // 时间
	public String ErrorInfo; // 错误信息
	public String FileSize; // 文件大小
	public String FileUrl; // 文件路径
	/**
	 * IsForce is text, while Result and SameDevice are booleans that default to false.
	 */
	public String IsForce; // 强制更新
	public String NewInfo; // 新版本信息
	public boolean Result; // 请求是否成功
	public boolean SameDevice; // 是否同设备
	public String VersionInfo; // 当前版本信息
	public String AppName; // app名称
	public String AppVersion; // app版本
}
