package com.example.lichunyu.mapruler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

/**
 * A row of radio buttons, one per option, the first one chosen at the start.
 */
public class RadioButtonView extends RadioGroup {

    public interface OnRadioButtonChangedListener {
        void onRadioButtonChanged(String option, int index);
    }

    public RadioButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOptions(ArrayList<String> options) {
        removeAllViews();
        for (String option : options) {
            RadioButton button = new RadioButton(getContext());
            button.setId(View.generateViewId());
            button.setText(option);
            addView(button);
        }
        if (getChildCount() > 0) {
            check(getChildAt(0).getId());
        }
    }

    /**
     * The listener hears of each option the user picks, with its text and its index.
     */
    public void setOnRadioButtonChangedListener(OnRadioButtonChangedListener listener) {
        setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton button = findViewById(checkedId);
            if (button != null) {
                listener.onRadioButtonChanged(button.getText().toString(), indexOfChild(button));
            }
        });
    }
}
