/*
 * Activity that shows a full-screen layout with a single "Game Started" label. On back press it
 * asks for confirmation in a Yes/No dialog whose buttons are handled by separate listener classes.
 */
package com.evsalin.sdk.lib.and;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ClientGame extends Activity {

	@Override
	public void onBackPressed() {
		// Because super is not called, back never closes the activity by itself; leaving depends
		// on what the Yes listener does.
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		alertbox.setTitle("Test");
		alertbox.setMessage("Exit ?");
		alertbox.setPositiveButton("Yes", new ExitClickListener(ClientGame.this));
		alertbox.setNegativeButton("No", new DismissClickListener(ClientGame.this));
		alertbox.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout contentView = new LinearLayout(this);
		contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		TextView textView = new TextView(this);
		textView.setText("Game Started");
		contentView.addView(textView);
		setContentView(contentView);
	}
}
