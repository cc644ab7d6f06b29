/*
 * Records one-time achievements in the TROPHIES preferences and announces each one with a dialog.
 * setTrophy reads the stored int for a code. Only when that value is 0 does it store 1, commit,
 * and fill the dialog's title, text and image for that code, whose first letter selects the
 * bronze, silver, gold or platinum artwork. getTrophy reads the same key so callers can test
 * whether a code is unlocked. Both methods share one preferences file, and every call reuses the
 * one Dialog built in the constructor.
 */
package tc.engsoft.QA2;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class Trophy{
	Context context;
	SharedPreferences trophies;
	/**
	 * Single dialog reused by every setTrophy call; its content view is set again on each unlock
	 * before any view is looked up.
	 */
	Dialog Tdialog;
	
	/**
	 * The Dialog is built from the given context here, so the context must be one a dialog can be
	 * shown from.
	 */
	Trophy(Context c)
	{
		context = c;
		trophies = c.getSharedPreferences("TROPHIES", Context.MODE_PRIVATE);	
		Tdialog = new Dialog(c);		
	}
	/**
	 * Calling again with an already unlocked code stores nothing and shows nothing, because the
	 * stored value is then 1.
	 */
	void setTrophy(String code) //unlock the trophy with this code and show a dialog, only the first time
	{	    
		if(trophies.getInt(code, 0)==0)
		{	
			// The layout must be set before the findViewById calls below, which look up views
			// inside this dialog's content.
			Tdialog.setContentView(R.layout.trophy_dialog);
			SharedPreferences.Editor PE = trophies.edit();
			PE.putInt(code, 1);
			// commit writes synchronously, so the unlock is saved before the dialog is built and
			// shown.
			PE.commit();

		// The prefix only narrows the group; equals picks the entry, so "B10" matches only its own
		// branch and never the "B1" branch, even though it also starts with "B1".
		if(code.startsWith("B"))
		{
			// Each branch sets the same three views in the same order: title, description text,
			// then tier image.
			if(code.equals("B1"))//clickfavorite
			{
				Tdialog.setTitle("You got Bronze trophy 1!");
				TextView Ttext = (TextView) Tdialog.findViewById(R.id.TrophyTextView);
				Ttext.setText("Bronze trophy 1:\nAdded favourite word\n\nPlease go to Record -> Trophies list to check your trophies.");	   
				ImageView Timg = (ImageView) Tdialog.findViewById(R.id.TrophyImageView);
				Timg.setImageResource(R.drawable.bronze);  
				
			}
			if(code.equals("B2"))//removefavorite
			{
				Tdialog.setTitle("You got Bronze trophy 2!");
				TextView Ttext = (TextView) Tdialog.findViewById(R.id.TrophyTextView);
				Ttext.setText("Bronze trophy 2:\nDeleted favourite word\n\nPlease go to Record -> Trophies list to check your trophies.");	   		
				ImageView Timg = (ImageView) Tdialog.findViewById(R.id.TrophyImageView);
				Timg.setImageResource(R.drawable.bronze); 
				
			}
			if(code.equals("B3")) //selectinfo
			{
				Tdialog.setTitle("You got Bronze trophy 3!");
				TextView Ttext = (TextView) Tdialog.findViewById(R.id.TrophyTextView);
				Ttext.setText("Bronze trophy 3:\nRead Info page\n\nPlease go to Record -> Trophies list to check your trophies.");	   	
				ImageView Timg = (ImageView) Tdialog.findViewById(R.id.TrophyImageView);
				Timg.setImageResource(R.drawable.bronze); 
			}
			if(code.equals("B4")) //explanation
			{
				Tdialog.setTitle("You got Bronze trophy 4!");
				TextView Ttext = (TextView) Tdialog.findViewById(R.id.TrophyTextView);
				Ttext.setText("Bronze trophy 4:\nRead answer explanation in quiz\n\nPlease go to Record -> Trophies list to check your trophies.");	   	
				ImageView Timg = (ImageView) Tdialog.findViewById(R.id.TrophyImageView);
				Timg.setImageResource(R.drawable.bronze); 
			}
			if(code.equals("B5")) //viewrecorddetail
			{
				Tdialog.setTitle("You got Bronze trophy 5!");
				TextView Ttext = (TextView) Tdialog.findViewById(R.id.TrophyTextView);
				Ttext.setText("Bronze trophy 5:\nRead quiz record details\n\nPlease go to Record -> Trophies list to check your trophies.");	   	
				ImageView Timg = (ImageView) Tdialog.findViewById(R.id.TrophyImageView);
				Timg.setImageResource(R.drawable.bronze); 
			}
			// The bronze branches differ only in title and text; every one of them uses the bronze
			// image.
			if(code.equals("B6")) //50:50 tool
			{
				Tdialog.setTitle("You got Bronze trophy 6!");
				TextView Ttext = (TextView) Tdialog.findViewById(R.id.TrophyTextView);
				Ttext.setText("Bronze trophy 6:\nUsed 50:50 tool in quiz\n\nPlease go to Record -> Trophies list to check your trophies.");	   	
				ImageView Timg = (ImageView) Tdialog.findViewById(R.id.TrophyImageView);
				Timg.setImageResource(R.drawable.bronze); 
			}
			if(code.equals("B7")) //combog10
			{
				Tdialog.setTitle("You got Bronze trophy 7!");
				TextView Ttext = (TextView) Tdialog.findViewById(R.id.TrophyTextView);
				Ttext.setText("Bronze trophy 7:\nGot 10 combo in quiz\n\nPlease go to Record -> Trophies list to check your trophies.");	   	
				ImageView Timg = (ImageView) Tdialog.findViewById(R.id.TrophyImageView);
				Timg.setImageResource(R.drawable.bronze); 
			}
			if(code.equals("B8")) //25allcorrect
			{
				Tdialog.setTitle("You got Bronze trophy 8!");
				TextView Ttext = (TextView) Tdialog.findViewById(R.id.TrophyTextView);
				Ttext.setText("Bronze trophy 8:\nAnswered all correct in 25Q mode\n\nPlease go to Record -> Trophies list to check your trophies.");	   	
				ImageView Timg = (ImageView) Tdialog.findViewById(R.id.TrophyImageView);
				Timg.setImageResource(R.drawable.bronze); 
			}
			if(code.equals("B9")) //25allwrong
			{
				Tdialog.setTitle("You got Bronze trophy 9!");
				TextView Ttext = (TextView) Tdialog.findViewById(R.id.TrophyTextView);
				Ttext.setText("Bronze trophy 9:\nAnswered all wrong in 25Q mode\n\nPlease go to Record -> Trophies list to check your trophies.");	   	
				ImageView Timg = (ImageView) Tdialog.findViewById(R.id.TrophyImageView);
				Timg.setImageResource(R.drawable.bronze); 
			}
			// Two-digit bronze codes are matched exactly, like the rest, so "B10" and "B11" each
			// reach only their own branch.
			if(code.equals("B10")) //50allwrong
			{
				Tdialog.setTitle("You got Bronze trophy 10!");
				TextView Ttext = (TextView) Tdialog.findViewById(R.id.TrophyTextView);
				Ttext.setText("Bronze trophy 10:\nAnswered all wrong in 50Q mode\n\nPlease go to Record -> Trophies list to check your trophies.");	   	
				ImageView Timg = (ImageView) Tdialog.findViewById(R.id.TrophyImageView);
				Timg.setImageResource(R.drawable.bronze); 
			}
			if(code.equals("B11")) //deleterecord
			{
				Tdialog.setTitle("You got Bronze trophy 11!");
				TextView Ttext = (TextView) Tdialog.findViewById(R.id.TrophyTextView);
				Ttext.setText("Bronze trophy 11:\nDelete quiz record\n\nPlease go to Record -> Trophies list to check your trophies.");	   	
				ImageView Timg = (ImageView) Tdialog.findViewById(R.id.TrophyImageView);
				Timg.setImageResource(R.drawable.bronze); 
			}
		}
		
		// Silver codes S1 to S4 use the silver image with the same title and text pattern.
		if(code.startsWith("S"))
		{
			if(code.equals("S1")) //50allcorrect
			{
				Tdialog.setTitle("You got Silver trophy 1!");
				TextView Ttext = (TextView) Tdialog.findViewById(R.id.TrophyTextView);
				Ttext.setText("Silver trophy 1:\nAnswered all correct in 50Q mode\n\nPlease go to Record -> Trophies list to check your trophies.");	   	
				ImageView Timg = (ImageView) Tdialog.findViewById(R.id.TrophyImageView);
				Timg.setImageResource(R.drawable.silver); 
			}
			if(code.equals("S2")) //combog20
			{
				Tdialog.setTitle("You got Silver trophy 2!");
				TextView Ttext = (TextView) Tdialog.findViewById(R.id.TrophyTextView);
				Ttext.setText("Silver trophy 2:\nGot 20 combo in quiz\n\nPlease go to Record -> Trophies list to check your trophies.");	   	
				ImageView Timg = (ImageView) Tdialog.findViewById(R.id.TrophyImageView);
				Timg.setImageResource(R.drawable.silver); 
			}
			if(code.equals("S3")) //combog30
			{
				Tdialog.setTitle("You got Silver trophy 3!");
				TextView Ttext = (TextView) Tdialog.findViewById(R.id.TrophyTextView);
				Ttext.setText("Silver trophy 3:\nGot 30 combo in quiz\n\nPlease go to Record -> Trophies list to check your trophies.");	   	
				ImageView Timg = (ImageView) Tdialog.findViewById(R.id.TrophyImageView);
				Timg.setImageResource(R.drawable.silver); 
			}
			if(code.equals("S4")) //combog40
			{
				Tdialog.setTitle("You got Silver trophy 4!");
				TextView Ttext = (TextView) Tdialog.findViewById(R.id.TrophyTextView);
				Ttext.setText("Silver trophy 4:\nGot 40 combo in quiz\n\nPlease go to Record -> Trophies list to check your trophies.");	   	
				ImageView Timg = (ImageView) Tdialog.findViewById(R.id.TrophyImageView);
				Timg.setImageResource(R.drawable.silver); 
			}
		}
		
		// Gold codes G1 to G4 use the gold image.
		if(code.startsWith("G"))
		{
			if(code.equals("G1")) //combog50
			{
				Tdialog.setTitle("You got Gold trophy 1!");
				TextView Ttext = (TextView) Tdialog.findViewById(R.id.TrophyTextView);
				Ttext.setText("Gold trophy 1:\nGot 50 combo in quiz\n\nPlease go to Record -> Trophies list to check your trophies.");	   	
				ImageView Timg = (ImageView) Tdialog.findViewById(R.id.TrophyImageView);
				Timg.setImageResource(R.drawable.gold); 					
			}
			if(code.equals("G2")) //100allcorrect
			{
				Tdialog.setTitle("You got Gold trophy 2!");
				TextView Ttext = (TextView) Tdialog.findViewById(R.id.TrophyTextView);
				Ttext.setText("Gold trophy 2:\nAnswered all correct in 100Q mode\n\nPlease go to Record -> Trophies list to check your trophies.");	   	
				ImageView Timg = (ImageView) Tdialog.findViewById(R.id.TrophyImageView);
				Timg.setImageResource(R.drawable.gold); 					
			}
			if(code.equals("G3")) //500Q in sudden death
			{
				Tdialog.setTitle("You got Gold trophy 3!");
				TextView Ttext = (TextView) Tdialog.findViewById(R.id.TrophyTextView);
				Ttext.setText("Gold trophy 3:\nAnswered 500Q correct in Sudden Death mode\n\nPlease go to Record -> Trophies list to check your trophies.");	   	
				ImageView Timg = (ImageView) Tdialog.findViewById(R.id.TrophyImageView);
				Timg.setImageResource(R.drawable.gold); 					
			}
			if(code.equals("G4")) //1000Q in sudden death
			{
				Tdialog.setTitle("You got Gold trophy 4!");
				TextView Ttext = (TextView) Tdialog.findViewById(R.id.TrophyTextView);
				Ttext.setText("Gold trophy 4:\nAnswered 1000Q correct in Sudden Death mode\n\nPlease go to Record -> Trophies list to check your trophies.");	   	
				ImageView Timg = (ImageView) Tdialog.findViewById(R.id.TrophyImageView);
				Timg.setImageResource(R.drawable.gold); 					
			}
		}
		
		// P1 is the only platinum code handled.
		if(code.startsWith("P"))
		{
			if(code.equals("P1")) //all trophies
			{
				Tdialog.setTitle("You got Platinum trophy!");
				TextView Ttext = (TextView) Tdialog.findViewById(R.id.TrophyTextView);
				Ttext.setText("Platinum trophy:\nGot all trophies\n\nPlease go to Record -> Trophies list to check your trophies.");	   	
				ImageView Timg = (ImageView) Tdialog.findViewById(R.id.TrophyImageView);
				Timg.setImageResource(R.drawable.platinum); 					
			}
		}

		// A code matching no branch is still stored as 1 and the dialog still shown, with whatever
		// text and image the layout or an earlier call left in it.
		Button Tbutton = (Button) Tdialog.findViewById(R.id.TrophyButton);
		// The button is wired again on each unlock because setContentView replaced the views; it
		// only dismisses the dialog.
		Tbutton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) 
			{	
				Tdialog.dismiss();				
			}
		});

		// Cancelable lets the back key close the dialog as well as the button.
		Tdialog.setCancelable(true);
		Tdialog.show();	
		
		}
	}
	
	/**
	 * Returns the stored value, which is 0 for a code that was never set, since setTrophy only
	 * ever writes 1.
	 */
	int getTrophy(String code) //check trophies condition, 0=false 1=true
	{
		return trophies.getInt(code, 0);
	}
}
