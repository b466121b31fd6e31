/*
 * Edits one pattern (a set of sequences, each with frames, styles and settings) that lives in the
 * shared PatternStore, and drives light playback through the LightQueue queues and
 * HelloIOIOService. The editor fragment calls getPattern through PatternCallbacks to decide what
 * to edit: an existing store index from the launch extras, a pattern file named by the launch
 * intent's data, or a new empty pattern appended to the store. positionState is shared with the
 * fragment and the queues: slot 0 is the pattern index (-1 while a new pattern is unsaved), slot 1
 * the sequence position and slot 2 an active flag. Each exit path (back, drawer, accept, cancel,
 * discard) reconciles the store, resets the offline queue and reports REFRESH and POSITION in the
 * result intent before finishing. Pattern files hold three JSON lines per sequence: frames, styles
 * and settings.
 */
package com.lordedex.android;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.Toast;

import com.amazonaws.services.s3.model.PutObjectRequest;
import com.mobeta.android.dslv.DragSortListView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements PatternCallbacks so the editor fragment can fetch the pattern, positionState and the
 * action mode, and can report selection toggles, single deletions and sequence edits back to this
 * activity.
 */
public class PatternEditor extends FragmentActivity implements PatternCallbacks {

    private String[] drawerItems;
    private DrawerLayout drawerLayout;
    private ListView drawerList;

    /**
     * For an existing pattern this is the store entry at positionState[0]; for a new or
     * file-loaded pattern it is the entry appended last to the store.
     */
    Pattern patternData;

	private DragSortListView sequenceList;
    PatternEditorFragment editorFragment;
	private EditText patternNameField;

	private TableLayout tableView;
	Handler handler;
	private com.localytics.android.LocalyticsSession analytics;
	private boolean active = true;


	/**
	 * Sequence index handed back by the sequence builder or restored from saved state, with -1
	 * meaning none; onResume reselects list row secondaryPosition + 1.
	 */
	private int secondaryPosition = -1;
	private ProgressBar progressBar;
	PatternPlayer patternPlayer = new PatternPlayer("Pattern_Editor");
	TableAdapter tableController;
	private boolean dirtyFlag = false;
	/**
	 * getPositionState returns this array itself, so writes made here are seen by the fragment.
	 */
	Integer[] positionState = new Integer[3]; //Pattern position, sequence position, active flag

    //Entries restored to the online queue when leaving the editor outside live mode
	protected ArrayList<Integer[]> backupSequences = new ArrayList<Integer[]>();
	/**
	 * Set by startMultiDelete; while it is non-null, onSaveInstanceState saves POS2 as -1.
	 */
	protected Object actionMode;
	/**
	 * When false, exits copy backupSequences back into the online queue and editSequence empties
	 * it, and both restart the service.
	 */
	private boolean liveMode = true;
	private View selectedView = null;
	private int lastPosition = -1;
	private Menu optionsMenu;
	/**
	 * getPattern clears this when editing an existing store index; the cancel action uses it to
	 * choose between deleting the pattern and reloading the stored copy.
	 */
	private Boolean newPattern = true;

    /**
     * Flag for preview mode
     */
	boolean previewMode = false;

    /**
     * Indices toggled by toggleSequenceSelection and consumed by deleteSelectedSequences.
     */
    ArrayList<Integer> selectedSequences = new ArrayList<Integer>();

	/**
	 * Set when the pattern came from a file in the launch intent; it blocks online upload.
	 */
	private boolean sharedPreview = false;
	/**
	 * While false, getPattern starts PatternBackupRunnable; the flag is kept across activity
	 * recreation.
	 */
	boolean backupPrepared = false;

	private ActionMode.Callback actionModeCallback = new PatternEditorActionCallback(this);

	/**
	 * Deletes the selected sequences from the pattern
	 */
	final void deleteSelectedSequences() {
		// Descending order keeps pending indices valid: with selection {1, 3}, removing 3 then 1
		// hits both intended sequences, whereas removing 1 first would shift the original 3 down
		// to index 2.
		Collections.sort(selectedSequences, Collections.reverseOrder());
		// A null current entry becomes the sentinel {-2}, which matches no pattern index, so the
		// direct-removal branch runs.
		Integer[] currentlyPlaying = LightQueue.getCurrent(2);
		if (currentlyPlaying == null) {
			currentlyPlaying = new Integer[]{-2};
		}
        // If the service is playing this very pattern, only the fragment rows are removed here;
        // the data removal is handed over through AppConfig.deleteIndices and deleteId and
        // finished by WaitThenPostRunnable on its own thread.
        if (currentlyPlaying[0] == positionState[0] && HelloIOIOService.serviceRunning) {
			// A clone, because deleteSequence clears selectedSequences right after this call returns.
			AppConfig.deleteIndices = (ArrayList<Integer>) selectedSequences.clone();
			for (int i = 0; i < selectedSequences.size(); i++) {
				Integer item = selectedSequences.get(i);
				editorFragment.removeItemAt(item);
			}
			AppConfig.deleteId = positionState[0];
			Thread t = new Thread(new WaitThenPostRunnable(this));
			t.start();
		} else {
			for (int i = 0; i < selectedSequences.size(); i++) {
				Integer item = selectedSequences.get(i);
				// intValue() selects List.remove(int) rather than remove(Object); frames, styles
				// and sequences are parallel lists, so all three drop the same index to stay
				// aligned.
				patternData.frames.remove(item.intValue());
				patternData.styles.remove(item.intValue());
				patternData.sequences.remove(item.intValue());
			}
		}
		// -1 reloads the list with no sequence selected.
		editorFragment.reloadAndSelect(-1);
	}

    /**
     * Starts a background thread running the blackout sequence
     */
    public void startBlackout() {
        GridView sequenceGridView = (GridView)findViewById(R.id.gridviewListView);
        Thread t = new Thread(new BlackoutRunnable(this));
        t.start();
    }

	/**
	 * Drawer rows 0 to 2 finish the editor, passing the row number as the NAVIGATION extra; any
	 * other row only closes the drawer.
	 */
	final void selectDrawerItem(int position) {
		// update selected item, then close the drawer
		drawerList.setItemChecked(position, true);
		drawerLayout.closeDrawer(drawerList);

		getSupportFragmentManager().beginTransaction();
		switch (position) {
		case 0:
			finishWithResult(0);
			break;
		case 1:
			finishWithResult(1);
			break;
		case 2:
			finishWithResult(2);
			break;
		default:
			break;
		}
	}

	/**
	 * exitCode 0 shows the discard message from the menu action; any other value shows the
	 * empty-pattern message. The dialog is not cancelable, so one of the two buttons must be
	 * pressed.
	 */
	private void showDeleteConfirm(int exitCode) {
		String message;
		if (exitCode == 0) {
			message = getString(R.string.delete_pattern);
		} else {
			message = getString(R.string.empty_delete_pattern);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton(getString(R.string.ok), new EditorDialogOkListener(this));
		builder.setNegativeButton(getString(R.string.cancel),
				new EditorDialogNoOpListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Starts multi-delete action mode and shuts down the main grid animation
	 */
	private void startMultiDelete() {
		// Playback is blacked out, the player restarted and the offline queue reset before the
		// action mode starts, and the table animation is stopped last.
		this.startBlackout();
		this.editorFragment.enterSelectionMode();
		patternPlayer.restart(1, PatternStore.patterns);
		LightQueue.offlineQueue.clear();
		LightQueue.offlinePosition = 0;
		this.actionMode = startActionMode(actionModeCallback);
		tableController.stop();
	}

    /**
     * Queues every sequence of the pattern and starts preview playback
     */
    private void previewPattern() {
        // One entry per sequence is queued, using styles.size() as the count because the lists are
        // parallel: three sequences in pattern 4 queue {4,0,0}, {4,1,0} and {4,2,0}.
        previewMode = true;
        LightQueue.offlineQueue.clear();
        LightQueue.offlinePosition = 0;
        patternPlayer.restart(1, PatternStore.patterns);
        for (int i = 0; i < patternData.styles.size(); i++) {
            LightQueue.enqueue(1, new Integer[] {positionState[0],i,0});
        }
        loadPreviewSequences();
    }

	final void deletePattern() {
		//A new pattern that was never saved only needs removing from the store
		if (positionState[0] == -1) {
            // An unsaved new pattern is taken to be the store's last entry, so nothing is written
            // to the database.
            PatternStore.patterns.remove(PatternStore.patterns.size() - 1);
        } else {
			analytics.tagEvent("Deleted Pattern");
			patternData.getPatternId();
			PatternDatabase db = new PatternDatabase(this);
			db.open();
			db.deletePattern(patternData);
			db.close();
			active = false;
			// With the service running, removal from the store is signalled through
			// AppConfig.removeId and this thread sleeps 100 ms to give the service time; otherwise
			// the offline queue is reset and the entry is removed here.
			if (HelloIOIOService.serviceRunning) {
				AppConfig.removeId = positionState[0];
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				LightQueue.offlinePosition = 0;
				LightQueue.offlineQueue.clear();
				PatternStore.patterns.remove(positionState[0].intValue());
			}
		}
		// Result code 1 with REFRESH tells the calling screen to reload its pattern list.
		Intent replyIntent = new Intent();
		replyIntent.putExtra("REFRESH", 1);
		setResult(1, replyIntent);
		finish();
	}

    /**
     * Share the pattern via specific sharing dialogs
     */
    private void sharePattern() {
		// The written .nebu file is attached as EXTRA_STREAM alongside a subject and body text,
		// and the user picks the target app from a chooser.
		File f = writeLocalPatternFile();
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_SUBJECT, "Check out this cool Lumiwave pattern I made!");
		i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
		i.putExtra(Intent.EXTRA_TEXT, "Hey\n\nI made this awesome Lumiwave pattern, check it out!\n\n");
		startActivity(Intent.createChooser(i, "Share Pattern"));
	}

	/**
	 * Writes the pattern to a shareable .nebu file
	 */
	private File writeLocalPatternFile() {
		// The file is named after the pattern plus ".nebu" in the app's external files directory
		// and uses the same three-line-per-sequence layout that loadPatternFile reads; if writing
		// fails, the file is still returned after logging.
		File f = new File(getExternalFilesDir(null), patternData.getName() + ".nebu");

		try {
			FileWriter patternFile = new FileWriter(f);
			for (int i = 0; i < patternData.frames.size(); i++) {
				patternFile.write(patternData.framesToJson(i));
				patternFile.write("\r\n");
				patternFile.write(patternData.stylesToJson(i));
				patternFile.write("\r\n");
				patternFile.write(patternData.sequenceToJson(i));
				patternFile.write("\r\n");
			}
			patternFile.close();
		} catch (IOException exception) {
			Log.w("ExternalStorage", "Error writing " + f, exception);
		}
		return f;
	}

	/**
	 * Writes the pattern to a cache file for upload
	 */
	private File writeUploadFile() {
		// Same content as writeLocalPatternFile, but in the external cache directory and named
		// only by the pattern name, which is also the upload object key.
		File f = new File(getExternalCacheDir(), patternData.getName());

		try {
			FileWriter patternFile = new FileWriter(f);
			for (int i = 0; i < patternData.frames.size(); i++) {
				patternFile.write(patternData.framesToJson(i));
				patternFile.write("\r\n");
				patternFile.write(patternData.stylesToJson(i));
				patternFile.write("\r\n");
				patternFile.write(patternData.sequenceToJson(i));
				patternFile.write("\r\n");
			}
			patternFile.close();
		} catch (IOException exception) {
			Log.w("Pattern_Editor", "Error writing AWS upload file " + f, exception);
		}
		return f;
	}

	final void uploadPattern() {
		// Checks run in order: an empty name first, then a pattern with no sequences; each shows a
		// long toast and uploads nothing.
		if (patternData.getName().equals("")) {
			Context context = this;
			CharSequence message = getString(R.string.please_name_your_pattern);
			int duration = Toast.LENGTH_LONG;
			Toast toast = Toast.makeText(context, message, duration);
			toast.show();
		} else if (patternData.frames.size() == 0) {
			Context context = this;
			CharSequence message = getString(R.string.please_create_at_least_one_segment);
			int duration = Toast.LENGTH_LONG;
			Toast toast = Toast.makeText(context, message, duration);
			toast.show();
		} else {
			File f = writeUploadFile();
			S3UploadTask uploadTask = new S3UploadTask(this);
			// S3UploadTask runs as an AsyncTask, sending one PutObjectRequest keyed by the pattern
			// name.
			uploadTask.execute(new PutObjectRequest[]{new PutObjectRequest("lumiwave-featured-pattern-submissions", patternData.getName(), f)});
		}
	}

	/**
	 * Starts preview playback on a background thread
	 */
	public void loadPreviewSequences(){
		Thread t = new Thread(new PlaybackRefreshRunnable(this));
		t.start();
	}

	/**
	 * Mirrors onBackPressed, but also returns the drawer row as NAVIGATION and does not requeue
	 * the pattern. The name is read from the fragment first so the default-name step below can
	 * replace a blank one.
	 */
	public void finishWithResult(int exitCode) {
        patternData.setName(editorFragment.getNameText());
		tableController.setRange(-1, -1);
		//If the pattern is empty and new, drop it
		if (patternData.frames.size() == 0 && positionState[0] == -1) {
			PatternStore.patterns.remove(PatternStore.patterns.size() - 1);
		} else {
			//Give unnamed patterns a default name
			if (editorFragment.getNameText().isEmpty()) {
				// The default name uses the current store size: with four patterns stored, the
				// name becomes "Pattern4".
				patternData.setName("Pattern" + PatternStore.patterns.size());
			}
			//If the pattern is empty ask to delete
			if (patternData.frames.size() == 0) {
				// Returning here leaves the activity open until the confirmation dialog is
				// answered.
				showDeleteConfirm(1);
				return;
			}
		}

		Intent replyIntent = new Intent();
		replyIntent.putExtra("REFRESH", 1);
		replyIntent.putExtra("POSITION", positionState[0]);
		replyIntent.putExtra("NAVIGATION", exitCode);
		setResult(1, replyIntent);

		// The service is stopped and started again so that it picks up the restored online queue.
		if (backupSequences.size() > 0 && liveMode == false) {
			LightQueue.onlineQueue.clear();
			for (int i = 0; i < backupSequences.size(); i++) {
				LightQueue.onlineQueue.add(backupSequences.get(i));
			}
			stopService(new Intent(PatternEditor.this, HelloIOIOService.class));
			startService(new Intent(PatternEditor.this, HelloIOIOService.class));
		}
		LightQueue.offlinePosition = 0;
		LightQueue.offlineQueue.clear();
		// Clearing the sequence slot means the parent screen is left with no sequence position.
		positionState[1] = null;
		active = false;
		previewMode = false;
		finish();
	}

	public void loadPatternFile(String path) {
		File f = new File(path);
		BufferedReader br;
		com.google.gson.Gson parser = new com.google.gson.Gson();
		patternData = new Pattern();
		// The pattern is registered before parsing, so a failed read or a line that does not parse
		// still leaves an empty pattern in the store.
		PatternStore.addPattern(1, patternData);
		try {
			String fileLine;
			br = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
			// Each pass consumes three lines: the loop condition reads the frames line and the two
			// readLine calls inside read the styles and settings lines.
			while ((fileLine = br.readLine()) != null) {
				Type framesType = new ByteChunkListToken(this).getType();
				Type stylesType = new StyleSettingsListToken(this).getType();
				Type settingsType = new SequenceSettingsToken(this).getType();
				ArrayList<byte[]> newFrames = parser.fromJson(fileLine, framesType);
				ArrayList<StyleSettings> newStyles = parser.fromJson(br.readLine(), stylesType);
				SequenceSettings newSequence = parser.fromJson(br.readLine(), settingsType);
				patternData.frames.add(newFrames);
				patternData.styles.add(newStyles);
				patternData.sequences.add(newSequence);
			}
			br.close();
			// The name is the file name without its extension, for example "waves.nebu" gives
			// "waves"; id -1 marks the pattern as not yet in the database.
			patternData.setName(f.getName().substring(0, f.getName().lastIndexOf('.')));
			patternData.setPatternId(-1);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException | com.google.gson.JsonParseException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void editSequence(int id) {
		Intent intent = new Intent(this, CustomBufferBuilder.class);
		if (liveMode == false) {
			LightQueue.onlineQueue.clear();
			stopService(new Intent(PatternEditor.this, HelloIOIOService.class));
			startService(new Intent(PatternEditor.this, HelloIOIOService.class));
			intent.putExtra("LIVE", true);
		} else {
			intent.putExtra("LIVE", false);
		}

		if (positionState[0] != -1) {
			intent.putExtra("PATTERN", positionState[0]);
			intent.putExtra("SEQUENCE", id - 1);
		} else {
			intent.putExtra("PATTERN", -1);
		}
		tableController.stop();
		startActivityForResult(intent, 1);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * Returns true whenever patternData is non-null afterwards; because loadPatternFile assigns a
	 * new Pattern before parsing, a file that fails to parse still counts as loaded.
	 */
	public boolean loadPatternFromIntent() {
		boolean success = false;
		if (getIntent() != null) {
			Intent launchIntent = getIntent();
			Uri fileUri = launchIntent.getData();
			if (fileUri != null) {
				String fileString = fileUri.getPath();
				if (fileString != null) {
					// Content links and paths containing "attachments" are first copied to a local
					// .nebu file. An empty string from the copy means nothing is loaded.
					if (fileString.contains("attachments") || "content".equals(fileUri.getScheme())) {
						fileString = copyAttachment(launchIntent);
						if (!fileString.equals("")) {
							loadPatternFile(fileString);
						}
					} else {
						loadPatternFile(fileString);
					}
					success = patternData != null;
				}
			}
		}
		return success;
	}

    @Override
	public void refresh() {
        tableController.updateSequences(PatternStore.patterns);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The builder returns the pattern index, which a new pattern may have just received, and
		// the sequence to select; reloadAndSelect uses that sequence position.
		if (requestCode == 1) {
			positionState[0] = data.getIntExtra("PATTERN", -1);
			this.secondaryPosition = data.getIntExtra("POSITION", -1);
			editorFragment.reloadAndSelect(secondaryPosition);
			return;
		}
	}

	@Override
	public void onBackPressed() {
		patternData.setName(editorFragment.getNameText());
		tableController.setRange(-1, -1);
		
		//If the pattern is blank and there isn't an existing pattern ID, delete the pattern entirely
		if (patternData.frames.size() == 0 && positionState[0] == -1) {
			PatternStore.patterns.remove(PatternStore.patterns.size() - 1);
		} else {
			//Give unnamed patterns a default name
			if (editorFragment.getNameText().isEmpty()) {
				patternData.setName("Pattern" + PatternStore.patterns.size());
			}
			//If the pattern is empty ask to delete
			if (patternData.frames.size() == 0) {
				showDeleteConfirm(1);
				return;
			}
		}
		Intent replyIntent = new Intent();
		replyIntent.putExtra("REFRESH", 1);
		replyIntent.putExtra("POSITION", positionState[0]);
		setResult(1, replyIntent);

		//Restore the saved online queue when not in live mode
		if (backupSequences.size() > 0 && liveMode == false) {
			LightQueue.onlineQueue.clear();
			for (int i = 0; i < backupSequences.size(); i++) {
				LightQueue.onlineQueue.add(backupSequences.get(i));
			}
			stopService(new Intent(PatternEditor.this, HelloIOIOService.class));
			startService(new Intent(PatternEditor.this, HelloIOIOService.class));
		}
		LightQueue.offlinePosition = 0;
		LightQueue.offlineQueue.clear();
		positionState[1] = null;
		// After the offline queue is reset and slot 1 is cleared, a non-empty pattern is queued
		// again from positionState.
		if (patternData.frames.size() > 0) {
			patternPlayer.restart(1, PatternStore.patterns);
			LightQueue.enqueue(1, positionState);
		}
		active = false;
		previewMode = false;
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pattern_editor);

		handler = new Handler();
		ActionBar actionBar = getActionBar();
		actionBar.setTitle("Pattern Editor");
		actionBar.setDisplayHomeAsUpEnabled(true);

		analytics = new com.localytics.android.LocalyticsSession(getApplicationContext());
		analytics.open();
		analytics.tagScreen("Pattern Editor");
		analytics.upload();

		positionState[0] = -1;
		positionState[2] = 1;

		Bundle extras = getIntent().getExtras();
		//Restore state of view if it was destroyed on system exit
		if (savedInstanceState != null) {
			previewMode = savedInstanceState.getBoolean("PREVIEW_MODE", false);
			positionState[0] = savedInstanceState.getInt("POSITION");
			positionState[2] = 1;
			this.secondaryPosition = savedInstanceState.getInt("POS2");
			// On recreation the fragment is taken from the saved bundle instead of being built
			// again, so its state is kept.
			this.editorFragment = (PatternEditorFragment)getSupportFragmentManager().getFragment(savedInstanceState, PatternEditorFragment.class.getName());
			backupPrepared = savedInstanceState.getBoolean("pattern_backup_prepared", false);
			if (previewMode) {
				loadPreviewSequences();
			}
		} else {
			LightQueue.offlineQueue.clear();
			try {
				// With no extras at all, getInt on null throws a NullPointerException, which the
				// catch below turns into a new pattern.
				positionState[0] = extras.getInt("PATTERN", -1);
				positionState[2] = 1;
			} catch (Exception e) {
				e.printStackTrace();
				Log.i("Pattern_Editor", "Extra missing pattern ID.  Defaulting to new pattern");
				positionState[0] = -1;
				positionState[2] = 1;
			}
			this.editorFragment = new PatternEditorFragment();
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.fragment_container, editorFragment, "VIEWER");
			ft.addToBackStack(null);
			ft.commit();
		}

		drawerItems = getResources().getStringArray(R.array.left_menu_items);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.left_drawer);
		// Set the adapter for the list view
		drawerList.setAdapter(new ArrayAdapter<String>(this, R.layout.drawer_list_item, drawerItems));
		drawerList.setOnItemClickListener(new EditorItemClickListener(this));
		// Locked closed, the drawer cannot be swiped open.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		patternNameField = (EditText) findViewById(R.id.patternName1);

		tableView = (TableLayout)findViewById(R.id.tableViewEditor);
		progressBar = (ProgressBar)findViewById(R.id.progressbarEditor);
		// The table is built only after its TableLayout and ProgressBar have been found in the
		// inflated layout.
		tableController = new TableAdapter(this,this,tableView,progressBar,patternPlayer);
        tableController.buildTable();

        startBlackout();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("This will end the activity");
		builder.setCancelable(true);
		builder.setPositiveButton("I agree", new FinishClickListener(this));
		builder.setNegativeButton("No, no", new ContinueToastListener(this));
		AlertDialog alert = builder.create();
		alert.show();
		return super.onCreateDialog(id);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.pattern_editor_menu, menu);
		// The icon reflects AppConfig.lightsOff; the menu is stored so onResume can refresh the
		// icon after other screens change the flag.
		if (!AppConfig.lightsOff) {
			menu.findItem(R.id.lightsOn).setIcon(R.drawable.device_access_brightness_high);
		} else {
			menu.findItem(R.id.lightsOn).setIcon(R.drawable.device_access_bightness_low);
		}
		optionsMenu = menu;
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        tableController.stop();
		active = false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		case R.id.action_settings:
			return true;
		case R.id.lightsOn:
			// Switching the lights on also starts the background service if it is not already
			// running.
			if (AppConfig.lightsOff == true) {
				item.setIcon(R.drawable.device_access_brightness_high);
				startBackgroundService();
				AppConfig.lightsOff = false;
			} else {
				item.setIcon(R.drawable.device_access_bightness_low);
				AppConfig.lightsOff = true;
			}
			return true;
		case R.id.share_directly: {
			sharePattern();
			analytics.tagEvent("Shared Pattern");
			return true;
		}
		case R.id.share_online: {
			// Upload first runs UploadCredentialsTask; patterns opened from a shared file cannot
			// be uploaded.
			if (!sharedPreview) {
				new UploadCredentialsTask(this).execute(new Class[]{PatternEditor.class});
			} else {
				Toast.makeText(PatternEditor.this,
						"Cannot upload while previewing shared patterns",
						Toast.LENGTH_SHORT).show();
			}
			return true;
		}
		case R.id.preview_pattern: {
			previewPattern();
			return true;
		}
		case R.id.navigation_accept:
			// Only a pattern with at least one sequence is saved; the store entry at
			// positionState[0] is what gets written.
			if (patternData.frames.size() != 0) {
				// Save new pattern
				patternData.setName(editorFragment.getNameText());
				analytics.tagEvent("Saved Pattern");
				// onBackPressed gives an unnamed pattern its default name before the save reads it.
				onBackPressed();
				PatternStore.savePattern(this,PatternStore.patterns.get(positionState[0]));
			} else {
				// Dont save blank
				Toast.makeText(PatternEditor.this,
						R.string.cant_save_empty_pattern, Toast.LENGTH_LONG)
						.show();
			}
			return false;
		case R.id.navigation_cancel:
			// For an existing index, a pattern created in this session is deleted, while a pattern
			// that already existed is reloaded from storage, queued again and saved; an unsaved
			// new pattern is dropped from the end of the store.
			active = false;
			patternPlayer = null;
			if (positionState[0] != -1) {
				if (newPattern) {
					//If pattern was new, delete the pattern we created
					deletePattern();
					LightQueue.offlineQueue.clear();
				} else {
					//If pattern existed, reload the old pattern and save it
					positionState[1] = null;
					LightQueue.offlineQueue.clear();
					LightQueue.offlineQueue.add(positionState);
					PatternStore.reloadPattern(positionState[0]);
					PatternStore.savePattern(this,PatternStore.patterns.get(positionState[0]));
				}
			} else {
				//If we somehow canceled a pattern in the middle of creation before being saved
				LightQueue.offlineQueue.clear();
				PatternStore.patterns.remove(PatternStore.patterns.size() - 1);
			}
			setResult(RESULT_CANCELED);
			finish();
			return false;
		case R.id.content_discard:
			active = false;
			// active is cleared before the dialog appears, and what happens next depends on the
			// button pressed.
			showDeleteConfirm(0);
			return false;
		case R.id.delete_multi_sequence:
			startMultiDelete();
			analytics.tagEvent("Multi Delete");
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause() {
		//Analytics
		analytics.close();
		analytics.upload();

		super.onPause();
		// The table animation keeps running in the background unless the lights are switched off.
		if (AppConfig.lightsOff) {
            tableController.stop();
		}
		active = false;
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Slot 2 is set back to the active value whatever was saved.
		positionState[0] = savedInstanceState.getInt("POSITION");
		secondaryPosition = savedInstanceState.getInt("POS2");
		positionState[2] = 1;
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
		// The list is fetched from the fragment on every resume, because the fragment may have
		// been recreated.
		sequenceList = editorFragment.listView;
		// Reselection happens once per AppConfig.reselectSequence request and never in preview
		// mode; secondaryPosition 2 clicks list row 3.
		if (secondaryPosition != -1 && AppConfig.reselectSequence && !previewMode) {
			sequenceList.performItemClick(sequenceList,
					secondaryPosition + 1,
					sequenceList.getItemIdAtPosition(secondaryPosition + 1));
			AppConfig.reselectSequence = false;
		} else {
			if (AppConfig.reselectSequence && !previewMode) {
				sequenceList.clearChoices();
				AppConfig.reselectSequence = false;
			}
		}
		//Analytics
		analytics.open();
		analytics.upload();
		active = true;
		// The table is started when the lights are off or the controller reports it is not active.
		if (AppConfig.lightsOff || !tableController.isActive()) {
            tableController.startWhenReady();
		}

	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putInt("GROUP", 1);
		// A new pattern is saved as the store's last index, so after recreation it is treated as
		// an existing pattern rather than as -1.
		if (positionState[0] != -1) {
			savedInstanceState.putInt("POSITION", positionState[0]);
		} else {
			savedInstanceState.putInt("POSITION", PatternStore.patterns.size()-1);
		}
		savedInstanceState.putBoolean("PREVIEW_MODE", previewMode);
		// POS2 is saved only when no action mode is open and a sequence position is set; otherwise
		// -1 is saved.
		if (actionMode == null && positionState[1] != null) {
			savedInstanceState.putInt("POS2", positionState[1]);
		} else {
			savedInstanceState.putInt("POS2", -1);
		}
		savedInstanceState.putBoolean("pattern_backup_prepared", backupPrepared);
		getSupportFragmentManager().putFragment(savedInstanceState, PatternEditorFragment.class.getName(), this.editorFragment);
		// Preview mode is saved to the bundle first and then cleared on this instance.
		previewMode = false;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void toggleSequenceSelection(int index) {
		// indexOf boxes the int and compares by value, and its int result makes remove() delete by
		// position: with [2, 5], toggling 5 finds position 1 and leaves [2].
		if (selectedSequences.indexOf(index) == -1) {
			selectedSequences.add(index);
		} else {
			selectedSequences.remove(selectedSequences.indexOf(index));
		}
	}

	@Override
	public Integer [] getPositionState() {
		return positionState;
	}

	@Override
	public Pattern getPattern() {
		// Slot 0 is -1 both for a new pattern and for one opened from a file, so the launch intent
		// is checked first.
		if (positionState[0] == -1) {
			if (loadPatternFromIntent()) {
				sharedPreview = true;
				// A file-loaded pattern is appended to the store, so its index is the last one.
				positionState[0] = PatternStore.patterns.size() - 1;
            } else {
                patternData = new Pattern();
                // A fresh pattern starts with no sequence: the builder adds its first one.
                PatternStore.addPattern(1, patternData);
            }
        } else {
			newPattern = false;
			patternData = PatternStore.patterns.get(positionState[0]);
			if (!backupPrepared) {
				// The backup of an existing pattern is prepared on a separate thread while the
				// editor opens.
				Thread t = new Thread(new PatternBackupRunnable(this));
				t.start();
			}
		}
		return patternData;
	}

	@Override
	public Object getActionMode() {
		return actionMode;
	}

    @Override
	public void deleteSequence(int position) {
		// A single deletion reuses the multi-delete path with a one-element selection and clears
		// the selection again afterwards.
		selectedSequences.clear();
		selectedSequences.add(position);
		LightQueue.offlineQueue.clear();
		deleteSelectedSequences();
		selectedSequences.clear();
        startBlackout();
	}

	/**
	 * Starts background service if it isn't running
	 */
	public void startBackgroundService() {
        // ServiceRestartChecker runs on its own thread after the start request; nothing is done if
        // the service is already running.
        if (!HelloIOIOService.serviceRunning) {
            startService(new Intent(PatternEditor.this, HelloIOIOService.class));
            Thread t = new Thread(new ServiceRestartChecker(this));
            t.start();
        }
	}

	/**
	 * Copies a .nebu file opened with ACTION_VIEW into the app's external files directory and
	 * returns the copy's path, or "" for any other action, scheme, name or extension, or on any
	 * exception.
	 */
	private String copyAttachment(Intent intent) {
        String tempFile = null;
		FileOutputStream fos = null;
		InputStream fis = null;
		try {
			if (!Intent.ACTION_VIEW.equals(intent.getAction())){
				return "";
			}
			Uri originalUri = intent.getData();

			String scheme = originalUri.getScheme();
			String uriLastElement = null;
			// A file URI takes its last path segment as the name; a content URI takes the
			// DISPLAY_NAME column of the first query row.
			if (scheme.equals("file")) {
				List<String> pathSegments = originalUri.getPathSegments();
				if (pathSegments.size() > 0) {
					uriLastElement = pathSegments.get(pathSegments.size() - 1);
				}
			} else if (scheme.equals("content")) {
				Cursor c = getContentResolver().query(originalUri,
						new String[] { MediaStore.MediaColumns.DISPLAY_NAME },
						null, null, null);
				c.moveToFirst();
				int columnIndex = c
						.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
				if (columnIndex >= 0) {
					uriLastElement = c.getString(columnIndex);
				}
				c.close();
			} else {
				return "";
			}

			if (uriLastElement == null) {
				return "";
			}
			// getName() keeps only the last component, so a display name such as "dir/waves.nebu"
			// becomes "waves.nebu" and the extension is ".nebu".
			uriLastElement = new File(uriLastElement).getName();
			int indexOfExt = uriLastElement.lastIndexOf(".");
			if (indexOfExt == -1) {
				return "";
			}
			uriLastElement.substring(0, indexOfExt);
			String ext = uriLastElement.substring(indexOfExt);

			if (ext.equals(".nebu")) {
				tempFile = new File(getExternalFilesDir(null), uriLastElement).getPath();
                fis = getContentResolver().openInputStream(originalUri);
				fos = new FileOutputStream(tempFile);
                // The stream is copied in 4096-byte chunks until read() returns -1.
                byte[] buf = new byte[4096];
				int len;
				while((len = fis.read(buf)) > 0) {
					fos.write(buf, 0, len);
				}
				fos.close();
				fis.close();
			} else {
				return "";
			}
			return tempFile;
		} catch (Exception e) {
			if (fis != null) {
				try {
					fis.close();
				} catch(Exception e2) {
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch(Exception e2) {
				}
			}
			// A partly written copy is deleted so that no truncated pattern file is left behind.
			if (tempFile != null) {
				new File(tempFile).delete();
			}
			return "";
		}
	}


}
