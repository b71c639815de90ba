/*
 * Binds posts to report_list_item cards in a RecyclerView, showing each post's date, sharing type
 * and competency. It keeps the postList and userList it is given by reference, so the owning
 * screen adds and clears items and then calls notifyDataSetChanged. Item count and binding both
 * read only postList.
 */
package com.drariza.personalroadmap;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ViewHolder> {

    private List<Post> postList;
    private List<User> userList;
    private Context context;

    private FirebaseFirestore firestore;
    private FirebaseAuth firebaseAuth;

    private String current_userid;

    /**
     * Stores the caller's lists without copying; changes to them must be followed by a notify
     * call.
     */
    public ReportAdapter(List<Post> postList, List<User> userList){
        this.postList = postList;
        this.userList = userList;

    }

    @NonNull
    @Override
    public ReportAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_list_item, parent, false);

        // SET VARIABLE CONTEXT FROM PARENT GET CONTEXT
        firebaseAuth = FirebaseAuth.getInstance();
        firestore = FirebaseFirestore.getInstance();

        // getCurrentUser() is dereferenced, so a user must be signed in whenever a row view is
        // created.
        current_userid = firebaseAuth.getCurrentUser().getUid();

        context = parent.getContext();

        return new ReportAdapter.ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        //DATE

        Date myDate = postList.get(position).getTimestamp();
        // Long US style, with the month spelled out in English whatever the device locale is.
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.US);
        String formattedDate = dateFormat.format(myDate);
        holder.setDateTextView(formattedDate);

        holder.setSharingTextView(postList.get(position).getSharing());
        holder.setCompetencyTextView(postList.get(position).getCompetency());

    }

    @Override
    public int getItemCount() {
        // The row count follows postList alone; userList is kept the same length by its owner.
        return postList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private View mView;
        private CardView reportCardView;

        private TextView dateTextView;
        private TextView sharingTextView;
        private TextView competencyTextView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mView = itemView;
            reportCardView = mView.findViewById(R.id.report_card_view);

        }

        /**
         * Each setter looks up its TextView again on every bind before setting the text.
         */
        public void setDateTextView(String date) {
            dateTextView = mView.findViewById(R.id.report_date_textview);
            dateTextView.setText(date);


        }

        public void setSharingTextView(String sharing) {
            sharingTextView = mView.findViewById(R.id.report_sharing_textview);
            sharingTextView.setText(sharing);
        }

        public void setCompetencyTextView(String competency) {
            competencyTextView = mView.findViewById(R.id.report_competency_textview);
            competencyTextView.setText(competency);
        }

    }
}
