/*
 * Feeds an ExpandableListView with categories as groups and FAQ entries as children, reading every
 * list by reference. Group rows come from expandableListTitle. A group's child count comes from
 * expandableListDetail under that group's title, but each child row reads faqListQuestion and
 * faqListAnswer at the child index alone, whatever the group. Rows are inflated once and reused,
 * and their text is reset on every call.
 */
package com.solnerix.Adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.solnerix.R;

import java.util.HashMap;
import java.util.List;

/**
 * FAQ list: each group is a category, its children the questions with their answers. The caller
 * owns the lists and refills the shared question and answer lists when a group opens, then calls
 * notifyDataSetChanged. Questions and answers are treated as HTML.
 */
public class FaqExpandableListAdapter extends BaseExpandableListAdapter {

    private Activity activity;
    private List<String> expandableListTitle;
    private List<String> faqListQuestion;
    private List<String> faqListAnswer;
    private HashMap<String, List<String>> expandableListDetail;

    public FaqExpandableListAdapter(Activity mActivity, List<String> expandableListTitle, List<String> faqListQuestion,
                                    List<String> faqListAnswer, HashMap<String, List<String>> expandableListDetail) {
        activity = mActivity;
        this.expandableListTitle = expandableListTitle;
        this.faqListQuestion = faqListQuestion;
        this.faqListAnswer = faqListAnswer;
        this.expandableListDetail = expandableListDetail;
    }

    @Override
    public int getGroupCount() {
        return expandableListTitle.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every title must be a key of expandableListDetail, or get returns null and size()
        // throws. The count must also not exceed the question and answer list sizes: with 3
        // entries mapped but 2 questions, row 2 throws IndexOutOfBoundsException.
        return expandableListDetail.get(expandableListTitle.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return expandableListTitle.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // groupPosition is ignored; the child is the question text at childPosition.
        return faqListQuestion.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions. hasStableIds returns false, so the list does not rely on them
        // across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is reused, and its text is overwritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.faq_group_items, parent, false);
        }
        TextView tv_Category = convertView.findViewById(R.id.tv_Category);
        tv_Category.setText(expandableListTitle.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.faq_child_items, parent, false);
        }
        TextView tv_Question = convertView.findViewById(R.id.tv_Question);
        TextView tv_Answer = convertView.findViewById(R.id.tv_Answer);
        // Html.fromHtml renders the tags in both texts. The answer is read at the same index as
        // the question, so the two lists must stay aligned one to one.
        tv_Question.setText(Html.fromHtml(faqListQuestion.get(childPosition)));
        tv_Answer.setText(Html.fromHtml(faqListAnswer.get(childPosition)));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
