/*
 * Feeds posts to a RecyclerView: each row shows a post's date, sharing text and competency, and a
 * tap opens PostView with the post and its author. The caller passes postList and userList by
 * reference, and they must stay aligned by index, since a row's position picks the post from one
 * and the author's name from the other. The row count follows postList alone.
 */
package com.drariza.personalroadmap;

import android.content.Context;
import android.content.Intent;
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

public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.ViewHolder> {

    private FirebaseAuth firebaseAuth;
    private FirebaseFirestore firestore;
    private String current_userid;

    private List<Post> postList;
    private List<User> userList;
    private Context context;


    public DashboardAdapter(List<Post> postList, List<User> userList){
        this.postList = postList;
        this.userList = userList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_list_item, parent, false);

        firebaseAuth = FirebaseAuth.getInstance();
        firestore = FirebaseFirestore.getInstance();
        // getCurrentUser() is null when nobody is signed in, so rows can only be created for a
        // signed-in user.
        current_userid = firebaseAuth.getCurrentUser().getUid();
        // The parent's context is kept so the click listener can start PostView.
        context = parent.getContext();

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String PostID = postList.get(position).PostID;
        String userid = postList.get(position).getUserid();
        Date timestamp = postList.get(position).getTimestamp();

        // A long US date spells out the month and follows it with the day and year. The timestamp
        // must be set, because DateFormat.format does not accept null.
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.US);
        String dateString = dateFormat.format(timestamp);
        holder.setDateTextView(dateString);

        String sharing = postList.get(position).getSharing();
        holder.setSharingTextView(sharing);

        String competency = postList.get(position).getCompetency();
        holder.setCompetencyTextView(competency);

        // A tapped row opens the post with its author.
        holder.dashboardCardView.setOnClickListener(new View.OnClickListener() {
            // The listener captures this bind's position and values. The author's name is read
            // from userList only when the row is tapped, so by then userList must hold an entry at
            // this position.
            @Override
            public void onClick(View v) {
                // PostView receives the post id, its sharing text, the author's name and the
                // author's user id under these extra keys.
                Intent postIntent = new Intent(context, PostView.class);
                postIntent.putExtra("post_id", PostID);
                postIntent.putExtra("sharing", sharing);
                postIntent.putExtra("post_username", userList.get(position).getName());
                postIntent.putExtra("post_userid", userid);
                context.startActivity(postIntent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return postList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private View mView;
        private CardView dashboardCardView;
        private TextView dateTextView;
        private TextView sharingTextView;
        private TextView competencyTextView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mView = itemView;
            dashboardCardView = mView.findViewById(R.id.dashboard_card_view);
        }
        /**
         * Each setter looks up its view on every bind; only the card view is found once, in the
         * constructor.
         */
        public void setDateTextView(String date){
            dateTextView = mView.findViewById(R.id.dashboard_date_textview);
            dateTextView.setText(date);
        }
        public void setSharingTextView(String sharing){
            sharingTextView = mView.findViewById(R.id.dashboard_sharing_textview);
            sharingTextView.setText(sharing);
        }
        public void setCompetencyTextView(String competency){
            competencyTextView = mView.findViewById(R.id.dashboard_competency_textview);
            competencyTextView.setText(competency);
        }
    }
}
