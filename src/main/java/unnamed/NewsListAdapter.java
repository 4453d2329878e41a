/*
 * List adapter that shows news items as rows with a title, media platform, optional title image
 * and a month-day-time stamp. Rows are inflated once and recycled through a ViewHolder kept in the
 * view's tag, so each getView call only rebinds data.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.entity.Infomation;

import java.util.List;

public class NewsListAdapter extends DataListAdapter<Infomation>{

	private int viewType;

	public NewsListAdapter(Context context, List<Infomation> data,int type) {
		super(context, data);
		this.viewType = type;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// child views are cached in a holder; otherwise the holder is taken from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_news_type, parent,
					false);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.news_item_imageview);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.news_item_title_tv);
			holder.addressView = (TextView) convertView
					.findViewById(R.id.news_item_content_address);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.news_item_content_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Infomation infomation = getItem(position);
		if (infomation != null) {
			holder.titleView.setText(infomation.title);
			holder.addressView.setText(infomation.mediaPlatform);
			
			// Visibility is set in both branches because a recycled row may still carry the
			// previous item's state; a null or empty titleImage hides the image instead of showing
			// the default icon.
			if (!TextUtils.isEmpty(infomation.titleImage)) {
				holder.imageView.setVisibility(View.VISIBLE);
				ImageLoaderHelper.display(holder.imageView, infomation.titleImage, R.drawable.icon_news_default);
			}else{
				holder.imageView.setVisibility(View.GONE);
			}
			holder.timeView.setText(DateFormatUtils.formatMonthDayTime(infomation.createTime));
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView titleView;
		TextView addressView;
		TextView timeView;
	}

}
