/*
 * Builds the résumé-update request: each scalar résumé field is sent under its server key along
 * with the owning user's id, while province, city, district, degree and grade references are sent
 * as their ids only when present.
 */
package unnamed;

import cn.bravibex.mobile.android.common.entity.UserResume;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class UpdateResumeRequest extends BasicApiRequest {

	public UserResume resume;
	/**
	 * Id of the user who owns the résumé, sent as user.id; it is separate from resume.id, which
	 * identifies the résumé record itself.
	 */
	public long userId;
	
	public UpdateResumeRequest(UserResume resume,long userId)
	{
		this.resume = resume;
		this.userId = userId;
	}
	
	@Override
	protected int getMethod() {
		return 1;
	}

	@Override
	protected String getPath() {
		return ApiUrls.USER_RESUME_URL;
	}

	@Override
	protected Map<String, String> getHeaders() {
		return null;
	}

	@Override
	protected List<ParamPair<?>> getParams() {
		// resume must be non-null here, since its fields are read without a check.
		List<ParamPair<?>> params=new ArrayList<ParamPair<?>>();
		
		params.add(new ParamPair("user.id", userId));
		params.add(new ParamPair("id", resume.id));
		//性别
		params.add(new ParamPair("sex", resume.sex));
		//姓名
		params.add(new ParamPair("userName", resume.userName));
		//民族
		params.add(new ParamPair("nation", resume.nation));
		//身高
		params.add(new ParamPair("userStature", resume.userStature));
		//年龄
		params.add(new ParamPair("userAge", resume.userAge));
		//qq
		params.add(new ParamPair("qq", resume.qq));
		
		//头像
		params.add(new ParamPair("userImage", resume.userImage));
		//手机号
		params.add(new ParamPair("mobilePhone", resume.mobilePhone));
		//邮箱
		params.add(new ParamPair("Email", resume.email));
		
		params.add(new ParamPair("infoForShow", resume.infoForShow));
		// Reference fields are added only when the object exists, so a missing one drops its key
		// instead of dereferencing null; a résumé with a province and city but no district sends
		// province.id and city.id only.
		if(resume.province!=null)
		params.add(new ParamPair("province.id", resume.province.id));
		if(resume.city!=null)
			params.add(new ParamPair("city.id", resume.city.id));
		
		if(resume.district!=null)
			params.add(new ParamPair("district.id", resume.district.id));
		
		// ugrade is a plain field sent every time, unlike grade below, which is a reference sent
		// as grade.id only when set.
		params.add(new ParamPair("ugrade", resume.ugrade));
		
		//教育水平
		if(resume.degrees!=null)
			params.add(new ParamPair("degrees.id", resume.degrees.id));
		
		if(resume.grade!=null)
			params.add(new ParamPair("grade.id", resume.grade.id));
		
		
		params.add(new ParamPair("specialty", resume.specialty));
		params.add(new ParamPair("detailedAddress", resume.detailedAddress));
		params.add(new ParamPair("userAtSchool", resume.userAtSchool));
		
		params.add(new ParamPair("workIntention", resume.workIntention));
		
		//个人介绍
		params.add(new ParamPair("introduce", resume.introduce));
		
		//工作经历
		params.add(new ParamPair("workExprience", resume.workExprience));
		//成绩
		params.add(new ParamPair("winnerExperience", resume.winnerExperience));
		
		//特长
		params.add(new ParamPair("goodSkills", resume.goodSkills));
		
		//自由时间
		params.add(new ParamPair("freeTime", resume.freeTime));
		
		return params;
	}

}
