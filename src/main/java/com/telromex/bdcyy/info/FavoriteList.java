/*
 * Shows the signed-in user's favorites for one category as a paged list and fetches the next page
 * when the list is scrolled to its end. onCreate reads categoryid and category from the intent,
 * binds the views and creates three handlers. onResume either shows the sign-in panel or clears
 * the list and asks InfoService.moreFavorite for page 1. Each reply reaches MoreLoadingHandler,
 * which turns every JSON object into an Info with transJSON2Info, appends it to infoList and
 * advances page. loadFlag keeps the scroll listener from starting another request until a reply
 * turns it back on. InfoAdapter draws the rows, fetching images through ImageService with
 * ImageHandler as the callback, and its cancel button removes a favorite, whose server reply
 * OptionHandler shows.
 */
package com.telromex.bdcyy.info;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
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

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteList extends MainActivity {
    
    /**
     * True while a scroll to the end may request the next page; loadStart clears it, and only
     * MoreLoadingHandler sets it again, after a full page or after a failed load while rows are
     * already shown.
     */
    private boolean loadFlag = true;

    /**
     * Category sent with every favorites request and handed to Publish; stays 0 if the intent
     * extra is absent.
     */
    private int categoryid = 0;
    
    private InfoListHolder infoListHolder;
    
    /**
     * The same list object the adapter holds (see init), so every add or remove here must be
     * followed by notifyDataSetChanged to reach the screen.
     */
    public ArrayList<Info> infoList;
    
    /**
     * Receives each page of favorites from InfoService.moreFavorite.
     */
    private Handler moreHandler;
    
    /**
     * Receives images that finish downloading after getView has asked for them.
     */
    private Handler imageHandler;
    
    /**
     * Receives the server reply to a cancel-favorite request.
     */
    private Handler optionHandler;
    
    private InfoAdapter adapter;
    
    /**
     * Next page number to request; starts at 1, is reset to 1 on each sign-in resume, and grows
     * only when a non-empty page arrives.
     */
    private int page = 1;
    
    private String category;
    
    /**
     * Font size the rows were last drawn with; onResume compares it with the stored setting to
     * decide whether to redraw.
     */
    private int currentFontSize;

    RelativeLayout loginLayout; 
    
    LinearLayout unloginLayout; 
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_list);
        getIntentParam();
        init();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // getView applies text sizes on every bind, so a redraw is enough for rows to pick up a
        // changed setting.
        int sysFontSize = SessionUtil.getFontSize(this);
        if (currentFontSize != sysFontSize) {
            adapter.notifyDataSetChanged();
            currentFontSize = sysFontSize;
        }
        
        // With no session key only the sign-in panel is shown and no favorites are requested.
        if(StringUtil.isEmpty(SessionUtil.getSessionKey(this))) {
            unloginLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            infoListHolder.unLoginTopTitleView.setText(category);
            ViewUtil.initMode(this, unloginLayout);
        } else {
            ViewUtil.initMode(this, infoListHolder.infoListLayout);
            adapter.notifyDataSetChanged();
            unloginLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            // Each resume reloads from page 1: the list is emptied first so page 1 is not appended
            // after old rows, then the retry panel is hidden and loadStart shows the footer and
            // blocks scroll loading until the reply arrives.
            clearFavoriteList();
            hideRetryButton();
            loadStart();
            page = 1;
            InfoService.moreFavorite(FavoriteList.this, moreHandler, categoryid, page);
        }
    }
    
    public void clearFavoriteList() {
        infoList.clear();
        adapter.notifyDataSetChanged();
    }
    
    public void getIntentParam() {
        Intent intent = this.getIntent();
        // getExtras() must not be null, so the starting intent has to carry extras or this line
        // throws a NullPointerException; a missing categoryid reads as 0.
        categoryid = intent.getExtras().getInt("categoryid");
        category = intent.getExtras().getString("category");
    }
    
    private void init(){
        currentFontSize = SessionUtil.getFontSize(this);
        ViewUtil.changeFontSize(this);
        findViewItem();
        infoListHolder.top_titleView.setText(category);
        // The adapter keeps this exact list, so both always refer to the same rows.
        infoList = new ArrayList<Info>();
        adapter = new InfoAdapter(this, infoList);
        infoListHolder.infoListView.setAdapter(adapter);
        moreHandler = new MoreLoadingHandler();
        optionHandler = new OptionHandler();
        // Each handler is built without a Looper argument, so it binds to the calling main thread
        // and its handleMessage runs on the UI thread, where touching views is allowed.
        imageHandler = new FavoriteList.ImageHandler();
        setItemListener();
    }

    
    private void findViewItem() {
        infoListHolder = new InfoListHolder();
        infoListHolder.top_titleView = (TextView)findViewById(R.id.top_title);
        infoListHolder.unLoginTopTitleView = (TextView)findViewById(R.id.unLoginTop_title);
        infoListHolder.infoListView = (ListView) findViewById(R.id.infoList);
        infoListHolder.list_footer = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.list_footer, null);
        // The footer is added here, before init calls setAdapter, because older ListView versions
        // accept footers only before an adapter is set. It is not selectable, so a tap or long
        // press on it opens or copies nothing.
        infoListHolder.infoListView.addFooterView( infoListHolder.list_footer, null, false );
        infoListHolder.goHomeButton = (Button)findViewById(R.id.goHomeButton);
        infoListHolder.publishButton = (Button)findViewById(R.id.publishButton);
        infoListHolder.unLoginGoHomeButton = (Button)findViewById(R.id.unLoginGoHomeButton);
        infoListHolder.retryLayout = (RelativeLayout) findViewById(R.id.retry);
        infoListHolder.retryButton = (Button)findViewById(R.id.retryButton);
        infoListHolder.loginButton = (Button)findViewById(R.id.loginButton);
        loginLayout = (RelativeLayout) findViewById(R.id.loginLayout);
        unloginLayout = (LinearLayout) findViewById(R.id.unloginLayout);
        infoListHolder.infoListLayout = (RelativeLayout) findViewById(R.id.infoListLayout);
    }
    
    private void setItemListener() {
        infoListHolder.infoListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount counts the footer, so the test passes once the footer comes into
                // view; for example 10 rows plus footer make 11, and first visible 5 with 6
                // visible reaches 11, so the next page is requested.
                if(loadFlag == true && (firstVisibleItem + visibleItemCount) == totalItemCount){
                    loadStart();
                    InfoService.moreFavorite(FavoriteList.this, moreHandler, categoryid, page);
                }
            }
        });
        
        
        infoListHolder.infoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                openDetail(position);
            }
        });
        
        infoListHolder.infoListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v,
                    ContextMenu.ContextMenuInfo menuInfo) {  
                // A single entry with id 0; onContextItemSelected therefore treats every selection
                // as copy.
                menu.setHeaderTitle("信息选项");  
                menu.add(0, 0, 0, "复制");  
            }  
              
        });
        
        infoListHolder.goHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        infoListHolder.publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Publish opens only when SessionUtil.authentication returns true, and it receives
                // this list's category.
                if(SessionUtil.authentication(FavoriteList.this)){
                    Intent intent = new Intent(FavoriteList.this, Publish.class);
                    intent.putExtra("categoryid", categoryid);
                    startActivity(intent);
                }
            }
        });
        infoListHolder.unLoginGoHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        infoListHolder.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // refresh asks for the same page again, retrying the load that failed.
                refresh();
            }
        });
        
        infoListHolder.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is ignored here; sign-in state is read again in onResume when the
                // user comes back.
                SessionUtil.authentication(FavoriteList.this);
            }
        });
    }
    
    /**
     * Hands the whole list and the tapped index to InfoDetail; the ArrayList goes through the
     * Serializable overload of putExtra, so every Info must serialize or starting the activity
     * fails.
     */
    public void openDetail(int position){
        Intent intent = new Intent(this, InfoDetail.class);
        intent.putExtra("infoListIndex", position);
        intent.putExtra("infoList", infoList);
        startActivity(intent);
    }

    @Override 
    public boolean onContextItemSelected(MenuItem item) {
        // Rows come before the footer, so menuInfo.position is also the index into infoList.
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        Info info = infoList.get(menuInfo.position);
        // The older text-only android.text.ClipboardManager, set with the item's content string.
        ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
        clip.setText(info.getContent()); 
        Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();        
        return super.onContextItemSelected(item);
    }
    
    /**
     * page is not reset here, so the retry requests the page that failed instead of restarting
     * from page 1.
     */
    public void refresh(){
        hideRetryButton();
        loadStart();
        InfoService.moreFavorite(FavoriteList.this, moreHandler, categoryid, page);
    }
    
    /**
     * Draws favorite rows from its own reference to the activity's list and reuses row views
     * through an InfoItemHolder stored in each view's tag; the info and holder fields are only
     * meaningful during one getView call.
     */
    public class InfoAdapter extends BaseAdapter {
        private Info info;
        private LayoutInflater inflater;
        private InfoItemHolder holder = null;
        private Date current; 
        private String currentdate;
        private ArrayList<Info> infoList;
        
        private ButtonListener listener;
        public InfoAdapter(Context context, ArrayList<Info> infoList) {
            this.infoList = infoList;
            inflater = LayoutInflater.from(context);
            // Taken once when the adapter is built, so "today" for the new-item icon stays fixed
            // while the screen lives; a list built at 23:59 still treats the previous day as today
            // after midnight.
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
            
            // Views are inflated and looked up only for new rows; recycled rows get their holder
            // back from the tag.
            if (convertView == null) {
                holder = new InfoItemHolder();
                convertView = inflater.inflate(R.layout.info_item, null);
                holder.title = (TextView)convertView.findViewById(R.id.title);
                holder.titleLayout = (RelativeLayout)convertView.findViewById(R.id.titleLayout);
                holder.publisherLayout = (RelativeLayout)convertView.findViewById(R.id.publisherLayout);
                holder.info_title_icon = (ImageView)convertView.findViewById(R.id.info_title_icon);
                holder.title.getPaint().setFakeBoldText(true);
                holder.content = (TextView)convertView.findViewById(R.id.content);
                holder.infoImg = (ImageView)convertView.findViewById(R.id.infoImg);
                holder.publishdate = (TextView)convertView.findViewById(R.id.publishdate);
                holder.addfavoriteButon = (ImageButton)convertView.findViewById(R.id.addFavoriteButton);
                holder.cancelfavoriteButon = (ImageButton)convertView.findViewById(R.id.cancelFavoriteButton);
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
                    // Sizes are set on every bind so rows follow the font-size change detected in
                    // onResume.
                    holder.title.setTextSize(ViewConstants.CURRENT_TITLE_SIZE);
                    holder.content.setTextSize(ViewConstants.CURRENT_CONTENT_SIZE);
                    holder.commentView.setTextSize(ViewConstants.CURRENT_COMMENT_VIEW);
                    holder.publishdate.setTextSize(ViewConstants.CURRENT_PUBLISHDATE_SIZE);
                    holder.publisherView.setTextSize(ViewConstants.CURRENT_PUBLISHER_SIZE);
                    
                    // Only type 1 items carry a publisher, matching transJSON2Info, which reads
                    // publisher and userid only for that type.
                    if(info.getType() == 1){
                        holder.publisherLayout.setVisibility(View.VISIBLE);
                        holder.publisherView.setText("发帖人: " + info.getPublisher());
                    } else {
                        holder.publisherLayout.setVisibility(View.GONE);
                    }
                    
                    holder.title.setText(info.getTitle());
                    holder.content.setText(info.getContent());
                    if(StringUtil.isNotEmpty(info.getFileName())){
                        // The url is also the view's tag, so ImageHandler can later find this
                        // ImageView with findViewWithTag.
                        String url = ImageUtil.getInfoBigImageURL(info.getFileName());
                        holder.infoImg.setTag( url );
                        Bitmap bitmap = null;
                        // Bytes saved on the Info act as a per-item cache, so a row scrolled back
                        // into view is drawn without another download.
                        byte[] bytes = info.getBitmapBytes();
                        if(bytes != null){
                            bitmap = ImageUtil.getBitmap(bytes);
                        }
                        
                        // Start a download only when nothing is cached and no load for this url is running
                        if(bitmap != null || !ImageService.loadingFlagCache.contains( url )){
                            if(bitmap == null){
                                ImageService.loadingFlagCache.add( url );
                                // A non-null return is shown at once and its bytes stored on the
                                // Info; a null return leaves the url marked as loading until
                                // ImageHandler clears it.
                                bitmap = ImageService.loadInfoDrawable(url, imageHandler);
                                if(bitmap != null){
                                    bytes = ImageUtil.getBytes(bitmap);
                                    info.setBitmapBytes( bytes );
                                }
                            }
                        }
                        if(bitmap != null){
                            float imgWidth = bitmap.getWidth();
                            float imgHeight = bitmap.getHeight();
                            // The image is stretched to screen width while keeping its shape: an
                            // 800x400 bitmap gives a ratio of 2.0, so on a 480-pixel-wide display
                            // the view becomes 480x240.
                            float imgScalle = imgWidth / imgHeight;

                            TableLayout.LayoutParams params = new TableLayout.LayoutParams();
                            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                            int viewWidth = wm.getDefaultDisplay().getWidth();
                            params.width = viewWidth;
                            params.height = (int)(viewWidth / imgScalle);
                            holder.infoImg.setLayoutParams(params);
                            holder.infoImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            
                            // The bitmap is in hand, so the loading mark is cleared and a later
                            // bind may fetch this url again if the bytes are lost.
                            ImageService.loadingFlagCache.remove( url );
                            holder.infoImg.setImageBitmap( bitmap );
                            holder.infoImg.setVisibility(View.VISIBLE);
                            holder.shareButton.setVisibility(View.VISIBLE);
                        } else {
                            holder.infoImg.setVisibility(View.GONE);
                            holder.shareButton.setVisibility(View.GONE);
                        }
                    } else {
                        holder.infoImg.setTag(null);
                        holder.infoImg.setVisibility(View.GONE);
                        holder.shareButton.setVisibility(View.GONE);
                    }
                    holder.publishdate.setText(info.getPublishdate());
                    // Formatted as yyyy-MM-dd so it can be compared with the publishdate string;
                    // the new icon shows only when the two strings match exactly.
                    currentdate = DateUtil.getDate(current.getTime(), "yyyy-MM-dd");
                    
                    if(StringUtil.isEmpty(info.getTitle())){
                        holder.titleLayout.setVisibility(View.GONE);
                    } else {
                        holder.titleLayout.setVisibility(View.VISIBLE);
                        if(currentdate.equals(info.getPublishdate())) {
                            holder.info_title_icon.setVisibility(View.VISIBLE);
                        } else {
                            holder.info_title_icon.setVisibility(View.GONE);
                        }
                    }
                    // Every row here is already a favorite, so only the cancel button is offered.
                    holder.addfavoriteButon.setVisibility(View.GONE);
                    holder.cancelfavoriteButon.setVisibility(View.VISIBLE);
                    
                    // A fresh listener per bind captures this row's current index and info id, so
                    // a recycled view never acts on the row it showed before.
                    listener = new ButtonListener(position, info.getId());
                    holder.addfavoriteButon.setOnClickListener(listener);
                    holder.cancelfavoriteButon.setOnClickListener(listener);
                    holder.shareButton.setOnClickListener(listener);
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return convertView;
        }
        
        /**
         * Handles the row buttons by view id: share opens the share sheet and cancel removes the
         * favorite.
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
                ImageButton button = (ImageButton)v;
                Info info = infoList.get(position);
                switch (button.getId()) {
                case R.id.commentButton:
                    openDetail(position);
                    break;
                case R.id.shareButton:
                    ShareUtil.showShare(FavoriteList.this, info);
                    break;
                case R.id.cancelFavoriteButton:
                    if (SessionUtil.authentication(FavoriteList.this)) {
                        JSONObject user = SessionUtil.getUserInfo(FavoriteList.this);
                        try {
                            InfoService.cancelFavorite(FavoriteList.this, optionHandler, user.getInt("id"), infoid);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The row leaves the list as soon as the request is sent, without waiting
                        // for OptionHandler's reply, which only shows a message.
                        infoList.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
    }
    
    /**
     * Maps one favorite record: infoid becomes the Info id and id becomes the favorite id, so the
     * two must not be swapped. A missing required key throws JSONException, which is caught here,
     * so the Info comes back with only the fields read before that key.
     */
    public Info transJSON2Info(JSONObject json){
        Info info = new Info();
        try {
            info.setId(json.getInt("infoid"));
            info.setFavoriteid(json.getInt("id"));
            info.setTitle(json.getString("title"));
            info.setContent(json.getString("content"));
            info.setFileType(json.getInt("fileType"));
            if(json.has("fileName")){
                info.setFileName(json.getString("fileName"));
            }
            info.setCommentCount(json.getInt("comment"));
            info.setFavoriteCount(json.getInt("favorite"));
            info.setSupportCount(json.getInt("support"));
            info.setShareCount(json.getInt("share"));
            info.setPublishdate(json.getString("publishdate"));
            info.setPublishTime(json.getLong("publishTime"));
            info.setCategoryid(json.getInt("categoryid"));
            info.setType(json.getInt("type"));
            if(info.getType() == 1){
                info.setPublisher(json.getString("publisher"));
                info.setUserid(json.getInt("userid"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }
    
    class MoreLoadingHandler extends Handler {
        public MoreLoadingHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            // The footer is hidden on every reply, whether it succeeded or failed.
            loadFinish();
            Bundle bundle = msg.getData();
            String result = bundle.getString("result");
            try {
                // An empty result is treated as a network error: with nothing shown the retry
                // panel appears, otherwise scroll loading is turned back on so reaching the end
                // tries again.
                if(StringUtil.isEmpty(result)){
                    DialogUtil.showNetError(FavoriteList.this);
                    if(infoList.size() == 0){
                        showRetryButton();
                    } else {
                        allowLoad();
                    }
                } else {
                    JSONArray array = new JSONArray(result);
                    if(array != null && array.length() > 0){
                        for(int i=0 ; i < array.length() ; i++){
                            infoList.add( transJSON2Info(array.optJSONObject(i)));
                        }
                        adapter.notifyDataSetChanged();
                        // page advances only when rows were added, so an empty reply leaves the
                        // same page to ask for.
                        page++;
                    }
                    
                    // A short page means there is nothing more to load
                    if(array.length() < 10){
                        disallowLoad();
                    } else {
                        allowLoad();
                    }
                    // Shown when the category has no favorites at all after a load.
                    if(infoList.size() == 0){
                        Toast.makeText(FavoriteList.this, "您还没有收藏此类信息哦 ^_^", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A reply that is no JSON array fails like an empty one.
                DialogUtil.showNetError(FavoriteList.this);
                if(infoList.size() == 0){
                    showRetryButton();
                } else {
                    allowLoad();
                }
            }
        }
    }
    
    class ImageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // The message is expected to carry the bitmap in obj and its url under "url" in the
            // data bundle.
            Bitmap bitmap = (Bitmap)msg.obj;
            Bundle data = msg.getData();
            String url = data.getString("url");
            
            // Cached as a SoftReference so the garbage collector may free the bitmap when memory
            // runs low.
            ImageService.imageCache.put(url, new SoftReference<Bitmap>(bitmap));
            ImageService.loadingFlagCache.remove(url);

            // A recycled row may already show a different url; findViewWithTag finds only a view
            // still tagged with this url, so a late download never lands on the wrong row, and if
            // none is found the bitmap stays only in the cache.
            ImageView img = (ImageView) infoListHolder.infoListView.findViewWithTag(url);
            if(img != null){
                img.setImageBitmap(bitmap);
                adapter.notifyDataSetChanged();
            }
        }
    }
    
    class OptionHandler extends Handler {
        public OptionHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            // Shows the server's msg text for the cancel request; a reply that is not valid JSON
            // is only printed.
            String result = bundle.getString("result");
            try {
                if(StringUtil.isEmpty(result)){
                    DialogUtil.showNetError(FavoriteList.this);
                } else {
                    JSONObject json = new JSONObject(result);
                    Toast.makeText(FavoriteList.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
        }
    }
    
    public void allowLoad(){
        loadFlag = true;
    }
    
    public void disallowLoad(){
        loadFlag = false;
    }
    
    /**
     * Starting a load both blocks scroll loading and shows the footer, so the footer is visible
     * exactly while a request is awaited.
     */
    public void loadStart(){
        disallowLoad();
        showLoadingState();
    }
    
    /**
     * Only hides the footer; MoreLoadingHandler decides afterwards whether scroll loading resumes.
     */
    public void loadFinish(){
        hideLoadingState();
    }

    public void showRetryButton(){
        infoListHolder.retryLayout.setVisibility(View.VISIBLE);
    }
    
    public void showLoadingState(){
        infoListHolder.list_footer.setVisibility(View.VISIBLE);
    }
    

    public void hideRetryButton(){
        infoListHolder.retryLayout.setVisibility(View.GONE);
    }
    
    public void hideLoadingState(){
        infoListHolder.list_footer.setVisibility(View.GONE);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
