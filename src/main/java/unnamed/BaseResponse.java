/*
 * Common envelope for server replies; status 0 means success, any other value failure.
 */
package unnamed;

public class BaseResponse {
	
	public static final int SUCCESS_CODE = 0;
	
	public String msg;
	
	public int status;
	
	public boolean isSuccessed(){
		return status == SUCCESS_CODE;
	}
}
