package parseh.com.test6;

/**
 * State shared by the screens: the signed-in user, this device's id, and the preference file and
 * keys under which the user is kept between starts.
 */
public class Globals {

    public static String type;
    public static String token;
    public static String name;
    public static String lastname;
    public static String email;
    public static String androidUniqueId;

    public static final String MyPref = "MyPref";
    public static final String savedToken = "savedToken";
    public static final String savedName = "savedName";
    public static final String savedLastname = "savedLastname";
    public static final String savedEmail = "savedEmail";
}
