// Stand-in for the maker's resource bean (not served by any registry): one resource of the
// resource server (name, file url, thumbnail url), as its JSON gives it.
package stark.common.bean;

public class StkResBean {

    private String hashid;
    private String name;
    private String url;
    private String thumbUrl;
    private transient boolean selected;

    public String getHashid() {
        return hashid;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
