/*
 * Supplies the rows of a share-target list, where each item is a ResolveInfo and each row shows
 * that item's application label and icon. Rows are built entirely in code by the nested
 * ShareProviderLayout, with no layout resources, and getView creates a fresh row for every
 * position instead of reusing convertView.
 */
package com.lantatra.mobile.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ShareIntentListAdapter extends ArrayAdapter<Object> {

	Activity context;
	Object[] items;
	boolean[] arrows;
	int layoutId; 		
	
	/**
	 * Passes resource id 0 to ArrayAdapter because getView builds every row itself. The array is
	 * kept in items, and each element must be a ResolveInfo, since getView casts it.
	 */
	public ShareIntentListAdapter(Activity context, Object[] resolveInfo) {
		
		super(context, 0, resolveInfo);
		
		this.context = context;
		this.items = resolveInfo;
		
	}
	
	/**
	 * Holds one row's view tree along with references to its label and icon, so getView can fill
	 * them after create has run inflate.
	 */
	private static class ShareProviderLayout{
		
		private TextView tv;
		private ImageView image;
		private View view;
		
		public TextView getTextView(){ return this.tv; }
		public ImageView getImageView(){ return this.image; }
		public View getView(){ return this.view; }
		
		
		public static ShareProviderLayout create(Context context){
			ShareProviderLayout instance = new ShareProviderLayout();			
			instance.inflate(context);
			return instance;		
		}
		
		/**
		 * Builds a vertical container whose first child is the content row (white, 12-pixel
		 * padding, gray label, then icon) and whose second child is a one-pixel-high separator.
		 * The root gets AbsListView.LayoutParams because it becomes the list's row view.
		 */
		public View  inflate(Context context){
	    	
	    	LinearLayout ll = new LinearLayout(context);
	    	ll.setOrientation(LinearLayout.HORIZONTAL);
	    	ll.setPadding(12, 12, 12, 12);
	    	ll.setBackgroundColor(Color.WHITE);
	    	LinearLayout.LayoutParams  lp = new LinearLayout.LayoutParams(
	    			 LinearLayout.LayoutParams.MATCH_PARENT,
	    			 LinearLayout.LayoutParams.WRAP_CONTENT);
	    	ll.setLayoutParams(lp);
	    	
	    		tv = new TextView(context);
	    		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
	    				LinearLayout.LayoutParams.MATCH_PARENT, 
	    				LinearLayout.LayoutParams.WRAP_CONTENT);
	    		lp1.weight = 0.5f;
	    		lp1.gravity=Gravity.CENTER_VERTICAL;
	    		tv.setLayoutParams(lp1);
	    		tv.setTextColor(Color.GRAY);
	    		ll.addView(tv);	    		
	    		
	    		image = new ImageView(context);
	    		ll.addView(image);
	    		
	    		//below is for separator
	    		
	    		LinearLayout llmain = new LinearLayout(context);
	    		llmain.setOrientation(LinearLayout.VERTICAL);
	    		LayoutParams listViewParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    		llmain.setLayoutParams(listViewParams);
	    		llmain.addView(ll);
	    		
	    		FrameLayout separatorLine = new FrameLayout(context);
	    		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);    		
	    		separatorLine.setLayoutParams(lp2);
	    		llmain.addView(separatorLine);
	    		
	    		view = llmain;
	    	
	    	return view;
	    	
	    	
	    }
	}
	
	@SuppressWarnings("deprecation")
	public View getView(int pos, View convertView, ViewGroup parent){
		
		ShareProviderLayout layout = ShareProviderLayout.create(context);
								
		// Label and icon come from the owning application rather than the individual activity, so
		// two targets from the same application show the same name and icon.
		String  name = ((ResolveInfo)items[pos]).activityInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
		layout.getTextView().setText(name);
		layout.getImageView().setImageDrawable(((ResolveInfo)items[pos]).activityInfo.applicationInfo.loadIcon(context.getPackageManager()));
		
		
		
		
		return layout.getView();	
	}
	

		
	
}
