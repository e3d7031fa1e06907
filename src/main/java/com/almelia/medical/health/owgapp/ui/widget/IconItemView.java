/*
 * A row with an icon, a title and a trailing "more" image, inflated from widget_icon_item_view.
 * XML attributes may set the title and icon, and setMoreOnClickListener attaches a handler to the
 * more image only. Each constructor runs initView first, so the child views exist before initAttrs
 * or setMoreOnClickListener touch them.
 */
package com.almelia.medical.health.owgapp.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almelia.medical.health.owgapp.R;

public class IconItemView extends RelativeLayout {
    private final Context context;
    private ImageView iconView;
    private TextView titleView;
    private ImageView moreView;

    /**
     * Without attributes, the icon and title keep whatever the inflated layout sets.
     */
    public IconItemView(Context context) {
        super(context);
        this.context = context;

        initView();
    }

    public IconItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
        initAttrs(attrs);
    }

    public IconItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView();
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IconItemView);

        // An empty title keeps the layout's text.
        String title = typedArray.getString(R.styleable.IconItemView_itemTitle);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // 0 is the fallback when the attribute is missing, and in that case the layout's image is
        // kept.
        int icon = typedArray.getResourceId(R.styleable.IconItemView_itemIcon, 0);
        if (icon != 0) {
            iconView.setImageResource(icon);
        }
        // The TypedArray goes back to the system here and must not be used afterwards.
        typedArray.recycle();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.widget_icon_item_view, this, true);
        iconView = findViewById(R.id.item_icon);
        moreView = findViewById(R.id.item_more);
        titleView = findViewById(R.id.item_title);
        titleView.setTextColor(Color.BLACK);
    }

    /**
     * Only the more image gets the listener; taps elsewhere on the row are not routed to it by
     * this method.
     */
    public void setMoreOnClickListener(View.OnClickListener onClickListener) {
        moreView.setOnClickListener(onClickListener);
    }
}
