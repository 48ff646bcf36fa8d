/*
 * Stand-in for SwipeMenuExpandableListView (com.allen.expandablelistview; not served by the
 * registry): an ExpandableListView whose swipable group and child rows, dragged to the left, slide
 * aside to show the menu the creator made for them; a tap on a menu item is reported with the
 * row's group and child position (child -1 for a group row), and the menu closes unless the
 * listener returns true.
 */
package com.allen.expandablelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SwipeMenuExpandableListView extends ExpandableListView {

    public interface OnMenuItemClickListenerForExpandable {
        boolean onMenuItemClick(int groupPosition, int childPosition, SwipeMenu menu, int index);
    }

    private SwipeMenuExpandableCreator menuCreator;
    private OnMenuItemClickListenerForExpandable menuItemClickListener;
    private ExpandableListAdapter inner;
    private final int touchSlop;
    private float downX;
    private float downY;
    private RowLayout touchedRow;
    private boolean swiping;
    private RowLayout openRow;

    public SwipeMenuExpandableListView(Context context) {
        this(context, null);
    }

    public SwipeMenuExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuExpandableCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListenerForExpandable listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        inner = adapter;
        super.setAdapter(adapter == null ? null : new RowAdapter());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            int position = pointToPosition((int) downX, (int) downY);
            View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            touchedRow = child instanceof RowLayout && ((RowLayout) child).menuWidth() > 0 ? (RowLayout) child : null;
            if (openRow != null && openRow != touchedRow) {
                openRow.settle(false);
                openRow = null;
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalDrag(ev)) {
            swiping = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        return touchedRow != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swiping && ev.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalDrag(ev)) {
            swiping = true;
        }
        if (!swiping) {
            return super.onTouchEvent(ev);
        }
        float start = touchedRow == openRow ? -touchedRow.menuWidth() : 0;
        float offset = Math.max(-touchedRow.menuWidth(), Math.min(0, start + ev.getX() - downX));
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                touchedRow.content.setTranslationX(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean open = -offset > touchedRow.menuWidth() / 2f;
                touchedRow.settle(open);
                openRow = open ? touchedRow : null;
                swiping = false;
                return true;
            default:
                return true;
        }
    }

    /** A row: the menu laid out at the right edge, the adapter's view on top of it. */
    private class RowLayout extends FrameLayout {
        View content;
        final LinearLayout menuView;
        SwipeMenu menu;
        int groupPosition;
        int childPosition;

        RowLayout(Context context) {
            super(context);
            menuView = new LinearLayout(context);
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        }

        int menuWidth() {
            return menuView.getChildCount() == 0 ? 0 : Math.max(menuView.getWidth(), 1);
        }

        void settle(boolean open) {
            // The row's content jumps straight to its open or closed offset here, with no
            // animation, unlike the library, which scrolls a swiped row open or shut smoothly.
            content.setTranslationX(open ? -menuWidth() : 0);
        }

        RowLayout bind(View view, SwipeMenu menu, int groupPosition, int childPosition) {
            if (content != view) {
                if (content != null) {
                    removeView(content);
                }
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                content = view;
                addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            content.setTranslationX(0);
            this.menu = menu;
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
            menuView.removeAllViews();
            if (menu == null) {
                return this;
            }
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setText(item.title);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
                button.setTextColor(item.titleColor);
                if (item.backgroundRes != 0) {
                    button.setBackgroundResource(item.backgroundRes);
                }
                final int index = i;
                button.setOnClickListener(v -> {
                    boolean keepOpen = menuItemClickListener != null && menuItemClickListener.onMenuItemClick(
                            RowLayout.this.groupPosition, RowLayout.this.childPosition, RowLayout.this.menu, index);
                    if (!keepOpen) {
                        settle(false);
                        if (openRow == RowLayout.this) {
                            openRow = null;
                        }
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(
                        item.width > 0 ? item.width : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return this;
        }
    }

    /** Wraps the caller's adapter: swipable rows get their menu from the creator. */
    private class RowAdapter extends BaseExpandableListAdapter {

        private SwipeMenu menuFor(int viewType, boolean swipable) {
            if (menuCreator == null || !swipable) {
                return null;
            }
            SwipeMenu menu = new SwipeMenu(getContext(), viewType);
            if (viewType == SwipeMenu.VIEW_TYPE_GROUP) {
                menuCreator.createGroup(menu);
            } else {
                menuCreator.createChild(menu);
            }
            return menu;
        }

        private boolean groupSwipable(int group) {
            return !(inner instanceof BaseSwipeMenuExpandableListAdapter) || ((BaseSwipeMenuExpandableListAdapter) inner).isGroupSwipable(group);
        }

        private boolean childSwipable(int group, int child) {
            return !(inner instanceof BaseSwipeMenuExpandableListAdapter) || ((BaseSwipeMenuExpandableListAdapter) inner).isChildSwipable(group, child);
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            RowLayout row = convertView instanceof RowLayout ? (RowLayout) convertView : new RowLayout(getContext());
            View view = inner.getGroupView(groupPosition, isExpanded, row.content, row);
            return row.bind(view, menuFor(SwipeMenu.VIEW_TYPE_GROUP, groupSwipable(groupPosition)), groupPosition, -1);
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            RowLayout row = convertView instanceof RowLayout ? (RowLayout) convertView : new RowLayout(getContext());
            View view = inner.getChildView(groupPosition, childPosition, isLastChild, row.content, row);
            return row.bind(view, menuFor(SwipeMenu.VIEW_TYPE_CHILD, childSwipable(groupPosition, childPosition)), groupPosition, childPosition);
        }

        @Override
        public int getGroupCount() {
            return inner.getGroupCount();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return inner.getChildrenCount(groupPosition);
        }

        @Override
        public Object getGroup(int groupPosition) {
            return inner.getGroup(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return inner.getChild(groupPosition, childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return inner.getGroupId(groupPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return inner.getChildId(groupPosition, childPosition);
        }

        @Override
        public boolean hasStableIds() {
            return inner.hasStableIds();
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return inner.isChildSelectable(groupPosition, childPosition);
        }

        @Override
        public void onGroupExpanded(int groupPosition) {
            inner.onGroupExpanded(groupPosition);
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {
            inner.onGroupCollapsed(groupPosition);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
            inner.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            inner.unregisterDataSetObserver(observer);
        }
    }
}
