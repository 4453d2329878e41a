/*
 * Support fragment base that logs its construction and each lifecycle callback at error level
 * under TAG, prefixed with the concrete subclass's simple name. Subclasses get this tracing just
 * by extending it. Each override calls super before logging, except onCreateView, which logs first
 * and then returns the superclass's view.
 */
package unnamed;

import android.support.annotation.NonNull;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseFragment extends Fragment {
    /**
     * Set per instance through getClass(), so it holds the subclass's name rather than
     * BaseFragment. Field initializers run before the constructor body, so the constructor's log
     * can already use it.
     */
    public final String mClassName = getClass().getSimpleName();
    public final static String TAG="demoapp";
    public final static boolean DEBUG=true;

    public BaseFragment() {
        Log.e(TAG, String.format("%s.%s()", mClassName,mClassName));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, String.format("%s.onCreate()", mClassName));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @NonNull ViewGroup container, @NonNull Bundle savedInstanceState) {
        Log.e(TAG, String.format("%s.onCreateView()", mClassName));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@NonNull Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e(TAG, String.format("%s.onActivityCreated()", mClassName));
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, String.format("%s.onStart()", mClassName));
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, String.format("%s.onPause()", mClassName));
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(TAG, String.format("%s.onStop()", mClassName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e(TAG, String.format("%s.onDestroyView()", mClassName));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, String.format("%s.onDestroy()", mClassName));
    }

}
