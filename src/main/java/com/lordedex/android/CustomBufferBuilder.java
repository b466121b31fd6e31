/*
 * Activity that edits one sequence of a stored pattern, where each sequence keeps a per-segment
 * list of styles in pattern.styles and a matching list of colour frames in pattern.frames, and the
 * ConfigStore and SegmentInserter methods implemented here edit those lists at sequenceIndex.
 * onCreate takes the pattern and sequence from the saved state or the launching intent. It then
 * builds the light table, then the segment pager, then loads the sequence's rotation, centre and
 * frame-count settings and shows the current segment's light range. Most setters restart
 * patternPlayer over PatternStore.patterns after an edit. Leaving returns result code 1 with the
 * pattern and sequence positions, persisting first only on accept.
 */
package com.lordedex.android;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerTitleStrip;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.lang.reflect.Type;
import java.util.ArrayList;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

public class CustomBufferBuilder extends FragmentActivity implements ConfigStore, SegmentInserter
{
	public static String title = "Custom Buffer Builder";
	protected boolean active = true;
	private Menu optionsMenu;

	/**
	 * Index into PatternStore.patterns; refreshSegments treats -1 as having no stored pattern and
	 * shows a single segment.
	 */
	private int patternId;
	private Handler handler;
	private com.localytics.android.LocalyticsSession analytics;
	private TableLayout tableView;
	private ProgressBar progressBar;

	private static ViewPagerFixed pager;
	private MenuDrawer menuDrawer;
	ToggleButton rotationToggle;
	ToggleButton matrixToggle;	
	SeekBar frameSeekBar;

	Boolean enabled = true;
	public int defaultColor = Color.BLUE;
	/**
	 * Position of the current segment inside the current sequence; it indexes both styles and
	 * frames, and the pager page with the same number.
	 */
	public int segmentIndex = 0;
	/**
	 * Number of segments beyond the first in the current sequence, so 0 means only one is left and
	 * deleteSegment refuses to remove it.
	 */
	public int addedCount = 0;
	public int segmentTotal = 0;
	public int sequenceIndex = 0;
	Pattern pattern = new Pattern();
	/**
	 * Set while deleteSegment rebuilds the pager; isLocked reports it to callers.
	 */
	public boolean updating = false;
	/**
	 * Eight recently used colours, filled with black in onCreate and overwritten in ring order
	 * through colorHistoryIndex.
	 */
	private ArrayList<Integer> colorHistory = new ArrayList<Integer>(); 
	private int colorHistoryIndex = 0;
	public boolean fromPattern = false;
	public boolean modified = false;
	SharedPreferences prefs;
	//segments pager
	SegmentPagerAdapter pagerAdapter;
	TableAdapter tableController;
	public static int instances = 0;
	static Bundle intentExtras;
	/**
	 * Converts dp to pixels with the screen density, rounded; for example density 2.0 and 10 dp
	 * give 20 pixels.
	 */
	private int dpToPixels(int dp) 
	{
		return Math.round(getApplicationContext().getResources().getDisplayMetrics().density * dp);
	} 

	/**
	 * Adds one pager fragment per segment of the current sequence plus one trailing empty page.
	 * When sequenceIndex equals the frame list size the sequence has no entry yet, so one segment
	 * page is assumed; with 3 segments the adapter gets pages 0 to 2 and the empty page.
	 */
	private void refreshSegments() {
		int len;
		if (patternId != -1) {
			Pattern p = PatternStore.patterns.get(patternId);
			len = (p.frames.size() == sequenceIndex) ? 1 : p.frames.get(sequenceIndex).size();
		} else { 
			len = 1;
		}
		for (int i = 0; i < len; i++) 
			pagerAdapter.addSegmentFragment(i);
		pagerAdapter.addEmptySegment(0);
		pagerAdapter.notifyDataSetChanged(); 
	}

	/**
	 * Removes the current segment's frame and style at the same index so the two lists stay
	 * aligned, steps back one segment unless already at the first, and rebuilds the pager from
	 * scratch.
	 */
	private void deleteSegment() {
		if (addedCount != 0) {
			ArrayList<StyleSettings> g = pattern.styles.get(sequenceIndex);
			pattern.frames.get(sequenceIndex).remove(segmentIndex);
			g.remove(segmentIndex);
			patternPlayer.restart(1, PatternStore.patterns);
			if (segmentIndex != 0)
				segmentIndex--;
			addedCount--;
			updating = true;
			{
				// A fresh adapter is used so refreshSegments does not add pages on top of the old
				// ones.
				pagerAdapter = new SegmentPagerAdapter(getSupportFragmentManager());
			}
			refreshSegments();
			pager.setAdapter(pagerAdapter);
			pager.getAdapter().notifyDataSetChanged();
			// Reselects the segment that was before the deleted one, or the first segment when the
			// deleted one was first.
			pager.setCurrentItem(segmentIndex);
			updating = false;
		} else {
			Toast.makeText(this, "Cannot Delete Final Segment", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public StyleSettings getStyle(int i) {
		ArrayList<StyleSettings> g = pattern.styles.get(sequenceIndex);
		return g.get(i);
	}

	/**
	 * Starts a new sequence from a copy of the current segment's style, limited to light 1 to
	 * light 1 and with dbID -1, then makes that sequence current with a single segment selected.
	 */
	public void appendSequence() {
		StyleSettings selectedStyle = pattern.styles.get(sequenceIndex).get(segmentIndex);
		String old = selectedStyle.convertStyleToString(selectedStyle);
		Type newer = new StyleSettingsToken(this).getType();
		// The JSON round trip gives an independent copy, so editing the new sequence leaves the
		// source style unchanged.
		selectedStyle = new com.google.gson.Gson().fromJson(old, newer);
		selectedStyle.dbID = -1L;
		selectedStyle.endlight = 1;
		selectedStyle.startlight = 1;
		pattern.addSequence(selectedStyle);
		sequenceIndex++;
		segmentTotal++;
		addedCount = 0;
		segmentIndex = 0;
		
		selectedStyle = pattern.styles.get(sequenceIndex).get(0);
		
		// commit writes the preference synchronously on the calling thread.
		prefs.edit().putInt("homeSpinner", 1).commit();
	}

	@Override
	public void setRange(int position, int i, int j, int color) {
		ArrayList<byte[]> g = pattern.frames.get(sequenceIndex);
		ArrayList<StyleSettings> f = pattern.styles.get(sequenceIndex);
		byte[] frame;
		StyleSettings styles = f.get(position);
		// Orders the two light indexes so start is never above end: i=5, j=2 gives start 2, end 5,
		// and i=2, j=5 gives the same.
		int start = j;
		int end = i;
		if (end <= start) {
			int tmp;
			end = start;
			start = tmp = i;
		}
		// Three bytes per light in the range, so lights 2 to 5 give a 12-byte frame.
		frame = new byte[(end - start + 1) * 3];
		// The old frame is removed here and the new one inserted at the same position after the
		// player restarts, so the list size is unchanged.
		g.remove(position);

		styles.endlight = end;
		styles.startlight = start;
		// Each light gets green, red, blue in that order, each stored as component/2 - 128; a
		// component of 255 gives -1, one of 0 gives -128.
		for (int a = 0; a < frame.length;) {
			int g2 = Color.green(color);
			g2 /= 2;
			g2 = 128 - g2;
			frame[a++] = (byte) (g2 * -1);
			g2 = Color.red(color);
			g2 /= 2;
			g2 = 128 - g2;
			frame[a++] = (byte) (g2 * -1);
			g2 = Color.blue(color);
			g2 /= 2;
			g2 = 128 - g2;
			frame[a++] = (byte) (g2 * -1);
		}
		patternPlayer.restart(1, PatternStore.patterns);
		g.add(position, frame);
		// Only the segment currently shown updates the table's highlighted range.
		if (segmentIndex == position)
			tableController.setRange(start, end);
	}

	@Override
	public void setPulseColor(int position, int color, boolean history) {
		ArrayList<StyleSettings>  g = pattern.styles.get(sequenceIndex);
		g.get(position).pulseColor2 = color;
		g.get(position).fadeToPulse = color;
		// A colour already in the history is not added again; otherwise it replaces slot
		// colorHistoryIndex, which wraps from 7 back to 0.
		if (history && (colorHistory.indexOf(color) < 0)) {
			colorHistory.set(colorHistoryIndex, color);
			if (colorHistoryIndex == 7)
				colorHistoryIndex = 0;
			else
				colorHistoryIndex++;
		}
		// Unlike the other setters, no player restart happens here, and the colour is also written
		// to fadeToPulse.
		prefs.edit().putInt("pulseColor", color).commit();
	}

	@Override
	public void setPulseEnabled(int position, Boolean checked) {
		ArrayList<StyleSettings>  g = pattern.styles.get(sequenceIndex);
		StyleSettings p = g.get(position);
		patternPlayer.restart(1, PatternStore.patterns);
		if (checked)
			p.setPulseEnabled(1);
		else
			p.setPulseEnabled(0);
	}

	@Override
	public void setPulseBounce(int position, boolean isChecked) {
		ArrayList<StyleSettings>  g = pattern.styles.get(sequenceIndex);
		if (isChecked)
			g.get(position).flipDirection = 1;
		else
			g.get(position).flipDirection = 0;
		patternPlayer.restart(1, PatternStore.patterns);
	}


	/**
	 * Shared player restarted after style changes; TableAdapter receives it in onCreate.
	 */
	final PatternPlayer patternPlayer = new PatternPlayer(title);

	/**
	 * Runs BuilderClearFrameTask on a new background thread each call; the flag is passed through
	 * unchanged.
	 */
	public void clearFrame(boolean live) {
		BuilderClearFrameTask home = new BuilderClearFrameTask(this, live);
		(new Thread(home)).start();
	}

	/**
	 * Same result as onBackPressed, but the pattern is first persisted on a background thread; the
	 * activity finishes without waiting for it.
	 */
	public void finishAndSave() {
		persistAsync();
		int x = patternId;
		Intent resultIntent = new Intent();
		resultIntent.putExtra("PATTERN", x);
		resultIntent.putExtra("POSITION", sequenceIndex);
		setResult(1, resultIntent);
		active = false;
		tableController.setRange(-1, -1);
		finish();
	}

	@Override
	public void setFadeColor(int position, int color, boolean history) {
		ArrayList<StyleSettings>  g = pattern.styles.get(sequenceIndex);
		g.get(position).fadeTo = color;
		if (history && (colorHistory.indexOf(color) < 0)) {
			colorHistory.set(colorHistoryIndex, color);
			if (colorHistoryIndex == 7)
				colorHistoryIndex = 0;
			else
				colorHistoryIndex++;
		}
		patternPlayer.restart(1, PatternStore.patterns);
		prefs.edit().putInt("fadeColor", color).commit();
	}

	@Override
	public void setFadeEnabled(int position, Boolean checked) {
		ArrayList<StyleSettings>  g = pattern.styles.get(sequenceIndex);
		StyleSettings p = g.get(position);
		patternPlayer.restart(1, PatternStore.patterns);
		if (checked)
			p.setFadeEnabled(1);
		else
			p.setFadeEnabled(0);
	}

	@Override
	public void setPulseFill(int position, boolean isChecked) {
		ArrayList<StyleSettings>  g = pattern.styles.get(sequenceIndex);
		StyleSettings p = g.get(position);
		p.setPulseFill(isChecked);
		patternPlayer.restart(1, PatternStore.patterns);
	}

	@Override
	public void setMusicStartColor(int position, int color, boolean history) {
		ArrayList<StyleSettings>  g = pattern.styles.get(sequenceIndex);
		g.get(position).musicStartColor = color;
		if (history && (colorHistory.indexOf(color) < 0)) {
			colorHistory.set(colorHistoryIndex, color);
			if (colorHistoryIndex == 7)
				colorHistoryIndex = 0;
			else
				colorHistoryIndex++;
		}
		patternPlayer.restart(1, PatternStore.patterns);
	}

	@Override
	public void setMusicEnabled(int position, Boolean checked) {
		ArrayList<StyleSettings>  g = pattern.styles.get(sequenceIndex);
		StyleSettings p = g.get(position);
		patternPlayer.restart(1, PatternStore.patterns);
		if (checked)
			p.musicEnabled = 1;
		else
			p.musicEnabled = 0;
	}

	@Override
	public void setPulseDirection(int position, boolean isChecked) {
		ArrayList<StyleSettings>  g = pattern.styles.get(sequenceIndex);
		StyleSettings p = g.get(position);
		p.setPulseDirection(isChecked);
		patternPlayer.restart(1, PatternStore.patterns);
	}


	/**
	 * True only while deleteSegment is swapping adapters.
	 */
	@Override
	public boolean isLocked() {
		return updating;
	}

	@Override
	public ArrayList<Integer> getColorHistory() {
		return colorHistory;
	}

	@Override
	public void setPrimaryColor(int position, int color, boolean history) {
		ArrayList<byte[]> g = pattern.frames.get(sequenceIndex);
		ArrayList<StyleSettings> f = pattern.styles.get(sequenceIndex);
		// The colour is written into the existing frame array in place, so the frame keeps its
		// length and light range.
		byte[] frame = g.get(position); 
		StyleSettings styles = f.get(position);
		styles.primaryColor = color;
		if (history && (colorHistory.indexOf(color) < 0)) {
			colorHistory.set(colorHistoryIndex, color);
			if (colorHistoryIndex == 7)
				colorHistoryIndex = 0;
			else
				colorHistoryIndex++;
		}
		for (int a = 0; a < frame.length;) {
			int g2 = Color.green(color);
			g2 /= 2;
			g2 = 128 - g2;
			frame[a++] = (byte) (g2 * -1);
			g2 = Color.red(color);
			g2 /= 2;
			g2 = 128 - g2;
			frame[a++] = (byte) (g2 * -1);
			g2 = Color.blue(color);
			g2 /= 2;
			g2 = 128 - g2;
			frame[a++] = (byte) (g2 * -1);
		}
	}

	@Override
	public void setMusicDirection(int position, boolean isChecked) {
		ArrayList<StyleSettings>  g = pattern.styles.get(sequenceIndex);
		StyleSettings p = g.get(position);
		p.setMusicDirection(isChecked);
		patternPlayer.restart(1, PatternStore.patterns);
	}

	/**
	 * Each call starts a new thread running PatternPersistTask with this activity.
	 */
	protected void persistAsync() {
		PatternPersistTask home = new PatternPersistTask(this);
		(new Thread(home)).start();
	}

	@Override
	public void setPulseMulti(int position, boolean isChecked) {
		ArrayList<StyleSettings>  g = pattern.styles.get(sequenceIndex);
		StyleSettings p = g.get(position);
		if (isChecked) {
			p.pulseMulti = 1;
		} else {
			p.pulseMulti = 0;
		}
		patternPlayer.restart(1, PatternStore.patterns);
	}

	@Override
	public int insertSegment() {
		// copy the current segment's style into a new segment placed after it
		byte[] pcolor = new byte[3];
		ArrayList<StyleSettings>  g = pattern.styles.get(sequenceIndex);
		StyleSettings p = g.get(segmentIndex);

		// Deep copy of the current style, so the inserted segment does not share its settings
		// object with the one it was copied from.
		StyleSettings tmp = new StyleSettings();
		String json = p.convertStyleToString(p);
		Type t = new StyleSettingsToken(this).getType();
		tmp = new com.google.gson.Gson().fromJson(json, t);
		// Same green, red, blue encoding as setRange, but a single light's worth of three bytes.
		pcolor[0] = (byte) ((128 - Color.green(tmp.primaryColor) / 2) * -1);
		pcolor[1] =	(byte) ((128 - Color.red(tmp.primaryColor) / 2) * -1);
		pcolor[2] =	(byte) ((128 - Color.blue(tmp.primaryColor) / 2) * -1);
		tmp.startlight = 1;
		tmp.endlight = AppConfig.ledCount;
		// The new segment goes right after the current one, becomes current and spans lights 1 to
		// ledCount.
		pattern.insertFrame(sequenceIndex,++segmentIndex, pcolor, tmp);
		addedCount++;
		patternPlayer.restart(1, PatternStore.patterns);
		pagerAdapter.removeSegment(segmentIndex);
		pagerAdapter.addSegmentFragment(segmentIndex);
		pagerAdapter.addEmptySegment(segmentIndex);
		// The pager is told of the new page count before it moves to the new page.
		pager.getAdapter().notifyDataSetChanged();
		pager.setCurrentItem(segmentIndex);
		tableController.setRange(tmp.startlight, tmp.endlight);
		return segmentIndex;
	}

	@Override
	public void setFadeFlip(int position, boolean isChecked) {
		ArrayList<StyleSettings>  g = pattern.styles.get(sequenceIndex);
		if (isChecked)
			(g.get(position)).fadeFlip = 1;
		else
			(g.get(position)).fadeFlip = 0;
		patternPlayer.restart(1, PatternStore.patterns);
	}

	public void startIoioService() {
		// only start the service when it isn't running yet
		if (!HelloIOIOService.serviceRunning){
			Intent intent = new Intent(this, HelloIOIOService.class);
			startService(intent);
			// Only started together with the service, on its own thread.
			RestartDelayTask home = new RestartDelayTask(this);
			(new Thread(home)).start();
		}
	}

	@Override
	public void setMusicEqualizer(int position, boolean isChecked) {
		ArrayList<StyleSettings>  g = pattern.styles.get(sequenceIndex);
		if (isChecked)
			(g.get(position)).musicEqualizer = 1;
		else
			(g.get(position)).musicEqualizer = 0;
		patternPlayer.restart(1, PatternStore.patterns);
	}

	/**
	 * Returns the pattern and sequence without persisting; setRange(-1, -1) is also sent on
	 * accept.
	 */
	@Override
	public void onBackPressed() {
		int x = patternId;
		tableController.setRange(-1, -1);
		Intent resultIntent = new Intent();
		resultIntent.putExtra("PATTERN", x);
		resultIntent.putExtra("POSITION", sequenceIndex);
		setResult(1, resultIntent);
		active = false;
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	} 

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		intentExtras = getIntent().getExtras();
		// Portrait puts the drawer on the right and recomputes cellWidth; landscape puts it at the
		// bottom and also subtracts barHeight.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			menuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.BEHIND, Position.RIGHT, MenuDrawer.MENU_DRAG_CONTENT);
			// Needs ledCount of at least 2, or the division is by zero. For example, gridWidth
			// 600 and ledCount 50 give 600/25 - 1 = 23. Landscape reuses whatever cellWidth was
			// last set.
			AppConfig.cellWidth = (AppConfig.gridWidth / (AppConfig.ledCount/2)) - 1; 
			menuDrawer.setMenuSize(AppConfig.screenSize - dpToPixels(10) * 2 - (AppConfig.cellWidth * 2));
		} else  { 
			menuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.BEHIND, Position.BOTTOM, MenuDrawer.MENU_DRAG_CONTENT);
			menuDrawer.setMenuSize(AppConfig.screenSize - AppConfig.barHeight - (dpToPixels(10) * 2) - (AppConfig.cellWidth * 2) + 20);
		}
		menuDrawer.setContentView(R.layout.activity_main);
		menuDrawer.setMenuView(R.layout.testdata_builder);
		menuDrawer.setDropShadowEnabled(false);

		menuDrawer.setOnDrawerStateChangeListener(new DrawerStateListener(this));

		analytics = new com.localytics.android.LocalyticsSession(this.getApplicationContext());
		analytics.open();
		analytics.tagScreen("Sequence Builder");
		analytics.upload();

		handler = new Handler();
		prefs = getSharedPreferences("com.lordedex.android", Context.MODE_PRIVATE);

		// A saved state wins over the intent; addedCount is read later in onRestoreInstanceState.
		if (savedInstanceState != null) {
			notNew = savedInstanceState.getBoolean("NOT_NEW");
			patternId = savedInstanceState.getInt("POSITION");
			sequenceIndex = savedInstanceState.getInt("GROUP");
			segmentIndex = savedInstanceState.getInt("BUFFER");
		} else { 
			patternId = intentExtras.getInt("PATTERN");
			sequenceIndex = intentExtras.getInt("SEQUENCE");
		}

		// Exactly eight entries, matching the ring index that wraps after 7; setPrimaryColor and
		// the others call set, which needs these slots to exist.
		colorHistory.add(Color.BLACK);
		colorHistory.add(Color.BLACK);
		colorHistory.add(Color.BLACK);
		colorHistory.add(Color.BLACK);
		colorHistory.add(Color.BLACK);
		colorHistory.add(Color.BLACK);
		colorHistory.add(Color.BLACK);
		colorHistory.add(Color.BLACK);

		// setup table
		tableView = (TableLayout) findViewById(R.id.tableViewBuilder);
		progressBar = (ProgressBar) findViewById(R.id.progressbarBuilder);		
		// The table is built before the pager, whose range calls reach tableController.
		tableController = new TableAdapter(this, this, tableView, progressBar, patternPlayer);
		tableController.buildTable();

		pagerAdapter = new SegmentPagerAdapter(getSupportFragmentManager());

		PagerTitleStrip p = (PagerTitleStrip)findViewById(R.id.pager_title_strip);
		actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		actionBar.setTitle("Sequence Builder");

		// The UI thread then blocks for 40 ms; an interrupt only prints its stack trace.
		clearFrame(intentExtras.getBoolean("LIVE"));
		try { 
			Thread.sleep(40);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		refreshSegments();

		pager = (ViewPagerFixed) findViewById(R.id.pager);
		pager.setOffscreenPageLimit(1);
		pager.setAdapter(pagerAdapter);
		pager.getAdapter().notifyDataSetChanged();
		pager.setOnPageChangeListener(new PageChangeListener(this));

		TextView seek = (TextView)findViewById(R.id.framesPlayedText);
		frameSeekBar= (SeekBar)findViewById(R.id.framesPlayed);
		frameSeekBar.setMax(AppConfig.ledCount * 3);
		frameSeekBar.setProgress(AppConfig.ledCount);
		frameSeekBar.setOnSeekBarChangeListener(new FrameCountListener(this, seek));	

		rotationToggle = (ToggleButton) findViewById(R.id.toggleRotation);
		rotationToggle.setOnCheckedChangeListener(new RotateCheckListener(this));
		matrixToggle = (ToggleButton) findViewById(R.id.toggleMatrixA);
		matrixToggle.setOnCheckedChangeListener(new CenterCheckListener(this));

		// pattern index, sequence index and a fixed value of 4
		Integer[] sending = new Integer[3];
		// sending[0] and sending[1] are filled in every branch below.
		sending[2] = 4;
		// Skipped after recreation, because onSaveInstanceState stores NOT_NEW as true and the
		// pattern is then only looked up.
		if (!notNew) {
			if (intentExtras.getInt("PATTERN") != -1) {
				fromPattern = true;
				sending[0] = patternId;
				sending[1] = sequenceIndex;
				pattern = PatternStore.patterns.get(patternId);
				if (pattern.frames.size() == 0)
					pattern.addDefaultSequence();
				else {
					// A sequence index past the last one steps back to the last sequence and
					// appends a copy built from its first segment.
					if (sequenceIndex >= pattern.styles.size()) {
						sequenceIndex--;
						segmentIndex = 0;
						appendSequence();
					} else {
						ArrayList<StyleSettings> g = pattern.styles.get(sequenceIndex);
						StyleSettings settings = g.get(g.size()-1);
						// With 3 segments addedCount becomes 2 and the pager gets 4 pages: three
						// segments and the trailing empty page.
						addedCount = g.size() - 1;
						pagerAdapter.setCount(addedCount + 2);
						pager.getAdapter().notifyDataSetChanged();
					}
				}
				// Replaces the eight-black starter list with the colours the pattern reports for
				// this sequence.
				colorHistory = pattern.getColors(sequenceIndex);
			} else {
				// PATTERN of -1 means editing the last pattern in the store, which gets a default
				// sequence and becomes patternId.
				pattern = PatternStore.patterns.get(PatternStore.patterns.size()-1);
				pattern.addDefaultSequence();
				patternId = PatternStore.patterns.size() - 1;
				sending[0] = patternId;
				sending[1] = 0;
			}
		} else {
			sending[0] = patternId;
			sending[1] = sequenceIndex;
			pattern = PatternStore.patterns.get(patternId);
		}
		// Both toggles take their state from the sequence settings, where 1 means checked.
		SequenceSettings g = pattern.sequences.get(sequenceIndex);
		rotationToggle.setChecked((g.rotateLeft == 1) ? true : false);
		matrixToggle.setChecked((g.matrixCenterOutwards == 1) ? true : false);
		SequenceSettings g2 = pattern.sequences.get(sequenceIndex);
		seek.setText("Frames Played(" + g2.frameCount + ")");
		frameSeekBar.setProgress(g2.frameCount);

		StyleSettings s = pattern.styles.get(sequenceIndex).get(segmentIndex);

		tableController.setRange(s.startlight, s.endlight);

		// Queued only when the offline queue is empty, so an entry already waiting is not joined
		// by a second one.
		if (LightQueue.offlineQueue.size() == 0)
			LightQueue.offlineQueue.add(sending);

		// Peeks the drawer for 5000 ms until the preference records that it was opened.
		if (!prefs.getBoolean("LEFT_DRAWER_OPENED_ONCE", false)) {
			menuDrawer.peekDrawer(5000L);
		}
	}

	private boolean notNew = false;

	static ActionBar actionBar;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.

		getMenuInflater().inflate(R.menu.pattern_builder_menu, menu);	
		// Icon shows high brightness while lights are on, low while AppConfig.lightsOff is set.
		if (!AppConfig.lightsOff) {
			menu.findItem(R.id.lightsOn).setIcon(R.drawable.device_access_brightness_high);
		} else {
			menu.findItem(R.id.lightsOn).setIcon(R.drawable.device_access_bightness_low);
		}
		optionsMenu = menu;
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the table after the platform's own teardown.
		tableController.stop();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean r = false;
		switch (item.getItemId()) {
			case R.id.action_settings:
				r = true;
				break;
			// Accept finishes the activity but leaves r false.
			case R.id.navigation_accept:
				finishAndSave();
				break;
			// Cancel and discard do nothing and return false.
			case R.id.navigation_cancel:
			case R.id.content_discard:
				break;
			case R.id.deleteSegment:
				deleteSegment();
				break;
			// toggles the lights
			case R.id.lightsOn:
				// Turning lights on also starts the service if it is not running; turning them off
				// only flips the flag and icon.
				if (AppConfig.lightsOff) {
					item.setIcon(R.drawable.device_access_brightness_high);
					startIoioService();
					AppConfig.lightsOff = false;
				} else {
					item.setIcon(R.drawable.device_access_bightness_low);
					AppConfig.lightsOff = true;
				}
				r = true;
				break;
			case android.R.id.home:
				onBackPressed();
				r = true;
				break;
			default:
				r = super.onOptionsItemSelected(item); 
		}
		return r;
	}

	@Override
	public void onPause() {
		// While lights are off the table is restarted when ready even as the activity pauses.
		active = false;
		if (AppConfig.lightsOff)
			tableController.startWhenReady();
		super.onPause();
		
		  analytics.close();
		  analytics.upload();
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// Always call the superclass so it can restore the view hierarchy
		super.onRestoreInstanceState(savedInstanceState);
		// Restore state members from saved instance
		patternId = savedInstanceState.getInt("POSITION");
		sequenceIndex = savedInstanceState.getInt("GROUP");
		segmentIndex = savedInstanceState.getInt("BUFFER");
		// addedCount is restored only here. This runs after onCreate, so tableController exists.
		addedCount = savedInstanceState.getInt("COUNT");
		notNew = savedInstanceState.getBoolean("NOT_NEW");
		// The table is marked built after restore.
		tableController.tableBuilt = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (optionsMenu != null) {
			if (!AppConfig.lightsOff) {
				optionsMenu.findItem(R.id.lightsOn).setIcon(R.drawable.device_access_brightness_high);
			} else {
				optionsMenu.findItem(R.id.lightsOn).setIcon(R.drawable.device_access_bightness_low);
			}
		}
		active = true;
		// Restarts the table when lights are off or it is inactive.
		if (AppConfig.lightsOff || !tableController.isActive())
			tableController.startWhenReady();
		// An open drawer sends -1, -1, the same pair passed when leaving.
		if (menuDrawer.getDrawerState() == MenuDrawer.STATE_OPEN)
			tableController.setRange(-1,-1);
		analytics.open();
		analytics.upload();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Always call the superclass so it can save the view hierarchy state
		super.onSaveInstanceState(outState);

		outState.putInt("GROUP", sequenceIndex);
		outState.putInt("BUFFER", segmentIndex);
		outState.putInt("COUNT", addedCount);
		outState.putInt("POSITION", patternId);
		// Makes the next onCreate take the saved-state path; patternId is stored under both
		// POSITION and PATTERN.
		outState.putBoolean("NOT_NEW", true);
		outState.putInt("PATTERN", patternId);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
