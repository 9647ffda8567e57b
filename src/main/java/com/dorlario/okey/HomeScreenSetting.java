/*
 * A settings screen that lays out a fixed-proportion panel, shows stored preferences and writes
 * changes back to GamePreferences. onCreate themes the window, enters immersive mode through
 * screen(), sizes every view in setLayout() and then fills the labels in setStringData().
 * setLayout() sizes all views with getScreenHeight and getScreenWidth. It loads the checkboxes and
 * the language radio group from GamePreferences before attaching listeners, so the loaded values
 * do not write preferences back. Button clicks go through onClick with an 800 ms debounce. A
 * language change reloads the labels here and posts a message to HomeScreen.DashHandler so the
 * home screen can react.
 */
package com.dorlario.okey;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import utility.GameData;
import utility.GamePreferences;
import utility.GameSound;
import utility.StaticHelper;
import utility.Utility;

public class HomeScreenSetting extends Activity implements View.OnClickListener {

	/**
	 * Log tag string; it is not read anywhere in this class.
	 */
	public static final String TAG = "HomeScreenSettings";
	/**
	 * Time of the last accepted click, from SystemClock.elapsedRealtime(). It starts at 0, so the
	 * first click passes once the device has been up more than 800 ms.
	 */
	private long mLastClickTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		// The extra style is applied only on API level 26. It is applied before super.onCreate so
		// the theme is in place before the layout is inflated.
		if (currentapiVersion == 26) {
			getTheme().applyStyle(R.style.Transparen11, true);
		}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_homesetting);
		// Order matters: setLayout() needs the views inflated by setContentView, and
		// setStringData() fills the texts that setLayout() has already sized.
		screen();
		setLayout();
		setStringData();

	}

	private void Rateus() {
		// The rated flag is stored before any store page opens, so it is set even if the user
		// backs out of the store.
		GamePreferences.set_IsRated(true);
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
		} catch (ActivityNotFoundException e) {
			// The fallback runs only when no app handles the market scheme. This second launch is
			// not guarded by its own catch.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName())));
		}
		// The settings screen closes right after opening the rating page, with the same exit
		// animation as the close button.
		finish();
		overridePendingTransition(0, R.anim.out_updownanim);
	}

	private void SendMsgToHomescreen() {
		try {
			// The message is sent only when HomeScreen has published a handler. Any exception from
			// sending is printed and swallowed, so a language change here never crashes the
			// screen.
			if (HomeScreen.DashHandler != null) {
				Message msg2 = new Message();
				// The what code 33 is the signal HomeScreen's handler receives after a language
				// change.
				msg2.what = 33;
				HomeScreen.DashHandler.sendMessage(msg2);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void doHelp() {
		startActivity(new Intent(this, Help.class));
		overridePendingTransition(R.anim.outfromleft, 0);
	}

	private void privacyPolicy() {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://games.example/privacypolicy.html")));
		} catch (ActivityNotFoundException e) {
			// Shown when no app can open the web link, instead of letting
			// ActivityNotFoundException crash the screen.
			Toast.makeText(HomeScreenSetting.this, "sonthing want wrong!", Toast.LENGTH_SHORT).show();
		}
	}

	private void sendEmail() {
		// The mailto URI carries an empty cc, an empty body and a subject escaped with Uri.encode,
		// so the spaces and dashes survive in the query string.
		String uriText = "mailto:" + "support@games.example" + "?cc=" + ""
				+ "&subject=" + Uri.encode("Okey For Android v - 2.0.7") + "&body=" + "";

		// ACTION_SENDTO with a mailto URI limits the handlers to apps that accept that scheme.
		// With none installed, startActivity throws and a toast is shown.
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
		sendIntent.setData(Uri.parse(uriText));
		try {
			startActivity(sendIntent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
		}
	}

	private void sendEmail2() {
		// Builds the same mailto target with Uri.Builder, which encodes the query values, and
		// opens it through a chooser titled by the literal string passed.
		Uri uri = Uri.parse("mailto:support@games.example").buildUpon().appendQueryParameter("subject", "Okey For Android v - 2.0.7").appendQueryParameter("body", "").build();

		Intent emaiTointent = new Intent(Intent.ACTION_SENDTO, uri);
		startActivity(Intent.createChooser(emaiTointent, "chooserTitle"));
	}

	/**
	 * Re-reads every label from resources, so after GameData.setGameLanguage switches the language
	 * the visible texts update without recreating the activity.
	 */
	private void setStringData() {
		((TextView) findViewById(R.id.tv_title)).setText(getResources().getString(R.string.hs_setting));
		((TextView) findViewById(R.id.tv_langTxt)).setText(getResources().getString(R.string.hs_lang));
		((TextView) findViewById(R.id.rb_english)).setText(getResources().getString(R.string.hs_eng));
		((TextView) findViewById(R.id.rb_turkish)).setText(getResources().getString(R.string.hs_tur));
		((TextView) findViewById(R.id.tv_vibrate)).setText(getResources().getString(R.string.hs_vibe));
		((TextView) findViewById(R.id.tv_sound)).setText(getResources().getString(R.string.hs_FX));
		((TextView) findViewById(R.id.tv_noti)).setText(getResources().getString(R.string.hs_noti));
		((TextView) findViewById(R.id.tv_redistribute)).setText(getResources().getString(R.string.hs_redistribute));
		((TextView) findViewById(R.id.tv_rateus)).setText(getResources().getString(R.string.hs_rate));
		((TextView) findViewById(R.id.tv_feedback)).setText(getResources().getString(R.string.hs_feedback));
		((TextView) findViewById(R.id.tv_help)).setText(getResources().getString(R.string.hs_help));
		((TextView) findViewById(R.id.tv_privacy)).setText(getResources().getString(R.string.hs_privacy));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {

	}

	@Override
	public void onClick(View v) {
		// Debounce: with a last accepted click at 1000 ms, a click at 1700 ms (diff 700) is
		// ignored and one at 1801 ms (diff 801) is accepted.
		if (SystemClock.elapsedRealtime() - mLastClickTime <= 800) {
			return;
		}
		// The timestamp is updated only for accepted clicks, so a burst of fast taps cannot keep
		// pushing the window forward.
		mLastClickTime = SystemClock.elapsedRealtime();
		GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
		// Only the four views registered in setLayout() route here. Any other id plays the click
		// sound and does nothing else.
		if (v.getId() == R.id.iv_rateus) {
			Rateus();
		} else if (v.getId() == R.id.iv_feedback) {
			sendEmail();

		} else if (v.getId() == R.id.iv_help) {
			doHelp();

		} else if (v.getId() == R.id.iv_privacy_policy) {
			privacyPolicy();

		}
	}

	/**
	 * Shared by all four checkboxes. Each id writes its own boolean preference, and each change
	 * plays the click sound first.
	 */
	CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
			if (buttonView.getId() == R.id.cb_vibrate) {
				GamePreferences.setVibrate(isChecked);
			} else if (buttonView.getId() == R.id.cb_sound) {
				GamePreferences.setSound(isChecked);
			} else if (buttonView.getId() == R.id.cb_noti) {
				GamePreferences.setNotification(isChecked);
			} else if (buttonView.getId() == R.id.cb_redistribute) {
				GamePreferences.setIsReDistributePopup(isChecked);
			}
		}
	};

	protected void onStart() {
		super.onStart();
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Reapplies the stored language every time the screen resumes, so returning from Help or
		// another app keeps the chosen locale. The current activity is then published through
		// StaticHelper.activity.
		GameData.setGameLanguage(this, GamePreferences.getCurrentLanguage());
		StaticHelper.activity = this;
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		// Immersive flags and the cutout mode are reapplied whenever the window regains focus,
		// since dialogs or other apps can reset them.
		if (hasFocus) {
			getWindow().getDecorView().setSystemUiVisibility(5894);
			// The cutout helper is called only on Android P and later, where the display-cutout
			// layout attribute exists.
			if (currentapiVersion >= Build.VERSION_CODES.P) {
				Popups.DisplayCutoutUtil.setLayoutInDisplayCutoutMode(getWindow().getAttributes(),WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
				
			}
		}
	}

	public void screen() {
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;

		getWindow().getDecorView().setSystemUiVisibility(5894);
		final View decorView = getWindow().getDecorView();

		// When the system bars reappear, the fullscreen bit is cleared in the reported visibility.
		// The listener then reapplies the same flags, so the screen returns to immersive mode.
		decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

			@Override
			public void onSystemUiVisibilityChange(int visibility) {

				// restore immersive mode when the system bars come back
				if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {

					decorView.setSystemUiVisibility(5894);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
						Popups.DisplayCutoutUtil.setLayoutInDisplayCutoutMode(getWindow().getAttributes(),WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
						
					}
				}
			}
		});
		if (currentapiVersion >= Build.VERSION_CODES.P) {
			Popups.DisplayCutoutUtil.setLayoutInDisplayCutoutMode(getWindow().getAttributes(),WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
		}
	}

	/**
	 * Scales a design value by StaticHelper.gameHeight divided by Utility.getScreenSize(),
	 * multiplying first so integer division truncates only once. For example, if gameHeight were
	 * 720 and getScreenSize() returned 360, getScreenHeight(40) would give 80.
	 */
	int getScreenHeight(int ewidth) {

		return ((StaticHelper.gameHeight * ewidth) / Utility.getScreenSize());
	}

	/**
	 * Scales a value given against a 640-wide design to StaticHelper.gameWidth. With gameWidth
	 * 1280, getScreenWidth(20) gives 40.
	 */
	int getScreenWidth(int ewidth) {

		return ((StaticHelper.gameWidth * ewidth) / 640);
	}

	void setLayout() {

		// Most sizes come from one scaled height, and the width is derived from the image ratio
		// 519:340. A height of 170 gives a width of 170*519/340 = 259 after truncation.
		int height_lin_top = getScreenHeight(340);
		FrameLayout.LayoutParams params_lin_top = (FrameLayout.LayoutParams) findViewById(R.id.lin_top).getLayoutParams();
		params_lin_top.width = (height_lin_top * 519) / 340;
		params_lin_top.height = height_lin_top;

		// tv_title
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) tv_title.getLayoutParams();
		params1.topMargin = getScreenHeight(10);
		tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenWidth(20));
		// Every text here uses the GamePreferences.bigboby typeface and pixel-unit sizes, so text
		// scales with the same factors as the views rather than with the system font scale.
		tv_title.setTypeface(GamePreferences.bigboby);

		LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) findViewById(R.id.lin_center).getLayoutParams();
		param2.bottomMargin = getScreenHeight(20);

		// lin_btns
		LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) findViewById(R.id.lin_btns).getLayoutParams();
		params3.leftMargin = getScreenWidth(45);
		params3.rightMargin = getScreenWidth(45);
		params3.topMargin = getScreenHeight(10);
		params3.bottomMargin = getScreenHeight(10);

		// cb_vibrate
		int height_cb_vibrate = getScreenHeight(75);
		LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) findViewById(R.id.cb_vibrate).getLayoutParams();
		// Each checkbox keeps a 71:75 width to height ratio, with a bottom gap of 5/75 of its
		// height.
		params4.width = (height_cb_vibrate * 71) / 75;
		params4.height = height_cb_vibrate;
		params4.bottomMargin = (height_cb_vibrate * 5) / 75;

		// The same LayoutParams object is handed to the other three checkboxes, so all four share
		// one instance and any later change to params4 affects every one of them.
		findViewById(R.id.cb_sound).setLayoutParams(params4);
		findViewById(R.id.cb_noti).setLayoutParams(params4);
		findViewById(R.id.cb_redistribute).setLayoutParams(params4);

		// tv_vibrate,tv_sound,tv_noti,tv_redistribute
		TextView[] tv_ids = new TextView[] { (TextView) findViewById(R.id.tv_vibrate), (TextView) findViewById(R.id.tv_sound), (TextView) findViewById(R.id.tv_noti), (TextView) findViewById(R.id.tv_redistribute) };
		for (TextView tv_id : tv_ids) {
			tv_id.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenWidth(15));
			tv_id.setTypeface(GamePreferences.bigboby);
		}

		findViewById(R.id.tv_redistribute).setSelected(true);
		// iv_rateus
		int height_iv_rateus = getScreenHeight(40);
		LinearLayout.LayoutParams params6 = (LinearLayout.LayoutParams) findViewById(R.id.iv_rateus).getLayoutParams();
		// The four action buttons keep a 120:40 ratio, so each is three times as wide as it is
		// tall.
		params6.width = (height_iv_rateus * 120) / 40;
		params6.height = height_iv_rateus;

		// icon_rateUs
		LinearLayout.LayoutParams params7 = (LinearLayout.LayoutParams) findViewById(R.id.icon_rateUs).getLayoutParams();
		params7.height = getScreenHeight(22);
		params7.width = getScreenHeight(22);
		params7.rightMargin = (getScreenHeight(22) * 3) / 22;

		// tv_rateus
		((TextView) findViewById(R.id.tv_rateus)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(13));
		((TextView) findViewById(R.id.tv_rateus)).setTypeface(GamePreferences.bigboby);

		// iv_feedback
		int height_iv_feedback = getScreenHeight(40);
		LinearLayout.LayoutParams params8 = (LinearLayout.LayoutParams) findViewById(R.id.iv_feedback).getLayoutParams();
		params8.width = (height_iv_feedback * 120) / 40;
		params8.height = height_iv_feedback;
		// The left margin of 50/40 of the height separates the feedback button from the rate
		// button on the same row.
		params8.leftMargin = (height_iv_feedback * 50) / 40;

		// icon_feedback
		LinearLayout.LayoutParams params9 = (LinearLayout.LayoutParams) findViewById(R.id.icon_feedback).getLayoutParams();
		params9.height = getScreenHeight(21);
		params9.width = getScreenHeight(21);
		params9.rightMargin = (getScreenHeight(21) * 3) / 21;

		// tv_feedback
		((TextView) findViewById(R.id.tv_feedback)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(13));
		((TextView) findViewById(R.id.tv_feedback)).setTypeface(GamePreferences.bigboby);

		LinearLayout.LayoutParams param10 = (LinearLayout.LayoutParams) findViewById(R.id.lin_2).getLayoutParams();
		param10.topMargin = getScreenHeight(10);

		// iv_help
		int height_iv_help = getScreenHeight(40);
		LinearLayout.LayoutParams params11 = (LinearLayout.LayoutParams) findViewById(R.id.iv_help).getLayoutParams();
		params11.width = (height_iv_help * 120) / 40;
		params11.height = height_iv_help;

		// icon_help
		LinearLayout.LayoutParams params12 = (LinearLayout.LayoutParams) findViewById(R.id.icon_help).getLayoutParams();
		params12.height = getScreenHeight(19);
		params12.width = (getScreenHeight(19) * 14) / 19;
		params12.rightMargin = (getScreenHeight(19) * 3) / 19;

		// tv_help
		((TextView) findViewById(R.id.tv_help)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(13));
		((TextView) findViewById(R.id.tv_help)).setTypeface(GamePreferences.bigboby);

		// iv_privacy
		int height_iv_privacy_policy = getScreenHeight(40);
		LinearLayout.LayoutParams params13 = (LinearLayout.LayoutParams) findViewById(R.id.iv_privacy_policy).getLayoutParams();
		params13.width = (height_iv_privacy_policy * 120) / 40;
		params13.height = height_iv_privacy_policy;
		params13.leftMargin = (height_iv_privacy_policy * 50) / 40;

		// icon_privacy
		LinearLayout.LayoutParams params14 = (LinearLayout.LayoutParams) findViewById(R.id.icon_privacy).getLayoutParams();
		params14.height = getScreenHeight(21);
		params14.width = (getScreenHeight(21) * 17) / 21;
		params14.rightMargin = (getScreenHeight(21) * 3) / 21;

		// tv_privacy
		((TextView) findViewById(R.id.tv_privacy)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(10));
		((TextView) findViewById(R.id.tv_privacy)).setTypeface(GamePreferences.bigboby);

		int height_iv_setting_close = getScreenHeight(45);
		FrameLayout.LayoutParams params15 = (FrameLayout.LayoutParams) findViewById(R.id.iv_setting_close).getLayoutParams();
		params15.width = height_iv_setting_close;
		params15.height = height_iv_setting_close;
		// The close button is placed by margins derived from its own scaled height, 250/45 and
		// 150/45 of it, so it keeps the same position relative to the panel on any screen.
		params15.leftMargin = (height_iv_setting_close * 250) / 45;
		params15.bottomMargin = (height_iv_setting_close * 150) / 45;

		// lin_lang
		LinearLayout.LayoutParams params16 = (LinearLayout.LayoutParams) findViewById(R.id.lin_lang).getLayoutParams();
		int height_iv_help_setting_languages = getScreenHeight(39);
		params16.height = height_iv_help_setting_languages;
		params16.width = (height_iv_help_setting_languages * 307) / 39;

		// The horizontal padding is 7/39 of the row height, so it scales with the row.
		int setPadding = (height_iv_help_setting_languages * 7) / 39;
		findViewById(R.id.lin_lang).setPadding(setPadding, 0, setPadding, 0);

		// tv_langTxt
		((TextView) findViewById(R.id.tv_langTxt)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(14));
		((TextView) findViewById(R.id.tv_langTxt)).setTypeface(GamePreferences.bigboby);

		// rb_english
		RadioGroup.LayoutParams param17 = (RadioGroup.LayoutParams) findViewById(R.id.rb_english).getLayoutParams();
		param17.width = getScreenHeight(90);

		((TextView) findViewById(R.id.rb_english)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(14));
		((TextView) findViewById(R.id.rb_english)).setTypeface(GamePreferences.bigboby);

		// rb_turkish
		RadioGroup.LayoutParams param18 = (RadioGroup.LayoutParams) findViewById(R.id.rb_turkish).getLayoutParams();
		param18.width = getScreenHeight(90);

		((TextView) findViewById(R.id.rb_turkish)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getScreenHeight(14));
		((TextView) findViewById(R.id.rb_turkish)).setTypeface(GamePreferences.bigboby);

		// radioGroup
		LinearLayout.LayoutParams param19 = (LinearLayout.LayoutParams) findViewById(R.id.radioGroup).getLayoutParams();
		param19.leftMargin = getScreenWidth(10);

		((CheckBox) findViewById(R.id.cb_vibrate)).setChecked(GamePreferences.getVibrate());
		((CheckBox) findViewById(R.id.cb_sound)).setChecked(GamePreferences.getSound());
		((CheckBox) findViewById(R.id.cb_noti)).setChecked(GamePreferences.getNotification());
		((CheckBox) findViewById(R.id.cb_redistribute)).setChecked(GamePreferences.getIsReDistributePopup());

		((RadioGroup) findViewById(R.id.radioGroup)).check(GamePreferences.getCurrentLanguage().equals("en") ? R.id.rb_english : R.id.rb_turkish);

		findViewById(R.id.iv_setting_close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
				// The close button is the only exit apart from the rate action, since back presses
				// are ignored.
				finish();
				overridePendingTransition(0, R.anim.out_updownanim);
			}
		});

		((CheckBox) findViewById(R.id.cb_vibrate)).setOnCheckedChangeListener(checkedChangeListener);
		((CheckBox) findViewById(R.id.cb_sound)).setOnCheckedChangeListener(checkedChangeListener);
		((CheckBox) findViewById(R.id.cb_noti)).setOnCheckedChangeListener(checkedChangeListener);
		((CheckBox) findViewById(R.id.cb_redistribute)).setOnCheckedChangeListener(checkedChangeListener);

		findViewById(R.id.iv_rateus).setOnClickListener(this);
		findViewById(R.id.iv_feedback).setOnClickListener(this);
		findViewById(R.id.iv_help).setOnClickListener(this);
		findViewById(R.id.iv_privacy_policy).setOnClickListener(this);

		((RadioGroup) findViewById(R.id.radioGroup)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				GameSound.getInstance(getApplicationContext()).sound(GameSound.buttonClick);
				// On a language switch, the locale is set first, then this screen's labels are
				// refreshed, then HomeScreen is notified. The labels must be refreshed after the
				// locale changes, or they would keep the old language.
				if (checkedId == R.id.rb_english) {
					GameData.setGameLanguage(HomeScreenSetting.this, "en");
					setStringData();
					SendMsgToHomescreen();
				} else if (checkedId == R.id.rb_turkish) {
					GameData.setGameLanguage(HomeScreenSetting.this, "tr");
					setStringData();
					SendMsgToHomescreen();

				}
			}
		});

	}
}
