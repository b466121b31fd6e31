package com.lordedex.android;

import java.util.ArrayList;

/**
 * Settings are keyed by position. setChecked, setVisible and setEnabled each come as Boolean and
 * boolean overloads, and the compiler picks one by argument type.
 */
public interface ConfigStore {

    StyleSettings getStyle(int position);

    ArrayList<Integer> getSelectedIndices();

    void setTextColor(int position, int color, boolean invisible);

    void setBackgroundColor(int position, int color, boolean invisible);

    void setMirrored(int position, boolean isChecked);

    void setPreview(int position, boolean isChecked);

    void setInverted(int position, boolean isChecked);

    void setBlink(int position, boolean isChecked);

    void setRange(int position, int startLight, int endLight, int homeColor);

    void setChecked(int position, Boolean isChecked);

    void setVisible(int position, Boolean isChecked);

    void setEnabled(int position, Boolean isChecked);

    void setBorderColor(int position, int color, boolean invisible);

    void setColor(int position, int color, boolean invisible);

    /**
     * Most listeners skip their writes while this returns true.
     */
    boolean isLocked();

    void setChecked(int position, boolean b);

    void setVisible(int position, boolean b);

    void setEnabled(int position, boolean b);
}
