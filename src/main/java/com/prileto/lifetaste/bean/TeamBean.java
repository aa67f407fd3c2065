/*
 * Groups the winners of one team prize round with the round's timing and explanation text, and
 * nests TeamUser for each listed person. Both classes are plain holders. TeamBean keeps the list
 * it is given rather than a copy, so later changes to that list show through getList.
 */
package com.prileto.lifetaste.bean;

import java.util.List;

/**
 * 团队领奖人信息
 */
public class TeamBean {
    private int TeamId;
    private String Type;
    private String Cycle;//第几期课程
    private String CycleTime;//团队领奖开始时间
    private String LuckyDrawTime;//团队领奖结束
    private String Explain;//领奖说明
    /**
     * Null until setList is called, so code that loops over it must check for null first.
     */
    private List<TeamUser> list;

    public int getTeamId() {
        return TeamId;
    }

    public void setTeamId(int teamId) {
        TeamId = teamId;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getCycle() {
        return Cycle;
    }

    public void setCycle(String cycle) {
        Cycle = cycle;
    }

    public String getCycleTime() {
        return CycleTime;
    }

    public void setCycleTime(String cycleTime) {
        CycleTime = cycleTime;
    }

    public String getLuckyDrawTime() {
        return LuckyDrawTime;
    }

    public void setLuckyDrawTime(String luckyDrawTime) {
        LuckyDrawTime = luckyDrawTime;
    }

    public String getExplain() {
        return Explain;
    }

    public void setExplain(String explain) {
        Explain = explain;
    }

    public List<TeamUser> getList() {
        return list;
    }

    public void setList(List<TeamUser> list) {
        this.list = list;
    }

    /**
     * Static, so a TeamUser can be built on its own and added to any TeamBean's list.
     */
    public static class TeamUser{
        private String Name;
        private String PhotoUrl;
        /**
         * A String type for each person, separate from the team-level Type field.
         */
        private String Type;

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getPhotoUrl() {
            return PhotoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            PhotoUrl = photoUrl;
        }

        public String getType() {
            return Type;
        }

        public void setType(String type) {
            Type = type;
        }
    }
}
