/*
 * Shows each Championship as a row with its name and a Glide-loaded logo, and passes the row's
 * tournament ID to one registered listener. The list is held as given, so its owner changes it and
 * then notifies the adapter, as ClassificacaoActivity does after its download. Both a click and
 * gaining focus fire the callback, so moving through the list with a D-pad already asks for a
 * table.
 */
package com.minenia.unixplay.iptv.sports;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minenia.unixplay.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class ChampionshipAdapter extends RecyclerView.Adapter<ChampionshipAdapter.ViewHolder> {

    // Definir a interface para capturar o clique
    public interface OnChampionshipClickListener {
        /**
         * Receives the tournamentId of the chosen row, which the caller can use to build the
         * request for that tournament's table.
         */
        void onChampionshipClick(String tournamentId);
    }

    private List<Championship> championshipList;
    private OnChampionshipClickListener listener; // Interface para capturar o clique

    public ChampionshipAdapter(List<Championship> championshipList) {
        this.championshipList = championshipList;
    }

    // Definir o listener
    public void setOnChampionshipClickListener(OnChampionshipClickListener listener) {
        // Only one listener is kept: a later call replaces the earlier one, and with none set,
        // rows ignore clicks and focus.
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_championship, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position indexes the shared list directly, so the list must match getItemCount while
        // binding.
        Championship championship = championshipList.get(position);
        holder.textViewName.setText(championship.getName());

        // Carregar a logo usando Glide
        Glide.with(holder.itemView.getContext())
                .load(championship.getLogo())
                .into(holder.imgLogo);

        // Definir o evento de clique e foco
        View.OnClickListener clickListener = v -> {
            if (listener != null) {
                listener.onChampionshipClick(championship.getTournamentId()); // Chama o método de callback com o tournamentId
            }
        };

        // Gaining focus counts as a choice, so each focus move fires a new callback; losing focus
        // does nothing.
        View.OnFocusChangeListener focusListener = (v, hasFocus) -> {
            if (hasFocus) {
                // Trate o foco como um clique
                if (listener != null) {
                    listener.onChampionshipClick(championship.getTournamentId()); // Chama o método de callback com o tournamentId
                }
            }
        };

        // Both listeners are set on every bind, replacing those left by the row the recycled view
        // showed before.
        holder.itemView.setOnClickListener(clickListener);
        holder.itemView.setOnFocusChangeListener(focusListener);
    }

    @Override
    public int getItemCount() {
        return championshipList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textViewName;
        TextView textViewTournamentId;
        ImageView imgLogo;

        public ViewHolder(View itemView) {
            super(itemView);
            textViewName = itemView.findViewById(R.id.textViewName);
            imgLogo = itemView.findViewById(R.id.imgLogo);

        }
    }
}
