package com.minenia.unixplay.iptv.sports;

import java.util.List;

/**
 * One group of a championship's standings, named as the server keys it.
 */
public class Group {
    private final String name;
    private final List<Team> teams;

    public Group(String name, List<Team> teams) {
        this.name = name;
        this.teams = teams;
    }

    public List<Team> getTeams() {
        return teams;
    }
}
