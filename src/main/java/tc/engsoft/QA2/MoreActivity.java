/*
 * Shows a two-entry menu that leads to a bookmarked-verbs page and an info page, backed by two
 * DBAdapter databases: recorddb supplies bookmark rows and read_db supplies each verb's meanings.
 * The bookmark list puts verb names and marker rows ("Load more verbs...", "BACK to full list.",
 * "No Result.") in one MoreReadAdapter. myMoreClickHandler reads the tapped button's text to
 * decide whether to page in more rows, reload the full list or show a verb's meanings.
 * current_page_no records the visible view (0 menu, 1 bookmarks, 2 info, 11 verb detail, 12 search
 * results), and onBackPressed reads it to step back once. The same reload sequence, which resets
 * current_bk_id and max_bk_id, runs on create, resume, menu tap, delete, "BACK to full list." and
 * back from search.
 */
package tc.engsoft.QA2;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

public class MoreActivity extends ListActivity {
    
    /**
     * read_db opens "mydb" and is queried only for verb detail rows; recorddb opens "recorddb" and
     * holds the bookmarks. Each use opens the adapter right before its queries and closes it
     * after.
     */
    DBAdapter read_db = new DBAdapter(this,"mydb");
    DBAdapter recorddb = new DBAdapter(this,"recorddb");
	Trophy trophy;
	ListView lvItems;
    Spinner translation;
    /**
     * One cursor field shared by every query in this class; each block reassigns it and closes it,
     * and onDestroy closes whichever one was assigned last.
     */
    Cursor c;
    SharedPreferences settings;
    /**
     * current_bk_id counts how many bookmark rows have been requested so far, and max_bk_id holds
     * the total reported by getBookmarkedVerbNum. A "Load more verbs..." row is appended only
     * while current_bk_id < max_bk_id.
     */
    int current_page_no, current_bk_id, max_bk_id;
    
    TextView morepage1content, morepage1title, moreemptybookmark;
    ListView morereadlv;
    /**
     * page1 holds the bookmark section and page2 the info text; inside the bookmark section,
     * morepage0 holds the list and search box and morepage1 shows one verb's details.
     */
    public ScrollView page1, page2;
    RelativeLayout morepage0, morepage1;
    RelativeLayout page0;
    Button page1BackButton, page2BackButton;
    
    /**
     * Text of the last tapped bookmark button, set by myMoreClickHandler.
     */
    String verb;
    private MoreAdapter m_adapter; 
    private MoreReadAdapter mR_adapter;
    /**
     * morelist backs the two-entry menu; moreread backs the bookmark list and holds verbs and
     * marker rows together.
     */
    private ArrayList<String> morelist = null;
    private ArrayList<String> moreread = null;
    EditText moresearcheditText = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_main);
		current_page_no = 0;
		trophy = new Trophy(MoreActivity.this);
		morepage1content = (TextView)findViewById(R.id.morepage1content);
		morepage1title = (TextView)findViewById(R.id.morepage1title);
		moreemptybookmark = (TextView)findViewById(R.id.moreemptybookmark);
		Button morepage1backButton = (Button)findViewById(R.id.morepage1backbutton);
        Button morepage1bookmarkButton = (Button)findViewById(R.id.morepage1bookmarkbutton);
		
        moresearcheditText = (EditText) findViewById(R.id.moresearcheditText);
        ImageButton moresearchButton = (ImageButton) findViewById(R.id.moresearchButton);
        
        // Spinner positions 0, 1 and 2 pick which translation columns myMoreClickHandler adds to a
        // verb's detail text. The order of these three labels must match that switch.
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
        		this, android.R.layout.simple_spinner_item, new String[] { "OFF", "繁中", "简中" });
        adapter.setDropDownViewResource(R.layout.spinner_layout);
        settings = getSharedPreferences("PREF_SETTINGS", MODE_PRIVATE);
        // The saved position is stored under "MORETRANS". On first run the default comes from
        // R.string.lang, which must parse as an int or parseInt throws NumberFormatException.
        int pref_trans = settings.getInt("MORETRANS", Integer.parseInt(getString(R.string.lang)));
        translation = (Spinner) findViewById(R.id.moretranslation);
        translation.setAdapter(adapter);
        translation.setSelection(pref_trans);
        
        page1BackButton = (Button)findViewById(R.id.morepage1BackButton);
        page2BackButton = (Button)findViewById(R.id.morepage2BackButton);
        page1 = (ScrollView) findViewById(R.id.bookmarkscrollView); 
        page2 = (ScrollView) findViewById(R.id.infoscrollView); 
        morepage0 = (RelativeLayout) findViewById(R.id.morepage0);
        morepage1 = (RelativeLayout) findViewById(R.id.morepage1);
        
        lvItems = this.getListView();
        
		morelist = new ArrayList<String>();
        m_adapter = new MoreAdapter(this,R.layout.morelist,morelist);
        setListAdapter(m_adapter);
	    // These two texts are matched literally in onListItemClick and MoreAdapter.getView, so
	    // renaming an entry means changing those checks too.
	    m_adapter.clear();
	    m_adapter.add("Bookmarked verbs");
	    m_adapter.add("Info");
	    m_adapter.notifyDataSetChanged();
	    
        moreread = new ArrayList<String>();
        mR_adapter = new MoreReadAdapter(this, R.layout.morereadtabresult, moreread);
        morereadlv = (ListView) findViewById(R.id.bookmarklist);
        morereadlv.setAdapter(mR_adapter);

		page0 = (RelativeLayout)findViewById(R.id.morepage0);
    	recorddb.open();
	       // The first page asks for 20 rows, and current_bk_id records that limit for the "Load
	       // more" comparison.
	       c = recorddb.getBookmarkedVerbList(20);
	       
	       current_bk_id = 20;
	       // The adapter is cleared and refilled only when the cursor has rows. If it has none,
	       // the old contents stay until the max_bk_id == 0 check below clears them.
	       if (c != null && !c.isAfterLast() && !c.isBeforeFirst() && c.getCount()>0) {
	    	   c.moveToFirst();
	    	   mR_adapter.clear();
	           do {
					mR_adapter.add(c.getString(0));
					mR_adapter.notifyDataSetChanged();
				} while(c.moveToNext());
	       }
	       c.close();
	       
	       c = recorddb.getBookmarkedVerbNum();
	       // Column 0 of the count cursor is parsed as the total number of bookmarks; a
	       // non-numeric value would throw NumberFormatException.
	       max_bk_id = Integer.parseInt(c.getString(0));
	       
	       // Example: 20 requested and 45 stored gives 20 < 45, so the marker row is appended
	       // after the 20 verbs.
	       if (current_bk_id < max_bk_id) {
			mR_adapter.add("Load more verbs...");
		}
		// With no bookmarks at all, the list is emptied (dropping any marker) and the empty-state
		// label is shown instead.
		if (max_bk_id == 0) {
			mR_adapter.clear();
		    mR_adapter.notifyDataSetChanged();
		    moreemptybookmark.setVisibility(View.VISIBLE);
		} else {
		    moreemptybookmark.setVisibility(View.GONE);
		}
	
	    c.close();
	    recorddb.close();
	    
	    // Back button on the verb detail view returns to the bookmark list at page 1 without
	    // reloading it.
	    morepage1backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				current_page_no = 1;
				morepage1.setVisibility(View.GONE);

				morereadlv.setVisibility(View.VISIBLE);
				morepage0.setVisibility(View.VISIBLE);
				}
			});
	    // Delete confirmation. setCancelable(false) means the dialog closes only through Yes or
	    // No.
	    morepage1bookmarkButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(MoreActivity.this);
				builder.setMessage("Are you sure you want to delete this verb from your bookmark?")
					   .setCancelable(false)
					   .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					       public void onClick(DialogInterface dialog, int id) {
					    	   recorddb.open();
					    	   // The verb to delete is read from the detail title, which
					    	   // myMoreClickHandler set to the tapped verb.
					    	   recorddb.removeBookmarkedVerb(morepage1title.getText().toString());
					    	   recorddb.close();
					    	   // Passes the code "B2" to Trophy after each confirmed removal.
					    	   trophy.setTrophy("B2");
					    	   page0 = (RelativeLayout)findViewById(R.id.morepage0);
	                    	       recorddb.open();
	                    	       // After the removal the list is rebuilt from its first 20 rows,
	                    	       // which resets paging.
	                    	       c = recorddb.getBookmarkedVerbList(20);

	                    	       current_bk_id = 20;
	                    	       if (c != null && !c.isAfterLast() && !c.isBeforeFirst() && c.getCount()>0) {
	                    	    	   c.moveToFirst();
	                    	    	   mR_adapter.clear();
	                    	           do {
	                    					mR_adapter.add(c.getString(0));
	                    					mR_adapter.notifyDataSetChanged();
	                    				} while(c.moveToNext());
	                    	       }
	                    	       c.close();
	                    	       
	                    	       c = recorddb.getBookmarkedVerbNum();
	                    	       max_bk_id = Integer.parseInt(c.getString(0));
	                    	       
	                    	       if (current_bk_id < max_bk_id) {
	                    			mR_adapter.add("Load more verbs...");
	                    		}
	                    		if (max_bk_id == 0) {
	                    			mR_adapter.clear();
	                    		    mR_adapter.notifyDataSetChanged();
	                    		    moreemptybookmark.setVisibility(View.VISIBLE);
	                    		} else {
	                    		    moreemptybookmark.setVisibility(View.GONE);
	                    		}
					    	   c.close();
					    	   recorddb.close();
					    	   morepage1.setVisibility(View.GONE);
					    	   morereadlv.setVisibility(View.VISIBLE);
					    	   morepage0.setVisibility(View.VISIBLE);
					    	   
					    	   // Clears the search box so an earlier query does not stay shown
					    	   // above the rebuilt full list.
					    	   moresearcheditText.setText("");
				           }
					   })
					   .setNegativeButton("No", new DialogInterface.OnClickListener() {
					       public void onClick(DialogInterface dialog, int id) {
					            dialog.cancel();
					       }
					   });
					AlertDialog alert = builder.create();
					alert.show();
				}});
        
        // Search marks page 12 so that Back rebuilds the full list, and hides the keyboard before
        // running the query.
        moresearchButton.setOnClickListener(new View.OnClickListener() {
 		   public void onClick(View arg0) {
 			
 		   current_page_no = 12;
 		   ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE))
 		   .hideSoftInputFromWindow(moresearcheditText.getWindowToken(), 0);
 		   
 		   // The query is trimmed and lowercased, e.g. "  Give " becomes "give".
 		   String moresearchText = (moresearcheditText.getText().toString().trim()).toLowerCase();
 		   
       	       recorddb.open();
       	       c = recorddb.searchBookmarkVerb(moresearchText);
     	       // No matches puts a single "No Result." row in the list, which MoreReadAdapter
     	       // renders as plain text rather than a button.
     	       if (c.getCount() == 0) {
     	    	   mR_adapter.clear();
     	    	   mR_adapter.add("No Result.");
     	    	mR_adapter.notifyDataSetChanged();
     	       } else if (c != null && !c.isAfterLast() && !c.isBeforeFirst() && c.getCount()>0) {
     	    	   c.moveToFirst();
     	    	   mR_adapter.clear();
     	           do {
     					mR_adapter.add(c.getString(0));
     				mR_adapter.notifyDataSetChanged();
     				} while(c.moveToNext());
     	       } 
     	       
     	       recorddb.close();
     	       c.close();
     	       
     	       // A non-empty query appends a "BACK to full list." button; an empty query shows the
     	       // search result without that button.
     	       if (!moresearchText.equals("")) {
					mR_adapter.add("BACK to full list.");
			       mR_adapter.notifyDataSetChanged();
				} 
 				}
 		   });
        
        // Enter runs the same search as the button. Returning true consumes the key so no newline
        // reaches the box; other keys return false and are typed normally.
        moresearcheditText.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int keycode, KeyEvent event) {
                if (keycode == KeyEvent.KEYCODE_ENTER) {
                	
           		   current_page_no = 12;
           		   ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE))
           		   .hideSoftInputFromWindow(moresearcheditText.getWindowToken(), 0);
           		   
           		   String moresearchText = (moresearcheditText.getText().toString().trim()).toLowerCase();
           		   
                   
                   
           	       recorddb.open();
           	       c = recorddb.searchBookmarkVerb(moresearchText);
	           	       if (c.getCount() == 0) {
	        	    	   mR_adapter.clear();
	        	    	   mR_adapter.add("No Result.");
	        	    	   mR_adapter.notifyDataSetChanged();
	        	       } else if (c != null && !c.isAfterLast() && !c.isBeforeFirst() && c.getCount()>0) {
	        	    	   c.moveToFirst();
	        	    	   mR_adapter.clear();
	        	           do {
	        					mR_adapter.add(c.getString(0));
	        					mR_adapter.notifyDataSetChanged();
	        				} while(c.moveToNext());
	        	       }
	           	       
	           	       recorddb.close();
	           	       c.close();
	           	       if (!moresearchText.equals("")) {
	   					mR_adapter.add("BACK to full list.");
	   		       mR_adapter.notifyDataSetChanged();
	   				} 
                   
                   return true;
                } 
                return false;
            }
        });
        
        
        // Tapping the search box empties it so a new query can be typed directly.
        moresearcheditText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
            	
            	moresearcheditText.setText("");
            	
        }
        });
	    
	    TextView mTextSample = (TextView) findViewById(R.id.infotextView);
		// Html.fromHtml turns the markup into styled text; the LinkMovementMethod set below makes
		// its anchor tags tappable.
		mTextSample.setText(Html.fromHtml(
            "Version: 1.0.2"
            + "<p>"+"Your suggestions are valuable to us!"
			+"<br>"+ "Email: contact@samplesoft.example"
			+"<p>"+ "Want more? Try our another app: <a href=\"https://play.google.com/store/apps/details?id=com.example.samplegrammar\">English Grammar - Preposition</a>"
			+"<p>"+ "Improve English every day? Find us on: (Update EVERY DAY! With translation!)"
			+"<br>"));
		mTextSample.setMovementMethod(LinkMovementMethod.getInstance());

		TextView mblog = (TextView) findViewById(R.id.infoblogtextView);
		mblog.setText(Html.fromHtml("Blog: <a href=\"http://blog.samplesoft.example\">blog.samplesoft.example</a>"));
		mblog.setMovementMethod(LinkMovementMethod.getInstance());
		
		TextView mfacebook = (TextView) findViewById(R.id.infofacebooktextView);
		mfacebook.setText(Html.fromHtml("Facebook: <a href=\"http://www.facebook.com/pages/samplesoft/000000000000000\">www.facebook.com/pages/samplesoft/000000000000000</a>"));
		mfacebook.setMovementMethod(LinkMovementMethod.getInstance());
		
		TextView mtwitter = (TextView) findViewById(R.id.infotwittertextView);
	    mtwitter.setText(Html.fromHtml("Twitter: <a href=\"http://twitter.com/samplesoft\">twitter.com/samplesoft</a>"));
	    mtwitter.setMovementMethod(LinkMovementMethod.getInstance());
	    
	    TextView mweibo = (TextView) findViewById(R.id.infoweibotextView);
	    mweibo.setText(Html.fromHtml("Weibo : <a href=\"http://weibo.com/samplesoft\">weibo.com/samplesoft</a>"));
	    mweibo.setMovementMethod(LinkMovementMethod.getInstance());
        
        // Leaves the bookmark section for the menu at page 0 and also hides the bookmark list
        // view.
        page1BackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				current_page_no = 0;
				page1.setVisibility(View.GONE);
				
				lvItems.setVisibility(View.VISIBLE);
				page1BackButton.setVisibility(View.GONE);
				morereadlv.setVisibility(View.GONE);
				}
			});
        // Leaves the info page for the menu at page 0.
        page2BackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				current_page_no = 0;
				page2.setVisibility(View.GONE);
				
				lvItems.setVisibility(View.VISIBLE);
				page2BackButton.setVisibility(View.GONE);
				} 
			});
        
        // Saves the position on every selection change; commit writes it synchronously so the next
        // onCreate restores it.
        translation.setOnItemSelectedListener(
			       new AdapterView.OnItemSelectedListener() {
			           @Override
			           public void onItemSelected(AdapterView<?> parentView, View selectedItemView, 
			        		   						 int position, long id) {
			        	   SharedPreferences.Editor PE = settings.edit();
			           		PE.putInt("MORETRANS", translation.getSelectedItemPosition());
			           		PE.commit();
			           }

			           @Override
			           public void onNothingSelected(AdapterView<?> parentView) {
			           }
        });
    }
    

    
    
    @Override
    public void onResume() {
	
    	super.onResume();
    	
    	recorddb.open();
	       c = recorddb.getBookmarkedVerbList(20);
	       
	       current_bk_id = 20;
	       if (c != null && !c.isAfterLast() && !c.isBeforeFirst() && c.getCount()>0) {
	    	   c.moveToFirst();
	    	   mR_adapter.clear();
	           do {
					mR_adapter.add(c.getString(0));
					mR_adapter.notifyDataSetChanged();
				} while(c.moveToNext());
	           
	       }
	       c.close();
	       
	       c = recorddb.getBookmarkedVerbNum();
	       max_bk_id = Integer.parseInt(c.getString(0));
	       
	       if (current_bk_id < max_bk_id) {
			mR_adapter.add("Load more verbs...");
		}
		if (max_bk_id == 0) {
			mR_adapter.clear();
		    mR_adapter.notifyDataSetChanged();
		    moreemptybookmark.setVisibility(View.VISIBLE);
		} else {
		    moreemptybookmark.setVisibility(View.GONE);
		}
	
	    c.close();
	    recorddb.close();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    }
    @Override
    public void onListItemClick(ListView parent, View v, int position, long id) {

    	if (parent.getItemAtPosition(position).toString().equals("Info")) {
    		current_page_no = 2;
    		lvItems.setVisibility(View.GONE);
    		page2.setVisibility(View.VISIBLE);
    		page2BackButton.setVisibility(View.VISIBLE);
    		
    		morereadlv.setVisibility(View.GONE);
    		morepage0.setVisibility(View.GONE);
    		morepage1.setVisibility(View.GONE);
    		
    		trophy.setTrophy("B3");
    		
    	} else if (parent.getItemAtPosition(position).toString().equals("Bookmarked verbs")) {
    		current_page_no = 1;
    		
    		recorddb.open();
 	       c = recorddb.getBookmarkedVerbList(20);
 	       
 	       current_bk_id = 20;
 	       if (c != null && !c.isAfterLast() && !c.isBeforeFirst() && c.getCount()>0) {
               c.moveToFirst();
               mR_adapter.clear();
               do {
					mR_adapter.add(c.getString(0));
					mR_adapter.notifyDataSetChanged();
				} while(c.moveToNext());
           }
           c.close();
           
           c = recorddb.getBookmarkedVerbNum();
           max_bk_id = Integer.parseInt(c.getString(0));
           
           if (current_bk_id < max_bk_id) {
    			mR_adapter.add("Load more verbs...");
    		}
    		if (max_bk_id == 0) {
    			mR_adapter.clear();
    		    mR_adapter.notifyDataSetChanged();
    		    moreemptybookmark.setVisibility(View.VISIBLE);
    		} else {
    		    moreemptybookmark.setVisibility(View.GONE);
    		}

    	    c.close();
    	    recorddb.close();
    		
    		lvItems.setVisibility(View.GONE);
    		page1.setVisibility(View.VISIBLE);
    		page1BackButton.setVisibility(View.VISIBLE);
    		morereadlv.setVisibility(View.VISIBLE);
    		morepage0.setVisibility(View.VISIBLE);
    		morepage1.setVisibility(View.GONE);
    	}
    }
    
    /**
     * Expects v's parent to be a LinearLayout whose child 0 is the row's Button, and reads that
     * button's text. The marker texts are checked first, and any other text is treated as a verb
     * to look up.
     */
    public void myMoreClickHandler(View v) {
    	Button btnChild = (Button)((LinearLayout)v.getParent()).getChildAt(0);
        verb = btnChild.getText().toString();
        
    	
    	// Returns from search results to page 1 by rebuilding the first 20 bookmarks.
    	if (verb.equals("BACK to full list.")) {
    		current_page_no = 1;
    		recorddb.open();
	       c = recorddb.getBookmarkedVerbList(20);
	       
	       current_bk_id = 20;
	       if (c != null && !c.isAfterLast() && !c.isBeforeFirst() && c.getCount()>0) {
	    	   c.moveToFirst();
	    	   mR_adapter.clear();
	           do {
					mR_adapter.add(c.getString(0));
					mR_adapter.notifyDataSetChanged();
				} while(c.moveToNext());
	           
	       }
	       c.close();
	       
    		   c = recorddb.getBookmarkedVerbNum();
    	       max_bk_id = Integer.parseInt(c.getString(0));
    	       
    	       if (current_bk_id < max_bk_id) {
    			mR_adapter.add("Load more verbs...");
    		}
    		if (max_bk_id == 0) {
    			mR_adapter.clear();
    		    mR_adapter.notifyDataSetChanged();
    		    moreemptybookmark.setVisibility(View.VISIBLE);
    		} else {
    		    moreemptybookmark.setVisibility(View.GONE);
    		}
    	    c.close();
    	    recorddb.close();
    		 
    		
    	} else if (verb.equals("Load more verbs...")) {
    		// The marker row is removed first so that new verbs follow the last verb, and it is
    		// appended again at the end only if more rows remain.
    		mR_adapter.remove("Load more verbs...");

	       recorddb.open();
	       // The limit grows by 20 on each tap (20, 40, 60). With 45 bookmarks the marker comes
	       // back after the 40 request but not after the 60 request, because 60 < 45 is false.
	       c = recorddb.getBookmarkedVerbList(current_bk_id+20);
	       
	       current_bk_id += 20;
	       if (c != null && !c.isAfterLast() && !c.isBeforeFirst() && c.getCount()>0) {
	    	   c.moveToFirst();
	           do {
					// only add verbs that differ from the last one in the list
					if (!c.getString(0).equals(mR_adapter.getItem(mR_adapter.getCount()-1))){
						mR_adapter.add(c.getString(0));
						mR_adapter.notifyDataSetChanged();
					}
				} while(c.moveToNext());
	           
	       }
	       c.close();
	       
    		   c = recorddb.getBookmarkedVerbNum();
    	       max_bk_id = Integer.parseInt(c.getString(0));
    	       
    	       if (current_bk_id < max_bk_id) {
    			mR_adapter.add("Load more verbs...");
    		}
    		// Unlike the other reload paths, this one does not clear the list when the total is
    		// zero; it only toggles the empty-state label.
    		if (max_bk_id == 0) {
    		    moreemptybookmark.setVisibility(View.VISIBLE);
    		} else {
    		    moreemptybookmark.setVisibility(View.GONE);
    		}

    	    c.close();
    	    recorddb.close();
    		 
    	} else {
	    	// Any other button text is a verb, and its detail view is page 11.
	    	current_page_no = 11;
	    	read_db.open();
	
	    	c = read_db.getVerb(verb);
	    	// i numbers the distinct column-2 values and j numbers the meanings within the current
	    	// one. Grouping needs rows that share a column-2 value to arrive one after another.
	    	int i = 0, j = 0;
	    	String prev_ph_verb = "";
	    	morepage1content.setText("");
	    	
	    
	    	if (c != null && !c.isAfterLast() && !c.isBeforeFirst() && c.getCount()>0) {
	            c.moveToFirst();
	            do { 
	            	// Example: rows with column 2 equal to X, X, Y produce "1. X Meaning 1", then
	            	// "Meaning 2", then "2. Y Meaning 1".
	            	if (!c.getString(2).equals(prev_ph_verb)) {
	            		i++;
	            		j = 1;
	        			String ph_verb = c.getString(2);
	        			String meaning = c.getString(3);
	        			String meaning_ch = c.getString(4);
	        			String sentence = c.getString(5);
	        			String sentence_ch = c.getString(6);
	        			String meaning_sch = c.getString(7);
	        			String sentence_sch = c.getString(8);
	        			// Position 0 shows columns 3 and 5 only, position 1 adds columns 4 and 6,
	        			// and position 2 adds columns 7 and 8; any other position appends nothing
	        			// for this row.
	        			switch(translation.getSelectedItemPosition()) {
							case 0:
								morepage1content.append(Integer.toString(i) + ". " + 
										ph_verb + "\nMeaning " + 
										Integer.toString(j) + ": \n" + meaning + "\nExample: \n" + sentence + "\n\n");
								break;
							case 1:
								morepage1content.append(Integer.toString(i) + ". " + 
										ph_verb + "\nMeaning " + 
										Integer.toString(j) + ": \n" + meaning + "\n意思 " + Integer.toString(j) + ": \n" + meaning_ch 
										+ "\nExample: \n" + sentence + "\n例句: \n" + sentence_ch + "\n\n");
								break;
							case 2:
								morepage1content.append(Integer.toString(i) + ". " + 
										ph_verb + "\nMeaning " + 
										Integer.toString(j) + ": \n" + meaning + "\n意思 " + Integer.toString(j) + ": \n" + meaning_sch 
										+ "\nExample: \n" + sentence + "\n例句: \n" + sentence_sch + "\n\n");
								break;
							default:
								break;
	        			}
					} else {
						// A row that repeats the previous column-2 value appends only its next
						// meaning and example, with no numbered heading.
						j++;
						
	        			String meaning = c.getString(3);
	        			String meaning_ch = c.getString(4);
	        			String sentence = c.getString(5);
	        			String sentence_ch = c.getString(6);
	        			String meaning_sch = c.getString(7);
	        			String sentence_sch = c.getString(8);
	        			
	        			switch(translation.getSelectedItemPosition()) {
							case 0:
								morepage1content.append("Meaning " + 
										Integer.toString(j) + ": \n" + meaning + "\nExample: \n" + sentence + "\n\n");
								break;
							case 1:
								morepage1content.append("Meaning " + 
										Integer.toString(j) + ": \n" + meaning + "\n意思 " + Integer.toString(j) + ": \n" + meaning_ch 
										+ "\nExample: \n" + sentence + "\n例句: \n" + sentence_ch + "\n\n");
								break;
							case 2:
								morepage1content.append("Meaning " + 
										Integer.toString(j) + ": \n" + meaning + "\n意思 " + Integer.toString(j) + ": \n" + meaning_sch 
										+ "\nExample: \n" + sentence + "\n例句: \n" + sentence_sch + "\n\n");
								break;
							default:
								break;
	        			}
					}
                // Updated after every row so the next row can tell whether it starts a new group.
                prev_ph_verb = c.getString(2);
            } while (c.moveToNext());
	    	}
	    	
	         c.close();
	         read_db.close();
	    	
	    	 // The title holds the verb, and the delete handler reads it to know what to remove.
	    	 morepage1title.setText(verb);
	    	 morepage1content.append("[END OF PAGE]");
	    	
	    	// Hides the menu and the bookmark list so only the detail view shows.
	    	morepage0.setVisibility(View.GONE);
	    	lvItems.setVisibility(View.GONE);
	    	morereadlv.setVisibility(View.GONE);
	    	morepage1.setVisibility(View.VISIBLE);   	
    	}
    }
    

    @Override
    public void onBackPressed() {
    	if (current_page_no == 0) {
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Are you sure you want to exit?")
				   .setCancelable(false)
				   .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				       public void onClick(DialogInterface dialog, int id) {
				MoreActivity.this.finish();
				           }
				   })
				   .setNegativeButton("No", new DialogInterface.OnClickListener() {
				       public void onClick(DialogInterface dialog, int id) {
				            dialog.cancel();
				       }
				   });
				AlertDialog alert = builder.create();
				alert.show();
    		
    	} else {
    		 if (current_page_no == 2) {
    			current_page_no = 0;
	    		page2.setVisibility(View.GONE);
				lvItems.setVisibility(View.VISIBLE);
				page2BackButton.setVisibility(View.GONE);
	    		
	    	} else if (current_page_no == 1) {
    			current_page_no = 0;
	    		page1.setVisibility(View.GONE);
				lvItems.setVisibility(View.VISIBLE);
				page1BackButton.setVisibility(View.GONE);
				morereadlv.setVisibility(View.GONE);
	    		
	    	} else if (current_page_no == 11) {
    			// From verb detail back to the bookmark list, whose contents are shown unchanged.
    			current_page_no = 1;
		        morepage1.setVisibility(View.GONE);
				morereadlv.setVisibility(View.VISIBLE);
				morepage0.setVisibility(View.VISIBLE);
	    	} else if (current_page_no == 12) {
    			current_page_no = 1;
    			recorddb.open();
     	       c = recorddb.getBookmarkedVerbList(20);
     	       
     	       current_bk_id = 20;
     	       if (c != null && !c.isAfterLast() && !c.isBeforeFirst() && c.getCount()>0) {
     	    	   c.moveToFirst();
     	    	   mR_adapter.clear();
     	           do {
     					mR_adapter.add(c.getString(0));
     					mR_adapter.notifyDataSetChanged();
     				} while(c.moveToNext());
     	           
     	       }
     	       c.close();
     	       
     	       c = recorddb.getBookmarkedVerbNum();
     	       max_bk_id = Integer.parseInt(c.getString(0));
     	       
     	       if (current_bk_id < max_bk_id) {
     			mR_adapter.add("Load more verbs...");
     		}
     		if (max_bk_id == 0) {
     			mR_adapter.clear();
     		    mR_adapter.notifyDataSetChanged();
     		    moreemptybookmark.setVisibility(View.VISIBLE);
     		} else {
     		    moreemptybookmark.setVisibility(View.GONE);
     		}

     	    c.close();
     	    recorddb.close();
     		 
     		
	    	}
    		
    	}
    }
    
    @Override
    public void onDestroy(){
    	super.onDestroy();
    	c.close();
        read_db.close();
        recorddb.close();
    }
    

    @Override
    public void onPause() {

    	super.onPause();
    	((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE))
		   .hideSoftInputFromWindow(moresearcheditText.getWindowToken(), 0);
    }

    /**
     * Renders the two menu rows. The left icon is chosen by the row text's prefix, and the text
     * itself goes into the moretext view.
     */
    public class MoreAdapter extends ArrayAdapter<String> {
        
  	  private ArrayList<String> items;
  	  
  	  public MoreAdapter(Context context, int textViewResourceId, ArrayList<String> items) {
  		  super(context, textViewResourceId, items);
  		  this.items = items;
  	  }    
  	  
  	  @Override
  	  public View getView(int position, View convertView, ViewGroup parent) {
  		  View v = convertView;
  		  // A new row is inflated only when there is no recycled view to reuse.
  		  if (v == null) {
   			LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  	      	v = vi.inflate(R.layout.morelist, null);
  		  }
  		  
  		  String o = items.get(position);
  		  if (o != null) {
  			  if (o.startsWith("Bookmarked verbs")) {
  				  ImageView iv = (ImageView)v.findViewById(R.id.moreLefticon);
  			      iv.setImageResource(R.drawable.bookmark);
  			      iv.setVisibility(View.VISIBLE);
  			  } else if (o.startsWith("Info")) {
  				  ImageView iv = (ImageView)v.findViewById(R.id.moreLefticon);
	  			  iv.setImageResource(R.drawable.info_grey);
	  			  iv.setVisibility(View.VISIBLE);
  			  }
  			  
	  		  TextView more_text = (TextView)v.findViewById(R.id.moretext);
	  		  more_text.setText(o);
  		  }
  		  return v;
  	  }
    }
    
    /**
     * Renders bookmark rows. "No Result." is shown as plain text with the button hidden, and every
     * other entry, markers included, becomes a button whose text myMoreClickHandler later reads.
     */
    public class MoreReadAdapter extends ArrayAdapter<String> {
        
    	  private ArrayList<String> items;
    	  
    	  public MoreReadAdapter(Context context, int textViewResourceId, ArrayList<String> items) {
    		  super(context, textViewResourceId, items);
    		  this.items = items;
    	  }    
    	  
    	  @Override
    	  public View getView(int position, View convertView, ViewGroup parent) {
    		  View v = convertView;
    		  if (v == null) {
     			LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
     			v = vi.inflate(R.layout.morereadtabresult, null);
    		  }
    		  
    		  String o = items.get(position);
    		  if (o != null) {
    			  // Both branches set the text and button visibility on every call, because a
    			  // recycled row may come from the other kind.
    			  if (o.equals("No Result.")){
    	    			TextView read_text = (TextView)v.findViewById(R.id.morereadtext);
    	    			read_text.setText(o);
    	    			read_text.setVisibility(View.VISIBLE);
    	    			
    	    			Button read_button = (Button)v.findViewById(R.id.morereadbutton);
    	    			read_button.setVisibility(View.GONE);
    	    		} else {
    	    			Button read_button = (Button)v.findViewById(R.id.morereadbutton);
    	    			read_button.setText(o);
    	    			read_button.setVisibility(View.VISIBLE);
    	    			
    	    			TextView read_text = (TextView)v.findViewById(R.id.morereadtext);
    	    			read_text.setVisibility(View.GONE);
    	    		}
    		  }
    		  return v;
    	  }
      }
}
