/*
 * Serializable holder for three strings, each with a starting value. The setter for question caps
 * how long the stored text can be.
 */
package zennerix.nhanh.chop.model;

import java.io.Serializable;

public class UserQuestion implements Serializable {


    String thichu = "Adida";
    String question = "";
    String dapan = "";

    public String getThichu() {
        return thichu;
    }

    public void setThichu(String thichu) {
        this.thichu = thichu;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        // Only text longer than 1002 characters is cut, and it is cut to its first 1000: 1500
        // characters keep 1000, while 1001 or 1002 are kept whole. A null argument throws
        // NullPointerException.
        if(question.length()>1002){
            this.question = question.substring(0,1000);
        }else {
            this.question = question;
        }

    }

    public String getDapan() {
        return dapan;
    }

    public void setDapan(String dapan) {
        this.dapan = dapan;
    }
}
