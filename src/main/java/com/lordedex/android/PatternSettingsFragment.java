/*
 * Shows and edits the settings of one pattern, chosen by the POS argument. onCreateView inflates
 * the layout, fetches that pattern's StyleSettings from the ConfigStore callback and binds every
 * control. It then attaches listeners that receive this fragment and ends by calling applySettings
 * to push the stored values into the views. The callback is the host activity from onAttach until
 * onDetach and a shared no-op store otherwise. That store returns null settings, so the view must
 * be created while attached. Picker colors are kept as Integer tags on the picker views, where the
 * color click listeners read them back.
 */
package com.lordedex.android;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.edmodo.rangebar.RangeBar;

import yuku.ambilwarna.AmbilWarnaDialog;

public class PatternSettingsFragment extends Fragment {

	public final String tag = "SettingsFragmentHome";
	/**
	 * Because it is static, it always refers to the view most recently inflated by any instance of
	 * this fragment.
	 */
	static View rootView;

	/**
	 * One no-op store is shared by every instance, and its getters return null.
	 */
	private static ConfigStore defaultCallback = new NullSettingsCallbacks();

	/**
	 * Index of the edited pattern, taken from the POS argument and passed to getStyle;
	 * applySettings treats 0 specially on a fresh start.
	 */
	public int position = 0;

	/**
	 * Set to the activity in onAttach and reset to the no-op store in onDetach.
	 */
	ConfigStore callback = defaultCallback;

	/**
	 * True from the end of onCreateView until the next onResume.
	 */
	private boolean viewCreated = false;
	/**
	 * Changed only through the setters below, which store exactly the value passed.
	 */
	private boolean nextLightHeld = false;
	private boolean previousLightHeld = false;

	/**
	 * Fetched in onCreateView. applySettings and onResume dereference it, so it must be non-null
	 * by then.
	 */
	StyleSettings settings;

	int previousStart = 0;
	int previousEnd = 0;
	int previousCount = 0;
	TextView lightText;

	RangeBar lightRange;

	ToggleButton pulseDirectionToggle;
	ToggleButton musicDirectionToggle;
	ToggleButton pulseBounceToggle;
	ToggleButton pulseFillToggle;
	ToggleButton fadeToggle;
	ToggleButton musicToggle;
	ToggleButton pulseToggle;
	ToggleButton pulseMultiToggle;
	ToggleButton fadeColorFlipToggle;
	ToggleButton musicEqualizerToggle;

	ImageView homeColorPicker;
	ImageView pulseColorPicker;
	ImageView fadeColorPicker;
	ImageView musicColorPicker;

	LinearLayout homeColorPickerLayout;
	LinearLayout pulseColorPickerLayout;
	LinearLayout musicColorPickerLayout;
	LinearLayout pulseDirectionLayout;
	LinearLayout pulseBounceLayout;
	LinearLayout pulseFillLayout;
	LinearLayout fadeColorPickerLayout;
	LinearLayout fadeColorFlipLayout;
	LinearLayout musicDirectionLayout;
	LinearLayout musicEqualizerLayout;
	LinearLayout pulseLayout;
	LinearLayout fadeLayout;
	LinearLayout musicLayout;
	
	
	private RelativeLayout lightSelectorLayout;

	ImageButton previousLightButton;
	ImageButton nextLightButton;

	TextView patternName;

	/**
	 * Starting color and offset given to all four dialogs built in onCreateView.
	 */
	private Integer pickerColor = Color.BLUE;
	private Integer pickerOffset = 0;

	/**
	 * Set by onActivityCreated, or by onCreateView on a restore, and cleared in onResume.
	 */
	boolean activityCreated;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		activityCreated = true;
		super.onActivityCreated(savedInstanceState);

	}

	/**
	 * Copies settings into the views. Each color goes to a picker as its tag and as a multiply
	 * color filter. Each int flag checks its toggle when nonzero and unchecks it when zero, and
	 * the range bar gets its thumbs and the LED text. onCreateView attaches the check listeners
	 * first, so any toggle whose state changes here fires its listener just as a tap would.
	 */
	public void applySettings(Bundle savedInstanceState) {
		int homeColor = settings.primaryColor;
		int pulseColor = settings.pulseColor2;
		int direction = settings.direction;
		int pulseOn = settings.pulseEnabled;
		int flipDirection = settings.flipDirection;
		int pulseFill = settings.pulseFill;
		int pulseMulti = settings.pulseMulti;
		int fadeColor = settings.fadeTo;
		int fadeOn = settings.fadeEnabled;
		int fadeFlip = settings.fadeFlip;
		int musicOn = settings.musicEnabled;
		int musicDirection = settings.musicDirection;
		int musicColor = settings.musicStartColor;
		int musicEqualizer = settings.musicEqualizer;


		// HomeColorClickListener casts this tag back to Integer, so it must stay an Integer color.
		homeColorPicker.setTag(homeColor);
		// Color.rgb rebuilds the color with full alpha, so a translucent stored color still tints
		// the picker opaquely.
		homeColorPicker.setColorFilter(new PorterDuffColorFilter(Color.rgb(
				Color.red(homeColor), Color.green(homeColor),
				Color.blue(homeColor)), PorterDuff.Mode.MULTIPLY));

		pulseColorPicker.setTag(pulseColor);
		pulseColorPicker.setColorFilter(new PorterDuffColorFilter(Color.rgb(
				Color.red(pulseColor), Color.green(pulseColor),
				Color.blue(pulseColor)), PorterDuff.Mode.MULTIPLY));

		fadeColorPicker.setTag(fadeColor);
		fadeColorPicker.setColorFilter(new PorterDuffColorFilter(Color.rgb(
				Color.red(fadeColor), Color.green(fadeColor),
				Color.blue(fadeColor)), PorterDuff.Mode.MULTIPLY));

		musicColorPicker.setTag(musicColor);
		musicColorPicker.setColorFilter(new PorterDuffColorFilter(Color.rgb(
				Color.red(musicColor), Color.green(musicColor),
				Color.blue(musicColor)), PorterDuff.Mode.MULTIPLY));
		
		// Thumb indices are 0-based while startlight and endlight are 1-based. On a fresh first
		// pattern, endlight 0 means the whole strip: with ledCount 50 the thumbs go to 0 and 49
		// and the text ends at 50.
		if (savedInstanceState == null && position == 0) {
			if (settings.endlight == 0) {
				lightRange.setRight(AppConfig.ledCount);
				lightRange.setThumbIndices(0, AppConfig.ledCount-1);
				lightText.setText("LEDs " + settings.startlight + " to "
						+ AppConfig.ledCount + " selected");
			}else{
				lightRange.setThumbIndices(settings.startlight-1, settings.endlight-1);
				lightText.setText("LEDs " + settings.startlight + " to "
						+ settings.endlight + " selected");
			}
		} else {
			// Restored views and other patterns use the stored values as they are, so startlight 3
			// and endlight 10 put the thumbs at 2 and 9.
			lightRange
					.setThumbIndices(settings.startlight - 1, settings.endlight-1);
			lightText.setText("LEDs " + settings.startlight + " to "
					+ settings.endlight + " selected");
		}

		if (pulseOn == 0) {
			pulseToggle.setChecked(false);
		} else {
			pulseToggle.setChecked(true);
		}

		if (pulseMulti == 0) {
			pulseMultiToggle.setChecked(false);
		} else {
			pulseMultiToggle.setChecked(true);
		}

		if (direction == 0) {
			pulseDirectionToggle.setChecked(false);
		} else {
			pulseDirectionToggle.setChecked(true);
		}

		if (flipDirection == 0) {
			pulseBounceToggle.setChecked(false);
		} else {
			pulseBounceToggle.setChecked(true);
		}

		if (pulseFill == 0) {
			pulseFillToggle.setChecked(false);
		} else {
			pulseFillToggle.setChecked(true);
		}

		if (fadeOn == 0) {
			fadeToggle.setChecked(false);
		} else {
			fadeToggle.setChecked(true);
		}

		if (musicOn == 0) {
			musicToggle.setChecked(false);
		} else {
			musicToggle.setChecked(true);
		}

		if (musicDirection == 0) {
			musicDirectionToggle.setChecked(false);
		} else {
			musicDirectionToggle.setChecked(true);
		}

		// The equalizer flag also decides whether the music direction row is shown.
		if (musicEqualizer == 0) {
			musicEqualizerToggle.setChecked(false);
			musicDirectionLayout.setVisibility(View.GONE);
		} else {
			musicEqualizerToggle.setChecked(true);
			musicDirectionLayout.setVisibility(View.VISIBLE);
		}

		if (fadeFlip == 0) {
			fadeColorFlipToggle.setChecked(false);
		} else {
			fadeColorFlipToggle.setChecked(true);
		}

	}

	public void setNextLightHeld(boolean held) {
		if (held)
			nextLightHeld = true;
		else
			nextLightHeld = false;
	}

	public boolean isNextLightHeld() {
		return nextLightHeld;

	}

	public void setPreviousLightHeld(boolean held) {
		if (held)
			previousLightHeld = true;
		else
			previousLightHeld = false;
	}

	public boolean isPreviousLightHeld() {
		return previousLightHeld;

	}

	/**
	 * Requires the host activity to implement ConfigStore. Otherwise the cast fails and a new
	 * ClassCastException carrying the activity's toString is thrown, so attaching fails outright.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			callback = (ConfigStore) activity;

		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnHeadlineSelectedListener");
		}
	}

	/**
	 * Order matters here. settings is fetched first, the range bar's tick count is set before
	 * applySettings places the thumbs, and every listener is attached before applySettings, so the
	 * initial values pass through them.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without attaching to container, since the fragment framework adds the returned
		// view.
		rootView = inflater.inflate(R.layout.new_pattern_fragment_home,
				container, false);

		// The fragment must be given an arguments bundle; a missing POS key reads as 0, the first
		// pattern.
		position = this.getArguments().getInt("POS");

		// This must be non-null, which only an attached host store can give, because applySettings
		// reads it below.
		settings = callback.getStyle(position);

		ScrollView scrollView = (ScrollView) rootView
				.findViewById(R.id.settingsListViewHome);

		// Not retained, so a configuration change destroys this instance and builds the view anew
		// from the arguments.
		setRetainInstance(false);

		pulseToggle = ((ToggleButton) rootView
				.findViewById(R.id.checkBoxPulse));
		fadeToggle = ((ToggleButton) rootView.findViewById(R.id.checkBoxFade));
		musicToggle = ((ToggleButton) rootView.findViewById(R.id.checkBoxMusic));
		lightRange = ((RangeBar) rootView.findViewById(R.id.seekLight));
		previousLightButton = (ImageButton) rootView
				.findViewById(R.id.previousLight);
		nextLightButton = (ImageButton) rootView.findViewById(R.id.nextLight);

		homeColorPicker = (ImageView) rootView
				.findViewById(R.id.homeColorPicker);
		pulseColorPicker = (ImageView) rootView
				.findViewById(R.id.pulseColorPicker);
		fadeColorPicker = (ImageView) rootView.findViewById(R.id.imageView1Fade);
		musicColorPicker = (ImageView) rootView
				.findViewById(R.id.musicColorPicker);
		
		lightText = (TextView) rootView.findViewById(R.id.LightText);
		pulseDirectionToggle = ((ToggleButton) rootView
				.findViewById(R.id.pulseDirectionGroup));
		musicDirectionToggle = ((ToggleButton) rootView
				.findViewById(R.id.musicDirectionGroup));
		musicEqualizerToggle = ((ToggleButton) rootView
				.findViewById(R.id.musicEqualizerToggle));
		pulseFillToggle = ((ToggleButton) rootView
				.findViewById(R.id.pulseFill));
		pulseBounceToggle = ((ToggleButton) rootView
				.findViewById(R.id.pulseBounce));

		pulseMultiToggle = ((ToggleButton) rootView
				.findViewById(R.id.pulseMultiToggle));

		homeColorPickerLayout = (LinearLayout) rootView
				.findViewById(R.id.homeColorPickerLayout);
		pulseColorPickerLayout = (LinearLayout) rootView
				.findViewById(R.id.pulseColorPickerLayout);
		musicColorPickerLayout = (LinearLayout) rootView
				.findViewById(R.id.musicColorPickerLayout);

		pulseDirectionLayout = (LinearLayout) rootView
				.findViewById(R.id.pulseDirectionLayout);
		pulseBounceLayout = (LinearLayout) rootView
				.findViewById(R.id.pulseBounceLayout);

		pulseFillLayout = (LinearLayout) rootView
				.findViewById(R.id.pulseFillLayout);

		fadeColorPickerLayout = (LinearLayout) rootView
				.findViewById(R.id.fadeColorPickerLayout);
		fadeColorFlipLayout = (LinearLayout) rootView
				.findViewById(R.id.fadeColorFlipLayout);
		fadeColorFlipToggle = (ToggleButton) rootView
				.findViewById(R.id.fadeColorFlipToggle);
		musicDirectionLayout = (LinearLayout) rootView
				.findViewById(R.id.musicDirectionLayout);
		musicEqualizerLayout = (LinearLayout) rootView
				.findViewById(R.id.musicEqualizerLayout);
		pulseLayout = (LinearLayout) rootView
				.findViewById(R.id.pulseLayout);
		fadeLayout = (LinearLayout) rootView
				.findViewById(R.id.fadeLayout);
		musicLayout = (LinearLayout) rootView
				.findViewById(R.id.musicLayout);
		
		lightSelectorLayout = (RelativeLayout) rootView.findViewById(R.id.lightSelectorLayout);

		// There is one tick per LED, so thumb index n stands for LED n + 1, and with 50 LEDs the
		// indices run from 0 to 49.
		lightRange.setTickCount(AppConfig.ledCount);
		lightRange.setTickHeight(0);
		lightRange.setMinimumHeight(0);

		// A restore sets the flag here, before onActivityCreated runs.
		if (savedInstanceState != null) {
			activityCreated = true;
		}

		patternName = (TextView) rootView.findViewById(R.id.patternName);

		lightRange.setOnRangeBarChangeListener(new RangeBarChangeListener(this));

		callback.getColorHistory();

		// Each section gets its own dialog built from pickerColor, the color history and
		// pickerOffset. The click listeners pass the color history and the tag color each time the
		// dialog is shown.
		AmbilWarnaDialog homeColorDialog = new AmbilWarnaDialog(getActivity(),
				pickerColor, callback.getColorHistory(), pickerOffset,
				new HomeColorPickListener(this));
		AmbilWarnaDialog pulseColorDialog = new AmbilWarnaDialog(getActivity(),
				pickerColor, callback.getColorHistory(), pickerOffset,
				new PulseColorPickListener(this));
		AmbilWarnaDialog fadeColorDialog = new AmbilWarnaDialog(getActivity(),
				pickerColor, callback.getColorHistory(), pickerOffset,
				new FadeColorPickListener(this));
		AmbilWarnaDialog musicColorDialog = new AmbilWarnaDialog(getActivity(),
				pickerColor, callback.getColorHistory(), pickerOffset,
				new MusicColorPickListener(this));

		pulseToggle.setOnCheckedChangeListener(new PulseCheckListener(this));
		fadeToggle.setOnCheckedChangeListener(new FadeCheckListener(this));
		musicToggle.setOnCheckedChangeListener(new MusicCheckListener(this));

		homeColorPickerLayout.setOnClickListener(new HomeColorClickListener(
				this, homeColorDialog));
		pulseColorPickerLayout.setOnClickListener(new PulseColorClickListener(
				this, pulseColorDialog));
		fadeColorPickerLayout.setOnClickListener(new FadeColorClickListener(
				this, fadeColorDialog));
		musicColorPickerLayout.setOnClickListener(new MusicColorClickListener(
				this, musicColorDialog));
		// The rows, not the toggles, take these clicks. The flip, equalizer, pulse direction,
		// bounce and fill rows invert their toggle on click, which then fires that toggle's check
		// listener.
		fadeColorFlipLayout.setOnClickListener(new FadeFlipToggleListener(this));
		musicEqualizerLayout.setOnClickListener(new MusicEqualizerToggleListener(this));
		pulseDirectionLayout.setOnClickListener(new PulseDirectionToggleListener(this));
		pulseBounceLayout.setOnClickListener(new PulseBounceToggleListener(this));
		pulseFillLayout.setOnClickListener(new PulseFillToggleListener(this));
		musicDirectionLayout.setOnClickListener(new MusicDirectionToggleListener(this));

		

		// Each light button takes both a click listener and a touch listener, and each listener is
		// given this fragment.
		previousLightButton
				.setOnClickListener(new RangeShiftLeftClickListener(this));
		previousLightButton
				.setOnTouchListener(new PreviousLightTouchListener(this));
		nextLightButton.setOnTouchListener(new NextLightTouchListener(this));
		nextLightButton
				.setOnClickListener(new RangeShiftRightClickListener(this));
		pulseDirectionToggle.setOnCheckedChangeListener(new PulseDirectionCheckListener(this));

		pulseMultiToggle.setOnCheckedChangeListener(new PulseMultiCheckListener(this));

		musicDirectionToggle.setOnCheckedChangeListener(new MusicDirectionCheckListener(this));
		pulseBounceToggle.setOnCheckedChangeListener(new PulseBounceCheckListener(this));
		pulseFillToggle.setOnCheckedChangeListener(new PulseFillCheckListener(this));
		fadeColorFlipToggle.setOnCheckedChangeListener(new FadeColorFlipCheckListener(this));
		musicEqualizerToggle
				.setOnCheckedChangeListener(new MusicEqualizerCheckListener(this));

		// This must stay after every view lookup and listener registration, because applySettings
		// writes to every bound view.
		applySettings(savedInstanceState);

		lightRange.setVisibility(View.VISIBLE);

		viewCreated = true;

		return rootView;

	}

	/**
	 * From here on callback is the no-op store again, so calls no longer reach the detached
	 * activity.
	 */
	@Override
	public void onDetach() {
		super.onDetach();

		callback = defaultCallback;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Dereferences settings first, so onCreateView must have set it. After the super call, both
	 * creation flags are cleared.
	 */
	@Override
	public void onResume() {
		int pulseOn = settings.pulseEnabled;
		int fadeOn = settings.fadeEnabled;

		super.onResume();

		activityCreated = false;
		viewCreated = false;

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {

		super.onViewStateRestored(savedInstanceState);
	}

}
