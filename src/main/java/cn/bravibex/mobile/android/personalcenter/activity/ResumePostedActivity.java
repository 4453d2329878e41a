/*
 * Lists the resumes sent to the current user, 20 per page, with pull-to-refresh reloading page 1
 * and a scroll to the end fetching the next page while the server reports one. Tapping a row opens
 * ResumeActivity with the sender and the resume. An unread one is marked read in the adapter at
 * once and then on the server through UnreadResumeTask. A successful mark lowers the stored user's
 * unread resume count and sets RESULT_OK for the calling screen. pageIndex and hasNextPage are
 * shared between the scroll listener and the load callback.
 */
package cn.bravibex.mobile.android.personalcenter.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bravibex.library.activity.ImageTitleActivity;
import cn.bravibex.library.widget.RoundImageView;
import cn.bravibex.library.widget.XListView;
import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.app.UserPrefs;
import cn.bravibex.mobile.android.common.entity.User;
import cn.bravibex.mobile.android.common.entity.UserResume;
import cn.bravibex.mobile.android.common.entity.UserResumeItem;
import cn.bravibex.mobile.android.common.entity.dto.UserResumeListResponseData;
import cn.bravibex.mobile.android.workbench.activity.ResumeActivity;

import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.ActivityRequestListener;
import unnamed.ApiUrls;
import unnamed.DataListAdapter;
import unnamed.DateFormatUtils;
import unnamed.EmptyRequestListener;
import unnamed.ImageLoaderHelper;
import com.android.volley.VolleyError;
import unnamed.UnreadResumeTask;
import unnamed.UserResumeListTask;

public class ResumePostedActivity extends ImageTitleActivity implements AdapterView.OnItemClickListener {

    private XListView listView;
    private ResumeAdapter adapter;
    private View emptyView;

    public static final int pageSize = 20;


    /**
     * 1-based page last requested; loadMore increments it before the request and loadPage steps it
     * back when a later page fails.
     */
    private int pageIndex = 1;

    /**
     * Updated only on success; while false, scrolling to the end loads nothing.
     */
    private boolean hasNextPage = false;
    /**
     * Created lazily and reused; its getResponse is read in the load callback.
     */
    private UserResumeListTask resumeService;

    /**
     * Pull-to-refresh reloads from page 1 through refresh.
     */
    XListView.XListViewListener listViewListener = new XListView.XListViewListener() {
        @Override
        public void onRefresh() {
            refresh();
        }

        // Load-more is started by the scroll listener below, because footer pull loading is
        // disabled.
        @Override
        public void onLoadMore() {
            loadMore();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContentLayout(R.layout.activity_resume_posted);

        findViews();
    }

    public void findViews() {
        setTitleText("已收简历");
        listView = (XListView) findViewById(R.id.xlistview);
        adapter = new ResumeAdapter(ResumePostedActivity.this, null);
        listView.setAdapter(adapter);

        emptyView = findViewById(R.id.empty_view);

        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(listViewListener);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (hasNextPage) {
                    // True when the last row is on screen, e.g. total 20, visible 8, first 12.
                    if (totalItemCount - visibleItemCount == firstVisibleItem) {
                        listView.startLoadMore();
                    }
                }
            }
        });
        // Shows the refresh indicator for the first load; loadPage stops it when page 1 finishes.
        listView.startRefresh();
        refresh();
    }

    public void refresh() {
        pageIndex = 1;
        loadPage();
    }

    public void loadPage() {
        if (resumeService == null) {
            resumeService = new UserResumeListTask(this);
        }

        resumeService.fetch(pageIndex, pageSize, this, new ActivityRequestListener(this) {

            @Override
            public void onFinish(VolleyError error) {
                if (error == null) {
                    UserResumeListResponseData responseData = resumeService.getResponse().result;
                    // Page 1 replaces all rows; later pages are appended.
                    if(pageIndex == 1) {
                        adapter.setItems(responseData.recordList);
                    }else {
                        adapter.addItems(responseData.recordList);
                    }
                    hasNextPage = responseData.hasNextPage;
                } else {
                    super.onFinish(error);
                }
                // Both indicators are stopped on error as well as on success, so neither spinner
                // is left running. A failed later page is asked for again next time.
                if(pageIndex == 1) {
                    //设置空白页面
                    listView.setEmptyView(emptyView);
                    listView.stopRefresh();
                }else {
                    listView.stopLoadMore();
                    // For example, if page 3 fails, pageIndex returns to 2 and the next loadMore
                    // asks for 3 again; a failed page 1 keeps the index at 1.
                    if (error != null) {
                        pageIndex--;
                    }
                }
            }

        });
    }

    public void loadMore(){
        pageIndex++;
        loadPage();
    }

    /**
     * Binds each received resume row through a ResumeViewHolder kept in the row's tag.
     */
    private class ResumeAdapter extends DataListAdapter<UserResumeItem> {

        public ResumeAdapter(Context context, List<UserResumeItem> dataset) {
            super(context, dataset);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ResumeViewHolder viewHolder;
            // Views are looked up once per new row and taken from the tag when a row is recycled.
            if (convertView == null) {
                viewHolder = new ResumeViewHolder();
                convertView = inflater.inflate(R.layout.adapter_job_apply, parent, false);
                viewHolder.portraitView = (RoundImageView) convertView.findViewById(R.id.imageview);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.sexView = (ImageView) convertView.findViewById(R.id.iv_sex);
                viewHolder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
                viewHolder.courseView = (TextView) convertView.findViewById(R.id.tv_course);
                viewHolder.subjectView = (TextView) convertView.findViewById(R.id.tv_subject);

                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ResumeViewHolder) convertView.getTag();
            }


            UserResumeItem userResumeItem = getItem(position);

            UserResume userResume = userResumeItem.userResume;
            // Every field shown comes from the resume except the date, which is the item's send
            // time.
            if(userResume != null){
                // Without an image the default portrait replaces the recycled row's photo.
                if (!TextUtils.isEmpty(userResume.userImage)) {
                    ImageLoaderHelper.display(viewHolder.portraitView, ApiUrls.toAbsoluteImageUrl(userResume.userImage), R.drawable.resume_portrait_edit);
                } else {
                    ImageLoaderHelper.display(viewHolder.portraitView, null, R.drawable.resume_portrait_edit);
                }
                viewHolder.nameView.setText(userResume.userName);
                if (UserResume.isMale(userResume.sex)) {
                    viewHolder.sexView.setImageResource(R.drawable.male);
                } else {
                    viewHolder.sexView.setImageResource(R.drawable.female);
                }

                //专业
                viewHolder.subjectView.setText(userResume.specialty);

                // Joins grade and degree names with a bar: both give grade|degree, one gives just
                // that name, and neither gives an empty line.
                StringBuffer sb = new StringBuffer();
                if(userResume.grade != null) {
                    sb.append(userResume.grade.name);
                }

                if(userResume.degrees != null){
                    if(sb.length()>0) {
                        sb.append("|");
                    }
                    sb.append(userResume.degrees.name);
                }

                viewHolder.courseView.setText(sb.toString());

                viewHolder.dateView.setText(DateFormatUtils.formatSmartTime(userResumeItem.sendTime));
            }

            return convertView;
        }


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserResumeItem userResumeItem = (UserResumeItem) parent.getItemAtPosition(position);
        // Only items with a resume open the detail screen; sender and resume are passed under
        // userVo and userResume.
        if(userResumeItem != null && userResumeItem.userResume != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("userVo", userResumeItem.userVo);
            bundle.putSerializable("userResume", userResumeItem.userResume);
            ActivityLauncher.start(this, ResumeActivity.class, bundle, R.anim.slide_in_from_right, R.anim.slide_out_to_left);

            //更新简历的未读状态
            if(!userResumeItem.readed) {
                // The flag is set before the server call, so a second tap sends no further request
                // even if this one fails.
                userResumeItem.readed = true;
                // The adapter index is taken as the click position minus one, one row before the
                // position used with getItemAtPosition.
                adapter.replaceItem(position - 1, userResumeItem);
                markResumeRead(userResumeItem.id);
            }
        }
    }

    /**
     * On success the stored user's unreadResumeCount drops by one, e.g. 3 to 2, and is saved back,
     * and RESULT_OK tells the calling screen that the count changed.
     */
    public void markResumeRead(long recruitUserResumeId) {
        UnreadResumeTask updateUnreadResumeService = new UnreadResumeTask(this);
        updateUnreadResumeService.markResumeRead(recruitUserResumeId, this, new EmptyRequestListener() {
            @Override
            public void onFinish(VolleyError error) {
                if (error == null) {
                    //减少未读简历数目
                    UserPrefs userPrefs = UserPrefs.getInstance(ResumePostedActivity.this);
                    User user = userPrefs.getUser();
                    user.unreadResumeCount--;
                    UserPrefs.getInstance(ResumePostedActivity.this).saveUser(user);

                    setResult(RESULT_OK);
                } else {
                    // Errors go to the base listener's handling, and the stored count is left
                    // unchanged.
                    super.onFinish(error);
                }
            }
        });
    }

    /**
     * Caches a row's views so getView skips repeated lookups on recycled rows.
     */
    private class ResumeViewHolder{
        RoundImageView portraitView;
        TextView nameView;
        ImageView sexView;
        TextView dateView;
        TextView subjectView;
        TextView courseView;
    }
}
