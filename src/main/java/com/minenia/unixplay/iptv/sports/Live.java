/*
 * Carries one live match for LiveEventsAdapter: the championship name, each team's logo address,
 * name and score, and the start of the current period. No constructor takes values, so every field
 * starts null until a setter fills it. Scores and the timestamp stay strings and are shown as
 * received, without parsing.
 */
package com.minenia.unixplay.iptv.sports;

public class Live {
    private String campeonato;
    private String team1Logo;
    private String team1Name;
    private String scoreteam1;
    private String team2Logo;
    private String team2Name;
    private String scoreteam2;
    private String currentPeriodStartTimestamp;

    // Getters e Setters
    public String getCampeonato() {
        return campeonato;
    }

    public void setCampeonato(String campeonato) {
        this.campeonato = campeonato;
    }

    public String getTeam1Logo() {
        return team1Logo;
    }

    public void setTeam1Logo(String team1Logo) {
        this.team1Logo = team1Logo;
    }

    public String getTeam1Name() {
        return team1Name;
    }

    public void setTeam1Name(String team1Name) {
        this.team1Name = team1Name;
    }

    public String getScoreteam1() {
        return scoreteam1;
    }

    public void setScoreteam1(String scoreteam1) {
        this.scoreteam1 = scoreteam1;
    }

    public String getTeam2Logo() {
        return team2Logo;
    }

    public void setTeam2Logo(String team2Logo) {
        this.team2Logo = team2Logo;
    }

    public String getTeam2Name() {
        return team2Name;
    }

    public void setTeam2Name(String team2Name) {
        this.team2Name = team2Name;
    }

    public String getScoreteam2() {
        return scoreteam2;
    }

    public void setScoreteam2(String scoreteam2) {
        this.scoreteam2 = scoreteam2;
    }

    /**
     * Returned exactly as stored; LiveEventsAdapter puts it into its text view without formatting.
     */
    public String getCurrentPeriodStartTimestamp() {
        return currentPeriodStartTimestamp;
    }

    public void setCurrentPeriodStartTimestamp(String currentPeriodStartTimestamp) {
        this.currentPeriodStartTimestamp = currentPeriodStartTimestamp;
    }
}
