/*
 * Feeds an adapter view one image cell per entry of iconIds, an array of drawable resource ids.
 * Each cell is inflated from LayoutRes.menu_icon or recycled. Its image is set from the drawable
 * id, which is also stored as the cell's tag.
 */
package app.prirafen.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.resource.DrawableRes;
import app.resource.IdRes;
import app.resource.LayoutRes;

public class MenuIconAdapter extends BaseAdapter {
	public PrirafenActivity activity;
	public String tag = "MenuIconAdapter";
	public int[] buttonIds = { 
			DrawableRes.btn_new,
			DrawableRes.btn_brush,
			DrawableRes.btn_color,
			DrawableRes.btn_eyedropper,
			DrawableRes.btn_undo,
			DrawableRes.btn_redo,
			DrawableRes.btn_movie,
			DrawableRes.btn_save,
	};
	public int[] iconIds;

	public MenuIconAdapter(PrirafenActivity act) {
		this.activity = act;
		// iconIds refers to the same array as buttonIds, not a copy, so getCount and getItem
		// follow whatever array iconIds holds.
		iconIds = buttonIds;
	}
	@Override
	public int getCount() {
		return iconIds.length;
	}

	@Override
	public Object getItem(int position) {
		return iconIds[position];
	}

	@Override
	public long getItemId(int position) {
		// Item ids are plain positions, so an id names a slot, not a particular icon, if iconIds
		// is replaced.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = null;
		FrameLayout layout = null;
		View view = null;
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		if (convertView == null) {
			view = inflater.inflate(LayoutRes.menu_icon, null);
			layout = (FrameLayout) view;
			
			int screenWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels/activity.getResources().getDisplayMetrics().density - 88.0F);

			imageView = (ImageView) view.findViewById(IdRes.menu_icon);
		} else {
			view = convertView;
			// The icon's id was changed to 10000 below, so it is found as the cell's child.
			imageView = (ImageView) ((FrameLayout) view).getChildAt(0);
		}

		// Exceptions and Errors raised while binding are printed and swallowed, so the cell is
		// still returned even when its image could not be set.
		try {
		int iconId;
		iconId = iconIds[position];
		imageView.setId(10000); 
		view.setId(10000);   
		view.setTag(iconIds[position]);
		
		imageView.setImageResource(iconId); 

		} catch (Exception e) {
			e.printStackTrace(); 
		} catch (Error e) {
			e.printStackTrace(); 
		}

		return view;
	}
}
