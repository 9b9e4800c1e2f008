/*
 * Plays a looping audio track with a frame animation and two rotating images, and lets the user
 * pause or resume the track, swap the picture area for a text panel, share or open a link, and see
 * a banner and an interstitial ad. onCreate finds the views, sets the volume, starts the rotations
 * and registers every click and call-state listener, then requests the ads. The st flag, the
 * current player mp, myTimer and frameAnimation are shared by the listeners: ib1 sets them up or
 * tears them down, and the other handlers act on them only while st is true. While playing,
 * timermethod ticks once a second and cycles the sizes of three text lines.
 */
package com.lorsalix.govindanamalu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity {

	TextView tv1,s1,s2,s3;
	ImageButton ib1,ib2,ib3,ib4,ib5;
	ImageView gn,gn1;
	ImageView iv;
	LinearLayout l1,l2,l3,l4,l5;
	ImageView ivf1,ivf2,ivf3,ivf4,ivf5;
	MediaPlayer mp;
	Timer myTimer;
	/**
	 * Holds the music stream's maximum volume, read once in onCreate and applied again to each new
	 * player that ib1 creates.
	 */
	Float volume;
	AnimationDrawable frameAnimation;
	private InterstitialAd interstitial;
	
     String MY_AD_UNIT_ID = "YOUR_PUBLISHER_ID";
	
	/**
	 * True between an ib1 start and the following stop; the ib2 handler and the call listener
	 * check it before touching the animation or the player.
	 */
	Boolean st=false;
	/**
	 * time is the step (1 to 3) of the text-size cycle, tm counts timer ticks toward the next
	 * step, and ply is 0 while ib3 shows the playing state and 1 while paused.
	 */
	int time=0,cnt=0,cno=0,tm=0,ply=0;
	/**
	 * True while the picture area is shown and the text panel l5 is gone; each ib2 click flips it.
	 */
	Boolean wordsHidden=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		
		ib1=(ImageButton)findViewById(R.id.imageButton1);
		iv=(ImageView)findViewById(R.id.imageView1);
		iv.setBackgroundResource(R.drawable.loaddoes);
		ib2=(ImageButton)findViewById(R.id.imageButton2);
		ib3=(ImageButton)findViewById(R.id.imB1);
		ib4=(ImageButton)findViewById(R.id.bt2);
		ib5=(ImageButton)findViewById(R.id.bt4);
		tv1=(TextView)findViewById(R.id.textView4);
		s1=(TextView)findViewById(R.id.textView2);
		s2=(TextView)findViewById(R.id.textView3);
		s3=(TextView)findViewById(R.id.textView1);
		
		
		l1=(LinearLayout)findViewById(R.id.linearLayout1);
		l2=(LinearLayout)findViewById(R.id.linearLayout2);
		l3=(LinearLayout)findViewById(R.id.linearLayout3);
		l5=(LinearLayout)findViewById(R.id.linearL1);
		
		
		 mp=MediaPlayer.create(this,R.raw.govinda);
		
		
		 ivf1=(ImageView)findViewById(R.id.imageView2);
		 ivf2=(ImageView)findViewById(R.id.imageView3);
		 ivf3=(ImageView)findViewById(R.id.imageView4);
		 ivf4=(ImageView)findViewById(R.id.imageView5);
		 ivf5=(ImageView)findViewById(R.id.imageView6);
		 gn=(ImageView)findViewById(R.id.button2);
		 gn1=(ImageView)findViewById(R.id.button1);
		 
		ib3.setBackgroundResource(R.drawable.stop);
		
		ib3.setVisibility(View.INVISIBLE);
		l5.setVisibility(View.GONE);
		
		AudioManager audioManager =(AudioManager)getSystemService(Context.AUDIO_SERVICE);
	    float streamVolumeMax =audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	    volume = streamVolumeMax;
	    mp.setVolume(volume,volume);
	    
		// The rotations run from creation on, whether or not the track is playing.
		Animation animation=AnimationUtils.loadAnimation(this,R.layout.rotate);
		gn1.startAnimation(animation);
		Animation animation1=AnimationUtils.loadAnimation(this,R.layout.rotate1);
		gn.startAnimation(animation1);
		ib1.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				 try
				 {
					if(st==false)//start
					{
						ib1.setBackgroundResource(R.drawable.stop1);
						st=true;
						iv.setBackgroundResource(R.drawable.loaddoes);
						// The cast works only because the line above has just set the animation
						// drawable as the background.
						frameAnimation=(AnimationDrawable) iv.getBackground();
						frameAnimation.start();
						// Each start builds a fresh player, because the stop branch calls stop(),
						// after which the player cannot simply be started again.
						mp=MediaPlayer.create(MainActivity.this,R.raw.govinda);
						mp.setVolume(volume,volume);
						mp.setLooping(true);
						mp.start();
						ib3.setBackgroundResource(R.drawable.stop);
						// Resets the pause toggle so the first ib3 click after a start pauses the
						// track.
						ply=0;
						ib3.setVisibility(View.VISIBLE);
						// A new Timer is created on every start; the stop branch cancels it, so
						// only one runs at a time.
						timermethod();
					}
					else
					{
						ib1.setBackgroundResource(R.drawable.play);
						mp.stop();
						frameAnimation.stop();
						st=false;
						myTimer.cancel();
						// Resetting time makes a restart begin the cycle at step 1, but tm is
						// kept, so if stop came at tm 3 the first size change arrives after four
						// more ticks, not seven.
						time=0;
						ib3.setVisibility(View.INVISIBLE);
						
					}
				 }
				 catch(Exception e){}
				
			}
		});
		
		ib2.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View arg0) 
			{
				 try
				 {
					 // Hiding the images also stops the frame animation while it is out of view;
					 // the else branch starts it again only if playback is still on.
					 if(wordsHidden)
					 {
						 l1.setVisibility(View.GONE);
						 l3.setVisibility(View.GONE);
						 ivf1.setVisibility(View.GONE);
						 ivf2.setVisibility(View.GONE);
						 ivf3.setVisibility(View.GONE);
						 ivf4.setVisibility(View.GONE);
						 ivf5.setVisibility(View.GONE);
						 if(st==true)
						 {
							 frameAnimation.stop();
						 }
						 	 
						 l5.setVisibility(View.VISIBLE);
						 tv1.setText(R.string.text);					
						 wordsHidden=false;
					 }
					 else
					 {
						 ivf1.setVisibility(View.VISIBLE);
						 ivf2.setVisibility(View.VISIBLE);
						 ivf3.setVisibility(View.VISIBLE);
						 ivf4.setVisibility(View.VISIBLE);
						 ivf5.setVisibility(View.VISIBLE);
					     l5.setVisibility(View.GONE);	
						 l1.setVisibility(View.VISIBLE);
						 l3.setVisibility(View.VISIBLE);
						 if(st==true)
						{
							frameAnimation=(AnimationDrawable) iv.getBackground();
							frameAnimation.start();
						}
						 wordsHidden=true;
					 }
					 
						  
				     
				 }
				 catch(Exception e){}
				 
				
			}
		});
		
		ib3.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v)
			{
				 try
				 {
					 // ply 0 means playing, so this click pauses and shows the play icon; the next
					 // click resumes.
					 if(ply==0)
					 {
						 ib3.setBackgroundResource(R.drawable.play);
						 mp.pause();
						 ply=1;
					 }
					 else
					 {
						 ib3.setBackgroundResource(R.drawable.stop);
						 mp.start();
						 ply=0;
					 }
				 }
				 catch(Exception e){}
				
			}
		});
		ib4.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v) 
			{
				// Opens the system chooser so the user can send the link as plain text through any
				// app that accepts it.
				Intent sm =new Intent(Intent.ACTION_SEND);
				sm.setType("text/plain");
				sm.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.lorsalix.srivenkateswarasuprabhatam");
				startActivity(Intent.createChooser(sm, "Share..."));
			}
		});
		ib5.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v) 
			{
			 	String url = "https://play.google.com/store/apps/details?id=com.lorsalix.srivenkateswarasuprabhatam";
				// Hands the link to whichever app handles viewing it, usually a browser or the
				// store app.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});		
		// Pauses the track while a call rings or is active and resumes it when the line goes idle,
		// but only while st is true, so a track the user stopped stays stopped.
		PhoneStateListener psl = new PhoneStateListener() 
		{
            @Override
            public void onCallStateChanged(int state, String incomingNumber)
            {
                if (state == TelephonyManager.CALL_STATE_RINGING)
                {
                  if(st)
                  mp.pause();
                }
                else if (state == TelephonyManager.CALL_STATE_OFFHOOK)
                {
                	if(st)
                		mp.pause();
                }
                else if(state == TelephonyManager.CALL_STATE_IDLE) 
                {
                	if(st)
                		mp.start();
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // The listener is registered only when the telephony service exists; without it, calls do
        // not affect playback.
        if(mgr != null)
        {
            mgr.listen(psl, PhoneStateListener.LISTEN_CALL_STATE);
        }	
        
        intershow();
	}
	
	
      protected void onResume() 
      {
        super.onResume();
	  }	
	public void timermethod()
	{
		 // Timer callbacks run on a background thread, so each tick is posted to the UI thread
		 // before it changes text sizes.
		 myTimer = new Timer();
		    // First tick at once, then one every 1000 ms.
		    myTimer.schedule(new TimerTask() {          
		        @Override
		        public void run() {
		            runOnUiThread(new Runnable() 
		            {
		                public void run() 
		                {
		                	try
		                	{
		                		tm=tm+1;
		                		// Every seventh tick (about seven seconds) advances one step: step
		                		// 1 makes s3 largest (20), step 2 makes s2 largest, step 3 makes
		                		// s1 largest and sets time to 0, so the next step is 1 again.
		                		if(tm%7==0)
			                	{
		                			time=time+1;
		                	  		if(time==1)
		                			{
		                      	  		s1.setTextSize(17);
		                    		   	s2.setTextSize(13);
				                       	s3.setTextSize(20);
		                    		 }
		                	  		else if(time==2)
		                    		{
		                	  			s1.setTextSize(13);
				                      	s2.setTextSize(20);
				                        s3.setTextSize(17);
			                 		 }
		                	  		else if(time==3)
					                {
		                	  			s1.setTextSize(20);
				                       	s2.setTextSize(17);
				                      	s3.setTextSize(13);
				                      	time=0;
					                }
		                	  		tm=0;
			                	}	
		                	}
		                	catch(Exception e)
		                	{}
		                	
		                	
		                    
		                }
		            });
		        }
		    }, 0, 1000);
		
		
		
	}
	
	public void onBackPressed() 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure you want to exit?");
		builder.setCancelable(false).setTitle(" Exit Application ?").setInverseBackgroundForced(true).setPositiveButton("Yes",new DialogInterface.OnClickListener()
		{
		        public void onClick(DialogInterface dialog, int which)
		        {
		        	try
					{
					// myTimer stays null until the first start, so this guard also keeps mp.stop()
					// from running before playback has ever begun.
					if(myTimer!=null)	
					{
						myTimer.cancel();
						mp.stop();
					}
				     }
					 catch(Exception e){}
		        	// finish() sits outside the try, so the activity closes even if stopping the
		        	// timer or player throws.
		        	finish();
		        }
		 }).setNegativeButton("No",new DialogInterface.OnClickListener()
		   {
		       public void onClick(DialogInterface dialog, int which)
		      {
		        	dialog.cancel();
		        }
		      });
		
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	public void intershow()
	 	{
	 		 
		 
	 		// One request object is used for both the banner and the interstitial.
	 		AdRequest adRequest = new AdRequest.Builder().build();
	 		AdView adv = (AdView)findViewById(R.id.adview);
	 		
	 		interstitial = new InterstitialAd(MainActivity.this);
		     interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		     interstitial.loadAd(adRequest);
		     adv.loadAd(adRequest);
		   
		     // The listener shows the interstitial as soon as it finishes loading, so it appears
		     // shortly after launch without any user action.
		     interstitial.setAdListener(new AdListener() 
		     {    
		          @Override
		          public void onAdLoaded() 
		          {
		              displayInterstitial();
		          }
		     }); 
	 	}

	public void displayInterstitial()
	{
		 // show() is called only once the ad has loaded; if it is not ready, nothing is shown.
		 if (interstitial.isLoaded()) 
		 {
		     interstitial.show();
		     
		 }
	
	}
}
