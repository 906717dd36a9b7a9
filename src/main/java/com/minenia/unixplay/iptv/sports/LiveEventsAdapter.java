package com.minenia.unixplay.iptv.sports;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.minenia.unixplay.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Binds live matches to live_item rows. The list passed to the constructor is mutated in place by
 * updateData.
 */
public class LiveEventsAdapter extends RecyclerView.Adapter<LiveEventsAdapter.ViewHolder> {

    private List<Live> liveEvents;

    // Construtor
    public LiveEventsAdapter(List<Live> liveEvents) {
        this.liveEvents = liveEvents;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflar o layout do item
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Obter o objeto Live na posição atual
        Live liveEvent = liveEvents.get(position);

        // Carregar a logo da equipe 1 usando Picasso
        Picasso.get().load(liveEvent.getTeam1Logo()).into(holder.team1LogoImageView);

        // Setar o texto do campeonato
        holder.campeonatoTextView.setText(liveEvent.getCampeonato());

        // Setar o nome e o placar da equipe 1
        holder.team1NameTextView.setText(liveEvent.getTeam1Name());
        holder.scoreTeam1TextView.setText(liveEvent.getScoreteam1());

        // Carregar a logo da equipe 2 usando Picasso
        Picasso.get().load(liveEvent.getTeam2Logo()).into(holder.team2LogoImageView);

        // Setar o nome e o placar da equipe 2
        holder.team2NameTextView.setText(liveEvent.getTeam2Name());
        holder.scoreTeam2TextView.setText(liveEvent.getScoreteam2());

        // Setar o horário de início do período atual
        holder.currentPeriodStartTimestamp.setText(liveEvent.getCurrentPeriodStartTimestamp());

        // Every row gets the same jogo_selected background on each bind. Nothing here changes it
        // when focus moves.
        holder.itemView.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.jogo_selected));

        Log.d("Focus", "Item " + position + " recebeu onBindViewHolder");
    }

    @Override
    public int getItemCount() {
        return liveEvents.size();
    }

    // Classe ViewHolder para salvar as referências dos componentes da célula
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnFocusChangeListener  {

        ImageView team1LogoImageView;
        TextView campeonatoTextView;
        TextView team1NameTextView;
        TextView scoreTeam1TextView;
        ImageView team2LogoImageView;
        TextView team2NameTextView;
        TextView scoreTeam2TextView;
        TextView currentPeriodStartTimestamp;

        public ViewHolder(View itemView) {
            super(itemView);

            // Inicializar os componentes da célula
            campeonatoTextView = itemView.findViewById(R.id.campeonatoTextView);
            team1LogoImageView = itemView.findViewById(R.id.team1LogoImageView);
            team1NameTextView = itemView.findViewById(R.id.team1NameTextView);
            scoreTeam1TextView = itemView.findViewById(R.id.scoreTeam1TextView);
            team2LogoImageView = itemView.findViewById(R.id.team2LogoImageView);
            team2NameTextView = itemView.findViewById(R.id.team2NameTextView);
            scoreTeam2TextView = itemView.findViewById(R.id.scoreTeam2TextView);
            currentPeriodStartTimestamp = itemView.findViewById(R.id.currentPeriodStartTimestamp);

            // Definir o OnFocusChangeListener para este itemView
            itemView.setOnFocusChangeListener(this);
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Both branches animate to scale 1, so focus never enlarges a row. The call only
            // cancels any leftover scale animation.
            if (hasFocus) {
                // Mantém a escala normal ao ganhar foco

                v.animate().scaleX(1f).scaleY(1f).start();
                // getAdapterPosition can be NO_POSITION (-1) while a layout is pending.
                Log.d("Focus", "Item " + getAdapterPosition() + " ganhou foco");
            } else {
                // Retorna à escala normal ao perder foco
                v.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
                Log.d("Focus", "Item " + getAdapterPosition() + " perdeu foco");
            }
        }
    }

    // Método para atualizar os dados da lista
    public void updateData(List<Live> newData) {
        liveEvents.clear(); // Limpa a lista atual
        liveEvents.addAll(newData); // Adiciona os novos dados

        notifyDataSetChanged(); // Atualiza a RecyclerView
    }
}
