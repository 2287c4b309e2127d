package com.am.grammarquiz;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.am.adlib.FocusService;
import com.am.adlib.ITAdMob;
import com.am.adlib.ads.banner.ITAd;
import com.am.substrate.Substrate;

/**
 * Menu screen listing mNumTests grammar tests, each row with a select button and a best score.
 * Scores are filled in onResume, so a mark saved by ResultActivity shows when the user returns
 * here.
 */
public class QuizMainActivity extends Activity {

	// Location of main screen items
	private TextView mStartText;
	private LinearLayout mTestListView;
	private LinearLayout mTestListItem;
	private LayoutInflater mInflater;
	private SharedPreferences mSharedPref;
	private Button mAccentsTest;

	// ADLib
	private ITAd mITAd;

	// Number of available grammar tests
	private int mNumTests = 4;

	// Notify the user of problems with communicating with market
	private void notifyMarketError() {
		Toast toast = Toast.makeText(this, getString(R.string.market_error), Toast.LENGTH_SHORT);
		toast.show();
	}

	// Market activity call
	private boolean tryStartActivity(Intent aIntent) {
		// Returns false instead of throwing when no activity handles the intent, so callers can
		// retry with another URI.
		try {
			startActivity(aIntent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Substrate substrate = new Substrate(this, R.layout.testmenu);

		substrate.getAppScreen();
		ViewGroup adPlace = substrate.getAdPlace();

		mInflater = getLayoutInflater();

		// Set up Quiz list with items
		mTestListView = (LinearLayout) findViewById(R.id.testList);
		mTestListItem = (LinearLayout) findViewById(R.id.selectTestItemLayout);
		// Set up other views
		mAccentsTest = (Button) findViewById(R.id.accenttest);
		mStartText = (TextView) findViewById(R.id.startText);
		CharSequence text = Html.fromHtml(getString(R.string.startText1));
		mStartText.setText(text);

		// Add the items to list view
		for (int i = 0; i < mNumTests; i++) {
			// Inflated with attachToRoot false and then added by hand, so child i of the list is
			// row i, which onResume relies on.
			View aNextView = mInflater.inflate(R.layout.testlistitem, mTestListView, false);
			mTestListView.addView(aNextView);
			// append data to test view
			// start button should start new quiz with given test
			final int testIndex = i;
			// This name is passed on as the "Testname" extra, and the best mark is later stored
			// under it. It must match the key read in onResume. Row 0 uses "com.am.GrammarTest0".
			final String testname = "com.am.GrammarTest" + i;
			// Description: Select Test (#No)
			Button selectTestBtn = (Button) aNextView.findViewById(R.id.selectTest);
			// Description: Best score or blank
			TextView bestScore = (TextView) aNextView.findViewById(R.id.bestScore);
			// select test button
			selectTestBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Switch to quiz activity
					Intent aNextScreen = new Intent(getApplicationContext(), QuestionActivity.class);
					// Input the filename
					switch (testIndex) {
					// Quiz files are numbered from one while testIndex starts at zero, so index 0
					// loads quiz1.json. An index above 3 reaches default and sends no "Jsonname"
					// extra, so raising mNumTests needs another case here.
					case 0:
						aNextScreen.putExtra("Jsonname", "quiz1.json");
						break;
					case 1:
						aNextScreen.putExtra("Jsonname", "quiz2.json");
						break;
					case 2:
						aNextScreen.putExtra("Jsonname", "quiz3.json");
						break;
					case 3:
						aNextScreen.putExtra("Jsonname", "quiz4.json");
						break;
					default:
						break;
					}

					// Input the test name
					aNextScreen.putExtra("Testname", testname);
					startActivity(aNextScreen);
				}
			});

			// Best score button
			bestScore.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Prepare quiz activity intent
					Intent aNextScreen = new Intent(getApplicationContext(), QuestionActivity.class);
					// Input the filename
					switch (testIndex) {
					case 0:
						aNextScreen.putExtra("Jsonname", "quiz1.json");
						break;
					case 1:
						aNextScreen.putExtra("Jsonname", "quiz2.json");
						break;
					case 2:
						aNextScreen.putExtra("Jsonname", "quiz3.json");
						break;
					case 3:
						aNextScreen.putExtra("Jsonname", "quiz4.json");
						break;
					default:
						break;
					}
					aNextScreen.putExtra("Testname", testname);
					startActivity(aNextScreen);
				}
			});
		}

		// Set button to moar fun here
		mAccentsTest.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent goMarket = new Intent(Intent.ACTION_VIEW);
				// Tries the market: scheme first. If no store app takes it, the same intent is
				// retried with the web URL, and the toast is shown only when both fail.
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

		// The ad is stopped and released in onDestroy.
		ITAdMob adMob = ITAdMob.start(this);
		mITAd = adMob.loadITAd(adPlace);
		mITAd.start();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_quiz_main, menu);
		return true;
	}

	/**
	 * Back does not finish this activity. It opens the home launcher in a new task, so this
	 * activity stays in its task.
	 */
	public void onBackPressed() {
		Intent homeIntent = new Intent(Intent.ACTION_MAIN);
		// Set the launcher
		homeIntent.addCategory(Intent.CATEGORY_HOME);
		homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(homeIntent);
	}

	private ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	@Override
	protected void onResume() {
		super.onResume();

		// Initialize the UI with best result (or no marks) for given test
		for (int i = 0; i < mNumTests; i++) {
			// Refresh existing values
			View aNextView = mTestListView.getChildAt(i);
			// Select test
			Button testName = (Button) aNextView.findViewById(R.id.selectTest);
			// Labels start at one, so child 0 shows the testNo text followed by 1.
			int testNo = i + 1;
			testName.setText(getString(R.string.testNo) + testNo);
			// best score result
			TextView bestScore = (TextView) aNextView.findViewById(R.id.bestScore);
			mSharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

			// Get the test name
			// Try to set the best score if exists
			String defaultValue = "";
			// Same key prefix and zero-based index as testname in onCreate. The default value
			// selects the nomark text.
			String savedText = mSharedPref.getString("com.am.GrammarTest" + i, defaultValue);
			if (savedText == defaultValue) {
				bestScore.setText(getString(R.string.nomark));
			} else {
				bestScore.setText(savedText);
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (mITAd != null) {
			mITAd.stop();
			mITAd = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Paired with bindService in onStart, so each start and stop cycle binds and unbinds once.
		this.unbindService(mConnection);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Intent intent = new Intent(this, FocusService.class);
		bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
	}

}
