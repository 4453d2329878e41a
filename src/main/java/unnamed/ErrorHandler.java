/*
 * Turns Volley request failures into short toast messages for the user. handleError sorts the
 * error by its Volley subtype, and for ApiError hands the numeric code and message to
 * showErrorByStatus, which picks a fixed text per code. Code 1005 also clears the stored user
 * preferences and sends the user to the login screen. Nothing is returned; every outcome is a
 * toast, a debug log line or navigation.
 */
package unnamed;

import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import android.app.Activity;
import android.os.Bundle;

import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.app.UserPrefs;
import cn.bravibex.mobile.android.login.activity.LoginActivity;
import cn.bravibex.mobile.android.workbench.activity.WorkbenchNavigationActivity;

public class ErrorHandler {

    /**
     * Shared static logger; showErrorByStatus writes a debug line through it for most codes.
     */
    public static TaggedLogger logger = TaggedLogger.getLogger(ErrorHandler.class);

    public static void handleError(Activity context, VolleyError error) {
        // A null error or a null activity is ignored without any message, since every branch needs
        // the activity to read string resources and show a toast.
        if (error != null && context != null) {

            // The checks run in this order and stop at the first match; ParseError and ServerError
            // share one message, and any other VolleyError subtype passes every branch and shows
            // nothing.
            if (error instanceof NetworkError) {
                // 没网络
                ToastUtils.showShortToast(context, context.getString(R.string.network_disable));
            }
            else if (error instanceof ParseError || error instanceof ServerError) {
                // 解析错误
                ToastUtils.showShortToast(context, context.getString(R.string.server_exception));
            }
            else if (error instanceof TimeoutError) {
                // 超时
                ToastUtils.showShortToast(context, context.getString(R.string.timeout));
            } else if (error instanceof ApiError) {
                // 按错误码提示
                showErrorByStatus(context, ((ApiError) error).errorCode, error.getMessage());
            }
        }
    }


    /**
     * Maps a server error code to a toast. Most codes show fixed Chinese text chosen here and log
     * a debug line; 1021 and any unlisted code show the caller's message instead. Code 1005 is the
     * only one with effects beyond a toast and a log line.
     */
    public static void showErrorByStatus(final Activity context, int errorCode, String message) {


        switch (errorCode) {

        	case 1002:// 账号存在
                logger.debug("ACCOUNT_EXIST");
                ToastUtils.showShortToast(context, "该账号已存在，请重新输入");
            	break;

            case 1003:// 邮箱的占用
            	logger.debug("该邮箱地址已被占用，不能使用");
            	ToastUtils.showShortToast(context, "该邮箱地址已被占用，请重新输入");
            	break;

            case 1004:// 参数为空
                logger.debug("参数为空，验证失败");
                ToastUtils.showShortToast(context, "参数为空");
                break;

            // Session expiry: the toast is shown first, then the saved user preferences are
            // cleared, then the current activity is finished if WorkbenchNavigationActivity is
            // reported running, and last LoginActivity starts with slide-in-from-right and
            // slide-out-to-left animations.
            case 1005: {// 会话过期
                logger.debug("会话过期，请重新登录");
                ToastUtils.showShortToast(context, "请重新登录");
                UserPrefs.getInstance(context).clear();
                // The check names WorkbenchNavigationActivity, not the class of context, so
                // context is finished whenever that activity is running, whichever activity
                // context itself is.
                if (ActivityUtils.isActivityRunning(context, WorkbenchNavigationActivity.class.getName())) {
                    context.finish();
                }
                // LoginActivity receives requestCode -1 in its extras bundle.
                Bundle bundle = new Bundle();
                bundle.putInt("requestCode", -1);
                ActivityLauncher.start(context, LoginActivity.class, bundle,
                        cn.bravibex.library.R.anim.slide_in_from_right, cn.bravibex.library.R.anim.slide_out_to_left);
                break;
            }
            case 1008:// 注册用户的参数不符合规定
                logger.debug("注册用户的参数不符合规定");
                ToastUtils.showShortToast(context, "注册用户的参数不符合规定");
                break;

            case 1009:// 账号或邮箱不存在
                logger.debug("账号或邮箱不存在，请重新输入");
                ToastUtils.showShortToast(context, "账号或邮箱不存在，请重新输入");
                break;

            case 1010:// 密码错误
                logger.debug("密码错误，请重新输入");
                ToastUtils.showShortToast(context, "密码错误，请重新输入");
                break;

            case 1011:// 验证未通过：账号锁定
                logger.debug("验证未通过 账号已锁定");
                ToastUtils.showShortToast(context, "验证未通过 账号已锁定");
                break;

            case 1012:// 验证未通过：错误次数过多
                logger.debug("验证未通过 错误次数过多");
                ToastUtils.showShortToast(context, "验证未通过 错误次数过多");
                break;

            // Code 1021 logs nothing and shows the message as it came, the same as the default
            // branch.
            case 1021:
                ToastUtils.showShortToast(context, message);
                break;

            case 3002:
                logger.debug("无权访问");
                ToastUtils.showShortToast(context, "该用户无权访问");
                break;

            case 5001:
                logger.debug("参数错误");
                ToastUtils.showShortToast(context, "获取数据出错");
                break;

            // 5001 and 5002 share the toast text; only the debug log tells which one occurred.
            case 5002:
                logger.debug("参数为空");
                ToastUtils.showShortToast(context, "获取数据出错");
                break;

            case 6001:
                logger.debug("Json解析出错");
                ToastUtils.showShortToast(context, "解析错误");
                break;

            case 7000:
                logger.debug("服务器内部错误");
                ToastUtils.showShortToast(context, "服务器内部错误，请联系管理员");
                break;

            // Codes 7000 to 7003 show the same toast and differ only in the debug line, so the log
            // is the only way to tell them apart.
            case 7001:
                logger.debug("服务器空指针异常");
                ToastUtils.showShortToast(context, "服务器内部错误，请联系管理员");
                break;

            case 7002:
                logger.debug("服务器数组越界");
                ToastUtils.showShortToast(context, "服务器内部错误，请联系管理员");
                break;

            case 7003:
                logger.debug("服务器IO错误");
                ToastUtils.showShortToast(context, "服务器内部错误，请联系管理员");
                break;

            case 8001:
                logger.debug("当前网络不可用，请稍后再试");
                ToastUtils.showShortToast(context, "当前网络不可用，请稍后再试");
                break;

            case 8002:
                logger.debug("连接超时，请稍后再试");
                ToastUtils.showShortToast(context, "连接超时，请稍后再试");
                break;

            case 8003:
                logger.debug("xml解析错误");
                ToastUtils.showShortToast(context, "解析错误");
                break;

            case 8004:
                logger.debug("HTTP错误连接出错");
                ToastUtils.showShortToast(context, "连接出错，请稍后再试");
                break;

            case 8005:
                logger.debug("socket连接出错，请稍后再试");
                ToastUtils.showShortToast(context, "连接出错，请稍后再试");
                break;

            case 8006:
                logger.debug("程序异常");
                ToastUtils.showShortToast(context, "程序出错，请稍后再试");
                break;

            case 8007:
                logger.debug("IO输入输出错误");
                ToastUtils.showShortToast(context, "连接错误，请稍后再试");
                break;

            case 8008:
                logger.debug("运行错误");
                ToastUtils.showShortToast(context, "未知错误");
                break;

            case 8009:
                logger.debug("未知错误");
                ToastUtils.showShortToast(context, "未知错误");
                break;

            case 9001:
                logger.debug("服务器未知错误");
                ToastUtils.showShortToast(context, "未知错误，请联系管理员");
                break;

            // Unlisted codes, e.g. 4000, skip logging and show message exactly as handleError
            // passed it from ApiError.getMessage().
            default:
                ToastUtils.showShortToast(context, message);
                break;

        }
    }
}
