/*
 * Holds the views that InfoList looks up once in findViewItem, so its listeners, handlers and
 * adapter reach the list, footer, buttons and layouts through these fields.
 */
package com.telromex.bdcyy.info;

import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class InfoListHolder {

    public TextView top_titleView;
    
    public ListView infoListView;
    public RelativeLayout list_footer;
    
    public Button unLoginGoHomeButton;
	
	public Button goHomeButton;
	public Button publishButton;
	public Button closeButton;
	
	public RelativeLayout retryLayout;
	public Button retryButton;
	
	public TextView unLoginTopTitleView;
	public Button loginButton;
	
	public RelativeLayout infoListLayout;
	
}
