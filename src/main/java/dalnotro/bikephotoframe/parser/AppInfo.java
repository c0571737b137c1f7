/*
 * Immutable record that AppListParser builds from each JSON object's name, icon and link fields;
 * StartActivity parses getLink as a Uri for a view intent.
 */
package dalnotro.bikephotoframe.parser;

/**
 * One promoted app: its name, the URL of its icon and the link that opens it.
 */
public class AppInfo {
    private String name;
    private String iconUrl;
    private String link;

    public AppInfo(String name, String iconUrl, String link) {
        this.name = name;
        this.iconUrl = iconUrl;
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLink() {
        return link;
    }
}
