/*
 * Runs a multiple-choice quiz whose questions come from database cursors, either as a fixed run of
 * 25, 50 or 100 questions or as a survival run that ends after the first wrong answer. Each level
 * button opens the databases, picks a random row not yet asked and hands it to DisplayQuestion,
 * which fills the six radio buttons and sets the shared mark and difficulty fields. The main
 * button toggles between "Submit" and "Next". Submit scores the chosen option and updates combo,
 * score and the adaptive score_level, and Next loads the following row or shows the summary.
 * Question ids and answer texts collect in arrays indexed by Qnum-1 until the YES button stores
 * them, and both YES and NO then reset every counter. tool5050 hides wrong options, DisplayCombo
 * shows the streak image and DisplayExplain lists the entries for the current question's ph_verb.
 */
package tc.engsoft.QA2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

/**
 * All game state lives in fields because the anonymous click listeners created in onCreate read
 * and write it between taps; only the YES and NO handlers reset it.
 */
public class PlayActivity extends Activity{
	//DB use
	//DB Adapter with mydb as DB name
	DBAdapter db = new DBAdapter(this,"mydb");
	/**
	 * The two adapters use separate database names: db supplies questions and explanations, and
	 * recorddb receives saved results. The level buttons open both, and onDestroy closes both.
	 */
	DBAdapter recorddb = new DBAdapter(this,"recorddb");
	/**
	 * Every handler reuses this cursor and closes it once the needed columns are read; onDestroy
	 * closes whatever is left.
	 */
	Cursor c;
	/**
	 * Current question number, starting at 1. The per-question arrays are indexed with Qnum-1, so
	 * Qnum must never exceed maxQnum.
	 */
	int Qnum = 1;
	/**
	 * Adaptive level passed to the question query outside survival. It starts at 50, rises by mark
	 * on a right answer (capped at 100) and falls by mark on a wrong one (floored at 0). Example:
	 * 50 with mark 5 becomes 55 after a right answer.
	 */
	int score_level = 50;
	/**
	 * Running score shown in ScoreTextView. Each right answer adds mark times the current combo,
	 * with the combo counted as at most 50.
	 */
	int score = 0;
	//Trophy
	Trophy trophy;
	//UI use
	ViewFlipper playViewFlipper;
	/**
	 * Comma-separated ids already asked, seeded with "0" so each question can append ",id". After
	 * two questions it reads like "0,17,42", and every query receives it.
	 */
	String answeredQ = "0";
	/**
	 * Letter of the option picked on Submit, "A" to "F".
	 */
	String chosenAns;
	/**
	 * Letter of the correct slot as returned by DisplayQuestion. It can differ from the cursor's
	 * column 8 letter, because the two- and four-option tiers move the right answer into a visible
	 * slot.
	 */
	String modelAns;
	/**
	 * Question count of the current run: 25, 50 or 100, or 1000 for survival. It sizes the three
	 * per-question arrays and ends fixed runs.
	 */
	int maxQnum = 25;
	/**
	 * Consecutive right answers, zeroed by each wrong one. maxcombo keeps the best streak for the
	 * summary and the saved record.
	 */
	int combo = 0;
	int maxcombo = 0;
	/**
	 * Set to 1 once the second or third 50:50 button has been used, so reaching combo 10 or 20
	 * again in the same run does not re-enable it.
	 */
	int iButton2used = 0;
	int iButton3used = 0;
	/**
	 * Per-question arrays sized maxQnum: question ids, the chosen option text and the correct
	 * option text. The YES handler compares the two texts to store wrong answers.
	 */
	int currentQID[];
	String chosenAnsText[];
	String modelAnsText[];
	/**
	 * Counts of right and wrong answers, shown on screen and saved with the record.
	 */
	int correct = 0;
	int incorrect = 0;
	/**
	 * Is 1 while a survival run is active. It switches to the one-argument query and enables the
	 * check that ends the run on a miss.
	 */
	int survival = 0;
	/**
	 * Is 1 when the last submitted answer was wrong; the Next handler reads it to end a survival
	 * run.
	 */
	int incorrect_previous = 0;
	/**
	 * Points for the current question, parsed from cursor column 9 in DisplayQuestion.
	 */
	int mark=0;
	/**
	 * Tier of the current question, from cursor column 10. The values 25, 50 and 75 select two,
	 * four or six options in DisplayQuestion and tool5050.
	 */
	int difficulty = 25;
	SharedPreferences settings;
	/**
	 * ph_verb of the current question, read from cursor column 11 and used to look up its
	 * explanation.
	 */
	String ph_verb="";
	Calendar cal;
	
	/**
	 * Builds the whole screen in one pass: it finds every view, then attaches listeners that share
	 * the fields above. No question is loaded until a level button is tapped.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playtab);
		trophy= new Trophy(this);

        // Link UI components
        playViewFlipper = (ViewFlipper) findViewById(R.id.playflipper);
        
		final TextView scoretextView = (TextView)findViewById(R.id.ScoreTextView);
		final TextView correcttextView = (TextView)findViewById(R.id.correctTextView);
		final TextView incorrecttextView = (TextView)findViewById(R.id.incorrectTextView);
		TextView helppagetextView = (TextView)findViewById(R.id.helppage);
		helppagetextView.setMovementMethod(new ScrollingMovementMethod());
		final TextView textView = (TextView)findViewById(R.id.PlayTextView);
		final RadioGroup radioGroup=(RadioGroup)findViewById(R.id.RadioGroup01);
		final TextView explaintextView = (TextView)findViewById(R.id.explanationTextView);
		final ScrollView explainscrollView = (ScrollView)findViewById(R.id.explanationScrollView);
		final Button explainBackButton = (Button)findViewById(R.id.explainBackButton);
		final Button button = (Button)findViewById(R.id.button1);
		final Button YESbutton = (Button)findViewById(R.id.resultYESbutton);
		final Button NObutton = (Button)findViewById(R.id.resultNObutton);
		Button helpbutton = (Button)findViewById(R.id.helpButton);
		Button helpbackbutton = (Button)findViewById(R.id.helpbackButton);
		Button Q25button = (Button)findViewById(R.id.ans25Button);
		Button Q50button = (Button)findViewById(R.id.ans50Button);
		Button Q100button = (Button)findViewById(R.id.ans100Button);
		Button survivalbutton = (Button)findViewById(R.id.survivalButton);
		final ImageButton iButton = (ImageButton)findViewById(R.id.imageButton1);
		final ImageButton iButton2 = (ImageButton)findViewById(R.id.imageButton2);
		final ImageButton iButton3 = (ImageButton)findViewById(R.id.imageButton3);
				
		//Assign ids to the radio buttons of the radio group
		radioGroup.getChildAt(0).setId(R.id.RadioButton01);
		// Ids are assigned by child position, so children 0 to 5 map to options A to F; tool5050
		// relies on that order when it walks the group's children.
		radioGroup.getChildAt(1).setId(R.id.RadioButton02);
		radioGroup.getChildAt(2).setId(R.id.RadioButton03);
		radioGroup.getChildAt(3).setId(R.id.RadioButton04);
		radioGroup.getChildAt(4).setId(R.id.RadioButton05);
		radioGroup.getChildAt(5).setId(R.id.RadioButton06);
		// The first option starts checked so Submit always finds a selected id; the Next handler
		// resets the check the same way.
		radioGroup.check(R.id.RadioButton01);
		
		// These lookups must come after the setId calls above, since they find the buttons by the
		// ids just assigned.
		final RadioButton rb1 = (RadioButton)findViewById(R.id.RadioButton01);
		final RadioButton rb2 = (RadioButton)findViewById(R.id.RadioButton02);
		final RadioButton rb3 = (RadioButton)findViewById(R.id.RadioButton03);
		final RadioButton rb4 = (RadioButton)findViewById(R.id.RadioButton04);
		final RadioButton rb5 = (RadioButton)findViewById(R.id.RadioButton05);
		final RadioButton rb6 = (RadioButton)findViewById(R.id.RadioButton06);
		
		//Set default color
		rb1.setBackgroundColor(Color.TRANSPARENT);
		rb2.setBackgroundColor(Color.TRANSPARENT);
		rb3.setBackgroundColor(Color.TRANSPARENT);
		rb4.setBackgroundColor(Color.TRANSPARENT);
		rb5.setBackgroundColor(Color.TRANSPARENT);
		rb6.setBackgroundColor(Color.TRANSPARENT);
		
		//Show the explanation when the correct option is tapped after submitting
		rb1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Once an answer is submitted the main button reads "Next". Tapping the correct
				// option then swaps the option list for its explanation, using the TRANS
				// preference, which defaults to the integer in the lang string resource. Tapping a
				// wrong option does nothing.
				if(modelAns.equals("A")==true)
			  {
				  if(button.getText().equals("Next")){
					  trophy.setTrophy("B4");
					  settings = getSharedPreferences("PREF_SETTINGS", MODE_PRIVATE);
					  // The lang resource must hold an integer, because it is parsed as the
					  // default value.
					  int pref_trans = settings.getInt("TRANS", Integer.parseInt(getBaseContext().getResources().getString(R.string.lang)));
					  DisplayExplain(explaintextView,pref_trans,ph_verb);
					  radioGroup.setVisibility(View.GONE);
					  explainscrollView.setVisibility(View.VISIBLE);
					  explainBackButton.setVisibility(View.VISIBLE);
				  }
			  }
			}
	});
		
		//Show the explanation when the correct option is tapped after submitting
		rb2.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Same as the A listener, for option B.
				if(modelAns.equals("B")==true)
			  {
				  if(button.getText().equals("Next")){
					  trophy.setTrophy("B4");
					  settings = getSharedPreferences("PREF_SETTINGS", MODE_PRIVATE);
					  int pref_trans = settings.getInt("TRANS", Integer.parseInt(getBaseContext().getResources().getString(R.string.lang)));
					  DisplayExplain(explaintextView,pref_trans,ph_verb);
					  radioGroup.setVisibility(View.GONE);
					  explainscrollView.setVisibility(View.VISIBLE);
					  explainBackButton.setVisibility(View.VISIBLE);
				  }
				  	
			  }
			}
	});
		
		//Show the explanation when the correct option is tapped after submitting
		rb3.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Same as the A listener, for option C.
				if(modelAns.equals("C")==true)
			  {
				  if(button.getText().equals("Next")){
					  trophy.setTrophy("B4");
					  settings = getSharedPreferences("PREF_SETTINGS", MODE_PRIVATE);
					  int pref_trans = settings.getInt("TRANS", Integer.parseInt(getBaseContext().getResources().getString(R.string.lang)));
					  DisplayExplain(explaintextView,pref_trans,ph_verb);
					  radioGroup.setVisibility(View.GONE);
					  explainscrollView.setVisibility(View.VISIBLE);
					  explainBackButton.setVisibility(View.VISIBLE);
				  }
				  
			  }
			}
	});
		
		//Show the explanation when the correct option is tapped after submitting
		rb4.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Same as the A listener, for option D.
				if(modelAns.equals("D")==true)
			  {
				  if(button.getText().equals("Next")){
					  trophy.setTrophy("B4");
					  settings = getSharedPreferences("PREF_SETTINGS", MODE_PRIVATE);
					  int pref_trans = settings.getInt("TRANS", Integer.parseInt(getBaseContext().getResources().getString(R.string.lang)));
					  DisplayExplain(explaintextView,pref_trans,ph_verb);
					  radioGroup.setVisibility(View.GONE);
					  explainscrollView.setVisibility(View.VISIBLE);
					  explainBackButton.setVisibility(View.VISIBLE);
				  }
				  	
			  }
			}
	});
		
		//Show the explanation when the correct option is tapped after submitting
		rb5.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Same as the A listener, for option E.
				if(modelAns.equals("E")==true)
			  {
					  if(button.getText().equals("Next")){
						  trophy.setTrophy("B4");
						  settings = getSharedPreferences("PREF_SETTINGS", MODE_PRIVATE);
						  int pref_trans = settings.getInt("TRANS", Integer.parseInt(getBaseContext().getResources().getString(R.string.lang)));
						  DisplayExplain(explaintextView,pref_trans,ph_verb);
						  radioGroup.setVisibility(View.GONE);
						  explainscrollView.setVisibility(View.VISIBLE);
						  explainBackButton.setVisibility(View.VISIBLE);
					  }
				  
			  }
			}
	});
		
		//Show the explanation when the correct option is tapped after submitting
		rb6.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Same as the A listener, for option F.
				if(modelAns.equals("F")==true)
			  {
				  if(button.getText().equals("Next")){
					  trophy.setTrophy("B4");
					  settings = getSharedPreferences("PREF_SETTINGS", MODE_PRIVATE);
					  int pref_trans = settings.getInt("TRANS", Integer.parseInt(getBaseContext().getResources().getString(R.string.lang)));
					  DisplayExplain(explaintextView,pref_trans,ph_verb);
					  radioGroup.setVisibility(View.GONE);
					  explainscrollView.setVisibility(View.VISIBLE);
					  explainBackButton.setVisibility(View.VISIBLE);
				  }
				  
			  }
			}
	});
		
		explainBackButton.setOnClickListener(new View.OnClickListener() {
			   @Override
			   public void onClick(View arg0) {
				   // Restores the option list hidden by an option listener; the Next handler
				   // performs the same reset.
				   radioGroup.setVisibility(View.VISIBLE);
				   explainscrollView.setVisibility(View.GONE);
				   explainBackButton.setVisibility(View.GONE);
			   }
			  });
		
		// The combo image starts hidden and is hidden again at every main-button tap, so each
		// streak animation appears only for one answer.
		final ImageView aImage = (ImageView) findViewById(R.id.imageView1);//display combo
		aImage.setVisibility(View.GONE);
		
		// Three animations, used for streaks of 2 to 5, 6 to 9, and 10 or more.
		Animation comboAnim1 = AnimationUtils.loadAnimation(this,R.anim.combo_anim_1);
		Animation comboAnim2 = AnimationUtils.loadAnimation(this,R.anim.combo_anim_2);
		Animation comboAnim3 = AnimationUtils.loadAnimation(this,R.anim.combo_anim_3);
		
		// The stars show the tier: DisplayQuestion makes one, two or three of them visible for
		// difficulty 25, 50 or 75.
		ImageView starImage = (ImageView) findViewById(R.id.starimageView1);
		ImageView starImage2 = (ImageView) findViewById(R.id.starimageView2);
		ImageView starImage3 = (ImageView) findViewById(R.id.starimageView3);
		
		scoretextView.setText(Integer.toString(score));
		
		//Help Page
		helpbutton.setOnClickListener(new View.OnClickListener() {
			 
			   @Override
			   public void onClick(View arg0) {
	   			playViewFlipper.setInAnimation(PlayActivity.this, R.anim.push_left_in);
	   			playViewFlipper.setOutAnimation(PlayActivity.this, R.anim.push_left_out);
	   			// Flipper child 2 holds the help page and child 1 the question screen; the
	   			// help-back, YES and NO handlers all return to child 0.
	   			playViewFlipper.setDisplayedChild(2);
			   }
			  });
		
		helpbackbutton.setOnClickListener(new View.OnClickListener() {
			   @Override
			   public void onClick(View arg0) {
				   playViewFlipper.setInAnimation(PlayActivity.this, R.anim.push_right_in);
				   playViewFlipper.setOutAnimation(PlayActivity.this, R.anim.push_right_out);
				   playViewFlipper.setDisplayedChild(0);
			   }
		});
		
		//25 Level
		Q25button.setOnClickListener(new View.OnClickListener() {
			 
			   @Override
			   public void onClick(View arg0) {
		  			// Starts a 25-question run. It sizes the per-question arrays, opens both
		  			// databases, queries rows by score_level excluding answeredQ, and shows one at
		  			// random. The query must return at least one row, since Random.nextInt needs a
		  			// positive bound.
		  			maxQnum = 25;
		  			currentQID = new int[maxQnum];
		  			chosenAnsText = new String[maxQnum];
		  			modelAnsText = new String[maxQnum];
		  			db.open();
		  			recorddb.open();
		  			c = db.getdifficultyQuestion(score_level,answeredQ);
		  			Random rand = new Random();
		  			int ranNum =  rand.nextInt(c.getCount());
		  			c.moveToPosition(ranNum);
		  			answeredQ += (","+c.getString(0));
			  		// The id in column 0 goes into answeredQ, so it is not asked again, and into
			  		// currentQID for the saved record.
			  		currentQID[Qnum-1] = Integer.parseInt(c.getString(0));
		   			// DisplayQuestion sets mark and difficulty and returns the letter of the
		   			// correct slot, which may differ from column 8.
		   			modelAns=DisplayQuestion(textView,Qnum,c,rb1,rb2,rb3,rb4,rb5,rb6,Integer.parseInt(c.getString(10)),starImage,starImage2,starImage3);
		   			// Kept so the option listeners can show this question's explanation after
		   			// Submit.
		   			ph_verb=c.getString(11);
		   			playViewFlipper.setDisplayedChild(1);
		  			// The cursor can be closed here because every needed column has been copied
		  			// into fields.
		  			c.close();
		   }
		  });
		
		//50 Level
		Q50button.setOnClickListener(new View.OnClickListener() {
			 
			   @Override
			   public void onClick(View arg0) {
		  			// Same as the 25-question button, with 50 questions.
		  			maxQnum = 50;
		  			currentQID = new int[maxQnum];
		  			chosenAnsText = new String[maxQnum];
		  			modelAnsText = new String[maxQnum];
		  			db.open();
		  			recorddb.open();
		  			c = db.getdifficultyQuestion(score_level,answeredQ);
		  			Random rand = new Random();
		  			int ranNum =  rand.nextInt(c.getCount());
		  			c.moveToPosition(ranNum);
		  			answeredQ += (","+c.getString(0));
			  		currentQID[Qnum-1] = Integer.parseInt(c.getString(0));
		   			modelAns=DisplayQuestion(textView,Qnum,c,rb1,rb2,rb3,rb4,rb5,rb6,Integer.parseInt(c.getString(10)),starImage,starImage2,starImage3);
		   			ph_verb=c.getString(11);
		   			playViewFlipper.setDisplayedChild(1);
		  			c.close();
		   }
		  });
		
		//100 Level
		Q100button.setOnClickListener(new View.OnClickListener() {
			 
			   @Override
			   public void onClick(View arg0) {
		  			// Same as the 25-question button, with 100 questions.
		  			maxQnum = 100;
		  			currentQID = new int[maxQnum];
		  			chosenAnsText = new String[maxQnum];
		  			modelAnsText = new String[maxQnum];
		  			db.open();
		  			recorddb.open();
		  			c = db.getdifficultyQuestion(score_level,answeredQ);
		  			Random rand = new Random();
		  			int ranNum =  rand.nextInt(c.getCount());
		  			c.moveToPosition(ranNum);
		  			answeredQ += (","+c.getString(0));
			  		currentQID[Qnum-1] = Integer.parseInt(c.getString(0));
		   			modelAns=DisplayQuestion(textView,Qnum,c,rb1,rb2,rb3,rb4,rb5,rb6,Integer.parseInt(c.getString(10)),starImage,starImage2,starImage3);
		   			ph_verb=c.getString(11);
		   			playViewFlipper.setDisplayedChild(1);
		  			c.close();
		   }
		  });
		
		//Survival
		survivalbutton.setOnClickListener(new View.OnClickListener() {
			 
			   @Override
			   public void onClick(View arg0) {
		  			// Survival uses 1000 as both the array size and the end point. It queries by
		  			// answeredQ alone, without score_level, here and for every later question.
		  			maxQnum = 1000;
		  			survival=1;
		  			currentQID = new int[maxQnum];
		  			chosenAnsText = new String[maxQnum];
		  			modelAnsText = new String[maxQnum];
		  			db.open();
		  			recorddb.open();
		  			c = db.getdifficultyQuestion(answeredQ);
		  			Random rand = new Random();
		  			int ranNum =  rand.nextInt(c.getCount());
		  			c.moveToPosition(ranNum);
		  			answeredQ += (","+c.getString(0));
			  		currentQID[Qnum-1] = Integer.parseInt(c.getString(0));
		   			modelAns=DisplayQuestion(textView,Qnum,c,rb1,rb2,rb3,rb4,rb5,rb6,Integer.parseInt(c.getString(10)),starImage,starImage2,starImage3);
		   			ph_verb=c.getString(11);
		   			playViewFlipper.setDisplayedChild(1);
		  			c.close();
		   }
		  });
		
		//50:50 button
		iButton.setOnClickListener(new View.OnClickListener() {
		 
		   @Override
		   public void onClick(View arg0) {
			   // The first 50:50 button works only before the answer is submitted. After one use
			   // it stays disabled until YES or NO resets the run.
			   if(button.getText().equals("Submit")){
				   iButton.setClickable(false);
				   iButton.setBackgroundResource(R.drawable.tool5050_used);
				   tool5050(radioGroup,modelAns,difficulty,rb1,rb2,rb3,rb4,rb5,rb6);
				   trophy.setTrophy("B6");
			   }
		   }
		  });
		
		//50:50 button unlocked by a 10 combo
		iButton2.setOnClickListener(new View.OnClickListener() {
			 
			   @Override
			   public void onClick(View arg0) {
				   if(button.getText().equals("Submit")){
					   // The used flag stops the combo-10 check from unlocking this button again
					   // in the same run.
					   iButton2used = 1;
					   iButton2.setClickable(false);
					   iButton2.setBackgroundResource(R.drawable.tool5050_used);
					   tool5050(radioGroup,modelAns,difficulty,rb1,rb2,rb3,rb4,rb5,rb6);
					   trophy.setTrophy("B6");
				   }
				 
			   }
			  });
		
		//50:50 button unlocked by a 20 combo
		iButton3.setOnClickListener(new View.OnClickListener() {
			 
			   @Override
			   public void onClick(View arg0) {
				   if(button.getText().equals("Submit")){
					   // Same as the combo-10 button, with the flag checked at combo 20.
					   iButton3used = 1;
					   iButton3.setClickable(false);
					   iButton3.setBackgroundResource(R.drawable.tool5050_used);
					   tool5050(radioGroup,modelAns,difficulty,rb1,rb2,rb3,rb4,rb5,rb6);
					   trophy.setTrophy("B6");
				   }
			   }
			  });
		
		// Only the first 50:50 button is usable at the start; the Submit handler unlocks the other
		// two at combo 10 and 20.
		iButton.setClickable(true);
		iButton2.setClickable(false);
		iButton3.setClickable(false);
		
		//User wants to save record
		YESbutton.setOnClickListener(new View.OnClickListener() {
			 
			   @Override
			   public void onClick(View arg0) {
		  			   // Saves the finished run. It formats the current time as "yyyy-MM-dd
		  			   // HH:mm", maps the run type to a mode number, stores each wrong answer and
		  			   // then the summary record, and finally resets every counter.
		  			   cal=Calendar.getInstance();
		  			   cal.setTimeInMillis(System.currentTimeMillis());
		  			   Date d = cal.getTime();
		  			   SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		  			   String d_format = sdf.format(d);
		  			   
		  			   // The mode follows the question count. Survival gets 3 only because its
		  			   // maxQnum of 1000 matches none of the fixed sizes.
		  			   int mode=0;
		  			   if(maxQnum==25){ mode=0; }
		  			   else if(maxQnum==50){ mode=1; }
		  			   else if(maxQnum==100){ mode=2; }
		  			   else if(survival==1){ mode=3; }

		  			   c = recorddb.getAllRecords();

		  			   // Slots for questions never reached stay null and are skipped. A slot
		  			   // counts as wrong when the chosen text differs from the correct text; for
		  			   // example, chosen "look up" against correct "look into" stores one wrong
		  			   // row.
		  			   for(int i=0;i<maxQnum;i++){
		  				   
		  				   if(chosenAnsText[i]!=null && modelAnsText[i]!=null){
		  				   
			  				   if(chosenAnsText[i].equals(modelAnsText[i])==false){
			  					   // Each wrong row is tagged with the record count plus one. That
			  					   // count is read before insertRecord adds the summary, so all
			  					   // wrong answers of this run share one number.
			  					   recorddb.insertWrongRecord(c.getCount()+1,currentQID[i],chosenAnsText[i],modelAnsText[i]);
			  				   }
		  				}
		  			   }

		   			   recorddb.insertRecord(Integer.toString(maxcombo),Integer.toString(score),d_format,Integer.toString(correct),Integer.toString(incorrect),mode);

		   			   String message = "Your record is saved successfully! You can read your saved records in RECORD tab.";
		   			   AlertDialog alert = PlayActivity.this.createDialogBox(message);
		   			   alert.show();
		   			   
		  			   // The reset keeps maxQnum, so the new arrays have the last run's size; each
		  			   // level button reallocates them anyway.
		  			   Qnum=1;
		   			   score_level = 50;
		   			   score = 0;
		   			   combo = 0;
		   			   maxcombo = 0;
		   			   answeredQ = "0";
		   			   currentQID = new int[maxQnum];
		   			   chosenAnsText = new String[maxQnum];
		   			   modelAnsText = new String[maxQnum];
		   			   iButton2used = 0;
		   			   iButton3used = 0;
		   			   correct = 0;
		   			   incorrect = 0;
		   			   survival = 0;
		   			   correcttextView.setText(Integer.toString(correct));
		   			   incorrecttextView.setText(Integer.toString(incorrect));
		   			   scoretextView.setText(Integer.toString(score));
		   			   // The summary screen set a different text colour, so it is set back to
		   			   // black.
		   			   textView.setTextColor(Color.BLACK);
		  		
				  //Display screen to play next question
		  			   c.close();
				  // A question is loaded at once, and DisplayQuestion makes visible again the
				  // option buttons its tier uses, which the summary screen had hidden. The flip to
				  // child 0 then waits for a level button, which loads another question.
				  c = db.getdifficultyQuestion(score_level,answeredQ);
				  Random rand = new Random();
		  			int ranNum =  rand.nextInt(c.getCount());
		  			c.moveToPosition(ranNum);
		  			answeredQ += (","+c.getString(0));
			  		currentQID[Qnum-1] = Integer.parseInt(c.getString(0));
			 			
		   			modelAns=DisplayQuestion(textView,Qnum,c,rb1,rb2,rb3,rb4,rb5,rb6,Integer.parseInt(c.getString(10)),starImage,starImage2,starImage3);
		   			ph_verb=c.getString(11);
		   			// The summary screen made the main button invisible; it returns to the Submit
		   			// state.
		   			button.setText("Submit");button.setVisibility(View.VISIBLE);
		   			// The 50:50 buttons get their starting images and clickability back, matching
		   			// the state set in onCreate.
		   			iButton.setBackgroundResource(R.drawable.tool5050);
		   			iButton.setClickable(true);
		   			iButton2.setBackgroundResource(R.drawable.tool5050_10combo);
		   			iButton2.setClickable(false);
		   			iButton3.setBackgroundResource(R.drawable.tool5050_20combo);
		   			iButton3.setClickable(false);
		   			YESbutton.setVisibility(View.GONE);
		   			NObutton.setVisibility(View.GONE);
					rb1.setBackgroundColor(Color.TRANSPARENT);
					rb2.setBackgroundColor(Color.TRANSPARENT);
					rb3.setBackgroundColor(Color.TRANSPARENT);
					rb4.setBackgroundColor(Color.TRANSPARENT);
					rb5.setBackgroundColor(Color.TRANSPARENT);
					rb6.setBackgroundColor(Color.TRANSPARENT);
					playViewFlipper.setDisplayedChild(0);
					c.close();
			  		
			   }
			  });
		
		//User does not want to save record
		NObutton.setOnClickListener(new View.OnClickListener() {
			 
			   @Override
			   public void onClick(View arg0) {
		  			   // Discards the run: it performs the same reset and reload as the YES
		  			   // handler, but writes nothing to recorddb.
		  			   Qnum=1;
		   			   score_level = 50;
		   			   score = 0;
		   			   combo = 0;
		   			   maxcombo = 0;
		   			   answeredQ = "0";
		   			   currentQID = new int[maxQnum];
		   			   chosenAnsText = new String[maxQnum];
		   			   modelAnsText = new String[maxQnum];
		   			   iButton2used = 0;
		   			   iButton3used = 0;
		   			   correct = 0;
		   			   incorrect = 0;
		   			   survival = 0;
		   			   correcttextView.setText(Integer.toString(correct));
		   			   incorrecttextView.setText(Integer.toString(incorrect));
		   			   scoretextView.setText(Integer.toString(score));
		   			   textView.setTextColor(Color.BLACK);
		   			   
				  //Display screen to play next question
				  c = db.getdifficultyQuestion(score_level,answeredQ);
				  Random rand = new Random();
		  			int ranNum =  rand.nextInt(c.getCount());
		  			c.moveToPosition(ranNum);
		  			answeredQ += (","+c.getString(0));
			  		currentQID[Qnum-1] = Integer.parseInt(c.getString(0));
			 			
		   			modelAns=DisplayQuestion(textView,Qnum,c,rb1,rb2,rb3,rb4,rb5,rb6,Integer.parseInt(c.getString(10)),starImage,starImage2,starImage3);
		   			ph_verb=c.getString(11);
		   			button.setText("Submit");button.setVisibility(View.VISIBLE);
		   			iButton.setBackgroundResource(R.drawable.tool5050);
		   			iButton.setClickable(true);
		   			iButton2.setBackgroundResource(R.drawable.tool5050_10combo);
		   			iButton2.setClickable(false);
		   			iButton3.setBackgroundResource(R.drawable.tool5050_20combo);
		   			iButton3.setClickable(false);
		   			YESbutton.setVisibility(View.GONE);
		   			NObutton.setVisibility(View.GONE);
				rb1.setBackgroundColor(Color.TRANSPARENT);
				rb2.setBackgroundColor(Color.TRANSPARENT);
				rb3.setBackgroundColor(Color.TRANSPARENT);
				rb4.setBackgroundColor(Color.TRANSPARENT);
				rb5.setBackgroundColor(Color.TRANSPARENT);
				rb6.setBackgroundColor(Color.TRANSPARENT);
					playViewFlipper.setDisplayedChild(0);
					c.close();

			  		
			   }
			  });
		
		//Check on click 
		button.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				aImage.setVisibility(View.GONE);
			  // The button text is the only record of whether the current question is awaiting
			  // Submit or Next; the option and 50:50 listeners read it too.
			  if(button.getText().equals("Submit"))
			  {
				  // The checked id gives the chosen letter. The option text is recovered by
				  // splitting on the "X. " prefix that DisplayQuestion adds, so "B. look up"
				  // yields "look up" at index 1.
				  switch(radioGroup.getCheckedRadioButtonId()){
				  case R.id.RadioButton01:
					  chosenAns="A";
					  String[] chosenAnsText_temp = ((rb1.getText()).toString()).split("A. ");
					  chosenAnsText[Qnum-1] = chosenAnsText_temp[1];
					  break;
				  case R.id.RadioButton02:
					  chosenAns="B";
					  chosenAnsText_temp = ((rb2.getText()).toString()).split("B. ");
					  chosenAnsText[Qnum-1] = chosenAnsText_temp[1];
					  break;
				  case R.id.RadioButton03:
					  chosenAns="C";
					  chosenAnsText_temp = ((rb3.getText()).toString()).split("C. ");
					  chosenAnsText[Qnum-1] = chosenAnsText_temp[1];
					  break;
				  case R.id.RadioButton04:
					  chosenAns="D";
					  chosenAnsText_temp = ((rb4.getText()).toString()).split("D. ");
					  chosenAnsText[Qnum-1] = chosenAnsText_temp[1];
					  break;
				  case R.id.RadioButton05:
					  chosenAns="E";
					  chosenAnsText_temp = ((rb5.getText()).toString()).split("E. ");
					  chosenAnsText[Qnum-1] = chosenAnsText_temp[1];
					  break;
				  case R.id.RadioButton06:
					  chosenAns="F";
					  chosenAnsText_temp = ((rb6.getText()).toString()).split("F. ");
					  chosenAnsText[Qnum-1] = chosenAnsText_temp[1];
					  break;
				 }
				  // On a correct answer the code raises score_level, combo and correct, stores the
				  // correct text, and marks the right option with a cyan background and a tick.
				  if(chosenAns.equals(modelAns)==true)
				  {
					  score_level += mark;
					  combo++;
					  correct++;
					  // The survival milestone at 500 correct answers passes a code to trophy.
					  if(survival == 1 && correct ==500){
						  trophy.setTrophy("G3");
					  }
					  correcttextView.setText(Integer.toString(correct));
					  if(combo>maxcombo)
						  maxcombo=combo;
					  if(modelAns.equals("A")==true){
						  String[] modelAnsText_temp = ((rb1.getText()).toString()).split("A. ");
						  modelAnsText[Qnum-1] = modelAnsText_temp[1];
						  // The toast shows the same gain as the score update below: mark times
						  // the combo, capped at 50.
						  Toast.makeText(PlayActivity.this, "CORRECT! +"+Integer.toString(mark*Math.min(combo,50))+" Scores", Toast.LENGTH_SHORT).show();
						  rb1.setBackgroundColor(Color.CYAN);
						  rb1.setCompoundDrawablesWithIntrinsicBounds(null, null, getBaseContext().getResources().getDrawable(R.drawable.tick_question),null);
						  }
					  else if(modelAns.equals("B")==true){
						  String[] modelAnsText_temp = ((rb2.getText()).toString()).split("B. ");
						  modelAnsText[Qnum-1] = modelAnsText_temp[1];
						  Toast.makeText(PlayActivity.this, "CORRECT! +"+Integer.toString(mark*Math.min(combo,50))+" Scores", Toast.LENGTH_SHORT).show();
						  rb2.setBackgroundColor(Color.CYAN);
						  rb2.setCompoundDrawablesWithIntrinsicBounds(null, null, getBaseContext().getResources().getDrawable(R.drawable.tick_question),null);
						  }
					  else if(modelAns.equals("C")==true){
						  String[] modelAnsText_temp = ((rb3.getText()).toString()).split("C. ");
						  modelAnsText[Qnum-1] = modelAnsText_temp[1];
						  Toast.makeText(PlayActivity.this, "CORRECT! +"+Integer.toString(mark*Math.min(combo,50))+" Scores", Toast.LENGTH_SHORT).show();
						  rb3.setBackgroundColor(Color.CYAN);
						  rb3.setCompoundDrawablesWithIntrinsicBounds(null, null, getBaseContext().getResources().getDrawable(R.drawable.tick_question),null);
						  }
					  else if(modelAns.equals("D")==true){
						  String[] modelAnsText_temp = ((rb4.getText()).toString()).split("D. ");
						  modelAnsText[Qnum-1] = modelAnsText_temp[1];
						  Toast.makeText(PlayActivity.this, "CORRECT! +"+Integer.toString(mark*Math.min(combo,50))+" Scores", Toast.LENGTH_SHORT).show();
						  rb4.setBackgroundColor(Color.CYAN);
						  rb4.setCompoundDrawablesWithIntrinsicBounds(null, null, getBaseContext().getResources().getDrawable(R.drawable.tick_question),null);
						  }
					  else if(modelAns.equals("E")==true){
						  String[] modelAnsText_temp = ((rb5.getText()).toString()).split("E. ");
						  modelAnsText[Qnum-1] = modelAnsText_temp[1];
						  Toast.makeText(PlayActivity.this, "CORRECT! +"+Integer.toString(mark*Math.min(combo,50))+" Scores", Toast.LENGTH_SHORT).show();
						  rb5.setBackgroundColor(Color.CYAN);
						  rb5.setCompoundDrawablesWithIntrinsicBounds(null, null, getBaseContext().getResources().getDrawable(R.drawable.tick_question),null);
						  }
					  else if(modelAns.equals("F")==true){
						  String[] modelAnsText_temp = ((rb6.getText()).toString()).split("F. ");
						  modelAnsText[Qnum-1] = modelAnsText_temp[1];
						  Toast.makeText(PlayActivity.this, "CORRECT! +"+Integer.toString(mark*Math.min(combo,50))+" Scores", Toast.LENGTH_SHORT).show();
						  rb6.setBackgroundColor(Color.CYAN);
						  rb6.setCompoundDrawablesWithIntrinsicBounds(null, null, getBaseContext().getResources().getDrawable(R.drawable.tick_question),null);
						  }
					  // The gain is mark times combo up to a combo of 50, then mark times 50.
					  // Example: mark 3 with combo 4 adds 12, and combo 60 adds 150. combo was
					  // just incremented, so it is at least 1 here.
					  if(combo>0 && combo<51)
						  score+=(mark*combo);
					  else if(combo>49)
						  score+=(mark*50);
					  else
						  score+=mark;
					  
					  // The upper clamp keeps score_level within 0 to 100 after the increment
					  // above.
					  if(score_level>100)
						  score_level=100;
					  
					  // The streak length picks one of three animations; a single right answer
					  // shows no combo image.
					  if(combo>1 && combo<6){
	  					  DisplayCombo(combo,aImage,comboAnim1);
					  }
					  else if(combo>5 && combo<10){
						  DisplayCombo(combo,aImage,comboAnim2);
					  }
					  else if(combo>9){
						  DisplayCombo(combo,aImage,comboAnim3);
						  // At 10 and 20 consecutive right answers the second and third 50:50
						  // buttons unlock unless already used in this run. Codes go to trophy at
						  // combos 10, 20, 30, 40 and 50.
						  if(combo==10){
							  trophy.setTrophy("B7");
							  if(iButton2used!=1){
								  iButton2.setBackgroundResource(R.drawable.tool5050);
								  iButton2.setClickable(true);
							  }
						  }
						  if(combo==20){
							  trophy.setTrophy("S2");
							  if(iButton3used!=1){
								  iButton3.setBackgroundResource(R.drawable.tool5050);
								  iButton3.setClickable(true);
							  }
						  }
						  if(combo==30){
							  trophy.setTrophy("S3");
						  }
						  if(combo==40){
							  trophy.setTrophy("S4");
						  }
						  if(combo==50){
							  trophy.setTrophy("G1");
						  }
					  } 
					  
					  scoretextView.setText(Integer.toString(score));
					  button.setText("Next");
					  // Cleared so that a survival run continues at the next tap.
					  incorrect_previous = 0;
				  }//end if
				  else if(chosenAns.equals(modelAns)==false){
					  score_level -= mark;
					  incorrect++;
					  incorrecttextView.setText(Integer.toString(incorrect));
					  if(modelAns.equals("A")==true){
						  String[] modelAnsText_temp = ((rb1.getText()).toString()).split("A. ");
						  modelAnsText[Qnum-1] = modelAnsText_temp[1];
						  rb1.setCompoundDrawablesWithIntrinsicBounds(null, null, getBaseContext().getResources().getDrawable(R.drawable.correct_arrow),null);
					      }
					  else if(modelAns.equals("B")==true){
						  String[] modelAnsText_temp = ((rb2.getText()).toString()).split("B. ");
						  modelAnsText[Qnum-1] = modelAnsText_temp[1];
						  rb2.setCompoundDrawablesWithIntrinsicBounds(null, null, getBaseContext().getResources().getDrawable(R.drawable.correct_arrow),null);
					      }
					  else if(modelAns.equals("C")==true){
						  String[] modelAnsText_temp = ((rb3.getText()).toString()).split("C. ");
						  modelAnsText[Qnum-1] = modelAnsText_temp[1];
						  rb3.setCompoundDrawablesWithIntrinsicBounds(null, null, getBaseContext().getResources().getDrawable(R.drawable.correct_arrow),null);
					      }
					  else if(modelAns.equals("D")==true){
						  String[] modelAnsText_temp = ((rb4.getText()).toString()).split("D. ");
						  modelAnsText[Qnum-1] = modelAnsText_temp[1];
						  rb4.setCompoundDrawablesWithIntrinsicBounds(null, null, getBaseContext().getResources().getDrawable(R.drawable.correct_arrow),null);
					      }
					  else if(modelAns.equals("E")==true){
						  String[] modelAnsText_temp = ((rb5.getText()).toString()).split("E. ");
						  modelAnsText[Qnum-1] = modelAnsText_temp[1];
						  rb5.setCompoundDrawablesWithIntrinsicBounds(null, null, getBaseContext().getResources().getDrawable(R.drawable.correct_arrow),null);
					      }
					  else if(modelAns.equals("F")==true){
						  String[] modelAnsText_temp = ((rb6.getText()).toString()).split("F. ");
						  modelAnsText[Qnum-1] = modelAnsText_temp[1];
						  rb6.setCompoundDrawablesWithIntrinsicBounds(null, null, getBaseContext().getResources().getDrawable(R.drawable.correct_arrow),null);
					      }
					  
					  if(chosenAns.equals("A")==true){
						  rb1.setCompoundDrawablesWithIntrinsicBounds(null, null, getBaseContext().getResources().getDrawable(R.drawable.cross), null);}
					  else if(chosenAns.equals("B")==true){
						  rb2.setCompoundDrawablesWithIntrinsicBounds(null, null, getBaseContext().getResources().getDrawable(R.drawable.cross), null);}
					  else if(chosenAns.equals("C")==true){
						  rb3.setCompoundDrawablesWithIntrinsicBounds(null, null, getBaseContext().getResources().getDrawable(R.drawable.cross), null);}
					  else if(chosenAns.equals("D")==true){
						  rb4.setCompoundDrawablesWithIntrinsicBounds(null, null, getBaseContext().getResources().getDrawable(R.drawable.cross), null);}
					  else if(chosenAns.equals("E")==true){
						  rb5.setCompoundDrawablesWithIntrinsicBounds(null, null, getBaseContext().getResources().getDrawable(R.drawable.cross), null);}
					  else if(chosenAns.equals("F")==true){
						  rb6.setCompoundDrawablesWithIntrinsicBounds(null, null, getBaseContext().getResources().getDrawable(R.drawable.cross), null);}
					  
					  // The lower clamp keeps score_level from going below 0.
					  if(score_level<0)
						  score_level=0;
					  combo=0;
					  scoretextView.setText(Integer.toString(score));
					  button.setText("Next");
					  // The Next handler reads this flag to end a survival run.
					  incorrect_previous = 1;
				  }//end else if
			  }//end submit
			  else if(button.getText().equals("Next"))
			  {
					// In the Next state the code clears the highlights and closes any open
					// explanation, then loads the next question or shows the summary.
					rb1.setBackgroundColor(Color.TRANSPARENT);
					rb2.setBackgroundColor(Color.TRANSPARENT);
					rb3.setBackgroundColor(Color.TRANSPARENT);
					rb4.setBackgroundColor(Color.TRANSPARENT);
					rb5.setBackgroundColor(Color.TRANSPARENT);
					rb6.setBackgroundColor(Color.TRANSPARENT);
					
					radioGroup.setVisibility(View.VISIBLE);
					explainscrollView.setVisibility(View.GONE);
					explainBackButton.setVisibility(View.GONE);
					
					// Fixed runs end once Qnum reaches maxQnum; survival reaches this branch only
					// at 1000.
					if(Qnum<maxQnum)
					{
				    	if(survival==1)
				    		c = db.getdifficultyQuestion(answeredQ);
				    	else	
				    		c = db.getdifficultyQuestion(score_level,answeredQ);
				    	Random rand = new Random();
				    	int ranNum = rand.nextInt(c.getCount());
				    	c.moveToPosition(ranNum);

						// Qnum and the arrays advance only when the cursor sits on a valid row;
						// otherwise the button keeps reading "Next".
						if(c!=null && c.isAfterLast()==false && c.isBeforeFirst() == false && c.getCount()>0)
						{	
					  		Qnum++;
					  		answeredQ += (","+c.getString(0));
					  		currentQID[Qnum-1] = Integer.parseInt(c.getString(0));
					  		textView.setText("Q"+Qnum+". "+c.getString(1));
					  		modelAns=DisplayQuestion(textView,Qnum,c,rb1,rb2,rb3,rb4,rb5,rb6,Integer.parseInt(c.getString(10)),starImage,starImage2,starImage3);
					  		ph_verb=c.getString(11);
					  		// Each new question starts with option A checked, so Submit always has
					  		// a selection.
					  		radioGroup.check(R.id.RadioButton01);
					  		button.setText("Submit");
						}
						c.close();
					 	
					 }
					else{
						// The summary screen hides every option, shows the totals with the YES/NO
						// save choice, and hides the main button so no further Submit can happen.
						textView.setTextColor(0xFFFB6311);
						textView.setText("Test completed! Save record?" + "\nScores: "+Integer.toString(score)+"\nMax. combo: "+Integer.toString(maxcombo)+"\nCorrect: "+Integer.toString(correct)+" Incorrect: "+Integer.toString(incorrect));
						rb1.setVisibility(View.GONE);
						rb2.setVisibility(View.GONE);
						rb3.setVisibility(View.GONE);
						rb4.setVisibility(View.GONE);
						rb5.setVisibility(View.GONE);
						rb6.setVisibility(View.GONE);
						YESbutton.setVisibility(View.VISIBLE);
						NObutton.setVisibility(View.VISIBLE);
		   			    button.setVisibility(View.INVISIBLE);
		   			    
		   			    // For each fixed size, an all-correct or all-wrong result passes a code to
		   			    // trophy.
		   			    if(maxQnum == 25&&correct ==25){
		   			    	trophy.setTrophy("B8");
		   			    }
		   			    if(maxQnum == 25&&correct ==0){
		   			    	trophy.setTrophy("B9");
		   			    }
		   			    if(maxQnum == 50&&correct ==0){
		   			    	trophy.setTrophy("B10");
		   			    }
		   			    if(maxQnum == 50&&correct ==50){
		   			    	trophy.setTrophy("S1");
		   			    }
		   			    if(maxQnum == 100&&correct ==100){
		   			    	trophy.setTrophy("G2");
		   			    }
		   			    if(survival==1&&correct ==1000){
		   			    	trophy.setTrophy("G4");
		   			    }
		   			    
					}
					
					// Survival ends after a wrong answer. This check runs after the next question
					// has been loaded, so the summary replaces that question on screen.
					if(survival==1 && incorrect_previous ==1){
						textView.setTextColor(0xFFFB6311);
						textView.setText("Test completed! Save record?" + "\nScores: "+Integer.toString(score)+"\nMax. combo: "+Integer.toString(maxcombo)+"\nCorrect: "+Integer.toString(correct)+" Incorrect: "+Integer.toString(incorrect));
						rb1.setVisibility(View.GONE);
						rb2.setVisibility(View.GONE);
						rb3.setVisibility(View.GONE);
						rb4.setVisibility(View.GONE);
						rb5.setVisibility(View.GONE);
						rb6.setVisibility(View.GONE);
						YESbutton.setVisibility(View.VISIBLE);
						NObutton.setVisibility(View.VISIBLE);
		   			    button.setVisibility(View.INVISIBLE);

					}
			  }//end Next
			}//end View arg0
	  });//end button onclick
	
    }
    
    @Override
    public void onDestroy(){
    	// Closes the shared cursor if one exists, then both databases.
    	super.onDestroy();
    	//Close the database
    	if(c!=null)
    		c.close();
		db.close();
		recorddb.close();
    }
    
    @Override
    public void onPause() {
         super.onPause();
    }
    
    @Override
	public void onBackPressed() {
		// On the help page Back returns to child 0; on any other screen it asks before finishing
		// the activity.
		if( playViewFlipper.getDisplayedChild()==2){
			playViewFlipper.setInAnimation(PlayActivity.this, R.anim.push_right_in);
			playViewFlipper.setOutAnimation(PlayActivity.this, R.anim.push_right_out);
			playViewFlipper.setDisplayedChild(0);
		}else{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Are you sure you want to exit?")
				   .setCancelable(false)
				   .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					   public void onClick(DialogInterface dialog, int id) {
					PlayActivity.this.finish();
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
	
	/**
	 * Builds, without showing it, a dialog with the given message and one Ok button that only
	 * dismisses it.
	 */
	private AlertDialog createDialogBox(String msg){
		AlertDialog alertbox = new AlertDialog.Builder(this)
		//set message
		.setMessage(msg)
		//set a single Ok button
		.setNeutralButton("Ok", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton){}
		})//setNeutralButton
		.create();//end AlertDialog
		return alertbox;
	}
	
	/**
	 * Fills the question screen from the cursor's current row, reading column 1 as the question, 2
	 * to 7 as options A to F, 8 as the correct letter, 9 as mark and 10 as difficulty. The tier d
	 * decides how many options appear. When the stored correct option would be hidden, its text
	 * moves into a visible slot and the returned letter changes to match; for example, at tier 25
	 * a stored "D" puts column 5 into slot A and returns "A". Any other d leaves the options
	 * untouched and returns column 8 as stored.
	 */
	public String DisplayQuestion(TextView tv,int qnum, Cursor c,RadioButton r1,RadioButton r2,RadioButton r3, RadioButton r4,RadioButton r5,RadioButton r6, int d, ImageView iv, ImageView iv2,ImageView iv3){
		String ms = c.getString(8);
		// The values are trimmed before parsing so padding does not matter; a non-numeric value
		// throws NumberFormatException.
		mark = Integer.parseInt((c.getString(9).trim()));
		difficulty = Integer.parseInt((c.getString(10).trim()));
		switch(d){
			// Tier 25 shows only A and B. A correct C or D moves into A and a correct E or F into
			// B, so the answer always appears opposite column 2 or 3.
			case 25:
				iv.setVisibility(View.VISIBLE);
				iv2.setVisibility(View.INVISIBLE);
				iv3.setVisibility(View.INVISIBLE);
				tv.setText("Q"+qnum+"/"+maxQnum+". "+c.getString(1));
				// Clearing the compound drawables removes the tick, arrow or cross left by the
				// previous question.
				r1.setCompoundDrawables(null, null, null, null);
				r1.setVisibility(View.VISIBLE);r1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				r1.setText("A. "+c.getString(2));
				r2.setVisibility(View.VISIBLE);r2.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				r2.setText("B. "+c.getString(3));
				r3.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				r3.setVisibility(View.INVISIBLE);
				r4.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				r4.setVisibility(View.INVISIBLE);
				r5.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				r5.setVisibility(View.INVISIBLE);
				r6.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				r6.setVisibility(View.INVISIBLE);
				if(ms.equals("C")){
					r1.setText("A. "+c.getString(4));
					ms="A";
				}
				if(ms.equals("D")){
					r1.setText("A. "+c.getString(5));
					ms="A";
				}
				if(ms.equals("E")){
					r2.setText("B. "+c.getString(6));
					ms="B";
				}
				if(ms.equals("F")){
					r2.setText("B. "+c.getString(7));
					ms="B";
				}
				break;
			// Tier 50 shows four options; a correct E or F moves into slot C or D.
			case 50:
				iv.setVisibility(View.VISIBLE);
				iv2.setVisibility(View.VISIBLE);
				iv3.setVisibility(View.INVISIBLE);
				tv.setText("Q"+qnum+"/"+maxQnum+". "+c.getString(1));
				r1.setVisibility(View.VISIBLE);r1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				r1.setText("A. "+c.getString(2));
				r2.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				r2.setText("B. "+c.getString(3));
				r2.setVisibility(View.VISIBLE);
				r3.setVisibility(View.VISIBLE);r3.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				r3.setText("C. "+c.getString(4));
				r4.setVisibility(View.VISIBLE);r4.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				r4.setText("D. "+c.getString(5));
				r5.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				r5.setVisibility(View.INVISIBLE);
				r6.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				r6.setVisibility(View.INVISIBLE);
				if(ms.equals("E")){
					r3.setText("C. "+c.getString(6));
					ms="C";
				}
				if(ms.equals("F")){
					r4.setText("D. "+c.getString(7));
					ms="D";
				}
				break;
			// Tier 75 shows all six options, and column 8 is returned unchanged.
			case 75:
				iv.setVisibility(View.VISIBLE);
				iv2.setVisibility(View.VISIBLE);
				iv3.setVisibility(View.VISIBLE);
				tv.setText("Q"+qnum+"/"+maxQnum+". "+c.getString(1));
				r1.setVisibility(View.VISIBLE);r1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				r1.setText("A. "+c.getString(2));
				r2.setVisibility(View.VISIBLE);r2.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				r2.setText("B. "+c.getString(3));
				r3.setVisibility(View.VISIBLE);r3.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				r3.setText("C. "+c.getString(4));
				r4.setVisibility(View.VISIBLE);r4.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				r4.setText("D. "+c.getString(5));
				r5.setVisibility(View.VISIBLE);r5.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				r5.setText("E. "+c.getString(6));
				r6.setVisibility(View.VISIBLE);r6.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				r6.setText("F. "+c.getString(7));
				break;
		}//end switch
		return ms;
	}//end displayquestion
	
	/**
	 * Hides wrong options by tier and checks the first option still shown. It hides one of two at
	 * tier 25, two of four at 50 and three of six at 75, leaving one, two or three choices. Wrong
	 * indices are drawn at random and redrawn until they differ from the correct index and from
	 * any already hidden; indices 0 to 5 match options A to F.
	 */
	public void tool5050(RadioGroup rg,String ma,int difficulty,RadioButton r1,RadioButton r2,RadioButton r3, RadioButton r4,RadioButton r5,RadioButton r6){
		int modelAnsNum=0;
		int ranNum5050;
		int ranNum5050_2;
		int ranNum5050_75;
		int ranNum5050_75_2;
		int ranNum5050_75_3;

		
		// Converts the letter to a slot index, so "C" becomes 2.
		if(ma.equals("A"))
			modelAnsNum=0;
		else if(modelAns.equals("B"))
			modelAnsNum=1;
		else if(modelAns.equals("C"))
			modelAnsNum=2;
		else if(modelAns.equals("D"))
			modelAnsNum=3;
		else if(modelAns.equals("E"))
			modelAnsNum=4;
		else if(modelAns.equals("F"))
			modelAnsNum=5;
		
		//hide wrong options according to the difficulty
		  switch(difficulty){
		  	case 25:
				 // Tier 25 shows only A and B, so hiding whichever is not correct leaves just the
				 // answer.
				 if(modelAns.equals("A"))
					 r2.setVisibility(View.INVISIBLE);
				 else r1.setVisibility(View.INVISIBLE);
		    	 break;
		  	case 50:
		  		
		  		// Example with correct "B" (index 1): the draws 1, 3 then 0 reject the first and
		  		// hide D and A, leaving B and C.
		  		Random rand = new Random();
		  		ranNum5050 =  rand.nextInt(4);
		  		while(ranNum5050==modelAnsNum){
		  			ranNum5050 =  rand.nextInt(4);
		  		}
		  		switch(ranNum5050){
			  		case 0:
			  			r1.setVisibility(View.INVISIBLE);
			  			break;
			  		case 1:
			  			r2.setVisibility(View.INVISIBLE);
			  			break;
			  		case 2:
			  			r3.setVisibility(View.INVISIBLE);
			  			break;
			  		case 3:
			  			r4.setVisibility(View.INVISIBLE);
			  			break;
		  		}
		  		
		  		ranNum5050_2 =  rand.nextInt(4);
		  		while(ranNum5050_2==modelAnsNum || ranNum5050_2==ranNum5050){
		  			ranNum5050_2 =  rand.nextInt(4);
		  		}
		  		switch(ranNum5050_2){
			  		case 0:
			  			r1.setVisibility(View.INVISIBLE);
			  			break;
			  		case 1:
			  			r2.setVisibility(View.INVISIBLE);
			  			break;
			  		case 2:
			  			r3.setVisibility(View.INVISIBLE);
			  			break;
			  		case 3:
			  			r4.setVisibility(View.INVISIBLE);
			  			break;
		  		}
		    	 break;
		  	case 75:
		  		//Remove three wrong options
		  		Random rand_75 = new Random();
		  		// Tier 75 repeats the same drawing over six slots, three times.
		  		ranNum5050_75 =  rand_75.nextInt(6);
		  		while(ranNum5050_75==modelAnsNum){
		  			ranNum5050_75 =  rand_75.nextInt(6);
		  		}
		  		switch(ranNum5050_75){
		  		case 0:
		  			r1.setVisibility(View.INVISIBLE);
		  			break;
		  		case 1:
		  			r2.setVisibility(View.INVISIBLE);
		  			break;
		  		case 2:
		  			r3.setVisibility(View.INVISIBLE);
		  			break;
		  		case 3:
		  			r4.setVisibility(View.INVISIBLE);
		  			break;
		  		case 4:
		  			r5.setVisibility(View.INVISIBLE);
		  			break;
		  		case 5:
		  			r6.setVisibility(View.INVISIBLE);
		  			break;
		  		}
		  		
		  		ranNum5050_75_2 =  rand_75.nextInt(6);
		  		while(ranNum5050_75_2==modelAnsNum || ranNum5050_75_2==ranNum5050_75){
		  			ranNum5050_75_2 =  rand_75.nextInt(6);
		  		}
		  		switch(ranNum5050_75_2){
		  		case 0:
		  			r1.setVisibility(View.INVISIBLE);
		  			break;
		  		case 1:
		  			r2.setVisibility(View.INVISIBLE);
		  			break;
		  		case 2:
		  			r3.setVisibility(View.INVISIBLE);
		  			break;
		  		case 3:
		  			r4.setVisibility(View.INVISIBLE);
		  			break;
		  		case 4:
		  			r5.setVisibility(View.INVISIBLE);
		  			break;
		  		case 5:
		  			r6.setVisibility(View.INVISIBLE);
		  			break;	
		  		}
		  		
		  		ranNum5050_75_3 =  rand_75.nextInt(6);
		  		while(ranNum5050_75_3==modelAnsNum || ranNum5050_75_3==ranNum5050_75 || ranNum5050_75_3==ranNum5050_75_2){
		  			ranNum5050_75_3 =  rand_75.nextInt(6);
		  		}
		  		switch(ranNum5050_75_3){
		  		case 0:
		  			r1.setVisibility(View.INVISIBLE);
		  			break;
		  		case 1:
		  			r2.setVisibility(View.INVISIBLE);
		  			break;
		  		case 2:
		  			r3.setVisibility(View.INVISIBLE);
		  			break;
		  		case 3:
		  			r4.setVisibility(View.INVISIBLE);
		  			break;
		  		case 4:
		  			r5.setVisibility(View.INVISIBLE);
		  			break;
		  		case 5:
		  			r6.setVisibility(View.INVISIBLE);
		  			break;	
		  		}
		    	 break;
		  }//end switch
		  //set selection to an option which is not invisible
		  int ans_checked=0;
		  // isShown is true only when the view and all its ancestors are visible, so the loop
		  // stops at the first option not hidden. The correct option is never hidden above, so a
		  // stop is always found while the question screen is displayed.
		  while(rg.getChildAt(ans_checked).isShown()==false){
			  ans_checked++;
		  }
		  // Every button is set explicitly so exactly one stays checked.
		  switch(ans_checked){
		  	case 0:r1.setChecked(true);
		  		r2.setChecked(false);
		  		r3.setChecked(false);
		  		r4.setChecked(false);
		  		r5.setChecked(false);
		  		r6.setChecked(false);
		  		break;
		  	case 1:r2.setChecked(true);
				r1.setChecked(false);
				r3.setChecked(false);
				r4.setChecked(false);
				r5.setChecked(false);
				r6.setChecked(false);
				break;
		  	case 2:r3.setChecked(true);
				r2.setChecked(false);
				r1.setChecked(false);
				r4.setChecked(false);
				r5.setChecked(false);
				r6.setChecked(false);
				break;
		  	case 3:r4.setChecked(true);
				r2.setChecked(false);
				r3.setChecked(false);
				r1.setChecked(false);
				r5.setChecked(false);
				r6.setChecked(false);
				break;
		  	case 4:r5.setChecked(true);
				r2.setChecked(false);
				r3.setChecked(false);
				r4.setChecked(false);
				r1.setChecked(false);
				r6.setChecked(false);
				break;
		  	case 5:r6.setChecked(true);
				r2.setChecked(false);
				r3.setChecked(false);
				r4.setChecked(false);
				r5.setChecked(false);
				r1.setChecked(false);
				break; 
		  }
	}//end method
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Shows the streak image for combo values 2 to 50, or one shared image for anything above 50,
	 * then starts the given animation. Values below 2 change nothing.
	 */
	public void DisplayCombo(int combo,ImageView aImage,Animation anim){
		if(combo>=2){
			switch(combo){
				case 2:
  				  	aImage.setBackgroundResource(R.drawable.a2combo);
  				  	break;
				case 3:
  				  	aImage.setBackgroundResource(R.drawable.a3combo);
  				  	break;
				case 4:
  				  	aImage.setBackgroundResource(R.drawable.a4combo);
  				  	break;
				case 5:
  				  	aImage.setBackgroundResource(R.drawable.a5combo);
  				  	break;
				case 6:
  				  	aImage.setBackgroundResource(R.drawable.a6combo);
  				  	break;
				case 7:
  				  	aImage.setBackgroundResource(R.drawable.a7combo);
  				  	break;
				case 8:
  				  	aImage.setBackgroundResource(R.drawable.a8combo);
  				  	break;
				case 9:
  				  	aImage.setBackgroundResource(R.drawable.a9combo);
  				  	break;
				case 10:
  				  	aImage.setBackgroundResource(R.drawable.a10combo);
  				  	break;
				case 11:
  				  	aImage.setBackgroundResource(R.drawable.a11combo);
  				  	break;
				case 12:
  				  	aImage.setBackgroundResource(R.drawable.a12combo);
  				  	break;
				case 13:
  				  	aImage.setBackgroundResource(R.drawable.a13combo);
  				  	break;
				case 14:
  				  	aImage.setBackgroundResource(R.drawable.a14combo);
  				  	break;
				case 15:
  				  	aImage.setBackgroundResource(R.drawable.a15combo);
  				  	break;
				case 16:
  				  	aImage.setBackgroundResource(R.drawable.a16combo);
  				  	break;
				case 17:
  				  	aImage.setBackgroundResource(R.drawable.a17combo);
  				  	break;
				case 18:
  				  	aImage.setBackgroundResource(R.drawable.a18combo);
  				  	break;
				case 19:
  				  	aImage.setBackgroundResource(R.drawable.a19combo);
  				  	break;
				case 20:
  				  	aImage.setBackgroundResource(R.drawable.a20combo);
  				  	break;
				case 21:
  				  	aImage.setBackgroundResource(R.drawable.a21combo);
  				  	break;
				case 22:
  				  	aImage.setBackgroundResource(R.drawable.a22combo);
  				  	break;
				case 23:
  				  	aImage.setBackgroundResource(R.drawable.a23combo);
  				  	break;
				case 24:
  				  	aImage.setBackgroundResource(R.drawable.a24combo);
  				  	break;
				case 25:
  				  	aImage.setBackgroundResource(R.drawable.a25combo);
  				  	break;
				case 26:
  				  	aImage.setBackgroundResource(R.drawable.a26combo);
  				  	break;
				case 27:
  				  	aImage.setBackgroundResource(R.drawable.a27combo);
  				  	break;
				case 28:
  				  	aImage.setBackgroundResource(R.drawable.a28combo);
  				  	break;
				case 29:
  				  	aImage.setBackgroundResource(R.drawable.a29combo);
  				  	break;
				case 30:
  				  	aImage.setBackgroundResource(R.drawable.a30combo);
  				  	break;
				case 31:
  				  	aImage.setBackgroundResource(R.drawable.a31combo);
  				  	break;
				case 32:
  				  	aImage.setBackgroundResource(R.drawable.a32combo);
  				  	break;
				case 33:
  				  	aImage.setBackgroundResource(R.drawable.a33combo);
  				  	break;
				case 34:
  				  	aImage.setBackgroundResource(R.drawable.a34combo);
  				  	break;
				case 35:
  				  	aImage.setBackgroundResource(R.drawable.a35combo);
  				  	break;
				case 36:
  				  	aImage.setBackgroundResource(R.drawable.a36combo);
  				  	break;
				case 37:
  				  	aImage.setBackgroundResource(R.drawable.a37combo);
  				  	break;
				case 38:
  				  	aImage.setBackgroundResource(R.drawable.a38combo);
  				  	break;
				case 39:
  				  	aImage.setBackgroundResource(R.drawable.a39combo);
  				  	break;
				case 40:
  				  	aImage.setBackgroundResource(R.drawable.a40combo);
  				  	break;
				case 41:
  				  	aImage.setBackgroundResource(R.drawable.a41combo);
  				  	break;
				case 42:
  				  	aImage.setBackgroundResource(R.drawable.a42combo);
  				  	break;
				case 43:
  				  	aImage.setBackgroundResource(R.drawable.a43combo);
  				  	break;
				case 44:
  				  	aImage.setBackgroundResource(R.drawable.a44combo);
  				  	break;
				case 45:
  				  	aImage.setBackgroundResource(R.drawable.a45combo);
  				  	break;
				case 46:
  				  	aImage.setBackgroundResource(R.drawable.a46combo);
  				  	break;
				case 47:
  				  	aImage.setBackgroundResource(R.drawable.a47combo);
  				  	break;
				case 48:
  				  	aImage.setBackgroundResource(R.drawable.a48combo);
  				  	break;
				case 49:
  				  	aImage.setBackgroundResource(R.drawable.a49combo);
  				  	break;
				case 50:
  				  	aImage.setBackgroundResource(R.drawable.a50combo);
  				  	break;
				
				default:
  				  	aImage.setBackgroundResource(R.drawable.a50upcombo);
  				  	break;
			}

			aImage.setVisibility(View.VISIBLE);aImage.startAnimation(anim);
		}
	}
	
	 /**
	  * Opens db, looks up the rows for pv, and writes them as numbered meanings with examples.
	  * pref_trans 0 shows English only, 1 adds columns 4 and 6, and 2 adds columns 7 and 8, with
	  * labels written as Unicode escapes; any other value writes only the heading.
	  */
	 void DisplayExplain(TextView etextView,int pref_trans,String pv)
	 {
		 	db.open();
		 	Cursor c = db.getVerbByPhVerb(pv);
			int j=0;
			// Cleared first so entries from an earlier question do not remain.
			etextView.setText("");
			etextView.append(pv+"\n");
			if(c!=null && c.isAfterLast()==false && c.isBeforeFirst() == false && c.getCount()>0)
			{
				// The loop starts from the first row, and j counts rows to number each meaning.
				c.moveToFirst();	
		 		do{
		 			j++;
		 			String meaning = c.getString(3);
		 			String meaning_ch = c.getString(4);
		 			String sentence = c.getString(5);
		 			String sentence_ch = c.getString(6);
		 			String meaning_sch = c.getString(7);
		 			String sentence_sch = c.getString(8);
		 			
		 			switch(pref_trans){
		 				case 0:	
		 						etextView.append("Meaning "+Integer.toString(j)+": \n"+meaning+"\n"+"Example: \n"+sentence+"\n\n");
			   				    break;
		 				case 1:	
		 						etextView.append("Meaning "+Integer.toString(j)+": \n"+meaning+"\n"+"\u610F"+"\u601D "+Integer.toString(j)+": \n"+meaning_ch+"\n"+"Example: \n"+sentence+"\n"+"\u4F8B"+"\u53E5: \n"+sentence_ch+"\n\n");
			   				    break;
		 				case 2: 
		 						etextView.append("Meaning "+Integer.toString(j)+": \n"+meaning+"\n"+"\u610F"+"\u601D "+Integer.toString(j)+": \n"+meaning_sch+"\n"+"Example: \n"+sentence+"\n"+"\u4F8B"+"\u53E5: \n"+sentence_sch+"\n\n");
			   				    break;	   				    
		 			}//end switch
		   			
		   		}while(c.moveToNext());
			 }//end if
			 c.close();
			 // Blank lines pad the end of the text before the end marker.
			 etextView.append("\n\n\n\n\n\n\n");
			 etextView.append("[END OF PAGE]");
	 }
	
}//end all
