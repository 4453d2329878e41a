/*
 * Serializable job posting that embeds the publisher's full Enterprise record rather than an id,
 * alongside position type, location, head count, pay, contact and timing fields; it has no
 * behavior of its own.
 */
package cn.bravibex.mobile.android.common.entity;

import java.io.Serializable;

import cn.bravibex.mobile.android.common.db.bean.PayUnit;
import cn.bravibex.mobile.android.common.db.bean.PositionType;
import cn.bravibex.mobile.android.common.db.bean.ProvinceArea;
import cn.bravibex.mobile.android.common.db.bean.Section;

/**
 * 招聘信息
 */
public class RecruitInfo implements Serializable {
	public long id;
	public Enterprise enterprise;
	public String title;
	public String titleImage;
	/** 职位类型 */
	public PositionType position;
	public ProvinceArea province;
	public ProvinceArea city;
	public ProvinceArea district;
	public String detailedAddress;
	/** 招聘人数 */
	public int needNum;
	/** 薪资 */
	public String salaryDay;
	/** 计薪方式 */
	public PayUnit meteringMode;
	public String contacts;
	public String phone;
	public String email;
	public String workDesc;
	/** 板块 */
	public Section section;
	/** 每周工作天数 */
	public int workingWeek;
	public InfoPlatformType infoPlatformType;
	/**
	 * Both times are plain strings, and nothing in this class parses or checks their format.
	 */
	public String createTime;
	public String recruitEnableTime;
	public String supplementary;
}
