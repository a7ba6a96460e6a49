/*
 * Runs the start screen: onCreate installs the layout, wires its buttons to onClick and builds a
 * hidden grid of app-icon ads, and onResume refreshes the rate button's visibility and shuffles
 * the icon order. The buttons open the editor on a blank canvas, pick a photo through a chooser
 * whose result comes back through onActivityResult, open the gallery, or show a rate dialog. The
 * back key leads to a quit dialog, or to a rate-before-quitting dialog once isRatePromptDue holds
 * and the app is unrated. The "israted" and "ask-rate-time" preferences carry that state between
 * visits. The small listener classes in this package handle the dialog buttons.
 */
package app.ui.preface;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import app.ads.AdTimer;
import app.color.LayoutHelper;
import app.core.ads.AdDialog;
import app.core.ads.AppIconAdapter;
import app.core.ads.HouseAds;
import app.core.ads.MarketUtil;
import app.prirafen.ui.PrirafenActivity;
import app.resource.IdRes;
import app.resource.LayoutRes;
import app.resource.StringIds;
import app.resource.StyleIds;
import app.ui.gallery.ThumbnailGalleryActivity;

import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

/**
 * Start screen with buttons to doodle on a blank canvas, doodle on a photo,
 * open the gallery and rate the app.
 */
public class PrefaceActivity extends Activity implements
		View.OnClickListener {
	public InterstitialAd adManager;
	public GridView adGrid;
	/**
	 * Counts onResume calls; it is incremented once per resume.
	 */
	public int refreshCount = 0;
	/**
	 * Set to true when a click leaves this screen for another activity or dialog; onResume clears
	 * it on return.
	 */
	public boolean pendingExternal = false;

	public AppIconAdapter adAdapter;
	/**
	 * Mirrors the "moregame_click_number" preference: onResume loads it, and each more-games click
	 * increments it and saves it.
	 */
	public int moreGameClicks;
	
	/**
	 * Cached copy of the "israted" preference; onResume and onKeyDown reread it before use.
	 */
	public boolean rated = false;

	/**
	 * True once PrirafenActivity.totalSessionTime exceeds 900000 ms, which is 15 minutes. The rate
	 * button and the rate-on-quit prompt depend on it.
	 */
	public final boolean isRatePromptDue() {
		SharedPreferences s = this.getPreferences(MODE_PRIVATE);
		// Reads a static counter kept by the editor activity, so the result can change after an
		// editing session; for example, 900001 ms gives true and exactly 900000 gives false.
		return PrirafenActivity.totalSessionTime > 900000L;
	}
	/**
	 * Sends the user to this app's store page and records that the app was rated; both the
	 * rate-now button and the quit-and-rate button call it.
	 */
	public static void openStore(PrefaceActivity a){
		a.rated = true;
		HouseAds h = new HouseAds();
		Context c = a.getApplicationContext();
		Intent intent;
		// The alternate store gets a web link built from the package name; otherwise a market URI
		// is built with the HouseAds referrer parameters appended.
		if (MarketUtil.isAmazonMarket(c)) {
			intent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://www.amazon.com/gp/mas/dl/android?p="
							+ c.getPackageName()));
			// Starting an activity from the application context rather than the activity requires
			// FLAG_ACTIVITY_NEW_TASK, so both branches set it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			intent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("market://details?id="
							+ c.getPackageName()
							+ h.buildReferrerParams()));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		
		c.startActivity(intent);
		
		// Saving "israted" synchronously through commit means the next onResume or back press
		// hides the rate button and skips the rate prompt.
		SharedPreferences s = a.getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = s.edit();
		editor.putBoolean("israted", a.rated);
		editor.commit();
	}
	@Override
	public void onClick(View v) {
		// Each branch compares the clicked view's id with one of the layout's button ids; a view
		// whose id matches none is ignored.
		if (v.getId() == IdRes.preface_button_doodle_on_canvas) {
			this.openEditor("New Blank Canvas");
		} else if (v.getId() == IdRes.preface_button_doodle_on_photo) {
			this.pendingExternal = true;
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			// Request code 400 is the code onActivityResult matches to open the editor on the
			// chosen image.
			startActivityForResult(Intent.createChooser(intent, "Select Picture"),
					400);
		} else if (v.getId() == IdRes.preface_button_more_games) {
			this.pendingExternal = true;
			// The count is saved at once so it survives the activity; onResume reloads it from the
			// same key.
			this.moreGameClicks += 1;
			SharedPreferences s = this.getPreferences(MODE_PRIVATE);
			SharedPreferences.Editor editor = s.edit();
			editor.putInt("moregame_click_number", this.moreGameClicks);
			editor.commit();
			if (MarketUtil.isGoogleMarket(this)) {
				HouseAds.openStore(this);
			} else {
				HouseAds.openStore(this);
			}
		} else if (v.getId() == IdRes.preface_button_gallery) {
			openGallery();
		} else if (v.getId() == IdRes.preface_button_rate){
			this.pendingExternal = true;
			// The dialog's positive button only dismisses, through RateCancelListener, while the
			// neutral button opens the store through RateNowListener.
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			builder1.setTitle(StringIds.preface_rate_title);
			builder1.setMessage(StringIds.preface_rate_msg)
			       .setCancelable(true)
		       .setPositiveButton(StringIds.preface_rate_cancel, new RateCancelListener(this))
		       .setNeutralButton(StringIds.preface_rate, new RateNowListener(this));
			AlertDialog alert11 = builder1.create();
			alert11.show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which showLayout calls next;
		// requesting one afterwards throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (!MarketUtil.isAmazonMarket(this)) {
			// Fullscreen is skipped only when MarketUtil reports the alternate store.
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		HouseAds.useDefaultList = MarketUtil.isGoogleMarket(this);
		this.showLayout();
		// setup the views
		final Button buttonCanvas = (Button) findViewById(IdRes.preface_button_doodle_on_canvas);

		buttonCanvas.setOnClickListener(this);

		final Button buttonPhoto = (Button) findViewById(IdRes.preface_button_doodle_on_photo);
		// Only the photo button is null-checked, so the layout may leave it out; the other four
		// buttons must exist in the layout.
		if (buttonPhoto != null) {
			buttonPhoto.setOnClickListener(this);
		}

		final Button buttonGallery = (Button) findViewById(IdRes.preface_button_gallery);
		buttonGallery.setOnClickListener(this);
		
		final Button moreGamesButton = (Button) findViewById(IdRes.preface_button_more_games);
		moreGamesButton.setOnClickListener(this);

		final ImageView rateButton = (ImageView) findViewById(IdRes.preface_button_rate);
		rateButton.setOnClickListener(this);
		
		// Runs after showLayout because setupAdGrid looks up the grid view in the installed
		// layout.
		this.initAds();
		// Reads numColumns from the gallery style and falls back to 3 when the style does not set
		// it.
		LayoutHelper.columnCount = this.obtainStyledAttributes(
				StyleIds.PaintingThumbnailGallery,
		        new int[] {
		          android.R.attr.numColumns,
		          android.R.attr.padding
		        }).getInt(0, 3);
		HouseAds.campaign = "DJS";
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a back-key down is intercepted; both dialog paths return true, so the default back
		// handling does not finish the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
				
			this.rated = this.getPreferences(MODE_PRIVATE).getBoolean("israted", false);
			long t = 0L;
			// The rate prompt needs the app unrated and isRatePromptDue true; otherwise, or when
			// the last prompt was within ten minutes, the plain quit dialog below is shown.
			if (!this.rated && isRatePromptDue()){
				t = this.getPreferences(MODE_PRIVATE).getLong("ask-rate-time", 0L);
				// For example, a prompt stored 300000 ms ago fails the 600000 ms test and falls
				// through to the plain quit dialog, while the default stored value of 0 passes.
				if (System.currentTimeMillis() - t > 1000l * 60 * 10 ) {
					// prompt to rate; the prompt is not repeated within ten minutes
					t = System.currentTimeMillis();
					// The time is saved before the dialog is shown, so the interval starts
					// whichever button is pressed.
					SharedPreferences s = this.getPreferences(MODE_PRIVATE);
					SharedPreferences.Editor editor = s.edit();
					editor.putLong("ask-rate-time", t);
					editor.commit();
					AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
					builder1.setTitle(StringIds.preface_quit_title);
					// Neutral quits, negative only dismisses, and positive opens the store and
					// then quits.
					builder1.setMessage(StringIds.preface_quit_rate_msg)
					       .setCancelable(true)
				       .setNeutralButton(StringIds.preface_quit_yes, new ExitWithoutRateListener(this))
				       .setNegativeButton(StringIds.preface_quit_cancel, new QuitDeclineListener(this))
				       .setPositiveButton(StringIds.preface_quit_rate, new QuitRateListener(this));
					AlertDialog alert11 = builder1.create();
					alert11.show();
					return true;
				} 
			}
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			builder1.setTitle(StringIds.preface_quit_title);
			// Positive finishes the activity through QuitConfirmListener; neutral only dismisses.
			builder1.setMessage(StringIds.preface_quit_msg)
			       .setCancelable(true)
			       .setPositiveButton(StringIds.preface_quit_yes, new QuitConfirmListener(this))
			       .setNeutralButton(StringIds.preface_quit_cancel, new QuitCancelListener(this));
			AlertDialog alert11 = builder1.create();
			alert11.show();
			return true;
			
		}else {
			super.onKeyDown(keyCode, event);
		}

		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		final ImageView rateButton = (ImageView) findViewById(IdRes.preface_button_rate);
		// Reread from preferences because openStore may have set it while this activity was in the
		// background.
		this.rated = this.getPreferences(MODE_PRIVATE).getBoolean("israted", false);
		// The rate button shows only for an unrated app past the 15-minute threshold.
		if (!this.rated && isRatePromptDue()){
			rateButton.setVisibility(View.VISIBLE);
		} else{
			rateButton.setVisibility(View.GONE);
		}
		Button moreGamesButton = (Button) findViewById(IdRes.preface_button_more_games);
		if (!isRatePromptDue()){
			moreGamesButton.setVisibility(View.GONE);
		}else{
			moreGamesButton.setVisibility(View.GONE);
		}
		// Reattaches the adapter built in setupAdGrid before giving it a fresh display order.
		this.adGrid.setAdapter(this.adAdapter);
		// shuffle the display order of the ad icons
		AppIconAdapter adapter = this.adAdapter;
		// Random.nextInt requires a positive bound, so an empty item list skips the shuffle and
		// leaves displayOrder as it was.
		if (adapter.items.size() != 0) {
			int size = adapter.items.size();
			int[] order = new int[size];
			adapter.displayOrder = order;
			// Starts from the identity order and then applies 30 random swaps; with three items,
			// swapping positions 0 and 2 turns [0,1,2] into [2,1,0], and a swap whose two picks
			// match changes nothing.
			for (int i = 0; i < size; i++) {
				order[i] = i;
			}
			Random random = new Random();
			for (int i = 0; i < 30; i++) {
				int first = random.nextInt(size);
				int second = random.nextInt(size);
				int tmp = order[first];
				order[first] = order[second];
				order[second] = tmp;
			}
		}
		// One column per item puts all the icons in a single row.
		this.adGrid.setNumColumns(this.adAdapter.getCount());
		this.refreshCount += 1;
		// Reloads the saved click count so that onClick increments from the stored value.
		this.moreGameClicks = this.getPreferences(MODE_PRIVATE).getInt("moregame_click_number", 0);
	    this.pendingExternal = false;
	}

	/**
	 * Launches the editor with the given intent action.
	 */
	public void openEditor(String intentAction) {
		Intent myIntent = new Intent();

		myIntent.setAction(intentAction);
		myIntent.setClass(this, PrirafenActivity.class);

		this.startActivity(myIntent);
	}

	/**
	 * Works like openEditor but also sets the URI as the intent's data, so PrirafenActivity
	 * receives the picked image.
	 */
	public void openEditorWithUri(String intentAction, Uri uri) {
		Intent myIntent = new Intent();

		myIntent.setAction(intentAction);
		myIntent.setData(uri);
		myIntent.setClass(this, PrirafenActivity.class);

		this.startActivity(myIntent);
	}

	/**
	 * Gets if an interstitial screen is ready for display. Checks the ad
	 * manager's state and value of AdTimer.shouldShow()
	 * 
	 * @return true if the ad is ready and AdTimer allows showing it
	 */
	public boolean isInterstitialReady() {
		boolean ready = false;
		// The null check comes first, so isLoaded is never called on a missing manager.
		if (this.adManager != null && this.adManager.isLoaded()
				&& AdTimer.shouldShow()) {
			ready = true;
		} else if (this.adManager != null && !this.adManager.isLoaded()) {
		}
		return ready;
	}

	public void showLayout() {
		this.setContentView(LayoutRes.preface);
	}

	public void setupExtras() {
	}

	public void initAds() {
		AdDialog.start(this.getApplicationContext(), 10 * 60 * 1000, 60 * 1000);
		// setupAdGrid runs before setupExtras, which is an empty hook here.
		this.setupAdGrid();
		this.setupExtras();
	}

	public void setupAdGrid() {
		this.adGrid = (GridView) this.findViewById(IdRes.app_ads_grid);
		this.adAdapter = new AppIconAdapter(this);
		this.adGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos,
					long id) {
				// The adapter item at pos is an app id, which is matched against HouseAds.apps by
				// id.
				int item = (Integer) PrefaceActivity.this.adAdapter.getItem(pos);
				PrefaceActivity.this.pendingExternal = true;
				HouseAds ha = new HouseAds();
				String title = null;
				for (int i=0; i<ha.apps.length; i++){
					if (ha.apps[i].id == item){
						title = ha.apps[i].title;
						break;
					}
				}
				// Set before buildReferrerParams runs below, so any read of HouseAds.medium during
				// that call sees "icon_ads".
				HouseAds.medium = "icon_ads";
				String pkg = ha.getPackageName(item);
				// An id with no known package opens nothing.
				if (pkg != null) {
					Intent intent;
					Context c = PrefaceActivity.this;
					if (MarketUtil.isAmazonMarket(c)) {
						intent = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://www.amazon.com/gp/mas/dl/android?p="
										+ pkg));
					} else {
						intent = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("market://details?id="
										+ pkg
										+ ha.buildReferrerParams()));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					
					PrefaceActivity.this.startActivity(intent);
				}
			}
		});
		// The grid is hidden after setup; onResume still fills it with the adapter and a column
		// count.
		this.adGrid.setVisibility(View.GONE);
	}

	public void openGallery() {
		// Sends ACTION_PICK explicitly to ThumbnailGalleryActivity; the result comes back with
		// request code 2.
		Intent myIntent = new Intent(Intent.ACTION_PICK);
		myIntent.setClass(this, ThumbnailGalleryActivity.class);
	    // start and do not pass the current intent.
	    this.startActivityForResult(myIntent, 2);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      
      // Only a successful photo pick (request 400) is handled; a cancelled chooser and the
      // gallery's result are ignored.
      if (requestCode == 400 && resultCode == RESULT_OK) {
    	Uri selectedImage = data.getData();
        this.openEditorWithUri("Doodle On Photo", selectedImage);
      }
    }
	@Override
	public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
      // Saves the AdDialog state before the activity is torn down, then drops the interstitial
      // reference.
      AdDialog.saveState(this);
      this.adManager = null;
      super.onDestroy();
    }
    
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is logged, with one line per permission and its grant result; the
        // platform supplies grantResults in the same order as permissions.
        switch(requestCode){
            case 1:
                for(int i=0;i<permissions.length;i++){
                    Log.i( "MainActivity" ,  "申请的权限为：" + permissions[i] + ",申请结果："+grantResults[i]);
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onStart() {
      super.onStart();

    }

    @Override
    public void onStop() {
      super.onStop();
      
    }
}
