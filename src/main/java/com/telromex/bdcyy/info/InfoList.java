/*
 * Shows a paged list of info items for one category, fetched from InfoService and appended as the
 * user scrolls to the end. onCreate reads the intent extras and builds the views and adapter.
 * Scroll events then call InfoService.moreInfo, whose reply arrives in MoreLoadingHandler, is
 * parsed by transJSON2Info into infoList and redrawn through InfoAdapter. The fields loadFlag and
 * page hold the shared paging state: loadStart clears the flag before each request, and the
 * handler sets it again only when more pages may follow. Rows fetch pictures through ImageService,
 * and ImageHandler fills them in once a download completes.
 */
package com.telromex.bdcyy.info;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telromex.ScreenListener;
import com.telromex.bdcyy.MainActivity;
import com.telromex.bdcyy.R;
import com.telromex.common.constants.ViewConstants;
import com.telromex.common.util.DateUtil;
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
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoList extends MainActivity {
	
	/**
	 * Backing list, shared by reference with the adapter. New rows appear by appending here and
	 * calling notifyDataSetChanged. The context menu and openDetail also index it directly by list
	 * position.
	 */
	public ArrayList<Info> infoList;
	private InfoListHolder infoListHolder;
	
	public InfoAdapter adapter;
	
	private String beginDate;
	
	/**
	 * Receives the JSON reply for each page request and is handled by MoreLoadingHandler.
	 */
	private Handler moreHandler;
	private Handler optionHandler;
	private Handler imageHandler;
	
	/**
	 * Set in onWindowFocusChanged when the popup dialog is seen showing, and cleared when that
	 * dialog is cancelled. While it is true, the screen callbacks make no further AppConnect
	 * calls.
	 */
	private boolean interstitialAdShow = false;
	/**
	 * Font size that was in effect when rows were last bound. onResume compares it with the stored
	 * setting to decide whether to rebind.
	 */
	private int currentFontSize = 0;
	
	/**
	 * Gate for scroll-triggered loading. onScroll fires repeatedly while the end of the list is
	 * visible, so this must stay false while a request is in flight or when no pages remain.
	 * Otherwise the same page would be requested again and again.
	 */
	private boolean loadFlag = true;
	
	private int categoryid = 0;
	private int infoSort = 0;
	
	private String category;
	
	private String listType;
	
	/**
	 * Next page to request, starting at 1. It advances only after a reply that contains at least
	 * one item, so a failed or empty reply leaves it on the same page for a retry.
	 */
	private int page = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup is only printed, and the screen keeps whatever was built
		// before the failure.
		try {
			getIntentParam();
			setContentView(R.layout.info_list);
			init();
			boolean isCloseInterstitial = SessionUtil.isCloseInterstitial(this);
			// Popup handling runs only when SessionUtil.isCloseInterstitial returns false.
			// initPopAd is called before showPopAd here, and the screen callbacks below keep the
			// same split.
			if(!isCloseInterstitial) {
				AppConnect.getInstance(this).initPopAd(this);
				AppConnect.getInstance(this).showPopAd(this);
				ScreenListener l = new ScreenListener(this);
				// onScreenOff prepares with initPopAd and onUserPresent calls showPopAd, so the
				// show after unlocking follows a prepare made when the screen went off. Both calls
				// are skipped while interstitialAdShow is true.
				l.begin(new ScreenListener.ScreenStateListener() {
				   
				    @Override
				    public void onUserPresent() {
				    	Log.i("ddClient", "onUserPresent");
				    	boolean isCloseInterstitial = SessionUtil.isCloseInterstitial(InfoList.this);
						if(!isCloseInterstitial && !interstitialAdShow) {
							AppConnect.getInstance(InfoList.this).showPopAd(InfoList.this);
						}
				    }
				    
				    @Override
				    public void onScreenOn() {
				    	Log.i("ddClient", "onScreenOn");
				    };
				    
				    @Override
				    public void onScreenOff() {
				    	Log.i("ddClient", "onScreenOff");
				    	boolean isCloseInterstitial = SessionUtil.isCloseInterstitial(InfoList.this);
						if(!isCloseInterstitial && !interstitialAdShow) {
							AppConnect.getInstance(InfoList.this).initPopAd(InfoList.this);
						}
				    }
				});
			}
			
			boolean isCloseBanner = SessionUtil.isCloseBanner(this);
			// The banner goes into the AdLinearLayout container unless the session reports it
			// closed.
			if(!isCloseBanner) {
				LinearLayout container = (LinearLayout) findViewById(R.id.AdLinearLayout);
				AppConnect.getInstance(this).showBannerAd(this, container);
			}
		} catch (Exception e) {
			e.printStackTrace();		
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Reapplies the display mode on every resume, since the setting may have changed on
		// another screen.
		ViewUtil.initMode(this, infoListHolder.infoListLayout);
		
		// Rows read their text sizes from ViewConstants when they are bound. A changed setting is
		// therefore applied by forcing every visible row through getView again.
		int sysFontSize = SessionUtil.getFontSize(this);
		if(currentFontSize != sysFontSize) {
			adapter.notifyDataSetChanged();
			currentFontSize = sysFontSize;
		}
	}
	
	/**
	 * Requires the starting intent to carry extras, because getExtras is dereferenced without a
	 * check. A missing int extra reads as 0 and a missing string as null.
	 */
	public void getIntentParam() {
		// 获取传入参数
		Intent intent = this.getIntent();
		this.categoryid = intent.getExtras().getInt("categoryid");
		this.category = intent.getExtras().getString("category");
		this.infoSort = intent.getExtras().getInt("infoSort");
		this.listType = intent.getExtras().getString("listType");
		this.beginDate = intent.getExtras().getString("beginDate");
	}
	
	private void init() {
		// Records the size the first binding will use, so onResume rebinds only after that size
		// changes.
		currentFontSize = SessionUtil.getFontSize(this);
		
		ViewUtil.changeFontSize(this);
		
		findViewItem();
		
		// 标题
		infoListHolder.top_titleView.setText(category);
		
		infoList = new ArrayList<Info>();
		adapter = new InfoAdapter(this, infoList);
		infoListHolder.infoListView.setAdapter(adapter);
		
		// 事件
		moreHandler = new MoreLoadingHandler();
		optionHandler = new OptionHandler();
		imageHandler = new ImageHandler();
		
		this.setItemListener();
	}
	
	private void findViewItem() {
		infoListHolder =  new InfoListHolder();
		
		infoListHolder.top_titleView = (TextView)findViewById(R.id.top_title);
		
		infoListHolder.infoListView = (ListView)findViewById(R.id.infoList);
		// The footer shows the loading state. It is added before setAdapter in init, which older
		// ListView versions require. It is not selectable, so a tap or long press on it opens or
		// copies nothing.
		infoListHolder.list_footer = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.list_footer, null);
		infoListHolder.infoListView.addFooterView(infoListHolder.list_footer, null, false);
		
		infoListHolder.goHomeButton = (Button)findViewById(R.id.goHomeButton);
		
		infoListHolder.publishButton = (Button)findViewById(R.id.publishButton);
		
		infoListHolder.closeButton = (Button)findViewById(R.id.closeButton);
		
		infoListHolder.retryLayout = (RelativeLayout)findViewById(R.id.retry);
		infoListHolder.retryButton = (Button)findViewById(R.id.retryButton);
		
		infoListHolder.loginButton = (Button)findViewById(R.id.loginButton);
		infoListHolder.infoListLayout = (RelativeLayout) findViewById(R.id.infoListLayout);
	}
	
	private void setItemListener() {
		infoListHolder.infoListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,  
                    int visibleItemCount, int totalItemCount) {
				// totalItemCount includes the footer row, so this holds whenever the footer is on
				// screen. That includes an empty list, which means this listener also requests the
				// first page. loadStart clears loadFlag right away, so later callbacks send
				// nothing until the reply is handled.
				if(loadFlag && firstVisibleItem + visibleItemCount == totalItemCount) {
                    loadStart();
                    // Sends the current page number; MoreLoadingHandler advances it when the reply
                    // has items.
                    InfoService.moreInfo(InfoList.this, moreHandler, beginDate, categoryid, infoSort, page);
                }
			}
		});
		
		infoListHolder.infoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					openDetail(position);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		// 信息内容上长按弹出菜单
		infoListHolder.infoListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				menu.setHeaderTitle("信息选项");
				// Only one entry, with item id 0, is added. This is why onContextItemSelected
				// treats every selection as a copy.
				menu.add(0,0,0,"复制");
			}
		});
		
		infoListHolder.goHomeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				InfoList.this.finish();
			}	
		});
		
		infoListHolder.publishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 鉴权
				boolean isAuthentication = SessionUtil.authentication(InfoList.this);
				// Publish opens only when SessionUtil.authentication returns true, and it receives
				// this list's category id.
				if(isAuthentication) {
					Intent intent = new Intent(InfoList.this, Publish.class);
					intent.putExtra("categoryid", InfoList.this.categoryid);
					startActivity(intent);
				}
			}
		});
		
		infoListHolder.retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				refresh();
			}
		});
		
		infoListHolder.loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SessionUtil.authentication(InfoList.this);
			}
		});
	}
    
	/**
	 * InfoDetail receives the whole loaded list together with the tapped index, rather than a
	 * single item.
	 */
	public void openDetail(int position) {
		Intent intent = new Intent(this, InfoDetail.class);
		intent.putExtra("infoListIndex",  position);
		intent.putExtra("infoList", infoList);
		startActivity(intent);
	}
	
    // 处理复制事件
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // The menu position indexes infoList directly, since no header rows come before the items.
        Info info = infoList.get(menuInfo.position);
        ClipboardManager clip = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setText(info.getContent());
        Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
        return super.onContextItemSelected(item);
    }
    
    /**
     * Called by the retry button, which appears only after a failed first page. It uses the
     * current page, so the same page is requested again. loadStart runs before the request, so the
     * scroll listener cannot send a duplicate.
     */
    public void refresh() {
    	hideRetryButton();
    	loadStart();
		InfoService.moreInfo(InfoList.this, moreHandler, beginDate, categoryid, infoSort, page);
    }
    
    /**
     * Builds an Info from one array element. Every key except fileName, publisher and userid is
     * required, because getInt and getString throw JSONException when a key is missing. The catch
     * then returns an Info holding only the fields set before that key. For example, an object
     * without "comment" yields id, title, content, fileType and possibly fileName, with the counts
     * and dates left unset.
     */
    public Info transJSON2Info(JSONObject obj) {
    	Info info = new Info();
    	try {
			info.setId(obj.getInt("id"));
			info.setTitle(obj.getString("title"));
			info.setContent(obj.getString("content"));
			info.setFileType(obj.getInt("fileType"));
            if(obj.has("fileName")) {
            	info.setFileName(obj.getString("fileName"));
            }
			
			info.setCommentCount(obj.getInt("comment"));
			info.setFavoriteCount(obj.getInt("favorite"));
			info.setSupportCount(obj.getInt("support"));
			info.setShareCount(obj.getInt("share"));
            
			info.setPublishdate(obj.getString("publishdate"));
			info.setPublishTime(obj.getLong("publishTime"));
			info.setCategoryid(obj.getInt("categoryid"));
			info.setType(obj.getInt("type"));
			
			// Only type 1 items carry a publisher and user id. The adapter likewise shows the
			// publisher row only for type 1.
			if(info.getType() == 1) {
				info.setPublisher(obj.getString("publisher"));
				info.setUserid(obj.getInt("userid"));
			}
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}
    	return info;
    }
    
    public void allowLoad() {
        loadFlag = true;
    }

    public void disallowLoad() {
        loadFlag = false;
    }

    /**
     * Clears the load gate before showing the footer, so scroll callbacks during the request start
     * nothing new.
     */
    public void loadStart() {
        disallowLoad();
        showLoadingState();
    }

    /**
     * Only hides the footer. MoreLoadingHandler decides from the reply whether to allow loading
     * again.
     */
    public void loadFinish() {
    	hideLoadingState();
    }
    
    public void showRetryButton() {
    	infoListHolder.retryLayout.setVisibility(View.VISIBLE);
    }
    
    public void showLoadingState() {
    	infoListHolder.list_footer.setVisibility(View.VISIBLE);
    }
    
    public void hideRetryButton() {
    	infoListHolder.retryLayout.setVisibility(View.GONE);
    }
    
    public void hideLoadingState() {
    	infoListHolder.list_footer.setVisibility(View.GONE);
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Each focus change checks the popup dialog. If it is showing, the flag is set and a
		// cancel listener is attached to clear it again.
		super.onWindowFocusChanged(hasFocus);
		Dialog dialog = AppConnect.getInstance(this).getPopAdDialog();
        if (dialog != null) {
        	if(dialog.isShowing())
        	{
        		interstitialAdShow = true;
        	}
    		
        	dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
        		  @Override
        		  public void onCancel(DialogInterface dialog) { 
        			  interstitialAdShow = false;
        		  }
        	});
        }
	}
	
	/**
	 * Handles replies from InfoService.addFavorite, the only call in this class that is given
	 * optionHandler. An empty reply shows the network error; otherwise the server's "msg" text is
	 * shown as a toast.
	 */
	class OptionHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
	    	try {
				String jsonString = msg.getData().getString("result");
				if(StringUtil.isEmpty(jsonString)) {
					DialogUtil.showNetError(InfoList.this);
				} else {
					JSONObject obj = new JSONObject(jsonString);
					Toast.makeText(InfoList.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();
				}
	    	} catch (JSONException e) {
	    		e.printStackTrace();
	    	}
		}
	}
	
	class MoreLoadingHandler extends Handler {
		@Override
        public void handleMessage(Message msg) {
			// The footer is hidden first, whatever the outcome of the reply.
			InfoList.this.loadFinish();
            String jsonString = msg.getData().getString("result");
            try {
            	if(StringUtil.isEmpty(jsonString)) {
            		DialogUtil.showNetError(InfoList.this);
            		// When nothing has loaded yet, the retry button is shown and loadFlag stays
            		// false, so only a tap on retry can request again. With items already listed,
            		// loading is re-enabled instead, and the next scroll to the end retries the
            		// same page.
            		if(infoList.size() == 0) {
            			showRetryButton();
            		} else {
            			allowLoad();
            		}
				} else {
					JSONArray jsonArray = new JSONArray(jsonString);
					// An empty array adds nothing and leaves page unchanged.
					if(jsonArray.length() > 0) {
						for(int i=0; i<jsonArray.length(); i++) {
							infoList.add(transJSON2Info(jsonArray.optJSONObject(i)));
						}
						adapter.notifyDataSetChanged();
						page++;
					}
					
					// Fewer than 10 items is taken as the last page. For example, 10 items raise
					// page from 1 to 2 and allow loading, while 7 items raise it to 2 but stop
					// further loading. An empty array stops loading without changing page.
					if(jsonArray.length() < 10) {
						disallowLoad();
					} else {
						allowLoad();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A reply that is no JSON array fails like an empty one.
				DialogUtil.showNetError(InfoList.this);
				if(infoList.size() == 0) {
					showRetryButton();
				} else {
					allowLoad();
				}
			}
		}
	}
	
	/**
	 * Binds each Info to a recycled info_item row: text with the current sizes, the publisher row,
	 * an optional picture scaled to screen width, the date, and the favorite and share buttons. It
	 * reads the same list object the activity appends to.
	 */
	public class InfoAdapter extends BaseAdapter {
		
		private LayoutInflater inflater;
	    public ArrayList<Info> infoList;
		/**
		 * Reassigned at the start of every getView call, either to a new holder or to the row's
		 * tag, so it always refers to the row being bound.
		 */
		private InfoItemHolder holder = null;
	    
	    private ButtonListener buttonListener;
	    
	    private Info info;
	    
	    private ImageViewListener imageViewListener;
	    
	    private Date current;
	    private String currentdate;
		
		public InfoAdapter(Context context, ArrayList<Info> v) {
	    	infoList = v;
	    	inflater = LayoutInflater.from(context);
	    	current = new Date();
	    }
		
		@Override
		public int getCount() {
			return infoList.size();
		}

		@Override
		public Object getItem(int position) {
			return infoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
	        // A new row is inflated and its view lookups are stored in the tag. A recycled row
	        // reuses that tag, so every visible property below must be reset on each bind.
	        if (convertView == null) {
	        	holder = new InfoItemHolder();
	        	
				convertView = inflater.inflate(R.layout.info_item, null);
				
				holder.title = (TextView)convertView.findViewById(R.id.title);
				holder.titleLayout = (RelativeLayout) convertView.findViewById(R.id.titleLayout);
				holder.publisherLayout = (RelativeLayout) convertView.findViewById(R.id.publisherLayout);
				holder.info_title_icon = (ImageView) convertView.findViewById(R.id.info_title_icon);
				
				holder.title.getPaint().setFakeBoldText(true);
				
				holder.content = (TextView)convertView.findViewById(R.id.content);
				
				holder.infoImg = (ImageView)convertView.findViewById(R.id.infoImg);
				holder.publishdate = (TextView)convertView.findViewById(R.id.publishdate);
				
				holder.addfavoriteButon = (ImageButton)convertView.findViewById(R.id.addFavoriteButton);
				holder.shareButton = (ImageButton)convertView.findViewById(R.id.shareButton);
				holder.commentView = (TextView)convertView.findViewById(R.id.commentView);
				holder.publisherView = (TextView)convertView.findViewById(R.id.publisher);
				holder.publisherView.getPaint().setFakeBoldText(true);
				
				convertView.setTag(holder);
	        } else {
	        	holder = (InfoItemHolder) convertView.getTag();
	        }
	        
	        info = infoList.get(position);
            
            if (info != null) {
            	try {
            		// title 大小
            		holder.title.setTextSize(ViewConstants.CURRENT_TITLE_SIZE);
					// content 大小
					holder.content.setTextSize(ViewConstants.CURRENT_CONTENT_SIZE);
					// comment 大小
					holder.commentView.setTextSize(ViewConstants.CURRENT_COMMENT_VIEW);
					// publishdate 大小
					holder.publishdate.setTextSize(ViewConstants.CURRENT_PUBLISHDATE_SIZE);
					// publisher 大小
					holder.publisherView.setTextSize(ViewConstants.CURRENT_PUBLISHER_SIZE);
            		
            		if(info.getType() == 1) {
            			holder.publisherLayout.setVisibility(View.VISIBLE);
						holder.publisherView.setText("发帖人: " + info.getPublisher());
            		} else {
            			holder.publisherLayout.setVisibility(View.GONE);
            		}
            		
            		String title = info.getTitle();
					holder.title.setText(title);
					
					String content = info.getContent();
                    holder.content.setText(content);
                    
                    // Pictures are shown only for items with a file name. The picture URL doubles
                    // as the view's tag, which is how ImageHandler finds the row later.
                    if(StringUtil.isNotEmpty(info.getFileName())) {
                    	String url = ImageUtil.getInfoBigImageURL(info.getFileName());
						holder.infoImg.setTag(url);
						holder.infoImg.setOnClickListener(new ImageViewListener(url));
						
						Bitmap bitmap = null;
						byte []bytes = info.getBitmapBytes();
						if(bytes != null) {
							bitmap = ImageUtil.getBitmap(bytes);
						}
						
						// Bytes already kept on the Info are decoded first. Otherwise a load
						// starts only if the URL is not already marked as loading, so rebinding
						// the same row during a download does not start a second request.
						if(bitmap == null) {
							if(!ImageService.loadingFlagCache.contains(url)) {
								ImageService.loadingFlagCache.add(url);
								bitmap = ImageService.loadInfoDrawable(url, imageHandler);
								// When loadInfoDrawable returns a bitmap immediately, its bytes
								// are stored on the Info for later binds. A null result leaves the
								// row hidden until ImageHandler delivers the image.
								if(bitmap != null) {
									bytes = ImageUtil.getBytes(bitmap);
									info.setBitmapBytes(bytes);	
								}
							}
						}
                		
                		// The image is sized to the full screen width and keeps its aspect ratio.
                		// For example, a 400x300 bitmap gives a ratio of 1.333, so on a
                		// 720-pixel-wide screen the height is 540.
                		if(bitmap != null) {
                			float w = bitmap.getWidth();
                    		float h = bitmap.getHeight();
                    		float scalle = w / h;
                			
                			TableLayout.LayoutParams lParams = new TableLayout.LayoutParams();

                			WindowManager wm = (WindowManager) InfoList.this.getSystemService(WINDOW_SERVICE);
                			int width = wm.getDefaultDisplay().getWidth();
                			lParams.width = width;
                			lParams.height = (int) (width/scalle);
                			holder.infoImg.setLayoutParams(lParams);
                			holder.infoImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                			// The loading mark is cleared once the image is shown, so a later
                			// cache miss can request the URL again.
                			ImageService.loadingFlagCache.remove(url);
                    		holder.infoImg.setImageBitmap(bitmap);
                    		holder.infoImg.setVisibility(View.VISIBLE);
                    		holder.shareButton.setVisibility(View.VISIBLE);
                		} else {
                			holder.infoImg.setVisibility(View.GONE);
							holder.shareButton.setVisibility(View.GONE);
                		}
                    } else {
						// Clearing the tag keeps a recycled row from matching an old URL in
						// ImageHandler's findViewWithTag.
						holder.infoImg.setTag(null);
						holder.infoImg.setVisibility(View.GONE);
						holder.shareButton.setVisibility(View.GONE);
                    }
                    
                    long publishTiem = info.getPublishTime();
                    // A positive timestamp is formatted as month and day. Otherwise the server's
                    // date string is shown with a prefix.
                    if(publishTiem > 0) {
                        String publishdate = DateUtil.getDate(publishTiem, "MM-dd");
                        holder.publishdate.setText(publishdate);
                    } else {
                    	String publishdate = info.getPublishdate();
                        holder.publishdate.setText("发布时间: " + publishdate);
                    }

                    currentdate = DateUtil.getDate(current.getTime(), "yyyy-MM-dd");
                    
                    holder.addfavoriteButon.setVisibility(View.VISIBLE);
                    // A new listener is created on every bind, capturing this row's position and
                    // id. This keeps a recycled row's buttons from acting on the item it showed
                    // before.
                    buttonListener = new ButtonListener(position, info.getId());
                    
                    holder.addfavoriteButon.setOnClickListener(buttonListener);
                    holder.shareButton.setOnClickListener(buttonListener);
                    
            	} catch (Exception e) {
            		e.printStackTrace();
            	}
            }
            
            return convertView; 
		}
		
		/**
		 * Handles both row buttons through one listener, switching on the clicked view's id.
		 */
		private class ButtonListener implements View.OnClickListener {

			private int position;
			private int infoid;
			
			public ButtonListener(int position, int infoid) {
				this.position = position;
				this.infoid = infoid;
			}
			
			@Override
			public void onClick(View v) {
				ImageButton button = (ImageButton) v;
				
				// The list is read again at click time, using the position captured at bind.
				Info info = infoList.get(this.position);
				
				boolean result = false;
				
				switch(button.getId()) {
					case R.id.addFavoriteButton:
						// 鉴权
						boolean isAuthentication = SessionUtil.authentication(InfoList.this);
						if(isAuthentication) {
							JSONObject userInfo = SessionUtil.getUserInfo(InfoList.this);
							try {
								result = InfoService.addFavorite(InfoList.this, optionHandler, userInfo.getInt("id"), this.infoid, categoryid);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
							// The favorite count is raised locally only when addFavorite returns
							// true. The server's reply text is shown separately by OptionHandler.
							if(result) {
								int favorite = info.getFavoriteCount();
								++favorite;
								info.setFavoriteCount(favorite);
								adapter.notifyDataSetChanged();
							}
						}
						break;
					case R.id.shareButton:
						ShareUtil.showShare(InfoList.this, info);
						break;
				}	
			}
		}
		
		/**
		 * Opens InfoImage with the same URL that the row uses as its tag.
		 */
		private class ImageViewListener implements View.OnClickListener {

			private String url;
			
			public ImageViewListener(String url) {
				this.url = url;
			}
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(InfoList.this, InfoImage.class);
			    intent.putExtra("url", this.url);
			    startActivity(intent);
			}
		}
	}
	
	/**
	 * Receives a finished image load. It caches the bitmap under its URL and clears the loading
	 * mark so later binds can find it. It then sets the bitmap on the row tagged with that URL, if
	 * one is on screen, and refreshes the list.
	 */
	class ImageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			Bitmap bitmap = (Bitmap) msg.obj;
			String url = msg.getData().getString("url");
			ImageService.imageCache.put(url, new SoftReference<Bitmap>(bitmap));
			ImageService.loadingFlagCache.remove(url);
			ImageView imageView =  (ImageView) infoListHolder.infoListView.findViewWithTag(url);
			// No row carries this URL tag when it has been scrolled away or rebound to another
			// item, so only the cache is updated.
			if (imageView != null) {
				imageView.setImageBitmap(bitmap);
				adapter.notifyDataSetChanged();
			}
		}
	}

}
