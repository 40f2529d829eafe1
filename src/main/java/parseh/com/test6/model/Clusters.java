/*
 * Holds one cluster record, shaped like Categories but with a list of Sound items, and a child
 * counter that starts at 0.
 */
package parseh.com.test6.model;

import java.util.List;

public class Clusters {

    public int id;
    public String title;
    public int thumbnail;
    public String thumbnail_url;
    public int parent;
    public String created_at;
    public String updated_at;
    public File my_thumbnail;
    public List<Sound> sounds;

    public int child = 0;
}
