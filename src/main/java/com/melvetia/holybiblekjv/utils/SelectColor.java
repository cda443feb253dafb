package com.melvetia.holybiblekjv.utils;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Highlight colour picker. Returns the chosen CSS class of ContentActivity.getHighlightCss in the
 * "color" extra.
 */
public class SelectColor extends ListActivity {

	static final String[] colors = {"yellow", "purple", "lightViolet", "lime", "lightOrange", "pink",
			"red", "orange", "green", "violet", "blue", "grey", "ash"};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Highlight color");
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, colors));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		setResult(RESULT_OK, new Intent().putExtra("color", colors[position]));
		finish();
	}
}
