/*
 * Sends a résumé update and, when the reply has a result, copies its résumé completion percentage
 * into the stored user and saves that user back to UserPrefs.
 */
package unnamed;

import android.content.Context;

import cn.bravibex.mobile.android.common.app.UserPrefs;
import cn.bravibex.mobile.android.common.entity.User;
import cn.bravibex.mobile.android.common.entity.UserResume;
import cn.bravibex.mobile.android.common.entity.dto.UserResumeResponse;

import java.io.IOException;

public class UpdateResumeTask extends BaseGsonService<UpdateResumeRequest, UserResumeResponse>{

	public UpdateResumeTask(Context context) {
		super(context);
	}

	public void updateResume(long userId,UserResume resume,Object tag,RequestListener listener){
		// The argument order flips: updateResume takes userId first, but the request constructor
		// takes the résumé first.
		setRequest(new UpdateResumeRequest(resume,userId));
		sendRequest(-1, tag, listener);
	}

	@Override
	protected void handleResponse(int requestCode, UpdateResumeRequest request,
			UserResumeResponse response) throws IOException {
		if(response.result!=null){
			User user = UserPrefs.getInstance(context).getUser();
			user.resumeIntrodPercent = response.result.resumeIntrodPercent;
			UserPrefs.getInstance(context).saveUser(user);
		}
	}


}
