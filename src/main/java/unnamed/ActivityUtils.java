/*
 * Holds one check over the system's running task list, which tells whether a screen class sits at
 * the base or the top of a task.
 */
package unnamed;

import java.util.List;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

public class ActivityUtils {

    /**
     * Whether a screen of the given class heads or tops one of the app's running tasks.
     */
    public static boolean isActivityRunning(Activity activity, String className) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(Integer.MAX_VALUE);
        for (ActivityManager.RunningTaskInfo task : tasks) {
            // Compared with ComponentName class names, which are fully qualified, so className
            // must include the package.
            if ((task.baseActivity != null && className.equals(task.baseActivity.getClassName()))
                    || (task.topActivity != null && className.equals(task.topActivity.getClassName()))) {
                return true;
            }
        }
        return false;
    }
}
