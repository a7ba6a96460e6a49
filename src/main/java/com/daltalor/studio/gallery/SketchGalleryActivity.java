package com.daltalor.studio.gallery;

import android.content.Intent;

import app.ui.gallery.PaintGalleryActivity;

import com.daltalor.studio.prirafen.SketchPrirafen;
import com.daltalor.studio.sketcherguru.R;

public class SketchGalleryActivity extends PaintGalleryActivity {
	@Override
	public void openPainting(int position, boolean isEditable) {
		Intent prirafen = new Intent();
		prirafen.setClass(this, SketchPrirafen.class);
		// The action string is what SketchPrirafen matches to choose its mode; "Edit Paint" must
		// stay spelled exactly as it checks it.
		prirafen.setAction(isEditable ? 
				"Edit Paint":
				"Movie Paint");
		prirafen.putExtra("paint_name", 
				paintings.get(position).name);
		startActivity(prirafen);
		finish();
		return;
	}

	@Override
	public String getShareText()
	{
		return getString(R.string.share_text);
	}

}
