/*
 * Shows each Tabela from a list as a row with its name and a logo loaded by Glide. A click on a
 * row is reported to the OnItemClickListener given at construction. The list is kept by reference,
 * so a caller that changes it must call notifyDataSetChanged for the rows to follow.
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

public class TabelaAdapter extends RecyclerView.Adapter<TabelaAdapter.ViewHolder> {

    private List<Tabela> campeonatoList;
    private OnItemClickListener listener;

    public TabelaAdapter(List<Tabela> campeonatoList, OnItemClickListener listener) {
        this.campeonatoList = campeonatoList;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_campeonato, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Tabela campeonato = campeonatoList.get(position);
        holder.tvName.setText(campeonato.getName());

        // Configura a imagem do logo usando Glide
        Glide.with(holder.itemView.getContext())
                .load(campeonato.getLogo())
                .into(holder.imgLogo);

        // A new listener is set on every bind, because a recycled row would otherwise report the
        // Tabela it showed before; the captured campeonato is the one for this position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(campeonato);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the shared list at call time; an empty list shows no rows.
        return campeonatoList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView imgLogo;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            imgLogo = itemView.findViewById(R.id.imgLogo);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Tabela item);
    }
}
