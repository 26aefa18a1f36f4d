package com.obvovik.yfl.entity.vo.faxun;

import com.obvovik.yfl.entity.vo.common.BuddhistdayListVo;
import com.obvovik.yfl.entity.vo.kaishi.MonkApocalypseListVo;
import com.obvovik.yfl.entity.vo.news.RecommendVo;

import java.io.Serializable;
import java.util.List;

/**
 * Every field is public and starts null; serializing needs each nested object to be Serializable
 * too.
 */
public class FoCalendar implements Serializable {

	/**
	 * 当日相关佛历信息汇总
	 */
	public static final long serialVersionUID = 1L;
	
	//公历日期（2016-06-12）
	public String date;
	//星期几
	public String week;
	//农历
	public String chinaDate;
	//农历月
	public String tmp;
	//干支日
	public String foDay;
	//干支年
	public String foYear;
	//月地支
	public String dizhiMonth;
	//日地支
	public String dizhiDay;
	//属相
	public String animalsYear;
	//节气
	public String jieQi;
	//五行纳音
	public String zangli;
	//周易、六爻
	public String txt;
	//十二建星对应佛事
	public String tenDay;
	//六曜对应佛事
	public String sixDay;
	//循环佛事
	public String cyclical;
	
	//当日佛事历list
	public List<BuddhistdayListVo> buddhistdaylist;
	//功德论坛推荐
	public RecommendVo recommendVo;
	//大罗教会
	public  MonkApocalypseListVo monkApocalypseVo;
	
	
}
