/*
 * Request to return several dishes at once. It carries the table, user credentials and one shared
 * reason, plus one dishBackLst entry per dish.
 */
package com.solvomex.activity.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MultipleTCBean implements Serializable {

	/**
	 * Every string here defaults to empty text, so unset fields are never null.
	 */
	public String TableNo="";
	public String UserID="";
	public String UserPWD="";
	public String TCReason="";

	public static class dishBackLst {

		public String DishID="";
		public String DishName="";
		public String DishQuantity="";
		public String DishUnit="";
		public String Sort="";

	}

	/**
	 * Starts empty. Add one entry per dish to return.
	 */
	public List<dishBackLst> DishBackLst=new ArrayList<>();
}
