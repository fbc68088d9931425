/*
 * Adapts a list of review items for a RecyclerView, one row per item built from the
 * review_list_items layout. The constructor keeps the caller's list by reference, so getItemCount
 * and binding follow whatever that list holds, and a caller that changes it must notify the
 * adapter. onCreateViewHolder inflates a row and caches its views in MyViewHolder;
 * onBindViewHolder fills in the name, date, review text and rating for the row's position.
 */
package com.solnerix.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnerix.Model.GetAllRestReviewListAPIResponse.RestReviewListItems;
import com.solnerix.R;

import java.util.ArrayList;

public class DisplayReviewAdapter extends RecyclerView.Adapter<DisplayReviewAdapter.MyViewHolder> {

    private Activity activity;
    private ArrayList<RestReviewListItems> restReviewListItemses;


    /**
     * Looks up each child view once per inflated row, so rebinding while scrolling needs no
     * further findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder  {
        public TextView  tvName,tvReview,tvDate;
        public ImageView ivProfile;
        public RatingBar ratingBar1;
        public MyViewHolder(View view) {
            super(view);

            tvName = (TextView) view.findViewById(R.id.tv_Name);
            tvReview = (TextView) view.findViewById(R.id.tv_Review);
            tvDate = (TextView) view.findViewById(R.id.tv_Date);
            ivProfile = (ImageView) view.findViewById(R.id.iv_Profile);
            ratingBar1 = (RatingBar) view.findViewById(R.id.ratingBar1);

        }


    }


    public DisplayReviewAdapter(Activity mActivity, ArrayList<RestReviewListItems> reviewListItemsArrayList) {
        activity=mActivity;
        restReviewListItemses=reviewListItemsArrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; passing
        // the parent still lets the row's layout params apply.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.review_list_items, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tvName.setText(restReviewListItemses.get(position).getUser_name());
        holder.tvDate.setText(restReviewListItemses.get(position).getDate());
        holder.tvReview.setText(restReviewListItemses.get(position).getReview());
        // The rating arrives as a string and is parsed to a float, so "3.5" shows three and a half
        // stars, subject to the bar's step size.
        holder.ratingBar1.setRating(Float.parseFloat(restReviewListItemses.get(position).getRating()));

    }


    @Override
    public int getItemCount() {
        return restReviewListItemses.size();
    }

}
