/*
 * Shows a browsable, searchable list of verbs from a local database and a detail page for the verb
 * that was picked. The list loads 50 verbs at first and grows by 50 each time "Load more" is
 * tapped. A search replaces the list with matching verbs, and the Back key or a "BACK" row
 * restores it. Picking a verb swaps the list for page1, which lists its meanings and examples in
 * English with optional Chinese text chosen by the spinner. The shared fields c, verb, fullList
 * and current_re_id are set by one handler and read by others, and the fixed row texts act as
 * commands that myClickHandler recognises by exact string match.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;

public class ReadActivity extends ListActivity {

	ViewFlipper mViewFlipper;
	RelativeLayout page0, page1;
	/**
	 * Shared cursor: every query handler stores its result here and closes it itself, and
	 * onDestroy closes it once more.
	 */
	Cursor c;
	ListView lvItems;
	Spinner translation;
	TextView page1content, page1title;
	SharedPreferences settings;
	Trophy trophy;
	/**
	 * Verb shown on page1, set by myClickHandler and read by the bookmark button, so bookmarking
	 * depends on a verb having been opened first.
	 */
	String verb;
	/**
	 * Verb data, opened before each query and closed right after it; recorddb holds the bookmarks.
	 */
	DBAdapter read_db = new DBAdapter(this, "mydb");
	DBAdapter recorddb = new DBAdapter(this, "recorddb");
	private ReadAdapter m_adapter;
	private ArrayList<String> read = null;
	/**
	 * 1 while the paged full list is shown, 0 after a non-empty search; onBackPressed uses it to
	 * choose between the exit dialog and restoring the list.
	 */
	int fullList = 1;
	int max_re_id = 633;
	/**
	 * Running count passed as the row argument of getVerbList; it is reset to 50 each time the
	 * first page is rebuilt.
	 */
	int current_re_id = 0;
	EditText readsearcheditText = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.readtab);

		trophy = new Trophy(this);

		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
				this, android.R.layout.simple_spinner_item, new String[] {
						"OFF", "繁中", "简中" });
		adapter.setDropDownViewResource(R.layout.spinner_layout);

		settings = getSharedPreferences("PREF_SETTINGS", MODE_PRIVATE);
		// The stored choice wins; on first run the default spinner position comes from the lang
		// string resource, which must therefore hold an integer from 0 to 2.
		final int pref_trans = settings.getInt("TRANS",
				Integer.parseInt(getString(R.string.lang)));

		translation = (Spinner) findViewById(R.id.translation);
		translation.setAdapter(adapter);
		translation.setSelection(pref_trans);

		read = new ArrayList<String>();

		read_db.open();
		m_adapter = new ReadAdapter(this, R.layout.readtabresult, read);
		page0 = (RelativeLayout) findViewById(R.id.page0);
		page1 = (RelativeLayout) findViewById(R.id.page1);
		lvItems = getListView();
		setListAdapter(m_adapter);

		page1content = (TextView) findViewById(R.id.page1content);
		page1title = (TextView) findViewById(R.id.page1title);
		readsearcheditText = (EditText) findViewById(R.id.readsearcheditText);
		ImageButton readsearchButton = (ImageButton) findViewById(R.id.readsearchButton);
		Button page1backButton = (Button) findViewById(R.id.page1backbutton);
		Button page1bookmarkButton = (Button) findViewById(R.id.page1bookmarkbutton);

		// Hides the detail page and shows the list again, the same steps onBackPressed takes when
		// page1 is visible.
		page1backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				page1.setVisibility(View.GONE);
				lvItems.setVisibility(View.VISIBLE);
				page0.setVisibility(View.VISIBLE);
			}
		});

		page1bookmarkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				recorddb.open();
				// A non-empty cursor means the verb is already bookmarked, so nothing is inserted;
				// otherwise the verb is added. Either way a dialog explains where bookmarks are
				// read.
				c = recorddb.checkBookmark(verb);

				if (c != null && !c.isAfterLast() && !c.isBeforeFirst()
						&& c.getCount() > 0) {
					AlertDialog dialBox = createDialogBox("This verb has already been bookmarked.\nYou can go to\n\nMore -> Bookmarked verbs\n\nto read your bookmarked verbs.");
					dialBox.show();
				} else {
					recorddb.insertBookmark(verb);
					AlertDialog dialBox = createDialogBox("This verb is bookmarked!\nYou can go to\n\nMore -> Bookmarked verbs\n\nto read your bookmarked verbs!");
					dialBox.show();
				}
				recorddb.close();
				c.close();

				// Called after every tap, whether or not a new bookmark was stored.
				trophy.setTrophy("B1");

			}
		});

		// The first page holds 50 verbs, and current_re_id records that count for "Load more".
		c = read_db.getVerbList(50);
		current_re_id = 50;

		if (c != null && !c.isAfterLast() && !c.isBeforeFirst()
				&& c.getCount() > 0) {
			c.moveToFirst();
			m_adapter.clear();
			do {
				m_adapter.add(c.getString(0));
				m_adapter.notifyDataSetChanged();
			} while (c.moveToNext());
		}

		// Added even when the query returned no rows, and always as the last item, since
		// myClickHandler compares the last item when appending more verbs.
		m_adapter.add("Load more verbs...");
		c.close();
		read_db.close();

		translation
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parentView,
							View selectedItemView, int position, long id) {
						// Saves the new spinner position at once, so the next launch and each verb
						// opened afterwards use it; the detail page reads the position only when
						// it is built.
						SharedPreferences.Editor PE = settings.edit();

						PE.putInt("TRANS", translation
								.getSelectedItemPosition());
						PE.commit();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parentView) {
					}

				});

		readsearchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(
						readsearcheditText.getWindowToken(), 0);
				// The input is trimmed and lower-cased before the query, so "  Take " searches for
				// "take".
				String readsearchText = readsearcheditText.getText().toString()
						.trim().toLowerCase();
				read_db.open();
				c = read_db.searchVerb(readsearchText);

				// An empty result becomes a single "No Result." row, which ReadAdapter shows as
				// plain text with no button, so it cannot be tapped.
				if (c.getCount() == 0) {
					m_adapter.clear();
					m_adapter.add("No Result.");
					m_adapter.notifyDataSetChanged();
				} else if (c != null && !c.isAfterLast() && !c.isBeforeFirst()
						&& c.getCount() > 0) {
					c.moveToFirst();
					m_adapter.clear();
					do {
						m_adapter.add(c.getString(0));
						m_adapter.notifyDataSetChanged();
					} while (c.moveToNext());
				}
				read_db.close();
				c.close();

				// Only a non-empty search adds the BACK row and clears fullList. An empty search
				// shows its results with fullList left at 1 and no "Load more" row.
				if (!readsearchText.equals("")) {
					m_adapter.add("BACK to full list.");
					m_adapter.notifyDataSetChanged();
					fullList = 0;
				} else
					fullList = 1;
			}
		});

		readsearcheditText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View view, int keycode, KeyEvent event) {

				// Runs the same steps as the search button; returning true consumes the Enter key,
				// and any other key is passed on.
				if (keycode == KeyEvent.KEYCODE_ENTER) {

					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
							Context.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(
							readsearcheditText.getWindowToken(), 0);
					String readsearchText = readsearcheditText.getText()
							.toString().trim().toLowerCase();
					read_db.open();
					c = read_db.searchVerb(readsearchText);

					if (c.getCount() == 0) {
						m_adapter.clear();
						m_adapter.add("No Result.");
						m_adapter.notifyDataSetChanged();
					} else if (c != null && !c.isAfterLast()
							&& !c.isBeforeFirst() && c.getCount() > 0) {
						c.moveToFirst();
						m_adapter.clear();
						do {
							m_adapter.add(c.getString(0));
							m_adapter.notifyDataSetChanged();
						} while (c.moveToNext());
					}
					read_db.close();
					c.close();

					if (!readsearchText.equals("")) {
						m_adapter.add("BACK to full list.");
						m_adapter.notifyDataSetChanged();
						fullList = 0;
					} else
						fullList = 1;
					return true;
				}
				return false;
			}
		});

		readsearcheditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Tapping the search box empties it, so each search starts from blank text.
				readsearcheditText.setText("");

			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// c may already have been closed by the handler that last used it.
		c.close();
		read_db.close();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hides the soft keyboard so it does not stay on screen after the activity goes to the
		// background.
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(
				readsearcheditText.getWindowToken(), 0);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackPressed() {

		// Back works in three steps: from the detail page to the list, from search results to the
		// first 50 verbs, and from the full list to an exit confirmation.
		if (page1.getVisibility() == View.VISIBLE) {
			page1.setVisibility(View.GONE);
			lvItems.setVisibility(View.VISIBLE);
			page0.setVisibility(View.VISIBLE);
		} else if (fullList == 1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Are you sure you want to exit?")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									ReadActivity.this.finish();
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
		} else {
			read_db.open();
			c = read_db.getVerbList(50);
			current_re_id = 50;
			if (c != null && !c.isAfterLast() && !c.isBeforeFirst()
					&& c.getCount() > 0) {
				c.moveToFirst();
				m_adapter.clear();
				do {
					m_adapter.add(c.getString(0));
					m_adapter.notifyDataSetChanged();
				} while (c.moveToNext());
			}
			m_adapter.add("Load more verbs...");
			c.close();
			read_db.close();

			fullList = 1;
		}

	}

	public void myClickHandler(View v) {

		// The tapped view must sit in a LinearLayout whose first child is the Button holding the
		// row text. That text is either one of the command rows or a verb name, and it is kept in
		// verb.
		LinearLayout layout = (LinearLayout) v.getParent();
		Button btnChild = (Button) layout.getChildAt(0);
		verb = btnChild.getText().toString();

		// Rebuilds the first 50 verbs with a trailing "Load more" row, exactly as onCreate and
		// onBackPressed do.
		if (verb.equals("BACK to full list.")) {
			read_db.open();
			c = read_db.getVerbList(50);
			current_re_id = 50;
			if (c != null && !c.isAfterLast() && !c.isBeforeFirst()
					&& c.getCount() > 0) {
				c.moveToFirst();
				m_adapter.clear();
				do {
					m_adapter.add(c.getString(0));
					m_adapter.notifyDataSetChanged();
				} while (c.moveToNext());
			}
			m_adapter.add("Load more verbs...");
			c.close();
			read_db.close();

			fullList = 1;
		} else if (verb.equals("Load more verbs...")) {
			// The command row is taken out first so that the last adapter item is a real verb when
			// new rows are compared against it.
			m_adapter.remove("Load more verbs...");
			read_db.open();
			// The argument grows by 50 with each tap (100, 150, ...) and must be kept in step with
			// current_re_id.
			c = read_db.getVerbList(current_re_id + 50);
			current_re_id += 50;

			if (c != null && !c.isAfterLast() && !c.isBeforeFirst()
					&& c.getCount() > 0) {
				c.moveToFirst();
				do {
					// skip a verb equal to the last one already listed
					if (!(c.getString(0).equals(m_adapter.getItem(m_adapter
							.getCount() - 1)))) {
						m_adapter.add(c.getString(0));
						m_adapter.notifyDataSetChanged();
					}
				} while (c.moveToNext());
			}

			// The "Load more" row is put back only while current_re_id is below max_re_id.
			// Starting from 50, the twelfth tap brings it to 650, and from then on the row no
			// longer appears.
			if (current_re_id < max_re_id)
				m_adapter.add("Load more verbs...");

			c.close();
			read_db.close();
		} else {
			read_db.open();
			c = read_db.getVerb(verb);
			int i = 0;
			int j = 0;
			String ph_verb;
			String meaning, meaning_ch, meaning_sch;
			String sentence, sentence_ch, sentence_sch;
			String prev_ph_verb = "";

			// Cleared first because the detail text is built by appending one block per cursor
			// row.
			page1content.setText("");

			if (c != null && !c.isAfterLast() && !c.isBeforeFirst()
					&& c.getCount() > 0) {
				c.moveToFirst();

				do {
					// Rows are grouped by column 2, and a group runs only while consecutive rows
					// share the same value. i numbers the groups and j numbers the meanings within
					// one. For example, column 2 values A, A, B give "1. A / Meaning 1", then
					// "Meaning 2", then "2. B / Meaning 1". The same value appearing again after a
					// different one starts a new numbered group.
					if (!(c.getString(2).equals(prev_ph_verb))) {
						i++;
						j = 1;
						ph_verb = c.getString(2);
						meaning = c.getString(3);
						meaning_ch = c.getString(4);
						sentence = c.getString(5);
						sentence_ch = c.getString(6);
						meaning_sch = c.getString(7);
						sentence_sch = c.getString(8);

						// Position 0 shows English only, position 1 adds columns 4 and 6, and
						// position 2 adds columns 7 and 8, each under Chinese labels. Any other
						// position appends nothing.
						switch (translation.getSelectedItemPosition()) {
						case 0:
							page1content
									.append(Integer.toString(i)
											+ ". "
											+ ph_verb
											+ "\n"
											+ "Meaning "
											+ Integer.toString(j)
											+ ": \n"
											+ meaning
											+ "\n"
											+ "Example: \n"
											+ sentence + "\n\n");
							break;

						case 1:
							page1content
									.append(Integer.toString(i)
											+ ". "
											+ ph_verb
											+ "\n"
											+ "Meaning "
											+ Integer.toString(j)
											+ ": \n"
											+ meaning
											+ "\n"
											+ "意思 "
											+ Integer.toString(j)
											+ ": \n"
											+ meaning_ch + "\n"
											+ "Example: \n" + sentence + "\n"
											+ "例句: \n" + sentence_ch + "\n\n");
							break;

						case 2:
							page1content
									.append(Integer.toString(i)
											+ ". "
											+ ph_verb
											+ "\n"
											+ "Meaning "
											+ Integer.toString(j)
											+ ": \n"
											+ meaning
											+ "\n"
											+ "意思 "
											+ Integer.toString(j)
											+ ": \n"
											+ meaning_sch + "\n"
											+ "Example: \n" + sentence + "\n"
											+ "例句: \n" + sentence_sch + "\n\n");
							break;
						}
					} else {
						// A repeat of the previous value adds only a further numbered meaning and
						// example, with no heading.
						j++;
						meaning = c.getString(3);
						meaning_ch = c.getString(4);
						sentence = c.getString(5);
						sentence_ch = c.getString(6);
						meaning_sch = c.getString(7);
						sentence_sch = c.getString(8);

						switch (translation.getSelectedItemPosition()) {
						case 0:
							page1content.append("Meaning "
									+ Integer.toString(j) + ": \n" + meaning
									+ "\n" + "Example: \n" + sentence + "\n\n");
							break;

						case 1:
							page1content.append("Meaning "
									+ Integer.toString(j) + ": \n" + meaning
									+ "\n" + "意思 " + Integer.toString(j)
									+ ": \n" + meaning_ch + "\n"
									+ "Example: \n" + sentence + "\n"
									+ "例句: \n" + sentence_ch + "\n\n");
							break;

						case 2:
							page1content.append("Meaning "
									+ Integer.toString(j) + ": \n" + meaning
									+ "\n" + "意思 " + Integer.toString(j)
									+ ": \n" + meaning_sch + "\n"
									+ "Example: \n" + sentence + "\n" + "例句: \n"
									+ sentence_sch + "\n\n");
							break;
						}
					}

					// Remembered after each row so that the next row can tell whether it starts a
					// new group.
					prev_ph_verb = c.getString(2);
				} while (c.moveToNext());
			}

			c.close();
			read_db.close();

			page1title.setText(verb);

			page1content.append("[END OF PAGE]");

			// The list and page0 are hidden while page1 is shown, and the back button or Back key
			// reverses this.
			page0.setVisibility(View.GONE);
			lvItems.setVisibility(View.GONE);
			page1.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Row renderer for the verb list; items is the list passed to the superclass constructor, and
	 * getView reads each row from it by position.
	 */
	public class ReadAdapter extends ArrayAdapter<String> {

		private ArrayList<String> items;

		public ReadAdapter(Context context, int textViewResourceId,
				ArrayList<String> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// An existing row view is reused when the list offers one; a new one is inflated only
			// when convertView is null.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) ReadActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.readtabresult, null);
			}

			TextView read_text;
			Button read_button;

			String o = items.get(position);
			if (o != null) {
				// Each branch sets the visibility of both the text and the button, because a
				// reused view may still be showing the other form.
				if (o.equals("No Result.")) {
					read_text = (TextView) v.findViewById(R.id.readtext);
					read_text.setText(o);
					read_text.setVisibility(View.VISIBLE);

					read_button = (Button) v.findViewById(R.id.readbutton);
					read_button.setVisibility(View.GONE);
				} else {
					read_button = (Button) v.findViewById(R.id.readbutton);
					read_button.setText(o);
					read_button.setVisibility(View.VISIBLE);
					read_text = (TextView) v.findViewById(R.id.readtext);
					read_text.setVisibility(View.GONE);
				}
			}
			return v;
		}
	}

	private AlertDialog createDialogBox(String msg) {
		// The "Ok" button has an empty listener, so tapping it only dismisses the dialog.
		AlertDialog alertbox = new AlertDialog.Builder(this)
				.setMessage(msg)
				.setNeutralButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					}
				}).create();

		return alertbox;

	}

}
