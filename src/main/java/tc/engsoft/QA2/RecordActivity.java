/*
 * Shows a quiz app's history as one scrolling list that is rebuilt for each view: past quiz
 * records, the detail of one record, questions most often answered wrong, and a trophy gallery.
 * The field pageNum holds the current view, and the buttons, the back key and list taps all switch
 * on it. Each switch refills the list from the "recorddb" and "mydb" databases and usually swaps
 * in a fresh RecordAdapter. Database handles are opened and closed inside each handler and are
 * never held open between them. RecordAdapter reads pageNum at draw time to pick icons, so pageNum
 * must be set before notifyDataSetChanged runs.
 */
package tc.engsoft.QA2;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Works as a small state machine on pageNum: 0 is the menu, 1 the record list, 2 one record's
 * detail, 3 the frequent-mistakes list and 4 the trophy list.
 */
public class RecordActivity extends ListActivity{
	/**
	 * Id text of the record open in view 2, taken from the tapped row in onListItemClick; the
	 * delete dialog removes this id.
	 */
	String RID_viewing;
	/**
	 * Question store, opened only to look up question text by the number held in a wrong-answer
	 * row.
	 */
	DBAdapter db = new DBAdapter(this, "mydb");
	/**
	 * Store of quiz records and wrong answers; every handler opens it before querying and closes
	 * it when done.
	 */
	DBAdapter recorddb = new DBAdapter(this, "recorddb");
	/**
	 * Record cursor kept in a field so that onDestroy can close it if it is still set.
	 */
	Cursor c;
	/**
	 * Starts at 0, so the menu buttons are what the back key acts on first.
	 */
	int pageNum = 0;
	/**
	 * Earned flags for the trophy view; getTrophy returning 1 counts as earned, and setTrophy
	 * marks one.
	 */
	Trophy trophy;
	/**
	 * Backing list for the current adapter; each rebuild creates a new list and does not clear the
	 * old one.
	 */
	private ArrayList<String> record = null;
	/**
	 * Replaced with a new adapter on every rebuild, so code must not keep a reference to an older
	 * one.
	 */
	private RecordAdapter m_adapter;
	
	/**
	 * Message view shown when a list comes out empty, and hidden while rows are listed; the back
	 * handlers check its visibility to decide whether to clear the list.
	 */
	TextView page1content;
	Button page1Button;
	Button page1BackButton;
	Button page2Button;
	Button page3Button;
	Button recordBackButton;
	Button recordRemoveButton;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.record_main);
		trophy = new Trophy(this);
		page1content = (TextView)findViewById(R.id.NorecordText);
		
		page1Button = (Button)findViewById(R.id.Recordpage1button);
		page1BackButton = (Button)findViewById(R.id.recordpage1BackButton);
		
		page2Button = (Button)findViewById(R.id.Recordpage2button);
		page3Button = (Button)findViewById(R.id.Recordpage3button);
		recordBackButton = (Button)findViewById(R.id.recordBackButton);
		recordRemoveButton = (Button)findViewById(R.id.recordRemoveButton);
		// Placeholder adapter over a null list; it is replaced as soon as any view is opened, so
		// the list is not filled before that.
		m_adapter = new RecordAdapter(this, R.layout.record, record);
	
		// Goes back from a record's detail to the record list, with the same rebuild as
		// page1Button, the Yes button of the delete dialog and onBackPressed for view 2; any
		// change to the row format must be made in all four places.
		recordBackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
		    	recordRemoveButton.setVisibility(View.GONE);
				recordBackButton.setVisibility(View.GONE);
				page1content.setVisibility(View.GONE);
				// Opened on every click and closed at the end of the handler, so no connection
				// stays open between clicks.
				recorddb.open();
				c = recorddb.getAllRecords();
				
				// Rows are listed only when the cursor is not null, holds at least one row and
				// sits on a row; where DBAdapter leaves the cursor therefore decides this branch.
				if (c == null || c.isAfterLast() || c.isBeforeFirst() || c.getCount() <= 0){
		    		page1content.setVisibility(View.VISIBLE);
		    	}else {
					record = new ArrayList<String>();
					m_adapter = RecordActivity.this.new RecordAdapter(RecordActivity.this, R.layout.record, record);
					setListAdapter(m_adapter);
					
					// Walks from the last row back to the first with moveToPrevious, so the list
					// shows the rows in the reverse of cursor order.
					c.moveToLast();
					do {							
						String mode = "";
						// Column 6 holds a numeric mode code; 0 to 3 give a label, any other value
						// leaves the label empty, and a value that does not parse as an integer
						// throws NumberFormatException.
						switch (Integer.parseInt(c.getString(6))) {
						case 0:
							mode = "25Q mode";
							break;
						case 1:
							mode = "50Q mode";
							break;
						case 2:
							mode = "100Q mode";
							break;
						case 3:
							mode = "Sudden Death";
							break;
						default:
							break;
						}
						// Rows whose code column is exactly "100" fall to the default case above
						// and are then left out, so the list can be empty even when the cursor had
						// rows; the check below covers that. Row text begins "RECORD <id>:", the
						// shape that onListItemClick splits to recover the id.
						if(!c.getString(6).equals("100"))
							m_adapter.add("RECORD " + c.getString(0) + ": " + c.getString(2)+"\n"+mode+"\nSCORE: "+c.getString(1));
					} while (c.moveToPrevious());
		    		// Empty result after filtering, as when every row had code "100": shows the
		    		// no-record message.
		    		if (m_adapter.getCount() == 0){
		    			page1content.setVisibility(View.VISIBLE);
		    		}
					m_adapter.notifyDataSetChanged();
					
				}
				c.close();
				recorddb.close();
		    	// Marks view 1 so that the next list tap opens a record's detail.
		    	pageNum = 1;
			}
		});

		// Deletes the record open in view 2 after a Yes/No confirmation; the dialog is not
		// cancelable, so one of the two buttons must be pressed.
		recordRemoveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(RecordActivity.this);
		        // Button texts and listeners are added in a chain on the builder before create and
		        // show.
		        builder.setMessage("Are you sure you want to delete this record?")
		               .setCancelable(false)
		               .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		                   public void onClick(final DialogInterface dialog, final int id) {
		                	recorddb.open();
		               		// Uses the id saved by onListItemClick; the delete happens before the
		               		// list is re-queried, so the deleted row does not show in the rebuilt
		               		// list.
		               		recorddb.removeRecord(RID_viewing);
					    	recordRemoveButton.setVisibility(View.GONE);
							recordBackButton.setVisibility(View.GONE);
							page1content.setVisibility(View.GONE);
							// Awards trophy B11 whenever a record is deleted.
							trophy.setTrophy("B11");
							// Same rebuild as recordBackButton; when no rows remain, this branch
							// leaves the message hidden.
							c = recorddb.getAllRecords();
							if (c == null || c.isAfterLast() || c.isBeforeFirst() || c.getCount() <= 0){
					    	} else {
								record = new ArrayList<String>();
								m_adapter = RecordActivity.this.new RecordAdapter(RecordActivity.this, R.layout.record, record);
								setListAdapter(m_adapter);
								
								c.moveToLast();
								do {							
									String mode = "";
									switch (Integer.parseInt(c.getString(6))) {
									case 0:
										mode = "25Q mode";
										break;
									case 1:
										mode = "50Q mode";
										break;
									case 2:
										mode = "100Q mode";
										break;
									case 3:
										mode = "Sudden Death";
										break;
									default:
										break;
									}
									if(!c.getString(6).equals("100"))
										m_adapter.add("RECORD " + c.getString(0) + ": " + c.getString(2)+"\n"+mode+"\nSCORE: "+c.getString(1));
								} while (c.moveToPrevious());
					    		if (m_adapter.getCount() == 0){
					    			page1content.setVisibility(View.VISIBLE);
					    		}
					    		m_adapter.notifyDataSetChanged();
							}
							c.close();
							recorddb.close();
					    	pageNum = 1;
		                   }
		               })

		               .setNegativeButton("No", new DialogInterface.OnClickListener() {
		                   public void onClick(final DialogInterface dialog, final int id) {
		                        dialog.cancel();
		                   }
		               });
		        final AlertDialog alert = builder.create();
		        alert.show();
		}
		});

		// Opens the record list from the menu: hides the three menu buttons, shows the list's back
		// button and fills the list like recordBackButton.
		page1Button.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {				

				// Set before the list is built, so taps on the new rows are handled as record
				// selections.
				pageNum = 1;
				
				page1Button.setVisibility(View.GONE);
				page2Button.setVisibility(View.GONE);
				page3Button.setVisibility(View.GONE);
				page1BackButton.setVisibility(View.VISIBLE);
				page1content.setVisibility(View.GONE);
				
				recorddb.open();
				c = recorddb.getAllRecords();
				
				if (c == null || c.isAfterLast() || c.isBeforeFirst() || c.getCount() <= 0){
		    		page1content.setVisibility(View.VISIBLE);
		    	}else {
					record = new ArrayList<String>();
					m_adapter = RecordActivity.this.new RecordAdapter(RecordActivity.this, R.layout.record, record);
					setListAdapter(m_adapter);
					
					c.moveToLast();
					do {							
						String mode = "";
						switch (Integer.parseInt(c.getString(6))) {
						case 0:
							mode = "25Q mode";
							break;
						case 1:
							mode = "50Q mode";
							break;
						case 2:
							mode = "100Q mode";
							break;
						case 3:
							mode = "Sudden Death";
							break;
						default:
							break;
						}
						if(!c.getString(6).equals("100"))
							m_adapter.add("RECORD " + c.getString(0) + ": " + c.getString(2)+"\n"+mode+"\nSCORE: "+c.getString(1));
					} while (c.moveToPrevious());
		    		if (m_adapter.getCount() == 0){
		    			page1content.setVisibility(View.VISIBLE);
		    		}
		    		m_adapter.notifyDataSetChanged();		    		
				}
				// Closes the store first and the cursor after it, the reverse of the order the
				// other rebuilds use.
				recorddb.close();
				c.close();
				
			}
		});
		// Returns to the menu from views 1, 3 and 4, the same steps as the back key in those
		// views.
		page1BackButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {				

				pageNum = 0;
				page1Button.setVisibility(View.VISIBLE);
				page2Button.setVisibility(View.VISIBLE);
				page3Button.setVisibility(View.VISIBLE);
				page1BackButton.setVisibility(View.GONE);
				
				// A hidden message means rows were listed, so the adapter is emptied; when the
				// message was showing, the list is left as it is.
				if(page1content.getVisibility() == View.GONE){
					m_adapter.clear();
		    		m_adapter.notifyDataSetChanged();
				}
				page1content.setVisibility(View.GONE);
			}
		});
		// Opens the frequent-mistakes list: questions answered wrong, grouped under a heading for
		// how many times each was missed, with every wrong choice and the correct answer.
		page2Button.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				pageNum = 3;
				
				page1Button.setVisibility(View.GONE);
				page2Button.setVisibility(View.GONE);
				page3Button.setVisibility(View.GONE);
				page1BackButton.setVisibility(View.VISIBLE);
				page1content.setVisibility(View.GONE);
				
				db.open();														//for getting question text			
				recorddb.open();
				//to get all wrongly answered questions and the number of times that user answered wrong
				Cursor c_wrong = recorddb.getFrequentMistakesRecord(0);
				
				// A new adapter is set before the query result is checked, so an empty result
				// leaves an empty list rather than the previous view's rows.
				record = new ArrayList<String>();
				m_adapter = RecordActivity.this.new RecordAdapter(RecordActivity.this, R.layout.record, record);
				setListAdapter(m_adapter);
				
				int wrongtime = 0;
				Cursor c_Qwrong;
				Cursor c_chosen;
				int i = 0;
				// Same emptiness test as the record list; on an empty result the message is shown
				// and no rows are added.
				if (c_wrong == null || c_wrong.isAfterLast() || c_wrong.isBeforeFirst() || c_wrong.getCount() <= 0){
		    		page1content.setVisibility(View.VISIBLE);
		    	}else {
					c_wrong.moveToFirst();
					do {
						i++;
						// Column 3 is the miss count; a heading is added for the first row and
						// whenever the count is lower than the last heading's. With counts 3, 3, 2
						// in that order there is a heading "3 time(s)" before row 1, none before
						// row 2 and "2 time(s)" before row 3. A count that rises gets no new
						// heading.
						if(Integer.valueOf(c_wrong.getString(3)) < wrongtime || i == 1){
							m_adapter.add("Answered wrong = "+Integer.toString(Integer.valueOf(c_wrong.getString(3)))+" time(s):");
							wrongtime = Integer.valueOf(c_wrong.getString(3));
						}
						
						// Column 1 is a question number; its text comes from column 1 of the mydb
						// question cursor. The Q numbers keep counting across headings.
						c_Qwrong = db.getQuestion(Integer.parseInt(c_wrong.getString(1)));
						
						m_adapter.add("Q"+i+": "+c_Qwrong.getString(1));
						c_Qwrong.close();
						// Gets every answer chosen for this question; each becomes a "Your Ans:"
						// row, which the adapter marks with a cross in view 3.
						c_chosen = recorddb.getChosenAnsFrequentMistakesRecord(Integer.parseInt(c_wrong.getString(1)));
						if (c_chosen == null || c_chosen.isAfterLast() || c_chosen.isBeforeFirst() || c_chosen.getCount() <= 0){
				    	}else {
							c_chosen.moveToFirst();
							do {
								m_adapter.add("Your Ans: "+c_chosen.getString(0));
							} while (c_chosen.moveToNext());
							c_chosen.close();
				    	}
						
						// Column 2 of the mistakes cursor is the correct answer; the "Correct
						// Ans:" prefix makes the adapter draw a tick.
						m_adapter.add("Correct Ans: "+c_wrong.getString(2));
						
						// An empty row as a gap between question groups.
						m_adapter.add("");
					} while (c_wrong.moveToNext());
				}
				
				m_adapter.notifyDataSetChanged();

				c_wrong.close();
				recorddb.close();
				db.close();
			}
		});
		// Opens the trophy view: a fixed list of 20 rows whose earned state is looked up per row
		// in getView, so nothing is read from the databases here.
		page3Button.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				pageNum = 4;
				
				page1Button.setVisibility(View.GONE);
				page2Button.setVisibility(View.GONE);
				page3Button.setVisibility(View.GONE);
				page1BackButton.setVisibility(View.VISIBLE);
				page1content.setVisibility(View.GONE);
				
				// Each row text begins with a prefix, such as "Bronze trophy 3:", that getView
				// matches with startsWith to pick the trophy key. Renaming a row means changing
				// the matching prefix there too.
				record = new ArrayList<String>();
				m_adapter = RecordActivity.this.new RecordAdapter(RecordActivity.this, R.layout.record, record);
				setListAdapter(m_adapter);
				m_adapter.add("Bronze trophy 1:\nAdded favourite word");
				m_adapter.add("Bronze trophy 2:\nDeleted favourite word");
				m_adapter.add("Bronze trophy 3:\nRead Info page");
				m_adapter.add("Bronze trophy 4:\nRead answer explanation in quiz");
				m_adapter.add("Bronze trophy 5:\nRead quiz record details");
				m_adapter.add("Bronze trophy 6:\nUsed 50:50 tool in quiz");
				m_adapter.add("Bronze trophy 7:\nGot 10 combo in quiz");
				m_adapter.add("Bronze trophy 8:\nAnswered all correct in 25Q mode");
				m_adapter.add("Bronze trophy 9:\nAnswered all wrong in 25Q mode");
				m_adapter.add("Bronze trophy 10:\nAnswered all wrong in 50Q mode");
				m_adapter.add("Bronze trophy 11:\nDelete quiz record");
				m_adapter.add("Silver trophy 1:\nAnswered all correct in 50Q mode");
				m_adapter.add("Silver trophy 2:\nGot 20 combo in quiz");
				m_adapter.add("Silver trophy 3:\nGot 30 combo in quiz");
				m_adapter.add("Silver trophy 4:\nGot 40 combo in quiz");
				m_adapter.add("Gold trophy 1:\nGot 50 combo in quiz");
				m_adapter.add("Gold trophy 2:\nAnswered all correct in 100Q mode");
				m_adapter.add("Gold trophy 3:\nAnswered 500Q correct in Sudden Death mode");
				// Placeholder text for the last two rows; getView replaces it once G4 or P1 is
				// earned.
				m_adapter.add("Gold trophy 4:\n????");
				m_adapter.add("Platinum trophy:\n????");
				
				m_adapter.notifyDataSetChanged();

			}
		});
	
	}
	/**
	 * Only calls the platform method; no state is saved on pause.
	 */
	@Override
	public void onPause(){
		super.onPause();
	}	
	/**
	 * Releases what a handler might have left open: the field cursor, if set, and both database
	 * handles.
	 */
	@Override
	public void onDestroy(){
		super.onDestroy();
		if(c!=null)
			c.close();
		db.close();
		recorddb.close();
	}

    /**
     * Back key handling by view: from a record's detail (2) it rebuilds the record list, from
     * views 1, 3 and 4 it returns to the menu, and from the menu (0) it asks whether to exit. Any
     * other value does nothing.
     */
    public void onBackPressed() {
        // Same rebuild as recordBackButton; it must stay in step with the other copies.
        if (pageNum == 2){
	    	recordRemoveButton.setVisibility(View.GONE);
			recordBackButton.setVisibility(View.GONE);
			page1content.setVisibility(View.GONE);
			recorddb.open();
			c = recorddb.getAllRecords();

			if (c == null || c.isAfterLast() || c.isBeforeFirst() || c.getCount() <= 0){
	    		page1content.setVisibility(View.VISIBLE);
	    	}else {
				record = new ArrayList<String>();
				m_adapter = RecordActivity.this.new RecordAdapter(RecordActivity.this, R.layout.record, record);
				setListAdapter(m_adapter);
				
				c.moveToLast();
				do {							
					String mode = "";
					switch (Integer.parseInt(c.getString(6))) {
					case 0:
						mode = "25Q mode";
						break;
					case 1:
						mode = "50Q mode";
						break;
					case 2:
						mode = "100Q mode";
						break;
					case 3:
						mode = "Sudden Death";
						break;
					default:
						break;
					}
					if(!c.getString(6).equals("100"))
						m_adapter.add("RECORD " + c.getString(0) + ": " + c.getString(2)+"\n"+mode+"\nSCORE: "+c.getString(1));
				} while (c.moveToPrevious());
	    		if (m_adapter.getCount() == 0){
	    			page1content.setVisibility(View.VISIBLE);
	    		}
				m_adapter.notifyDataSetChanged();
				
			}
			c.close();
			recorddb.close();
	    	pageNum = 1;
        }else if (pageNum == 1 || pageNum == 3 || pageNum == 4){
        	pageNum = 0;
        	page1Button.setVisibility(View.VISIBLE);
			page2Button.setVisibility(View.VISIBLE);
			page3Button.setVisibility(View.VISIBLE);
        	page1BackButton.setVisibility(View.GONE);
        	
        	// Clears only when the message is hidden, for the same reason as in page1BackButton.
        	if(page1content.getVisibility() == View.GONE){
				m_adapter.clear();
	    		m_adapter.notifyDataSetChanged();
			}
			page1content.setVisibility(View.GONE);
        }else if (pageNum == 0){
        	// Leaving is confirmed by a non-cancelable dialog, and only Yes finishes the activity.
        	final AlertDialog.Builder builder = new AlertDialog.Builder(RecordActivity.this);
	        builder.setMessage("Are you sure you want to exit?")
	               .setCancelable(false)
	               .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	                   public void onClick(final DialogInterface dialog, final int id) {
	                	   RecordActivity.this.finish();
	                   }
	               })

	               .setNegativeButton("No", new DialogInterface.OnClickListener() {
	                   public void onClick(final DialogInterface dialog, final int id) {
	                        dialog.cancel();
	                   }
	               });
	        final AlertDialog alert = builder.create();
	        alert.show();
        }
    }

    /**
     * Only calls the platform method; nothing is redrawn here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    }
	
	/**
	 * List taps act only in the record list (view 1); in other views a tap does nothing.
	 */
	public void onListItemClick(ListView parent, View v, int position, long id) {
		if (pageNum == 1){
			// Awards trophy B5 whenever a record's detail is opened.
			trophy.setTrophy("B5");
			recordRemoveButton.setVisibility(View.VISIBLE);
			recordBackButton.setVisibility(View.VISIBLE);
			page1content.setVisibility(View.GONE);
			// Gets the id from the row text. For "RECORD 12: Alice\n25Q mode\nSCORE: 40",
			// splitting on "RECORD " gives ["", "12: Alice…"]; element 1 split on ":" gives "12".
			// A row without "RECORD " would throw ArrayIndexOutOfBoundsException.
			String[] rid = parent.getItemAtPosition(position).toString().split("RECORD ")[1].split(":");
			pageNum = 2;
			db.open();
			recorddb.open();
			RID_viewing = rid[0];
	
			// Local cursor that hides the field c, so onDestroy never sees it; it is closed at the
			// end of this method.
			Cursor c = recorddb.getRecord(rid[0]);
			// Columns read: 1 score, 3 max combo, 4 correct count, 5 incorrect count. All four go
			// into the first row of the detail list.
			String stat = "SCORE: "+c.getString(1)+" MAX. COMBO: "+c.getString(3)+"\n";
			stat += "CORRECT: "+c.getString(4)+" INCORRECT: "+c.getString(5)+"\n";
			String wrongQ = stat + "Below are the questions you answered wrong:";
	
			// Wrong answers for this one record, in the order the query returns them.
			Cursor c_wrong = recorddb.getWrongRecord(rid[0]);
			Cursor c_Qwrong;
			int i = 0;
			recordRemoveButton.setVisibility(View.VISIBLE);
			recordBackButton.setVisibility(View.VISIBLE);
			
			// Reuses the current adapter instead of making a new one; pageNum is already 2, so the
			// redraw uses detail styling.
			m_adapter.clear();
			m_adapter.add(wrongQ);
			// With no wrong answers, the detail holds only the stats row.
			if (c_wrong == null || c_wrong.isAfterLast() || c_wrong.isBeforeFirst() || c_wrong.getCount() <= 0){
	    	}else {
				c_wrong.moveToFirst();
				do {
					i++;
					// Column 1 is the question number looked up in mydb, column 2 the answer given
					// and column 3 the correct one.
					c_Qwrong = db.getQuestion(Integer.parseInt(c_wrong.getString(1)));
					m_adapter.add("Q"+i+": "+c_Qwrong.getString(1));
					c_Qwrong.close();
					m_adapter.add("Your Ans: "+c_wrong.getString(2));
					m_adapter.add("Correct Ans: "+c_wrong.getString(3));
					m_adapter.add("");
				} while (c_wrong.moveToNext());
			}
			
			m_adapter.notifyDataSetChanged();
			
			c_wrong.close();
			c.close();
			recorddb.close();
			db.close();
		}
	}
	
	//Record List View
	public class RecordAdapter extends ArrayAdapter<String> {

		/**
		 * Same list object passed to ArrayAdapter, so rows added through add() are the ones read
		 * here by position.
		 */
		private ArrayList<String> items;

		public RecordAdapter(Context context, int textViewResourceId, ArrayList<String> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}
		/**
		 * Builds one row and styles it by the current pageNum and the row text's prefix. Recycled
		 * views keep drawables and visibility from earlier rows, so each branch first resets what
		 * it changes.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates the row layout only when there is no recycled view to reuse.
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.record, null);
			}
			String o = items.get(position);
			TextView record_text;
			if (o != null) {
				// Detail view: no left icon, a cross on the "Your Ans:" row and a tick on the
				// "Correct Ans:" row.
				if (pageNum == 2){
					v.findViewById(R.id.recordicon).setVisibility(View.GONE);
					// Shows the delete and back buttons again each time a detail row is drawn.
					recordRemoveButton.setVisibility(View.VISIBLE);
					recordBackButton.setVisibility(View.VISIBLE);
					record_text = ((TextView) v.findViewById(R.id.recordtext));
					record_text.setCompoundDrawablesWithIntrinsicBounds (null, null, null, null);
					// The drawables are cleared first, so a recycled row drops the cross or tick
					// of the row drawn there before.
					if (o.startsWith("Your Ans:")){
					    record_text.setCompoundDrawablesWithIntrinsicBounds (RecordActivity.this.getBaseContext().getResources().getDrawable(R.drawable.cross), null, null, null);
					}
					else if (o.startsWith("Correct Ans:")){
					    record_text.setCompoundDrawablesWithIntrinsicBounds (RecordActivity.this.getBaseContext().getResources().getDrawable(R.drawable.tick), null, null, null);
					}					
				}else if(pageNum == 3){
					v.findViewById(R.id.recordicon).setVisibility(View.GONE);
					record_text = ((TextView) v.findViewById(R.id.recordtext));
					record_text.setCompoundDrawablesWithIntrinsicBounds (null, null, null, null);
					if (o.startsWith("Your Ans:")){
					    record_text.setCompoundDrawablesWithIntrinsicBounds (RecordActivity.this.getBaseContext().getResources().getDrawable(R.drawable.cross), null, null, null);
					}
					else if (o.startsWith("Correct Ans:")){
					    record_text.setCompoundDrawablesWithIntrinsicBounds (RecordActivity.this.getBaseContext().getResources().getDrawable(R.drawable.tick), null, null, null);
					}
					else if (o.startsWith("Answered wrong =")){
					    record_text.setCompoundDrawablesWithIntrinsicBounds (RecordActivity.this.getBaseContext().getResources().getDrawable(R.drawable.bullet), null, null, null);
					}					
				}else if(pageNum == 4){
					ImageView trophy_icon = (ImageView)v.findViewById(R.id.trophyicon);
					ImageView trophy_tick = (ImageView)v.findViewById(R.id.trophytick);
					//bronze
					if (o.startsWith("Bronze trophy 1:")){
						if (trophy.getTrophy("B1") == 1){
							trophy_icon.setImageDrawable(RecordActivity.this.getBaseContext().getResources().getDrawable(R.drawable.bronze));
							trophy_tick.setVisibility(View.VISIBLE);
						}else{
							trophy_icon.setImageDrawable(RecordActivity.this.getBaseContext().getResources().getDrawable(R.drawable.greybronze));
							trophy_tick.setVisibility(View.GONE);
						}
					}else if (o.startsWith("Bronze trophy 2:")){
						if (trophy.getTrophy("B2") == 1){
							trophy_icon.setImageDrawable(RecordActivity.this.getBaseContext().getResources().getDrawable(R.drawable.bronze));
							trophy_tick.setVisibility(View.VISIBLE);
						}else{
							trophy_icon.setImageDrawable(RecordActivity.this.getBaseContext().getResources().getDrawable(R.drawable.greybronze));
							trophy_tick.setVisibility(View.GONE);
						}
					}else if (o.startsWith("Bronze trophy 3:")){
						if (trophy.getTrophy("B3") == 1){
							trophy_icon.setImageDrawable(RecordActivity.this.getBaseContext().getResources().getDrawable(R.drawable.bronze));
							trophy_tick.setVisibility(View.VISIBLE);
						}else{
							trophy_icon.setImageDrawable(RecordActivity.this.getBaseContext().getResources().getDrawable(R.drawable.greybronze));
							trophy_tick.setVisibility(View.GONE);
						}
					}else if (o.startsWith("Bronze trophy 4:")){
						if (trophy.getTrophy("B4") == 1){
							trophy_icon.setImageDrawable(RecordActivity.this.getBaseContext().getResources().getDrawable(R.drawable.bronze));
							trophy_tick.setVisibility(View.VISIBLE);
						}else{
							trophy_icon.setImageDrawable(RecordActivity.this.getBaseContext().getResources().getDrawable(R.drawable.greybronze));
							trophy_tick.setVisibility(View.GONE);
						}
					}else if (o.startsWith("Bronze trophy 5:")){
						if (trophy.getTrophy("B5") == 1){
							trophy_icon.setImageDrawable(RecordActivity.this.getBaseContext().getResources().getDrawable(R.drawable.bronze));
							trophy_tick.setVisibility(View.VISIBLE);
						}else{
							trophy_icon.setImageDrawable(RecordActivity.this.getBaseContext().getResources().getDrawable(R.drawable.greybronze));
							trophy_tick.setVisibility(View.GONE);
						}
					}else if (o.startsWith("Bronze trophy 6:")){
						if (trophy.getTrophy("B6") == 1){
							trophy_icon.setImageDrawable(RecordActivity.this.getBaseContext().getResources().getDrawable(R.drawable.bronze));
							trophy_tick.setVisibility(View.VISIBLE);
						}else{
							trophy_icon.setImageDrawable(RecordActivity.this.getBaseContext().getResources().getDrawable(R.drawable.greybronze));
							trophy_tick.setVisibility(View.GONE);
						}
					}else if (o.startsWith("Bronze trophy 7:")){
						if (trophy.getTrophy("B7") == 1){
							trophy_icon.setImageDrawable(RecordActivity.this.getBaseContext().getResources().getDrawable(R.drawable.bronze));
							trophy_tick.setVisibility(View.VISIBLE);
						}else{
							trophy_icon.setImageDrawable(RecordActivity.this.getBaseContext().getResources().getDrawable(R.drawable.greybronze));
							trophy_tick.setVisibility(View.GONE);
						}
					}else if (o.startsWith("Bronze trophy 8:")){
						if (trophy.getTrophy("B8") == 1){
							trophy_icon.setImageDrawable(RecordActivity.this.getBaseContext().getResources().getDrawable(R.drawable.bronze));
							trophy_tick.setVisibility(View.VISIBLE);
						}else{
							trophy_icon.setImageDrawable(RecordActivity.this.getBaseContext().getResources().getDrawable(R.drawable.greybronze));
							trophy_tick.setVisibility(View.GONE);
						}
					}else if (o.startsWith("Bronze trophy 9:")){
						if (trophy.getTrophy("B9") == 1){
							trophy_icon.setImageDrawable(RecordActivity.this.getBaseContext().getResources().getDrawable(R.drawable.bronze));
							trophy_tick.setVisibility(View.VISIBLE);
						}else{
							trophy_icon.setImageDrawable(RecordActivity.this.getBaseContext().getResources().getDrawable(R.drawable.greybronze));
							trophy_tick.setVisibility(View.GONE);
						}
					}else if (o.startsWith("Bronze trophy 10:")){
						if (trophy.getTrophy("B10") == 1){
							trophy_icon.setImageDrawable(RecordActivity.this.getBaseContext().getResources().getDrawable(R.drawable.bronze));
							trophy_tick.setVisibility(View.VISIBLE);
						}else{
							trophy_icon.setImageDrawable(RecordActivity.this.getBaseContext().getResources().getDrawable(R.drawable.greybronze));
							trophy_tick.setVisibility(View.GONE);
						}
					}else if (o.startsWith("Bronze trophy 11:")){
						if (trophy.getTrophy("B11") == 1){
							trophy_icon.setImageDrawable(RecordActivity.this.getBaseContext().getResources().getDrawable(R.drawable.bronze));
							trophy_tick.setVisibility(View.VISIBLE);
						}else{
							trophy_icon.setImageDrawable(RecordActivity.this.getBaseContext().getResources().getDrawable(R.drawable.greybronze));
							trophy_tick.setVisibility(View.GONE);
						}
					//silver
					}else if (o.startsWith("Silver trophy 1:")){
						if (trophy.getTrophy("S1") == 1){
							trophy_icon.setImageDrawable(RecordActivity.this.getBaseContext().getResources().getDrawable(R.drawable.silver));
							trophy_tick.setVisibility(View.VISIBLE);
						}else{
							trophy_icon.setImageDrawable(RecordActivity.this.getBaseContext().getResources().getDrawable(R.drawable.greysilver));
							trophy_tick.setVisibility(View.GONE);
						}
					}else if (o.startsWith("Silver trophy 2:")){
						if (trophy.getTrophy("S2") == 1){
							trophy_icon.setImageDrawable(RecordActivity.this.getBaseContext().getResources().getDrawable(R.drawable.silver));
							trophy_tick.setVisibility(View.VISIBLE);
						}else{
							trophy_icon.setImageDrawable(RecordActivity.this.getBaseContext().getResources().getDrawable(R.drawable.greysilver));
							trophy_tick.setVisibility(View.GONE);
						}
					}else if (o.startsWith("Silver trophy 3:")){
						if (trophy.getTrophy("S3") == 1){
							trophy_icon.setImageDrawable(RecordActivity.this.getBaseContext().getResources().getDrawable(R.drawable.silver));
							trophy_tick.setVisibility(View.VISIBLE);
						}else{
							trophy_icon.setImageDrawable(RecordActivity.this.getBaseContext().getResources().getDrawable(R.drawable.greysilver));
							trophy_tick.setVisibility(View.GONE);
						}
					}else if (o.startsWith("Silver trophy 4:")){
						if (trophy.getTrophy("S4") == 1){
							trophy_icon.setImageDrawable(RecordActivity.this.getBaseContext().getResources().getDrawable(R.drawable.silver));
							trophy_tick.setVisibility(View.VISIBLE);
						}else{
							trophy_icon.setImageDrawable(RecordActivity.this.getBaseContext().getResources().getDrawable(R.drawable.greysilver));
							trophy_tick.setVisibility(View.GONE);
						}
					//gold
					}else if (o.startsWith("Gold trophy 1:")){
						if (trophy.getTrophy("G1") == 1){
							trophy_icon.setImageDrawable(RecordActivity.this.getBaseContext().getResources().getDrawable(R.drawable.gold));
							trophy_tick.setVisibility(View.VISIBLE);
						}else{
							trophy_icon.setImageDrawable(RecordActivity.this.getBaseContext().getResources().getDrawable(R.drawable.greygold));
							trophy_tick.setVisibility(View.GONE);
						}
					}else if (o.startsWith("Gold trophy 2:")){
						if (trophy.getTrophy("G2") == 1){
							trophy_icon.setImageDrawable(RecordActivity.this.getBaseContext().getResources().getDrawable(R.drawable.gold));
							trophy_tick.setVisibility(View.VISIBLE);
						}else{
							trophy_icon.setImageDrawable(RecordActivity.this.getBaseContext().getResources().getDrawable(R.drawable.greygold));
							trophy_tick.setVisibility(View.GONE);
						}
					}else if (o.startsWith("Gold trophy 3:")){
						if (trophy.getTrophy("G3") == 1){
							trophy_icon.setImageDrawable(RecordActivity.this.getBaseContext().getResources().getDrawable(R.drawable.gold));
							trophy_tick.setVisibility(View.VISIBLE);
						}else{
							trophy_icon.setImageDrawable(RecordActivity.this.getBaseContext().getResources().getDrawable(R.drawable.greygold));
							trophy_tick.setVisibility(View.GONE);
						}
					}else if (o.startsWith("Gold trophy 4:")){
						if (trophy.getTrophy("G4") == 1){
							trophy_icon.setImageDrawable(RecordActivity.this.getBaseContext().getResources().getDrawable(R.drawable.gold));
							trophy_tick.setVisibility(View.VISIBLE);
						}else{
							trophy_icon.setImageDrawable(RecordActivity.this.getBaseContext().getResources().getDrawable(R.drawable.greygold));
							trophy_tick.setVisibility(View.GONE);
						}
					//platinum
					}else if (o.startsWith("Platinum trophy:")){
						if (trophy.getTrophy("P1") == 1){
							trophy_icon.setImageDrawable(RecordActivity.this.getBaseContext().getResources().getDrawable(R.drawable.platinum));
							trophy_tick.setVisibility(View.VISIBLE);
						}else{
							trophy_icon.setImageDrawable(RecordActivity.this.getBaseContext().getResources().getDrawable(R.drawable.greyplatinum));
							trophy_tick.setVisibility(View.GONE);
						}
					}
					
					//check platinum trophy
					if (trophy.getTrophy("B1") == 1 && trophy.getTrophy("B2") == 1 && trophy.getTrophy("B3") == 1 &&
						trophy.getTrophy("B4") == 1 && trophy.getTrophy("B5") == 1 && trophy.getTrophy("B6") == 1 &&
						trophy.getTrophy("B7") == 1 && trophy.getTrophy("B8") == 1 && trophy.getTrophy("B9") == 1 &&
						trophy.getTrophy("B10") == 1 && trophy.getTrophy("B11") == 1 && trophy.getTrophy("S1") == 1 &&
						trophy.getTrophy("S2") == 1 && trophy.getTrophy("S3") == 1 && trophy.getTrophy("S4") == 1 &&
						trophy.getTrophy("G1") == 1 && trophy.getTrophy("G2") == 1 && trophy.getTrophy("G3") == 1 &&
						trophy.getTrophy("G4") == 1){
						// Awards platinum when all 19 other keys are earned. The check runs each
						// time any trophy row is drawn, after that row's icon is already set.
						trophy.setTrophy("P1");
					}
					
					// Trophy rows show the trophy icon and separator and hide the default left
					// icon, which the else branch shows for other views.
					trophy_icon.setVisibility(View.VISIBLE);
					v.findViewById(R.id.record_separator).setVisibility(View.VISIBLE);
					v.findViewById(R.id.recordicon).setVisibility(View.GONE);
				}else {
					((TextView) v.findViewById(R.id.recordtext)).setCompoundDrawablesWithIntrinsicBounds (null, null, null, null);
					// Record list and any other view: no drawable on the text, default icon and
					// separator visible.
					v.findViewById(R.id.recordicon).setVisibility(View.VISIBLE);
					v.findViewById(R.id.record_separator).setVisibility(View.VISIBLE);
				}
				// The text is set after styling; the two lines below may then replace it for
				// earned G4 or P1.
				record_text = ((TextView) v.findViewById(R.id.recordtext));
				record_text.setText(o);
				
				//change the trophy text when already got trophy
				if (o.startsWith("Gold trophy 4") && trophy.getTrophy("G4") == 1) record_text.setText("Gold trophy 4:\nAnswered 1000Q correct in Sudden Death mode");
				// Shown only once P1 is earned, which the check above can set during this same
				// draw.
				if (o.startsWith("Platinum trophy") && trophy.getTrophy("P1") == 1) record_text.setText("Platinum trophy:\nGot all trophies");
			}
			return v;
		}
	}
}
