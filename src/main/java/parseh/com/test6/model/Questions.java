/*
 * Holds one question record: an int number, the question and answer text, a title, thumbnail
 * fields and timestamps.
 */
package parseh.com.test6.model;

public class Questions {

    public int id;
    public int number;
    public String question;
    public String answer;
    public int thumbnail;
    public String thumbnail_url;
    public String title;
    public String created_at;
    public String updated_at;
}
