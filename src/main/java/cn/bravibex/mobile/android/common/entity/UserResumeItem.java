package cn.bravibex.mobile.android.common.entity;

import cn.bravibex.mobile.android.common.db.bean.SimpleUser;

/**用户简历信息实体*/
public class UserResumeItem{
	/**简历id*/
	public long id;
	/**发布用户*/
	public SimpleUser userVo;
	/**发布时间*/
	public String sendTime;
	/**用户简历*/
	public UserResume userResume;
	/**求职的招聘信息*/
	public RecruitInfo recruitInfo;
	/**是否已经读取*/
	public boolean readed;
}
