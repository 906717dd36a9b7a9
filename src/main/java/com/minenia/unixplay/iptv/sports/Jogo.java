/*
 * Holds one scheduled match: both teams' names and logo addresses, the match time and a
 * championship logo, all as plain strings. JogosAdapter reads the names, logos and time through
 * the getters to fill a row, and the setters let any value change after construction.
 */
package com.minenia.unixplay.iptv.sports;

public class Jogo {
    private String team1Name;
    private String team1Logo;
    private String team2Name;
    private String team2Logo;
    private String matchTime;
    private String championshipLogo;

    // Construtor
    public Jogo(String team1Name, String team1Logo, String team2Name, String team2Logo, String matchTime, String championshipLogo) {
        // Values are stored as given, with no checks, so a null or empty name or logo is passed on
        // unchanged to whatever displays it.
        this.team1Name = team1Name;
        this.team1Logo = team1Logo;
        this.team2Name = team2Name;
        this.team2Logo = team2Logo;
        this.matchTime = matchTime;
        this.championshipLogo = championshipLogo;
    }

    // Getters
    public String getTeam1Name() {
        return team1Name;
    }

    public String getTeam1Logo() {
        return team1Logo;
    }

    public String getTeam2Name() {
        return team2Name;
    }

    public String getTeam2Logo() {
        return team2Logo;
    }

    public String getMatchTime() {
        return matchTime;
    }

    public String getChampionshipLogo() {
        return championshipLogo;
    }

    // Setters
    public void setTeam1Name(String team1Name) {
        this.team1Name = team1Name;
    }

    public void setTeam1Logo(String team1Logo) {
        this.team1Logo = team1Logo;
    }

    public void setTeam2Name(String team2Name) {
        this.team2Name = team2Name;
    }

    public void setTeam2Logo(String team2Logo) {
        this.team2Logo = team2Logo;
    }

    public void setMatchTime(String matchTime) {
        this.matchTime = matchTime;
    }

    public void setChampionshipLogo(String championshipLogo) {
        this.championshipLogo = championshipLogo;
    }
}
