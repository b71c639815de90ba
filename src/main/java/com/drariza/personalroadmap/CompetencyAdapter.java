/*
 * Feeds the competency list to a RecyclerView, one row per entry in the shared competencyList, and
 * shows each competency's name. The lists are the same objects that CompetencyActivity fills, so
 * the row count changes whenever that screen adds entries and calls notifyDataSetChanged.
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
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.List;

public class CompetencyAdapter extends RecyclerView.Adapter<CompetencyAdapter.ViewHolder> {

    private FirebaseAuth firebaseAuth;
    private FirebaseFirestore firestore;
    private String current_userid;

    private List<Competency> competencyList;
    private List<User> userList;
    private Context context;

    public CompetencyAdapter(List<Competency> competencyList, List<User> userList){
        this.competencyList = competencyList;
        this.userList = userList;
    }

    @NonNull
    @Override
    public CompetencyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.competency_list_item, parent, false);

        firebaseAuth = FirebaseAuth.getInstance();
        firestore = FirebaseFirestore.getInstance();
        // getCurrentUser() is null when nobody is signed in, so creating a row needs a signed-in
        // user.
        current_userid = firebaseAuth.getCurrentUser().getUid();
        // The parent's context is kept for the ViewHolder's Toast call.
        context = parent.getContext();

        return new CompetencyAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CompetencyAdapter.ViewHolder holder, int position) {
        // Only the name is bound. userList is held but not read here, so its length does not limit
        // the rows.
        String name = competencyList.get(position).getName();
        holder.setCompetencyTextview(name);
    }

    @Override
    public int getItemCount() {
        return competencyList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private View mView;
        private TextView competencyTextview;
        private CardView competencyCardView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mView = itemView;
            competencyCardView = mView.findViewById(R.id.competency_card_view);
        }

        private void setCompetencyTextview(String name){
            // The name view is looked up again on every bind rather than once in the constructor.
            competencyTextview = mView.findViewById(R.id.competency_item_name);
            competencyTextview.setText(name);
            Toast.makeText(context, name, Toast.LENGTH_SHORT);

        }
    }
}
