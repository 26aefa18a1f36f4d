/*
 * Serializable record for one Buddhist calendar day, including its days-from-today count.
 */
package com.obvovik.yfl.entity.vo.common;

import java.io.Serializable;

public class BuddhistdayListVo implements Serializable {

	/**
	 * 佛事历
	 */
	private static final long serialVersionUID = 1L;

	public int buddhistdayid;
	//日期(20160531)
	public int buddhistdaydate;
	public String buddhistdayimage;
	public String buddhistdayname;
	public String buddhistdaysub;
	/**
	 * Stored as a String even though it counts days.
	 */
	public String dayslate;// 距离今天还有几天（今天肯定就是0）

}
