/*
 * Shows a message list. onCreate binds the more icon and the XListView, fills a new list with
 * eight MessageItem objects and wraps that list in a MessageAdapter. Each row comes from the
 * list_item_message layout and reuses convertView when the list view hands one back.
 */
package cn.bravibex.mobile.android.personalcenter.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bravibex.library.activity.NoImageTitleActivity;
import cn.bravibex.library.widget.RoundImageView;
import cn.bravibex.library.widget.XListView;
import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.entity.MessageItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.DataListAdapter;

public class MyMessageActivity extends NoImageTitleActivity {
    private ImageView moreIcon;
    private XListView listView;
    private List<MessageItem> messageItems;
    private MessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        moreIcon = (ImageView) findViewById(R.id.img_more);
        listView = (XListView) findViewById(R.id.xlistview);
        // Created before addSampleItems and the adapter, so both share this one list.
        messageItems = new ArrayList<MessageItem>();

        addSampleItems();

        adapter = new MessageAdapter(this, messageItems);
        listView.setAdapter(adapter);
    }

    /**
     * Eight MessageItem objects made with the no-argument constructor, giving eight rows.
     */
    private void addSampleItems() {
        messageItems.add(new MessageItem());
        messageItems.add(new MessageItem());
        messageItems.add(new MessageItem());
        messageItems.add(new MessageItem());
        messageItems.add(new MessageItem());
        messageItems.add(new MessageItem());
        messageItems.add(new MessageItem());
        messageItems.add(new MessageItem());
    }

    /**
     * Row adapter over the activity's list; the inflater and item storage come from
     * DataListAdapter.
     */
    class MessageAdapter extends DataListAdapter<MessageItem> {

        public MessageAdapter(Context context, List<MessageItem> dataset) {
            super(context, dataset);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated with the parent for layout params and attachToRoot false,
            // since ListView adds the row itself.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_message, parent, false);
            }

            TextView messageTitle = (TextView) convertView.findViewById(R.id.message_item_title_tv);
            TextView messageContent = (TextView) convertView.findViewById(R.id.message_item_content_tv);
            RoundImageView messageImage = (RoundImageView) convertView.findViewById(R.id.message_item_imageview);
            return convertView;
        }
    }
}
