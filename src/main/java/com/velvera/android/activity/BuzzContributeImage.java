/*
 * Lets the user attach a gallery or camera photo to the buzz on top of the app state's stack, add
 * a caption and post it. Each pick comes back through onActivityResult to handleRequest.
 * handleRequest writes a downsized copy to uploadImagePath and switches to the caption layout, and
 * imageSelected then wires up the submit button. submitToServer starts ContributeImageTask, whose
 * worker thread fetches a CSRF token and runs postData: first a multipart upload of the file, then
 * a form post with the caption and the remote image's url and size. The successfulPost and
 * errorMsg fields carry the outcome to showView, which shows a toast and finishes.
 */
package com.velvera.android.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.android.volley.toolbox.MultipartPostRequest;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringPostRequest;
import com.velvera.android.R;
import com.velvera.android.data.AppData;
import com.velvera.android.data.Buzz;
import com.velvera.android.BuzzFeedApplication;
import com.velvera.android.data.BuzzUser;
import com.velvera.android.util.BuzzFeedTracker;
import com.velvera.android.util.BuzzImageUtils;
import com.velvera.android.util.BuzzUtils;
import com.facebook.AppEventsLogger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BuzzContributeImage extends BFSherlockActivity {
	
    private static final String TAG = BuzzContributeImage.class.getSimpleName();
	
	/* Request parameter keys */
	private static final String IMAGE_CONTRIBUTION_FORM 		= "form";
	/**
	 * Multipart part name under which postData attaches the downsized image file.
	 */
	private static final String IMAGE_CONTRIBUTION_FILE_DATA 	= "Filedata";
	/**
	 * minHeight, minWidth and action go into the multipart upload; the other keys go into the
	 * second post that saves the contribution.
	 */
	private static final String IMAGE_CONTRIBUTION_MIN_HEIGHT 	= "minHeight";
	private static final String IMAGE_CONTRIBUTION_MIN_WIDTH 	= "minWidth";
	private static final String IMAGE_CONTRIBUTION_WIDTH 		= "width";
	private static final String IMAGE_CONTRIBUTION_HEIGHT 		= "height";
	private static final String IMAGE_CONTRIBUTION_BUZZ_ID 		= "buzz_id";
	private static final String IMAGE_CONTRIBUTION_BLURB 		= "blurb";
	private static final String IMAGE_CONTRIBUTION_TYPE 		= "image";
	private static final String IMAGE_CONTRIBUTION_ACTION 		= "action";
	private static final String IMAGE_CONTRIBUTION_URL			= "url";
	
    // Activity request codes
    static final int GALLERY_IMAGE_SELECT = 1;
    /**
     * Both codes are positive because the requestCode field uses 0 for no processed image, and
     * onCreate and onSaveInstanceState test requestCode > 0.
     */
    static final int CAMERA_PIC_REQUEST = 2;
	
    /**
     * Sent as the upload's minWidth and minHeight parts.
     */
    private static final String PARAM_MIN_WIDTH 				= "1";
    private static final String PARAM_MIN_HEIGHT 				= "1";
    private static final String PARAM_UPLOAD_ACTION 			= "imageupload";
    
    /**
     * Keys read from the upload response; their values are forwarded as the contribution's url,
     * height and width.
     */
    private static final String JSON_PARAM_IMAGE	 			= "image";
    private static final String JSON_PARAM_HEIGHT 				= "height";
    private static final String JSON_PARAM_WIDTH 				= "width";
    
    /**
     * A null of type Void, so submitToServer can call execute(Void, Void, Void), which passes
     * three nulls that doInBackground never reads.
     */
    protected static final Void Void = null;
	
	Buzz buzz;
	/**
	 * Reloaded from the app state in every onResume; the task reads its session key and calls
	 * logout on it.
	 */
	BuzzUser buzzUser;
	BuzzFeedTracker tracker;
	AppData appData;
	
	// The image itself
	ImageView image;

	// Image path info
	File sdcard = Environment.getExternalStorageDirectory();
	/**
	 * Holds both image files; onCreate creates it if it is missing, and mkdir creates only this
	 * last level.
	 */
	String buzzFeedDir = sdcard.getAbsolutePath() + "/buzzfeed";
	/**
	 * Both paths stay null until setImagePath fills them. They are saved and restored with the
	 * instance state, so a camera result that arrives after recreation can still find its file.
	 */
	String fullImagePath = null;
	String uploadImagePath = null;

	// Image selection info
	String photoUri = null;
	/**
	 * Preview decoded from the downsized file; imageSelected does nothing while it is null.
	 */
	Bitmap thumbnail;
	/**
	 * Code of the pick that produced the current image, or 0 if none. It is saved, so a recreated
	 * activity replays handleRequest instead of starting over.
	 */
	int requestCode = 0;

	// User's comment on the image
	String caption;
	
	// Response data
	String errorMsg;
	/**
	 * This flag and errorMsg are written on the task's worker thread by doInBackground and
	 * postData, then read on the UI thread by showView.
	 */
	boolean successfulPost;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
		setContentView(R.layout.buzzcontribute_image);
		
		// Customize the ActionBar
		ActionBar actionbar = getSupportActionBar();
		// The header string is wrapped in a font tag and parsed with Html.fromHtml so the title
		// renders white.
		actionbar.setTitle(Html.fromHtml("<font color='#ffffff'>" + getString(R.string.buzzcontribute_image_header) + "</font>"));
		actionbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg));
		actionbar.setIcon(R.drawable.holo_action_bar_logo);
		actionbar.setDisplayHomeAsUpEnabled(true);
		
		// Init tracker
		tracker = ((BuzzFeedApplication) getApplication()).getBuzzFeedTracker();
		
		// Init appData
		appData = ((BuzzFeedApplication) getApplication()).getAppData();
		
		// Check for saved data
		if (savedInstanceState != null) {
			// Each key is checked on its own, because onSaveInstanceState writes only the values
			// that are set.
			if (savedInstanceState.containsKey("contributeRequestCode")) {
				requestCode = savedInstanceState.getInt("contributeRequestCode", 0);
			}
			if (savedInstanceState.containsKey("contributeFullImagePath")) {
				fullImagePath = savedInstanceState.getString("contributeFullImagePath");
			}
			if (savedInstanceState.containsKey("contributeUploadImagePath")) {
				uploadImagePath = savedInstanceState.getString("contributeUploadImagePath");
			}
			if (savedInstanceState.containsKey("contributePhotoUri")) {
				photoUri = savedInstanceState.getString("contributePhotoUri");
			}
		}
		
		// Grab Buzz and user data
		buzz = BuzzFeedApplication.getState().getTopBuzzOnStack();
		
		// Make sure we have an existing buzz
		if (buzz == null) {
			AppData.logError(TAG, "No buzz found, exiting");
			finish();
		}
		
		// The camera writes the full-size image into this directory, so it has to exist before a
		// path is handed out.
		File buzzFeedFileDir = new File(buzzFeedDir);
		if (!buzzFeedFileDir.exists()) {
			buzzFeedFileDir.mkdir();
		}
					
		/* 
		 * User just wants to grab an existing photo, use the GALLERY.
		 */
		Button exisitingPhotoButton = (Button) findViewById(R.id.buzzcontribute_image_existing_photo);
		exisitingPhotoButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// setImagePath keeps paths that already exist, so a second pick reuses the same
				// file names.
				setImagePath();
				
				Intent imagePicker = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(imagePicker, GALLERY_IMAGE_SELECT);
			}
        });
		
		/*
		 * User wants to take a new photo, spawn the default camera app
		 */
		Button takePhotoButton = (Button) findViewById(R.id.buzzcontribute_image_take_photo);
		takePhotoButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setImagePath();
				
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes straight to fullImagePath, so handleRequest reads that file
				// rather than the result Intent.
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fullImagePath)));
				startActivityForResult(cameraIntent, CAMERA_PIC_REQUEST);
			}
		});
		// hasCamera is consulted only on API level 7 and up; on older versions the take-photo
		// button is always shown.
		if (Build.VERSION.SDK_INT >= 7 && !AppData.hasCamera()) {
			takePhotoButton.setVisibility(View.GONE);
		} else {
			takePhotoButton.setVisibility(View.VISIBLE);
		}
		
		/*
		 * Cancel this activity
		 */
		Button cancelButton = (Button) findViewById(R.id.buzzcontribute_image_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		// A restored nonzero code means an image was processed before recreation, so the caption
		// screen is rebuilt from the saved paths. Otherwise fresh paths are prepared, and a device
		// without a camera opens the gallery at once.
		if (requestCode > 0) {
			handleRequest(requestCode);
		} else {
			setImagePath();
			
			// Default to gallery if no camera exists
			if (Build.VERSION.SDK_INT >= 7 && !AppData.hasCamera()) {
				Intent imagePicker = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(imagePicker, GALLERY_IMAGE_SELECT);
			}
		}
	}
	
	/*************
	 * Lifecycle *
	 *************/
	
	@Override
    protected void onStart() {
    	super.onStart();
    	
    	AppData.logDebug(TAG, "onStart");
    }
	
	@Override
    protected void onStop() {
    	super.onStop();
    	
    	AppData.logDebug(TAG, "onStop");
    }
	
    @Override
	protected void onResume() {
    	super.onResume();
    	
    	AppData.logDebug(TAG, "onResume");
    	
		// Reports an app activation to the Facebook SDK under the production app id.
		AppEventsLogger.activateApp(this, getString(R.string.fb_app_id_production));
		
		// onResume always follows onCreate, so buzzUser is set before the submit button can start
		// the task.
		buzzUser = BuzzFeedApplication.getState().getBuzzUser();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		AppData.logDebug(TAG, "onPause");
	}
		
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		AppData.logDebug(TAG, "onDestroy");
		
		// Remove the downsized image
		removeUploadedImage();
	}
	
	public void setImagePath() {
		// Both names come from one timestamp, so they share a stem: now = 12345 gives
		// contrib-12345.jpg and contrib-12345-sm.jpg. If both paths are already set, nothing
		// changes.
		if (fullImagePath == null || uploadImagePath == null) {
			String now = String.valueOf(System.currentTimeMillis());
			fullImagePath = buzzFeedDir + "/contrib-" + now + ".jpg";
			uploadImagePath = buzzFeedDir + "/contrib-" + now + "-sm.jpg";
		}
	}
	
	private void removeUploadedImage() {
		// Deletes only the downsized copy; the file at fullImagePath is not touched here.
		if (uploadImagePath != null) {
			File uploadedImage = new File(uploadImagePath);
			if (uploadedImage.exists()) {
				uploadedImage.delete();
			}
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Writes only the values that are set, which matches the containsKey checks in onCreate.
		if (requestCode > 0) {
			outState.putInt("contributeRequestCode", requestCode);
		}
		if (fullImagePath != null) {
			outState.putString("contributeFullImagePath", fullImagePath);
		}
		if (uploadImagePath != null) {
			outState.putString("contributeUploadImagePath", uploadImagePath);
		}
		if (photoUri != null) {
			outState.putString("contributePhotoUri", photoUri);
		}
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		
        switch (item.getItemId()) {
	        // The action bar's up arrow closes this screen.
	        case android.R.id.home:
		        finish();
		        result = true;
		        break;
	        default:
	        	result = super.onOptionsItemSelected(item);
	        	break;
        }

        return result;
    }
	
	/**********************
	 * Activity Callbacks *
	 **********************/
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String TAG = BuzzContributeImage.TAG + ".onActivityResult";

		super.onActivityResult(requestCode, resultCode, data);
		
		// Clears the previous selection first, so a cancelled or failed pick leaves thumbnail null
		// and requestCode at 0 until handleRequest succeeds.
		thumbnail = null;
		photoUri = null;
		this.requestCode = 0;

		// From gallery
		if (requestCode == GALLERY_IMAGE_SELECT && data != null) {
			Uri selectedImageUri = data.getData();
			photoUri = getPath(selectedImageUri);
		}

		// Make sure we got an image, otherwise finish up action
		handleRequest(requestCode);
	}
	
	private void handleRequest(int requestCode) {
		// Other request codes return at once and leave the layout unchanged.
		if (requestCode != GALLERY_IMAGE_SELECT && requestCode != CAMERA_PIC_REQUEST) {
			return;
		}
		
		// Set up layout
		setContentView(R.layout.buzzcontribute_image_data);
		
		// Set up thumbnail
		switch (requestCode) {
			case GALLERY_IMAGE_SELECT:
				if (photoUri != null) {
					try {
						// Writes a reduced copy to uploadImagePath and decodes it for the preview;
						// the code is recorded only after both steps succeed.
						BuzzImageUtils.downsizeImageSaveToPathOut(photoUri, uploadImagePath);
						thumbnail = BitmapFactory.decodeFile(uploadImagePath);
						this.requestCode = requestCode;
					} catch (Exception e) {
						AppData.logError(TAG, "Error with GALLERY_IMAGE_SELECT", e);
						finish();
					}
				} else {
					finish();
				}
				break;
			case CAMERA_PIC_REQUEST:
				try {
					// Same steps, starting from the camera's full-size file.
					BuzzImageUtils.downsizeImageSaveToPathOut(fullImagePath, uploadImagePath);
					thumbnail = BitmapFactory.decodeFile(uploadImagePath);
					this.requestCode = requestCode;
				} catch (Exception e) {
					AppData.logError(TAG, "Error with CAMERA_PIC_REQUEST", e);
					finish();
				} 
				break;
			default:
				finish();
				break;
		}

		imageSelected();
	}
		
	private void imageSelected() {
		if (thumbnail == null) {
			return;
		}
		
		image = (ImageView) findViewById(R.id.photoResultView);
		image.setImageBitmap(thumbnail);
		
		Button submitImage = (Button) findViewById(R.id.buzzcontribute_image_submit);
		submitImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				submitToServer();
			}
		});
		
		// Bring up the keyboard
		new Handler().postDelayed(new Runnable() {
			// This field initializer runs when the Runnable is built, so the caption field is
			// looked up now. 200 ms later, run sends a down and an up touch at (0,0) to focus the
			// field and bring up the keyboard.
			EditText editText = (EditText) findViewById(R.id.buzzcontribute_image_comment);

		    public void run() {
		        editText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
		        editText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
		    }

		}, 200);

	}
	
	private void submitToServer() {
		EditText commentTextView = (EditText) findViewById(R.id.buzzcontribute_image_comment);
		caption = commentTextView.getText().toString();
		
		// An empty caption shows a toast and starts no task.
		if (caption == null || caption.length() <= 0) {
			BuzzUtils.showToastNotification(BuzzContributeImage.this, getString(R.string.buzzcontribute_image_no_caption), Toast.LENGTH_LONG);
			return;
		}
		
		ContributeImageTask buzzTask = new ContributeImageTask();
		buzzTask.execute(Void, Void, Void);
	}
	
	private class ContributeImageTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Set only when the token lookup returns the invalid_session marker; it decides between
		 * reporting the result and sending the user to log in.
		 */
		private boolean invalidSession = false;
		
		public ContributeImageTask() {					
		}
		
		@Override
        protected void onPreExecute() {
			// Dialog id 0 is built by onCreateDialog; removeDialog(0) in onPostExecute dismisses
			// it and drops the instance.
			showDialog(0);
		}
		
		@Override
        protected void onPostExecute(Void result) {
			removeDialog(0);
			
			// The downsized file is deleted after every attempt that is not an invalid session,
			// whether or not the post succeeded.
			if (!invalidSession) {		
				// Remove reduced image
				removeUploadedImage();

				// Success, or error we need to display to the user
				showView();
			} else {
				// Invalid session, notify user and clear session data
				BuzzUtils.showToastNotification(BuzzContributeImage.this, getString(R.string.buzzlogin_dialog_login_session_invalid), Toast.LENGTH_SHORT);
				// The session is cleared and the login screen is opened with nextActivity -1; this
				// activity is not finished on this branch.
				buzzUser.logout(BuzzContributeImage.this);
				
				Intent intent = new Intent(BuzzContributeImage.this, BuzzLoginActivity.class);
				intent.putExtra("nextActivity", -1);
				startActivity(intent);
			}
		}
		
		@Override
		protected Void doInBackground(Void... arg0) {
			String TAG = BuzzContributeImage.TAG + ".ContributeImageTask.doInBackground";

			// Get CSRF token
			// This token is used to make authenticated requests. If it was not
			// returned or is invalid, log the user out.
			try {
				// There are three outcomes: null, the literal invalid_session, or a real token for
				// the requests.
				String csrf_token = BuzzUtils.getCsrfTokenOrInvalidSession(buzzUser);
				AppData.logDebug(TAG, "CSRF Token: " + (csrf_token == null ? "null" : "received"));

				// bad csrf token
				if (csrf_token == null) {
					AppData.logError(TAG, "Error: No CSRF Token was returned");
					successfulPost = false;
					errorMsg = "No CSRF Token was returned";
				// invalid session
				} else if (csrf_token.equals("invalid_session")) {
					invalidSession = true;
					errorMsg = "Invalid session";
				// valid token
				} else {
					postData(csrf_token);
					
					// Tracked whenever postData returns without throwing, even if the server
					// rejected the contribution.
					tracker.trackEvent(
						getString(R.string.ga_category_mobilebuzz_reactions),
						getString(R.string.ga_action_contribute_image),
						buzz.getGATrackUri(),
						0L
					);
				}

			} catch (Exception e) {
				// An exception leaves successfulPost and errorMsg unchanged, so showView reports
				// whatever they hold, by default a failure with no message.
				AppData.logError(TAG, "Error posting data: " + e.getMessage());
			}
			 
			
			return null;
		}
		
		/**
		 * Display the server response to the user.
		 */
		public void showView() {
			if (successfulPost) {
				BuzzUtils.showToastNotification(BuzzContributeImage.this, getString(R.string.buzzcontribute_image_contribution_image_posted), Toast.LENGTH_LONG);
			} else {
				// The server's duplicate name error gets its own message. Any other non-null text
				// is appended after a colon; since optString yields an empty string when no error
				// key exists, that case ends in a bare colon.
				if (errorMsg != null && errorMsg.equals("duplicate name")) {
					BuzzUtils.showToastNotification(BuzzContributeImage.this, getString(R.string.buzzcontribute_image_contribution_error_already_posted), Toast.LENGTH_LONG);
				} else {
					BuzzUtils.showToastNotification(BuzzContributeImage.this, getString(R.string.buzzcontribute_image_contribution_error_posting) + (errorMsg != null ? ": " + errorMsg : "."), Toast.LENGTH_LONG);
				}
			}
			
			finish();
		}

	}
	
    public String getPath(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        // Asks the media provider for the picked item's DATA column and returns the file path from
        // the first row.
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }
	
	/**
	 * Upload the image to our server, and immediately follow up with the
	 * contribution text. Both requests are made synchronously here, so the
	 * spinner is shown and hidden in onPreExecute and onPostExecute.
	 */
	@SuppressWarnings("deprecation")
	public void postData(String csrf_token) throws Exception {
		String TAG = BuzzContributeImage.TAG + ".postData";
		
		// Make the request
		if (csrf_token != null) {
			// Prepare the data for posting, we need image and the contribution data
			File uploadImageFile = new File(uploadImagePath);
			// If there is no downsized file, nothing is sent and successfulPost keeps its current
			// value.
			if (!uploadImageFile.exists()) {
				return;
			}
						
			// Upload image to our server
			RequestFuture<String> uploadImageFuture = RequestFuture.newFuture();
			
			// Make the post request
			MultipartPostRequest uploadImageRequest = new MultipartPostRequest(AppData.BUZZFEED_IMAGE_CONTRIBUTE_URL, uploadImageFuture, uploadImageFuture);
			
			uploadImageRequest.addPart("api_client", "android");
			uploadImageRequest.addPart(IMAGE_CONTRIBUTION_FILE_DATA, uploadImageFile);
			uploadImageRequest.addPart(IMAGE_CONTRIBUTION_MIN_HEIGHT, PARAM_MIN_HEIGHT);
			uploadImageRequest.addPart(IMAGE_CONTRIBUTION_MIN_WIDTH, PARAM_MIN_WIDTH);
			uploadImageRequest.addPart(IMAGE_CONTRIBUTION_ACTION, PARAM_UPLOAD_ACTION);
			
			// get() blocks this worker thread until Volley delivers. The future serves as both
			// listener and error listener, so a failed request comes back as an exception out of
			// postData.
			AppData.getVolleyQueue().add(uploadImageRequest);
			
			String uploadImageResponse = uploadImageFuture.get();
			
			// Retrieve the image path in the file upload
			JSONObject uploadImageResponseJson = new JSONObject(uploadImageResponse);
			
			// A missing or false uploaded flag ends with successfulPost false and no second
			// request.
			boolean uploaded = uploadImageResponseJson.optBoolean("uploaded", false);

			if (uploaded == false) {
				successfulPost = false;
			} else {
				// getString throws if image, height or width is absent, and that exception reaches
				// doInBackground's catch.
				String remoteImagePath = uploadImageResponseJson.getString(JSON_PARAM_IMAGE);
				
				String remoteImageHeight = uploadImageResponseJson.getString(JSON_PARAM_HEIGHT);
				String remoteImageWidth = uploadImageResponseJson.getString(JSON_PARAM_WIDTH);
			
				// Save the contribution
				RequestFuture<String> saveImageFuture = RequestFuture.newFuture();
				
				// Set the request parameters
				Map<String, String> contributeParams = new HashMap<String, String>();
				
				// The session key and the CSRF token, sent as user_token, authenticate the save;
				// url, height and width come from the upload response.
				contributeParams.put("api_client", "android");
				contributeParams.put("session_key", buzzUser.getSessionKey());
				contributeParams.put("user_token", csrf_token);
				contributeParams.put(IMAGE_CONTRIBUTION_BUZZ_ID, buzz.getId());
				contributeParams.put(IMAGE_CONTRIBUTION_FORM, IMAGE_CONTRIBUTION_TYPE);
				contributeParams.put(IMAGE_CONTRIBUTION_BLURB, caption);
				contributeParams.put(IMAGE_CONTRIBUTION_URL, remoteImagePath);
				contributeParams.put(IMAGE_CONTRIBUTION_HEIGHT, remoteImageHeight);
				contributeParams.put(IMAGE_CONTRIBUTION_WIDTH, remoteImageWidth);
				
				// Only the keys are logged, values include the session key and token
				AppData.logDebug(TAG, "Contribute request params: " + contributeParams.keySet().toString());
					
				JSONObject jsonResponse = null;
				try {
					StringPostRequest saveImageRequest = new StringPostRequest(AppData.BUZZFEED_CONTRIBUTE_URL, saveImageFuture, saveImageFuture, contributeParams);
					AppData.getVolleyQueue().add(saveImageRequest);
					
					// Grab the response
					String saveImageResponse = saveImageFuture.get();
					jsonResponse = new JSONObject(saveImageResponse);
				
					// Find out if the response was successful
					AppData.logDebug(TAG, "Contribute response: " + saveImageResponse);
					// Success requires the value to be exactly 1. errorMsg is read even on success
					// and is empty when the response has no error key.
					successfulPost = (jsonResponse.getInt("success") == 1);
					errorMsg = jsonResponse.optString("error");
				} catch (Exception e) {
					AppData.logError(TAG, getString(R.string.buzzcontribute_image_contribution_error_posting), e);
					successfulPost = false;
					// If the body parsed but success was missing or unreadable, the server's error
					// text is still kept; if parsing failed, errorMsg keeps its earlier value.
					if (jsonResponse != null) {
						errorMsg = jsonResponse.optString("error"); 
					}
				}
			}		
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Cancelable, so the user can dismiss the spinner while the task keeps running.
		ProgressDialog loadingDialog = new ProgressDialog(this);
		loadingDialog.setIndeterminate(true);
		loadingDialog.setCancelable(true);
		loadingDialog.setMessage(getString(R.string.buzzcontribute_submit));
		return loadingDialog;
	}
}
