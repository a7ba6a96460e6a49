/*
 * Holds two drawable ID arrays for a menu adapter and picks which one iconIds uses. The layer set
 * adds a layer button after the eyedropper. Every later icon therefore sits one position further
 * along than in the default set.
 */
package app.paint.toolbar;

import app.prirafen.ui.MenuIconAdapter;
import app.prirafen.ui.PrirafenActivity;

import com.daltalor.studio.sketcherguru.R;

public class ToolbarIcons extends MenuIconAdapter {
	/** Menu item icons for default mode */
	public int[] normalIcons = {
				R.drawable.btn_new, 
				R.drawable.btn_brush, 
				R.drawable.btn_color, 
				R.drawable.btn_eyedropper,
				R.drawable.btn_undo, 
				R.drawable.btn_redo, 
				R.drawable.btn_movie, 
				R.drawable.btn_save
				};

	/** Menu item icons for layer painting mode */
	public int[] layerIcons = { 
				R.drawable.btn_new, 
				R.drawable.btn_brush, 
				R.drawable.btn_color, 
				R.drawable.btn_eyedropper,
				R.drawable.btn_layer,
				R.drawable.btn_undo, 
				R.drawable.btn_redo, 				
				R.drawable.btn_movie,
				R.drawable.btn_save
			};
	
	public ToolbarIcons(PrirafenActivity pa) {
		super(pa);
	}
	
	/**
	 * Change icon set between layer painting mode and default mode
	 * 
	 * @param inLayerMode true to show the icon set with the layer button
	 */
	public void setLayerIcons(boolean inLayerMode) {
		// Swaps the whole array reference; the arrays themselves are shared and never copied.
		iconIds = inLayerMode ? layerIcons : normalIcons;
	}

}
