/*
 * Starts another activity from an Activity or a support Fragment, with optional extras, result
 * request and transition animation, and finishes an activity with a chosen transition. Every short
 * start overload fills in the missing arguments with null, NO_REQUEST_CODE or 0 and forwards to
 * the seven-argument start, which does all the work. Activity overloads pass a null fragment and
 * fragment overloads pass a null activity, so the overload called decides the branch taken.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class ActivityLauncher {

    /**
     * Sentinel meaning no result is wanted; any other value, including 0, makes start use
     * startActivityForResult.
     */
    public static final int NO_REQUEST_CODE = -1;

    public static void start(Fragment fragment, Class<?> cls) {
        start(null, fragment, cls, null, NO_REQUEST_CODE, 0, 0);
    }

    public static void start(Fragment fragment, Class<?> cls, Bundle bundle) {
        start(null, fragment, cls, bundle, NO_REQUEST_CODE, 0, 0);
    }

    public static void start(Fragment fragment, Class<?> cls, int req_code) {
        start(null, fragment, cls, null, req_code, 0, 0);
    }

    public static void start(Fragment fragment, Class<?> cls, Bundle bundle,
                             int req_code) {
        start(null, fragment, cls, bundle, req_code, 0, 0);
    }

    public static void start(Activity activity, Class<?> cls) {
        start(activity, null, cls, null, NO_REQUEST_CODE, 0, 0);
    }

    public static void start(Activity activity, Class<?> cls, Bundle bundle) {
        start(activity, null, cls, bundle, NO_REQUEST_CODE, 0, 0);
    }

    public static void start(Activity activity, Class<?> cls, int req_code) {
        start(activity, null, cls, null, req_code, 0, 0);
    }

    public static void start(Activity activity, Class<?> cls, Bundle bundle,
                             int req_code) {
        start(activity, null, cls, bundle, req_code, 0, 0);
    }

    /**
     * Only Activity callers have animation overloads; fragment overloads pass 0 for both ids, so
     * they never override the transition.
     */
    public static void start(Activity activity, Class<?> cls, int enterAnim,
                             int exitAnim) {
        start(activity, null, cls, null, NO_REQUEST_CODE, enterAnim, exitAnim);
    }

    public static void start(Activity activity, Class<?> cls, Bundle bundle,
                             int enterAnim, int exitAnim) {
        start(activity, null, cls, bundle, NO_REQUEST_CODE, enterAnim, exitAnim);
    }

    public static void start(Activity activity, Class<?> cls, int req_code,
                             int enterAnim, int exitAnim) {
        start(activity, null, cls, null, req_code, enterAnim, exitAnim);
    }

    public static void start(Activity activity, Class<?> cls, Bundle bundle,
                             int req_code, int enterAnim, int exitAnim) {
        start(activity, null, cls, bundle, req_code, enterAnim, exitAnim);
    }

    /**
     * A non-null activity wins and the fragment is ignored. On the fragment path the fragment must
     * be attached: if getActivity() returns null, nothing starts and no error is raised. The
     * fragment itself starts the intent, so a requested result comes back to the fragment.
     */
    public static void start(Activity activity, Fragment fragment, Class<?> cls,
                             Bundle bundle, int req_code, int enterAnim, int exitAnim) {
        if (activity != null) {
            Intent intent = new Intent(activity, cls);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            if (NO_REQUEST_CODE == req_code) {
                activity.startActivity(intent);
            } else {
                activity.startActivityForResult(intent, req_code);
            }
            // The override runs only when at least one id is nonzero, and it comes after the start
            // call so it applies to that transition.
            if (enterAnim != 0 || exitAnim != 0) {

                activity.overridePendingTransition(enterAnim, exitAnim);
            }
        } else if (fragment != null) {
            Activity act = fragment.getActivity();
            if (act != null) {
                Intent intent = new Intent(act, cls);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                if (NO_REQUEST_CODE == req_code) {
                    fragment.startActivity(intent);
                } else {
                    fragment.startActivityForResult(intent, req_code);
                }
                if (enterAnim != 0 || exitAnim != 0) {
                    act.overridePendingTransition(enterAnim, exitAnim);
                }
            }
        }
    }

    /**
     * Unlike start, this always overrides the transition, even when both ids are 0. It runs right
     * after finish so it applies to the closing transition. A null activity is ignored.
     */
    public static void finish(Activity activity, int enterAnim, int exitAnim) {
        if (activity != null) {
            activity.finish();
            activity.overridePendingTransition(enterAnim, exitAnim);
        }
    }
}
