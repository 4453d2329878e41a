/*
 * Lists high-school office entries in an XListView through a HighSchoolAdapter over a list of
 * MessageItem objects. onCreate creates the list, binds the search icon and list view, and adds
 * eight items. It then builds the adapter around that same list, so the adapter is created only
 * after the rows exist. Rows are inflated from adapter_high_school_office and reused through
 * convertView.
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

public class HighSchoolOfficeActivity extends NoImageTitleActivity
        implements View.OnClickListener {
    private ImageView searchIcon;
    private XListView listView;
    private List<MessageItem> messageItems;
    private HighSchoolAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_high_school_office);

        // The list must exist before addSampleItems and the adapter use it; both work on this one
        // instance.
        messageItems = new ArrayList<MessageItem>();

        bindViews();
        addSampleItems();
        adapter = new HighSchoolAdapter(this, messageItems);
        listView.setAdapter(adapter);
    }

    private void bindViews() {
        searchIcon = (ImageView) findViewById(R.id.img_search);
        listView = (XListView) findViewById(R.id.xlistview);

        searchIcon.setOnClickListener(this);
    }

    /**
     * Adds eight MessageItem objects made with the no-argument constructor, so the list opens with
     * eight rows.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_search:

                break;
        }
    }

    /**
     * Adapter over the activity's list; the inflater and item storage it relies on come from
     * DataListAdapter.
     */
    class HighSchoolAdapter extends DataListAdapter<MessageItem> {

        public HighSchoolAdapter(Context context, List<MessageItem> dataset) {
            super(context, dataset);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is. A new one is inflated with the parent only to get
            // layout params, with attachToRoot false, because ListView attaches rows itself.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_high_school_office, parent, false);
            }

            TextView titleView = (TextView) convertView.findViewById(R.id.tv_title);
            TextView addressView = (TextView) convertView.findViewById(R.id.tv_address);
            RoundImageView imageView = (RoundImageView) convertView.findViewById(R.id.imageview);

            return convertView;
        }
    }
}
