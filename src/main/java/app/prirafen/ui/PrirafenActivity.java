/*
 * Runs a finger-painting screen that hosts a PaintView drawing surface backed by a PaintCanvas
 * engine and a PaintingStore that saves and loads paintings. onCreate builds the views, menu
 * icons, ads and a single uiHandler, then polls until the view has a size before loadFromIntent
 * picks a new, loaded, recovery or photo-based canvas from the intent action. Toolbar icons,
 * playback buttons and option items all funnel through onClick and onToolbarAction, and they
 * switch the shared mode field between drawing, movie playback, zoom and eyedropper. Brush and
 * background settings live in fields, are copied into the engine and are persisted in the
 * activity's preferences on pause. While the screen is resumed, a repeating task writes a
 * "recovery" painting on a worker thread, and onStop waits for that thread.
 */
package app.prirafen.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.daltalor.studio.advancecolorpicker.ColorPickerActivity;
import com.daltalor.studio.paintorcore.prirafen.PaintView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.URL;

import common.ui.display.DisplayUtil;
import app.ads.AdTimer;
import app.brush.palette.PaletteState;
import app.color.BitmapUtil;
import app.core.ads.MarketUtil;
import app.paint.file.PaintingStore;
import app.painting.PaintCanvas;
import app.resource.AnimRes;
import app.resource.DrawableRes;
import app.resource.IdRes;
import app.resource.LayoutRes;
import app.resource.StringIds;

/**
 * Handles clicks for the toolbar icons, playback buttons and the thumbtack and zoom icons itself,
 * routing each by view id.
 */
public class PrirafenActivity extends Activity implements View.OnClickListener, View.OnKeyListener {
	/**
	 * Running total of foreground time across sessions; onStart reloads it from preferences and
	 * onStop adds the elapsed session and writes it back.
	 */
	public static long totalSessionTime;
	public static long lastAutoSaveTime;
	
	public String logTag = "Prirafen Activity";

	public PaintView paintView;

	public AdView adView;
	public PaintCanvas paintEngine;
	public PaintingStore fileManager;

	/**
	 * Values for the mode field; TOUCHPICK, declared further down, is a fifth mode used by the
	 * eyedropper.
	 */
	static final int DRAW_MODE = 1;
	static final int PLAY_MOVIE_MODE = 2;
	static final int ZOOM_IN = 3;
	static final int ZOOM_OUT = 4;
	
	/**
	 * Message codes understood by uiHandler; DISMISS_MORE_AD is only removed in onDestroy and has
	 * no case in handleMessage.
	 */
	static final int DISMISS_MORE_AD = 192;
	static final int SHOW_INTERSTITIAL_AD = 194;
	
	static final int DISMISS_TIPS = 221;
	static final int DISMISS_MENU = 255;
	static final int REDRAW_PROGRESS_BAR = 238;
	static final int REDRAW_CANVAS = 254;

	/**
	 * Drawing, playback and zoom behaviour all branch on this value; isPlaying is true only while
	 * it equals PLAY_MOVIE_MODE.
	 */
	public int mode = DRAW_MODE;

	// background color
	public int backgroundColor = Color.BLACK;
	// brush settings
	public int brushStyle = 53;
	/**
	 * Brush defaults; resetBrush restores exactly these values, and onResume overwrites them from
	 * preferences once any have been saved.
	 */
	public float brushSize = 8.0f;
	public int brushColor = Color.RED;
	public int brushMode = 6;
	/**
	 * Stored under both "brush-alpha" and "brush-pressure" and copied into the engine's
	 * brushAlpha.
	 */
	public int brushPressure = 0xff;
	public int playCount = 0;
	public int brushFlow = 0xff;

	public int defaultBrushStyle = 16;
	
	/**
	 * True when the canvas has no background image; newCanvas only offers a fresh background color
	 * in that case, otherwise it just clears strokes.
	 */
	public boolean isBlankCanvas = true;
	
	/**
	 * When true, loadFromIntent ignores the intent action and always reopens the recovery
	 * painting.
	 */
	public boolean restoreRecovery = false;
	public int canvasWidth, canvasHeight;

	public float density;
	
	// time the last save was started
	public long saveStartTime = 0;
	/**
	 * Set by savePaintingWith; while true, key presses, toolbar actions and option items are
	 * ignored.
	 */
	public boolean busy = false;
	/**
	 * Minimum gap in milliseconds between two saves started through confirmSave.
	 */
	public long saveIdleThreshold = 3000;

	// time to last share
	public long lastShareTime = 0;
	// Intent action
	public String action;

	// share file format, 1 for JPEG, otherwise PNG
	public int shareFormat;

	public boolean enableAds = false;
	
	public RelativeLayout adBar, menuBars;
	public RelativeLayout thumbtackBar, playbackBar;
	
	public TableRow menuIconRow;
	public ImageView menuTurnOnIcon, menuTipsIcon, thumbtackIcon, zoomOriginalIcon;
	public TextView movieSpeedText;

	/**
	 * Tracks whether menuBars has been hidden by toggleMenuBar; DISMISS_MENU and toggleMenuBar
	 * both read and reset it.
	 */
	public boolean menuHidden = false;

	public PaletteState palette;
	
	public MenuIconAdapter menuAdapter;

	public Animation hideAnimation;
	public LinearLayout paintMenuBar;

	public InterstitialAd interstitialAd;
	/**
	 * Ratio between view and painting pixels: 1 when they match, otherwise set by resetCanvasSize
	 * or fitPaintingToView and passed to the brush picker.
	 */
	public float paintingScale = 1.0f;

	/**
	 * The worker started by autoSaveTask for the last recovery save; onStop joins it before
	 * clearing the reference.
	 */
	public Thread recoveryThread;

	/**
	 * All delayed work (size polling, tips dismissal, auto-save, interstitial load) is posted
	 * here, so it runs on the main thread.
	 */
	public Handler uiHandler;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters below: palette comes from onSetupHook, views exist only after
		// setContentView, and uiHandler must exist before scheduleSizeCheck and the delayed
		// messages are posted.
		Log.i(logTag, "onCreate");
		
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Full-screen flags are applied unless the market check in MarketUtil returns true; the
		// title bar is removed in both cases.
		if (!MarketUtil.isAmazonMarket(this)) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		DisplayUtil.lockOrientation(this);
		DisplayUtil.hideStatusBar(this);
		
		// Screen density scales brush width, palette, engine and view so strokes keep their
		// physical size across screens.
		density = DisplayUtil.getDensity(this);
		
		// These display metrics are only formatted into a debug log entry; nothing else reads
		// them.
		DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        int Dwidth=dm.widthPixels;
        int Dheight=dm.heightPixels;
        float Ddensity=dm.density;
        float x_dpi = dm.xdpi;
        
        float y_dpi = dm.ydpi;
        String dimensionHD = "";
        dimensionHD+="The absolute width:"+String.valueOf(Dwidth)+"pixels"+"\n";
        dimensionHD+="The absolute heightin:"+String.valueOf(Dheight)+"pixels"+"\n";
        dimensionHD+="The logical density of the display.:"+String.valueOf(Ddensity)+"\n";
        dimensionHD+="X dimension :"+String.valueOf(x_dpi)+"pixels per inch"+"\n";
        dimensionHD+="Y dimension :"+String.valueOf(y_dpi)+"pixels per inch"+"\n";
        Log.d(logTag, dimensionHD);
        
		// Subclass setup point; palette must be non-null afterwards because the next line
		// dereferences it.
		onSetupHook();
		
		palette.scale = density;
		brushMode = palette.defaultBrushMode();

		setContentView(LayoutRes.main_lite);
			
		paintView = (PaintView)findViewById(IdRes.my_canvas);
		
		adView = (AdView)findViewById(IdRes.ad);
		adBar = (RelativeLayout)findViewById(IdRes.ad_bar);
		
		// The banner is optional in the layout; when present it gets a failure listener and starts
		// loading at once.
		if (adView != null) {
			adView.setAdListener(new AdFailListener(this));
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}

		// Create the interstitial
	    interstitialAd = new InterstitialAd(this);
	    // The interstitial is created now but only loads when SHOW_INTERSTITIAL_AD arrives on
	    // uiHandler.
	    interstitialAd.setAdUnitId(AdTimer.adUnitId);
	    interstitialAd.setAdListener(new ScheduleAdListener(this));
		
		menuBars = (RelativeLayout)findViewById(IdRes.menu_bars);
		thumbtackBar = (RelativeLayout)findViewById(IdRes.thumbtack_menu_bar);
		thumbtackIcon = (ImageView)findViewById(IdRes.icon_thumbtack);
		thumbtackIcon.setOnClickListener(this);
		zoomOriginalIcon = (ImageView)findViewById(IdRes.icon_zoom_original);
		zoomOriginalIcon.setOnClickListener(this);

		// The store and the engine share one PaintCanvas: fileManager.painting points at
		// paintEngine so saves write what the view draws.
		fileManager = new PaintingStore(this);
		
		// new canvas with default size
		paintEngine = new PaintCanvas(this);
		paintEngine.density = density;
		fileManager.painting = paintEngine;
		// Initial width is 5 dp in pixels, e.g. 15 px at density 3; onResume later replaces it
		// with the saved brushSize.
		paintEngine.brushWidth = ( 5 * density);
		paintView.density = density;
		paintView.setPainting(paintEngine);
		paintView.setOnKeyListener(this);

		movieSpeedText = (TextView) findViewById(IdRes.movie_speed);

		// Must run before the bringToFront calls below, since it is what assigns paintMenuBar and
		// menuIconRow.
		buildMenuIcons();
		menuTurnOnIcon = (ImageView) findViewById(IdRes.menu_turnon);
		menuTurnOnIcon.setOnClickListener(this);
		menuTipsIcon = (ImageView)findViewById(IdRes.menu_tips);
		
		playbackBar = (RelativeLayout) findViewById(IdRes.playback_menu_bar);
		ImageButton playback = (ImageButton) findViewById(IdRes.playback_fastbackward);
		playback.setOnClickListener(this);
		playback = (ImageButton) findViewById(IdRes.playback_fastforward);
		playback.setOnClickListener(this);
		playback = (ImageButton) findViewById(IdRes.playback_pause);
		playback.setOnClickListener(this);
		playback = (ImageButton) findViewById(IdRes.playback_stop);
		playback.setOnClickListener(this);
		playback = (ImageButton) findViewById(IdRes.playback_play);
		playback.setOnClickListener(this);
		
		// Progress is on a 0 to 100 scale; REDRAW_PROGRESS_BAR messages carry the new value in
		// arg1.
		ProgressBar progressBar = (ProgressBar) findViewById(IdRes.playback_progressbar);
		progressBar.setMax(100);
		progressBar.setProgress(0);
		progressBar.setIndeterminate(false);
		
		playbackBar.setVisibility(View.GONE);

		movieSpeedText.setVisibility(View.GONE);

		if(paintMenuBar != null)
			paintMenuBar.setVisibility(View.VISIBLE);
		
		menuTurnOnIcon.bringToFront();
		paintMenuBar.bringToFront();
		playbackBar.bringToFront();
		
		thumbtackBar.bringToFront();
		thumbtackBar.setVisibility(View.GONE);
		
		// done setup so far
		SharedPreferences settings = getPreferences(0);
		// Launch counter, read here and incremented, but only written back in onDestroy.
		playCount = settings.getInt("play_number", 0);
		playCount++;
		settings.getBoolean("israted", false);
		
		// Every branch is wrapped in one try so a failing UI update is logged rather than crashing
		// the main thread.
		uiHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try{
					// Sent with the progress in arg1, so replay progress is drawn from the main
					// thread.
					if(msg.what == REDRAW_PROGRESS_BAR){
						int progress = msg.arg1;
						ProgressBar progressBar = (ProgressBar) findViewById(IdRes.playback_progressbar);
						progressBar.setProgress(progress);
					}					
					else if(msg.what == DISMISS_TIPS){
						menuTipsIcon.setVisibility(View.GONE);
					}
					else if(msg.what == DISMISS_MENU){
						if(menuHidden){
						    menuHidden = false;
							menuBars.setVisibility(View.VISIBLE);
						}
					}
					else if(msg.what == REDRAW_CANVAS){
						paintView.redraw(null, false);
					}
					else if(msg.what == SHOW_INTERSTITIAL_AD){
						AdRequest adRequest = new AdRequest.Builder().build();
						interstitialAd.loadAd(adRequest);
					}
					
				}catch(Exception e){
					e.printStackTrace();
				}
				 
			}
		};
		
		// The view posts its messages, such as canvas redraws, through this same handler.
		paintView.handler = uiHandler;
		// start off	
		scheduleSizeCheck(savedInstanceState);
		
		/* hide the tips after 5 seconds */
		uiHandler.sendEmptyMessageDelayed(DISMISS_TIPS, 5000);
		
		Animation showAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(),
				   AnimRes.menu_popup_grow_fade_in);		
		hideAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(),
						AnimRes.menu_popup_shrink_fade_out);
		
		resetBrush();
		
		long now = System.currentTimeMillis();
		// Aims the ad load 5 s before the next scheduled show, e.g. next show 60 s away gives a 55
		// s delay; a negative result is treated by Handler as no delay.
		long wait = AdTimer.lastShownTime + AdTimer.intervalMillis - now - 5000; // 5 second before show ad 
		uiHandler.sendEmptyMessageDelayed(SHOW_INTERSTITIAL_AD, wait);
		
	}

	/**
	 * Empty here; openBrushPicker passes its intent through this method before adding the brush
	 * extras.
	 */
	public void applyIntentExtras(Intent intent) {
	}

	/**
	 * Empty here; onCreate calls it before using palette, so an override is where palette gets
	 * assigned.
	 */
	public void onSetupHook() {
	}
	
	/**
	 * Sends the current brush settings; the result comes back to onActivityResult under request
	 * code 100.
	 */
	public void openBrushPicker() {
		Intent brushIntent = new Intent();
		applyIntentExtras(brushIntent);
		brushIntent.putExtra("Brush Style", brushStyle);
		brushIntent.putExtra("Brush Color", brushColor);
		brushIntent.putExtra("Brush Size", brushSize);
		// The picker receives only a flag for whether the mode is 6, not the mode value itself.
		brushIntent.putExtra("Brush Kid Mode", brushMode == 6);
		brushIntent.putExtra("Brush Pressure", brushPressure);
		brushIntent.putExtra("Brush Flow", brushFlow);
		brushIntent.putExtra("Paint Scale", paintingScale);
		startActivityForResult(brushIntent, 100);
	}
	
	/**
	 * Writes the current painting under the name "recovery"; any exception is swallowed so
	 * auto-save and callers continue.
	 */
	public void saveRecovery() {
		try {
			fileManager.saveToName("recovery");
		} catch (Exception e) {
		}
	}
	
	@Override
	  public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While a save runs, every key is consumed so the user cannot leave or open menus
		// mid-save.
		if(busy)
			return true;
		
		if ((keyCode == KeyEvent.KEYCODE_MENU  )
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if(isPlaying())
				return false;
			else{
				return false;
			}
		}
	    else if ((keyCode == KeyEvent.KEYCODE_BACK )
							&& event.getAction() == KeyEvent.ACTION_DOWN) {
	        // Back first stops a running replay; only a second press in draw mode reaches the exit
	        // dialog.
	        if (isPlaying()) {
	            	stopPlayback();
	            	return true;
	           }
	        else {

	        	 AlertDialog.Builder builder = new AlertDialog.Builder(this);
	             	builder.setTitle(StringIds.prirafen_exit_title);
	             
	             	// The exit dialog depends on paintEngine.saved. One version offers save,
	             	// exit without saving or cancel; the other offers exit or cancel.
	             	if(!paintEngine.saved){
	            		builder.setMessage(StringIds.prirafen_exit_notsave_msg)
	            		       .setCancelable(true)
	            		       .setPositiveButton(StringIds.prirafen_exit_save, new SaveDialogListener(this))
	            		       .setNeutralButton(StringIds.prirafen_exit_nosave, new FinishDialogListener(this))
	            		       .setNegativeButton(StringIds.prirafen_exit_cancel, null);

	            	}
	            	else{
	            		builder.setMessage(StringIds.prirafen_exit_msg)
						       .setCancelable(true)
						       .setPositiveButton(StringIds.prirafen_exit, new ExitDialogListener(this))
						       .setNeutralButton(StringIds.prirafen_exit_cancel, new NoopClickListener(this));
	            	}


	        		AlertDialog dialog = builder.create();
	        		dialog.show();
	        		return true;
	    	}
	   } 
	        // Otherwise defer to system default behavior.
	      return super.onKeyDown(keyCode, event);
	    
	  }

	/**
	 * Keys delivered to the paint view are never consumed here, so they fall through to normal
	 * dispatch.
	 */
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Restores the same defaults as the field initialisers, including the black background.
	 */
	public void resetBrush() {
        backgroundColor = Color.BLACK;
		brushStyle = 53;
		brushSize = 8.0f;
		brushColor = Color.RED;
		brushMode = 6;
		brushPressure = 0xff;
		brushFlow = 0xff;
	}
	
	/**
	 * The "pref-saved" marker is what lets onResume know the other keys exist.
	 */
	public void savePreferences() {

		SharedPreferences settings = getPreferences(0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("pref-saved", "yes");
		editor.putInt("background-color", backgroundColor);
		editor.putInt("brush-style", brushStyle);
		editor.putFloat("brush-size", brushSize);
		editor.putInt("brush-color", brushColor);
		editor.putInt("brush-mode", brushMode);
		editor.putInt("brush-alpha", brushPressure);
		editor.putInt("brush-pressure", brushPressure);
		editor.putInt("brush-flow", brushFlow);
		// commit the preference change
		editor.commit();
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i(logTag, "onPause - store preference");

		savePreferences();
		
		// Stops the repeating recovery save while the activity is not in front.
		uiHandler.removeCallbacks(autoSaveTask);
		
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i(logTag, "onResume - restore preference");

		SharedPreferences settings = getPreferences(0);

		// Without the marker the current field values, i.e. the defaults, are kept and still
		// pushed into the engine below.
		String pref_str = settings.getString("pref-saved", null);
		if (pref_str != null) {
			backgroundColor = settings
					.getInt("background-color", backgroundColor);
			brushStyle = settings.getInt("brush-style", brushStyle);
			brushColor = settings.getInt("brush-color", brushColor);
			brushSize = settings.getFloat("brush-size", brushSize);
			brushMode = settings.getInt("brush-mode", brushMode);
			brushPressure = settings.getInt("brush-alpha", brushPressure);
			brushPressure = settings.getInt("brush-pressure", brushPressure);
			brushFlow = settings.getInt("brush-flow", brushFlow);

		}
		paintEngine.backgroundColor = backgroundColor;

		// With brush style 112 the engine paints in the background color instead of the brush
		// color.
		if (brushStyle != 112)
			paintEngine.brushColor = brushColor;
		else
			paintEngine.brushColor = backgroundColor;

		// The engine's brushWidth receives brushSize.
		paintEngine.brushType = brushStyle;
		paintEngine.brushWidth = brushSize;
		paintEngine.brushMode = brushMode;
		paintEngine.brushAlpha = brushPressure;
		paintEngine.brushFlow= brushFlow;

		// Each resume resets mirror mode to 1 and rebuilds the engine's layer.
		paintEngine.mirrorMode = 1;
		if (paintEngine != null)
			paintEngine.resetLayer();
		
		// Starts the auto-save cycle while the activity is in front; onPause stops it.
		uiHandler.postDelayed(autoSaveTask, 30 * 1000);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Start of the visible interval that onStop adds to totalSessionTime.
		sessionStart = System.currentTimeMillis();

		// get existing settings
		SharedPreferences settings = getPreferences(0);
		totalSessionTime = settings.getLong("sesstion-time", 0);

		Log.i(logTag, "onStart:game duration " + totalSessionTime);
	}

	@Override
	public void onStop(){
		super.onStop();

	    // E.g. visible from 10:00:00 to 10:00:45 adds 45000 ms to the stored total under
	    // "sesstion-time".
	    long now = System.currentTimeMillis();
		long sessionTime = now - sessionStart;
		totalSessionTime += sessionTime;

	    //get existing settings
	    SharedPreferences settings = getPreferences(0);
	    SharedPreferences.Editor editor = settings.edit();
		editor.putLong("sesstion-time", totalSessionTime);
		//commit the preference change
		editor.commit();
		
		Log.i(logTag, "onStop:game duration " + totalSessionTime);
		
		// Blocks until the last recovery save has finished, retrying the join after each
		// interrupt.
		if(recoveryThread != null){
			boolean retry = true;
			while(retry){
				try{
					recoveryThread.join();
					retry = false;
				}catch(InterruptedException e){}
			}
			recoveryThread = null;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
	}
	
	// waits until the view has a size before the painting is created
	public Runnable sizeCheckTask = new Runnable(){
		// Polls every 500 ms until the view has a non-zero size, then loads the painting once;
		// errors, including Error, are only logged.
		public void run(){
			Log.i(logTag, "delay to create painting");
			try {
					int w = paintView.getWidth();
					int h = paintView.getHeight();
					if (w != 0 && h != 0) {
						loadFromIntent();
					}
					else
						uiHandler.postDelayed(sizeCheckTask, 500);
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				} 
		}
	};
	
	/**
	 * The bundle is not read; the first size check simply runs 500 ms after onCreate.
	 */
	public void scheduleSizeCheck(Bundle bundle) {
		uiHandler.postDelayed(sizeCheckTask, 500);

	}
    
    public String getShareText() {
    	return null;
    }
    
	/**
	 * Chooses the starting painting from the intent action, compared without case except for the
	 * two photo actions.
	 */
	public void loadFromIntent() {
		// Load image data,
		Intent intent = getIntent();
		String action = intent.getAction();
		this.action = action; 

		// A recovery file takes priority over "New Blank Canvas": the interrupted painting is
		// reopened instead of a blank one.
		if (!restoreRecovery) {
			// check is there a recorded stroke file.

			if (hasRecoveryFile()
					&& action.equalsIgnoreCase("New Blank Canvas")) {
				loadPaintingByName("recovery");
				fitPaintingToView();

				paintEngine.handler = uiHandler;
				paintEngine.palette = palette;
				isBlankCanvas = !paintEngine.hasBackground;

			} else if (action.equalsIgnoreCase("Edit Paint")) {
				String name = intent.getStringExtra("paint_name");
				loadPaintingByName(name);

				fitPaintingToView();

				paintEngine.handler = uiHandler;
				paintEngine.palette = palette;
				isBlankCanvas = !paintEngine.hasBackground;
				
			} else if (action.equalsIgnoreCase("Movie Paint")) {
				String name = intent.getStringExtra("paint_name");
				loadPaintingByName(name);
				fitPaintingToView();
				paintEngine.palette = palette;
				paintEngine.handler = uiHandler;

				//skip ready
				onToolbarAction(DrawableRes.btn_movie);
				// Playback was just started, so the final redraw at the end of this method is
				// skipped.
				return;
			} else if (action.equalsIgnoreCase("New Blank Canvas")) {
				// Canvas size is derived from the view size, then the view transform is set before
				// the engine buffers are allocated.
				resetCanvasSize();
				
			    fitPaintingToView();
			    
				resizeCanvas(canvasWidth, canvasHeight);
				isBlankCanvas = true;

			} else if (action
					.equals("Doodle On Photo") || action.equals("Image From Other App")) {
				// load background painting here.
				Uri data = intent.getData();

				// Photo canvases use a white background, and it is persisted so later resumes keep
				// it.
				backgroundColor = Color.WHITE;
				SharedPreferences settings = getPreferences(0);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("background-color", backgroundColor);
				editor.commit();				

				Bitmap bitmap = null;
				try {
					bitmap = loadImageFromUri(data);
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}
					
				// On success the canvas takes the decoded image's size, which decodeScaledBitmap
				// bounds by the view size.
				if (bitmap != null) {
					canvasWidth = bitmap.getWidth();
					canvasHeight = bitmap.getHeight(); 
					
					resizeCanvas(canvasWidth, canvasHeight);
					
					// preload paint cache
					fitPaintingToView();
					isBlankCanvas = false;
					
					paintEngine.setBackground(bitmap);
					paintEngine.clearCanvas();
					paintView.redraw(null, false);
					return;
				}

				// Decoding failed, so a blank view-sized canvas is set up before the failure
				// dialog is shown.
				resetCanvasSize();
				fitPaintingToView();
				
				resizeCanvas(canvasWidth, canvasHeight);
				isBlankCanvas = true;
				paintView.redraw(null, false);
					
				new AlertDialog.Builder(this)
				.setTitle("")
				.setMessage(StringIds.fail_load)
				.setNegativeButton(
						StringIds.OK,
						new NoopClickListener(this)).create().show();
				return;
			}
		} else {
			// When restoreRecovery is set, the intent action is ignored and the recovery painting
			// is always loaded.
			loadPaintingByName("recovery");
			fitPaintingToView();

			paintEngine.handler = uiHandler;
			paintEngine.palette = palette;
			isBlankCanvas = !paintEngine.hasBackground;
		}
		paintView.redraw(null, false);
	}

	/**
	 * Both conditions are checked at tap time, e.g. a second tap 2 s after a save started is
	 * ignored with the default 3000 ms threshold.
	 */
	public void confirmSave() {
		long now = System.currentTimeMillis();
		// only when there is a painting and no save was started just before
		boolean enabled = !paintEngine.isEmpty()
				&& now - saveStartTime > saveIdleThreshold;
		if (enabled) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(null);
			builder.setMessage(StringIds.save_painting)
					.setCancelable(true)
					.setPositiveButton(StringIds.yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// The save callback is an AdAfterSaveCallback bound to this
									// activity, run by the store once saving finishes.
									savePaintingWith(new AdAfterSaveCallback(
											PrirafenActivity.this));
									
								}
							})
					.setNegativeButton(StringIds.no, null);
			builder.create().show();
		}
	}

	/**
	 * Asks first; on "yes" the painting is exported to a fixed file in the share directory and
	 * offered through a chooser.
	 */
	public void sharePainting() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(null);
		builder.setMessage(StringIds.share_painting)
				.setCancelable(true)
				.setPositiveButton(StringIds.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
									// An empty painting closes the dialog without sharing.
									if (paintEngine.isEmpty())
										return;
									long now = System.currentTimeMillis();
									// Shares closer than 10 s apart are dropped silently, e.g. a
									// second confirm 4 s after the first does nothing.
									if (now - lastShareTime > 10000) {
										lastShareTime = System.currentTimeMillis();
										
										Bitmap image = paintEngine.exportBitmap();
										File shareFile = null;
										if (shareFormat == 1) {
											// save image as JPEG to the share directory
											if (image != null) {
												try {
													fileManager.progressDialog = ProgressDialog.show(fileManager.context, "",
															"Saving. Please wait...", true);
												} catch (Exception e) {
												}
												try {
													// Each share overwrites the same file name, so only
													// the latest export exists on disk.
													File file = new File(fileManager.shareDir + "PaintJoy.jpg");
													try (BufferedOutputStream stream = new BufferedOutputStream(
															new FileOutputStream(file))) {
														image.compress(Bitmap.CompressFormat.JPEG, 95, stream);
														stream.flush();
													}
													shareFile = file;
												} catch (FileNotFoundException e) {
													Toast.makeText(fileManager.context,
															"Fail to save image for share. Please check SD card.",
															Toast.LENGTH_SHORT).show();
													Log.e("ImageManager", "PaintJoy not found");
												} catch (Exception e) {
													Log.e("ImageManager", "PaintJoy io error");
													Toast.makeText(fileManager.context,
															"Fail to save image for share. Please check SD card.",
															Toast.LENGTH_SHORT).show();
												} finally {
													fileManager.dismissProgress();
												}
											}
										} else {
											// save image as PNG to the share directory
											if (image != null) {
												try {
													fileManager.progressDialog = ProgressDialog.show(fileManager.context, "",
															"Saving. Please wait...", true);
												} catch (Exception e) {
												}
												try {
													File file = new File(fileManager.shareDir + "PaintJoy.png");
													try (BufferedOutputStream stream = new BufferedOutputStream(
															new FileOutputStream(file))) {
														image.compress(Bitmap.CompressFormat.PNG, 100, stream);
														stream.flush();
													}
													shareFile = file;
												} catch (FileNotFoundException e) {
													Toast.makeText(fileManager.context,
															"Fail to save image for share. Please check SD card.",
															Toast.LENGTH_SHORT).show();
												} catch (Exception e) {
													Toast.makeText(fileManager.context,
															"Fail to save image for share. Please check SD card.",
															Toast.LENGTH_SHORT).show();
												} finally {
													fileManager.dismissProgress();
												}
											}
										}
										if (shareFile != null) {
											Context context = getApplicationContext();
											// The authority is the package name plus ".provider",
											// which must match a provider declared for this app.
											String fileProviderName = context.getPackageName()+".provider";
											Uri uri = FileProvider.getUriForFile(PrirafenActivity.this, fileProviderName, shareFile);												
											try {
												Intent shareIntent = new Intent();
												shareIntent.putExtra(Intent.EXTRA_TEXT, getShareText());
												shareIntent
														.setAction(Intent.ACTION_SEND);
												shareIntent
														.setType((shareFormat == 1) ? "image/jpeg"
																: "image/png");
												shareIntent
														.putExtra(
																Intent.EXTRA_STREAM,
																uri);
												// The read grant lets the receiving app open the
												// content URI without storage permission.
												shareIntent
														.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
												startActivity(Intent
														.createChooser(
																shareIntent,
																"Share Painting"));
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
																			
								}
									
						})
				.setNegativeButton(StringIds.no, null);
		builder.create().show();
	}

	/**
	 * Playback state is derived from mode alone, not from the engine's thread state.
	 */
	public boolean isPlaying(){
		return mode == PLAY_MOVIE_MODE;
	}
	
	/**
	 * Does nothing outside playback; any exception while stopping is swallowed.
	 */
	public void stopPlayback(){
		try{
			if(!isPlaying())
				return;
			if (isPlaying()) {
				if (paintEngine != null) {
					// Setting state 4 and joining renderThread means this call blocks the main
					// thread until the render thread returns.
					if (paintEngine.threadState != 4) {
						paintEngine.threadState = 4;
						boolean retry = true;
						while (retry) {
							try {
								paintEngine.renderThread.join();
								retry = false;
							} catch (InterruptedException e) {
							}

						}

					}
				}

				mode = DRAW_MODE;
				// A replay opened with the "Movie Paint" action closes the activity when it stops
				// instead of returning to drawing.
				if(action.equalsIgnoreCase("Movie Paint")){
					finish();
					return;
				}
			}

			playbackBar.setVisibility(View.GONE);
			movieSpeedText.setVisibility(View.GONE);
			if (paintMenuBar != null)
				paintMenuBar.setVisibility(View.VISIBLE);
			if (paintMenuBar != null)
				paintMenuBar.setVisibility(View.VISIBLE);
			paintView.redraw(null, false);			
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Shows the current strokes-per-frame value, e.g. "x3".
	 */
	public void showPlaybackSpeed(){
		StringBuilder builder = new StringBuilder();
		builder.append("x");
		builder.append(paintEngine.maxStrokesPerFrame);
		movieSpeedText.setText(builder.toString());
		movieSpeedText.setVisibility(View.VISIBLE);
		
	}
	
	@Override
	public void onClick(View btn) {
		// Menu icons all share id 10000 and carry their drawable id as tag, which becomes the
		// toolbar command.
		if (btn.getId() == 10000) {
			int command = (Integer) btn.getTag();
			onToolbarAction(command);
		} else if (btn.getId() == IdRes.menu_turnon) {
			toggleMenuBar();
		} else if (btn.getId() == IdRes.icon_thumbtack){
			thumbtackBar.setVisibility(View.GONE);
				
			if (mode == DRAW_MODE)
				Log.e(logTag, "!!!game in darwing mode already");
			
			paintMenuBar.setVisibility(View.VISIBLE);
			mode = DRAW_MODE;
			paintView.redraw(null, false);
		} else if (btn.getId() == IdRes.icon_zoom_original){
			thumbtackBar.setVisibility(View.GONE);
			paintMenuBar.setVisibility(View.VISIBLE);
			if (mode == DRAW_MODE)
				Log.e(logTag, "!!!game in darwing mode already");
			mode = DRAW_MODE;
			paintView.resetZoom();
			paintView.redraw(null, false);
		}
		else if (btn.getId() == IdRes.playback_fastbackward) {
			// Speed steps down by one stroke per frame but never below 1.
			if(paintEngine.maxStrokesPerFrame > 1)
				paintEngine.maxStrokesPerFrame--;
			showPlaybackSpeed();
		} else if (btn.getId() == IdRes.playback_fastforward) {
			// Speed steps up by one, capped at the engine's maxStrokeSize.
			paintEngine.maxStrokesPerFrame++;
			if(paintEngine.maxStrokesPerFrame > paintEngine.maxStrokeSize)
				paintEngine.maxStrokesPerFrame = paintEngine.maxStrokeSize;
			showPlaybackSpeed();
		} else if (btn.getId() == IdRes.playback_pause) {
			
			if (paintEngine.threadState == 1) {
				// stroke will stop
				paintEngine.threadState = 2;
			}
		
		} else if (btn.getId() == IdRes.playback_play) {
			// Play starts the render thread again on the view's surface, which also resumes a
			// paused replay.
			paintEngine.startRenderThread(paintView.surfaceHolder);
		} else if (btn.getId() == IdRes.playback_stop) {
			stopPlayback();
		}
		
	}

	/**
	 * Dispatches a toolbar command by the drawable id of the tapped icon; ignored entirely while
	 * busy.
	 */
	public void onToolbarAction(int toolId) {
		if (busy)
			return;

		if (toolId == DrawableRes.btn_new) {
			if (mode != DRAW_MODE)
				mode = DRAW_MODE;
			
			// An empty painting needs no confirmation and goes straight to a new canvas.
			if (paintEngine.isEmpty()) {
				// new empty paper
				newCanvas();
				return;
			}

			// Unsaved work prompts save, discard or cancel; the listeners handle the new canvas
			// after the choice.
			if (!paintEngine.saved) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(StringIds.new_canvas_title);
					builder.setMessage(StringIds.new_canvas_text)
		               .setCancelable(true)
			          .setPositiveButton(StringIds.save, new NewCanvasSaveListener(this))
			          .setNeutralButton(StringIds.not_save, new NewCanvasNoSaveListener(this))
			          .setNegativeButton(StringIds.cancel, null);
		          builder.create().show();
		 	 } else {				
					newCanvas();
			  }
			
		} else if (toolId == DrawableRes.btn_brush) {
			if (mode != DRAW_MODE) {
				mode = DRAW_MODE;
				paintView.redraw(null, false);
			} else{

				// Palettes that use the picker open it; otherwise the palette's current style is
				// applied directly with mode 6 and full pressure.
				if(palette.usesBrushPicker()){
					openBrushPicker();
					return;
				}
				
				brushStyle = palette.currentBrushStyle();	
				brushMode = 6;
				brushPressure = 0xff;
				
				paintEngine.brushType = brushStyle; 
				paintEngine.brushWidth = brushSize; 
				paintEngine.brushMode = brushMode; 
				paintEngine.brushAlpha = brushPressure; 
				
				return;

			}
		} else if (toolId == DrawableRes.btn_color) {
			if (mode != DRAW_MODE) {
				mode = DRAW_MODE;
				paintView.redraw(null, false);
			}

			// The color result returns under request code 200 and also updates the brush mode
			// there.
			Intent intent = new Intent();
			intent.setClass(this, ColorPickerActivity.class);
			intent.putExtra("for_brush", true);
			intent.putExtra("current_color", brushColor);
			intent.putExtra("current-alpha", brushPressure);
			startActivityForResult(intent, 200);
		} else if (toolId == DrawableRes.btn_movie) {
			// Entering playback hides the tips and paint menu and resets zoom before starting the
			// render thread.
			menuTipsIcon.setVisibility(View.GONE);
			paintMenuBar.setVisibility(View.GONE);
			if (mode != DRAW_MODE)
				mode = DRAW_MODE;
			paintView.resetZoom();

			if (!isPlaying()) {
				mode = PLAY_MOVIE_MODE;

				paintMenuBar.setVisibility(View.GONE);

				playbackBar.setVisibility(View.VISIBLE);
				showPlaybackSpeed();

				// Hides the menu bars as well, so the replay uses the full surface.
				toggleMenuBar();
				paintEngine.startRenderThread(paintView.surfaceHolder);
			}

		} else if (toolId == DrawableRes.btn_undo) {
			// The engine returns the area that changed; only that rectangle is redrawn, and
			// nothing when it returns null.
			Rect dirty = null;
			try {
				dirty = paintEngine.undo();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(dirty != null)
				paintView.redraw(dirty, false);

		} else if (toolId == DrawableRes.btn_redo) {
			Rect dirty = null;
			try {
				dirty = paintEngine.redo();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(dirty != null)
				paintView.redraw(dirty, false);
		} else if (toolId == DrawableRes.btn_eyedropper) {
			setEyedropperMode(true);
			
		} else if (toolId == DrawableRes.btn_save) {
			confirmSave();
		} else if (toolId == DrawableRes.btn_share) {
			// Sharing from the toolbar needs a non-empty painting even before the confirmation
			// dialog.
			if (!paintEngine.isEmpty()) {
				sharePainting();	
			}
		}

	}

	/**
	 * Non-cancelable dialog whose only button closes the activity.
	 */
	public void showOutOfMemory() {
		// set title
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Sorry!")
				.setMessage(
						"Ops, game has to quit as system free memory is not enough. Please try to close a few app to free some memory, then try again.")
				.setCancelable(false)
				.setNegativeButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						PrirafenActivity.this.finish();
					}
				});
		builder.create().show();

	}

	/**
	 * Loads a named painting into the engine; returns false after showing a failure dialog and
	 * falling back to a blank view-sized canvas.
	 */
	public boolean loadPaintingByName(String key) {
		Log.i(logTag, "load painting " + key);
		// Clears any previous background image so a painting without one does not inherit it.
		paintEngine.setBackground(null);
		if (fileManager.loadPainting(paintEngine, key)) {
			if (paintEngine != null) {
				paintEngine.resetLayer();
				// copy the loaded painting into the cache canvas
				try {
					Paint paint = new Paint();
					// Copies the loaded base bitmap into the layer canvas with the engine's source
					// transfer mode, replacing rather than blending.
					paint.setXfermode(paintEngine.srcMode);
					if (paintEngine.layerCanvas != null)
						paintEngine.layerCanvas.drawBitmap(paintEngine.baseBitmap, 0.0f, 0.0f, paint);
				} catch (Exception e) {
				}
			}

			// The loaded painting's background color becomes the activity's color and is
			// persisted.
			backgroundColor = paintEngine.backgroundColor;
			SharedPreferences settings = getPreferences(0);
			SharedPreferences.Editor editor = settings.edit();

			editor.putInt("background-color", backgroundColor);
			editor.commit();
			
			canvasWidth = paintEngine.canvasWidth;
			canvasHeight = paintEngine.canvasHeight;
			
			return true;
		}

		// Requests garbage collection before the fallback canvas allocates new buffers.
		System.gc();

		// set title
		new AlertDialog.Builder(this).setTitle("")
				.setMessage(StringIds.fail_load)
				.setNegativeButton(StringIds.OK, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				}).create().show();

		resetCanvasSize();
		fitPaintingToView();
		resizeCanvas(canvasWidth, canvasHeight);
		isBlankCanvas = true;

		return false;
	}

	/**
	 * Shows a progress dialog and starts the store's background SaveTask; the callback is stored
	 * on fileManager for when the task ends.
	 */
	public void savePaintingWith(PaintingStore.SaveCallback cb){
		busy = true;

		saveStartTime = System.currentTimeMillis();
		// saveStartTime drives the confirmSave threshold, so it is set before the task starts.
		fileManager.saveCallback = cb;
		
		try {
			fileManager.progressDialog = ProgressDialog.show(fileManager.context, "", "Saving. Please wait...", true);
		} catch (Exception e) {
		}
		System.gc();
		fileManager.painting = paintEngine;
		try {
			// SaveTask is an inner class of the store, so it is created through fileManager and
			// receives one null URL.
			fileManager.new SaveTask(null).execute(new URL[]{null});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Canvas equals the view size, except that views larger than 1500 px on a side get a canvas
	 * about three quarters as large, e.g. 1600x2560 gives about 1200x1920.
	 */
	public void resetCanvasSize(){
		int w = paintView.getWidth();
		int h = paintView.getHeight();
		paintingScale = 1;

		// The same large-view check also raises the view's touch tolerance to 8.
		if (Math.max(w, h) > 1500){
			paintingScale = 1.3333334f;
			canvasWidth = (int)(w / paintingScale);
			canvasHeight = (int)(h / paintingScale);
			
			Log.i(logTag, "HD device. painting size is " + canvasWidth + "x" + canvasHeight);
		}
		else {
			canvasWidth = w;
			canvasHeight = h;
		}

		if (Math.max(w, h) > 1500) 
			paintView.setTouchTolerance(8);
		
	}

	/**
	 * Fits the painting into the view at the largest uniform scale and centres it; equal sizes
	 * just reset the scale to 1.
	 */
	public void fitPaintingToView() {
		int viewCanvasWidth = paintView.getWidth();
		int viewCanvasHeight = paintView.getHeight();
		
		if (viewCanvasWidth == canvasWidth && viewCanvasHeight == canvasHeight)
			paintingScale = 1;
		else {

			Matrix paperMatrix = new Matrix();
			float widthRatio = viewCanvasWidth * 1.0f / canvasWidth;
			float heightRatio = viewCanvasHeight * 1.0f / canvasHeight;

			// The smaller ratio keeps the whole painting visible, e.g. view 1000x1600 and canvas
			// 800x1000 give ratios 1.25 and 1.6, so scale 1.25.
			float scale = Math.min(widthRatio, heightRatio);

			// center painting within canvas
			int offsetx = (int) (canvasWidth * scale / 2);
			// Continuing the example: offsets 500 and 625 against centre 500 and 800 translate by
			// (0, 175), centring vertically.
			int offsety = (int) (canvasHeight * scale / 2);
			int centerX = viewCanvasWidth / 2;
			int centerY = viewCanvasHeight / 2;

			paperMatrix.setScale(scale, scale);
			paperMatrix.postTranslate(centerX - offsetx, centerY - offsety);
			paintingScale = scale;

			paintView.setPaintingDefaultScaleMatrix(paperMatrix);
			paintEngine.transform.set(paperMatrix);
		}

	}	

	/**
	 * Returns null when the URI cannot be opened; otherwise the image is decoded scaled to the
	 * view size.
	 */
	public Bitmap loadImageFromUri(Uri uri) {
		ParcelFileDescriptor pfd = BitmapUtil.openDescriptor(this, uri);
		Bitmap b = null;
		if (pfd != null) {
			b = BitmapUtil.decodeScaledBitmap(pfd, paintView.getWidth(),
					paintView.getHeight());
		}
		return b;
	}
	
	/**
	 * Returns whether the engine accepted the size; out of memory shows the quit dialog and other
	 * exceptions yield false.
	 */
	public boolean resizeCanvas(int w, int h) {
		Log.i(logTag, "painting size: " + w + "," + h);

		boolean result = false;
		try {
			result = paintEngine.setSize(w, h);
			paintEngine.palette = palette;
			paintEngine.handler = uiHandler;
			if (result) {
				paintEngine.clearCanvas();
				// With a recovery file present, the new canvas also drops any background image.
				if(hasRecoveryFile()){
					paintEngine.setBackground(null);
				}
			}
			
		} catch (OutOfMemoryError e) {
			showOutOfMemory();
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * A blank canvas gets a new background color, from the picker (request 300) or chosen here; a
	 * canvas with an image only has its strokes cleared.
	 */
	public void newCanvas() {
		if(isBlankCanvas){
			if(palette.usesColorPicker()){
				
				android.content.Intent intent = new android.content.Intent();
				intent.setClass(PrirafenActivity.this, ColorPickerActivity.class);
				intent.putExtra("for_brush", false);
				intent.putExtra("current_color", backgroundColor);		//need to provide the starting color	   
				
				startActivityForResult(intent, 300);
			
			}
			else{
				// every 10th canvas is white, every 5th black, else a random color
				int count = PaletteState.colorCount;
				// The shared counter chooses the color: 10 or 20 give white, 5 or 15 give black,
				// and others a random color with each channel 0 to 254.
				int color = count % 10 == 0 ? Color.WHITE
						: count % 5 == 0 ? Color.BLACK
						: Color.argb(255, palette.random.nextInt(255), palette.random.nextInt(255),
								palette.random.nextInt(255));
				PaletteState.colorCount++;
				backgroundColor = color;
		
				paintView.resetZoom();
				mode = DRAW_MODE;
				paintEngine.backgroundColor = backgroundColor;
				paintEngine.clearCanvas();
				paintView.redraw(null, false);
				return;
			}
		}
		else{
			paintEngine.clearCanvas();
			paintView.redraw(null, false);
		}
		// Reached by the picker and non-blank paths; the random-color path returns after doing the
		// same steps itself.
		paintView.resetZoom();
		mode = DRAW_MODE;
		return;
	}
	
	/**
	 * Inflates one icon cell and tags both cell and icon with the drawable id at that position of
	 * the adapter.
	 */
	public View createMenuIcon(int position, View view) {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ImageView icon = null;

		if (view == null) {
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			
			// Computes a width in dp minus 88; nothing below reads it.
			int menuWidth = (int) (metrics.widthPixels / metrics.density - 88.0f);

			view = inflater.inflate(
					LayoutRes.menu_icon, null);
			icon = (ImageView) view.findViewById(IdRes.menu_icon);
			FrameLayout container = (FrameLayout) view;

		}

		icon.setImageResource(menuAdapter.iconIds[position]);
		// The shared id 10000 is what onClick checks to route the tap to onToolbarAction.
		icon.setId(10000);
		icon.setTag(menuAdapter.iconIds[position]);
		icon.setOnClickListener(this);
		view.setId(10000);
		view.setTag(menuAdapter.iconIds[position]);
		

		return view;
	}

	/**
	 * One icon per adapter entry is added to the table row, in adapter order.
	 */
	public void buildMenuIcons() {
		paintMenuBar = (LinearLayout) findViewById(IdRes.scroll_paint_menu_bar_container);
		menuIconRow = (TableRow) findViewById(IdRes.menu_icon_grid);

		menuAdapter = new MenuIconAdapter(this);
		
		int count = menuAdapter.iconIds.length;

		for (int i = 0; i < count; i++) {
			View item = createMenuIcon(i, null);
			// Replaces the cell's tag with the adapter item, while the inner icon keeps the
			// drawable id used by clicks.
			item.setTag(menuAdapter.getItem(i));
			menuIconRow.addView(item);
		}
	}
	
	/**
	 * Existence of "recovery.stk" in the painting directory is what counts as a recovery file.
	 */
	public boolean hasRecoveryFile(){
		return new File(fileManager.paintingDir + "recovery.stk").exists();
	}
	
	/**
	 * Request codes: 2 loads a file, 100 brush picker, 200 brush color, 300 background color, 400
	 * an image as background.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// loading painting
		if (requestCode == 2) {

			// The current work is saved as recovery before the chosen file replaces it.
			if (resultCode == Activity.RESULT_OK) {
				Bundle extras = data.getExtras();
				// saves current paint as recover paint
				saveRecovery();

				paintEngine.setBackground(null);
				paintEngine.clearCanvas();
				
				fileManager.loadPainting(paintEngine, extras.getString("file_name"));
				paintView.invalidate();
				backgroundColor = paintEngine.backgroundColor;
				savePreferences();
				String fileLocation = extras.getString("file_name");
			}
		}
		// brush picker event
		else if (requestCode == 100) {
			if (resultCode == Activity.RESULT_OK) {
				// Style 112 keeps the current color, pressure and flow and takes only the size
				// from the result.
				brushStyle = data.getIntExtra("Brush Style", 16);
				if (brushStyle == 112) {
					brushSize = data.getFloatExtra("Brush Size", 10.0f);
				} else {
					brushColor = data.getIntExtra("Brush Color", Color.RED);
					brushSize = data.getFloatExtra("Brush Size", 10.0f);
					
					brushPressure = data.getIntExtra("Brush Pressure", 0xff);
					brushFlow = data.getIntExtra("Brush Flow", 0xff);

				}
				savePreferences();
			}
		} 
		// callback from brush color picker
		else if (requestCode == 200) {
			if (resultCode == Activity.RESULT_OK) {
				brushColor = data.getIntExtra("color-selected", Color.RED);
				// The picker's boolean maps to brush mode 2 when true and 1 when false.
				brushMode = data.getBooleanExtra("Brush Kid Mode", false) ? 2 : 1;
				paintEngine.brushColor = brushColor;

				paintEngine.brushMode = brushMode;
				paintEngine.brushAlpha = brushPressure;
				
				savePreferences();
			}
			
		} 
		// callback from background color picker
		else if (requestCode == 300) {
			if (resultCode == Activity.RESULT_OK) {
				// The new background drops any background image and clears the canvas, then the
				// result is saved as recovery.
				backgroundColor = data.getIntExtra("color-selected", Color.RED);
				savePreferences();
				
				paintEngine.setBackground(null);
				paintEngine.backgroundColor = backgroundColor;

				paintEngine.setBackground(null);
				paintEngine.clearCanvas();
				paintView.redraw(null, false);
				saveRecovery();
			}

		} 
		// open image file as painting
		else if(requestCode == 400){ 
			 if(resultCode == Activity.RESULT_OK){
				 
				 try {
					 // The white background is persisted before decoding, so it stays even if the
					 // image fails.
					 backgroundColor = Color.WHITE;
						// preload background info
						SharedPreferences settings = getPreferences(0);
						SharedPreferences.Editor editor = settings.edit();
						editor.putInt("background-color", backgroundColor);
						editor.commit();					
					 
				      ParcelFileDescriptor pfd = BitmapUtil.openDescriptor(this, data.getData());
				      if(pfd != null){
				    	  // Unlike the photo path in loadFromIntent, the image is scaled to the
				    	  // engine's existing canvas size, which stays unchanged.
				    	  Bitmap bitmap = BitmapUtil.decodeScaledBitmap(pfd, PrirafenActivity.this.paintEngine.canvasWidth, PrirafenActivity.this.paintEngine.canvasHeight);
				    	  if(bitmap != null){
				    		  paintEngine.setBackground(bitmap);
				    		  paintEngine.clearCanvas();
				    		  paintView.redraw(null, false);
				    		  
				    		  //saving current open work
				    		  saveRecovery();
				    		  return;
				    	  }
				      }
				      Toast.makeText(this, "Sorry, fail to handle this image.",
				    		  Toast.LENGTH_SHORT).show();		    		  
					 }catch (OutOfMemoryError e) {
						 showOutOfMemory();
					 } catch (NullPointerException e) {
						 Toast.makeText(this, "Unable to handle this image",
								 Toast.LENGTH_LONG).show();
					 }					
			 }
					
		}
	}
	
	/**
	 * Enabling enters TOUCHPICK mode and draws the color picker at the last touch point; disabling
	 * returns to draw mode.
	 */
	public void setEyedropperMode(boolean enabled) {
		if (enabled) {
			mode = TOUCHPICK;
			paintEngine.exportBitmap();
			try {
				float x = paintView.lastX;
				float y = paintView.lastY;
				// The picker is placed below the last touch point by pickerOffset, which is scaled
				// by density (set in onCreate).
				paintView.updateColorPicker(x, paintView.pickerOffset * paintView.density + y);
				paintView.drawColorPicker();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			mode = DRAW_MODE;
		}
	}
	
	/**
	 * Mode value for the eyedropper, set by setEyedropperMode.
	 */
	static final int TOUCHPICK = 6;
	public long sessionStart;

	// with pointer type 32 a second finger does not start a zoom
	public int pointerType;
	public boolean portrait;

	/** The tips icon is the popup: while it shows, a touch on the canvas only dismisses it. */
	public boolean isPopupShowing() {
		return menuTipsIcon.getVisibility() == View.VISIBLE;
	}

	public void dismissPopup() {
		menuTipsIcon.setVisibility(View.GONE);
	}

	/** A running replay pauses when the canvas surface goes away. */
	public void onSurfaceDestroyed() {
		// Only a running replay (state 1) is moved to state 2, the same transition as the pause
		// button.
		if (paintEngine.threadState == 1)
			paintEngine.threadState = 2;
	}

	/**
	 * Hiding plays the shrink animation before setting the bars gone; showing makes them visible
	 * at once.
	 */
	public void toggleMenuBar() {
		if (!menuHidden) {
			if (!menuHidden) {
				/* hide menu */
				menuHidden = true;
				menuBars.startAnimation(hideAnimation);
				menuBars.setVisibility(menuHidden ? View.GONE : View.VISIBLE);

			}
		} else {
			if (menuHidden) {
				menuHidden = false;
				menuBars.setVisibility(View.VISIBLE);
			}

		}
	}
	
	/**
	 * Reschedules itself every time it runs, so the cycle continues until onPause removes it.
	 */
	public Runnable autoSaveTask = new Runnable(){
		@Override
		public void run() {
			// During playback the recovery save is skipped and retried in 20 s. Otherwise it runs
			// on a new thread, recoveryThread, every 30 s.
			if(mode == PLAY_MOVIE_MODE)
				uiHandler.postDelayed(autoSaveTask, 20 * 1000);
			else{
				
				recoveryThread = new Thread(recoveryTask);
				recoveryThread.start();
				uiHandler.postDelayed(autoSaveTask, 30 * 1000);
			}
		}
	};
	
	/**
	 * Runs on the worker thread; a failed save only means this round of recovery is skipped.
	 */
	public Runnable recoveryTask = new Runnable(){
		@Override
		public void run() {
			try {
				Log.i(logTag, "save recovery");
				saveRecovery();
			}
			catch (Exception e) {}
		}
		
	};
	
	  /**
	   * Releases ads, engine and store, and drops view and handler references after removing the
	   * two pending ad messages.
	   */
	  @Override
	  public void onDestroy() {
		  super.onDestroy();
		  
		  SharedPreferences settings = getPreferences(0);
		  SharedPreferences.Editor editor = settings.edit();

		  menuIconRow = null;
		  
		  if (adView != null) {
			    RelativeLayout layout = (RelativeLayout)findViewById(IdRes.ad_bar);
				layout.removeView(adView);
				adView.destroy();
				adView = null;
		  }
		  if (paintEngine != null) {
			  paintEngine.destroy();
			  paintEngine = null;
		  }

		  fileManager.release();
		  fileManager = null;

		  paintMenuBar = null;
		  thumbtackBar = null;
		  playbackBar = null;
		  interstitialAd = null;
		  
		  // Only these two message codes are removed before the handler reference is cleared.
		  uiHandler.removeMessages(DISMISS_MORE_AD);
		  uiHandler.removeMessages(SHOW_INTERSTITIAL_AD);
		  uiHandler = null;

		  // Persists the launch count incremented in onCreate, using the editor obtained at the
		  // start of this method.
		  editor.putInt("play_number", playCount);
		  editor.commit();
		  
		  System.gc();

	  }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Only the share item, id 50, is added to the options menu here.
		menu.add(0, 50, 0, StringIds.share).setIcon(DrawableRes.ic_btn_share);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// During a save, selections are passed straight to the default handling.
		if (busy)
			return super.onOptionsItemSelected(item);

		switch (item.getItemId()) {
		case 0:
			confirmSave();
			break;
		case 1:
			newCanvas();
			break;
		case 20: {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("PaintJoy Pro");
			builder.setMessage("\nFree version with Ads:\n\nYou may click Ads to hide Ads bar and get bigger canvas.\n\n\n--------------------------------------\n\nPaid version in Google Market:\n\nPaintJoy Pro is avaibale in Google Market now. This paid version features:\n1. Ads-free. It is more kid friendly and you get bigger canvas.\n2. Six more pattern brushes\n3. Save both painting and drawing progress to SD card. You can enjoy the movie of all your drawings at any time you want.\n4. Continue draw with your old drawings. You can work on same painting day by day.\n5. Build-in gallery to select all your paintings.\n\n--------------------------------------\n\nFlickr group to share your drawing:\ngroup: PaintJoy Debut\nhttp://photos.example/groups/paintgroup/\n\n\nContact me for your comments, suggestion, bug report. \n\tcontact@mail.example")
					.setCancelable(false)
					.setPositiveButton("Download", new DownloadDialogListener(this))
					.setNegativeButton("Cancel", new CancelDialogListener(this));
			builder.create().show();
			break;
		}
		case 40: {
			CharSequence[] colors = {"White", "Black"};
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Pick Background Color");
			builder.setItems(colors, new BackgroundPickListener(this, colors));
			builder.create().show();
			break;
		}
		case 50:
			// Any format other than 1 makes sharePainting export PNG.
			shareFormat = 2;
			sharePainting();
			break;
		case 60:
			openBrushPicker();
			break;
		case 100:
			// Zoom in and zoom out only change mode; the view acts on the mode during touches.
			mode = ZOOM_IN;
			break;
		case 110:
			mode = DRAW_MODE;
			paintView.resetZoom();
			paintView.redraw(null, false);
			break;
		case 120:
			mode = ZOOM_OUT;
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
