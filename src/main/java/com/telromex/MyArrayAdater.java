/*
 * Binds a list of strings to rows like a plain ArrayAdapter, then resizes each row's text to
 * ViewConstants.CURRENT_SETTING_SIZE.
 */
package com.telromex;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telromex.common.constants.ViewConstants;

import java.util.List;

/**
 * Shows each row of a string list at the current setting text size.
 */
public class MyArrayAdater extends ArrayAdapter<String> {

	public MyArrayAdater(Context context, int resource, List<String> objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The superclass fills the row from resource, so that layout's root has to be a TextView
		// itself; any other root makes the superclass or this cast throw.
		TextView view = (TextView) super.getView(position, convertView, parent);
		// Set on every bind, recycled rows included, so a size changed elsewhere reaches each row
		// the next time it is shown; the value is in scaled pixels.
		view.setTextSize(ViewConstants.CURRENT_SETTING_SIZE);
		return view;
	}
}
