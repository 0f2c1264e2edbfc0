package com.raltetix.rc.rcve.core.ui.layout;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.raltetix.rc.rcve.core.ui.event.IBaseLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A FrameLayout that keeps listeners of type T and runs initialize once its attributes are known. */
public class BaseFrameLayout<T> extends FrameLayout implements IBaseLayout<T> {
    private final List<T> eventListeners = new CopyOnWriteArrayList<T>();

    public BaseFrameLayout(Context context) {
        this(context, null);
    }

    public BaseFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr, 0);
    }

    public BaseFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context, attrs, defStyleAttr, defStyleRes);
    }

    protected void initialize(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    }

    @Override
    public void addEventListener(T listener) {
        if (listener != null && !eventListeners.contains(listener)) {
            eventListeners.add(listener);
        }
    }

    @Override
    public void clearEventListener() {
        eventListeners.clear();
    }

    protected List<T> getEventListener() {
        return eventListeners;
    }

    /** Runs now on the main thread, else posts there. */
    public void runOnUiThread(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            post(action);
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void setChildViewVisibility(int id, int visibility) {
        View child = findViewById(id);
        if (child != null) {
            child.setVisibility(visibility);
        }
    }
}
