/*
 * Runs a search screen. Text typed into the field is trimmed and lower-cased, passed to the
 * database adapter's getphVerb, and the first column of the returned rows fills a list, skipping
 * any value equal to the row just before it. Tapping a list entry runs the same query with that
 * entry's text. It then builds a numbered text of meanings and examples in the layout chosen by
 * the stored TRANS preference, and swaps the list for a detail panel. Both back paths restore the
 * list from the panel; from the list itself, back asks before finishing.
 */
package tc.engsoft.QA2;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

//
// This page display search page.
// 

public class SearchActivity extends ListActivity {
	
	/**
	 * One adapter instance serves every query on this screen; each handler opens it before
	 * querying and closes it once the cursor is closed.
	 */
	DBAdapter db = new DBAdapter(this, "mydb");
	/**
	 * Backing list of the result adapter; the adapter's clear and add calls change this same list.
	 */
	private ArrayList<String> searchrecord = null;
	private SearchAdapter s_adapter;
	EditText searcheditText;
	ListView searchResultListView;
	ImageButton searchButton;
	Button searchpage1backbutton;
	RelativeLayout searchpage1;
	TextView title;
	TextView content;
	SharedPreferences settings;
	int pref_trans;
    
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchtab);
        
        settings = getSharedPreferences("PREF_SETTINGS",MODE_PRIVATE);
        // The fallback parses the lang string resource, which must hold an integer or
        // Integer.parseInt throws and onCreate fails.
        pref_trans = settings.getInt("TRANS", Integer.parseInt(getString(R.string.lang)));
        
        title = (TextView)findViewById(R.id.searchpage1title);
        content = (TextView)findViewById(R.id.searchpage1content);
        searchpage1 = (RelativeLayout)findViewById(R.id.searchpage1);
        searchResultListView = getListView();
        searchrecord = new ArrayList<String>();
		this.s_adapter = new SearchAdapter(this,R.layout.searchresult, searchrecord);
		searchResultListView.setAdapter(s_adapter);	
        db.open();
        
    	searcheditText = (EditText)findViewById(R.id.searcheditText);
    	searchButton = (ImageButton)findViewById(R.id.searchButton);
    	searchpage1backbutton = (Button)findViewById(R.id.searchpage1backbutton);
    	
    	searchButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				// Hides the soft keyboard before querying so it does not cover the refreshed
				// result list.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		        imm.hideSoftInputFromWindow(searcheditText.getWindowToken(), 0);			
				// Normalising first means a typed value of "  Look Up " is queried as "look up".
				String searchText = searcheditText.getText().toString().trim().toLowerCase();
		    	db.open();
		    	Cursor c = db.getphVerb(searchText);
		    	String prev_ph_verb = "";    
		    	
		    	// An empty cursor replaces the list with a single "No Result." entry;
		    	// SearchAdapter hides the icon for that text and onListItemClick ignores taps on
		    	// it.
		    	if (c.getCount() == 0)
		    	{
		    		s_adapter.clear();
		    		s_adapter.add("No Result.");	
					s_adapter.notifyDataSetChanged();	
					
					
		    	}
		    	else
		    	{
			    	if (c != null && !c.isAfterLast() && !c.isBeforeFirst() && c.getCount() > 0) {
					
						c.moveToFirst();
						s_adapter.clear();
						
						do {
	
							// A value is added only when it differs from the previous row's, so
							// rows A, A, B yield two entries, A and B; repeats that are not
							// adjacent are not merged.
							if (!c.getString(0).equals(prev_ph_verb))
							{
								
								s_adapter.add(c.getString(0));	
								s_adapter.notifyDataSetChanged();	 
					
								 
							}
							
							prev_ph_verb = c.getString(0);
							
		
						} while(c.moveToNext());
						
					}
				}
				// The cursor and database are closed on both the empty and non-empty paths, after
				// every needed string has been read.
				c.close();
				db.close();
				
			}
    	});
    	//Search method
    	searcheditText.setOnKeyListener(new View.OnKeyListener() {
		    public boolean onKey(View view, int keycode, KeyEvent event) {

		        // Handles Enter the same way as the search button; returning true consumes the
		        // key, while any other key returns false and reaches the field as usual.
		        if ((keycode == KeyEvent.KEYCODE_ENTER)) {
			        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			        imm.hideSoftInputFromWindow(searcheditText.getWindowToken(), 0);			
		            String phVerb = searcheditText.getText().toString().trim().toLowerCase();
		            db.open();
		            Cursor c =db.getphVerb(phVerb);
		        	String prev_ph_verb = "";  

		        	if (c.getCount() == 0)
		        	{
		        		s_adapter.clear();
			    		s_adapter.add("No Result.");	
						s_adapter.notifyDataSetChanged();	
		        	}
		        	else
		        	{
		        		if (c != null && !c.isAfterLast() && !c.isBeforeFirst() && c.getCount() > 0)
		        		{
		        			
		        			c.moveToFirst();
		        			s_adapter.clear();
		      
		    				do
		    				{	
		    					
								if (!c.getString(0).equals(prev_ph_verb))
								{
									
									s_adapter.add(c.getString(0));	
									s_adapter.notifyDataSetChanged();	 
								
									 
								}
								
								prev_ph_verb = c.getString(0);
								
			
							} while(c.moveToNext());	
		    				
		    			}
		        	}
		        	
		        	c.close();
		        	
		        	
		            db.close();
		            return true;
		        }
		        return false;
		    }
		});

    	searcheditText.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				// Tapping the field empties it, so each tap starts a fresh query text.
				searcheditText.setText("");
			}
    	});
    	
    	
    	searchpage1backbutton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				// The tap returns to the result list only while the detail panel is showing.
				if (searchpage1.getVisibility() == View.VISIBLE)
				{
			    	searchResultListView.setVisibility(View.VISIBLE);
					searcheditText.setVisibility(View.VISIBLE);
			    	searchButton.setVisibility(View.VISIBLE);
					searchpage1.setVisibility(View.GONE);		
				}
				
			}
    		
    	});
    }
    
    //Perform back pressed action
    public void onBackPressed() {
	    // While the detail panel is open, back returns to the list instead of leaving the screen.
	    if (searchpage1.getVisibility() == View.VISIBLE)
		{
	    	searchResultListView.setVisibility(View.VISIBLE);
			searcheditText.setVisibility(View.VISIBLE);
	    	searchButton.setVisibility(View.VISIBLE);
			searchpage1.setVisibility(View.GONE);
			
			
		}
	    else
	    {
			// From the list, back asks for confirmation; the dialog cannot be cancelled outside
			// its buttons, and only Yes finishes the activity.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Are you sure you want to exit?")
			       .setCancelable(false)
			       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	   SearchActivity.this.finish();
			           }
			       })
			       .setNegativeButton("No", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                dialog.cancel();
			           }
			       });
			AlertDialog alert = builder.create();
			alert.show();
	    }

    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the adapter when the activity ends; the handlers already close it after each
		// query.
		db.close();
	}
	
	public void onPause() {
		super.onPause();
		
		 // Hides the keyboard when the screen is paused so it does not stay open over whatever
		 // comes next.
		 searcheditText = (EditText)findViewById(R.id.searcheditText);
	     InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	     imm.hideSoftInputFromWindow(searcheditText.getWindowToken(), 0);	
	}
	
	public void onListItemClick(ListView parent, View v, int position, long id) {
		String string= parent.getItemAtPosition(position).toString();
		
		// The "No Result." placeholder is not a phrase, so taps on it do nothing.
		if(!string.equals("No Result.")){
			//searchpage1
			db.open();
			Cursor c = db.getphVerb(string);
			title.setText(string);	
			// i numbers distinct phrases and j numbers meanings within the current phrase; rows
			// (A,m1), (A,m2), (B,m3) give "1. A" with Meaning 1, then Meaning 2, then "2. B" with
			// Meaning 1.
			int i = 0;
			int j = 0;
			
			String prev_ph_verb = "";  
			content.setText("");
			
			  
		       
			if (c != null && !c.isAfterLast() && !c.isBeforeFirst() && c.getCount() > 0)
			{
				c.moveToFirst();
				
				do
				{
					
					if (!c.getString(0).equals(prev_ph_verb))
					{	
						i++;
						j = 1;
						String ph_verb = c.getString(0);
						String meaning = c.getString(1);
						String meaning_ch = c.getString(2);
						String sentence = c.getString(3);
						String sentence_ch = c.getString(4);
						String meaning_sch = c.getString(5);
						String sentence_sch = c.getString(6);
						
						// Re-read on each row so a changed setting takes effect without recreating
						// the screen.
						pref_trans = settings.getInt("TRANS", Integer.parseInt(getString(R.string.lang)));
						
						// 0 shows only columns 1 and 3; 1 adds columns 2 and 4 under the extra
						// labels; 2 adds columns 5 and 6 instead; any other value appends nothing
						// for this row.
						switch(pref_trans)
						{
							case 0:
								content.append(Integer.toString(i) + ". " + ph_verb + "\nMeaning " + Integer.toString(j) + ": \n" + meaning + "\nExample: \n" + sentence + "\n\n");
								break;
							case 1:
								content.append(Integer.toString(i) + ". " + ph_verb + "\nMeaning " + Integer.toString(j) + ": \n" + meaning + "\n意思 " + Integer.toString(j) + ": \n" + meaning_ch + "\nExample: \n" + sentence + "\n例句: \n" + sentence_ch + "\n\n");
								break;
							case 2:
								content.append(Integer.toString(i) + ". " + ph_verb + "\nMeaning " + Integer.toString(j) + ": \n" + meaning + "\n意思 " + Integer.toString(j) + ": \n" + meaning_sch + "\nExample: \n" + sentence + "\n例句: \n" + sentence_sch + "\n\n");
								break;
						}

					}
					else
					{
						// A row repeating the previous phrase adds only another numbered meaning
						// and example, without the phrase heading.
						j++;
						String meaning = c.getString(1);
						String meaning_ch = c.getString(2);
						String sentence = c.getString(3);
						String sentence_ch = c.getString(4);
						String meaning_sch = c.getString(5);
						String sentence_sch = c.getString(6);
						
						pref_trans = settings.getInt("TRANS", Integer.parseInt(getString(R.string.lang)));
						
						switch(pref_trans)
						{
							case 0:
								content.append("Meaning " + Integer.toString(j) + ": \n" + meaning + "\nExample: \n" + sentence + "\n\n");
								break;
							case 1:
								content.append("Meaning " + Integer.toString(j) + ": \n" + meaning + "\n意思 " + Integer.toString(j) + ": \n" + meaning_ch + "\nExample: \n" + sentence + "\n例句: \n" + sentence_ch + "\n\n");
								break;
							case 2:
								content.append("Meaning " + Integer.toString(j) + ": \n" + meaning + "\n意思 " + Integer.toString(j) + ": \n" + meaning_sch + "\nExample: \n" + sentence + "\n例句: \n" + sentence_sch + "\n\n");
								break;
						}
				
					}
					// Set after both branches so the next row is compared with this row's phrase.
					prev_ph_verb = c.getString(0);
				}while(c.moveToNext());
				
			}
			c.close();
			db.close();
			// Marks the end of the text, then hides the list, field and button and shows the
			// detail panel; both back paths reverse these four changes.
			content.append("[END OF PAGE]");
			searchResultListView.setVisibility(View.GONE);
			searcheditText.setVisibility(View.GONE);
	    	searchButton.setVisibility(View.GONE);
			searchpage1.setVisibility(View.VISIBLE);
		}
	}
    
    /**
     * Renders each result string in R.layout.searchresult, with a record icon beside every entry
     * except the "No Result." placeholder.
     */
    public class SearchAdapter extends ArrayAdapter<String> {

        private ArrayList<String> items;

        public SearchAdapter(Context context, int textViewResourceId, ArrayList<String> items) {
                super(context, textViewResourceId, items);
                this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
                // Reuses a recycled row when one is passed in and inflates a new row only when
                // convertView is null.
                if (v == null) {
                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.searchresult, null);
                }
                String o = items.get(position);
                if (o != null) {
                	
                		TextView search_text = (TextView) v.findViewById(R.id.searchResulttext);
                		search_text.setText(o);
	                	// Icon visibility is set on both branches because a recycled row may still
	                	// carry the state of the entry it showed before.
	                	if(o.equals("No Result."))
	                	{
	                		ImageView search_icon = (ImageView) v.findViewById(R.id.searchrecordicon);
	                		search_icon.setVisibility(View.GONE);

	                	}
	                	else
	                	{
	                		ImageView search_icon = (ImageView) v.findViewById(R.id.searchrecordicon);
	                		search_icon.setVisibility(View.VISIBLE);
	                	}
	                	
	                
                	
                	
                }
                return v;
        }

        
    }
	
}
