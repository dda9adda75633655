/*
 * Runs a tip calculator screen. Keys on a custom keyboard build a bill amount string; setValue
 * parses it, and calculateValues combines it with the tip, tax, people and rounding settings to
 * fill the per-person and total text views. Settings live in one SharedPreferences file: onResume
 * loads them, and onPause and the toggle handler write them. Touches on many views go to onTouch,
 * which picks one of three tabs by horizontal position. The pro package runs a license check; any
 * other package sets up two ad slots, each switching between MobFox and MobClix, with a buy-pro
 * image as the fallback, and shows a nag dialog at launch intervals that grow along the Fibonacci
 * sequence.
 */
package com.welsavex.tipcalculatorpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebViewDatabase;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.welsavex.R;
import com.welsavex.tipcalculatorpro.views.KeyboardView;
import com.welsavex.tipcalculatorpro.views.RegulatorView;
import com.welsavex.tipcalculatorpro.views.RoundSelectorView;
import com.localytics.android.LocalyticsSession;
import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;
import com.mobfox.sdk.BannerListener;
import com.mobfox.sdk.MobFoxView;
import com.mobfox.sdk.RequestException;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Random;

public class Calculator extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		KeyboardView.KeyboardListener, View.OnTouchListener {
	/**
	 * Keys into the preferences file opened in onCreate; onResume and onPause use them, and
	 * toggles write through them.
	 */
	private static final String PREFS_NAME = "rebember";
	private static final String TAX_ON = "tax_on";
	private static final String TAX = "tax";
	private static final String ROUND_UP = "round_on";
	private static final String ROUND = "round";
	private static final String SINCE_LAST_NAG = "since_last_nag";
	private static final String PEOPLE = "people";
	private static final String TIP = "tip";
	private static final String SAVE_LAST = "save_last";
	private static final String VALUE = "value";
	private static final String PERFORM_NAG_CHECK = "perform_nag_check";
	/**
	 * The two FIB keys hold the last two nag intervals, which onCreate advances together each time
	 * the nag is shown.
	 */
	private static final String FIB_N_MINUS_1 = "fib_n_minus_1";
	private static final String FIB_N_MINUS_2 = "fib_n_minus_2";
	/**
	 * setValue ignores any candidate entry longer than this, so the typed amount, separator
	 * included, never exceeds 8 characters.
	 */
	private static final int MAX_LENGHT = 8;
	private DisplayMetrics dm;
	private View mainView;
	private LinearLayout moreView;
	private TextView tipEachText;
	private TextView totalEachText;
	private TextView tipText;
	private TextView totalText;
	private TextView mountText;
	/**
	 * value is the parsed amount that calculateValues uses; strValue is the text as typed, so a
	 * trailing separator such as "12." stays on screen and in saved state.
	 */
	private double value = 0;
	private String strValue;
	private ToggleButton taxToggle;
	private RegulatorView tipPercentage;
	private RegulatorView peopleCount;
	private RoundSelectorView roundSelector;
	private RegulatorView taxPercentage;
	private ImageView calcProBanner;
	private ImageView calcProBannerMore;
	
	private View taxToggleHolder;
	private KeyboardView keyboard;
	private SharedPreferences settings;
	private GradientDrawable gd;
	private GradientDrawable gd_more;
	private ToggleButton roundUp;
	private ToggleButton saveLast;
	private Button tipBtn;
	private Button taxBtn;
	private Button moreBtn;
	private Drawable tabImage;
	private Drawable tab_smallImage;
	private LinearLayout main_ll;
	private ImageView adBanner;
	private LocalyticsSession localyticsSession;
	private DecimalFormatSymbols formatSymbol;
	private NumberFormat formatter;
	private static final String TAG_BANNER_CLICK = "bannerClick";
	private static final String TAG_RATE_POSITIVE = "ratePositive";
	private static final String TAG_RATE_NEGATIVE = "rateNegative";
	/**
	 * Used only on the pro package path through doCheck, and stopped in onDestroy.
	 */
	private LicenseVerifier mLicenseVerifier = new AmazonLicenseVerifier();
	private MobFoxView mobfoxMainView;
	private MobFoxView mobfoxMoreView;	
	private MobclixMMABannerXLAdView mobclixMoreView;
	private MobclixMMABannerXLAdView mobclixMainView;
	private AdsMainManager adsMainManager;
	private AdsMoreManager adsMoreManager;
	private LinearLayout moreAdViewWrapper;
	private LinearLayout mainAdViewWrapper;
	private static final Random sRandom = new Random();
	

	
    /**
     * Ids passed to showDialog and resolved in onCreateDialog and onPrepareDialog.
     */
    private interface DIALOGS {
    	final int BUY = 0;
    	final int NAG = 1;
    }
    
    /**
     * Callbacks for the main-slot MobFox view. Each one posts its work with runOnUiThread, because
     * view visibility may only be changed on the UI thread.
     */
    final BannerListener mainAdListener = new BannerListener(){
		@Override
		public void bannerLoadFailed(RequestException e) {
			runOnUiThread(new Runnable() {
                public void run() {
                    // On failure this shows the buy-pro image unless the screen is 320x480, hides
                    // the ad wrapper and asks the manager to try the other provider.
                    if (!isSmallDevice()) calcProBanner.setVisibility(View.VISIBLE);
                    mainAdViewWrapper.setVisibility(View.GONE);
                    adsMainManager.swap();
                }
            });
		}

		@Override
		public void bannerLoadSucceeded() {
			runOnUiThread(new Runnable() {
                public void run() {
                    calcProBanner.setVisibility(View.GONE);
                    mainAdViewWrapper.setVisibility(View.VISIBLE);

                    // keep shows and resumes whichever provider the manager's current turn points
                    // to.
                    adsMainManager.keep();
                }
            });
		}

		@Override
		public void noAdFound() {
			runOnUiThread(new Runnable() {
                public void run() {
                    if (!isSmallDevice()) calcProBanner.setVisibility(View.VISIBLE);
                    mainAdViewWrapper.setVisibility(View.GONE);

                    adsMainManager.swap();
                }
            });
		}
    };
    
    /**
     * Callbacks for the more-slot MobFox view. They use INVISIBLE rather than GONE, so the wrapper
     * and the buy image keep their space in the layout.
     */
    final BannerListener moreAdListener = new BannerListener(){
		@Override
		public void bannerLoadFailed(RequestException e) {
			runOnUiThread(new Runnable() {
                public void run() {
                    moreAdViewWrapper.setVisibility(View.INVISIBLE);
                    calcProBannerMore.setVisibility(View.VISIBLE);

                    adsMoreManager.swap();
                }
            });
		}

		@Override
		public void bannerLoadSucceeded() {
			runOnUiThread(new Runnable() {
                public void run() {
                    moreAdViewWrapper.setVisibility(View.VISIBLE);
                    calcProBannerMore.setVisibility(View.INVISIBLE);

                    adsMoreManager.keep();
                }
            });
		}

		@Override
		public void noAdFound() {
			runOnUiThread(new Runnable() {
                public void run() {
                    moreAdViewWrapper.setVisibility(View.INVISIBLE);
                    calcProBannerMore.setVisibility(View.VISIBLE);

                    adsMoreManager.swap();
                }
            });
		}
    };

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
        setContentView(R.layout.main);
		// Mode 0 opens the file as private to the app.
		settings = getSharedPreferences(PREFS_NAME, 0);
		
		// Takes the default locale's symbols. A locale with no currency reports the generic
		// currency sign, and then US symbols are used instead.
		formatSymbol = new DecimalFormatSymbols();

		System.out.println("SYMBOL: " +formatSymbol.getCurrencySymbol()+" SYMBOL: " + "¤");
		if(formatSymbol.getCurrencySymbol().equals("¤")){
			System.out.println("CHANGE THE LOCALE");
			formatSymbol = new DecimalFormatSymbols(Locale.US);
		}
		tipBtn = (Button)findViewById(R.id.calculator_tipbtn);
		tipBtn.setOnTouchListener(this);
		taxBtn = (Button)findViewById(R.id.calculator_taxbtn);
		taxBtn.setOnTouchListener(this);
		moreBtn = (Button)findViewById(R.id.calculator_morebtn);
		moreBtn.setOnTouchListener(this);
		
		// These views send their touches to onTouch as well, so a touch on the tab strip switches
		// tabs whichever view receives it.
		findViewById(R.id.calculator_more_round).setOnTouchListener(this);
		findViewById(R.id.calculator_main_total).setOnTouchListener(this);
		findViewById(R.id.resultBack).setOnTouchListener(this);

		tipText = (TextView)findViewById(R.id.tipText);
		tipText.setOnTouchListener(this);
		
		tipEachText = (TextView)findViewById(R.id.tipEachText);
		tipEachText.setOnTouchListener(this);
		totalText = (TextView)findViewById(R.id.totalText);
		totalText.setOnTouchListener(this);
		totalEachText = (TextView)findViewById(R.id.totalEachText);
		totalEachText.setOnTouchListener(this);
		mountText = (TextView)findViewById(R.id.mountText);
		// Prints the currency symbol, at least one integer digit and exactly two decimals; with US
		// symbols, 12.5 prints as "$12.50".
		formatter = new DecimalFormat("¤#0.00", formatSymbol);
		tipPercentage = (RegulatorView) findViewById(R.id.calculator_main_selectors_tip);
		tipPercentage.setOnClickListener(this);
		peopleCount = (RegulatorView) findViewById(R.id.calculator_main_selectors_people);
		peopleCount.setOnClickListener(this);
		
		roundSelector = (RoundSelectorView) findViewById(R.id.calculator_main_selectors_round);
		roundSelector.setOnClickListener(this);
		
		taxPercentage = (RegulatorView) findViewById(R.id.calculator_main_selectors_tax);
		taxPercentage.setOnClickListener(this);
		taxToggleHolder = findViewById(R.id.calculator_main_selectors_tax_holder);
		taxToggle = (ToggleButton) findViewById(R.id.calculator_main_selectors_tax_op);
		taxToggle.setOnCheckedChangeListener(this);
		keyboard = (KeyboardView) findViewById(R.id.keyboard);
		keyboard.setListener(this);
		mainView = findViewById(R.id.calculator_main);
		mainView.setOnTouchListener(this);
		moreView = (LinearLayout) findViewById(R.id.calculator_more);
		moreView.setOnTouchListener(this);
		saveLast = (ToggleButton) findViewById(R.id.calculator_save);
		saveLast.setOnCheckedChangeListener(this);
		roundUp = (ToggleButton) findViewById(R.id.calculator_more_round_op);
		roundUp.setOnCheckedChangeListener(this);
		adBanner = (ImageView)findViewById(R.id.ad_apalabrados);
		adBanner.setOnClickListener(this);
		tabImage = this.getResources().getDrawable(R.drawable.tab);
		tab_smallImage = this.getResources().getDrawable(R.drawable.tab_small);

		// Opens an analytics session and uploads pending data; onResume reopens it and onPause
		// closes and uploads again.
		localyticsSession = new LocalyticsSession(this.getApplicationContext(), "YOUR_LOCALYTICS_APP_KEY");
		localyticsSession.open();
		localyticsSession.upload();
		
		main_ll = (LinearLayout)findViewById(R.id.calculator);
		View keyboard_ll = findViewById(R.id.calculator_main_keyboard);
		// Grey-to-black gradient behind the keyboard area.
		gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] {0xff808080,0xff000000});
		keyboard_ll.setBackgroundDrawable(gd);

		// gd is reassigned here for the whole screen's background; setTab puts gd back for the tip
		// and tax tabs and gd_more for the more tab.
		gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] {0xff000000,0xff666666,0xff000000});
		gd.setBounds(0, 0, main_ll.getWidth(), main_ll.getHeight());
		gd_more = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] {0xff9e271d,0xfff15a29});
		main_ll.setBackgroundDrawable(gd);

		
		strValue = "0";
		// dm keeps default metrics; its density scales the text margins in calculateValues and the
		// 5dp touch slack in onTouch.
		dm = new DisplayMetrics();
		dm.setToDefaults();
		
		if(!isSmallDevice()) getWindow().setFormat(PixelFormat.RGBA_8888);

		// The pro package only checks its license. Every other package sets up ads, buy-pro links
		// and the nag counter.
		if (this.getPackageName().equals("com.welsavex.tipcalculatorpro")) {
			doCheck();
		} else {
			calcProBanner = (ImageView)findViewById(R.id.calculator_buy_pro);
			calcProBannerMore = (ImageView)findViewById(R.id.calculator_buy_pro_more);
			// Ad views are only set up when the WebView database instance exists; otherwise both
			// managers stay null.
			WebViewDatabase webViewDB = WebViewDatabase.getInstance(this);
			if (webViewDB != null){
				if(calcProBanner!= null){
					calcProBanner.setOnClickListener(this);
				}
				if(calcProBannerMore!= null){
					calcProBannerMore.setOnClickListener(this);
				}
				
				moreAdViewWrapper = (LinearLayout) findViewById(R.id.calculator_more_adview);
	            mobfoxMoreView = (MobFoxView) findViewById(R.id.mobFoxMoreView);
	            mobfoxMoreView.setBannerListener(moreAdListener);

				// Force the MobFox web view to decode ads as UTF-8
				try {
		            // The field is read by reflection. Any failure just prints a stack trace and
		            // leaves the view's encoding as it was.
		            Field privateWebSettingsField = MobFoxView.class.getDeclaredField("webSettings");
		            privateWebSettingsField.setAccessible(true);
		            ((WebSettings)privateWebSettingsField.get(mobfoxMoreView)).setDefaultTextEncodingName("utf-8");
		        } catch (SecurityException e) {
		            e.printStackTrace();
		        } catch (NoSuchFieldException e) {
		            e.printStackTrace();
		        } catch (IllegalArgumentException e) {
		            e.printStackTrace();
		        } catch (IllegalAccessException e) {
		            e.printStackTrace();
		        }
				
				// MobClix
	            mobclixMoreView = (MobclixMMABannerXLAdView) findViewById(R.id.mobClixMoreView);
				mobclixMoreView.addMobclixAdViewListener(new MobclixMoreListener());
	            
	            // Created after both more-slot views are assigned, because the constructor pauses
	            // both of them.
	            adsMoreManager = new AdsMoreManager();
	            // The main ad slot exists only on screens that are not 320x480. On such a screen
	            // adsMainManager stays null, which is why onResume and onPause check it.
	            if (!isSmallDevice()){
					calcProBanner.setVisibility(View.VISIBLE);
    	        	
    	        	mainAdViewWrapper = (LinearLayout) findViewById(R.id.calculator_main_adview);
    	            mobfoxMainView = (MobFoxView) findViewById(R.id.mobFoxMainView);
    	            mobfoxMainView.setBannerListener(mainAdListener);

    				try {
    		            Field privateWebSettingsField = MobFoxView.class.getDeclaredField("webSettings");
    		            privateWebSettingsField.setAccessible(true);
    		            ((WebSettings)privateWebSettingsField.get(mobfoxMainView)).setDefaultTextEncodingName("utf-8");
    		        } catch (SecurityException e) {
    		            e.printStackTrace();
    		        } catch (NoSuchFieldException e) {
    		            e.printStackTrace();
    		        } catch (IllegalArgumentException e) {
    		            e.printStackTrace();
    		        } catch (IllegalAccessException e) {
    		            e.printStackTrace();
    		        }

		            mobclixMainView = (MobclixMMABannerXLAdView) findViewById(R.id.mobClixMainView);
					mobclixMainView.addMobclixAdViewListener(new MobclixMainListener());
		            
		            adsMainManager = new AdsMainManager();
        	    }
			}
			
        	// Counts launches since the last nag. Starting from 1 and 2, the nag shows on the 3rd
        	// launch; the pair then becomes 2 and 3, so the next nag comes 5 launches later, then
        	// 8, then 13.
        	SharedPreferences.Editor editor = settings.edit();
        	int timesUsed = settings.getInt(SINCE_LAST_NAG, 0);
        	timesUsed = timesUsed + 1;
        	// The nag interval grows along the Fibonacci sequence, starting at 1 and 2
        	int next_times = settings.getInt(FIB_N_MINUS_2, 1);
        	int last_times = settings.getInt(FIB_N_MINUS_1, 2);
        	if(timesUsed >= (next_times + last_times)) {
        		showDialog(DIALOGS.NAG);
        		timesUsed = 0;
        		editor.putInt(FIB_N_MINUS_1, next_times + last_times);
        		editor.putInt(FIB_N_MINUS_2, last_times);
        	}
        	editor.putInt(SINCE_LAST_NAG, timesUsed);
        	editor.commit();
		}
    }
    
    /**
     * Only an exact 320 by 480 pixel display counts as small; any other size, including 480 by
     * 320, does not.
     */
    private boolean isSmallDevice() {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		if(dm.widthPixels == 320 && dm.heightPixels == 480){
			return true;
		}
		else return false;
	}
    
    /**
     * Shows the indeterminate progress indicator, then verifies. Only a disallowed result opens
     * the buy dialog; allowed and error results leave the app usable.
     */
    private void doCheck() {
		setProgressBarIndeterminateVisibility(true);
		mLicenseVerifier.verify(this, new LicenseVerifier.LicenseVerifierListener() {

			public void onAllowed() {
			}

			public void onDisallowed() {
				showDialog(DIALOGS.BUY);
			}

			public void onError() {
			}

		});
	}
    
    @Override
    protected void onSaveInstanceState (Bundle icicle) {
    	super.onSaveInstanceState(icicle);
    	icicle.putBoolean(PERFORM_NAG_CHECK, false);
    }

	/**
	 * Runs before every showing of a created dialog, so each nag picks a new random body from the
	 * string array. The array must be non-empty, because nextInt needs a positive bound.
	 */
	protected void onPrepareDialog(int id, Dialog dialog)
	{
		super.onPrepareDialog(id, dialog);

		switch(id)
		{
			case DIALOGS.NAG:
			{
				String[] bodies = getResources().getStringArray(R.array.nag_dialog_bodies);
	    		((AlertDialog)dialog).setMessage(bodies[sRandom.nextInt(bodies.length)]);
			}
			break;
		}
	}

    /**
     * Called once per id, and the dialog is reused afterwards. Any dismissal of the buy dialog
     * finishes the activity, and buying first opens this package's market page.
     */
    protected Dialog onCreateDialog(int id) {
    	Dialog dialog = null;
    	switch(id) {
       	case DIALOGS.BUY:
    		dialog = new AlertDialog.Builder(Calculator.this)
    		.setTitle(R.string.unlicensed_dialog_title)
    		.setMessage(R.string.unlicensed_dialog_body)
    		.setPositiveButton(R.string.buy_button, new DialogInterface.OnClickListener() {
    	        public void onClick(DialogInterface dialog, int which) {
    	            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id=" + getPackageName()));
    	            startActivity(marketIntent);
    	            finish();
    	        }
    	     })
    		.setNegativeButton(R.string.quit_button, new DialogInterface.OnClickListener() {
    	        public void onClick(DialogInterface dialog, int which) {
    	            finish();
    	        }
    	     })
    		.create();
    		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
    	        public void onDismiss(DialogInterface dialog)
    	        {
    	            finish();
    	        }
    		});
    		break;
    	case DIALOGS.NAG:
    		dialog = new AlertDialog.Builder(Calculator.this)
    		.setTitle(R.string.nag_dialog_title)
    		.setMessage("")
    		.setPositiveButton(R.string.nag_go_pro_button, new DialogInterface.OnClickListener() {
    	        public void onClick(DialogInterface dialog, int which) {
    	        	localyticsSession.tagEvent(TAG_RATE_POSITIVE);
    	            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id=com.welsavex.tipcalculatorpro"));
    	            startActivity(marketIntent);
    	            finish();
    	        }
    	     })
    		.setNegativeButton(R.string.nag_decline_button, new DialogInterface.OnClickListener() {
    	        // Declining logs an event and only cancels the dialog; the calculator stays open.
    	        public void onClick(DialogInterface dialog, int which) {
    	        	localyticsSession.tagEvent(TAG_RATE_NEGATIVE);
    	            dialog.cancel();
    	        }
    	     })
    		.create();
    		break;
    	}
    	return dialog;
    }
	
	/**
	 * With tax on, value counts as tax-included and the tip comes from the pre-tax amount: 110 at
	 * 10% tax and a 15% tip gives 100 before tax, a tip of 15 and a total of 125. Rounding works
	 * per person. With TIP rounding and 2 people, 15/2 = 7.5 becomes 8, so the tip is 16 and the
	 * total 126. With TOTAL rounding, 125/2 = 62.5 becomes 63, so the total is 126 and the tip 16.
	 */
	protected void calculateValues() {
		double total;
		double tip;
		int people = (int) peopleCount.getValue();
		if(taxToggle.isChecked()){
			// The tip is computed on the amount before tax
			double valueBeforeTax = value/(taxPercentage.getValue()/100.0 + 1);
			tip = valueBeforeTax * (tipPercentage.getValue()/100.0);
		} else {
			tip = value * (tipPercentage.getValue()/100.0);
		}
		total = value + tip;
		// Math.round rounds halves up, so 7.5 becomes 8 here just as ceil does; the two differ
		// only on fractions below one half.
		if(roundSelector.getSelected() == RoundSelectorView.Round.TIP){
			if(roundUp.isChecked()){
				tip = Math.ceil(tip/people)*people;
			}else{
				tip = Math.round(tip/people)*people;
			}
			total = value + tip;
		} else if(roundSelector.getSelected() == RoundSelectorView.Round.TOTAL){
			if(roundUp.isChecked()){
				total = Math.ceil(total/people)*people;
			}else{
				total = Math.round(total/people)*people;
			}
			tip = total - value;
		}
		// Rounding the total down can fall below the bill. At a 0% tip, 10.40 rounds to a total of
		// 10, which gives a tip of -0.40; the tip is clamped to 0 while the total stays 10.
		if (tip < 0) tip = 0;
		String tipEach = formatter.format(tip/people);
		String totalEach = formatter.format(total/people);
		// Text size starts at 25dp and shrinks to 22, 20 or 19 as the longer per-person string
		// passes 10, 11 or 12 characters. The top margin grows by the size removed, for example
		// 6dp at size 19, so the smaller text sits lower.
		int size = 25;
		if(tipEach.length() > 12 || totalEach.length() >12){
			size = 19;
		} else if(tipEach.length() > 11 || totalEach.length() > 11){
			size = 20;
		} else if(tipEach.length() > 10 || totalEach.length() > 10){
			size = 22;
		}
		tipEachText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
		totalEachText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
		tipEachText.setText(tipEach);
		totalEachText.setText(totalEach);
		((RelativeLayout.LayoutParams) tipEachText.getLayoutParams()).topMargin = (int) ((25-size)*dm.density);
		((RelativeLayout.LayoutParams) totalEachText.getLayoutParams()).topMargin = (int) ((25-size)*dm.density);

		tipText.setText(formatter.format(tip));
		totalText.setText(formatter.format(total));
		setTaxBtnText();
	}
	
	/**
	 * The percentage is shown only when tax is switched on and non-zero; otherwise the tab reads
	 * "(OFF)".
	 */
	private void setTaxBtnText(){
		String taxText;
		if(taxPercentage.getValue() != 0 && taxToggle.isChecked()){
			taxText = taxPercentage.getStrValue()+"%";
		}else{
			taxText = "(OFF)";
		}
		taxBtn.setText(getResources().getString(R.string.TAX) + " " + taxText);
	}

	@Override
	public void onClick(View v) {
		if(v == adBanner){
			localyticsSession.tagEvent(TAG_BANNER_CLICK);
			try{
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.etermax.apalabrados.lite"));
				startActivity(i);
			} catch (ActivityNotFoundException e){
				
			}
		}else if (v == calcProBanner || v == calcProBannerMore) {
			try {
				Intent i = new Intent(Intent.ACTION_VIEW,
						Uri
								.parse("market://details?id=com.welsavex.tipcalculatorpro"));
				startActivity(i);
			} catch (ActivityNotFoundException e) {

			}
		} else {
			if(v instanceof RoundSelectorView){
				tipBtn.setText(roundSelector.getSelectedText());
			}
			calculateValues();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		localyticsSession.open();

		if(adsMainManager != null) adsMainManager.turnOn();
		if(adsMoreManager != null) adsMoreManager.turnOn();

		// The amount is restored only when save-last is on. The comma is replaced so that amounts
		// saved with a comma separator still parse; a parse failure resets the amount to 0 and
		// switches save-last off.
		boolean save = settings.getBoolean(SAVE_LAST, false);
		if(save){
			try{
			    value = Double.valueOf(settings.getString(VALUE, "0").replace(",", "."));
			    strValue = settings.getString(VALUE, "0");
			}catch(NumberFormatException e){
				value = 0;
				strValue = "0";
				save = false;
			}
		}
		// setChecked calls onCheckedChanged whenever the state changes, which can write
		// preferences and recalculate before the remaining fields are restored.
		roundUp.setChecked(settings.getBoolean(ROUND_UP, false));
		saveLast.setChecked(save);
		peopleCount.setValue(settings.getInt(PEOPLE, 0));
		tipPercentage.setValue(settings.getInt(TIP, 0));
		taxPercentage.setValue(settings.getFloat(TAX, 0));
		taxToggle.setChecked(settings.getBoolean(TAX_ON, true));
		// ROUND holds the ordinal that onPause wrote, and is used here as an index into the enum's
		// values.
		roundSelector.setSelected(RoundSelectorView.Round.values()[settings.getInt(ROUND, 0)]);
		tipBtn.setText(roundSelector.getSelectedText());
		setTaxBtnText();
		// The back key's code keeps the stored value as it is
		setValue(strValue, KeyboardView.KEYS.KEY_CLS);
		
		if(!this.getPackageName().equals("com.welsavex.tipcalculatorpro")){
			isSmallDevice();
		}
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		localyticsSession.close();
		localyticsSession.upload();
		
		if(adsMainManager != null) adsMainManager.turnOff();
		if(adsMoreManager != null) adsMoreManager.turnOff();
		
		SharedPreferences.Editor editor = settings.edit();

		editor.putInt(TIP, (int)tipPercentage.getValue());
		editor.putInt(PEOPLE, (int)peopleCount.getValue());
		if(saveLast.isChecked()){
			editor.putString(VALUE, strValue);
		}
		editor.putFloat(TAX, taxPercentage.getValue());
		editor.putBoolean(TAX_ON, taxToggle.isChecked());
		editor.putInt(ROUND, roundSelector.getSelected().ordinal());
		editor.commit();
	}

	@Override
	public void onCheckedChanged(CompoundButton v, boolean isChecked) {
		if(v == taxToggle){
			taxPercentage.setEnabled(isChecked);
			taxPercentage.setLabelEnable(isChecked);
			calculateValues();
		} else {
			SharedPreferences.Editor editor = settings.edit();
			if(v == saveLast){
				editor.putBoolean(SAVE_LAST, isChecked);
			}
			else if(v == roundUp){
				editor.putBoolean(ROUND_UP, isChecked);
			}
			editor.commit();
			if(v == roundUp) calculateValues();				
		}
	}

	// Key codes: 0-9 digits, 10 decimal point, 11 back
	@Override
	public void onKeyPress(int keyCode) {
		// Builds a candidate string and leaves all checks to setValue. A digit is appended. The
		// dot first removes any existing separator and then appends one, so "12.5" becomes "125.".
		// Back drops the last character, and an emptied string becomes "0". The separator follows
		// the locale and may be a comma.
		String newValue = strValue;
		String add = "";
		switch (keyCode) {
		case KeyboardView.KEYS.KEY_0:
		case KeyboardView.KEYS.KEY_1:
		case KeyboardView.KEYS.KEY_2:
		case KeyboardView.KEYS.KEY_3:
		case KeyboardView.KEYS.KEY_4:
		case KeyboardView.KEYS.KEY_5:
		case KeyboardView.KEYS.KEY_6:
		case KeyboardView.KEYS.KEY_7:
		case KeyboardView.KEYS.KEY_8:
		case KeyboardView.KEYS.KEY_9:
			add = keyCode + "";
			break;
		case KeyboardView.KEYS.KEY_DOT:
			newValue = newValue.replace(String.valueOf(formatSymbol.getDecimalSeparator()), "");
			add = String.valueOf(formatSymbol.getDecimalSeparator());
			break;
		case KeyboardView.KEYS.KEY_CLS:
			if(newValue.length() > 0){
				newValue = newValue.substring(0, newValue.length() - 1);
				if(newValue.equals("")){
					newValue = "0";
				}
			}
			break;
		}
			setValue(newValue + add, keyCode);
	}

	@Override
	public void onLongKeyPress(int keyCode) {
		if(keyCode == KeyboardView.KEYS.KEY_CLS){
			setValue("0", keyCode);
		} else {
			onKeyPress(keyCode);
		}
		
	}

	/**
	 * A candidate longer than MAX_LENGHT, or one that doesn't parse to a value of zero or more, is
	 * dropped: d stays at -1 and nothing changes. "12." parses as 12.0 and is accepted.
	 */
	private void setValue(String newValue, int keyCode) {
		if(newValue.length() <= MAX_LENGHT){
			double d = -1;
			try{
				//set for detect ',' or '.'
				d = Double.parseDouble(newValue.replace(",","."));
			}catch (Exception e) {}
			if(d >= 0){
				// Replace the initial 0 unless the key is the decimal point or back
				if(strValue.equals("0")
						&& keyCode != KeyboardView.KEYS.KEY_DOT
						&& keyCode != KeyboardView.KEYS.KEY_CLS){
					// A digit typed over "0" yields a string such as "05", and its second
					// character, "5", replaces the zero. The dot and back keys keep the string
					// whole, so "0." stays "0.".
					strValue = newValue.substring(1, 2);
				} else {
					strValue = newValue;
				}
				mountText.setText(formatSymbol.getCurrencySymbol()+strValue);
				setValue(d);
			}
		}
	}
	
	/**
	 * Stores the parsed amount and recalculates at once, so the results always follow the last
	 * accepted entry.
	 */
	private void setValue(double value){
		this.value = value;
		calculateValues();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		System.out.println(1);
		if(event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_MOVE
				|| event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			System.out.println("2 : " + event.getY());
			// Touches on the tab strip, or up to 5dp below it, select the tab by horizontal third.
			// Y is taken on the screen, as X is, since the touched view may lie below the strip.
			int[] tabStrip = new int[2];
			tipBtn.getLocationOnScreen(tabStrip);
			// For example, on a 480-pixel-wide main view, a touch at raw X 200 falls in the middle
			// third and selects the tax tab.
			if(event.getRawY() - tabStrip[1] < tipBtn.getHeight() + 5 * dm.density)
				if(event.getRawX() < mainView.getWidth() / 3)
					setTab(tipBtn);
				else if(event.getRawX() < mainView.getWidth() * 2 / 3)
					setTab(taxBtn);
				else
					setTab(moreBtn);
		}
		return false;
	}
	
	/**
	 * The tip and tax tabs share the main view and only swap which selectors are visible. The more
	 * tab hides the main view, shows the settings view and uses the gd_more background.
	 */
	private void setTab(View v){
		if(v == tipBtn){
			taxPercentage.setVisibility(View.GONE);
			taxToggleHolder.setVisibility(View.GONE);
			tipPercentage.setVisibility(View.VISIBLE);
			roundSelector.setVisibility(View.VISIBLE);
			mainView.setVisibility(View.VISIBLE);
			moreView.setVisibility(View.GONE);
			tipBtn.setBackgroundDrawable(tabImage);
			taxBtn.setBackgroundDrawable(tab_smallImage);
			moreBtn.setBackgroundDrawable(tab_smallImage);
			main_ll.setBackgroundDrawable(gd);
		}else if(v == taxBtn){
			taxPercentage.setVisibility(View.VISIBLE);
			taxToggleHolder.setVisibility(View.VISIBLE);
			tipPercentage.setVisibility(View.GONE);
			roundSelector.setVisibility(View.GONE);
			mainView.setVisibility(View.VISIBLE);
			moreView.setVisibility(View.GONE);
			tipBtn.setBackgroundDrawable(tab_smallImage);
			taxBtn.setBackgroundDrawable(tabImage);
			moreBtn.setBackgroundDrawable(tab_smallImage);
			main_ll.setBackgroundDrawable(gd);
		}else if(v == moreBtn){
			mainView.setVisibility(View.GONE);
			moreView.setVisibility(View.VISIBLE);
			tipBtn.setBackgroundDrawable(tab_smallImage);
			taxBtn.setBackgroundDrawable(tab_smallImage);
			moreBtn.setBackgroundDrawable(tabImage);
			main_ll.setBackgroundDrawable(gd_more);
		}
	}

	@Override
	protected void onDestroy() {
		// The verifier is stopped before the activity is torn down.
		mLicenseVerifier.stop();
		super.onDestroy();
	}
	
	/**
	 * Switches the main ad slot between two providers. When firstTurn is true, MobFox is used,
	 * otherwise MobClix. turnOn requests an ad from the current provider. A failure callback calls
	 * swap, which switches the turn and requests again, but only while the slot is active. A
	 * success callback calls keep, which shows the provider of the current turn. turnOff pauses
	 * both providers and marks the slot inactive, so later callbacks start no new requests.
	 */
	private class AdsMainManager {
	    private final String TAG = "AdsMainManager";
	    
	    private boolean isActive;
	    private boolean firstTurn = true;
	    
	    public AdsMainManager() {
	        // Starting inactive with both views paused means no request is made until onResume
	        // calls turnOn.
	        turnOff();
	    }
	    
	    public void turnOn() {
	        isActive = true;
	        refresh();
	    }
	    
	    public void turnOff() {
	        mobfoxMainView.pause();
	        mobclixMainView.pause();
	        isActive = false;
	    }
	    
	    public void swap() {
	        Log.d(TAG, "Failed to get ad");
	        // Without the isActive check, a failure arriving after onPause would start a new
	        // request while the screen is hidden.
	        if(isActive) {
	            Log.d(TAG, "Flipping ads provider");
	            firstTurn = !firstTurn;
	            refresh();
	        }
	    }
	    
		public void keep() {
			Log.d(TAG, "Success getting ad");
			if (isActive) {
				if (firstTurn) {
					keepMobFox();
				} else {
					keepMobClix();
				}
			}
		}

	    /**
	     * Hides and pauses the other provider before requesting, so at most one provider is
	     * visible in the slot.
	     */
	    private void refresh() {
	        if (firstTurn) {
	            discardMobClix();
	            tryMobFox();
	        } else {
	            discardMobFox();
	            tryMobClix();
	        }
	    }

	    private void tryMobFox() {
	        Log.d(TAG, "Trying to get ad with MobFox");
	        mobfoxMainView.loadNextAd();
	    }

	    private void tryMobClix() {
	        Log.d(TAG, "Trying to get ad with MobClix");
	        mobclixMainView.getAd();
	    }

	    private void discardMobFox() {
	        Log.d(TAG, "Hiding MobFox");
	        mobfoxMainView.pause();
	        mobfoxMainView.setVisibility(View.GONE);
	    }

	    private void discardMobClix() {
	    	Log.d(TAG, "Hiding MobClix");
	    	mobclixMainView.pause();
	        mobclixMainView.setVisibility(View.GONE);
	    }

	    private void keepMobFox() {
	        mobfoxMainView.setVisibility(View.VISIBLE);
	        mobfoxMainView.resume();
	        Log.d(TAG, "Showing ad with MobFox");
	    }
        
	    private void keepMobClix() {
	        mobclixMainView.setVisibility(View.VISIBLE);
	        mobclixMainView.resume();
	        Log.d(TAG, "Showing ad with MobClix");
	    }
	}	
	
	/**
	 * Does the same provider switching as AdsMainManager, for the more-tab slot and its own pair
	 * of views.
	 */
	private class AdsMoreManager {
	    private final String TAG = "AdsMoreManager";
	    
	    private boolean isActive;
	    private boolean firstTurn = true;
	    
	    public AdsMoreManager() {
	        turnOff();
	    }
	    
	    public void turnOn() {
	        isActive = true;
	        refresh();
	    }
	    
	    public void turnOff() {
	        mobfoxMoreView.pause();
	        mobclixMoreView.pause();
	        isActive = false;
	    }
	    
	    public void swap() {
	        Log.d(TAG, "Failed to get ad");
	        if(isActive) {
	            Log.d(TAG, "Flipping ads provider");
	            firstTurn = !firstTurn;
	            refresh();
	        }
	    }
	    
		public void keep() {
			Log.d(TAG, "Success getting ad");
			if (isActive) {
				if (firstTurn) {
					keepMobFox();
				} else {
					keepMobClix();
				}
			}
		}

	    private void refresh() {
	        if (firstTurn) {
	            discardMobClix();
	            tryMobFox();
	        } else {
	            discardMobFox();
	            tryMobClix();
	        }
	    }

	    private void tryMobFox() {
	        Log.d(TAG, "Trying to get ad with MobFox");
	        mobfoxMoreView.loadNextAd();
	    }

	    private void tryMobClix() {
	        Log.d(TAG, "Trying to get ad with MobClix");
	        mobclixMoreView.getAd();
	    }

	    private void discardMobFox() {
	        Log.d(TAG, "Hiding MobFox");
	        mobfoxMoreView.pause();
	        mobfoxMoreView.setVisibility(View.GONE);
	    }

	    private void discardMobClix() {
	    	Log.d(TAG, "Hiding MobClix");
	    	mobclixMoreView.pause();
	        mobclixMoreView.setVisibility(View.GONE);
	    }

	    private void keepMobFox() {
	        mobfoxMoreView.setVisibility(View.VISIBLE);
	        mobfoxMoreView.resume();
	        Log.d(TAG, "Showing ad with MobFox");
	    }
        
	    private void keepMobClix() {
	        mobclixMoreView.setVisibility(View.VISIBLE);
	        mobclixMoreView.resume();
	        Log.d(TAG, "Showing ad with MobClix");
	    }
	}
	
	/**
	 * Keeps the main slot's visibility and manager calls in step with mainAdListener for MobClix
	 * results. keywords supplies targeting words, and onOpenAllocationLoad returns false.
	 */
	private class MobclixMainListener implements MobclixAdViewListener {

		@Override
		public String keywords() {
			return "tip,calculator,food";
		}

		@Override
		public void onAdClick(MobclixAdView adView) {

		}

		@Override
		public void onCustomAdTouchThrough(MobclixAdView adView, String string) {

		}

		@Override
		public void onFailedLoad(MobclixAdView adView, int errorCode) {
			// Logs the MobClix error code under the main manager's class name, then falls back and
			// switches provider as the MobFox failure path does.
			Log.d(AdsMainManager.class.getSimpleName(), Integer.toString(errorCode));
			if (!isSmallDevice()) calcProBanner.setVisibility(View.VISIBLE);
            mainAdViewWrapper.setVisibility(View.GONE);

            adsMainManager.swap();
		}

		@Override
		public boolean onOpenAllocationLoad(MobclixAdView adView, int openAllocationCode) {
			return false;
		}

		@Override
		public void onSuccessfulLoad(MobclixAdView adView) {
			calcProBanner.setVisibility(View.GONE);
            mainAdViewWrapper.setVisibility(View.VISIBLE);

            adsMainManager.keep();
		}

		@Override
		public String query() {
			return "query";
		}
		
	}
	
	/**
	 * Keeps the more slot in step with moreAdListener for MobClix results, using INVISIBLE so the
	 * layout space is kept.
	 */
	private class MobclixMoreListener implements MobclixAdViewListener {

		@Override
		public String keywords() {
			return "tip,calculator,food";
		}

		@Override
		public void onAdClick(MobclixAdView adView) {

		}

		@Override
		public void onCustomAdTouchThrough(MobclixAdView adView, String string) {

		}

		@Override
		public void onFailedLoad(MobclixAdView adView, int errorCode) {
			Log.d(AdsMoreManager.class.getSimpleName(), Integer.toString(errorCode));
			moreAdViewWrapper.setVisibility(View.INVISIBLE);
            calcProBannerMore.setVisibility(View.VISIBLE);

            adsMoreManager.swap();
		}

		@Override
		public boolean onOpenAllocationLoad(MobclixAdView adView, int openAllocationCode) {
			return false;
		}

		@Override
		public void onSuccessfulLoad(MobclixAdView adView) {
			// A successful load shows the ad wrapper, hides the buy-pro image and keeps the
			// current provider.
			moreAdViewWrapper.setVisibility(View.VISIBLE);
            calcProBannerMore.setVisibility(View.INVISIBLE);

            adsMoreManager.keep();
		}

		@Override
		public String query() {
			return "query";
		}
	}
}
