/*
 * Searches tags by the text in an edit field and lists the matches with numbered rows; tapping a
 * row opens ListaAjeteveNgaKategoria for that tag. Each text change reruns btnkerkoclick. It
 * replaces the cursor, rebuilds the Day list from it, and then installs a new adapter and click
 * listener, both of which read objektikategori. The search also runs once at start with whatever
 * the field holds. The language string seen at the first pause is kept and reapplied as the
 * default locale on every later resume.
 */
package com.zallefen.ne.kuran;

import Model.Day;
import Model.AjetDS;

import Utilities.Utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

public class kerkoklase2 extends Activity {

	

	private final int UPDATE = 500;
	private final int DIALOG_ABOUT = 100;
	Cursor tagateajeteve;
	String gjuhaEFundit = "";
	Cursor ajetettt;
	private ArrayList<Day> objektikategori;
	ArrayList<String> idperajetetetagave = new ArrayList<String>();
	ArrayList<String> ajeteterregulluara = new ArrayList<String>();
	
	
	/**
	 * Finishes on back, then still passes the key on to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	finish();
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	public static boolean isTablet(Context context) {
	    return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		if(isTablet(this))
			setContentView(R.layout.pamja_per_kerkim_7inch);
		else
			setContentView(R.layout.pamja_per_kerkim);

		objektikategori = new ArrayList<Day>();
		EditText txt = (EditText) findViewById(R.id.edtxtkerkimi);
		
		// add a TextChangedListener for the EditText
        txt.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                        //After text is changed
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                        int after) {
                        //Before text change
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                        int count) {
                	 // Runs the full query and rebuild on every keystroke, whether characters were
                	 // added or removed.
                	 btnkerkoclick(null);
                }
        });
        
     

		btnkerkoclick(null);

	}

	public void btnkerkoclick(View view) {

		AjetDS mDbHelper = new AjetDS(this);
		mDbHelper.open();
		EditText merr = (EditText) findViewById(R.id.edtxtkerkimi);
		// Closes the previous search's cursor before replacing it, so only one stays open.
		if (tagateajeteve != null)
			tagateajeteve.close();
		String tekstimarrur = merr.getText().toString();
		tagateajeteve = mDbHelper.merrtagateajeteve(tekstimarrur, getResources()
				.getString(R.string.currlang));
		// The helper is closed right after the query, and the cursor it returned is read
		// afterwards in populateDays.
		mDbHelper.close();

		// Order matters: the adapter and the click listener both index into objektikategori, which
		// populateDays rebuilds first.
		populateDays();
		populateListView();
		registerClickCallback();

		
	}

	

	/**
	 * Reads the "numri" and "tagu" columns of each row into a Day, with empty strings for the two
	 * text fields. i advances only when a row is added, so numbering stays gapless if a row
	 * throws. For example, the ninth row gets nrdiv "09" and the tenth gets "10".
	 */
	private void populateDays() {

		objektikategori = new ArrayList<Day>();
		tagateajeteve.moveToFirst();
		int i = 1;
		while (tagateajeteve.isAfterLast() == false) {

			try {

				String ajettagu = "";
				String pershkrimiiajetit = "";

				String idajetit = Utility.GetColumnValue(tagateajeteve,
						"numri");
				String taguajetit = Utility.GetColumnValue(tagateajeteve,
						"tagu");
				
				String nrdiv=""+i;
				if(i<10)
					nrdiv="0"+i;
			

				objektikategori.add(new Day(nrdiv, taguajetit, ajettagu,
						pershkrimiiajetit, idajetit));
				i++;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			tagateajeteve.moveToNext();

		}

	}

	@Override
	protected void onPause() {
		super.onPause();

		// The value is set only while still empty, so the language seen at the first pause is kept
		// from then on.
		gjuhaEFundit = gjuhaEFundit.equals("") ? getResources().getString(R.string.currlang) : gjuhaEFundit;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the cursor from the last search.
		tagateajeteve.close();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Before the first pause the field is empty and nothing is applied. Afterwards the stored
		// language becomes the process default locale and is pushed into the resources'
		// configuration.
		if (!gjuhaEFundit.equals("")) {
			Locale locale = new Locale(gjuhaEFundit);
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getResources().updateConfiguration(config, getResources()
					.getDisplayMetrics());
		}

	}

	private void populateListView() {

		ArrayAdapter<Day> adapter = new MyListAdapter();
		ListView list = (ListView) findViewById(R.id.lv);
		// Clearing first makes the list drop its old adapter before the new one, built over the
		// rebuilt objektikategori, is set.
		list.setAdapter(null);
		list.setAdapter(adapter);
	}

	private void registerClickCallback() {
		ListView list = (ListView) findViewById(R.id.lv);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View viewClicked,
					int position, long id) {

				// position indexes objektikategori, which matches the adapter because both are
				// rebuilt on each search.
				Day objektiperkategori = objektikategori.get(position);

				Intent ourIntent = new Intent(kerkoklase2.this,
						ListaAjeteveNgaKategoria.class);
				// ListaAjeteveNgaKategoria reads "tagu" as its title and query key.
				ourIntent.putExtra("tagu", objektiperkategori.merrtagun());
				ourIntent.putExtra("per", "zallefen");
				startActivity(ourIntent);

			}
		});

	}

	private class MyListAdapter extends ArrayAdapter<Day> {
		public MyListAdapter() {
			super(kerkoklase2.this, R.layout.listitem, objektikategori);

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Recycled rows are reused, so every field is set on each call, including the
			// description hint.
			View itemView = convertView;
			if (itemView == null)
				itemView = getLayoutInflater().inflate(R.layout.listitem,
						parent, false);

			Day objektiperkategori = objektikategori.get(position);

			TextView startTime = (TextView) itemView
					.findViewById(R.id.t_v_startTime);
			startTime.setText(objektiperkategori.merridtagut());

			TextView title = (TextView) itemView.findViewById(R.id.t_v_title);
			title.setText(objektiperkategori.merrtagun());

			TextView speaker = (TextView) itemView
					.findViewById(R.id.t_v_speaker);
			speaker.setText(getString(R.string.ekzistojne) + " "
					+ objektiperkategori.merrnumriiajeteve() + " "
					+ getString(R.string.numriiajeteve));

			TextView timetxt = (TextView) itemView.findViewById(R.id.Clickheretodescription);
			// The shared listitem layout carries this view, and it is blanked here.
			timetxt.setText("");

		
			return itemView;
		}

	}

	

	private Dialog createListItemDialog(Day pozitashtypur) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);


		View view = getLayoutInflater().inflate(R.layout.list_view_item, null,
				false);

		TextView Text_ViewItem_Time = (TextView) view.findViewById(R.id.Text_ViewItem_Time);
		Text_ViewItem_Time.setText(R.string.ajetikuranor);
		
		TextView pershkrimetemarrura = (TextView) view.findViewById(R.id.Text_ViewItem_Description);
		pershkrimetemarrura.setText( pozitashtypur.merrpershkrimet());
		
		view.invalidate();

		builder.setView(view);

		// With a null listener, the OK button only dismisses the dialog.
		builder.setPositiveButton(getString(android.R.string.ok), null);
		builder.setCancelable(true);
		
		return builder.create();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		// The dialog id is taken as a position in objektikategori, and the dialog shows that Day's
		// description under a fixed title string.
		return createListItemDialog(objektikategori.get(id));

	}



}
