package com.solnerix.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

/**
 * Toolbar whose title is shown centred in its own TextView instead of at the start.
 */
public class CenteredToolbar extends Toolbar {

    private TextView tv_title;

    public CenteredToolbar(Context context) {
        super(context);
    }

    public CenteredToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenteredToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Made on first use, because Toolbar's constructor may already set a title from the XML.
    private TextView getTitleView() {
        if (tv_title == null) {
            tv_title = new TextView(getContext());
            tv_title.setTextAppearance(getContext(), androidx.appcompat.R.style.TextAppearance_Widget_AppCompat_Toolbar_Title);
            tv_title.setSingleLine(true);
            addView(tv_title, new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return tv_title;
    }

    @Override
    public void setTitle(CharSequence title) {
        getTitleView().setText(title);
    }

    @Override
    public void setTitle(int resId) {
        setTitle(getContext().getText(resId));
    }

    @Override
    public CharSequence getTitle() {
        return getTitleView().getText();
    }
}
