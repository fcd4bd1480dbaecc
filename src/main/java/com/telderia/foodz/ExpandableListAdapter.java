/*
 * Group order and ids come from the list, and the map is looked up by group name to get each
 * group's children. Group and child rows both go through label, which inflates a row only when
 * none is given for reuse, then sets the text and the bold font.
 */
package com.telderia.foodz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.telderia.foodz.Font.TypeFont;

import java.util.List;
import java.util.Map;

/**
 * The drawer's expandable groups (the feedback group): each group name from the list, with the
 * child labels the map holds for it. getChild returns the label, which the callers dispatch on.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<String> groups;
    private final Map<String, List<String>> children;

    public ExpandableListAdapter(Context context, List<String> groups, Map<String, List<String>> children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group name must have an entry in the map; a missing one throws here.
        return children.get(groups.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groups.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, so they stay stable only while the list and the map are unchanged.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return label(R.layout.expandable_group_item, (String) getGroup(groupPosition), convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return label(R.layout.expandable_child_item, (String) getChild(groupPosition, childPosition), convertView, parent);
    }

    private View label(int layout, String text, View convertView, ViewGroup parent) {
        // convertView is reused when given, so both row layouts must hold a TextView with id
        // expand_label.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        TextView label = (TextView) convertView.findViewById(R.id.expand_label);
        label.setText(text);
        // The font is set on every call, reused rows included.
        label.setTypeface(TypeFont.setFontBold(context));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are selectable, so a child click listener receives their taps.
        return true;
    }
}
