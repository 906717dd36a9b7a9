package com.minenia.unixplay.iptv.sports;

/**
 * One row of a standings table. Gson fills the text fields by name from the group lists; the
 * header row and the last team of a group are flagged by the activity.
 */
public class Team {
    private String position;
    private String name;
    private String points;
    private String wins;
    private String losses;
    private String draws;
    private String goalsFor;
    private String goalsAgainst;
    private boolean isDefault;
    private boolean lastInGroup;

    public Team(String position, String name, String points, String wins, String losses, String draws,
                String goalsFor, String goalsAgainst) {
        this.position = position;
        this.name = name;
        this.points = points;
        this.wins = wins;
        this.losses = losses;
        this.draws = draws;
        this.goalsFor = goalsFor;
        this.goalsAgainst = goalsAgainst;
    }

    public String getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }

    public String getPoints() {
        return points;
    }

    public String getWins() {
        return wins;
    }

    public String getLosses() {
        return losses;
    }

    public String getDraws() {
        return draws;
    }

    public String getGoalsFor() {
        return goalsFor;
    }

    public String getGoalsAgainst() {
        return goalsAgainst;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isLastInGroup() {
        return lastInGroup;
    }

    public void setLastInGroup(boolean lastInGroup) {
        this.lastInGroup = lastInGroup;
    }
}
