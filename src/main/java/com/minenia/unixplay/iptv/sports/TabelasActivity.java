/*
 * Screen with two lists: tournaments on the left, filled once from the torneios endpoint at start,
 * and matches, refilled from a tournament's rodadas endpoint whenever a tournament row is clicked.
 * Each request runs on its own thread, reads the body into a string, parses it with Gson and hands
 * the result to the UI thread. The UI thread replaces the contents of the list an adapter already
 * holds and then notifies that adapter. Exceptions are shown as a Toast.
 */
package com.minenia.unixplay.iptv.sports;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minenia.unixplay.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class TabelasActivity extends AppCompatActivity {

    private RecyclerView recyclerViewJogos;
    private RecyclerView recyclerViewCampeonatos;
    private JogosAdapter jogosAdapter;
    private TabelaAdapter tabelaAdapter;
    private List<Jogo> jogosList;
    private List<Tabela> tabelaList;
    private ImageView loadingImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabela);

        // Inicializa as listas e adapters
        jogosList = new ArrayList<>();
        // Both lists exist before their adapters, which keep these same list objects, so the
        // background loaders can refill them in place.
        tabelaList = new ArrayList<>();
        jogosAdapter = new JogosAdapter(this, jogosList);


        recyclerViewJogos = findViewById(R.id.recyclerView);
        recyclerViewJogos.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewJogos.setAdapter(jogosAdapter);

        // Inicializa o ImageView de carregamento
        loadingImageView = findViewById(R.id.loadingImageView);
        // The cast requires the layout to give this ImageView an AnimationDrawable; any other
        // drawable throws ClassCastException here.
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImageView.getDrawable();

        // Inicia a animação assim que a view estiver pronta
        loadingImageView.post(() -> animationDrawable.start()); // Usando lambda

        // Inicializa o adapter da tabela
        tabelaAdapter = new TabelaAdapter(tabelaList, new TabelaAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Tabela tabela) {
                // Faz a requisição para carregar os jogos correspondentes
                loadJogosData(tabela.getTournamentId());
            }
        });

        recyclerViewCampeonatos = findViewById(R.id.recyclerViewLeft);
        recyclerViewCampeonatos.setLayoutManager(new LinearLayoutManager(this));
        // Attached before loadChampionshipData starts, so the UI-thread update always finds
        // tabelaAdapter set.
        recyclerViewCampeonatos.setAdapter(tabelaAdapter);

        // Carrega os dados dos campeonatos
        loadChampionshipData();
    }

    // Método para carregar os jogos
    public void loadJogosData(String tournamentId) {
        // Runs off the main thread because the network calls block; only the runOnUiThread blocks
        // touch views or the list. Clicking several tournaments quickly starts several threads,
        // and whichever finishes last decides the matches shown.
        new Thread(() -> {
            runOnUiThread(() -> {
                loadingImageView.setVisibility(View.VISIBLE);
            });
            // Declared outside try so finally can disconnect it; it stays null if building the URL
            // or opening the connection throws, hence the check.
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL("http://api.placeholder.example:9090/data/" + tournamentId + "/rodadas");
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");

                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream in = urlConnection.getInputStream();
                    String jsonResponse = convertStreamToString(in);

                    List<Jogo> jogos = parseJogosFromJson(jsonResponse);

                    // Atualiza a UI com os novos dados de jogos
                    runOnUiThread(() -> {
                        loadingImageView.setVisibility(View.GONE);
                        // Limpa a lista de jogos existente e adiciona os novos jogos
                        jogosList.clear();
                        // Refilling the same list, rather than assigning a new one, keeps the
                        // adapter pointing at the data being shown.
                        jogosList.addAll(jogos);
                        jogosAdapter.notifyDataSetChanged();
                    });
                } else {
                    // Any non-200 code, for example 404, becomes an IOException so it reaches the
                    // same catch that hides the loader and shows a Toast ending in "HTTP 404".
                    throw new IOException("HTTP " + urlConnection.getResponseCode());
                }
            } catch (Exception e) {
                runOnUiThread(() -> {
                    loadingImageView.setVisibility(View.GONE);
                    Toast.makeText(this, "Erro ao carregar dados dos jogos: " + e.getMessage(), Toast.LENGTH_LONG).show();
                });
                e.printStackTrace();
            } finally {
                if (urlConnection != null) urlConnection.disconnect();
            }
        }).start();
    }

    // Método para carregar os campeonatos
    private void loadChampionshipData() {
        new Thread(() -> {
            try {
                URL url = new URL("http://api.placeholder.example:9090/data/torneios");
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");

                // Unlike loadJogosData, a non-200 answer here raises nothing: the list stays as it
                // was and no Toast appears.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream in = urlConnection.getInputStream();
                    String jsonResponse = convertStreamToString(in);

                    List<Tabela> tabelas = parseTabelasFromJson(jsonResponse);
                    runOnUiThread(() -> {
                        // Limpa a lista de campeonatos existente e adiciona os novos dados
                        tabelaList.clear();
                        tabelaList.addAll(tabelas);
                        tabelaAdapter.notifyDataSetChanged();
                    });
                }
                urlConnection.disconnect();
            } catch (Exception e) {
                runOnUiThread(() -> {
                    Toast.makeText(this, "Erro ao carregar campeonatos: " + e.getMessage(), Toast.LENGTH_LONG).show();
                });
                e.printStackTrace();
            }
        }).start();
    }

    // Método para converter JSON para lista de objetos Tabela
    private List<Tabela> parseTabelasFromJson(String json) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the ArrayList<Tabela> type argument at runtime,
        // so Gson builds Tabela objects instead of generic maps.
        Type listType = new TypeToken<ArrayList<Tabela>>() {}.getType();
        return gson.fromJson(json, listType);
    }

    // Método para converter InputStream em String
    private String convertStreamToString(InputStream is) throws IOException {
        // InputStreamReader without a charset decodes the body with the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        // readLine drops each line terminator and the loop appends '\n' instead, so a body of
        // "a\r\nb" becomes "a\nb\n"; an empty body yields an empty string.
        while ((line = reader.readLine()) != null) {
            stringBuilder.append(line).append('\n');
        }
        return stringBuilder.toString();
    }

    // Método para converter JSON para lista de objetos Jogo
    private List<Jogo> parseJogosFromJson(String json) {
        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<Jogo>>() {}.getType();
        return gson.fromJson(json, listType);
    }
}
