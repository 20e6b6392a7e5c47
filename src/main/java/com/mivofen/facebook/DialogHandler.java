/*
 * Shows Facebook share, Open Graph and game request dialogs one at a time and reports each outcome
 * to one stored Closure. show() picks a perform method by name, which builds content from the
 * Bundle and shows a dialog, or fails at once when the dialog can't be shown. The callbacks
 * registered on both dialogs, and every failure path, end in dialogFinished. It invokes the
 * callback with a result code and params, clears it, and resets the flag that blocks overlapping
 * requests.
 */
package com.mivofen.facebook;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.mivofen.ane.Closure;
import com.mivofen.ane.Extension;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogHandler {

	/** Handles showing Facebook dialogs and their callbacks/responses */

	ShareDialog shareDialog;
	GameRequestDialog gameRequestDialog;
	AppEventsLogger fbLogger;
	/**
	 * Set from the moment show() accepts a request until dialogFinished runs; while it is set,
	 * further show() calls are dropped.
	 */
	boolean showingDialog;
	/**
	 * Callback of the request in progress, cleared after its single invocation so a second result
	 * does not reach it.
	 */
	Closure shareDialogCallback;

	/**
	 * Result codes passed as the callback's first argument: 0 success, 1 failure, 2 canceled.
	 */
	static final int DIALOG_SUCCESS = 0;
	static final int DIALOG_FAILED = 1;
	static final int DIALOG_CANCELED = 2;

	/**
	 * Integer codes expected in the Bundle's "filters" and "action_type" entries for game
	 * requests; any other value maps to null.
	 */
	static final int GAME_REQUEST_FILTER_TYPE_APP_USERS = 1;
	static final int GAME_REQUEST_FILTER_TYPE_NON_APP_USERS = 2;
	static final int GAME_REQUEST_ACTION_TYPE_SEND = 1;
	static final int GAME_REQUEST_ACTION_TYPE_ASK_FOR = 2;
	static final int GAME_REQUEST_ACTION_TYPE_TURN = 3;

	/**
	  * Init objects required to show dialogs
	  *
	  *
	  * @param activity  A valid Activity instance
      * @param callbackManager  Facebook's callback manager with which the dialog will register
	  */
	public DialogHandler (Activity activity, CallbackManager callbackManager) {
		initDialogObjects(activity, callbackManager);
	}

	/**
	 * Logs the error and ends the dialog as failed, passing its localized message under "error".
	 */
	private void handleDialogException (FacebookException error) {
		Extension.debug("%s\n%s", error.getMessage(), Arrays.toString(error.getStackTrace()));
		Map<String, Object> params = new HashMap<>();
		params.put( "error", error.getLocalizedMessage() );
		dialogFinished( DIALOG_FAILED, params);
	}

	private void dialogFinished (int dialogResult, Map<String,Object> params) {
		// calling the callback from the request, and resetting the state
		if (shareDialogCallback!=null) {
			shareDialogCallback.asyncInvoke(dialogResult, params);
			shareDialogCallback = null;
		}

		// Reset even when no callback was stored, so the next show() is accepted.
		showingDialog=false;
	}

	private void initDialogObjects (Activity activity, CallbackManager callbackManager) {
		shareDialog = new ShareDialog(activity);
		// A successful share returns the post id under "postId"; errors and cancels go through the
		// shared paths.
		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {

			@Override
			public void onSuccess(Sharer.Result result) {
				Map<String, Object> params = new HashMap<>();
				params.put("postId", result.getPostId());
				dialogFinished(DIALOG_SUCCESS, params);
			}

			@Override
			public void onError(FacebookException error) {
				handleDialogException(error);
			}

			@Override
			public void onCancel() {
				dialogFinished(DIALOG_CANCELED, new HashMap<String, Object>());
			}
		});


		// A successful game request returns the request id under "request" and the recipients
		// under "to".
		gameRequestDialog = new GameRequestDialog(activity);
		gameRequestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {

			@Override
			public void onSuccess(GameRequestDialog.Result result) {
				Map<String, Object> params = new HashMap<>();
				params.put("request", result.getRequestId());
				params.put("to", result.getRequestRecipients() );
				dialogFinished(DIALOG_SUCCESS, params);
			}

			@Override
			public void onError(FacebookException error) {
				handleDialogException(error);
			}

			@Override
			public void onCancel() {
				dialogFinished(DIALOG_CANCELED, new HashMap<String, Object>());
			}
		});
	}

	private void performFeed (Bundle params) {
		if( ShareDialog.canShow(ShareLinkContent.class) ) {
			// this one is a normal feed (link, place, friends)
			ShareLinkContent.Builder builder = new ShareLinkContent.Builder();

			// Each optional key is applied only if present, and "friends" must hold a String
			// array.
			if ( params.containsKey("link") ) {
				builder.setContentUrl(Uri.parse(params.getString("link")));
			}

			if ( params.containsKey("place") ) {
				builder.setPlaceId(params.getString("place"));
			}

			if ( params.containsKey("friends") ) {
				builder.setPeopleIds(Arrays.asList(params.getStringArray("friends")));
			}
			shareDialog.show(builder.build());
		} else {
			// the dialog cannot be shown on this device
			Extension.debug("Can't show Facebook dialog");
			// The failure is reported with null params, so the callback receives null rather than
			// an empty map.
			notifyDialogFailure(null);
		}
	}

	private void performOGSharing (Bundle params) {
		if( ShareDialog.canShow(ShareOpenGraphContent.class) ) {
			showOpenGraphDialog(params);
		} else {
			// the dialog cannot be shown on this device
			Extension.debug("Can't show Facebook dialog");
			notifyDialogFailure(null);
		}
	}


	private void performGameRequests (Bundle params) {
		if( GameRequestDialog.canShow() ) {
			GameRequestContent.Builder gameRequestBuilder = new GameRequestContent.Builder();
			// Unknown filter or action codes are skipped rather than rejected, because the mapper
			// returns null for them.
			if (params.containsKey("filters") && (getFilterType(params.getInt("filters"))!=null)) {
				gameRequestBuilder.setFilters(getFilterType(params.getInt("filters")));
			}
			if (params.containsKey("action_type") && (getActionType(params.getInt("action_type"))!=null)) {
				gameRequestBuilder.setActionType(getActionType(params.getInt("action_type")));
			}
			if (params.containsKey("object_id")) {
				gameRequestBuilder.setObjectId(params.getString("object_id"));
			}
			if (params.containsKey("message")) {
				gameRequestBuilder.setMessage(params.getString("message"));
			}
			if (params.containsKey("data")) {
				gameRequestBuilder.setData(params.getString("data"));
			}
			if (params.containsKey("title")) {
				gameRequestBuilder.setTitle(params.getString("title"));
			}
			// A comma-separated String is split into recipients, so "a,b" gives [a, b]. If reading
			// or splitting it throws, the value is read as a String array instead.
			if (params.containsKey("to")) {
				String[] recipients;
				try {
					recipients = params.getString("to").split(",");
				} catch (Exception e) {
					recipients = params.getStringArray("to");
				}
				gameRequestBuilder.setRecipients(Arrays.asList(recipients));
			}
			gameRequestDialog.show(gameRequestBuilder.build());
		} else {
			// the dialog cannot be shown on this device
			Extension.debug("Can't show Facebook dialog");
			notifyDialogFailure(null);
		}
	}

	public void show(String method, Bundle params, Closure callback) {
		// A request made while another is open is only logged, and its callback is never invoked.
		if (showingDialog) {
			Extension.debug("Can't show Facebook dialog if previous one was not closed yet");
		} else {
			showingDialog = true;
			// The callback is stored before dispatch so every failure path below can reach it.
			shareDialogCallback = callback;
			try {
				if ("feed".equalsIgnoreCase(method)) {
					performFeed(params);
				} else if ("share_open_graph".equalsIgnoreCase(method)) {
					performOGSharing(params);
				} else if (!FacebookLib.isSessionValid()) {
					notifyDialogFailure(null);
				} else if ("game_request".equalsIgnoreCase(method)) {
					performGameRequests(params);
				} else {
					Extension.debug("Unsupported Facebook.ui() method %s", method);
					notifyDialogFailure(null);
				}
			} catch (Exception e) {
				Extension.debug("Dialog cannot be displayed");
				Extension.debug(e.getLocalizedMessage());
				Map<String,Object> errorParams = new HashMap<>();
				errorParams.put("error",e.getLocalizedMessage());
				notifyDialogFailure(errorParams);
			}
		}
	}

	private void notifyDialogFailure(Map<String, Object> params) {
		dialogFinished(DIALOG_FAILED, params);
	}

	/**
	 * For example, 2 gives ASKFOR and 4 gives null.
	 */
	private GameRequestContent.ActionType getActionType(int actionType) {
		GameRequestContent.ActionType result = null;
		switch (actionType) {
			case GAME_REQUEST_ACTION_TYPE_SEND:
				result = GameRequestContent.ActionType.SEND;
				break;
			case GAME_REQUEST_ACTION_TYPE_ASK_FOR:
				result = GameRequestContent.ActionType.ASKFOR;
				break;
			case GAME_REQUEST_ACTION_TYPE_TURN:
				result = GameRequestContent.ActionType.TURN;
				break;
		}
		return result;
	}

	/**
	 * 1 maps to APP_USERS, 2 to APP_NON_USERS, and anything else to null.
	 */
	private GameRequestContent.Filters getFilterType(int filter) {
		GameRequestContent.Filters result = null;
		switch (filter) {
			case GAME_REQUEST_FILTER_TYPE_APP_USERS:
				result = GameRequestContent.Filters.APP_USERS;
				break;
			case GAME_REQUEST_FILTER_TYPE_NON_APP_USERS:
				result = GameRequestContent.Filters.APP_NON_USERS;
				break;
		}
		return result;
	}


	/**
	 * "action_properties" must be a JSON object string. Nested objects become Open Graph objects
	 * with string properties, and other values are stored as their string form. For example,
	 * {"game":{"title":"X"},"score":5} gives an object under game and "5" under score. Without
	 * previewPropertyName, the preview property is the first key iterated.
	 */
	private void showOpenGraphDialog (Bundle params) {
		ShareOpenGraphAction.Builder ogActionBuilder = new ShareOpenGraphAction.Builder();
		String previewAction = null;

		// the OG action is built from a JSON representation of its dynamic properties
		try {
			JSONObject props = new JSONObject(params.getString("action_properties"));
			if(params.containsKey("previewPropertyName")) {
				previewAction = params.getString("previewPropertyName");
			}
			ShareOpenGraphObject.Builder ogObjectBuilder = new ShareOpenGraphObject.Builder();
			JSONObject subprops;
			Iterator<String> it = props.keys();
			while (it.hasNext()) {
				String key = it.next();
				Object prop = props.get(key);
				if (prop instanceof JSONObject){
					subprops = (JSONObject) prop;
					// A fresh builder for each nested object keeps an earlier object's properties
					// out of this one.
					ogObjectBuilder = new ShareOpenGraphObject.Builder();
					Iterator<String> subit = subprops.keys();
					while (subit.hasNext()){
						String subkey = subit.next();
						ogObjectBuilder.putString(subkey, subprops.getString(subkey));
					}
					ShareOpenGraphObject ogObject = ogObjectBuilder.build();
					ogActionBuilder.putObject(key, ogObject);
				} else {
					Extension.debug("action property type: %s", prop.getClass().toString());
					ogActionBuilder.putString(key, prop.toString());
				}
				if (previewAction==null) {
					previewAction = key;
				}
			}
		} catch (JSONException e) {
			// A JSON error is only logged, and the dialog is still shown with whatever properties
			// were added before it.
			Extension.debug("ANE %s", e.toString());
		}
		// Here action_type is read as a String, unlike the integer action_type used for game
		// requests.
		ogActionBuilder.setActionType(params.getString("action_type"));


		ShareOpenGraphContent.Builder ogContentBuilder = new ShareOpenGraphContent.Builder();
		ogContentBuilder.setAction(ogActionBuilder.build());
		ogContentBuilder.setPreviewPropertyName(previewAction);
		ShareOpenGraphContent ogContent = ogContentBuilder.build();
		shareDialog.show(ogContent);
	}

}
