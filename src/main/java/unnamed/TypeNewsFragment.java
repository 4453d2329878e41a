/*
 * Shows one news list, chosen by newsType, in a pull-to-refresh list with an auto-scrolling banner
 * as its header. refresh and loadMore set the page number and call loadNews. Its callback stops
 * the matching indicator, then replaces the items for page 1 or appends them for later pages, and
 * stores hasNextPage. The scroll listener reads hasNextPage to start the next page when the list
 * end is reached. Banner images come from the local database, keyed by type.
 */
package unnamed;

import com.android.volley.VolleyError;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import cn.bravibex.library.widget.XListView;
import cn.bravibex.library.widget.autoscrollviewpager.AutoScrollViewPager;
import cn.bravibex.mobile.android.R;
import cn.bravibex.mobile.android.common.db.bean.MessageImage;
import cn.bravibex.mobile.android.common.entity.Infomation;
import cn.bravibex.mobile.android.common.entity.dto.NewsListDto;
import cn.bravibex.mobile.android.news.activity.NewsDetailActivity;

import com.j256.ormlite.dao.Dao;
import com.umeng.analytics.MobclickAgent;

import java.sql.SQLException;
import java.util.List;

/**
 * 按类型显示的快讯列表
 */
public class TypeNewsFragment extends Fragment implements ActivityInitializer
{
	private View rootView;
	private XListView listView;
	private NewsListAdapter adapter;
	private NewsListRequester loader;
	private AutoScrollViewPager headerViewPager;
	private MessageImagePagerAdapter bannerAdapter;
	private List<MessageImage> bannerImages;
	
	
	
	/**
	 * Page numbers are 1-based, and the callback reads this field when the reply arrives to choose
	 * between replacing and appending.
	 */
	private int page = 1;
	private int pageSize = 10;
	
	/**
	 * Stays false until a reply reports more pages, so no automatic load-more starts before the
	 * first page arrives.
	 */
	private boolean hasNextPage = false;
	
	private int newsType;
	
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			newsType = savedInstanceState.getInt("newsType");
		} else {
			// getArguments() must be non-null here; both hosts create this fragment with a
			// newsType argument of 1 or 2.
			newsType = getArguments().getInt("newsType");
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);	
		initViews();
		bindListeners();
		initData();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_type_news_list, container, false);
		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putInt("newsType", newsType);
	}
	
    public void initData()
	{
		// Pull-up loading on the list is turned off, so later pages are started only by the scroll
		// listener calling startLoadMore.
		setupPullRefresh();
	    refresh();
	    loadBanner();
	    // The header is added before setAdapter, which ListView requires on older platform
	    // versions.
	    listView.addHeaderView(headerViewPager);
	
	    adapter = new NewsListAdapter(getActivity(), null, newsType);
		listView.setAdapter(adapter);
	}

    public void initViews()
	{
		listView = (XListView) rootView.findViewById(R.id.type_news_xlistview);	
		headerViewPager = (AutoScrollViewPager)LayoutInflater.from(getActivity()).inflate(R.layout.view_recycle_image_viewpager, 
			listView, false);
	}
	
    public void bindListeners()
	{
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Bundle bundle = new Bundle();
				try
				{
					Infomation info = (Infomation) parent.getItemAtPosition(position);
					if (info == null) return; // a header or footer row
					bundle.putSerializable("newsDetail", info);
				} catch (Exception e)
				{
					e.printStackTrace();
					ToastUtils.showShortToast(getActivity(), "获取详情失败");
					return;
				}
				ActivityLauncher.start(TypeNewsFragment.this.getActivity(), NewsDetailActivity.class,bundle,cn.bravibex.library.R.anim.slide_in_from_right, cn.bravibex.library.R.anim.slide_out_to_left);
			}	
		});
		
	
		listView.setXListViewListener(new XListView.XListViewListener()
		{
			@Override
			public void onRefresh()
			{
				refresh();
			}

			@Override
			public void onLoadMore()
			{
				loadMore();
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener()
		{

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				// Fires when the last rows are in view: with 12 rows in total and 5 visible, it
				// triggers once the first visible row is 7.
				if (hasNextPage && (totalItemCount - visibleItemCount) == firstVisibleItem)
				{
					listView.startLoadMore();
				}
			}

		});
	}

	@Override
	public void onResume()
	{
		super.onResume();
		headerViewPager.startAutoScroll();
		// Any type other than 1 is logged under the forum page name, and that name must match the
		// one used in onPause.
		if (newsType == 1)
			MobclickAgent.onPageStart("TypeNewsFragment#school");
		else
			MobclickAgent.onPageStart("TypeNewsFragment#forum");

	}

	@Override
	public void onPause()
	{
		super.onPause();
		headerViewPager.stopAutoScroll();
		if (newsType == 1)
			MobclickAgent.onPageEnd("TypeNewsFragment#school");
		else
			MobclickAgent.onPageEnd("TypeNewsFragment#forum");
	}
	
	public void refresh()
	{
		page = 1;
		loadNews();
	}

	public void loadMore()
	{
		// The page is incremented before the request, so the callback sees the page number it
		// asked for.
		page++;
		loadNews();
	}

	public void loadNews()
	{
		// One requester is created lazily and reused for every page, and the callback reads the
		// reply from it through getResponse().
		if(loader == null)
		{
			 loader = new NewsListRequester(getActivity());
		}
		loader.loadNewsList(newsType, page, pageSize, "NewsListDto",
		new ActivityRequestListener(getActivity())
		{
			@Override
			public void onFinish(VolleyError error)
			{
				// The reply can arrive after the fragment is detached, when getActivity() is null,
				// and the views are then left alone.
				if (getActivity() == null)
				{
					return;
				}

				if (page == 1)
				{
					listView.stopRefresh(true);
				}
				else
				{
					listView.stopLoadMore();
				}

				if (error != null)
				{
					// A failed later page is asked for again on the next scroll to the end.
					if (page > 1)
					{
						page--;
					}
					super.onFinish(error);
				}
				else
				{
					NewsListDto newsListResponseData = loader.getResponse().result;
					if (page == 1)
					{
						adapter.setItems(newsListResponseData.recordList);
					}
					else
					{
						adapter.addItems(newsListResponseData.recordList);
					}
					// Updated on every successful reply, so a page whose hasNextPage is false
					// stops further automatic loading.
					hasNextPage = newsListResponseData.hasNextPage;
				}
			}
		});
	}
	
	private void setupPullRefresh()
	{
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
	}
	
	public void loadBanner()
	{
		DatabaseHelper helper = DatabaseManager.getInstance();
		try
		{
			//获取banmer图片
			Dao messageImageDao = helper.getDao(MessageImage.class);
			// Banner rows are stored under type newsType + 1. Type 1 therefore reads rows of type
			// 2, and type 2 reads type 3, falling back to type 2 when none are found.
			bannerImages =  messageImageDao.queryBuilder().where().eq("type", newsType + 1).query();
			if(bannerImages == null || bannerImages.isEmpty())
			{
				bannerImages =  messageImageDao.queryBuilder().where().eq("type", 2).query();
			}
			
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
		
		// If the query threw, bannerImages stays as it was, which may be null.
		bannerAdapter = new MessageImagePagerAdapter(bannerImages, "news",getActivity());
		headerViewPager.setAdapter(bannerAdapter);
		
		int width = getResources().getDisplayMetrics().widthPixels;
		// HeaderViewPager高度为屏幕宽度的3/5
		int height = (width * 3) / 5;
		ViewGroup.LayoutParams params = headerViewPager.getLayoutParams();
		params.width = width;
		params.height = height;
		headerViewPager.setLayoutParams(params);
       

	    // Auto-scroll is also started in onResume and stopped in onPause, so it runs only while
	    // the fragment is resumed.
	    headerViewPager.setInterval(2000);
	    headerViewPager.startAutoScroll();
	}
}
