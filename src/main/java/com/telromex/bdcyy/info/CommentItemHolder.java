/*
 * Groups the four text views shown for one posted comment item.
 */
package com.telromex.bdcyy.info;

import android.widget.TextView;

/**
 * 评论界面的已评论项
 */
public class CommentItemHolder
{
		public TextView userView;
		public TextView contentView;
		public TextView commentdateView;
		public TextView floorView;
}
