package com.minenia.unixplay.iptv.sports;

/**
 * Same shape as Championship: name, logo URL and tournament id, set once in the constructor, with
 * no setters.
 */
public class Tabela {
    private String name; // Nome do campeonato
    private String logo; // Logo do campeonato
    private String tournamentId; // ID único do campeonato associado ao nome

    // Construtor
    public Tabela(String name, String logoUrl, String tournamentId) {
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
