/*
 * Shows the result of a finished quiz and keeps the best mark for each test. onCreate reads the
 * Wrong, Total, Testname and Mark string extras, shows the score at once and reveals the mark one
 * second later. It then compares the new mark with the stored one by rank and saves it under the
 * test name in default shared preferences, the key QuizMainActivity reads back to show best
 * scores. Buttons open store pages or go back to the test menu. FocusService is bound from onStart
 * to onStop, and the ad banner runs from onCreate to onDestroy.
 */
package com.am.grammarquiz;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.am.adlib.FocusService;
import com.am.adlib.ITAdMob;
import com.am.adlib.ads.banner.ITAd;
import com.am.substrate.Substrate;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ResultActivity extends Activity {
	private ITAd mITAd;
	private Button mRateBtn;
	private Button mAccentTestBtn;
	private Button mOneMoreTestBtn;
	private TextView mResTextView;
	private TextView mResultTitle;
	private TextView mMark;
	/**
	 * Holds the delayed mark reveal; onDestroy cancels it so the pending task is dropped.
	 */
	private Timer mTimer;
	private SharedPreferences mSharedPref;

	// Market activity call
	private boolean tryStartActivity(Intent aIntent) {
		// Returns false instead of throwing when nothing can handle the intent, so callers can
		// fall back from the market: link to the https page.
		try {
			startActivity(aIntent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	// Notify the user
	private void notifyMarketError() {
		Toast toast = Toast.makeText(this, getString(R.string.market_error), Toast.LENGTH_SHORT);
		toast.show();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Substrate substrate = new Substrate(this, R.layout.result);

		substrate.getAppScreen();
		ViewGroup adPlace = substrate.getAdPlace();

		mSharedPref = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());

		// Retrieve param values
		Intent intent = getIntent();
		String wrong = intent.getStringExtra("Wrong");
		String total = intent.getStringExtra("Total");
		String testname = intent.getStringExtra("Testname");
		String mark = intent.getStringExtra("Mark");

		// Marks in rising order; a mark's index is its rank for the best-mark check below, e.g.
		// "4-" is 5 and "5" is 8.
		ArrayList<String> marks = new ArrayList<String>();

		marks.add("1");
		marks.add("2-");
		marks.add("2");
		marks.add("3-");
		marks.add("3");
		marks.add("4-");
		marks.add("4");
		marks.add("5-");
		marks.add("5");

		// Both extras must be integer strings; a missing or non-numeric value makes parseInt throw
		// and onCreate fails.
		int wrongInt = Integer.parseInt(wrong);
		int totalInt = Integer.parseInt(total);

		mResTextView = (TextView) findViewById(R.id.results);
		mResultTitle = (TextView) findViewById(R.id.resultTitle);
		mMark = (TextView) findViewById(R.id.mark);

		mTimer = new Timer();

		// Construct the string to show result
		String score = (totalInt - wrongInt) + "  " + getString(R.string.out_of) + "  " + total;
		CharSequence cText = Html.fromHtml(getString(R.string.result_title));
		// The score line shows correct answers, e.g. Total "10" and Wrong "3" give 7, the out_of
		// text, then 10, with two spaces between each part.
		CharSequence addText = Html.fromHtml(score);
		mResultTitle.setTextColor(Color.parseColor("#0174DF"));
		mResTextView.setTextColor(Color.parseColor("#0174DF"));
		mResultTitle.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
		mResTextView.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
		// Set the texts
		mResultTitle.setText(cText);
		mResTextView.setText(addText);

		final Handler handler = new Handler();
		// The TimerTask runs on the timer's own thread after 1000 ms, and views may only change on
		// the UI thread, so it posts to a handler created here on the main thread.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Note that a Runnable is Java's version of a function pointer
				handler.post(new Runnable() {
					@Override
					public void run() {
						mMark.setText(mark);
						mMark.setVisibility(View.VISIBLE);
					}
				});
			}
		}, 1 * 1000);

		// Set rate button action
		mRateBtn = (Button) findViewById(R.id.feedbackbutton);
		mRateBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent goMarket = new Intent(Intent.ACTION_VIEW);
				goMarket.setData(Uri.parse("market://details?id=com.am.grammarquiz"));
				// Check can acticity be started
				if (!tryStartActivity(goMarket)) {
					goMarket.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.am.grammarquiz"));
					if (!tryStartActivity(goMarket)) {
						// No market can be reached. Notify the user
						notifyMarketError();
					}
				}
			}
		});

		// Set accent test button action
		mAccentTestBtn = (Button) findViewById(R.id.accentbutton);
		mAccentTestBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent goMarket = new Intent(Intent.ACTION_VIEW);
				goMarket.setData(Uri.parse("market://details?id=com.am.wordaccent"));
				// Check can acticity be started
				if (!tryStartActivity(goMarket)) {
					goMarket.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.am.wordaccent"));
					if (!tryStartActivity(goMarket)) {
						// No market can be reached. Notify the user
						notifyMarketError();
					}
				}
			}
		});

		// Set button to moar fun here
		mOneMoreTestBtn = (Button) findViewById(R.id.onemoretest);
		// Goes back to the test menu, whose onResume refreshes the best scores written below.
		mOneMoreTestBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Switch to test menu
				Intent aNextScreen = new Intent(getApplicationContext(), QuizMainActivity.class);
				startActivity(aNextScreen);
			}
		});

		// Store the mark
		mSharedPref = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());

		// Check what was best previously
		String mark_old = mSharedPref.getString(testname, "");
		// A mark that is not in the list, including the empty default when no mark is stored yet,
		// keeps rank -1.
		int imark_old = -1;
		int imark_new = -1;
		for (int i = 0; i < marks.size(); i++) {
			if (marks.get(i).equals(mark))
				imark_new = i;
			if (marks.get(i).equals(mark_old))
				imark_old = i;
		}

		// Saves when the new rank is higher or no known mark is stored. For example, stored "4"
		// (6) and new "3" (4) is kept as is, while nothing stored saves any new mark, even one
		// outside the list.
		if ((imark_new > imark_old) || (imark_old == -1)) {
			// Mark is new best mark. Write it
			SharedPreferences.Editor ed = mSharedPref.edit();
			ed.putString(testname, mark);
			// commit writes before it returns, so the menu sees the new best mark.
			ed.commit();
		}

		// Initialize the shared preferences
		mSharedPref = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());

		// The banner goes into the ad area that Substrate set aside and runs until onDestroy stops
		// it.
		mITAd = ITAdMob.start(this).loadITAd(adPlace);
		mITAd.start();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_quiz_main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		mTimer.cancel();
		if (mITAd != null) {
			mITAd.stop();
			mITAd = null;
		}
		super.onDestroy();
	}

	/**
	 * The callbacks do nothing. Binding with BIND_AUTO_CREATE only creates FocusService if needed
	 * and keeps it running while this screen is started.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with the bindService call in onStart, so each start and stop cycle binds once and
		// unbinds once.
		this.unbindService(mConnection);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Intent intent = new Intent(this, FocusService.class);
		bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
	}

}
