/*
 * Binds FAQ entries into RecyclerView rows, each showing a question and its answer from the
 * faq_list_items layout. The list passed to the constructor is kept by reference and drives
 * getItemCount, and each bind renders both texts as HTML.
 */
package com.solnerix.Adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnerix.Model.GetFAQPageInfoAPIResponse.FAQListItems;
import com.solnerix.R;

import java.util.ArrayList;

public class FaqListAdapter extends RecyclerView.Adapter<FaqListAdapter.MyViewHolder> {

    private Activity activity;
    private ArrayList<FAQListItems> faqListItems;
    /**
     * Holds the two text views, found once per inflated row and reused on every rebind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder  {
        public TextView tv_Question,tv_Answer;
        public MyViewHolder(View view) {
            super(view);

            tv_Question = (TextView) view.findViewById(R.id.tv_Question);
            tv_Answer = (TextView) view.findViewById(R.id.tv_Answer);

        }


    }


    public FaqListAdapter(Activity mActivity, ArrayList<FAQListItems> faqListItemses) {
        activity=mActivity;
        faqListItems=faqListItemses;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.faq_list_items, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Html.fromHtml turns markup in the stored text into styled spans, so "<b>Yes</b>" shows
        // as a bold Yes rather than as literal tags.
        holder.tv_Question.setText(Html.fromHtml(faqListItems.get(position).getQuestion()));
        holder.tv_Answer.setText(Html.fromHtml(faqListItems.get(position).getAnswer()));

    }


    @Override
    public int getItemCount() {
        return faqListItems.size();
    }

}
