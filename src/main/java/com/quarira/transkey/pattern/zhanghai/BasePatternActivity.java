package com.quarira.transkey.pattern.zhanghai;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarira.transkey.pattern.TransKeyPatternView;

import java.util.List;

/**
 * The pattern screen: a logo, a message line, the pattern grid and an action (cancel) button.
 * A stage change shows in the message and, for a too-short pattern, in the grid.
 */
public abstract class BasePatternActivity extends Activity {
    protected Context context;
    protected ImageView logoView;
    protected TextView messageText;
    protected TransKeyPatternView patternView;
    protected Button actionButton;
    protected String message = "";
    protected int logoAnimationRes, errorColor = Color.RED, messageColor = Color.BLACK;
    protected int minPatternSize = 4, maxPatternSize = 9;
    protected boolean hapticFeedbackEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        logoView = new ImageView(this);
        messageText = new TextView(this);
        patternView = new TransKeyPatternView(this);
        actionButton = new Button(this);
        actionButton.setText(android.R.string.cancel);
        root.addView(logoView);
        root.addView(messageText);
        root.addView(patternView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(actionButton);
        setContentView(root);
    }

    /** Takes back what a stage change showed: the message in its colour, the grid in normal mode. */
    protected void clearPatternDisplay() {
        messageText.setText(message);
        messageText.setTextColor(messageColor);
        patternView.setDisplayMode(DisplayMode.NORMAL);
    }

    protected void updateStage(PatternStage stage) {
        if (stage == PatternStage.TOO_SHORT) {
            messageText.setTextColor(errorColor);
            patternView.setDisplayMode(DisplayMode.l);
        } else {
            clearPatternDisplay();
        }
    }

    protected abstract boolean isPatternAllowed(List<Cell> pattern);
}
