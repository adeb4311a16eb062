package d.g.a.a.dialogs;

/**
 * One promoted app shown on a page of the exit dialog.
 */
public class SuggestedApp {
    public String name;
    public String pictureUrl;
    public String description;
    /**
     * installs and rating are held as text, not numbers.
     */
    public String installs;
    public String rating;
    public String iconUrl;
    public String storeLink;
    public String packageName;
}
