/*
 * Exposes native mobile features to the plugin host: dialogs, toasts, safe-area insets, sharing,
 * an advertising id and runtime permissions, each working against the activity held by the plugin
 * context. Results that arrive later (the share choice, the dialog button, permission grants) come
 * back through the IMobileAdditionsCallback methods at the bottom. Those methods forward the
 * results to the game callbacks, if any were given. The static callbacks field lets the separately
 * launched permission activity find the latest instance, so an instance must be built before
 * permissions are requested if results are to be delivered.
 */
package com.belbeza.gsma;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.belbeza.gs.plugin.core.context.IPluginContext;
import com.belbeza.gs.plugin.core.logger.Logger;
import com.belbeza.gs.plugin.core.popup.PopupActivity;
import com.belbeza.gs.plugin.core.popup.PopupContainer;
import com.belbeza.gsma.permission.RuntimePermissions;
import com.belbeza.gsma.permission.RuntimePermissionsActivity;
import com.belbeza.gsma.share.Sharing;
import com.belbeza.gsma.utils.IMobileAdditionsCallback;
import com.belbeza.gsma.view.SafeAreaInset;

import java.util.Locale;
import java.util.Map;

public class MobileAdditions implements IMobileAdditionsCallback
{
	/**
	 * Static so that other activities can reach the live instance without holding a reference;
	 * each new instance replaces the previous one.
	 */
	private static IMobileAdditionsCallback callbacks;
	/**
	 * Only the two-argument constructor writes this, so building with the one-argument form keeps
	 * whatever game callbacks an earlier instance set.
	 */
	private static IMobileAdditionsCallback gameCallbacks;
	protected final IPluginContext context;
	private final Sharing sharing;
	
	public MobileAdditions(IPluginContext context, IMobileAdditionsCallback gCallbacks){
		this(context);
		
		gameCallbacks = gCallbacks;
	}
	
	public MobileAdditions(IPluginContext context){
		this.context = context;
		this.sharing = new Sharing(context.getActivity());
		
		callbacks = this;
	}
	
	public static IMobileAdditionsCallback getCallbacks()
	{
		return callbacks;
	}
	
	public void showDialog(String title, String message, String btnPositive, String btnNeutral, String btnNegative){
		this.showDialog(new PopupContainer(title, message, btnPositive, btnNeutral, btnNegative));
	}
	
	public void showDialog(PopupContainer popup){
		// Passes this object as the listener, so the popup result arrives in dialogCallback and is
		// forwarded from there.
		PopupActivity.showPopup(this.context.getActivity(), popup, this);
	}
	
	public void toast(String toastMessage){
		Toast toast = Toast.makeText(context.getActivity(), toastMessage, Toast.LENGTH_LONG);
		toast.show();
	}
	
	public Map<String, Object> getSafeAreaInset(){
		SafeAreaInset sai = new SafeAreaInset(this.context.getActivity());
		
		return sai.toMap();
	}
	
	public void share(String title, String body){
		this.sharing.share(title, body);
	}
	
	public void share(String title, String text, String url, String image){
		this.sharing.share(title, text, url, image);
	}
	
	public void share(String title, String text, String url, String[] images){
		this.sharing.share(title, text, url, images);
	}
	
	public void setBlacklistApps(String[] blacklistedApps){
		this.sharing.setBlacklistApps(blacklistedApps);
	}
	
	public String getAdvertisingId() {
        String manufacturer = Build.MANUFACTURER;
        // Lowercasing with a fixed English locale keeps the comparison stable on devices whose
        // default locale has different letter-case rules.
        if (manufacturer.toLowerCase( Locale.ENGLISH ).equals("amazon") ) {
            try {
                ContentResolver cr = this.context.getActivity().getContentResolver();
                // getInt throws SettingNotFoundException when the setting is absent, which skips
                // the read below and ends in the null return.
                if(Settings.Secure.getInt(cr, "limit_ad_tracking") != 0) {
                    // Limit Ad Tracking
                }
                return Settings.Secure.getString( cr, "advertising_id");
            } catch (Settings.SettingNotFoundException ex) {
                Logger.error("Error fetching advertisingId", ex);
            }
        } else {
        	Logger.debug(String.format("The native call only works for Amazon devices, this device is %s", manufacturer));
        }
        // Null means either a non-Amazon device or a missing setting.
        return null;
	}
	
	public boolean shouldShowRequestPermissionRationale(String permission) {
		return RuntimePermissions.shouldShowRequestPermissionRationale(this.context.getActivity(), permission);
	}
	
	public boolean hasPlatformPermission(String permission) {
		int permissionGranted = RuntimePermissions.hasPlatformPermission(this.context.getActivity(), permission);
		
		return (permissionGranted == PackageManager.PERMISSION_GRANTED);
	}
	
	public void requestPlatformPermissions(String permissionsStr) {
		// Entries are not trimmed, so "camera, record_audio" yields " record_audio", which has no
		// match in the RuntimePermissions map; write lists without spaces.
		String[] permissions = permissionsStr.split(",");
		
		this.requestPlatformPermissions(permissions);
	}
	
	public void requestPlatformPermissions(String[] permissions) {
			// A separate activity makes the request, and its result returns asynchronously through
			// requestPermissionCallback on the instance held in callbacks.
			Intent intent = new Intent(this.context.getActivity(), RuntimePermissionsActivity.class);
			intent.putExtra("permissions",permissions);
			this.context.getActivity().startActivity(intent);
	}

	@Override
	public void shareCallback(String packageShared, String labelShared) {
		if(gameCallbacks != null) 
			gameCallbacks.shareCallback(packageShared, labelShared);
	}

	@Override
	public void dialogCallback(PopupActivity.PopupResponse response) {
		if(gameCallbacks != null) 
			gameCallbacks.dialogCallback(response);
	}
	
	@Override
	public void requestPermissionCallback(Map<String, Boolean> response) {
		if(gameCallbacks != null) 
			gameCallbacks.requestPermissionCallback(response);
	}
}
