/*
 * Links a painting name to its files and moves them between disk and a PaintCanvas. saveToName
 * writes the stroke file first, then the optional background, the full image and a quarter-size
 * thumbnail. SaveTask runs it off the UI thread for the chosen name and then for recovery, and
 * reports back on the UI thread. loadPainting reads the stroke file, resizes the canvas, and
 * replays every stroke into the undo layer before copying that layer to the base layer. The
 * painting, progressDialog and saveCallback fields are shared state that SaveTask reads after the
 * save; release clears them.
 */
package app.paint.file;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import app.brush.geometry.Stroker;
import app.painting.PaintCanvas;
import app.painting.Painting;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The store of saved paintings, in the app's files folder. A painting named N is its stroke file
 * paintingDir/N.stk (PaintFile's format), its background photo paintingDir/N_bg.png when it has
 * one, its thumbnail paintingDir/N_thumb.png and its image imageDir/N.png. "recovery" is the
 * painting in progress and is not listed.
 */
public class PaintingStore {

	/** Told whether a save succeeded. */
	public interface SaveCallback {
		void onSaved(boolean saved);
	}

	public String logTag = "PaintingStore";
	public Context context;
	public String paintingDir;
	public String imageDir;
	public String shareDir;
	public ProgressDialog progressDialog;
	public SaveCallback saveCallback;
	// the painting that saveToName and SaveTask write
	public PaintCanvas painting;

	public PaintingStore(Context context) {
		this.context = context;
		// All three folders sit under the app's internal files directory.
		File root = context.getFilesDir();
		paintingDir = folder(root, "paintings");
		imageDir = folder(root, "images");
		shareDir = folder(root, "share");
	}

	private static String folder(File root, String name) {
		File dir = new File(root, name);
		// The result is ignored; a folder that already exists is fine.
		dir.mkdirs();
		// The trailing slash lets callers build paths by plain concatenation.
		return dir.getPath() + "/";
	}

	public void dismissProgress() {
		try {
			// Any dismiss error is swallowed and the field is cleared anyway, so this can be
			// called repeatedly.
			if (progressDialog != null)
				progressDialog.dismiss();
		} catch (Exception e) {
		}
		progressDialog = null;
	}

	/** Writes the painting's stroke file, background photo, image and thumbnail under name. */
	public void saveToName(String name) throws IOException {
		// The field is read once, so every file in this save comes from the same canvas even if
		// release clears the field meanwhile.
		PaintCanvas pc = painting;
		DataOutputStream out = new DataOutputStream(new BufferedOutputStream(
				new FileOutputStream(paintingDir + name + ".stk")));
		// The stream is closed even when write throws; the exception then propagates, and no
		// images are written.
		try {
			new PaintFile().write(pc, out);
		} finally {
			out.close();
		}
		if (pc.hasBackground)
			writePng(pc.backgroundBitmap, paintingDir + name + "_bg.png");
		Bitmap image = pc.exportBitmap();
		writePng(image, imageDir + name + ".png");
		// The thumbnail is a quarter size with at least 1 px per side: 1000x600 gives 250x150, and
		// 3x3 gives 1x1.
		Bitmap thumbnail = Bitmap.createScaledBitmap(image, Math.max(1, image.getWidth() / 4),
				Math.max(1, image.getHeight() / 4), true);
		writePng(thumbnail, paintingDir + name + "_thumb.png");
		// Only the thumbnail is recycled here; image is not.
		thumbnail.recycle();
	}

	private static void writePng(Bitmap bitmap, String path) throws IOException {
		OutputStream stream = new BufferedOutputStream(new FileOutputStream(path));
		try {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		} finally {
			stream.close();
		}
	}

	/**
	 * Reads the stroke file into pc at the painting's size and draws its strokes. Returns false
	 * when the painting cannot be read.
	 */
	public boolean loadPainting(PaintCanvas pc, String name) {
		File file = new File(paintingDir + name + ".stk");
		// A null name or a missing stroke file returns false before pc is touched.
		if (name == null || !file.exists())
			return false;
		try {
			// pc is emptied before reading, so a failed read leaves it holding only what was read
			// so far.
			pc.strokes.clear();
			pc.strokeIndex = -1;
			DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
			try {
				new PaintFile().read(pc, in);
			} finally {
				in.close();
			}
			// The strokes read are copied aside before the resize and clear; this copy is what
			// gets replayed and added back.
			ArrayList<Stroker> loaded = new ArrayList<Stroker>(pc.strokes);
			Bitmap background = pc.hasBackground ? BitmapFactory.decodeFile(paintingDir + name + "_bg.png") : null;
			// A false result from setSize fails the whole load.
			if (!pc.setSize(pc.canvasWidth, pc.canvasHeight))
				return false;
			pc.setBackground(background);
			pc.clearCanvas();
			// the loaded strokes are the base that undo goes back to
			ArrayList<Stroker> previous = new ArrayList<Stroker>();
			// Strokes replay oldest first, into the undo canvas only.
			for (Stroker s : loaded)
				pc.replayStroke(pc.undoCanvas, s, previous);
			// The finished undo layer is copied onto the base canvas once, instead of drawing each
			// stroke twice.
			pc.baseCanvas.drawBitmap(pc.undoBitmap, 0, 0, null);
			pc.strokes.addAll(loaded);
			// strokeIndex points at the last stroke; an empty painting gives -1.
			pc.strokeIndex = loaded.size() - 1;
			pc.saved = true;
			return true;
		} catch (Exception e) {
			Log.e(logTag, "fail to load " + name, e);
		} catch (OutOfMemoryError e) {
			Log.e(logTag, "fail to load " + name, e);
		}
		return false;
	}

	/** Adds the saved paintings, newest first. */
	public void loadPaintings(ArrayList<Painting> paintings) {
		File[] files = new File(paintingDir).listFiles();
		if (files == null)
			return;
		// Comparing b to a reverses the order, so the newest modification time comes first.
		Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
		for (File f : files) {
			String name = f.getName();
			// Only stroke files name paintings, so a painting whose .stk file is gone drops out of
			// the list even if its images remain.
			if (name.endsWith(".stk") && !name.equals("recovery.stk"))
				paintings.add(new Painting(name.substring(0, name.length() - 4)));
		}
	}

	public Bitmap loadImage(String name) {
		// decodeFile returns null when the file is missing or cannot be decoded.
		return BitmapFactory.decodeFile(imageDir + name + ".png");
	}

	public Bitmap loadThumbnail(String name) {
		return BitmapFactory.decodeFile(paintingDir + name + "_thumb.png");
	}

	public void deletePainting(String name) {
		// The delete results are ignored, so missing files, such as an absent background, are not
		// an error.
		new File(paintingDir + name + ".stk").delete();
		new File(paintingDir + name + "_bg.png").delete();
		new File(paintingDir + name + "_thumb.png").delete();
		new File(imageDir + name + ".png").delete();
	}

	public void release() {
		dismissProgress();
		saveCallback = null;
		painting = null;
	}

	/**
	 * Saves the painting under a new name, and as the recovery painting, off the UI thread; then
	 * marks it saved and tells saveCallback, once, whether it was.
	 */
	public class SaveTask extends AsyncTask<URL, Void, Boolean> {
		// the name to save under; null for a new one
		public String name;

		public SaveTask(String name) {
			this.name = name;
		}

		@Override
		protected Boolean doInBackground(URL... urls) {
			try {
				// With no name, a new one is built from "painting_" and the current time in
				// milliseconds.
				saveToName(name != null ? name : "painting_" + System.currentTimeMillis());
				// The recovery copy is written second; if the first save throws, recovery is left
				// as it was.
				saveToName("recovery");
				return true;
			} catch (Exception e) {
				Log.e(logTag, "fail to save", e);
			} catch (OutOfMemoryError e) {
				Log.e(logTag, "fail to save", e);
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean saved) {
			dismissProgress();
			// The null check covers a release that happens while the save runs.
			if (saved && painting != null)
				painting.saved = true;
			// The callback is taken and cleared before it is called, so it runs at most once per
			// save, and a callback set inside onSaved is kept.
			SaveCallback callback = saveCallback;
			saveCallback = null;
			if (callback != null)
				callback.onSaved(saved);
		}
	}
}
