/*
 * Advertising image entry: a name and the URL it is loaded from.
 */
package com.solvomex.activity.bean;

/**
 * @desc 广告图信息
 */
public class ImageBean {

	public String ImageName;
	public String ImageURL;
}
