/*
 * Shows the ayahs of a surah chosen from a spinner, in one of three reading modes picked by the
 * "lexo" intent extra, and pages through them with horizontal swipes. The surah spinner's
 * listener, set in mbushecbon, rebuilds the ayah-number spinner in getajetnumbers. That spinner's
 * own listener loads a block of text from AjetDS, refreshes the morenext/moreprevious flags in
 * checkifmoredataexists and highlights the chosen ayah. Swipes go through dispatchTouchEvent to
 * move, which only changes the ayah spinner selection and lets that listener do the loading. Both
 * spinner positions are saved as "surah:ayah" under a per-mode preference key on pause or Back and
 * restored in onCreate. The text is expected to mark each ayah with a " {n} " number, which the
 * paging and highlighting code parses back out.
 */
package com.zallefen.ne.kuran;

import Model.AjetDS;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Lexokuranin extends Activity{

	
	
	/**
	 * Display strings for the surah spinner; every reader of the selection takes the text before
	 * the first ':' as the surah number, e.g. "2:..." means surah 2.
	 */
	ArrayList<String> emrat_sureve;
	Cursor emrat_sureve1;
	/**
	 * Reading mode from the "lexo" extra: "kuraninormal" and "arabisht" are matched exactly, and
	 * any other value takes the transliteration branch everywhere.
	 */
	String lexoiardhur;
	MotionEvent medown,meup;
	/**
	 * Whether the block on screen has ayahs after or before it; checkifmoredataexists sets them
	 * and move reads them to allow or refuse a swipe.
	 */
	boolean morenext=false,moreprevious=false;
	/**
	 * Set in onCreate when a saved position exists; getajetnumbers applies ayahNumberFromMemory as
	 * the ayah spinner position once, then clears the flag so later surah changes start from the
	 * adapter's default.
	 */
	boolean loadingFromMemory=false;
	boolean kuraniNormal=false;
	int ayahNumberFromMemory=-1;
	/**
	 * Language code handed to AjetDS; while empty, each query falls back to R.string.currlang, and
	 * onPause fixes it to that resource value, after which onResume forces this locale.
	 */
	String gjuhaEFundit="";
	/**
	 * Touch coordinates of the last ACTION_DOWN and ACTION_UP, compared in dispatchTouchEvent to
	 * detect a swipe.
	 */
	float getxdown=0,getxup=0,getydown=0,getyup=0;

	
	/**
	 * True for large and larger screens, because the masked size bits are ordered constants and
	 * anything at or above LARGE passes.
	 */
	public static boolean isTablet(Context context) {
	    return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	//check if this is the first time starting the software so that to show info for first use
	public void firsttimestarting(){
		// Uses the activity's private preferences, not the default ones holding reading positions,
		// so the "showInfo" marker lives apart from saved places.
		SharedPreferences savedSession = getPreferences(Context.MODE_PRIVATE);
		
		String restoredText = savedSession.getString("showInfo", null);
		// Only the presence of a stored value is checked; the content "false" written below is not
		// otherwise used.
		if(restoredText!=null && restoredText!="")
		{
			
			
		}else{
			// First run: the marker is committed before the tooltip activity starts, so the
			// tooltip appears only on this launch.
			SharedPreferences.Editor editor = getPreferences(Context.MODE_PRIVATE).edit();
			// We need an Editor object to make preference changes.
		    //save our string values into the sharedPreferences
		    editor.putString("showInfo", "false");
		    // Commit the edits!
		    editor.commit();
			
			Intent ourIntent = new Intent(this, 
					ToolTipForSwipe.class);
			startActivity(ourIntent);
			
		}
	}
	
	
	
    @Override   
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features can't be requested once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // set the correct xml based on the size of the screen
        if(isTablet(this)==true)
        {
        	setContentView(R.layout.style_for_show_quran_7_inch);
        }else
        {
              setContentView(R.layout.style_for_show_quran);	
        }
        
        
        // merremratesureve has to fill emrat_sureve before mbushecbon builds the surah adapter
        // from it.
        firsttimestarting();
    	merremratesureve();
    	
    	mbushecbon();
    	    	     

    	//load the last saved position for the selected reading mode
        Bundle extras = getIntent().getExtras(); 
        // The activity must be started with extras; getExtras() is dereferenced without a null
        // check and lexoiardhur is used by most methods.
        lexoiardhur =extras.getString("lexo");   
        SharedPreferences mSharedPreference = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        String varName="";
        // Picks the preference key per mode, matching the keys dalja writes, so each mode
        // remembers its own place.
        if(lexoiardhur.equals("kuraninormal"))
        {
        	kuraniNormal=true;
        	varName="leftAtNormal";
        }
        else
        if(lexoiardhur.equals("arabisht"))
        {
        	kuraniNormal=false;
        	varName="leftAtArabic";
        }else
        {
        	kuraniNormal=false;
        	varName="leftAtLatin";
        }
        
                        
            // Stored as "surahPosition:ayahPosition", e.g. "1:6" selects the second surah entry
            // now and, once getajetnumbers runs, ayah spinner position 6 (ayah 7).
            String restoredText = mSharedPreference.getString(varName, null);
            if (restoredText != null && restoredText!="") {
            String[] NumratEndara= restoredText.split(":");
            Spinner spinner_suret = (Spinner) findViewById(R.id.cboajetet);
    		// The surah spinner's listener reacts to this selection and reaches getajetnumbers,
    		// which consumes the two fields set next.
    		spinner_suret.setSelection(Integer.parseInt(NumratEndara[0]));
    		loadingFromMemory=true;
    		ayahNumberFromMemory=Integer.parseInt(NumratEndara[1]);
            	
            }
            
            
    	

    }
 
  /**
   * Derives the paging flags from the text on screen: the last "{n}" marker is compared with the
   * surah's maximum ayah number from AjetDS, and the first marker tells whether ayah 1 is already
   * visible.
   */
  public void checkifmoredataexists(){
	  
	  // Any failure, such as no selection, no marker in the text or an unparsable number, falls
	  // back to loadinitialdata and leaves both flags unchanged.
	  try{
        Spinner spinner_suret = (Spinner) findViewById(R.id.cboajetet);       
        String gjesediyejetasure= spinner_suret.getSelectedItem().toString();
        String[] records= gjesediyejetasure.split(":");           
        int numriisures= Integer.parseInt(records[0]);
        

        //merr nga databaza numrin maksimal te ajetit te suresaa
        AjetDS mDbHelper = new AjetDS(this);
		mDbHelper.open();
		// Queries with the fixed language if one is set, otherwise with the current
		// R.string.currlang.
		float Numrimaxiajeteve=mDbHelper.numrimaximaliajetevenesure(numriisures,gjuhaEFundit.equals("") ? getResources().getString(R.string.currlang):gjuhaEFundit);
		mDbHelper.close();
        
        	
		//gjeje idene e fundit te ajetit
        final TextView texti= (TextView) findViewById(R.id.txtpershkrimet);
        final String teksti=texti.getText().toString();
        // From the last '{' to the end, e.g. "...text {20} " gives "{20} "; after both braces are
        // removed "20 " remains, which Float.parseFloat accepts since it trims whitespace.
        String numriiajetittefundit=teksti.substring(texti.getText().toString().lastIndexOf('{'));
    
        
        
        StringBuilder sb = new StringBuilder(numriiajetittefundit);
        sb.deleteCharAt(sb.lastIndexOf("{"));
        sb.deleteCharAt(sb.lastIndexOf("}"));
        
        numriiajetittefundit=sb.toString();
        float numriifundit=Float.parseFloat(numriiajetittefundit);
                    
        // E.g. last shown 20 against a maximum of 286 allows a next swipe; when the last shown
        // equals the maximum it is refused.
        if((numriifundit)<Numrimaxiajeteve)
        {
        	morenext=true;
        }
        else{
        	morenext=false;
        }
        
        
        
        
        // Takes from the first '{' up to but excluding the first '}', e.g. "{11"; removing the
        // brace leaves "11", so moreprevious is true for any block not starting at ayah 1.
        String numriiajetittepare=(texti.getText().toString()).substring(texti.getText().toString().indexOf('{'),texti.getText().toString().indexOf('}'));

        
        StringBuilder sb1 = new StringBuilder(numriiajetittepare);
        sb1.deleteCharAt(sb1.lastIndexOf("{"));
        
        
        int ajetiinumriitepareper=Integer.parseInt(sb1.toString());

        if(ajetiinumriitepareper>1)
        {
        	moreprevious=true;
        }
        else{
        	moreprevious=false;
        }
    
	  }catch(Exception ex){
      	//showing initial data from beginning
      	loadinitialdata();
      }
  }
  
  /**
   * Scrolls the text back to the top and re-derives the paging flags; a scroll failure is
   * discarded so the flag check still runs.
   */
  private void shkolart(){
	  try{
  final ScrollView scrl= (ScrollView)findViewById(R.id.scrlvwmain);
  scrl.fullScroll(ScrollView.FOCUS_UP);
	  }catch(Exception ex){
		  ex.toString();
	  }
	  checkifmoredataexists();
  }
  
    
  
  
  
  
    @Override
	public boolean dispatchTouchEvent(MotionEvent me){
		
		if(me.getAction()==MotionEvent.ACTION_DOWN){
			//swipe start
			getxdown=me.getX();
            getydown=me.getY();
		} else if (me.getAction()==MotionEvent.ACTION_UP){
			//swipe end
			getxup=me.getX();
		    getyup=me.getY();
		    // A swipe needs more than 150 px horizontal travel and under 250 px vertical drift,
		    // e.g. down at x=600, up at x=400 with 30 px vertical change counts.
		    if (Math.abs(getydown-getyup)<250 && Math.abs(getxdown-getxup)>150)
			{
			// Finger moving left means "djatht", the next block; moving right means "majt", the
			// previous block.
			if(getxdown>getxup){
			move("djatht");
			}else if(getxdown<getxup){
				move("majt");
				   }
			}
		}
		
		
		// Every event is passed on, swipe or not, so the scroll view and spinners keep receiving
		// touches.
		return super.dispatchTouchEvent(me);
		}
    
  /**
   * Pages by changing the ayah spinner's selection instead of loading text directly; the spinner
   * listener does the load. With both flags false only a toast is shown.
   */
  private void move(String moving){
	  if(moreprevious!=false || morenext!=false){
		  try{
			  Spinner spinner_suret = (Spinner) findViewById(R.id.cboajetet);
		        String gjesediyejetasure= spinner_suret.getSelectedItem().toString();
		        String[] records= gjesediyejetasure.split(":");           
		        int numriisures= Integer.parseInt(records[0]);       
		        TextView texti= (TextView) findViewById(R.id.txtpershkrimet); 
		        String numriiajetittepare="";
		        String numriiajetittefundit="";
		        
		        // Previous block: the first marker number minus 11 is used as a spinner position,
		        // e.g. a block starting at ayah 21 gives position 10, i.e. ayah 11, which
		        // loadajetfromselectedpart rounds to block start "10".
		        if(moving.equals("majt") && moreprevious==true){
		        	//menyre majtas
		        	 
		        	//gjeje idene e pare te ajetit
		            numriiajetittepare=(texti.getText().toString()).substring(texti.getText().toString().indexOf('{'),texti.getText().toString().indexOf('}'));

		             
		             StringBuilder sb1 = new StringBuilder(numriiajetittepare);
		             sb1.deleteCharAt(sb1.lastIndexOf("{"));
		          
		             
		             
		             numriiajetittepare=sb1.toString();
		             numriiajetittepare=""+(Integer.parseInt(numriiajetittepare)-11);
		             
		             
		             Spinner spinner_ajetet = (Spinner) findViewById(R.id.cboajetnumbers);
		             int numri=Integer.parseInt(numriiajetittepare.trim());
		             spinner_ajetet.setSelection(numri);
		        }else if(moving.equals("djatht") && morenext==true){
		        	//menyre djathtas
		        	//gjeje idene e fundit te ajetit
		              numriiajetittefundit=texti.getText().toString().substring(texti.getText().toString().lastIndexOf('{'));
		         
		             
		             StringBuilder sb = new StringBuilder(numriiajetittefundit);
		             sb.deleteCharAt(sb.lastIndexOf("{"));
		             sb.deleteCharAt(sb.lastIndexOf("}"));
		             
		             numriiajetittefundit=sb.toString();
		             
		             Spinner spinner_ajetet = (Spinner) findViewById(R.id.cboajetnumbers);
		             // Next block: the last marker number used as a position selects the following
		             // ayah, e.g. last ayah 30 gives position 30, i.e. ayah 31, which
		             // loadajetfromselectedpart turns into "30".
		             int numri=Integer.parseInt(numriiajetittefundit.trim());
		             spinner_ajetet.setSelection(numri);
		        }
		        else if(moving.equals("djatht"))
		        {
		        	Toast.makeText(this, getResources().getString(R.string.nomorenext), Toast.LENGTH_SHORT).show();
		        }
		        else if(moving.equals("majt"))
		        {
		        	Toast.makeText(this, getResources().getString(R.string.nomoreprev), Toast.LENGTH_SHORT).show();
		        }
		        // Runs immediately against the text still on screen; the spinner listener
		        // recomputes the flags again after the new block loads.
		        shkolart();
		  }catch(Exception e){
		      	//showing initial data from beginning
		      	loadinitialdata();
		  }    
	  }
	  else{
		  if(moving.equals("djatht"))
		  {
		  Toast.makeText(Lexokuranin.this, getResources().getString(R.string.nomorenext),Toast.LENGTH_SHORT).show();
		  }
		  else if(moving.equals("majt"))
		  {
		  Toast.makeText(Lexokuranin.this, getResources().getString(R.string.nomoreprev),Toast.LENGTH_SHORT).show();	  
		  }
	  }
  }

  /**
   * Saves spinner positions, not item values, under the same per-mode key onCreate reads, so
   * restoring needs no lookup.
   */
  private void dalja(){
      //ruaj te dhenat nga spinneri ne sharedpreferences
      Spinner spinner_suret = (Spinner) findViewById(R.id.cboajetet);
      int numriisures= spinner_suret.getSelectedItemPosition();

      Spinner spinner_ajetet = (Spinner) findViewById(R.id.cboajetnumbers);
      int numriizgjedhur= spinner_ajetet.getSelectedItemPosition();
      
      
      
      SharedPreferences prefs2 =
      PreferenceManager.getDefaultSharedPreferences(this);
      SharedPreferences.Editor editor2 = prefs2.edit();
      if(lexoiardhur.equals("kuraninormal"))
      {
        editor2.putString("leftAtNormal", numriisures+":"+numriizgjedhur);
      }
      else
		   if(lexoiardhur.equals("arabisht"))
		   {
		      editor2.putString("leftAtArabic", numriisures+":"+numriizgjedhur);
		   }
		   else
		   {
		      editor2.putString("leftAtLatin", numriisures+":"+numriizgjedhur);  
		   }
      
      // commit writes synchronously, so the position is stored before finish or the process going
      // away.
      editor2.commit();  	
  
  }
  
  
	@Override
    protected void onResume() {      
      super.onResume();
      // Only after onPause has fixed gjuhaEFundit: the default locale and resource configuration
      // are pinned to it, so resource strings such as currlang resolve to that language on return.
      if(!gjuhaEFundit.equals("")){
		Locale locale = new Locale(gjuhaEFundit);
		Locale.setDefault(locale);
	  	Configuration config = new Configuration();
		config.locale = locale;
		getResources().updateConfiguration(config,getResources().getDisplayMetrics());
      	}
    }	
    
	@Override
	protected void onPause ()
	{
	  super.onPause();
      // Fixes the language before saving, so it stays the same for the rest of this activity's
      // life.
      gjuhaEFundit=!gjuhaEFundit.equals("")?gjuhaEFundit:getResources().getString(R.string.currlang);
      dalja();
	}
  
    
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {    
      // Back saves and finishes here; onPause will save the same positions again, and super still
      // receives the key.
      if (keyCode == KeyEvent.KEYCODE_BACK) {
    	  dalja(); 
          finish();
       }
  return super.onKeyDown(keyCode, event);
       }
  
  
  	/**
  	 * Loads the surah display names for the spinner, in the fixed language or the current resource
  	 * language.
  	 */
  	private void merremratesureve(){
  		
  	//lidh me databazen dhe mbush emrat e sureve ne arraylist
		AjetDS mDbHelper = new AjetDS(this);
		mDbHelper.open();
		if(gjuhaEFundit.equals("")){
		emrat_sureve=mDbHelper.MerrEmratESureve(getResources().getString(R.string.currlang));
		}else
		{
	    emrat_sureve=mDbHelper.MerrEmratESureve(gjuhaEFundit);	
		}
		mDbHelper.close();
  	}
  	
  	
  	
  	/**
  	 * Fallback used by the catch blocks: loads the selected surah's text without a block start and
  	 * sets the mode's heading; its own failures are discarded so it never throws out of a caller's
  	 * catch.
  	 */
  	private void loadinitialdata(){
	      try{

	    	  Spinner spinner_suret = (Spinner) findViewById(R.id.cboajetet);
	          String gjesediyejetasure= spinner_suret.getSelectedItem().toString();
	          String[] records= gjesediyejetasure.split(":");           
	          int numriisures= Integer.parseInt(records[0]);
	          TextView texti= (TextView) findViewById(R.id.txtpershkrimet);
	    		// lidh me databazen dhe mbush textview me pershkrimet e ajeteve
	            AjetDS mDbHelper = new AjetDS(this);
	      		mDbHelper.open();
	      		

	              // Heading above the text: a string per mode, empty in the Arabic mode.
	              TextView neemer= (TextView)findViewById(R.id.txtbismillah);
	              String ajetetesures="";
	              if(lexoiardhur.equals("kuraninormal"))
	      		   {
	      		   ajetetesures =mDbHelper.merrajetetpersuret(numriisures,gjuhaEFundit.equals("") ? getResources().getString(R.string.currlang):gjuhaEFundit);	
	      		   neemer.setText(R.string.neemer);
	      		   }
	      		   else
	      			   if(lexoiardhur.equals("arabisht"))
	      			   {
	      			   ajetetesures =mDbHelper.merrajetetpersuretarabisht(numriisures);
	      			   neemer.setText("");
	      			   }
	      			   else
	      			   {
	      			   ajetetesures =mDbHelper.merrajetetpersurettransliteration(numriisures,gjuhaEFundit.equals("") ? getResources().getString(R.string.currlang):gjuhaEFundit);
	      			   neemer.setText(R.string.neemertransliteration);	
	      			   }
	      		   
	              mDbHelper.close();
	        
	              texti.setText(ajetetesures);
	              // Fade-out then fade-in on the text view after new text is set.
	              Animation animFadeIn = AnimationUtils.loadAnimation(this, R.anim.fadein); 
	              Animation animFadeOut = AnimationUtils.loadAnimation(this, R.anim.fadeout); 
	              texti.startAnimation(animFadeOut);
	              texti.startAnimation(animFadeIn);
	      }catch(Exception ex){
	      ex.toString();	
	      }    	  

  	}
  	
  	@Override
  	protected void onStop()
  	{
  	super.onStop();
  	
  
  	}
  	
  	
  	/**
  	 * Loads the block containing the selected ayah: the ayah number is turned into a block start
  	 * and passed to the mode's "next" query.
  	 */
  	private void loadajetfromselectedpart(){
      try{
      Spinner spinner_suret = (Spinner) findViewById(R.id.cboajetet);
      String gjesediyejetasure= spinner_suret.getSelectedItem().toString();
      String[] records= gjesediyejetasure.split(":");           
      int numriisures= Integer.parseInt(records[0]);
      
      
      
      
      
      
      
      //merr numrin e ajetit te selektuar
      Spinner spinner_ajetet = (Spinner) findViewById(R.id.cboajetnumbers);
      String numriizgjedhur= spinner_ajetet.getSelectedItem().toString();
      
      

      TextView texti= (TextView) findViewById(R.id.txtpershkrimet);
      
      
      // The last digit decides the block: "23" becomes "20" and "7" becomes "0", while a number
      // ending in 0 steps back ten, "30" to "20", so ayahs 21 through 30 all map to "20".
      String numrifunditizgjedhur=numriizgjedhur.substring(numriizgjedhur.length()-1);
      String numripertegjetur="";
      int numri=0;
      if(!numrifunditizgjedhur.equals("0"))
      {
       numripertegjetur=numriizgjedhur.substring(0,numriizgjedhur.length()-1)+"0";
      }
      else
      {
          numri=Integer.parseInt(numriizgjedhur);  	  
           numripertegjetur=(numri-10)+"";  
      }
   
      
      
      
      
      
		// lidh me databazen dhe mbush textview me pershkrimet e ajeteve
        AjetDS mDbHelper = new AjetDS(this);
  		mDbHelper.open();
  		

          TextView neemer= (TextView)findViewById(R.id.txtbismillah);
          String ajetetesures="";
          String currlang = getResources().getString(R.string.currlang);
          
          if(lexoiardhur.equals("kuraninormal"))
  		   {
  		   ajetetesures =mDbHelper.merrajetetpersuretnext(numriisures,numripertegjetur,!gjuhaEFundit.equals("") ? gjuhaEFundit:currlang);	
  		   neemer.setText(R.string.neemer);
  		   }
  		   else
  			   if(lexoiardhur.equals("arabisht"))
  			   {
  			   ajetetesures =mDbHelper.merrajetetpersuretnextarabisht(numriisures,numripertegjetur);
  			   neemer.setText("");
  			   }
  			   else
  			   {
  			   ajetetesures =mDbHelper.merrajetetpersuretnexttransliteration(numriisures,numripertegjetur,!gjuhaEFundit.equals("") ? gjuhaEFundit:currlang);
  			   neemer.setText(R.string.neemertransliteration);	
  			   }
  		   
              mDbHelper.close();
        
              texti.setText(ajetetesures);
              Animation animFadeIn = AnimationUtils.loadAnimation(this, R.anim.fadein); 
              Animation animFadeOut = AnimationUtils.loadAnimation(this, R.anim.fadeout); 
              texti.startAnimation(animFadeOut);
              texti.startAnimation(animFadeIn);
              // Scrolls to the top first; the highlight runnable posted by the ayah listener later
              // scrolls down to the selected ayah.
              shkolart();
              
            
      
  	
      }catch(Exception e){
      	//showing initial data from beginning
      	loadinitialdata();
      }

  	}
  	
  	
  	
  	
  	
  	/**
  	 * Rebuilds the ayah spinner with numbers 1 through the surah's ayah count and attaches the
  	 * listener that loads and highlights a block.
  	 */
  	private void getajetnumbers(){

  		try{
        Spinner spinner_suret = (Spinner) findViewById(R.id.cboajetet);
        String gjesediyejetasure= spinner_suret.getSelectedItem().toString();
        String[] records= gjesediyejetasure.split(":");           
        int numriisures= Integer.parseInt(records[0]);
        
        Spinner spinner_ajetet = (Spinner) findViewById(R.id.cboajetnumbers);
        
        

		// lidh me databazen dhe mbush textview me pershkrimet e ajeteve
          AjetDS mDbHelper = new AjetDS(this);
    		mDbHelper.open();
    		

            TextView neemer= (TextView)findViewById(R.id.txtbismillah);
            int ajetetesures=0;
            
  		   if(lexoiardhur.equals("kuraninormal"))
  		   {
  		   ajetetesures =mDbHelper.merrnumrateajetevepersure(numriisures,gjuhaEFundit.equals("") ? getResources().getString(R.string.currlang):gjuhaEFundit);	
  		   neemer.setText(R.string.neemer);
  		   }
  		   else
  			   if(lexoiardhur.equals("arabisht"))
  			   {
  			   ajetetesures =mDbHelper.merrnumrateajetevepersurearabisht(numriisures);
  			   neemer.setText("");
  			   }
  			   else
  			   {
  			   ajetetesures =mDbHelper.merrnumrateajetevepersuretransliteration(numriisures,gjuhaEFundit.equals("") ? getResources().getString(R.string.currlang):gjuhaEFundit);
  			   neemer.setText(R.string.neemertransliteration);	
  			   }
  		   
              mDbHelper.close();
                        

              List<Integer> numrateajetevepersure = new ArrayList<Integer>();
              
              // With a count of 0 the previous adapter is left in place, but the listener below is
              // still replaced.
              if(ajetetesures!=0)
              {
                for(int i=1;i<=ajetetesures;i++)
                {
                	numrateajetevepersure.add(i);
                }

                    ArrayAdapter<Integer> adapteri = new ArrayAdapter<Integer>(this,
                            android.R.layout.simple_spinner_item,numrateajetevepersure);
                    
                         adapteri.setDropDownViewResource(
                         android.R.layout.simple_spinner_dropdown_item);
                         
                         spinner_ajetet.setAdapter(adapteri);
              }
                         
                         
                         // Applies the restored ayah position once; the flag is cleared so later
                         // surah changes aren't forced to it.
                         if(loadingFromMemory)
                         {
                        	 
                       		spinner_ajetet.setSelection(ayahNumberFromMemory);
                       		loadingFromMemory=false;
                         }
                         
                         
                         // A new listener is attached on each rebuild, replacing the previous one.
                         spinner_ajetet.setOnItemSelectedListener(new
                        		  AdapterView.OnItemSelectedListener(){
                        		public void onItemSelected(AdapterView<?> parent,
                        		View view, final int position, long id) {
                        			
                        		 // Text must load first, because checkifmoredataexists reads the
                        		 // markers from the text view.
                        		 loadajetfromselectedpart();
                        		 checkifmoredataexists();
                        			
                        			
                        			
                        			final TextView texti= (TextView) findViewById(R.id.txtpershkrimet);
                        			
                        			final int pozita=position;
                        			
                                    // Posted so it runs after the new text is laid out; before
                                    // that getLayout and the line count describe the old text or
                                    // none.
                                    texti.post(new Runnable(){
                                    public void run(){
                                                //find the line that contains the selected ayah
                                    TextView texti= (TextView) findViewById(R.id.txtpershkrimet);
                                    String teksti=texti.getText().toString();
                                    int linecount = texti.getLineCount();
                                    // Scans wrapped lines until one contains the selected ayah's
                                    // marker; its index is used for scrolling.
                                    for (int i=0; i< linecount; i++) {
                                        int numrifillim=texti.getLayout().getLineStart(i);
                                        int numrifundit=texti.getLayout().getLineEnd(i);
                                        String rowstring= teksti.substring(numrifillim,numrifundit);
                                        
                                        // The spaced form " {n} " is used for indexOf on the whole
                                        // text; the trimmed form is matched per line because a
                                        // wrap can split off the surrounding spaces.
                                        String numridhekllapat=" {"+(pozita+1)+"} ";
                                        
                                        if(rowstring.contains(numridhekllapat.trim())){                                        	
                                            try{
                                            String pozzita=""+(pozita+1);
                                            String nrifunditiajetittezgjedhur=pozzita.substring(pozzita.length()-1);                                            
                                            // Numbers ending in 1 are treated as first in their
                                            // block, so everything before their marker is
                                            // highlighted; otherwise only the text after the
                                            // previous marker through the selected one, e.g. ayah
                                            // 23 from after " {22} " through " {23} ".
                                            if(!nrifunditiajetittezgjedhur.equals("1"))
                                            {        
                                            String textikomplet=texti.getText().toString();
                          					String numridhekllapatparaprak=" {"+(pozita)+"} ";
                                            
                                            int idja=textikomplet.indexOf(numridhekllapat);
                                            int idjaparaprak=textikomplet.indexOf(numridhekllapatparaprak);
                                            int numriishkronjave=numridhekllapat.length();
                                            int numriishkronjaveparaprak=numridhekllapatparaprak.length();
                                            
                                            //gjej pjeset e tekstit
                                            final String pjesaepare=textikomplet.substring(0,textikomplet.indexOf(numridhekllapatparaprak));
                                            String pjesaemesme= textikomplet.substring(idjaparaprak+numriishkronjaveparaprak,idja);
                                            final String pjesaedyte=textikomplet.substring(idja+numriishkronjave,textikomplet.length());
                                            
                                            //integro shkronjat e bolduara
                                            texti.setText(Html.fromHtml(pjesaepare+numridhekllapatparaprak+"<strong><em><font color=\"#F29200\">"+pjesaemesme+numridhekllapat+"</font></em></strong>"+pjesaedyte));
                                          
                                            //efekti i animacionit
                                            Animation animFadeIn = AnimationUtils.loadAnimation(Lexokuranin.this, R.anim.fadein); 
                                            Animation animFadeOut = AnimationUtils.loadAnimation(Lexokuranin.this, R.anim.fadeout); 
                                            texti.startAnimation(animFadeOut);
                                            texti.startAnimation(animFadeIn);
                                            //numrin e rreshtit ta ruaj
                                            final int numripermeshku=i;
                                            //scrollo te pjesa ku te jete ndryshuar teksti
                                            final ScrollView scrl= (ScrollView)findViewById(R.id.scrlvwmain);
                                            // Posted again so the line top is read from the layout
                                            // of the HTML text just set.
                                            scrl.post(new Runnable(){
                                             public void run(){
                                            	     // A scroll failure is ignored; the highlight stays
                                            	     // in place.
                                            	     try{
                                                     TextView texts= (TextView) findViewById(R.id.txtpershkrimet);
                                                     int y = texts.getLayout().getLineTop(numripermeshku);  
                                                                scrl.smoothScrollTo(0,y);
                                                                
                                                                
                                            	                 }catch(Exception ex){
                                            	                	
                                            	                	}

                                                       }
                                            });
                                            
                                            }else
                                            {
                                                // First-in-block case: pjesaepare here is all text
                                                // before the selected marker, and the previous
                                                // marker string is not used.
                                                String textikomplet=texti.getText().toString();
                                                String numridhekllapatparaprak=" {"+(pozita)+"} ";
                                                
                                                int idja=textikomplet.indexOf(numridhekllapat);
                                                int numriishkronjave=numridhekllapat.length();
                                                
                                                //gjej pjeset e tekstit
                                                final String pjesaepare=textikomplet.substring(0,textikomplet.indexOf(numridhekllapat));
                                                final String pjesaedyte=textikomplet.substring(idja+numriishkronjave,textikomplet.length());
                                                
                                                //integro shkronjat e bolduara
                                                texti.setText(Html.fromHtml("<strong><em><font color=\"#F29200\">"+pjesaepare+numridhekllapat+"</font></em></strong>"+pjesaedyte));
                                              
                                                //efekti i animacionit
                                                Animation animFadeIn = AnimationUtils.loadAnimation(Lexokuranin.this, R.anim.fadein); 
                                                Animation animFadeOut = AnimationUtils.loadAnimation(Lexokuranin.this, R.anim.fadeout); 
                                                texti.startAnimation(animFadeOut);
                                                texti.startAnimation(animFadeIn);
                                                
                                                //numrin e rreshtit te paret ta ruaj
                                                final int numripermeshku=i;
                                                //scrollo te pjesa ku te jete ndryshuar teksti
                                                final ScrollView scrl= (ScrollView)findViewById(R.id.scrlvwmain);
                                                scrl.post(new Runnable(){
                                                public void run(){
                                                TextView texts= (TextView) findViewById(R.id.txtpershkrimet);
                                                try{
                                                 int y = texts.getLayout().getLineTop(numripermeshku);  
                                                            scrl.smoothScrollTo(0,y);
                                                            
                                                            
                                                }catch(Exception ex){
                                                // Unlike the other branch, a scroll failure here is
                                                // shown to the user as a toast with the exception
                                                // text.
                                                String ext=ex.toString();	
                                            	Toast.makeText(getApplicationContext(), ext, Toast.LENGTH_SHORT).show();
                                                
                                                	
                                                	}

                                                }
                                                });
                                             
                                            	
                                            }
                                            }catch(Exception ex){
                                                ex.toString();	
                                                }
                                            // Stops at the first matching line so each selection
                                            // highlights only once.
                                            break;
                                            }
                                            
                                    }
                                    }
                                    });
                        			
                        } 
                        		public void onNothingSelected(AdapterView<?> parent) { }
                        		});
                        	 
   
       }catch(Exception ex){
     	   // Any failure while rebuilding the spinner is discarded; the previous adapter and
     	   // listener stay in place.
     	   ex.toString().concat("dkafjd");
       }
  	}
  	        	    
  	/**
  	 * Fills the surah spinner from emrat_sureve and, on each selection, rebuilds the ayah spinner
  	 * and then re-derives the paging flags.
  	 */
  	private void mbushecbon(){
  		 Spinner spinner_suret = (Spinner) findViewById(R.id.cboajetet);
         ArrayAdapter<String> adapteri = new ArrayAdapter<String>(this,
                 android.R.layout.simple_spinner_item,emrat_sureve);
         adapteri.setDropDownViewResource(
         android.R.layout.simple_spinner_dropdown_item);
         spinner_suret.setAdapter(adapteri);  
         
         spinner_suret.setOnItemSelectedListener(new
         AdapterView.OnItemSelectedListener(){
         public void onItemSelected(AdapterView<?> parent,
         View view, int position, long id) {
        	 // getajetnumbers attaches the ayah listener that loads text; checkifmoredataexists
        	 // then reads whatever text is on screen at that moment.
        	 getajetnumbers();
        	 checkifmoredataexists();
             }
         public void onNothingSelected(AdapterView<?> parent) { } 
         });
         
  		
  	}
}
