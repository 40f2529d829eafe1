/*
 * Holds one sound record: a title, an int duration, thumbnail fields, timestamps, a File and its
 * file_id.
 */
package parseh.com.test6.model;

public class Sound {

    public String title;
    public int thumbnail;
    public String thumbnail_url;
    public int duration;
    public String created_at;
    public String updated_at;
    public File file;
    public File my_thumbnail;
    public int id;
    public int file_id;
}
