/*
 * Full-size viewer that pages through saved paintings one at a time, starting at the index passed
 * by the thumbnail grid. onCreate builds the views, sets the spacing and installs the menu
 * handler. onResume reloads the list from PaintingStore into the shared paintings list, which
 * PaintingAdapter draws and DeleteListener edits; onPause saves the selected index and releases
 * each painting. The menu bar's four buttons delete through a confirmation dialog, share the saved
 * PNG, or open the painting in PrirafenActivity for editing or replay.
 */
package app.ui.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.core.ads.MarketUtil;
import app.paint.file.PaintingStore;
import app.painting.Painting;
import app.prirafen.ui.PrirafenActivity;
import app.resource.DrawableRes;
import app.resource.IdRes;
import app.resource.LayoutRes;
import app.resource.StringIds;

import com.daltalor.studio.paintorcore.gallery.DrawingGallery;

import common.ui.display.DisplayUtil;

import java.io.File;
import java.util.ArrayList;

public class PaintGalleryActivity extends Activity {

	public DrawingGallery gallery;
	/**
	 * Shared with DeleteListener and PaintingAdapter; onResume refills this same list object
	 * rather than replacing it.
	 */
	public ArrayList<Painting> paintings = new ArrayList<Painting>();

	public PaintingAdapter paintingAdapter;

	public PaintingStore storage;

	public View menuBar;

	public View topBar;

	/**
	 * Selected position kept across pause and resume, and read by DeleteListener as the painting
	 * to delete. onCreate sets it from the paint_index extra.
	 */
	public int currentIndex;

	/**
	 * index must be a valid position in paintings. The action string tells PrirafenActivity whether
	 * to edit the painting or replay it.
	 */
	public void openPainting(int index, boolean isEdit) {
		Intent intent = new Intent();
		intent.setClass(this, PrirafenActivity.class);
		intent.setAction(isEdit ? "Edit Paint" : "Movie Paint");
		intent.putExtra("paint_name", paintings.get(index).name);
		startActivity(intent);
		// finish takes this gallery off the back stack, so leaving PrirafenActivity does not
		// return to this instance.
		finish();
	}

	public String getShareText() {
		return null;
	}

	/**
	 * The two bars always share one visibility, and the counter is refreshed first so it is
	 * current whenever they appear.
	 */
	public void setMenuVisible(boolean isVisible) {
		updatePageIndicator();
		int visibility = isVisible ? View.VISIBLE : View.INVISIBLE;
		menuBar.setVisibility(visibility);
		topBar.setVisibility(visibility);
	}

	public final void updatePageIndicator() {
		int selItem = gallery.getSelectedItemPosition();
		TextView pageview = (TextView) findViewById(IdRes.gallery_view_title);
		// Position p shows as p+1 over the count, e.g. position 2 of 5 gives "3/5"; a position of
		// -1 gives "0/" followed by the count.
		pageview.setText((selItem + 1) + "/" + paintings.size());
	}

	@Override
	public void onPause() {
		// Bitmaps are released while paused; onResume reloads the list and its images, and
		// selects the painting shown now.
		currentIndex = gallery.getSelectedItemPosition();
		for (Painting painting : paintings) {
			painting.release();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		paintings.clear();
		storage.loadPaintings(paintings);

		// PaintingAdapter's own paintings field shadows the activity's, and getCount and getView
		// read that field. It must therefore be set before setAdapter; here both names point to
		// one list.
		paintingAdapter.paintings = paintings;
		gallery.setAdapter(paintingAdapter);
		gallery.setSelection(currentIndex);

		menuButtons.setAdapter(menuIconAdapter);
		// Tapping the current painting toggles the menu and top bars together.
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				boolean isVisible = menuBar.getVisibility() == View.VISIBLE;
				setMenuVisible(!isVisible);
			}
		});
		gallery.invalidate();
		setMenuVisible(true);
		super.onResume();
	}

	/**
	 * Builds one ImageView per painting, loading the full image from storage by name each time a
	 * view is requested. getItem and getItemId both return the position, not the painting.
	 */
	public class PaintingAdapter extends BaseAdapter {

		public Context context;

		public PaintingAdapter(Context c) {
			context = c;
		}

		public int getCount() {
			return paintings.size();
		}

		public Object getItem(int position) {
			return position;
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
			}

			imageView
					.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			Bitmap bitmap = null;
			// An OutOfMemoryError or any other failure is only logged, and the view is returned
			// without a new image, so one oversized image does not end the activity.
			try {
				bitmap = storage.loadImage(paintings.get(position).name);

				imageView.setImageBitmap(bitmap);
			} catch (OutOfMemoryError om) {
				om.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return imageView;
		}
	}

	/**
	 * Supplies the four menu buttons from the parallel arrays menuActions and menuLabels. The
	 * click handler in onCreate treats the drawable id at the tapped position as the action to
	 * run, so both arrays and the handler's comparisons must change together.
	 */
	public class MenuIconAdapter extends BaseAdapter {
		public Activity context;
		public String tag = "MenuIconAdapter";

		public MenuIconAdapter(Activity c) {
			context = c;
		}

		public int getCount() {
			return menuActions.length;
		}

		public Object getItem(int position) {
			return menuActions[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public int[] menuActions = { DrawableRes.gallery_delete,
				DrawableRes.gallery_share, DrawableRes.gallery_replay,
				DrawableRes.gallery_edit };
		public int[] menuLabels = { StringIds.gallery_delete,
				StringIds.gallery_share, StringIds.gallery_replay,
				StringIds.gallery_edit };

		public View getView(int position, View convertView, ViewGroup parent) {
			View mView = convertView;
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (mView == null)
				mView = inflater.inflate(LayoutRes.gallery_menu_icon, null);

			ImageView menuIcon = (ImageView) mView
					.findViewById(IdRes.gallery_menu_icon);
			TextView menuText = (TextView) mView
					.findViewById(IdRes.gallery_menu_icon_text);
			menuText.setText(menuLabels[position]);

			try {
				menuIcon.setImageResource(menuActions[position]);
			} catch (OutOfMemoryError om) {
				om.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return mView;
		}

	}

	public GridView menuButtons;
	public MenuIconAdapter menuIconAdapter;

	/**
	 * Called when the gallery is either created the first time or if it was
	 * previously killed off.
	 */

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// requestWindowFeature must come before setContentView or Android throws, so this call has
		// to stay ahead of the layout being set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The window goes fullscreen unless MarketUtil.isAmazonMarket returns true.
		if (!MarketUtil.isAmazonMarket(this))
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		PreferenceManager.getDefaultSharedPreferences(this);

		setContentView(LayoutRes.drawing_gallery);
		gallery = (DrawingGallery) findViewById(IdRes.drawing_gallery);
		gallery.galleryActivity = this;
		paintingAdapter = new PaintingAdapter(this);

		// Above 1500 px on the longer side, spacing is screenHeight / 4 / 2 + 20; e.g. 1920 gives
		// 260 px. Otherwise it is 40 dp, e.g. 80 px at density 2.0.
		int screenWidth = DisplayUtil.getScreenWidth(this);
		int screenHeight = DisplayUtil.getScreenHeight(this);
		float scale = DisplayUtil.getDensity(this);
		int spacing = 0;
		if (Math.max(screenWidth, screenHeight) > 1500) {
			int w = screenHeight / 4;
			spacing = w / 2;
			spacing += 20;
			gallery.setSpacing(spacing);
		} else {
			spacing = (int) (scale * 40);
			gallery.setSpacing(spacing);
		}

		// Starting position sent by ThumbnailGalleryActivity.openGallery, defaulting to 0. The
		// gallery receives it through setSelection in onResume, which runs after onCreate.
		currentIndex = this.getIntent().getIntExtra("paint_index", 0);

		topBar = findViewById(IdRes.gallery_view_topbar);
		menuBar = findViewById(IdRes.gallery_menu_bar);
		// The counter set here sees the still empty list; onResume sets it again once the
		// paintings are loaded.
		setMenuVisible(true);

		menuButtons = (GridView) findViewById(IdRes.painting_menu_bar_buttons);
		menuIconAdapter = new MenuIconAdapter(this);

		menuButtons.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int action = menuIconAdapter.menuActions[position];
				int currentItem = gallery.getSelectedItemPosition();
				// -1 means no painting is selected, and the tap is ignored. Otherwise the position
				// is saved so that DeleteListener deletes that painting.
				if (currentItem != -1) {
					currentIndex = currentItem;
					if (action == DrawableRes.gallery_delete) {
						AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
								PaintGalleryActivity.this);
						dialogBuilder.setTitle(StringIds.gallery_delete_title);
						dialogBuilder.setMessage(StringIds.gallery_delete_msg)
								.setCancelable(true)
								.setPositiveButton(StringIds.gallery_delete_yes,
										new DeleteListener(
												PaintGalleryActivity.this))
								.setNegativeButton(StringIds.gallery_delete_no,
										new CancelListener(
												PaintGalleryActivity.this));
						AlertDialog alt_bld = dialogBuilder.create();
						alt_bld.show();
					} else if (action == DrawableRes.gallery_edit) {
						openPainting(currentItem, true);
					} else if (action == DrawableRes.gallery_replay) {
						openPainting(currentItem, false);
					} else if (action == DrawableRes.gallery_share) {
						// Ignore share taps that come within five seconds of the last one
						if (System.currentTimeMillis() - lastShareTime >= 5 * 1000L) {
							// The time is stored before the share is tried, so even a failed
							// attempt starts the window. Taps at 0 s, 3 s and 6 s share only at 0
							// s and 6 s.
							lastShareTime = System.currentTimeMillis();
							String imagePath = storage.imageDir
									+ paintings.get(currentItem).name
									+ ".png";
							File imageFile = new File(imagePath);
							// FileProvider.getUriForFile needs a provider declared with this
							// package-based authority whose paths include the image file;
							// otherwise it throws IllegalArgumentException.
							Uri uri = FileProvider
									.getUriForFile(PaintGalleryActivity.this,
											getApplicationContext()
													.getPackageName()
													+ ".provider", imageFile);
							try {
								Intent shareIntent = new Intent();
								shareIntent.setAction(Intent.ACTION_SEND);
								shareIntent.setType("image/png");
								shareIntent.putExtra(Intent.EXTRA_TEXT, getShareText());
								shareIntent.putExtra(Intent.EXTRA_STREAM,
										uri);
								// Lets the app picked in the chooser read the content URI, which
								// it could not open otherwise.
								shareIntent
										.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
								startActivity(Intent.createChooser(
										shareIntent, "Share Painting"));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}

			}
		});

		storage = new PaintingStore(this);
		// With 0 the first share always passes the five-second check, since the current time is
		// far larger than 5000 ms.
		lastShareTime = 0;
	}

	public long lastShareTime;

	/**
	 * Called when the gallery is finally destroyed.
	 */

	@Override
	public void onDestroy() {
		// storage is released before the references are dropped. After this these fields are null,
		// so nothing that runs later may use them.
		storage.release();
		storage = null;

		paintings = null;
		paintingAdapter = null;
		gallery = null;

		super.onDestroy();
		System.gc();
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
