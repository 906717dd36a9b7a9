/*
 * Shows a list of championships and the standings of the chosen one, split into groups. onCreate
 * starts the loading animation, builds both lists with their adapters and starts a background
 * download of the championships. Choosing one in its adapter calls loadTeamDataForChampionship,
 * which downloads that tournament's groups and flattens them into rows. Network reads run on plain
 * threads, and every change to the lists, adapters and loading image is posted back to the UI
 * thread. teamRequests ties each answer to the request that made it, so a late answer for an
 * earlier choice is dropped.
 */
package com.minenia.unixplay.iptv.sports;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minenia.unixplay.R;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClassificacaoActivity extends AppCompatActivity {

    private RecyclerView recyclerViewTeams;
    private RecyclerView recyclerViewChampionships;
    
    private TeamAdapter teamAdapter;
    private ChampionshipAdapter championshipAdapter;
    private List<Team> teamList;
    private List<Championship> championshipList;

    private ImageView loadingImageView;
    // Counts the table requests, so only the latest one fills the table; the UI thread alone
    // touches it.
    private int teamRequests;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classificacao);

        // Inicializa o ImageView de carregamento
        loadingImageView = findViewById(R.id.loadingImageView);

        // Obtém o drawable da AnimationDrawable no ImageView
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImageView.getDrawable();

        // Inicia a animação no próximo frame
        loadingImageView.post(() -> animationDrawable.start());

        // initializeUI must run first, because the download later fills championshipList and
        // championshipAdapter, which it creates.
        initializeUI();
        loadChampionshipData();
    }

    private void initializeUI() {
        recyclerViewTeams = findViewById(R.id.recyclerViewTeams);
        recyclerViewTeams.setLayoutManager(new LinearLayoutManager(this));
        teamList = new ArrayList<>();
        teamAdapter = new TeamAdapter(teamList);
        recyclerViewTeams.setAdapter(teamAdapter);

        recyclerViewChampionships = findViewById(R.id.recyclerViewCampeonatos);
        recyclerViewChampionships.setLayoutManager(new LinearLayoutManager(this));
        championshipList = new ArrayList<>();
        championshipAdapter = new ChampionshipAdapter(championshipList);
        recyclerViewChampionships.setAdapter(championshipAdapter);

        // The adapter fires on both click and focus, so each focus move on the championship list
        // starts a new table request.
        championshipAdapter.setOnChampionshipClickListener(this::loadTeamDataForChampionship);
    }

    private void loadChampionshipData() {
        // On a non-200 code or any exception, the list stays empty and only a stack trace is
        // printed.
        new Thread(() -> {
            try {
                String urlString = "http://sports-data.example:9090/data/torneios";
                URL url = new URL(urlString);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");

                int responseCode = urlConnection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream responseStream = urlConnection.getInputStream();
                    String jsonData = convertStreamToString(responseStream);
                    List<Championship> championships = parseChampionshipsFromJson(jsonData);

                    runOnUiThread(() -> {
                        championshipList.clear();
                        championshipList.addAll(championships);
                        championshipAdapter.notifyDataSetChanged(); // Atualiza o adaptador com os dados dos campeonatos
                    });
                }
                urlConnection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    private List<Championship> parseChampionshipsFromJson(String json) {
        Gson gson = new Gson();
        // The TypeToken keeps the generic type, so Gson builds Championship objects; the JSON must
        // be an array whose fields match name, logo and tournamentId.
        Type listType = new TypeToken<ArrayList<Championship>>() {}.getType();
        return gson.fromJson(json, listType);
    }

    private void loadTeamDataForChampionship(String tournamentId) {
        String url = "http://sports-data.example:9090/data/" + tournamentId;
        Log.d("MyApp", "URL: " + url);

        // Limpar a lista de times e notificar o adaptador
        teamList.clear();
        teamAdapter.notifyDataSetChanged();
        // This runs on the UI thread, so this increment and the checks in the posted callbacks
        // never race. Example: choosing A makes request 1 and then B makes request 2; when A's
        // answer arrives, 1 differs from 2 and it is dropped.
        int request = ++teamRequests;

        runOnUiThread(() -> loadingImageView.setVisibility(View.VISIBLE));

        new Thread(() -> {
            HttpURLConnection urlConnection = null;
            try {
                URL urlObj = new URL(url);
                urlConnection = (HttpURLConnection) urlObj.openConnection();
                urlConnection.setRequestMethod("GET");

                int responseCode = urlConnection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream responseStream = urlConnection.getInputStream();
                    String jsonData = convertStreamToString(responseStream);
                    List<Group> groups = parseGroupsFromJson(jsonData);

                    List<Team> allTeams = new ArrayList<>();
                    // Each group becomes a header row followed by its teams. Two groups of 4 teams
                    // give 10 rows, and an empty group still adds its header.
                    for (Group group : groups) {
                        List<Team> teams = group.getTeams();

                        // Inserir header no início de cada grupo
                        Team header = new Team("Posição", "Time", "PTS", "V", "D", "E", "GM", "GS");
                        // setDefault(true) marks this row, built from the column titles, apart
                        // from the teams read from JSON.
                        header.setDefault(true);
                        allTeams.add(header);

                        if (!teams.isEmpty()) {
                            // Only the group's final team is flagged, so it marks where the next
                            // group's header follows.
                            teams.get(teams.size() - 1).setLastInGroup(true);
                        }
                        allTeams.addAll(teams);
                    }

                    runOnUiThread(() -> {
                        // Focus moved to another championship before this answer came.
                        if (request != teamRequests) return;
                        teamList.addAll(allTeams);
                        teamAdapter.notifyDataSetChanged(); // Atualiza o adaptador com os dados dos times
                        loadingImageView.setVisibility(View.GONE);
                    });
                } else {
                    // Turning a non-200 code into an exception sends it down the same
                    // hide-and-toast path as network and parse errors.
                    throw new IOException("HTTP " + responseCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(() -> {
                    // A failure of a request that is no longer the latest leaves the spinner and
                    // any message to the newer request.
                    if (request != teamRequests) return;
                    loadingImageView.setVisibility(View.GONE);
                    Toast.makeText(this, "Erro ao carregar classificação: " + e.getMessage(), Toast.LENGTH_LONG).show();
                });
            } finally {
                // disconnect runs on both success and failure; it is skipped only if
                // openConnection never returned.
                if (urlConnection != null) urlConnection.disconnect();
            }
        }).start();
    }

    /**
     * Reads the whole body line by line with the default charset, adding a newline after every
     * line, including the last.
     */
    private String convertStreamToString(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            stringBuilder.append(line).append('\n');
        }
        return stringBuilder.toString();
    }

    private List<Group> parseGroupsFromJson(String json) {
        Gson gson = new Gson();
        // The body must be a JSON object that maps each group name to an array of teams; each
        // entry becomes one Group built from its key and its list.
        Type mapType = new TypeToken<Map<String, List<Team>>>() {}.getType();
        Map<String, List<Team>> groupMap = gson.fromJson(json, mapType);

        List<Group> groups = new ArrayList<>();
        for (Map.Entry<String, List<Team>> entry : groupMap.entrySet()) {
            groups.add(new Group(entry.getKey(), entry.getValue()));
        }
        return groups;
    }
}
