/*
 * Mutable holder for the user's id, name and photo file sha1. Its snake_case fields each have a
 * getter and setter with the same spelling. id is 0 and the strings are null until they are set.
 */
package unnamed;

/**
 * The signed-in user, as the NAS returns it (api/user/current).
 */
public class UserBean {
    private long id;
    private String user_name;
    private String photo_file_sha1;

    public long getId() { return id; }

    public void setId(long id) { this.id = id; }

    public String getUser_name() { return user_name; }

    public void setUser_name(String user_name) { this.user_name = user_name; }

    public String getPhoto_file_sha1() { return photo_file_sha1; }

    public void setPhoto_file_sha1(String photo_file_sha1) { this.photo_file_sha1 = photo_file_sha1; }
}
