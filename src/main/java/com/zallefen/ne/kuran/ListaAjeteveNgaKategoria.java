/*
 * Shows the entries stored under one tag, named by the "tagu" intent extra, as a numbered list,
 * and opens a dialog with an entry's full text when it is tapped. onCreate picks a tablet or phone
 * layout and loads the entries once through ListKategoriDS, passing the tag, the current language
 * string and the tablet flag. It then binds them through ExamListAdapter. The loaded list, the
 * adapter and the ListView sit in static fields, so every instance of this screen shares them.
 */
package com.zallefen.ne.kuran;

import Model.ListKategoriDS;
import Model.objektiperlistkategoriitem;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ListaAjeteveNgaKategoria extends Activity {

	Cursor mCurr = null;
	public static ListView list;
	public String taguimarrur;
	public static ArrayAdapter<objektiperlistkategoriitem> adapter;
	ArrayList array;
	public static ArrayList<objektiperlistkategoriitem> kategorite_list = new ArrayList<objektiperlistkategoriitem>();

	boolean isItTablet = false;

	/**
	 * Masks the size bits of screenLayout: large and extra-large screens count as tablets, and
	 * normal and small ones do not.
	 */
	public static boolean isTablet(Context context) {
	    return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		isItTablet = isTablet(this);
		
		if(isItTablet)
		{
			setContentView(R.layout.listview_layout_7inch);
		}
		else
		{
			setContentView(R.layout.listview_layout);
		}

		try {

			// kerkoklase2 puts the tag under "tagu", and it serves as both the screen title and
			// the query key. Any failure in this block, such as an intent with no extras, is
			// caught and printed, and the list then gets no adapter.
			taguimarrur = this.getIntent().getExtras().getString("tagu");
			TextView txt = (TextView) findViewById(R.id.tvTitleListView);
			txt.setText(taguimarrur);

			ListKategoriDS kategoriteDs = new ListKategoriDS(this);
			kategoriteDs.open();

			// The tablet flag goes to the query as well as choosing the layout.
			kategorite_list = kategoriteDs.merrajetet(taguimarrur,
					        getResources().getString(R.string.currlang), isItTablet);

			if (kategorite_list == null)
				kategorite_list = new ArrayList<objektiperlistkategoriitem>();

			if (kategorite_list == null)
				kategorite_list = new ArrayList<objektiperlistkategoriitem>();

			kategoriteDs.close();

			// The adapter is built only after kategorite_list is reassigned, so it wraps the
			// freshly loaded list rather than the earlier one.
			adapter = new ExamListAdapter();
			list = (ListView) findViewById(R.id.lv);
			View empty = findViewById(R.id.second_no_items_Found);
		    // With an empty result, the no-items view is shown in place of the list.
		    list.setEmptyView(empty);
			list.setAdapter(adapter);

		} catch (Exception ite) {
			ite.printStackTrace();
		}
	}

	// Lists the verses of the selected category
	private class ExamListAdapter extends ArrayAdapter<objektiperlistkategoriitem> {

		public ExamListAdapter() {
			super(ListaAjeteveNgaKategoria.this, R.layout.listitem,
					kategorite_list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row is inflated on each call, and convertView is not reused.
			View itemView = getLayoutInflater().inflate(R.layout.listitem,
					parent, false);

			try {

				objektiperlistkategoriitem obj = kategorite_list.get(position);
				ListView list = (ListView) findViewById(R.id.lv);

				// This is set from inside getView, so the listener is installed again each time a
				// row is drawn, and each call replaces the previous listener with the same
				// behaviour.
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						// Showing Alert Message
						Dialog dialog = new Dialog(ListaAjeteveNgaKategoria.this);
					    
						View view = getLayoutInflater().inflate(
								R.layout.list_view_item, null, false);

						// arg2 is the tapped position, so the dialog shows the same entry the row
						// was built from.
						objektiperlistkategoriitem obj2 = kategorite_list.get(arg2);

						TextView idja = (TextView) arg1.findViewById(R.id.t_v_startTime);
						Integer ideja = Integer.parseInt(idja.getText().toString());

						String ajetithot = obj2.merrajetin();
						String pershkrimi  = obj2.merrpershkrimet();

						TextView Text_ViewItem_Time = (TextView) view.findViewById(R.id.Text_ViewItem_Time);
						Text_ViewItem_Time.setText(R.string.ajetikuranor);

						TextView Idetagut = (TextView) view.findViewById(R.id.Text_ViewItem_Speaker);
						Idetagut.setText(ajetithot + " " + getString(R.string.ajetithot));

						TextView pershkrimetemarrura = (TextView) view.findViewById(R.id.Text_ViewItem_Description);
						pershkrimetemarrura.setText(pershkrimi);
						
						dialog.setContentView(view);
						dialog.setTitle(taguimarrur);

						dialog.show();

					}
				});

				TextView startTime = (TextView) itemView.findViewById(R.id.t_v_startTime);
				int current_nr=position+1;
				String nr;
				
				// Pads the number to two digits: position 4 gives "05", and position 11 gives
				// "12".
				if(current_nr<10)
					nr="0"+current_nr;
				else
					nr=""+current_nr;
				startTime.setText(nr); 

				TextView title = (TextView) itemView.findViewById(R.id.t_v_title);
				title.setText(obj.merrajetin());

				String shkurtajeti = obj.merrpershkrimishkurt();

				TextView speaker = (TextView) itemView.findViewById(R.id.t_v_speaker);
				speaker.setText(shkurtajeti + "...");

			} catch (Exception e) {
				// If the entry or any view lookup fails, the row is still returned but its content
				// is hidden.
				RelativeLayout rl_main = (RelativeLayout) itemView.findViewById(R.id.rl_main);
				rl_main.setVisibility(View.INVISIBLE);

			}

			return itemView;
		}

	}

}
