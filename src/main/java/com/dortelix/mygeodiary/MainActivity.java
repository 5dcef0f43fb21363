package com.dortelix.mygeodiary;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class MainActivity extends Activity {

	private static final int ALERT_EXPIRATION=1;

	private ListView mToDoList;
	private geoService mGeoService;
	boolean mBound;
	private static Intent mIntent;
	public static boolean authorized=false;
	authManager mAuthMan;
	
	boolean isExpired=false;
	
	ServiceConnection mServiceConnection = new GeoServiceConnection();
	
	class GeoServiceConnection implements ServiceConnection {
		/**
		 * on ServiceConnected method instance  a mGeoService of type GeoService and start 
		 * building the todolist populating it via mBaseAdapter .This method is called when
		 * onStart of activity is called by bindService method 
		 */
	        @Override
	        public void onServiceConnected(ComponentName className,
	                IBinder service) {
	            // We've bound to geoService, cast the IBinder and get the geoService instance
	            geoService.LocalBinder binder = (geoService.LocalBinder) service;
	            mGeoService = binder.getService();
	            //prepare list which is on bottom of main layout
	            mBaseAdatpter mBaseAdapter = new mBaseAdatpter(getApplicationContext(),mGeoService.getAllMemo());
				mToDoList.setAdapter(mBaseAdapter);
	            mBound = true;
	        }

	        @Override
	        public void onServiceDisconnected(ComponentName arg0) {
	            mBound = false;
	        }
	    };

	//runs the expiration check off the main thread
	    class ExpirationChecker implements Runnable {
	    	public void run() {
	    		
				mAuthMan = new authManager("http://server.example/geoagenda/checkExpiration.php", "POST");
				
				TelephonyManager tMgr =(TelephonyManager)MainActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
				mAuthMan.setVariable("IMEI", tMgr.getDeviceId());
				
				
				mAuthMan.getResponse();
	    	}
	    }
	
    //positive button listener for the expiration dialog
    class BuyPositiveListener implements DialogInterface.OnClickListener 
	 	{
		 @Override
		 public void onClick(DialogInterface dialog, int which) 
		 {
		 }
					
	 	}
    
    //negative button listener for the expiration dialog
    class BuyNegativeListener implements DialogInterface.OnClickListener 
	 	{
		 @Override
		 public void onClick(DialogInterface dialog, int which) 
		 {
		 }
					
	 	}
    
    //click listener for the create note button
    class CreateNoteClickListener implements View.OnClickListener {
		 public void onClick(View v)	{
			 if(!mAuthMan.isExpired()){
			 Intent insertMemo = new Intent(getApplicationContext(), insertMemo.class);
			 MainActivity.this.startActivityForResult(insertMemo,1);
			 }
			 else{
				 showExpirationAlert();
			 }
		 }
	}
    
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		//manager to perform logcat
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		
		super.onCreate(savedInstanceState);
		
		//start check expiration thread
        Thread threadExpContent =  new Thread(new ExpirationChecker());
        threadExpContent.start();
		
		
		setContentView(R.layout.main);
		
		//hide actionbar
		getActionBar().hide();
		getWindow().setStatusBarColor(getResources().getColor(R.color.blue)); //set statusbarcolor to blue

		//start or activate the GeoService
		startGeoService();
		
		ImageButton createNoteButt = (ImageButton) findViewById(R.id.createNote);
		

		createNoteButt.setOnClickListener(new CreateNoteClickListener());
		
		
		//link the mToDoList defined in design main.xml layout
		mToDoList = (ListView) findViewById(R.id.todoList);
	    
		
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
	
	@Override
	protected void onStart() {
		
	    super.onStart();

	    // Bind to geoService
        Intent intent = new Intent(this, geoService.class);
        bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
	}
	
	
	@Override
	protected void onResume() {

        super.onResume();
		
	}
	@Override
	protected void onStop() {

		 super.onStop();
		
		 // Unbind from the service
        unbindService(mServiceConnection);
		
	}
	
	

	
	protected void startGeoService() {
		 mIntent = new Intent(this, geoService.class);
	     startService(mIntent);
			
	}
	

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//reload the list when insertMemo returns RESULT_FIRST_USER
		if(resultCode ==RESULT_FIRST_USER) {
		mBaseAdatpter mBaseAdapter = new mBaseAdatpter(getApplicationContext(),mGeoService.getAllMemo());
		mToDoList.setAdapter(mBaseAdapter);
		}
	}
	
	@Override
	//inflate the context menu for the list
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	  super.onCreateContextMenu(menu, v, menuInfo);
			
	  // Inflate the context menu
	  MenuInflater inflater = getMenuInflater();
	  inflater.inflate(R.menu.listmenu, menu);
	}
	
	//adapter that shows the memos returned by geoService, one row per memo
    
    public class mBaseAdatpter extends BaseAdapter	{
		
		private	ArrayList<String[]> mNotes = new ArrayList<String[]>();

		
		public mBaseAdatpter (Context context,ArrayList<String[]> notes){
			mNotes = notes;
		}

		 @Override
		 public int getCount() {
			 return mNotes.size();
		 }

		 @Override
		 public String[] getItem(int position) {
			 return mNotes.get(position);
		 }

		 @Override
		 public long getItemId(int position) {
			 return Long.valueOf(mNotes.get(position)[dbConstants.arrayID]);
		 }

		 @Override
		 public View getView(int position, View convertView, ViewGroup parent) {
			 View v = convertView;
		
			 String[] mNote = getItem(position);

			 //convertView is null so the 1st uses the layout created below the only for the 1st call
			 if (v == null) {
			  LayoutInflater vi = LayoutInflater.from(getApplicationContext());
			  v = vi.inflate(R.layout.listrow, null);

			 }
			 
			 //get picture by path
			 String imgPath = mNote[dbConstants.arrayPic];
			 Bitmap myBitmap;
			 try{
				 myBitmap = BitmapFactory.decodeFile(imgPath);
			 }catch (Exception e ){
				 myBitmap = null;
					
			 }
			 //get default img from resource here if we get an error in picture loading
			 //(decodeFile gives null, and throws nothing, for a missing path or file)
			 if (myBitmap == null)
				 myBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.placegreen);

			 
			 //set the view properties for each row and manage click listener for each row
			 v.setOnClickListener(new itemClick(mNote[dbConstants.arrayID]));
			 ((TextView) v.findViewById(R.id.titleText)).setText(mNote[dbConstants.arrayTitle]);
			 ((TextView) v.findViewById(R.id.noteText )).setText(mNote[dbConstants.arrayNote]);
			 ((TextView) v.findViewById(R.id.listrowDate_txt)).setText(mNote[dbConstants.arrayDate]);
			 ((TextView) v.findViewById(R.id.listrowAddress)).setText(mNote[dbConstants.arrayAddress]);
			 
			 ImageView myImage = (ImageView)v.findViewById(R.id.listrowImageView);
			 myImage.setImageBitmap(myBitmap);
			 myImage.setClipToOutline(true);

			return v;

		 }
		
	}
    
    //opens modifyMemo for the clicked note, unless the licence has expired
  	protected class itemClick  implements View.OnClickListener	{
  		private String noteId;
  		
  		public itemClick(String memoId){
  			noteId = memoId;
  		}
  		
  	    public void onClick(View v){
  	    	if(!mAuthMan.isExpired()){
  	    	   Bundle b = new Bundle();
  	   	       b.putString("ID", noteId);
  	   	        	        
  	   	       Intent modMemo = new Intent(getApplicationContext(), modifyMemo.class );
  	   	       
  	   	       //start the activity we just pass the extra parameters specifying that we are to modify
  	   	       
  	   	       modMemo.putExtras(b);	//transfer the bundle to next activity
  	   	       startActivity(modMemo);
  	    	}
  	    	
  	    	else{
  	    		showExpirationAlert();
  	    		
  	    	}
  	   		
  	    }
  		
  	}

	public void showExpirationAlert() {
		
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.alertBuyTitle)
		.setMessage(R.string.alertBuyMess )
       .setPositiveButton(R.string.alertBuyYes, new BuyPositiveListener())
       .setNegativeButton(R.string.alertBuyNo, new BuyNegativeListener());
              
	    // Create the AlertDialog object and show it
		builder.create().show();

		
	}
	
		
}
