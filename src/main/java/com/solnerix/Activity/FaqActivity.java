/*
 * Shows FAQ entries grouped by category in an expandable list, loaded over two chained network
 * calls. SetAllControl starts the category request. Its success callback then starts the FAQ-list
 * request, whose success callback builds the groups and attaches the adapter. A single pair of
 * question and answer lists is shared with the adapter and refilled each time a group expands.
 * Only one group stays open at a time, tracked by previousGroup.
 */
package com.solnerix.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solnerix.Adapter.FaqExpandableListAdapter;
import com.solnerix.Adapter.FaqListAdapter;
import com.solnerix.CallAPIClient.ApiClient;
import com.solnerix.CallAPIClient.ApiInterface;
import com.solnerix.Model.GetFAQPageInfoAPIResponse.FAQCategoryListItems;
import com.solnerix.Model.GetFAQPageInfoAPIResponse.FAQListAPIResponse;
import com.solnerix.Model.GetFAQPageInfoAPIResponse.FAQListItems;
import com.solnerix.R;
import com.solnerix.Utils.ConstantManager;
import com.solnerix.Utils.HarmUtils;
import com.solnerix.Utils.PreferenceHelper;
import com.solnerix.Widget.CenteredToolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FaqActivity extends AppCompatActivity implements View.OnClickListener, ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupClickListener {
    private static final String TAG = LoginActivity.class.getSimpleName();
    private TextView Tv_info, tv_title;
    private ExpandableListView ex_ListView;
    private FaqExpandableListAdapter faqExpandableListAdapter;
    /**
     * Maps each category title to its child list; every key points at the same Faq_List_Question
     * instance, so all groups see whatever onGroupExpand last loaded.
     */
    private HashMap<String, List<String>> expandableListDetail = new HashMap<>();
    private List<String> expandableListTitle;
    /**
     * Shared with the adapter by reference; onGroupExpand clears and refills these lists in place
     * instead of replacing them, so the adapter keeps seeing the current data.
     */
    private List<String> Faq_List_Question = new ArrayList<>();
    private List<String> Faq_List_Answer = new ArrayList<>();
    private ApiInterface apiInterface;
    private PreferenceHelper preferenceHelper;
    private ArrayList<FAQListItems> faqListItems;
    private FaqListAdapter faqListAdapter;
    private ArrayList<FAQCategoryListItems> faqCategoryListItems;
    /**
     * Index of the group expanded most recently, or -1 before any group has been expanded;
     * onGroupExpand uses it to collapse the old group.
     */
    private int previousGroup = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        CenteredToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(getString(R.string.FAQ));
        // With no base URL configured, no views are bound and no request is sent; only the
        // internet check runs.
        if (ConstantManager.WebAPI.BASE_URL.equals("")) {
            HarmUtils.CheckInternet(this);
        } else {
            SetAllControl();
        }
    }

    private void SetAllControl() {
        preferenceHelper = new PreferenceHelper(this);
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Tv_info = findViewById(R.id.Tv_info);
        faqListItems = new ArrayList<>();
        faqCategoryListItems = new ArrayList<>();
        expandableListTitle = new ArrayList<String>();
        ex_ListView = findViewById(R.id.ex_ListView);
        // Starts the load chain: categories first, then the FAQ list from inside the category
        // callback.
        CallFAQCategoryListAPI();
    }

    /**
     * Builds one group per category received, then attaches the adapter and listeners. It runs
     * only after both requests have returned, so faqCategoryListItems is already filled. Each call
     * appends to expandableListTitle without clearing it first.
     */
    private void SetAllClickListener() {
        for (int i = 0; i < faqCategoryListItems.size(); i++) {
            expandableListDetail.put(faqCategoryListItems.get(i).getCategory(), Faq_List_Question);
            expandableListTitle.add(faqCategoryListItems.get(i).getCategory());
        }
        // The adapter receives the live shared lists. Later changes from onGroupExpand reach it
        // through notifyDataSetChanged rather than through a new adapter.
        faqExpandableListAdapter = new FaqExpandableListAdapter(this, expandableListTitle, Faq_List_Question, Faq_List_Answer, expandableListDetail);
        ex_ListView.setAdapter(faqExpandableListAdapter);
        ex_ListView.setOnGroupExpandListener(this);
        ex_ListView.setOnGroupClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * Second request in the chain. Its callback closes the progress dialog that
     * CallFAQCategoryListAPI opened.
     */
    private void CallFAQListAPI() {
        Call<FAQListAPIResponse> callFAQListAPI = apiInterface.CallGetFAQListAPI();
        callFAQListAPI.enqueue(new Callback<FAQListAPIResponse>() {
            @Override
            public void onResponse(Call<FAQListAPIResponse> call, final Response<FAQListAPIResponse> response) {
                FAQListAPIResponse faqListAPIResponse = response.body();
                HarmUtils.removeSimpleProgressDialog();
                // Cleared before the status checks, so a failed or empty reply leaves the list
                // empty rather than stale.
                faqListItems.clear();
                if (response.isSuccessful()) {
                    if (faqListAPIResponse.isStatus()) {
                        if (faqListAPIResponse.getFaqListItems() != null) {
                            // Replaces the field with the response's list; onGroupExpand reads
                            // whatever list this field holds at the time.
                            faqListItems = faqListAPIResponse.getFaqListItems();
                            faqListAdapter = new FaqListAdapter(FaqActivity.this, faqListItems);
                        } else {
                            HarmUtils.showToast(faqListAPIResponse.getMessage(), FaqActivity.this);
                        }
                    } else {
                        HarmUtils.showToast(faqListAPIResponse.getMessage(), FaqActivity.this);
                    }
                    // Runs on any HTTP success, even when status is false, so the category groups
                    // still appear with no questions under them.
                    SetAllClickListener();
                } else {
                    switch (response.code()) {
                        case 404:
                            HarmUtils.showToast("Server isn't responding", FaqActivity.this);
                            break;
                        case 500:
                            HarmUtils.showToast("Server isn't responding", FaqActivity.this);
                            break;
                        default:
                            HarmUtils.showToast("Server isn't responding", FaqActivity.this);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<FAQListAPIResponse> call, Throwable t) {
                HarmUtils.removeSimpleProgressDialog();
                HarmUtils.failureMessage(FaqActivity.this);
                HarmUtils.showToast("Fail", FaqActivity.this);
                Log.e(TAG, t.toString());
            }
        });
    }

    /**
     * First request in the chain. It opens the progress dialog, which stays up through the
     * FAQ-list request on the success path.
     */
    private void CallFAQCategoryListAPI() {
        HarmUtils.showSimpleProgressDialog(this);
        Call<FAQListAPIResponse> callFAQCategoryListAPI = apiInterface.CallGetFAQCategoryListAPI();
        callFAQCategoryListAPI.enqueue(new Callback<FAQListAPIResponse>() {
            @Override
            public void onResponse(Call<FAQListAPIResponse> call, final Response<FAQListAPIResponse> response) {
                FAQListAPIResponse faqListAPIResponse = response.body();
                // Emptied before parsing, so a reply without categories produces no groups later
                // in SetAllClickListener.
                faqCategoryListItems.clear();
                if (response.isSuccessful()) {
                    if (faqListAPIResponse.isStatus()) {
                        if (faqListAPIResponse.getFaqCategoryListItems() != null) {
                            faqCategoryListItems = faqListAPIResponse.getFaqCategoryListItems();
                        } else {
                            HarmUtils.showToast(faqListAPIResponse.getMessage(), FaqActivity.this);
                        }
                    } else {
                        HarmUtils.showToast(faqListAPIResponse.getMessage(), FaqActivity.this);
                    }
                    // The FAQ-list request is started regardless of the status flag, as long as
                    // the HTTP call itself succeeded.
                    CallFAQListAPI();
                } else {
                    // The dialog is closed here only on HTTP errors; on success it is left for
                    // CallFAQListAPI's callback to close.
                    HarmUtils.removeSimpleProgressDialog();
                    switch (response.code()) {
                        case 404:
                            HarmUtils.showToast("Server isn't responding", FaqActivity.this);
                            break;
                        case 500:
                            HarmUtils.showToast("Server isn't responding", FaqActivity.this);
                            break;
                        default:
                            HarmUtils.showToast("Server isn't responding", FaqActivity.this);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<FAQListAPIResponse> call, Throwable t) {
                HarmUtils.removeSimpleProgressDialog();
                HarmUtils.failureMessage(FaqActivity.this);
                HarmUtils.showToast("Fail", FaqActivity.this);
                Log.e(TAG, t.toString());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                HarmUtils.onBackPressed(this, 1);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        HarmUtils.onBackPressed(this, 1);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("lifecycle", "onStart invoked");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("lifecycle", "onResume invoked");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("lifecycle", "onPause invoked");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("lifecycle", "onStop invoked");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("lifecycle", "onRestart invoked");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("lifecycle", "onDestroy invoked");
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        if (previousGroup != -1 && groupPosition != previousGroup) {
            ex_ListView.collapseGroup(previousGroup);
        }
        previousGroup = groupPosition;
        // Both lists are cleared together so question i and answer i always come from the same
        // item.
        Faq_List_Question.clear();
        Faq_List_Answer.clear();
        for (int i = 0; i < faqListItems.size(); i++) {
            if (expandableListTitle.get(groupPosition).equals(faqListItems.get(i).getCategory())) {
                Faq_List_Question.add(faqListItems.get(i).getQuestion());
                Faq_List_Answer.add(faqListItems.get(i).getAnswer());
            }
        }
        // The adapter holds the same list objects, so this refresh is enough for it to show the
        // new children.
        faqExpandableListAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
         // Scrolls the tapped group to the top and toggles it by hand. Returning true stops the
         // list's default toggle, which would otherwise undo this one.
         parent.smoothScrollToPositionFromTop(groupPosition, 0);
         if (ex_ListView.isGroupExpanded(groupPosition)) {
             ex_ListView.collapseGroup(groupPosition);
         } else {
             ex_ListView.expandGroup(groupPosition);
         }
        return true;
    }
}
