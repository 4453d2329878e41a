/*
 * Serializable personal resume with identity, contact, school and job-seeking fields; its one
 * helper reads the numeric sex code.
 */
package cn.bravibex.mobile.android.common.entity;

import java.io.Serializable;

import cn.bravibex.mobile.android.common.db.bean.Degree;
import cn.bravibex.mobile.android.common.db.bean.Grade;
import cn.bravibex.mobile.android.common.db.bean.ProvinceArea;

/**
 * 个人简历
 */
public class UserResume implements Serializable {
	public long id;
	/** 性别(0:男 1:女) */
	public int sex;
	public String userName;
	public String nation;
	/** 身高, e.g. "170 CM" */
	public String userStature;
	/**
	 * Age is kept as its own int and is not derived from any other field here.
	 */
	public int userAge;
	public long qq;
	public String userImage;
	public String mobilePhone;
	public String email;
	/** 是否公开联系方式 */
	public boolean infoForShow;
	public ProvinceArea province;
	public ProvinceArea city;
	public ProvinceArea district;
	/** 入学年份 */
	public String ugrade;
	public Degree degrees;
	public Grade grade;
	public String specialty;
	public String detailedAddress;
	public String userAtSchool;
	public String workIntention;
	public String introduce;
	public String workExprience;
	public String winnerExperience;
	public String goodSkills;
	public String freeTime;

	/**
	 * Only 0 counts as male, so every other value, 1 as well as any out-of-range code, reads as
	 * not male; e.g. isMale(2) returns false.
	 */
	public static boolean isMale(int sex) {
		return sex == 0;
	}
}
