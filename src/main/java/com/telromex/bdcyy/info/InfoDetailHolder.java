/*
 * Groups the views of the post detail screen so InfoDetail can reach them through one object;
 * findViewItem fills the fields it uses.
 */
package com.telromex.bdcyy.info;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

/**
 * 信息详情
 *
 */
public class InfoDetailHolder {
	
	/*界面ListView*/
	public ListView commentListView;
	/**
	 * The header holds the post itself; the footer is the list's loading indicator.
	 */
	public LinearLayout list_header;
	public RelativeLayout list_footer;

	public Button settingButton;
	public Button commentButton;
	public Button addFavoriteButton;
	public Button cancelFavoriteButton;
	public Button shareButton;
	public Button supportButton;
	
	public LinearLayout retryLayout;
	public Button retryButton;
	public Button preInfoButton;
	public Button nextInfoButton;
	public Button closeButton;
	public Button infoMoreButton;
	public RelativeLayout infoDetailLayout;
	
}
