/*
 * Adapts the shared painting activity for this app. It builds the toolbar from ToolbarIcons and
 * shows the layer icon set for photo-based launches, or when an edited painting has a background.
 * The layer button toggles that background. It throttles background auto-saves, points the brush
 * picker at this app's activity and sets default brush and palette values. loadFromIntent reads
 * the action and adapter that buildMenuIcons stores.
 */
package com.daltalor.studio.prirafen;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.Toast;

import app.color.LayoutHelper;
import app.painting.PaintCanvas;
import app.core.paint.palette.ColorPalette;
import app.paint.toolbar.ToolbarIcons;
import app.prirafen.ui.PrirafenActivity;

import com.daltalor.studio.brushpicker.SketchBrushPickerActivity;

import java.net.URL;

public class SketchPrirafen extends PrirafenActivity {

	@Override
	public void buildMenuIcons() {
		action = getIntent().getAction();
		paintMenuBar = (LinearLayout) findViewById(
				com.daltalor.studio.sketcherguru.R.id.scroll_paint_menu_bar_container);
		menuIconRow = (TableRow) findViewById(
				com.daltalor.studio.sketcherguru.R.id.menu_icon_grid);
		ToolbarIcons toolbarIcons = new ToolbarIcons(this);
		// Both photo-based launch modes get the layer icon set; every other action gets the plain
		// set.
		if (action.equals("Doodle On Photo") 
				|| action.equals("Image From Other App"))
		{
			toolbarIcons.setLayerIcons(true);
		}
		else
		{
			toolbarIcons.setLayerIcons(false);
		}
		menuAdapter = toolbarIcons;
		int menuSize = toolbarIcons.iconIds.length;
		for (int i = 0; i < menuSize; i++)
		{
			View menuView = createMenuIcon(i, null);
			menuView.setTag(menuAdapter.getItem(i));
			menuIconRow.addView(menuView);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// columnCount is static, so the value 3 applies to every LayoutHelper user in the process.
		LayoutHelper.columnCount = 3;
		return;
	}
	
	@Override
	public void onSaveInstanceState(Bundle session) {
		// Auto-save in the background at most once every two minutes
		if (System.currentTimeMillis() - lastAutoSaveTime >= 120000) {
			Toast.makeText(this, "auto saving...", Toast.LENGTH_SHORT).show();
			lastAutoSaveTime = System.currentTimeMillis();
			System.gc();
			// The file manager must hold the current canvas before SaveTask starts, or it saves a
			// stale painting.
			fileManager.painting = paintEngine;
			try {
				// Errors from starting the save are printed and swallowed, so state saving still
				// completes.
				fileManager.new SaveTask(null).execute(new URL[]{null});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onSaveInstanceState(session);
	}
	@Override
	public void loadFromIntent() {
		super.loadFromIntent();
		ToolbarIcons icons = (ToolbarIcons)menuAdapter;
		// The row is cleared before rebuilding so old icons are not duplicated.
		if (action.equals("Edit Paint") && paintEngine.hasBackground) {
			icons.setLayerIcons(true);
			int menuSize = menuAdapter.iconIds.length;
			menuIconRow.removeAllViews();
			for (int i = 0; i < menuSize; i++) {
				View menuView = createMenuIcon(i, null);
				menuView.setTag(menuAdapter.getItem(i));
				menuIconRow.addView(menuView);
			}
		}
	}
	
	@Override
	public void onToolbarAction(final int toolId) {
		if (toolId == com.daltalor.studio.sketcherguru.R.drawable.btn_layer) {
			PaintCanvas paint = paintEngine;
			// Turning the background off also resets its colour to white; turning it on keeps the
			// stored colour.
			if (paint.hasBackground) {
				paint.backgroundColor = Color.WHITE;
				paint.hasBackground = false;
				paintView.redraw(null, false);
			}else {
				paint.hasBackground = true;
				paintView.redraw(null, false);
			}
		} else {
			super.onToolbarAction(toolId);
		}
	}

	@Override
	public void applyIntentExtras(Intent intent) {	
		// Only the target class changes; the caller's action and extras stay on the intent.
		intent.setClass(this, SketchBrushPickerActivity.class);
	}

	@Override
	public void scheduleSizeCheck(Bundle restored) {
		// restoreRecovery is true only when restoring saved state; the size check runs 500 ms
		// later on the UI handler.
		restoreRecovery = restored != null;
		uiHandler.postDelayed(sizeCheckTask, 500);
	}

	@Override
	public String getShareText() {
		return getString(com.daltalor.studio.sketcherguru.R.string.share_text);
	}

	@Override
	public void resetBrush() {
		backgroundColor = Color.WHITE;
		brushStyle = 256;
		brushSize = 1.0f;
		brushColor = -15070453;
		brushMode = 1;
		brushPressure = 65;
		brushFlow = 65;
	}

	@Override
	public void onSetupHook()
	{
		// Each setup call replaces the palette with a new ColorPalette.
		palette = new ColorPalette();
		return;
	}
}
