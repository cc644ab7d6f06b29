/*
 * Starts the app locked to portrait, installs two SQLite database files from bundled assets and
 * shows a start screen whose button builds a five-tab interface. The question database asset is
 * written over the installed file on every onCreate, while the record database is written only
 * when no file exists, so rows stored at runtime survive later starts. CopyDB streams each asset
 * into the path getDatabasePath returns, which is where the tab activities later open those
 * databases. The tabs and the listener that restyles their indicators are created only inside the
 * start button's click handler. Two animated image buttons open store listings through an
 * ACTION_VIEW intent.
 */
package tc.engsoft.QA2;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * As a TabActivity, getTabHost only works if R.layout.main contains a TabHost with the platform
 * tabhost id and the standard tabs and tabcontent children, which the code below looks up by
 * android.R ids.
 */
public class QA2Activity extends TabActivity {
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.main);

		ImageButton iButtonQA = (ImageButton) findViewById(R.id.qaLiteimage);
		ImageButton iButtonQA2 = (ImageButton) findViewById(R.id.engclockLiteimage);
		// One Animation object is started on both image buttons, so they share its timing and run
		// in step.
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.combo_anim_3);
		iButtonQA.startAnimation(animation);
		iButtonQA2.startAnimation(animation);

		// The question database is copied from assets on every start
		try{
			// The path comes from getDatabasePath, the file SQLiteOpenHelper opens by name. The
			// file name here must match the name the openers use.
			String destPath = getDatabasePath("mydb").getPath();
			// The databases directory may not exist yet on a fresh install, and FileOutputStream
			// cannot create a file in a missing directory; mkdirs simply returns false when it
			// already exists.
			File fileDirectory = getDatabasePath("mydb").getParentFile();
			fileDirectory.mkdirs();
			// Opening a FileOutputStream on an existing path truncates it, so any change written
			// to the installed question database is replaced by the asset contents on each start.
			CopyDB(getBaseContext().getAssets().open("mydb"), new FileOutputStream(destPath));  		
		}catch(FileNotFoundException e){  
			// A failed copy is only logged; onCreate goes on to build the start screen either way.
			e.printStackTrace();
		}catch(IOException e){  
			e.printStackTrace();
		}

		// The record database is only copied if it does not exist yet
		try{
			String recorddestPath = getDatabasePath("recorddb").getPath();
			File f=new File(recorddestPath);
			// This existence check is what keeps the record file from being reset; the asset is
			// copied only on the first start, or after a failed copy removed the file.
			if(!f.exists()){
				File recordfileDirectory = f.getParentFile();
				recordfileDirectory.mkdirs();
				CopyDB(getBaseContext().getAssets().open("recorddb"), new FileOutputStream(recorddestPath));
			}
		}catch(FileNotFoundException e){  
			e.printStackTrace();
			// A copy that failed partway is removed, so the next start copies recorddb again.
			getDatabasePath("recorddb").delete();
		}catch(IOException e){  
			e.printStackTrace();
			getDatabasePath("recorddb").delete();
		}


		// Captured as final so the anonymous click listener below can build its tab intents with
		// it after onCreate has returned.
		final Context con = this.getBaseContext();
		final ImageView mainIV = (ImageView)findViewById(R.id.mainImageView);
		final Button mainButton = (Button)findViewById(R.id.Button_START);
		final LinearLayout LL = (LinearLayout)findViewById(R.id.main_linearlayout);

		TextView main_bottomTV = (TextView)findViewById(R.id.main_bottomtextView);
		// Html.fromHtml turns the br tag into a line break and the anchor into a URL span; without
		// the LinkMovementMethod set on the next line the link is drawn but taps on it do nothing.
		main_bottomTV.setText(Html.fromHtml("Copyright 2012 Sample Studio<br>Improve English every day? Find us on  <a href=http://blog.samplestudio.example/>BLOG</a> (Update EVERY DAY! With translation!)."));
		main_bottomTV.setMovementMethod(LinkMovementMethod.getInstance());

		// ImageView.OnClickListener is the View.OnClickListener interface reached through a
		// subclass, so it fits a Button. The handler hides the start views, including this button,
		// so it cannot be clicked a second time and the five tabs are added only once.
		mainButton.setOnClickListener(new ImageView.OnClickListener(){
			public void onClick(View v){ 
				mainIV.setVisibility(View.GONE);
				mainButton.setVisibility(View.GONE);
				LL.setVisibility(View.GONE);
				Resources res = getResources();
				TabHost tabHost = getTabHost();
				TabHost.TabSpec spec;
				Intent intent;
				// Each tab's content is an Intent, so the TabHost starts that activity inside the
				// tabcontent frame when the tab is shown. The tags tab1 to tab5 are the tabId
				// strings passed to onTabChanged, though the listener below works from the index
				// instead.
				intent = new Intent().setClass(con, ReadActivity.class);
				spec=tabHost.newTabSpec("tab1").setIndicator("Read",
						res.getDrawable(R.drawable.ic_tab1))
						.setContent(intent);
				tabHost.addTab(spec);
				intent = new Intent().setClass(con, PlayActivity.class);
				spec=tabHost.newTabSpec("tab2").setIndicator("Quiz",
						res.getDrawable(R.drawable.ic_tab2))
						.setContent(intent);
				tabHost.addTab(spec);
				intent = new Intent().setClass(con, RecordActivity.class);
				spec=tabHost.newTabSpec("tab3").setIndicator("Record",
						res.getDrawable(R.drawable.ic_tab3))
						.setContent(intent);
				tabHost.addTab(spec);
				intent = new Intent().setClass(con, SearchActivity.class);
				spec=tabHost.newTabSpec("tab4").setIndicator("Search",
						res.getDrawable(R.drawable.ic_tab4))
						.setContent(intent);
				tabHost.addTab(spec);
				intent = new Intent().setClass(con, MoreActivity.class);
				spec=tabHost.newTabSpec("tab5").setIndicator("More",
						res.getDrawable(R.drawable.ic_tab5))
						.setContent(intent);
				tabHost.addTab(spec);

				// The content frame gets the playframe background and is forced visible, so the
				// tab activities appear on that backdrop whatever visibility the layout gives the
				// frame.
				FrameLayout playFrame=(FrameLayout)findViewById(android.R.id.tabcontent);
				Drawable playDB = res.getDrawable(R.drawable.playframe);
				playFrame.setBackgroundDrawable(playDB);
				playFrame.setVisibility(View.VISIBLE);  

				// Widget children 0 to 4 follow the addTab order: Read, Quiz, Record, Search,
				// More. This block gives tab 0 the selected look (tabback background, grey title
				// #767676) and the rest the plain look (black background, white title), the same
				// state the listener's i == 0 branch sets.
				QA2Activity.this.getTabHost().getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.tabback);
				TextView textView1 = (TextView) QA2Activity.this.getTabHost().getTabWidget().getChildAt(0).findViewById(android.R.id.title);
				textView1.setTextColor(Color.parseColor("#767676"));   				
				QA2Activity.this.getTabHost().getTabWidget().getChildAt(1).setBackgroundResource(android.R.color.black);
				TextView textView2 = (TextView) QA2Activity.this.getTabHost().getTabWidget().getChildAt(1).findViewById(android.R.id.title);
				textView2.setTextColor(Color.parseColor("#ffffff"));  
				QA2Activity.this.getTabHost().getTabWidget().getChildAt(2).setBackgroundResource(android.R.color.black);
				TextView textView3 = (TextView) QA2Activity.this.getTabHost().getTabWidget().getChildAt(2).findViewById(android.R.id.title);
				textView3.setTextColor(Color.parseColor("#ffffff"));   
				QA2Activity.this.getTabHost().getTabWidget().getChildAt(3).setBackgroundResource(android.R.color.black);
				TextView textView4 = (TextView) QA2Activity.this.getTabHost().getTabWidget().getChildAt(3).findViewById(android.R.id.title);
				textView4.setTextColor(Color.parseColor("#ffffff"));   
				QA2Activity.this.getTabHost().getTabWidget().getChildAt(4).setBackgroundResource(android.R.color.black);
				TextView textView5 = (TextView) QA2Activity.this.getTabHost().getTabWidget().getChildAt(4).findViewById(android.R.id.title);
				textView5.setTextColor(Color.parseColor("#ffffff"));   

				// The listener is attached only after this call, so nothing reacts to it; the
				// styling above has to be set by hand for the first tab.
				tabHost.setCurrentTab(0);

				QA2Activity.this.getTabHost().setOnTabChangedListener(new TabHost.OnTabChangeListener() {
					@Override
					public void onTabChanged(String tabId) {
						// The index decides which branch runs. Tapping Record, for example, makes
						// getCurrentTab() return 2, so child 2 gets tabback with a grey title and
						// children 0, 1, 3 and 4 get black with white titles. Each branch sets all
						// five indicators, so the previously selected one is reset whichever it
						// was.
						int i = QA2Activity.this.getTabHost().getCurrentTab();
						if(i == 0){
							QA2Activity.this.getTabHost().getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.tabback);
							TextView textView1 = (TextView) QA2Activity.this.getTabHost().getTabWidget().getChildAt(0).findViewById(android.R.id.title);
							textView1.setTextColor(Color.parseColor("#767676"));
							QA2Activity.this.getTabHost().getTabWidget().getChildAt(1).setBackgroundResource(android.R.color.black);
							TextView textView2 = (TextView) QA2Activity.this.getTabHost().getTabWidget().getChildAt(1).findViewById(android.R.id.title);
							textView2.setTextColor(Color.parseColor("#ffffff")); 

							QA2Activity.this.getTabHost().getTabWidget().getChildAt(2).setBackgroundResource(android.R.color.black);
							TextView textView3 = (TextView) QA2Activity.this.getTabHost().getTabWidget().getChildAt(2).findViewById(android.R.id.title);
							textView3.setTextColor(Color.parseColor("#ffffff")); 

							QA2Activity.this.getTabHost().getTabWidget().getChildAt(3).setBackgroundResource(android.R.color.black);
							TextView textView4 = (TextView) QA2Activity.this.getTabHost().getTabWidget().getChildAt(3).findViewById(android.R.id.title);
							textView4.setTextColor(Color.parseColor("#ffffff"));

							QA2Activity.this.getTabHost().getTabWidget().getChildAt(4).setBackgroundResource(android.R.color.black);
							TextView textView5 = (TextView) QA2Activity.this.getTabHost().getTabWidget().getChildAt(4).findViewById(android.R.id.title);
							textView5.setTextColor(Color.parseColor("#ffffff")); 
						}else if(i == 1){
							QA2Activity.this.getTabHost().getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.tabback);
							TextView textView2 = (TextView) QA2Activity.this.getTabHost().getTabWidget().getChildAt(1).findViewById(android.R.id.title);
							textView2.setTextColor(Color.parseColor("#767676"));

							QA2Activity.this.getTabHost().getTabWidget().getChildAt(0).setBackgroundResource(android.R.color.black);
							TextView textView1 = (TextView) QA2Activity.this.getTabHost().getTabWidget().getChildAt(0).findViewById(android.R.id.title);
							textView1.setTextColor(Color.parseColor("#ffffff")); 

							QA2Activity.this.getTabHost().getTabWidget().getChildAt(2).setBackgroundResource(android.R.color.black);
							TextView textView3 = (TextView) QA2Activity.this.getTabHost().getTabWidget().getChildAt(2).findViewById(android.R.id.title);
							textView3.setTextColor(Color.parseColor("#ffffff")); 

							QA2Activity.this.getTabHost().getTabWidget().getChildAt(3).setBackgroundResource(android.R.color.black);
							TextView textView4 = (TextView) QA2Activity.this.getTabHost().getTabWidget().getChildAt(3).findViewById(android.R.id.title);
							textView4.setTextColor(Color.parseColor("#ffffff"));

							QA2Activity.this.getTabHost().getTabWidget().getChildAt(4).setBackgroundResource(android.R.color.black);
							TextView textView5 = (TextView) QA2Activity.this.getTabHost().getTabWidget().getChildAt(4).findViewById(android.R.id.title);
							textView5.setTextColor(Color.parseColor("#ffffff"));  
						}else if(i == 2){
							QA2Activity.this.getTabHost().getTabWidget().getChildAt(2).setBackgroundResource(R.drawable.tabback);
							TextView textView3 = (TextView) QA2Activity.this.getTabHost().getTabWidget().getChildAt(2).findViewById(android.R.id.title);
							textView3.setTextColor(Color.parseColor("#767676"));

							QA2Activity.this.getTabHost().getTabWidget().getChildAt(0).setBackgroundResource(android.R.color.black);
							TextView textView1 = (TextView) QA2Activity.this.getTabHost().getTabWidget().getChildAt(0).findViewById(android.R.id.title);
							textView1.setTextColor(Color.parseColor("#ffffff"));

							QA2Activity.this.getTabHost().getTabWidget().getChildAt(1).setBackgroundResource(android.R.color.black);
							TextView textView2 = (TextView) QA2Activity.this.getTabHost().getTabWidget().getChildAt(1).findViewById(android.R.id.title);
							textView2.setTextColor(Color.parseColor("#ffffff"));

							QA2Activity.this.getTabHost().getTabWidget().getChildAt(3).setBackgroundResource(android.R.color.black);
							TextView textView4 = (TextView) QA2Activity.this.getTabHost().getTabWidget().getChildAt(3).findViewById(android.R.id.title);
							textView4.setTextColor(Color.parseColor("#ffffff"));

							QA2Activity.this.getTabHost().getTabWidget().getChildAt(4).setBackgroundResource(android.R.color.black);
							TextView textView5 = (TextView) QA2Activity.this.getTabHost().getTabWidget().getChildAt(4).findViewById(android.R.id.title);
							textView5.setTextColor(Color.parseColor("#ffffff")); 
						}else if(i == 3){
							QA2Activity.this.getTabHost().getTabWidget().getChildAt(3).setBackgroundResource(R.drawable.tabback);
							TextView textView4 = (TextView) QA2Activity.this.getTabHost().getTabWidget().getChildAt(3).findViewById(android.R.id.title);
							textView4.setTextColor(Color.parseColor("#767676"));

							QA2Activity.this.getTabHost().getTabWidget().getChildAt(0).setBackgroundResource(android.R.color.black);
							TextView textView1 = (TextView) QA2Activity.this.getTabHost().getTabWidget().getChildAt(0).findViewById(android.R.id.title);
							textView1.setTextColor(Color.parseColor("#ffffff"));

							QA2Activity.this.getTabHost().getTabWidget().getChildAt(1).setBackgroundResource(android.R.color.black);
							TextView textView2 = (TextView) QA2Activity.this.getTabHost().getTabWidget().getChildAt(1).findViewById(android.R.id.title);
							textView2.setTextColor(Color.parseColor("#ffffff"));

							QA2Activity.this.getTabHost().getTabWidget().getChildAt(2).setBackgroundResource(android.R.color.black);
							TextView textView3 = (TextView) QA2Activity.this.getTabHost().getTabWidget().getChildAt(2).findViewById(android.R.id.title);
							textView3.setTextColor(Color.parseColor("#ffffff"));

							QA2Activity.this.getTabHost().getTabWidget().getChildAt(4).setBackgroundResource(android.R.color.black);
							TextView textView5 = (TextView) QA2Activity.this.getTabHost().getTabWidget().getChildAt(4).findViewById(android.R.id.title);
							textView5.setTextColor(Color.parseColor("#ffffff")); 
						}else if(i == 4){
							QA2Activity.this.getTabHost().getTabWidget().getChildAt(4).setBackgroundResource(R.drawable.tabback);
							TextView textView5 = (TextView) QA2Activity.this.getTabHost().getTabWidget().getChildAt(4).findViewById(android.R.id.title);
							textView5.setTextColor(Color.parseColor("#767676"));

							QA2Activity.this.getTabHost().getTabWidget().getChildAt(0).setBackgroundResource(android.R.color.black);
							TextView textView1 = (TextView) QA2Activity.this.getTabHost().getTabWidget().getChildAt(0).findViewById(android.R.id.title);
							textView1.setTextColor(Color.parseColor("#ffffff"));

							QA2Activity.this.getTabHost().getTabWidget().getChildAt(1).setBackgroundResource(android.R.color.black);
							TextView textView2 = (TextView) QA2Activity.this.getTabHost().getTabWidget().getChildAt(1).findViewById(android.R.id.title);
							textView2.setTextColor(Color.parseColor("#ffffff"));

							QA2Activity.this.getTabHost().getTabWidget().getChildAt(2).setBackgroundResource(android.R.color.black);
							TextView textView3 = (TextView) QA2Activity.this.getTabHost().getTabWidget().getChildAt(2).findViewById(android.R.id.title);
							textView3.setTextColor(Color.parseColor("#ffffff"));

							QA2Activity.this.getTabHost().getTabWidget().getChildAt(3).setBackgroundResource(android.R.color.black);
							TextView textView4 = (TextView) QA2Activity.this.getTabHost().getTabWidget().getChildAt(3).findViewById(android.R.id.title);
							textView4.setTextColor(Color.parseColor("#ffffff")); 
						}
					}
				});
			}
		});

		// The listing opens through an ACTION_VIEW intent on an https URI, handled by a store app
		// or a browser; if no installed activity accepts the intent, startActivity throws
		// ActivityNotFoundException.
		iButtonQA.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){

				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=tc.engsoft.QA_lite"));
				startActivity(intent);
			}});
		iButtonQA2.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){

				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=tc.engsoft.engclock_lite"));
				startActivity(intent);
			}});		

	}

	/**
	 * Copies in chunks of up to 1024 bytes until read returns -1 at end of stream. A 2500-byte
	 * asset, for example, is written as 1024, 1024 and 452 bytes. Both streams are closed here, so
	 * callers hand over fresh streams and must not use them afterwards.
	 */
	public void CopyDB(InputStream inputStream, OutputStream outputStream) throws IOException {
		byte[] buffer = new byte[1024];
		int length;
		while ((length = inputStream.read(buffer)) > 0){
			outputStream.write(buffer, 0, length);
		}
		inputStream.close();
		outputStream.close();
	}

	/**
	 * Called only for configuration changes the activity declares it handles; any other change
	 * recreates the activity and runs onCreate again, including the question database copy.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}
}
