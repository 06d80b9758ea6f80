package zennerix.nhanh.chop.model;

/**
 * The ad link read from the database node "link". adType 0 hides the ad button, 1 opens adLink at
 * once, and any other value shows adTitle, adContent and the image in a dialog first.
 */
public class Ads {

    int adType;
    String adLink = "";
    public String adTitle = "";
    public String adContent = "";

    public int getAdType() {
        return adType;
    }

    public String getAdLink() {
        return adLink;
    }
}
