/*
 * A header with a title and a back button, inflated from widget_header_bar into this layout. The
 * back button finishes the hosting Activity. In each constructor initView runs before initAttrs,
 * since initAttrs writes into titleView and backView. XML attributes can replace the title and
 * hide the back button.
 */
package com.almelia.medical.health.owgapp.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.almelia.medical.health.owgapp.R;

public class HeaderBar extends ConstraintLayout {
    /**
     * The constructor's context, kept for inflation, attribute lookup and finding the hosting
     * Activity.
     */
    private final Context context;
    private Activity activity;
    private TextView titleView;
    private ImageView backView;

    public HeaderBar(Context context) {
        super(context);
        this.context = context;

        initView();
    }

    public HeaderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
        initAttrs(attrs);
    }

    public HeaderBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView();
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HeaderBar);
        String title = typedArray.getString(R.styleable.HeaderBar_headerTitle);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // The default is true, so the back button stays visible unless the attribute is set to
        // false.
        boolean btnVisible = typedArray.getBoolean(R.styleable.HeaderBar_backVisible, true);
        if (!btnVisible) {
            backView.setVisibility(GONE);
        }
        // recycle hands the TypedArray back to the system; it must not be read after this.
        typedArray.recycle();
    }

    /**
     * Unwraps context wrappers until an Activity appears. A theme wrapper around an activity
     * yields that activity. Reaching a context that is neither a wrapper nor an Activity returns
     * null.
     */
    private Activity getActivity() {
        Context context = this.context;
        while (context != null && !(context instanceof Activity)) {
            if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            } else {
                context = null;
            }
        }
        return (Activity) context;
    }

    private void initView() {
        // Resolved once, at construction. If no Activity was found, the back button's click does
        // nothing.
        activity = getActivity();
        LayoutInflater.from(context).inflate(R.layout.widget_header_bar, this, true);
        titleView = findViewById(R.id.header_title);
        titleView.setTextColor(Color.BLACK);
        backView = findViewById(R.id.btn_back);
        findViewById(R.id.btn_back).setOnClickListener(view -> {
            if (activity != null) {
                activity.finish();
            }
        });
    }
}
