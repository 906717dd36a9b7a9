package com.minenia.unixplay.iptv.sports;

/**
 * Holds one tournament entry. Gson fills these fields by name from the tournaments JSON array.
 */
public class Championship {
    private String name; // Nome do campeonato
    private String logo; // Logo do campeonato
    private String tournamentId; // ID único do campeonato associado ao nome

    // Construtor
    public Championship(String name, String logoUrl, String tournamentId) {
        this.name = name;
        this.logo = logoUrl;
        this.tournamentId = tournamentId;
    }

    // Métodos getter
    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getTournamentId() {
        return tournamentId;
    }
}
