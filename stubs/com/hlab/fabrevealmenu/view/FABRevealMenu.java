// Stand-in for the FAB Reveal Menu library's FABRevealMenu: a menu view that a click on its anchor button opens,
// showing the custom view it was given, and closeMenu hides again. It starts closed.
package com.hlab.fabrevealmenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class FABRevealMenu extends FrameLayout {
    public FABRevealMenu(Context context) {
        this(context, null);
    }

    public FABRevealMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    /** The menu's content. */
    public void setCustomView(View view) {
        removeAllViews();
        addView(view);
    }

    /** A click on anchor opens the menu. */
    public void bindAnchorView(View anchor) {
        anchor.setOnClickListener(v -> setVisibility(VISIBLE));
    }

    public void closeMenu() {
        setVisibility(GONE);
    }

    /** For tests. */
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }
}
