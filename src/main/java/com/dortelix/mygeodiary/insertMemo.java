package com.dortelix.mygeodiary;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;

/**
 * This Activity manages the creation of a new note in his form
 */

		
public class insertMemo extends Activity {
	
	//Intents
	private static final int INTENT_PICTURE = 1;						//Take picture from camera
	private static final int INTENT_LOAD_IMAGE = 3;							//Take picture from gallery
	private static final int INTENT_MAP = 2;									//Retrieve coordinates from map
	
	//Data
	private String picturePath;	//This String is used to store the path of the taken picture in order to insert in into database
	/**
	 * Set only when the place picker returns RESULT_OK. Read only while isPlacePicked is true.
	 */
	private Place mPlace;		//This object represent a place is used to store the position given while calling the map
	private static Bitmap mPicture = null;
	/**
	 * Chooses the coordinates saved with the note: the picked place when true, the device position
	 * from positionHelper when false.
	 */
	private boolean isPlacePicked = false;
	
	//UI Element
	private TextView Title_txt,Address_txt;
	private TextView Note_txt;
	private static Intent mIntent;

	
	//Listener
	public View.OnClickListener backButtonClick =  new BackClickListener();
	public View.OnClickListener addButtonClick =  new AddNoteClickListener();
	public View.OnClickListener takePhotoClick =  new TakePhotoClickListener();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insertmemo);
		getActionBar().hide();																	//Hide the action bar of the window
		getWindow().setStatusBarColor(getResources().getColor(R.color.blue));
		
		//Retrieve the button in view
		TextView back_btn = (TextView) findViewById(R.id.backButton);				//Back button
		TextView add_btn = (TextView) findViewById(R.id.insertMemoFormAddNote_btn);		//Add Note button
		

		//Set the onClick Listener listed above
		back_btn.setOnClickListener(backButtonClick);
		add_btn.setOnClickListener(addButtonClick);

		//Retrieve the text fields in view
		Title_txt = (TextView) findViewById(R.id.insertMemoFormNoteTitle_txt);
		Note_txt = (TextView) findViewById(R.id.insertMemoFormInsertNote_txt);	
		Address_txt = (TextView) findViewById(R.id.insertMemoAddress);
		
		ImageView myImage = (ImageView) findViewById(R.id.imagePreview);
		myImage.setClipToOutline(true);
		myImage.setOnClickListener(takePhotoClick);
		
		ImageView galleryPick = (ImageView) findViewById(R.id.insertmemoGallery);
		galleryPick.setOnClickListener(new GalleryPickClickListener());
		
		ImageView placePick = (ImageView) findViewById(R.id.placePick);
		placePick.setOnClickListener(new PlacePickClickListener());

	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	
	/**
	 * Finishes with RESULT_CANCELED so the caller knows no note was stored.
	 */
	class BackClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			setResult(Activity.RESULT_CANCELED);
			finish();	
		}
		
	}
	

	/**
	 * Stores the note with its title, text, address, coordinates and picture path, then closes the
	 * form.
	 */
	class AddNoteClickListener implements View.OnClickListener{

		@SuppressWarnings("null")
		@Override
		public void onClick(View v) {
			
			try{
				dbHelper mHelper = new dbHelper(getApplicationContext());			//Instantiate a database helper
				positionHelper mPositionHelper = new positionHelper(getApplicationContext());
				
				Double mlatitude;
				Double mlongitude;
				
				
				// Any exception from the position helper, the place or the insert lands in the
				// catch below. The note is then not saved and the form stays open.
				if(!isPlacePicked){
					mlatitude = mPositionHelper.getLatitude();
					mlongitude = mPositionHelper.getLongitude();
				} else {
					mlatitude = mPlace.getLatLng().latitude;
					mlongitude = mPlace.getLatLng().longitude;					
				}
				
				// picturePath is null when no picture was chosen or when savePic failed to
				// write the file.
				mHelper.insertMemo(Title_txt.getText().toString(), 					//Grab the Title
						Note_txt.getText().toString(), 								//Grab the note text
						Address_txt.getText().toString(),							//Grab Street
						mlatitude,				//Grab Latitude
						mlongitude,				//Grab Longitude
						picturePath);								//Grab Picture Path

				// Cleared only after a successful insert, so a failed attempt keeps the chosen
				// picture for a retry.
				picturePath = null;									//Set null the local variable containing the string of the Picture path
				// RESULT_FIRST_USER, not RESULT_OK, so the caller must test for it to detect a
				// saved note.
				setResult(RESULT_FIRST_USER);				
				finish();
	
			} catch (Exception e){
				// Every failure shows the same position alert, whatever the actual cause.
				AlertDialog.Builder builderPosError = new AlertDialog.Builder(insertMemo.this);
				builderPosError.setTitle(R.string.alertPosTitle)
				.setMessage(R.string.alertPosMess)
				.setPositiveButton("Ok", null);
				builderPosError.create().show();
			}				
		}

	}
	
	class TakePhotoClickListener implements View.OnClickListener{
		
		@Override
		public void onClick(View v) {
			takePicture();
		}
	}
	/**
	 * Opens the Play Services place picker. Its result comes back to onActivityResult as request
	 * code INTENT_MAP (2).
	 */
	class PlacePickClickListener implements View.OnClickListener{
		
		@Override
		public void onClick(View v) {
			PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
			try {
				// If building the picker intent throws, the exception is dropped and the click has
				// no visible effect.
				startActivityForResult(builder.build(insertMemo.this), INTENT_MAP);
			} catch (Exception e) {
			}
		}
	}

	class GalleryPickClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Intent galleryIntent;
			// ACTION_PICK on external images returns a content Uri. onActivityResult turns it into
			// a file path under case INTENT_LOAD_IMAGE.
			galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(galleryIntent, INTENT_LOAD_IMAGE); //Intent to load the Gallery to get image
		}

	}
	

	
    
    /**
     * Does nothing when no app can handle ACTION_IMAGE_CAPTURE, because resolveActivity returns
     * null in that case.
     */
    protected void takePicture(){
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE); // Retrieve intent
        
        if (cameraIntent.resolveActivity(getPackageManager()) != null){                    	// If it is ready
        	startActivityForResult(cameraIntent, INTENT_PICTURE);							// call it
        }
    }
    
    //Manage the resulting data from the passage in foreground of an external activity
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){		
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	switch(requestCode){																// Switch the choice of an external activity
    	//====================================================================================
    	// Case 1: returning from the Camera to take a new picture
    	case INTENT_PICTURE:																// If the intent is to Take a picture
    		if (resultCode == RESULT_OK){													// Considering only this type of picture activity
    			// With no EXTRA_OUTPUT set, the camera returns only a small thumbnail Bitmap under
    			// the "data" extra.
    			mPicture = (Bitmap) data.getExtras().get("data");							// Store the Bitmap got from the camera Intent
    			
    			ImageView myImagePreview = (ImageView) findViewById(R.id.imagePreview);		// ImageView where the preview of the taken picture is inserted
    			pictureHelper myPicHelper = new pictureHelper();							// Helper to correctly store and retrieve pictures from disk
    			// The path saved here is the one AddNoteClickListener later writes to the
    			// database.
    			picturePath = myPicHelper.savePic(mPicture);								// Save the picture in disk resource, and store the path
    			if (picturePath != null)														// null when the picture could not be written
    				myImagePreview.setImageURI(Uri.parse(picturePath));							// Put the picture in the Layout for a preview
    			myImagePreview.setClipToOutline(true);										// Clip the picture to the outline of the view
    		}
    		break;
    	//====================================================================================
    	// Case 2: returning from Map activity for geolocalization
    	case INTENT_MAP:
    		if(resultCode == RESULT_OK){
    			mPlace = PlacePicker.getPlace(data, this);
    			// matches("") holds only for an empty title, so the place name never overwrites a
    			// title already typed.
    			if(Title_txt.getText().toString().matches("")){
    				Title_txt.setText(mPlace.getName());
    			}
    			Note_txt.requestFocus();
    			// isPlacePicked is set last, after mPlace and the address, so the add listener
    			// only switches to place coordinates once those are filled.
    			Address_txt.setText(mPlace.getAddress());
    			isPlacePicked = true;				
    		}
    		break;
    	//====================================================================================
    	// Case 3: returning from Gallery activity to choose the image as a note background
    	case INTENT_LOAD_IMAGE:
    		if(resultCode == RESULT_OK) {
    			// Gallery picks are stored as a file path, like camera pictures, so both kinds are
    			// read back the same way.
    			picturePath = getRealPathFromURI(data.getData());
    			ImageView myImagePreview = (ImageView) findViewById(R.id.imagePreview);
    			myImagePreview.setImageURI(Uri.parse(picturePath));
    			myImagePreview.setClipToOutline(true);
    		}
    	}		
    }
    
    /**
     * Resolves a media content Uri to the filesystem path in its DATA column, taking the first row
     * only.
     */
    public String getRealPathFromURI(Uri contentUri) {
	        String[] proj = new String[]{MediaStore.Images.Media.DATA};
	        // managedQuery ties the cursor to the Activity lifecycle, so it is not closed here.
	        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
	        // Throws IllegalArgumentException when the provider has no DATA column.
	        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	        cursor.moveToFirst();
	        return cursor.getString(column_index);
    }
    
	
    
}
