/*
 * Holds a drawing engine's brush resources: fixed tables of pencil, firework and cross-star
 * presets built in the constructor, a list of tile textures found in the assets tile folder, and
 * bitmaps loaded from these on demand. Callers choose a preset by numeric id through setFirework,
 * setCrossStar, setYingguang or loadTileBitmap, and each of these skips the work when the
 * requested id or colour is already cached in its fields. Coloured patterns are built by rewriting
 * each pixel of a grayscale source in HSV, using the paint's hue. release drops the context and
 * the caches, so every load has to happen before it.
 */
package app.brush.context;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import app.brush.res.AppDrawableIds;
import app.brush.res.BrushDrawableIds;
import app.util.ParcelUtils;

public class PatternManager {

	/**
	 * One pencil preset, found by findBrushStyle through its id, holding the drawable plus the
	 * size, density, mode and scale values given to the constructor.
	 */
	public class BrushStyle {
		public BrushStyle(int ID, int res, int demo, int size, int density, int mode, float scale) {
			this.id = ID;
			this.brushRes = res;
			this.size = size;
			this.density = density;
			this.mode = mode;
			this.scale = scale;
		}
		public int id;
		public int size;
		public int density;
		public float scale;
		public int brushRes;
		public int mode;
	};

	// A firework stamp; only its id and image are read.
	public class FireworkStyle {
		public FireworkStyle(int ID, int res, int color, int size, int density, float minScale, float maxScale, int angle, int mode, boolean rotate, boolean tint) {
			this.id = ID;
			this.brushRes = res;
		}
		public int id;
		public int brushRes;
	};

	// A cross star stamp with its glow; only its id and the two images are read.
	public class CrossStarStyle {
		public CrossStarStyle(int ID, int res, int glow, int color, int size, int density, float minScale, float maxScale, int angle, int mode, boolean rotate, boolean tint) {
			this.id = ID;
			this.brushRes = res;
			this.glowRes = glow;
		}
		public int id;
		public int brushRes;
		public int glowRes;
	};
	
	public int brushId;
	public int brushSize;
	public int brushDensity;
	public int brushWidth;
	public int brushHeight;
	
	/**
	 * Shared scratch buffer for tintPixels, which walks width*height entries, so a tinted area can
	 * cover at most 10000 pixels (for example 100 x 100).
	 */
	public int pixels[]; // temp pixels for bitmap
	
	/**
	 * Style id of the bitmap held in tileBitmap. It starts at 0, which no tile can have because
	 * tile ids begin at 2000, so the first loadTileBitmap call always loads.
	 */
	public int tileId;
	public Bitmap tileBitmap;
	public Bitmap cachedTile;
	// the width cachedTile was scaled to
	public int cachedTileWidth;
	/**
	 * Only the asset path without its extension is kept, for example tile/tile_0005.
	 * loadTileBitmap finds an entry by substring match on this path, not by id.
	 */
	public class TileEntry {
		public String path;
		public TileEntry(int id, String tex) {
			path = tex;
		}
	};
	public ArrayList<TileEntry> tileEntries;
	
	public BrushStyle[] brushStyles;
	public Context context;
	public Bitmap cachedPattern;
	public String logTag;
	
	/**
	 * Bitmaps in cachedBitmaps are the only ones that release recycles. The others are just
	 * dereferenced.
	 */
	public class CachedBitmap {
		public Bitmap bitmap;
		public int alpha;
		
		public CachedBitmap(Bitmap bmp, int alpha) {
			this.bitmap = bmp;
			this.alpha = alpha;
		}
	};
	
	public ArrayList<CachedBitmap> cachedBitmaps;
	
	/**
	 * fireworkId, colorize and fireworkColor together form the cache key that setFirework compares
	 * before it reloads anything.
	 */
	public int fireworkId;
	public Bitmap fireworkBrush;
	public Bitmap fireworkPattern;
	public int fireworkColor;
	public boolean colorize;
	public FireworkStyle fireworkStyle;
	public FireworkStyle[] fireworkStyles;
	
	public int crossStarId;
	public Bitmap crossStarBrush;
	public Bitmap crossStarGlow;
	public CrossStarStyle crossStarStyle;
	public int crossStarColor;
	
	public CrossStarStyle[] crossStarStyles;
	
	// yingguang brush pattern
	public Bitmap yingguangBrush;
	public Bitmap yingguangPattern;
	public int yingguangColor;
	
	public PatternManager(Context c) {
		logTag = "PatternManager";
		pixels = new int[10000];
		tileId = 0;
		tileBitmap = null;
		tileEntries = new ArrayList<TileEntry>();
		
		// brush style choices
		BrushStyle[] styles = { 
				new BrushStyle(642, BrushDrawableIds.brush_yuanxing_yingmao_smooth, AppDrawableIds.demo_yuanxing_yingmao_smooth, 100, 10, 5, 2f), 
				new BrushStyle(640, BrushDrawableIds.brush_yuanxing_yingmao, AppDrawableIds.demo_yuanxing_yingmao, 100, 10, 5, 1.2f), 
				new BrushStyle(784, BrushDrawableIds.brush_labi, AppDrawableIds.demo_labi, 100, 10, 5, 1.2f), 
				new BrushStyle(608, BrushDrawableIds.brush_flat_wet_water, AppDrawableIds.demo_flat_wet_water, 100, 10, 5, 2.5f), 
				new BrushStyle(624, BrushDrawableIds.brush_star_spray, AppDrawableIds.demo_star_spray, 100, 10, 5, 1.2f), 
				new BrushStyle(656, BrushDrawableIds.brush_bianping_yingmao, AppDrawableIds.demo_bianping_yingmao, 100, 10, 4, 1.2f), 
				new BrushStyle(768, BrushDrawableIds.brush_tansu_2, AppDrawableIds.demo_tansu_2, 100, 10, 5, 1.4f), 
				new BrushStyle(512, BrushDrawableIds.brush_chalk, AppDrawableIds.demo_chalk, 100, 10, 5, 1.5f),
				new BrushStyle(576, BrushDrawableIds.brush_charcoal, AppDrawableIds.demo_charcoal, 100, 10, 5, 2.5f),
				new BrushStyle(528, BrushDrawableIds.brush_dry_oil, AppDrawableIds.demo_dry_oil, 100, 10, 5, 1.8f),
				new BrushStyle(592, BrushDrawableIds.brush_colored_wax,AppDrawableIds.demo_colored_wax, 100, 10, 5, 1.3f),
				new BrushStyle(560, BrushDrawableIds.brush_oil_wax, AppDrawableIds.demo_oil_wax, 100, 10, 5, 2.5f),
				new BrushStyle(785, BrushDrawableIds.brush_colored_wax, AppDrawableIds.demo_colored_wax, 100, 10, 5, 2.5f)
		};
		// findBrushStyle scans this array in order and returns the first match. Two presets share
		// the colored_wax drawable and differ only in id and scale.
		brushStyles = new BrushStyle[styles.length];
		for(int i=0; i<styles.length; i++) {
			brushStyles[i] = styles[i];
		}
		context = c;
		cachedBitmaps = new ArrayList<CachedBitmap>();
		
		// yingguang brush
		yingguangBrush = null;
		yingguangPattern = null;
		yingguangColor = 0;
		
		// firework style
		fireworkId = 0;
		fireworkColor = 0;
		fireworkStyle = null;
		fireworkPattern = null;
		fireworkBrush = null;
		colorize = false;
		// Firework ids run from 1109 to 1122. setFirework finds them by a linear search, so their
		// order in the array does not matter.
		FireworkStyle fireworkStyle_1 = new FireworkStyle(1109, BrushDrawableIds.firework_1, 0, 180, 100, 0.5f, 0.8f, 90, 1, true, false);
		FireworkStyle fireworkStyle_2 = new FireworkStyle(1110, BrushDrawableIds.firework_2, 0, 150, 100, 0.5f, 0.8f, 90, 1, true, false);
		FireworkStyle fireworkStyle_3 = new FireworkStyle(1111, BrushDrawableIds.firework_3, 0, 200, 100, 0.5f, 0.8f, 20, 1, true, false);
		FireworkStyle fireworkStyle_4 = new FireworkStyle(1112, BrushDrawableIds.firework_4, 0, 150, 100, 0.8f, 0.8f, 90, 1, true, false);
		FireworkStyle fireworkStyle_5 = new FireworkStyle(1113, BrushDrawableIds.firework_5, 0, 150, 100, 0.5f, 0.8f, 40, 1, true, false);
		FireworkStyle fireworkStyle_6 = new FireworkStyle(1114, BrushDrawableIds.firework_6, 0, 200, 100, 0.5f, 0.8f, 40, 1, true, false);
		FireworkStyle fireworkStyle_7 = new FireworkStyle(1115, BrushDrawableIds.firework_7, 0, 200, 130, 0.8f, 0.3f, 30, 1, true, false);
		FireworkStyle fireworkStyle_8 = new FireworkStyle(1116, BrushDrawableIds.firework_8, 0, 150, 100, 0.5f, 0.8f, 90, 1, true, false);
		FireworkStyle fireworkStyle_9 = new FireworkStyle(1117, BrushDrawableIds.firework_9, 0, 200, 100, 0.5f, 0.5f, 20, 1, true, false);
		FireworkStyle fireworkStyle_10 = new FireworkStyle(1118, BrushDrawableIds.firework_10, 0, 200, 100, 0.5f, 0.8f, 40, 1, true, false);
		FireworkStyle fireworkStyle_11 = new FireworkStyle(1119, BrushDrawableIds.firework_11, 0, 200, 100, 0.8f, 0.8f, 30, 1, true, false);
		FireworkStyle fireworkStyle_12 = new FireworkStyle(1120, BrushDrawableIds.firework_12, 0, 200, 130, 0.6f, 0.3f, 30, 1, true, false);
		FireworkStyle fireworkStyle_13 = new FireworkStyle(1121, BrushDrawableIds.firework_13, 0, 180, 130, 1.0f, 0.3f, 20, 1, true, false);
		FireworkStyle fireworkStyle_14 = new FireworkStyle(1122, BrushDrawableIds.firework_14, 0, 180, 130, 0.8f, 0.3f, 30, 1, true, false);
		
		FireworkStyle[] preloadFireworkStyles = {
				fireworkStyle_1,
				fireworkStyle_2,
				fireworkStyle_3,
				fireworkStyle_4,
				fireworkStyle_5,
				fireworkStyle_6,
				fireworkStyle_7,
				fireworkStyle_8,
				fireworkStyle_9,
				fireworkStyle_10,
				fireworkStyle_11,
				fireworkStyle_12,
				fireworkStyle_13,
				fireworkStyle_14,
				};
		
		fireworkStyles = preloadFireworkStyles;
		
		
		// cross star style
		crossStarId = 0;
		crossStarStyle = null;
		crossStarBrush = null;
		crossStarGlow = null;
		// Cross-star ids are not in ascending order here. setCrossStar matches them by linear
		// search.
		CrossStarStyle crossStarStyle_1 = new CrossStarStyle(1030, BrushDrawableIds.cross_star_2_brush_mask, BrushDrawableIds.cross_star_2_glow_mask, 
				0, 110, 30, 0.5f, 0.8f, 0, 1, true, false);
		
		CrossStarStyle crossStarStyle_2 = new CrossStarStyle(1029, BrushDrawableIds.cross_star_3_brush_mask, BrushDrawableIds.cross_star_3_glow_mask, 
				0, 100, 30, 0.5f, 0.5f, 0, 2, true, false);
		
		CrossStarStyle crossStarStyle_3 = new CrossStarStyle(1025, BrushDrawableIds.soap_bubble_2_brush_mask, BrushDrawableIds.soap_bubble_2_glow_mask, 
				0, 100, 50, 0.5f, 0.8f, 40, 1, true, false);
		
		CrossStarStyle crossStarStyle_4 = new CrossStarStyle(1026, BrushDrawableIds.soap_bubble_circle_brush_mask, BrushDrawableIds.soap_bubble_circle_glow_mask, 
				0, 100, 40, 0.4f, 0.8f, 180, 1, true, false);
		
		CrossStarStyle crossStarStyle_5 = new CrossStarStyle(1027, BrushDrawableIds.star_1_brush_mask, BrushDrawableIds.star_1_glow_mask, 
				0, 100, 40, 0.5f, 0.2f, 360, 1, true, false);
		
		CrossStarStyle crossStarStyle_6 = new CrossStarStyle(1028, BrushDrawableIds.scatter_star_2_brush_mask, BrushDrawableIds.scatter_star_2_glow_mask, 
				0, 120, 60, 0.5f, 0.8f, 0, 1, true, false);
			
		CrossStarStyle[] preloadCrossStarStyles = {
				crossStarStyle_1,
				crossStarStyle_2,
				crossStarStyle_3,
				crossStarStyle_4,
				crossStarStyle_5,
				crossStarStyle_6, 
			};
		
		crossStarStyles = preloadCrossStarStyles;
		crossStarColor = 0;
		
		//加载材质贴图列表
		try {
			// For an asset named tile_0005.djs, stripping the prefix and suffix leaves 0005, which
			// parses to 5 and gives id 2005 and path tile/tile_0005. A name whose middle is not
			// numeric throws, and the catch sits outside the loop, so the files listed after it
			// are not scanned.
			AssetManager assetManager = context.getAssets();
			String[] files = assetManager.list("tile"); 
			if (files.length != 0) {		    	
			    for (int i=0; i<files.length; i++) {
		    		String file = files[i];
			    	if (file.contains(".djs")) {
			    		String id_str = file.replace("tile_", "").replace(".djs", "");
			    		// A number above 1000 gives an id past 3000. tileName then returns null,
			    		// and the concatenation below turns that into the text null.
			    		int id = 2000 + Integer.parseInt(id_str);
			    		
			    		String tex = "tile/" + tileName(id);
			    		
			    		// create tile entry
			    		TileEntry entry = new TileEntry(id, tex);
			    		tileEntries.add(entry);
			    	}
			    }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns early if nothing changed. In colour mode the id, the mode and the colour must all
	 * match. In mask mode the colour is ignored, so only the id and the mode need to match. On a
	 * successful lookup, colour mode loads the full-colour bitmap and builds fireworkPattern from
	 * it, while mask mode keeps only an alpha mask in fireworkBrush and leaves fireworkPattern
	 * null.
	 */
	public void setFirework(int fw_id, int color, boolean isColorize ) {
		long tt1, tt2;
		tt1 = System.currentTimeMillis();
		
		if(isColorize) {
			// if firework color change
			if (fireworkId == fw_id && colorize == isColorize&& fireworkColor == color) {
				return;
			}
		}
		
    	// update fireworkPattern
		if(!isColorize) {
			if (fireworkId == fw_id && colorize == isColorize ) {
				return;
			}
		}
		
    	// Both bitmaps are recycled before the style is looked up, so an unknown fw_id returns
    	// with both left null and fireworkId cleared, so that the next valid id loads again.
    	if (fireworkPattern != null && !fireworkPattern.isRecycled()) {
    		fireworkPattern.recycle();
    		fireworkPattern = null;
    	}
    	
    	if (fireworkBrush != null && !fireworkBrush.isRecycled()) {
    		fireworkBrush.recycle();
    		fireworkBrush = null;
    	}
    	
    	// load firework brush style bitmap
		{
			FireworkStyle style = null;
			for(int i = 0; i < fireworkStyles.length; i++) {
				if(fireworkStyles[i].id == fw_id) {
					style = fireworkStyles[i];
					break;
				}
			}
			
			// When the id is unknown, fireworkStyle keeps the previous preset even though
			// fireworkId is cleared.
			if (style != null) {
				fireworkId = fw_id;
				fireworkStyle = style;
				colorize = isColorize;
				int res = style.brushRes;
				if(isColorize) {
					fireworkBrush = loadFireworkBitmap(res);
				} else {
					fireworkBrush = loadAlphaMask(res);
				}
			} else {
				Log.e(logTag, "invalid firework brush style");
				fireworkId = 0;
				return;
			}
		}
		
		if(isColorize) {
			// reset fireworkPattern cache
			if (fireworkPattern != null && !fireworkPattern.isRecycled()) {
				fireworkPattern.recycle();
				fireworkPattern = null;
				fireworkColor = 0;
			}
			
			Bitmap newBitmap = null;
			// create colorized firework brush mask
			if(fireworkBrush != null) {
				// Pixels with alpha below 10 become transparent. Every other pixel ends up with
				// the paint's hue, full value and saturation 1 - alpha/255, because all three HSV
				// components are overwritten. Alpha 255 therefore gives opaque white, and alpha 51
				// gives saturation 0.8, a strong tint at alpha 51: dense centres turn white and
				// thin edges take the colour.
				float paintHSVf[] = new float[3];
				
				Color.colorToHSV(color, paintHSVf);
				
				int w = fireworkBrush.getWidth();
				int h = fireworkBrush.getHeight();
				android.graphics.Bitmap.Config cf = fireworkBrush.getConfig();
				cf.toString();
				newBitmap = Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.ARGB_8888); 
				// Processes one row at a time with stride w. Only the first w entries of the
				// buffer are used.
				int[] pixels = new int[w + 32 + 32];
				float pixelHSVf[] = new float[3];
				
				for (int i = 0; i < h; i++) {
					fireworkBrush.getPixels(pixels, 0, w, 0, i, w, 1);
					for (int t = 0; t < w; ++t) {
						int alpha = Color.alpha(pixels[t]); 
						if (alpha<10) { // dont use the low alpha colors
							pixels[t] = Color.TRANSPARENT;
						} else {
							int gray = alpha * Color.green(pixels[t]) / 255;
							Color.RGBToHSV(gray, gray, gray, pixelHSVf);
							pixelHSVf[0] = paintHSVf[0];
							pixelHSVf[1] = 1.0f - alpha / 255.0f; 
							pixelHSVf[2] = 1.0f;
							
							pixels[t] = Color.HSVToColor(alpha, pixelHSVf);
						}
					}
					newBitmap.setPixels(pixels, 0, w, 0, i, w, 1);
				}
			}
			
			fireworkPattern = newBitmap;
			fireworkColor = color;
			
			if(fireworkPattern == null) {
				Log.e(logTag, "null firework patter");
			}
		}

		tt2 = System.currentTimeMillis();
	}
	
	/**
	 * Reloads only when the id changes. Since crossStarId starts at 0, the first valid id always
	 * loads. An unknown id leaves the id, the style and both masks as they were. The brush and
	 * glow are both loaded as alpha-only masks.
	 */
	public void setCrossStar(int cs_id) {
		if (crossStarId == cs_id) {
			return;
		} else {
			// load cross star brush and glow masks
			{
				CrossStarStyle style = null;
				for(int i = 0; i < crossStarStyles.length; i++) {
					if(crossStarStyles[i].id == cs_id) {
						style = crossStarStyles[i];
						break;
					}
				}
				
				if (style != null) {
					crossStarId = cs_id;
					crossStarStyle = style;
					int brush_res = style.brushRes;
					int glow_res = style.glowRes;
					crossStarBrush = loadAlphaMask(brush_res);
					crossStarGlow = loadAlphaMask(glow_res);
				}
			}
		}
	}
	
	/**
	 * The full-colour source is loaded once and kept. If that load fails, the field stays null and
	 * the next call tries again. The pattern is rebuilt only when the colour differs from
	 * yingguangColor. That field starts at 0, so a first call with colour 0 builds nothing and
	 * leaves yingguangPattern null.
	 */
	public void setYingguang(int color) {
		// create yingguang brush cache
		if (yingguangBrush == null) {
			yingguangBrush = loadFireworkBitmap(BrushDrawableIds.yingguangbi_7);
		}

		// create yingguang pattern cache
		if (yingguangColor != color) {
			if (yingguangPattern != null && !yingguangPattern.isRecycled()) {
				yingguangPattern.recycle();
				yingguangPattern = null;
			}

			Bitmap newBitmap = null;
			if(yingguangBrush != null) {
				float paintHSVf[] = new float[3];
				Color.colorToHSV(color, paintHSVf);
				int w = yingguangBrush.getWidth();
				int h = yingguangBrush.getHeight();
				android.graphics.Bitmap.Config cf = yingguangBrush.getConfig();
				cf.toString();
				newBitmap = Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.ARGB_8888); 
				int[] pixels = new int[w + 32 + 32];
				float pixelHSVf[] = new float[3];
				for (int i = 0; i < h; i++) {
					yingguangBrush.getPixels(pixels, 0, w, 0, i, w, 1);
					for (int t = 0; t < w; ++t) {
						// The red channel acts as intensity. Below 5 the pixel becomes
						// transparent. Otherwise the HSV result is overwritten with the paint's
						// hue, saturation 1 - red/255 and value 1, and red also becomes the alpha.
						// Red 255 gives opaque white, and red 64 gives saturation about 0.75 at
						// alpha 64.
						int gray = Color.red(pixels[t]);
						if (gray<5) {
							pixels[t] = Color.TRANSPARENT;
						} else {
							Color.RGBToHSV(gray, Color.green(pixels[t]), Color.blue(pixels[t]), pixelHSVf);
							pixelHSVf[0] = paintHSVf[0];
							pixelHSVf[1] = 1.0f - gray / 255.0f; 
							pixelHSVf[2] = 1.0f;
							pixels[t] = Color.HSVToColor(gray, pixelHSVf);
 
						}
					}
                   
					newBitmap.setPixels(pixels, 0, w, 0, i, w, 1);
				}
			}
			
			yingguangPattern = newBitmap;
			yingguangColor = color;
			if(yingguangPattern == null) {
				Log.e(logTag, "null yingguang pattern");
			}
		}
	}
	
    /**
     * Linear search in table order that returns the first match. It logs the id and returns null
     * on a miss, so callers must handle null.
     */
    public final BrushStyle findBrushStyle(int id) {
    	for(int i=0; i<brushStyles.length; i++) {
    		BrushStyle style = brushStyles[i];
    		if (style.id == id) {
    			return style;
    		}
    	}
    	Log.e(logTag, "style not found " + id);
    	return null;
    }
    
	/**
	 * After this the context, pixels and cachedBitmaps are all null. A second call would fail when
	 * it asks cachedBitmaps for an iterator, and any later tint or tile load would fail as well.
	 * Only the entries in cachedBitmaps are recycled; the brush, glow and pattern bitmaps are only
	 * dereferenced.
	 */
	public void release() {
		// release all bitmap and the buffers
		context = null;
		pixels = null;
		CachedBitmap item;
		Iterator<CachedBitmap> iter = cachedBitmaps.iterator();
		while (iter.hasNext()) {
			item = iter.next();
			if (item.bitmap != null && !item.bitmap.isRecycled()) {
				item.bitmap.recycle();
				item.bitmap = null;
			}
		}
		cachedBitmaps.clear();
		cachedBitmaps = null;
		brushStyles = null;
		cachedPattern = null;
		
		crossStarStyle = null;
		crossStarBrush = null;
		crossStarGlow = null;
		fireworkPattern = null;
		fireworkStyle = null;
		yingguangBrush = null;
		yingguangPattern = null;
		context = null;
		tileEntries = null;
		tileBitmap = null;
		cachedTile = null;
	}
	
	/**
	 * Expects the caller to have filled pixels row by row first. j runs from 0 to width*height-1,
	 * so the area must fit the buffer. Each pixel with nonzero alpha keeps its alpha but takes the
	 * colour's RGB. For example, 0x80123456 tinted with red becomes 0x80FF0000, and fully
	 * transparent pixels stay as they are.
	 */
	public final void tintPixels(int color, int width, int height) {
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);
		
		for (int i=0, j=0; i<height; i++) {
			for(int t=0; t<width; t++, j++) {
				int alpha = Color.alpha(pixels[j]);
				if (alpha!=0) {
					pixels[j] = Color.argb(alpha, red, green, blue);
				}
			}
		}
	}
	
	/**
	 * Returns the cached bitmap when the id matches and it has not been recycled. Otherwise the
	 * first entry whose path contains tileName(style_id) is decoded from path + .djs and becomes
	 * the new cache. This returns null when no entry matches or when the decode throws, and in
	 * both cases the previous cache is kept. style_id must be in 2000..3000 whenever entries
	 * exist, because a null name makes the contains call throw outside the try.
	 */
	public Bitmap loadTileBitmap(int style_id) {
		if (style_id == tileId &&
			tileBitmap!=null &&
			!tileBitmap.isRecycled()) {
			return tileBitmap;
		}
		
		Bitmap cached = null;
		TileEntry entry;
		Iterator<TileEntry> iter = tileEntries.iterator();
		while (iter.hasNext()) {
			entry = iter.next();
			String s = tileName(style_id);
			if (entry.path.contains(s)) {
				// this is the texture
				String asset_name = entry.path + ".djs";
				AssetManager assetManager = context.getAssets();
				InputStream inputStream = null;
				try {
					inputStream = assetManager.open(asset_name);
					Bitmap decoded = BitmapFactory.decodeStream(inputStream);
					inputStream.close();
					inputStream = null;
					tileBitmap = decoded;
					tileId = style_id;
					cached = decoded;
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
		return cached;
	}
	
	/**
	 * Decodes a raw resource at full colour. Any Exception, including one from a null decode
	 * reaching getWidth in the log line, triggers System.gc and returns null. An Error such as
	 * OutOfMemoryError also returns null, so callers only ever see null on failure.
	 */
	public Bitmap loadFireworkBitmap(int res) {
		Bitmap bitmap = null;
		try {
			TypedValue v = new TypedValue();
			InputStream is = context.getResources().openRawResource(res, v);
			if (is != null) {
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
				Log.i(logTag, "fw pattern:" + bitmap.getWidth() + " x " + bitmap.getHeight());
			} else {
				bitmap = null;
			}

		} catch (java.lang.Exception e) {
			System.gc();
			e.printStackTrace();
			bitmap = null;
		} catch (java.lang.Error e) {
			e.printStackTrace();
			bitmap = null;
		}

		return bitmap;
	}
	
	/**
	 * Decodes the resource, then keeps only its alpha channel through extractAlpha, so the colour
	 * data is dropped. A null decode throws inside the try and comes back as null.
	 */
	public Bitmap loadAlphaMask(int res) {
		Bitmap mask = null;
		try {
			TypedValue v = new TypedValue();
			InputStream is = context.getResources().openRawResource(res, v);
			if (is != null) {
				mask = BitmapFactory.decodeStream(is);
				is.close();
				mask = mask.extractAlpha();
			} else {
				mask = null;
			}

		} catch (java.lang.Exception e) {
			e.printStackTrace();
			mask = null;
		} catch (java.lang.Error e) {
			e.printStackTrace();
			mask = null;
		}

		return mask;
	}
	// turns a tile style id (2000..3000) into its asset name, e.g. tile_0005; null when out of range
	public final String tileName(int id) {
		String tileName=null;
		if(id>=2000&&id<=3000)
		{
			String prefix = "tile_";
			// Id 2005 becomes 5 and then 0005. Id 3000 gives 1000, the widest value accepted.
			String number =String.format("%04d", id-2000);
			tileName=ParcelUtils.newBuilder(prefix).append(number).toString();
		} else {
			Log.e(logTag, "invalid tile texture style" + id);
		}
		return tileName;
	}
	
}
