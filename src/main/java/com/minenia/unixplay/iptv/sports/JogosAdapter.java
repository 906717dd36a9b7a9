/*
 * Binds a list of Jogo matches to rows that show both team names, both logos loaded with Glide,
 * and the match time. The context from the constructor is used for the Glide loads. The list is
 * held as given, so its owner changes it and notifies the adapter. A row that takes focus grows to
 * 110% over 300 ms and shrinks back when focus leaves, which marks the current row during D-pad
 * navigation.
 */
package com.minenia.unixplay.iptv.sports;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minenia.unixplay.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class JogosAdapter extends RecyclerView.Adapter<JogosAdapter.ViewHolder> {

    private List<Jogo> jogosList;
    private Context context;

    public JogosAdapter(Context context, List<Jogo> jogosList) {
        this.context = context;
        this.jogosList = jogosList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTeam1Name;
        ImageView imgTeam1;
        TextView tvTeam2Name;
        ImageView imgTeam2;
        TextView tvMatchTime;
        ImageView imgChampionshipLogo;

        /**
         * Views are looked up once per holder, so each bind only sets values.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvTeam1Name = itemView.findViewById(R.id.tvTeam1Name);
            imgTeam1 = itemView.findViewById(R.id.imgTeam1);
            tvTeam2Name = itemView.findViewById(R.id.tvTeam2Name);
            imgTeam2 = itemView.findViewById(R.id.imgTeam2);
            tvMatchTime = itemView.findViewById(R.id.tvMatchTime);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jogo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position indexes the shared list directly, so the list must stay in step with
        // getItemCount.
        Jogo jogo = jogosList.get(position);

        // Preencher nome e logo do time 1
        holder.tvTeam1Name.setText(jogo.getTeam1Name());
        Glide.with(context).load(jogo.getTeam1Logo()).into(holder.imgTeam1);

        // Preencher nome e logo do time 2
        holder.tvTeam2Name.setText(jogo.getTeam2Name());
        Glide.with(context).load(jogo.getTeam2Logo()).into(holder.imgTeam2);

        // Preencher horário da partida
        holder.tvMatchTime.setText(jogo.getMatchTime());

        // Adiciona o listener de foco
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Animar escala para 110% quando em foco
                    v.animate().scaleX(1.1f).scaleY(1.1f).setDuration(300).start();
                } else {
                    // Retornar escala para 100% quando desfocado
                    v.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return jogosList.size();
    }
}
