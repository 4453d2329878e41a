/*
 * Pairs a `UserResume` with an `Enterprise`. Either reference stays null unless set.
 */
package cn.bravibex.mobile.android.common.entity.dto;

import cn.bravibex.mobile.android.common.entity.Enterprise;
import cn.bravibex.mobile.android.common.entity.UserResume;

public class FindUserResumeResponseData {
	public UserResume userResume;
	public Enterprise enterprise;

}
