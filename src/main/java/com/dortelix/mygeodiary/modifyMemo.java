package com.dortelix.mygeodiary;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Edits or deletes the stored memo whose id arrives in the starting Intent's "ID" extra.
 */
public class modifyMemo extends Activity {

	// ==============================  Data members =================================== //

	protected static String id;
	
	/**
	 * Belongs to this screen, so each memo opened starts from its stored picture. While true,
	 * onStart keeps the camera picture path instead of reloading the stored one.
	 */
	boolean isPictureShoot =false;
	String imagePath;

	//The picture handler
  	pictureHelper picHelper; 				// Picture management object
 	
  	Bitmap pictureTaken ;
  			

	// UI Elements
	TextView noteTitle; 					// Title of the taken note
	TextView noteText; 						// Text of the taken note
	ImageView notePic;						// Picture related to the taken note

	//Texts kept while the camera activity is in foreground
	 String sNoteTitle;
	   String sNoteText;

	// ==============================  Listeners =======================================

	public View.OnClickListener saveMod = new SaveClickListener();
	public View.OnClickListener deleteNote = new DeleteClickListener();


	// ============================== Methods ===========================================


	// Initialization in the create phase
	@SuppressWarnings("unused")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
    	ADRTLogCatReader.onContext(this, "com.aide.ui");
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.modifymemonew);

   
		getActionBar().hide(); // Hide the action bar of the window

	}

	@Override
	protected void onStart() {
		super.onStart();
   		getActionBar().hide(); // Hide the action bar of the window
		getWindow().setStatusBarColor(getResources().getColor(R.color.blue));
		
        Intent intent = getIntent();
		Bundle extras = intent.getExtras();

		// Requires the starting Intent to carry extras with an "ID" string.
		id = extras.getString("ID");

		TextView back_btn = (TextView) findViewById(R.id.modifymemoBack);
		back_btn.setOnClickListener(new BackClickListener());

		dbHelper myHelper = new dbHelper(this);
		
		String[] tempArray = myHelper.getMemo(id);

		noteTitle = (TextView) findViewById(R.id.modifymemoModifyTitle_txt);
		noteTitle.setText(tempArray[dbConstants.arrayTitle]);

		noteText = (TextView) findViewById(R.id.modifymemoModifyNote_txt);
		noteText.setText(tempArray[dbConstants.arrayNote]);

		notePic = (ImageView) findViewById(R.id.modifymemoPicture);
		notePic.setClipToOutline(true);
		notePic.setOnClickListener(new TakePhotoClickListener());
		if(!isPictureShoot){
			imagePath = tempArray[dbConstants.arrayPic];
		}
		// The path may be null or unreadable. Any exception is ignored and the view is left
		// without an image.
		try {
			notePic.setImageURI(Uri.parse(imagePath));
			notePic.setClipToOutline(true);
		} catch (Exception e) {

		}

		TextView save_btn = (TextView)findViewById(R.id.modifyMemoSave);
		save_btn.setOnClickListener(saveMod);
		ImageView delete_btn = (ImageView)findViewById(R.id.modifymemoDelete_btn);
		delete_btn.setOnClickListener(deleteNote);

	}

		
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Kept so that onResume puts the unsaved edits back after onStart reloads the memo
		sNoteTitle = noteTitle.getText().toString();
		sNoteText = noteText.getText().toString();
	}

	@Override
	protected void onResume() {
		
		super.onResume();
        if(sNoteTitle != null || sNoteText != null )
        {
            noteTitle.setText(sNoteTitle);
            noteText.setText(sNoteText);
        }
	}

    /**
     * Saves the current texts before launching the camera, so onStart cannot replace unsaved edits
     * when the Activity comes back.
     */
    protected void takePicture(){
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE); // Retrieve intent
        if (cameraIntent.resolveActivity(getPackageManager()) != null){                     // If it is ready
        	sNoteTitle = noteTitle.getText().toString();
            sNoteText = noteText.getText().toString();
    
        	startActivityForResult(cameraIntent, 1);									 // call it
        }
    }
    
    //Manage the resulting data from the passage in foreground of an external activity
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent){
       // Only request code 1, the camera, is handled. Other results are ignored.
       if(requestCode==1){
    	super.onActivityResult(requestCode, resultCode, returnedIntent);           	
        if (resultCode == RESULT_OK){
        	pictureTaken = (Bitmap) returnedIntent.getExtras().get("data");				// Store the Bitmap got from the starting Intent
        	picHelper = new pictureHelper();                         // Helper variable for saving pictures
        	String savedPath = picHelper.savePic(pictureTaken);                                // Write picture in disk, set path, get uri and pass it to layout
        	if (savedPath == null)
        		return;                                                                 // Not written: the memo keeps its stored picture
        	imagePath = savedPath;
        	notePic.setImageURI(Uri.parse(imagePath));     											// Put the picture in the Layout for a preview
        	notePic.setClipToOutline(true);             
        	// On return, onStart has already run once with the stored path. Later onStart calls
        	// now keep this new path.
        	isPictureShoot = true;
        }
       }
    }
	
    class BackClickListener implements View.OnClickListener {
	
		// Listener
		@Override
		public void onClick(View v) {
			finish();
		}
	    
    }

    
	class TakePhotoClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			takePicture();
		}
	}
	
	
    /**
     * Writes title, text and the current imagePath for this id, then closes the screen.
     */
    class SaveClickListener implements View.OnClickListener {
    	@Override
    	public void onClick(View v) {
          dbHelper myHelper = new dbHelper(getApplicationContext());
          myHelper.updateMemo(id, noteTitle.getText().toString(),
           noteText.getText().toString(), imagePath);
           // Reset so the next memo opened loads its own stored picture.
           isPictureShoot =false;
           finish();
    }
    	
    }
    
    /**
     * Deletes the memo at once, with no confirmation step, and closes the screen.
     */
    class DeleteClickListener implements View.OnClickListener {
    	@Override
    	public void onClick(View v) {
          dbHelper myHelper = new dbHelper(getApplicationContext());
          myHelper.deleteMemo(id);
        
          finish();
    }
    	
    }

}
