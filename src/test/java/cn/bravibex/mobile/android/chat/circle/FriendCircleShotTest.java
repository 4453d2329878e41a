package cn.bravibex.mobile.android.chat.circle;

import static cn.bravibex.mobile.android.AppDriver.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.chat.activity.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FriendCircleShotTest {
    static void shot(Activity a, String name) throws Exception {
        View v = a.getWindow().getDecorView();
        idleFor(500);
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/shot15-" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    @Test
    public void shots() throws Exception {
        Activity main = registerAndLogin(uniqueName("s"), 1);
        click(main, R.id.chat_radio_btn);
        waitFor(() -> main.findViewById(R.id.publish_text) != null);
        // reuse FriendCircleTest helpers by reflection-free copy
        java.lang.reflect.Method pub = FriendCircleTest.class.getDeclaredMethod("publish", Activity.class, String.class, int.class);
        pub.setAccessible(true);
        ListView feed = (ListView) pub.invoke(null, main, "hello shots", 3);
        idleFor(3000);
        waitFor(() -> feed.getCount() > 3);
        idleFor(3000);
        shot(main, "feed");
        click(main, R.id.publish_image);
        Activity p = next(PublishCircleActivity.class);
        shot(p, "publish");
        java.lang.reflect.Method row = FriendCircleTest.class.getDeclaredMethod("row", ListView.class, String.class);
        row.setAccessible(true);
        View r = (View) row.invoke(null, feed, "hello shots");
        r.findViewById(R.id.layout_comment).performClick();
        Activity c = next(CommentListActivity.class);
        idleFor(1000);
        shot(c, "comments");
        ((android.view.ViewGroup) r.findViewById(R.id.line_one)).getChildAt(0).performClick();
        Activity v = next(ImageViewerActivity.class);
        idleFor(2000);
        shot(v, "viewer");
        click(main, R.id.individual_radio_btn);
        waitFor(() -> main.findViewById(R.id.history_layout) != null);
        click(main, R.id.history_layout);
        Activity h = next(cn.bravibex.mobile.android.personalcenter.activity.MyPostHistoryActivity.class);
        idleFor(2000);
        shot(h, "history");
    }
}
