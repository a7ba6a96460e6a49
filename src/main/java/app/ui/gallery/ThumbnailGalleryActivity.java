/*
 * Grid of square painting thumbnails with a banner ad below; tapping one opens
 * PaintGalleryActivity at that position. onCreate sizes the columns and thumbnails from the styled
 * column count and the screen width, and it sizes the ad container. onResume reloads paintings
 * from PaintingStore, updates the count title and the empty view, and restores the scroll position
 * that onPause saved. Thumbnails are released on pause, on each resume before reloading, and on
 * destroy.
 */
package app.ui.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.color.LayoutHelper;
import app.core.ads.MarketUtil;
import app.paint.file.PaintingStore;
import app.painting.Painting;
import app.resource.DrawableRes;
import app.resource.IdRes;
import app.resource.LayoutRes;
import app.resource.StyleIds;

import common.ui.display.DisplayUtil;

import com.google.android.gms.ads.AdRequest;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class ThumbnailGalleryActivity extends Activity {

	public ArrayList<Painting> paintings = new ArrayList<Painting>();
	public GridView albumGrid;

	public ThumbnailAdapter adapter;

	public View noImagesView;
	/**
	 * Both hold the same computed width, which ThumbnailAdapter uses for each cell's layout.
	 */
	public int thumbWidth, thumbHeight;

	public PaintingStore paintStorage;
	public TextView titleView;

	public RelativeLayout adsContainer;
	public AdView adView;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public void openGallery(int index) {
		Intent intent = new Intent();
		intent.setClass(this, PaintGalleryActivity.class);
		intent.putExtra("paint_index", index);
		// This activity does not finish and stays on the back stack, so going back from the viewer
		// returns here, where onResume reloads the list.
		startActivity(intent);
	}

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Unlike the full-size gallery, fullscreen is applied here only when
		// MarketUtil.isGoogleMarket returns true.
		if (MarketUtil.isGoogleMarket(this))
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

		PreferenceManager.getDefaultSharedPreferences(this);

		setContentView(LayoutRes.drawing_thumbnail);
		noImagesView = (View) findViewById(IdRes.no_images);
		albumGrid = (GridView) findViewById(IdRes.albums);

		titleView = (TextView) findViewById(IdRes.thumbnail_view_title);
		albumGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String paintName = paintings.get(position).name;
				openGallery(position);

			}
		});

		String action = getIntent().getAction();
		Intent.ACTION_PICK.equals(action);

		paintStorage = new PaintingStore(this);
		adapter = new ThumbnailAdapter(this);
		int numCols = 3;
		int padding = albumGrid.getPaddingLeft();

		// Values are read by their position in this attribute array: index 0 is numColumns,
		// defaulting to 3, and index 1 is padding.
		TypedArray a = obtainStyledAttributes(StyleIds.PaintingThumbnailGallery,
				new int[] { android.R.attr.numColumns, android.R.attr.padding });

		numCols = a.getInt(0, 3);
		a.getDimensionPixelSize(1, 5);
		LayoutHelper.columnCount = numCols;

		int screenWidth = DisplayUtil.getScreenWidth(this);

		// Square thumbnails. For example, width 1080, 3 columns and 10 px padding give (1080 -
		// 40) / 3 = 346 px.
		int w = (screenWidth - (numCols + 1) * padding) / (numCols);
		LayoutHelper.itemWidth = w;
		thumbWidth = w;
		thumbHeight = w;
		LayoutHelper.columnCount = numCols;
		albumGrid.setNumColumns(numCols);

		adsContainer = (RelativeLayout) this
				.findViewById(IdRes.gallery_ads_container);

		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		float scale = dm.density;

		// Taller screens get the larger banner height
		int heightDP = (int) (dm.heightPixels / scale);
		int adHeight = 50;
		if (heightDP > 720) {
			adHeight = 90;
		}

		RelativeLayout.LayoutParams adsLayoutParams = (RelativeLayout.LayoutParams) adsContainer
				.getLayoutParams();

		display = getWindowManager().getDefaultDisplay();
		dm = new DisplayMetrics();
		display.getMetrics(dm);
		float scale2 = dm.density;
		// Two extra dp are added before scaling, e.g. (90 + 2) * 2.0 = 184 px.
		adsLayoutParams.height = (int) ((adHeight + 2) * scale2);
		adsContainer.setLayoutParams(adsLayoutParams);

		// Look up the AdView as a resource and load a request.
		this.adView = (AdView) this.findViewById(IdRes.ad);

		AdRequest adRequest = new AdRequest.Builder().build();
		this.adView.loadAd(adRequest);

	}

	public int scrollPosition;

	public void onResume() {
		super.onResume();
		// Bitmaps of the previous list are released before it is cleared, since those Painting
		// objects are dropped next.
		recycleThumbnails();
		paintings.clear();
		paintStorage.loadPaintings(paintings);
		titleView.setText(paintings.size() + " Painting");

		// ThumbnailAdapter's own paintings field shadows the activity's and is the one getCount
		// and getView read, so it must be set before setAdapter.
		adapter.paintings = paintings;
		albumGrid.setAdapter(adapter);
		Resources resources = getResources();
		resources.getDrawable(DrawableRes.frame_gallery_preview_album_mask);
		resources.getDrawable(android.R.drawable.gallery_thumb);

		noImagesView.setVisibility(View.GONE);

		int realSize = adapter.paintings.size();
		if (realSize == 0) {
			noImagesView.setVisibility(View.VISIBLE);
		}

		// Keeps the saved first visible position inside the list: for example, 10 with 4 paintings
		// becomes 3, and an empty list gives -1.
		scrollPosition = Math.min(realSize - 1, scrollPosition);

		albumGrid.invalidateViews();
		albumGrid.setSelection(scrollPosition);

		albumGrid.getWidth();
		albumGrid.getHeight();

		// A new ad request is loaded on every resume, in addition to the one made in onCreate.
		if (this.adView != null) {
			AdRequest adRequest = new AdRequest.Builder().build();
			this.adView.loadAd(adRequest);

		}

	}

	/**
	 * Releases each painting's images. It is called in onResume, onPause and onDestroy, and must
	 * run while paintings is still non-null.
	 */
	public void recycleThumbnails() {
		for (Painting painting : paintings) {
			painting.release();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		Log.i("GalleryPicker", "onStop");
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (this.adView != null) {
			this.adView.destroy();
		}

		// Runs before paintings is set to null, since recycleThumbnails iterates that list.
		recycleThumbnails();
		paintStorage.release();
		paintStorage = null;
		paintings = null;
		adapter = null;
		System.gc();
	}

	public void onPause() {
		super.onPause();
		// The first visible position is saved for onResume, which scrolls back to it.
		scrollPosition = albumGrid.getFirstVisiblePosition();
		recycleThumbnails();

		if (this.adView != null) {
			this.adView.pause();
		}
		System.gc();

	}

	/**
	 * Unlike PaintingAdapter, getItem returns the Painting itself. Each view loads that painting's
	 * thumbnail from paintStorage by name.
	 */
	public class ThumbnailAdapter extends BaseAdapter {

		public Context context;
		public String tag = "GalleryPickerAdapter";

		public ThumbnailAdapter(Context c) {
			context = c;

		}

		public int getCount() {
			return paintings.size();
		}

		public Object getItem(int position) {

			return paintings.get(position);
		}

		public long getItemId(int position) {

			return position;
		}

		public ArrayList<Painting> paintings;

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			if (convertView == null) {
				imageView = new ImageView(context);
			} else {
				imageView = (ImageView) convertView;
				// A reused view is cleared first, so a failed load shows an empty cell rather than
				// the previous painting's thumbnail.
				imageView.setImageBitmap(null);
			}

			Bitmap bitmap = null;
			try {
				bitmap = paintStorage.loadThumbnail(paintings.get(position).name);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}

			imageView.setLayoutParams(new AbsListView.LayoutParams(thumbWidth,
					thumbHeight));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(4, 4, 4, 4);
			try {
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}

			return imageView;
		}
	}

}
