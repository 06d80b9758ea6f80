package zennerix.nhanh.chop.model;

import java.util.Date;

/**
 * One player of the leaderboard, stored under "users" with the children id, name, sdt, score and
 * date.
 */
public class User {

    String id;
    String name;
    int score;
    String sdt;
    Date date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getSdt() {
        return sdt;
    }

    public void setSdt(String sdt) {
        this.sdt = sdt;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
