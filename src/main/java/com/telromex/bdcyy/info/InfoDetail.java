/*
 * Shows one post picked from a list passed in the starting intent, with its title, content,
 * optional picture and a paged comment list. The post is drawn into a header view of the comment
 * ListView, and a footer view serves as the loading indicator. Comment pages come back to
 * MoreLoadingHandler, which appends them to the list shared with CommentAdapter, advances page and
 * sets loadFlag, which gates further loads triggered by scrolling. Buttons let the user comment,
 * add a favorite, share, reload, open more content, or step to the previous or next post in the
 * same list, which replaces info and reloads its comments.
 */
package com.telromex.bdcyy.info;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.appx.BDBannerAd;
import com.baidu.appx.BDInterstitialAd;
import com.baidu.appx.BDSplashAd;
import com.telromex.bdcyy.BaseActivity;
import com.telromex.bdcyy.R;
import com.telromex.common.constants.ViewConstants;
import com.telromex.common.util.DialogUtil;
import com.telromex.common.util.ImageUtil;
import com.telromex.common.util.SessionUtil;
import com.telromex.common.util.ShareUtil;
import com.telromex.common.util.StringUtil;
import com.telromex.common.util.ViewUtil;
import com.telromex.model.Info;
import com.telromex.service.ImageService;
import com.telromex.service.InfoService;
import com.xo.yo.AppConnect;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息详情
 */
public class InfoDetail extends BaseActivity{
	
	/**
	 * The post on screen, taken from infoList at infoListIndex; it stays null when getParameter
	 * finds no matching entry.
	 */
	private Info info = null;
	private int infoListIndex = 0;
	/**
	 * The whole list from the caller; the previous and next buttons move infoListIndex only within
	 * its bounds.
	 */
	private ArrayList<Info> infoList;
	
	private Handler moreHandler;
	private Handler optionHandler;
	private InfoDetailHolder infoDetailHolder;
	private TextView infoTitleView;
	private RelativeLayout publisherLayout;
	private TextView publisherView;	
	private TextView infoContentView;
	private ImageView infoImg;
	private TextView commentCountView;
	private CommentAdapter adapter;
	private List<JSONObject> commentList;
	/**
	 * True only while another page may be fetched; loadStart clears it so repeated onScroll calls
	 * during a request send no duplicates, and MoreLoadingHandler decides whether to set it again.
	 */
	private boolean loadFlag = true;
	/**
	 * Next comment page to ask for; refresh resets it to 1 and each non-empty reply adds one, so
	 * after two replies with comments it is 3.
	 */
	private int page = 1;
	private BDBannerAd bannerview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_detail);
		init();
		// The banner needs the inflated layout, so it comes after setContentView.
		LinearLayout container = (LinearLayout) findViewById(R.id.AdLinearLayout);
		AppConnect.getInstance(this).showBannerAd(this, container);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the comment screen is started for a result (request code 1); resultCode 1 with a
		// true result extra raises the count label locally without a reload, e.g. 4 becomes 5.
		if(resultCode == 1){
			boolean result =  data.getBooleanExtra("result", false);
			if(result){
				int comment = info.getCommentCount();
				info.setCommentCount(++comment);
				commentCountView.setText("评论列表("+comment+")");
			}
		}
	}
	
    public void init(){
    	// Order matters: getParameter sets info, findViewItem attaches the header and footer
    	// before setAdapter below, and listeners come last because they use the handlers and the
    	// adapter.
    	getParameter();
    	findViewItem();
    	commentList = new ArrayList<JSONObject>();
		adapter = new CommentAdapter(this, commentList);
		infoDetailHolder.commentListView.setAdapter(adapter);
		moreHandler = new MoreLoadingHandler();
		optionHandler = new OptionHandler();
    	setItemListener();
    }
    
    public void getParameter(){
    	Intent intent = this.getIntent();
    	// The starting intent must carry extras; a missing infoListIndex reads as 0.
    	infoListIndex = intent.getExtras().getInt("infoListIndex");
    	infoList = (ArrayList<Info>)intent.getSerializableExtra("infoList");
    	// info is set only when the list is non-empty and the index is below its size.
    	if(infoList != null && infoList.size() > 0 && infoListIndex < infoList.size()){
    		info = infoList.get(infoListIndex);
    	}
    }
    
	/**
	 * Refills the header from info; it runs on every resume and after previous/next, and text
	 * sizes are read from ViewConstants on each call, so a size change takes effect on the next
	 * call.
	 */
	public void setInfoDetail(){
		infoTitleView.setTextSize(ViewConstants.CURRENT_TITLE_SIZE);
		publisherView.setTextSize(ViewConstants.CURRENT_PUBLISHER_SIZE);
		infoContentView.setTextSize(ViewConstants.CURRENT_CONTENT_SIZE);
		infoDetailHolder.addFavoriteButton.setTextSize(ViewConstants.CURRENT_BUTTON_SIZE);
		infoDetailHolder.shareButton.setTextSize(ViewConstants.CURRENT_BUTTON_SIZE);
		infoDetailHolder.commentButton.setTextSize(ViewConstants.CURRENT_BUTTON_SIZE);
		
		infoTitleView.getPaint().setFakeBoldText(true);
		infoTitleView.setText(info.getTitle());
		publisherView.getPaint().setFakeBoldText(true);
		// The publisher row is shown only for posts of type 1.
		if( info.getType() == 1){
			publisherLayout.setVisibility(View.VISIBLE);
			publisherView.setText("发帖人: "+info.getPublisher());
		}else{
			publisherLayout.setVisibility(View.GONE);
		}
		infoContentView.setText(info.getContent());
		Log.i("ddClient", "############info id == "+info.getId()+", info fileName == "+info.getFileName());
		// The picture and the share button appear only when the post has a file name and its
		// stored bytes decode to a bitmap; otherwise both are hidden.
		if(!StringUtil.isEmpty(info.getFileName())){
			ImageUtil.getInfoBigImageURL(info.getFileName());
			Bitmap bitmap = null;
			
			byte[] bytes = info.getBitmapBytes();
			
			if(bytes != null){
				bitmap = ImageUtil.getBitmap(bytes);
				Log.i("ddClient", "############ 获取图片. ...");
			}
			if(bitmap != null){
				Log.i("ddClient", "############ 加载图片. ...");
				float imgWidth = bitmap.getWidth();
				float imgHeight = bitmap.getHeight();
				// Height follows the aspect ratio at full screen width: a 400x300 bitmap gives a
				// ratio of 1.333, so on a 1080-pixel-wide display the view becomes 1080x810.
				float imgScalle = imgWidth/imgHeight;
				TableLayout.LayoutParams params = new TableLayout.LayoutParams();
				WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
				int viewWidth = wm.getDefaultDisplay().getWidth();
				params.width  = viewWidth;
				params.height = (int)(viewWidth/imgScalle);
				infoImg.setLayoutParams(params);
				infoImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
				infoImg.setImageBitmap(bitmap);
				infoImg.setVisibility(View.VISIBLE);
				infoDetailHolder.shareButton.setVisibility(View.VISIBLE);
			}else{
				infoImg.setVisibility(View.GONE);
				infoDetailHolder.shareButton.setVisibility(View.GONE);
			}
		}else{
			infoImg.setVisibility(View.GONE);
			infoDetailHolder.shareButton.setVisibility(View.GONE);
		}
		commentCountView.setText("评论列表("+info.getCommentCount()+")");
	}

	/**
	 * Header and footer are added here, before init calls setAdapter, since older Android versions
	 * of ListView require header and footer views to be added before the adapter.
	 */
	private void findViewItem() {
		infoDetailHolder = new InfoDetailHolder();
		infoDetailHolder.commentListView = (ListView)findViewById(R.id.commentList);
		infoDetailHolder.list_header = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.comment_list_header, null);
		infoDetailHolder.commentListView.addHeaderView(infoDetailHolder.list_header);
		
		// Header widgets are looked up in the inflated header rather than in the activity, because
		// the header is not part of the content layout.
		infoTitleView = (TextView)infoDetailHolder.list_header.findViewById(R.id.infoTitle);
		publisherView = (TextView)infoDetailHolder.list_header.findViewById(R.id.publisher);
		publisherLayout = (RelativeLayout)infoDetailHolder.list_header.findViewById(R.id.publisherLayout);
		infoContentView = (TextView)infoDetailHolder.list_header.findViewById(R.id.infoContent);
		infoImg = (ImageView)infoDetailHolder.list_header.findViewById(R.id.infoImg);
		commentCountView = (TextView)infoDetailHolder.list_header.findViewById(R.id.commentCount);
		infoDetailHolder.commentButton = (Button)infoDetailHolder.list_header.findViewById(R.id.commentButton);
		infoDetailHolder.addFavoriteButton = (Button)infoDetailHolder.list_header.findViewById(R.id.addFavoriteButton);
		infoDetailHolder.shareButton = (Button)infoDetailHolder.list_header.findViewById(R.id.shareButton);
		infoDetailHolder.closeButton = (Button)findViewById(R.id.closeButton);
		infoDetailHolder.infoMoreButton = (Button)findViewById(R.id.top_btn_right);
		
		infoDetailHolder.list_footer = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.list_footer, null);
		infoDetailHolder.commentListView.addFooterView(infoDetailHolder.list_footer);
		
		infoDetailHolder.retryLayout = (LinearLayout)findViewById(R.id.retry);
		infoDetailHolder.retryButton = (Button) findViewById(R.id.retryButton);
		infoDetailHolder.preInfoButton = (Button)findViewById(R.id.preInfoButton);
		infoDetailHolder.nextInfoButton = (Button)findViewById(R.id.nextInfoButton);
		infoDetailHolder.infoDetailLayout = (RelativeLayout)findViewById(R.id.infoDetailLayout);
	}
	
	private void setItemListener(){
		infoDetailHolder.commentListView.setOnScrollListener(new AbsListView.OnScrollListener(){
			@Override
			public void onScrollStateChanged(AbsListView view,int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view,int firstVisibleItem,int visibleItemCount,int totalItemCount) {
				// totalItemCount includes the header and the footer, so this holds once the last
				// row is visible; loadFlag blocks a second request until the handler allows one.
				if (loadFlag && firstVisibleItem + visibleItemCount == totalItemCount) {
					loadStart();
					// Sends the current page number, which refresh set to 1 and which each reply
					// with comments advanced.
					InfoService.moreComment(InfoDetail.this, moreHandler, info.getId(), page);
				}
			}
		});
		
		OptionListener listener = new OptionListener();
		infoDetailHolder.commentButton.setOnClickListener(listener);
		infoDetailHolder.retryButton.setOnClickListener(listener);
		infoDetailHolder.addFavoriteButton.setOnClickListener(listener);
		infoDetailHolder.shareButton.setOnClickListener(listener);
		infoDetailHolder.preInfoButton.setOnClickListener(listener);
		infoDetailHolder.nextInfoButton.setOnClickListener(listener);
		infoDetailHolder.closeButton.setOnClickListener(listener);
		infoDetailHolder.infoMoreButton.setOnClickListener(listener);
	}

	
	/**
	 * Each view this listener is attached to is a Button, so the cast holds; the case is chosen by
	 * view id.
	 */
	class OptionListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Button button = (Button)v;
			Intent intent;
			JSONObject user;
			boolean result;
			switch(button.getId()){
				case R.id.commentButton:
					// The comment screen opens only for an authenticated session; request code 1
					// lets onActivityResult update the count.
					if(SessionUtil.authentication(InfoDetail.this)){
					intent = new Intent(InfoDetail.this, Comment.class);
					intent.putExtra("infoid", info.getId());
					InfoDetail.this.startActivityForResult(intent, 1);
					}
					break;
				case R.id.addFavoriteButton:
					if(SessionUtil.authentication(InfoDetail.this)){
						user = SessionUtil.getUserInfo(InfoDetail.this);
						try {
							// When addFavorite returns true, the favorite count is raised locally,
							// e.g. 7 becomes 8 on the label; optionHandler is handed over for the
							// reply; a JSONException from reading the user id skips the update.
							result = InfoService.addFavorite(InfoDetail.this, optionHandler, user.getInt("id"), info.getId(), info.getCategoryid());
							if(result){
								int favorite =  info.getFavoriteCount();
								info.setFavoriteCount(++favorite);
								infoDetailHolder.addFavoriteButton.setText("收藏("+info.getFavoriteCount()+")");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				case R.id.shareButton:
					ShareUtil.showShare(InfoDetail.this, info);
					break;
				case R.id.retryButton:
					refresh();
					break;
				case R.id.closeButton:
					InfoDetail.this.finish();
					break;
				case R.id.top_btn_right:
					intent = new Intent(InfoDetail.this, InfoMore.class);
					intent.putExtra("content", info.getContent());
					startActivity(intent);
					break;
				case R.id.preInfoButton:
					// Previous: info and the header switch first, refresh then reloads comments
					// for the new post, and only then is the index moved; at index 0 a toast is
					// shown instead.
					if(infoListIndex - 1 >= 0){
						info = infoList.get(infoListIndex - 1);
						setInfoDetail();
						refresh();
						infoListIndex--;
					}else{
						Toast.makeText(InfoDetail.this, "没有上一条了", Toast.LENGTH_SHORT).show();
					}
					break;
				case R.id.nextInfoButton:
					// Next follows the same order; at the last index a toast tells the user to
					// page the list instead.
					if(infoListIndex + 1 < infoList.size()){
						info = infoList.get(infoListIndex + 1);
						setInfoDetail();
						refresh();
						infoListIndex++;
					}else{
						Toast.makeText(InfoDetail.this, "没有下一条了, 请滑动列表翻页", Toast.LENGTH_SHORT).show();
					}
					break;
			}
		}
	}
	
	@Override
	protected void onResume() {
		// Each resume reapplies the font sizes, the header contents and the display mode.
		super.onResume();
		ViewUtil.changeFontSize(InfoDetail.this);
		setInfoDetail();
		ViewUtil.initMode(InfoDetail.this,infoDetailHolder.infoDetailLayout);
		// Fewer than 10 loaded comments, including the empty list on first start, trigger a full
		// reload from page 1; with 10 or more, the loaded pages stay as they are.
		if(commentList.size() < 10){
			refresh();
		}
	}
    
	/**
	 * Starts over from page 1: it clears the shared list, hides retry, blocks scroll loads and
	 * shows the footer, then asks for the first page through the overload that takes no page
	 * number.
	 */
	public void refresh(){
		clearCommentList();
		hideRetryButton();
		loadStart();
		page = 1;
		InfoService.moreComment(InfoDetail.this, moreHandler, info.getId());
	}
	
	public void clearCommentList(){
		commentList.clear();
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * loadFlag gates loads triggered by scrolling, the footer shows progress and retryLayout
	 * offers a reload when nothing could be loaded.
	 */
	public void allowLoad() {loadFlag = true;}
	public void disallowLoad() {loadFlag = false;}
	public void loadStart() {disallowLoad();showLoadingState();}
	/**
	 * Hides the footer only; MoreLoadingHandler decides whether loadFlag is set again.
	 */
	public void loadFinish() {hideLoadingState();}
	public void showRetryButton() {infoDetailHolder.retryLayout.setVisibility(View.VISIBLE);}
	public void showLoadingState() {infoDetailHolder.list_footer.setVisibility(View.VISIBLE);}
	public void hideRetryButton() {infoDetailHolder.retryLayout.setVisibility(View.GONE);}
	public void hideLoadingState() {infoDetailHolder.list_footer.setVisibility(View.GONE);}
	
	/**
	 * 异步加载评论数据
	 */
	class MoreLoadingHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// The footer is hidden first, whatever the reply holds.
			loadFinish();
			String jsonString = msg.getData().getString("result");
			try{
				// An empty reply counts as a network error: with nothing loaded, the retry layout
				// is shown and loading stays off; otherwise scrolling may try the same page again.
				if(StringUtil.isEmpty(jsonString)){
					DialogUtil.showNetError(InfoDetail.this);
					if(commentList.size() == 0){
						showRetryButton();
					}else{
						allowLoad();
					}
				}else{
					JSONArray jsonArray = new JSONArray(jsonString);
					// Each entry goes into the list shared with CommentAdapter; a null entry from
					// optJSONObject is also added, and getView skips it when drawing.
					if(jsonArray !=null && jsonArray.length() > 0){
						for (int i = 0; i < jsonArray.length(); i++) {
							commentList.add(jsonArray.optJSONObject(i));
						}
						adapter.notifyDataSetChanged();
						++page;
					}
					// A page shorter than 10 is taken as the last one: 25 comments arrive as 10,
					// 10 and 5, after which scrolling loads nothing more and page ends at 4.
					if(jsonArray.length() < 10){
						disallowLoad();
					}else{
						allowLoad();
					}
				}
			}catch (JSONException je) {
				je.printStackTrace();
				// A reply that is no JSON array fails like an empty one.
				DialogUtil.showNetError(InfoDetail.this);
				if(commentList.size() == 0){
					showRetryButton();
				}else{
					allowLoad();
				}
			}
		}
	}
	
	/**
	 * Draws one row per comment object from the list shared with the activity, which does the
	 * clearing and appending and then calls notifyDataSetChanged.
	 */
	public class CommentAdapter extends BaseAdapter {
		/**
		 * holder and info are scratch fields, overwritten on each getView call.
		 */
		private CommentItemHolder holder = null;
		private List<JSONObject> commentList;
		private LayoutInflater inflater;
		private JSONObject info;
		private int width;
		
		public CommentAdapter(Context context, List<JSONObject> list) {
			this.commentList = list;
			inflater = LayoutInflater.from(context);
			Display display = InfoDetail.this.getWindowManager().getDefaultDisplay();
			// Screen width in pixels, read once, sizes the row columns.
			width = display.getWidth();
		}

		public int getCount() {
			return commentList.size();
		}

		public Object getItem(int index) {
			return commentList.get(index);
		}

		/**
		 * The id is the position itself.
		 */
		public long getItemId(int id) {
			return id;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated once and then reused through the tag; only new views get their
			// column widths set.
			if (convertView == null) {
				holder = new CommentItemHolder();
				convertView = inflater.inflate(R.layout.comment_item, null);
				
				holder.floorView = (TextView) convertView.findViewById(R.id.floor);
				// Floor, user and date take 10%, 35% and 55% of the screen width: on a 1080-pixel
				// display that is 108, 378 and 594 pixels.
				holder.floorView.setWidth((int)(width*0.1));
				holder.userView = (TextView) convertView.findViewById(R.id.user);
				holder.userView.setWidth((int)(width*0.35));
				holder.commentdateView = (TextView) convertView.findViewById(R.id.commentdate);
				holder.commentdateView.setWidth((int)(width*0.55));
				holder.contentView = (TextView) convertView.findViewById(R.id.content);
				
				convertView.setTag(holder);
			} else {
				holder = (CommentItemHolder) convertView.getTag();
			}
			
			info = commentList.get(position);
			if (info != null) {
				try {
					// The position does not count the header row, so the first comment is floor 1.
					holder.floorView.setText((position + 1)+ "楼: ");
					// getString throws when a key is missing; the catch then leaves the rest of
					// this row's fields as they were.
					holder.userView.setText(info.getString("nickname"));
					holder.contentView.setText(info.getString("content"));
					holder.commentdateView.setText(info.getString("commentdate"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return convertView;
		}
	}
	
	/**
	 * 收藏信息的处理
	 */
	class OptionHandler extends Handler{
		@Override
		public void handleMessage(Message msg){
			// The reply is a JSON object whose msg field is shown as a toast; an empty reply shows
			// the network error dialog, and malformed JSON is only logged.
			try{
				String jsonString = msg.getData().getString("result");
				if(StringUtil.isEmpty(jsonString)){
					DialogUtil.showNetError(InfoDetail.this);
				}else{
					JSONObject object = new JSONObject(jsonString);
					Toast.makeText(InfoDetail.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			}catch (JSONException je) {
			      je.printStackTrace();
			}
		}
	}
	
	/**
	 * 添加大图
	 */
	class ImageHandler extends Handler{
		
		@Override
		public void handleMessage(Message message){
			// The bitmap arrives in obj and its url in the data bundle; it is cached under that
			// url as a soft reference, which the garbage collector may clear under memory
			// pressure, and is then shown in the header image.
			Bitmap bitmap = (Bitmap)message.obj;
			String url = message.getData().getString("url");
			ImageService.imageCache.put(url, new SoftReference<Bitmap>(bitmap));
			infoImg.setImageBitmap(bitmap);
		}
	}
	
	/**
	 * Callbacks for the banner, interstitial and splash ads, all with empty bodies; the tag is
	 * only stored.
	 */
	private class AdListener implements BDBannerAd.BannerAdListener,BDInterstitialAd.InterstitialAdListener,BDSplashAd.SplashAdListener {

		private String stringTag;

		public AdListener(String stringTag) {
			this.stringTag = stringTag;
		}

		@Override
		public void onAdvertisementDataDidLoadFailure() {}

		@Override
		public void onAdvertisementDataDidLoadSuccess() {}

		@Override
		public void onAdvertisementViewDidClick() {}

		@Override
		public void onAdvertisementViewDidShow() {}

		@Override
		public void onAdvertisementViewWillStartNewIntent() {}

		@Override
		public void onAdvertisementViewDidHide() {}
		
	}
	
}
