/*
 * Shows a standings table: each Team becomes a row with its position and its numeric stats as
 * text. Teams whose isDefault() is true get a highlighted background, and the last team of a group
 * gets extra space below it. The list is used as passed, so its order is the row order.
 */
package com.minenia.unixplay.iptv.sports;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minenia.unixplay.R;

import java.util.List;

public class TeamAdapter extends RecyclerView.Adapter<TeamAdapter.ViewHolder> {

    private List<Team> teamList;

    public TeamAdapter(List<Team> teamList) {
        this.teamList = teamList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_team, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Team team = teamList.get(position);

        // String.valueOf is needed because setText with an int would be taken as a string resource
        // id, not as text.
        holder.tvPosition.setText(String.valueOf(team.getPosition()));
        holder.tvTeamName.setText(team.getName());
        holder.tvPoints.setText(String.valueOf(team.getPoints()));
        holder.tvWins.setText(String.valueOf(team.getWins()));
        holder.tvLosses.setText(String.valueOf(team.getLosses()));
        holder.tvDraws.setText(String.valueOf(team.getDraws()));
        holder.tvGoalsFor.setText(String.valueOf(team.getGoalsFor()));
        holder.tvGoalsAgainst.setText(String.valueOf(team.getGoalsAgainst()));


        // Both branches set the background because RecyclerView reuses rows; without the else, a
        // recycled row would keep the highlight of an earlier team.
        if (team.isDefault()) {
            holder.itemView.setBackgroundColor(Color.parseColor("#37474F"));
        } else {

            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }

        // RecyclerView's item layout params extend MarginLayoutParams, so the cast holds for the
        // rows it creates.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        if (team.isLastInGroup()) {
            // The value is in pixels, not dp, so the gap looks smaller on denser screens.
            layoutParams.bottomMargin = 20;
        } else {
            // Reset to 0 for the same reuse reason as the background.
            layoutParams.bottomMargin = 0;
        }

        // Setting the params again makes the view lay out with the new margin.
        holder.itemView.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        return teamList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvPosition;
        public ImageView tvLogo;
        public TextView tvTeamName;
        public TextView tvPoints;
        public TextView tvWins;
        public TextView tvLosses;
        public TextView tvDraws;
        public TextView tvGoalsFor;
        public TextView tvGoalsAgainst;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPosition = itemView.findViewById(R.id.tvPosition);
            tvLogo = itemView.findViewById(R.id.tvLogo);
            tvTeamName = itemView.findViewById(R.id.tvTeamName);
            tvPoints = itemView.findViewById(R.id.tvPoints);
            tvWins = itemView.findViewById(R.id.tvWins);
            tvLosses = itemView.findViewById(R.id.tvLosses);
            tvDraws = itemView.findViewById(R.id.tvDraws);
            tvGoalsFor = itemView.findViewById(R.id.tvGoalsFor);
            tvGoalsAgainst = itemView.findViewById(R.id.tvGoalsAgainst);
        }
    }
}
