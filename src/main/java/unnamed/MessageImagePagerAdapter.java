/*
 * ViewPager adapter that shows one full-page image per MessageImage and reacts to taps. Each page
 * is a fresh ImageView added to the container and returned as its own key, which destroyItem later
 * removes. A tap opens the linked web page when there is a usable link and logs an analytics event
 * tagged with sectionName.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.activity.ShowWebpageActivity;
import cn.bravibex.mobile.android.common.db.bean.MessageImage;

import java.util.HashMap;
import java.util.List;
import com.umeng.analytics.MobclickAgent;

public class MessageImagePagerAdapter extends PagerAdapter {
    private String sectionName;//点的那个模块的图片
    private List<MessageImage> images;
    private Activity activity;

    public MessageImagePagerAdapter(List<MessageImage> messageImageList, String sectionName, Activity context) {
        this.images = messageImageList;
        this.activity = context;
        this.sectionName = sectionName;
    }

    public void setImages(List<MessageImage> messageImageList) {
        this.images = messageImageList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Pages are keyed by the view itself, matching what instantiateItem returns.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView iv = new ImageView(activity);
        // FILL_PARENT is the older name for MATCH_PARENT, so the image fills the whole page.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The placeholder is set as background first, so a page shows it while loading or when the
        // url is empty.
        iv.setBackgroundResource(R.drawable.icon_poster_default);

        final MessageImage mi = images.get(position);
        if (!TextUtils.isEmpty(mi.url)) {
            // Server paths are expanded by ApiUrls.toAbsoluteImageUrl before loading, and the
            // placeholder is also passed as the loader's fallback.
            ImageLoaderHelper.display(iv, ApiUrls.toAbsoluteImageUrl(mi.url), R.drawable.icon_poster_default);
        }

        // Container padding is cleared on every page creation so images run edge to edge.
        container.setPadding(0, 0, 0, 0);
        container.addView(iv, params);

        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only links starting with http open the web page; for any other link nothing
                // opens, but the analytics event below is still sent.
                if (!TextUtils.isEmpty(mi.interlinkingUrl) && mi.interlinkingUrl.startsWith("http")) {
                    Bundle args = new Bundle();
                    args.putString("page_address", mi.interlinkingUrl);
                    args.putString("page_title", mi.title);
                    ActivityLauncher.start(activity, ShowWebpageActivity.class, args, cn.bravibex.library.R.anim.slide_in_from_right, cn.bravibex.library.R.anim.slide_out_to_left);
                }
                // The event map always carries section, and url only when the image has one.
                HashMap<String, String> map = new HashMap<String, String>();

                map.put("section", sectionName);
                if (!TextUtils.isEmpty(mi.url)) {
                    map.put("url", mi.url);
                }
                // Only the news and home sections produce events; any other sectionName, including
                // null, sends nothing.
                if ("news".equals(sectionName)) {
                    MobclickAgent.onEvent(activity, "news_polling_pic_click", map);
                } else if ("home".equals(sectionName)) {
                    MobclickAgent.onEvent(activity, "home_polling_pic_click", map);
                }
            }
        });
        return iv;
    }

}
