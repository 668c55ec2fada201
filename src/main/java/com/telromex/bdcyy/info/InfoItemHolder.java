/*
 * Holds public view fields for one row of a post list, with no behavior of its own.
 */
package com.telromex.bdcyy.info;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 信息列表Item
 *
 */
public final class InfoItemHolder {
	
	/*界面View*/
	public RelativeLayout publisherLayout;
	public ImageView info_title_icon;
	public TextView title;
	public TextView content;
	public TextView publisherView;
	public TextView publishdate;
	public TextView commentView;
	public RelativeLayout titleLayout;
	
	public ImageView infoImg;
	
	/**
	 * Share and favorite controls are image buttons, while support is a plain Button.
	 */
	public ImageButton shareButton;
	public Button supportButton;
	public ImageButton addfavoriteButon;
	public ImageButton cancelfavoriteButon;
	
}
