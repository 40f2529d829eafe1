/*
 * Holds one category record with its parent id, title, thumbnail fields, timestamps and a nested
 * File, plus a child counter that starts at 0.
 */
package parseh.com.test6.model;

public class Categories {

    public int id;
    public int parent;
    public String title;
    public int thumbnail;
    public String thumbnail_url;
    public String created_at;
    public String updated_at;
    public File my_thumbnail;

    public int child = 0;
}
