/*
 * Stand-in for yuku.ambilwarna.AmbilWarnaDialog (the "AmbilWarna" colour-picker library, which no
 * package registry serves in the form this app uses). It offers only the members the app calls:
 * the five-argument constructor, show(Context, ArrayList<Integer>, Integer) and the nested
 * OnAmbilWarnaListener interface.
 *
 * show() builds an android.app.AlertDialog in code: a preview strip, a row of swatches (plain
 * Views, each tagged with its Integer colour, clicking one picks that colour) for the recent
 * colours, and hue / saturation / brightness SeekBars (which make opaque colours). OK calls
 * onOk(this, chosenColour), Cancel (button or back key) calls onCancel(this).
 */
package yuku.ambilwarna;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

public class AmbilWarnaDialog {

    /** Receives the outcome of the dialog. */
    public interface OnAmbilWarnaListener {
        void onOk(AmbilWarnaDialog dialog, int color);

        void onCancel(AmbilWarnaDialog dialog);
    }

    private static final int DEFAULT_COLOR = 0xff000000;

    private final Context context;
    private final int initialColor;
    private final ArrayList<Integer> recent;
    private final int offset;
    private final OnAmbilWarnaListener listener;

    /**
     * @param color  the colour selected when show() is given no colour (null means opaque black)
     * @param recent recent colours shown as swatches when show() is given no list (may be null)
     * @param offset index of the first recent colour to show as a swatch (null or negative: 0)
     */
    public AmbilWarnaDialog(Context context, Integer color, ArrayList<Integer> recent, Integer offset,
            OnAmbilWarnaListener listener) {
        this.context = context;
        this.initialColor = color != null ? color : DEFAULT_COLOR;
        this.recent = recent;
        this.offset = offset != null && offset > 0 ? offset : 0;
        this.listener = listener;
    }

    /**
     * Builds and shows a new picker dialog.
     *
     * @param context the context to show in (null: the constructor's context)
     * @param recent  recent colours for the swatch row (null: the constructor's list)
     * @param color   the starting colour (null: the constructor's colour)
     */
    public void show(Context context, ArrayList<Integer> recent, Integer color) {
        Context ctx = context != null ? context : this.context;
        new Picker(ctx, recent != null ? recent : this.recent, color != null ? color : initialColor).show();
    }

    /** One shown dialog and the colour chosen in it so far. */
    private final class Picker {
        private final Context ctx;
        private final ArrayList<Integer> colors;
        private final float density;
        private int chosen;
        private boolean syncing;
        private View preview;
        private TextView label;
        private SeekBar hueBar;
        private SeekBar satBar;
        private SeekBar valBar;

        Picker(Context ctx, ArrayList<Integer> colors, int start) {
            this.ctx = ctx;
            this.colors = colors;
            this.density = ctx.getResources().getDisplayMetrics().density;
            this.chosen = start;
        }

        private int dp(int value) {
            return Math.round(value * density);
        }

        void show() {
            LinearLayout root = new LinearLayout(ctx);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(dp(16), dp(16), dp(16), dp(8));

            preview = new View(ctx);
            root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(48)));
            label = new TextView(ctx);
            root.addView(label);

            LinearLayout swatches = new LinearLayout(ctx);
            swatches.setOrientation(LinearLayout.HORIZONTAL);
            if (colors != null) {
                for (int i = offset; i < colors.size(); i++) {
                    Integer swatchColor = colors.get(i);
                    if (swatchColor != null) {
                        swatches.addView(makeSwatch(swatchColor));
                    }
                }
            }
            if (swatches.getChildCount() > 0) {
                HorizontalScrollView scroller = new HorizontalScrollView(ctx);
                scroller.addView(swatches);
                root.addView(scroller);
            }

            hueBar = addBar(root, "Hue", 360);
            satBar = addBar(root, "Saturation", 100);
            valBar = addBar(root, "Brightness", 100);
            select(chosen);

            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setView(root);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onOk(AmbilWarnaDialog.this, chosen);
                    }
                }
            });
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onCancel(AmbilWarnaDialog.this);
                    }
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (listener != null) {
                        listener.onCancel(AmbilWarnaDialog.this);
                    }
                }
            });
            builder.create().show();
        }

        private View makeSwatch(final int swatchColor) {
            View swatch = new View(ctx);
            swatch.setBackgroundColor(swatchColor);
            swatch.setTag(swatchColor);
            swatch.setContentDescription(hex(swatchColor));
            swatch.setClickable(true);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(swatchColor);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(36), dp(36));
            params.setMargins(dp(4), dp(8), dp(4), dp(8));
            swatch.setLayoutParams(params);
            return swatch;
        }

        private SeekBar addBar(LinearLayout root, String name, int max) {
            TextView title = new TextView(ctx);
            title.setText(name);
            root.addView(title);
            SeekBar bar = new SeekBar(ctx);
            bar.setMax(max);
            bar.setContentDescription(name);
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (!syncing) {
                        fromBars();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            return bar;
        }

        /** Makes color the chosen one and moves the bars to match it. */
        private void select(int color) {
            chosen = color;
            float[] hsv = new float[3];
            Color.colorToHSV(color, hsv);
            syncing = true;
            try {
                hueBar.setProgress(Math.round(hsv[0]));
                satBar.setProgress(Math.round(hsv[1] * 100));
                valBar.setProgress(Math.round(hsv[2] * 100));
            } finally {
                syncing = false;
            }
            refresh();
        }

        /** Takes the chosen colour from the bars; a colour made on the bars is opaque. */
        private void fromBars() {
            float[] hsv = {hueBar.getProgress(), satBar.getProgress() / 100f, valBar.getProgress() / 100f};
            chosen = Color.HSVToColor(hsv);
            refresh();
        }

        private void refresh() {
            preview.setBackgroundColor(chosen);
            label.setText(hex(chosen));
        }
    }

    private static String hex(int color) {
        return String.format("#%08X", color);
    }
}
